// Stand-in for the store's SDK, which can't be had: its string helper.
package com.solsalor.util;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
