/*
 * Validates real-name input before it is bound: a blank name, or an ID of the wrong form or with
 * the wrong check digit, fails with code 1 and a localized message.
 */
package cn.m4399.single;

import android.text.TextUtils;

import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.StringRes;

/**
 * Checks a real name and an 18-character ID card number: 17 digits, then the check digit that
 * ISO 7064 MOD 11-2 gives (0-9 or X, in either case). Success carries the ID type as its code.
 */
public class IdCardValidator {
    /** A resident identity card. */
    public static final int TYPE_RESIDENT_CARD = 1;
    /**
     * Indexed by the weighted sum modulo 11: remainder 0 needs check digit 1, remainder 2 needs X.
     */
    private static final String CHECK_DIGITS = "10X98765432";

    public static AlResult<Void> validate(String realName, String idCardSerial) {
        if (realName == null || TextUtils.isEmpty(realName.trim())) {
            return new AlResult<>(1, false, StringRes.get("m4399single_identity_error_name"));
        }
        if (idCardSerial == null || !idCardSerial.matches("\\d{17}[\\dxX]")) {
            return new AlResult<>(1, false, StringRes.get("m4399single_identity_error_id"));
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The weight of position i is 2 to the power 17 - i, modulo 11: 7 for the first digit
            // (131072 % 11), 2 for the seventeenth.
            sum += (idCardSerial.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        // toUpperCase lets a lowercase x match the table's X.
        if (CHECK_DIGITS.charAt(sum % 11) != Character.toUpperCase(idCardSerial.charAt(17))) {
            return new AlResult<>(1, false, StringRes.get("m4399single_identity_error_id"));
        }
        return new AlResult<>(TYPE_RESIDENT_CARD, true, "");
    }
}
