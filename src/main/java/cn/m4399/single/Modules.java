/*
 * Gives static access to the single AccountManager instance as the account module.
 */
package cn.m4399.single;

import cn.m4399.single.basic.AccountManager;

/**
 * The SDK's modules.
 */
public class Modules {
    public static final AccountManager account = AccountManager.getInstance();
}
