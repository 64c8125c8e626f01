/*
 * URL-encodes a signature as UTF-8 for use in an order string.
 */
package cn.m4399.single;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Puts the server's order signature into the form the payment SDK reads in an order string.
 */
public class SignUtil {
    public static String sign(String signature) {
        try {
            return URLEncoder.encode(signature, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
