// Stand-in for the usercenter2345 account SDK, which no registry serves: phone number checks.
package com.usercenter2345.library.util;

import java.util.regex.Pattern;

public class PhoneUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** A mainland mobile number: 11 digits, "1" then 3-9, e.g. "13812345678". */
    public static boolean isMobileNumber(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }
}
