package com.dranerix.ycrs.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 身份证号码：性别与出生日期（18 位与 15 位）
 */
public class IdcardUtils {

    /** "M" (odd sex digit), "F" (even), or "N" when the number is neither 18 nor 15 long or the digit is not one. */
    public static String getGenderByIdCard(String idCard) {
        String digit = idCard == null ? "" : idCard.length() == 18 ? idCard.substring(16, 17)
                : idCard.length() == 15 ? idCard.substring(14) : "";
        if (!digit.matches("\\d")) {
            return "N";
        }
        return Integer.parseInt(digit) % 2 == 1 ? "M" : "F";
    }

    /** yyyy-MM-dd (a 15-digit number's year is 19yy), or "" when it holds no valid date. */
    public static String getBirthByIdCard(String idCard) {
        String ymd = idCard == null ? "" : idCard.length() == 18 ? idCard.substring(6, 14)
                : idCard.length() == 15 ? "19" + idCard.substring(6, 12) : "";
        SimpleDateFormat in = new SimpleDateFormat("yyyyMMdd");
        in.setLenient(false);
        try {
            if (ymd.matches("\\d{8}")) {
                return new SimpleDateFormat("yyyy-MM-dd").format(in.parse(ymd));
            }
        } catch (ParseException e) {
            // not a date
        }
        return "";
    }
}
