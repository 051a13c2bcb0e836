// Stand-in for KJFrame's StringUtils: checks on text.
package org.kymjs.kjframe.utils;

import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    /** A mainland mobile number: 11 digits, 1 then 3 to 9. */
    public static boolean isPhone(CharSequence s) {
        return s != null && PHONE.matcher(s).matches();
    }
}
