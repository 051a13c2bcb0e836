package com.dranerix.ycrs.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IdcardUtilsTest {

    @Test
    public void sexAndBirthFromEighteenAndFifteenDigitNumbers() {
        assertEquals("M", IdcardUtils.getGenderByIdCard("32090219850315123X"));
        assertEquals("1985-03-15", IdcardUtils.getBirthByIdCard("32090219850315123X"));
        assertEquals("F", IdcardUtils.getGenderByIdCard("320902199207154521"));
        // 15 digits: the last is the sex digit, the year lacks its 19
        assertEquals("F", IdcardUtils.getGenderByIdCard("320902850315124"));
        assertEquals("1985-03-15", IdcardUtils.getBirthByIdCard("320902850315124"));
        // neither length, no number, or no real date
        assertEquals("N", IdcardUtils.getGenderByIdCard("3209021985031512"));
        assertEquals("N", IdcardUtils.getGenderByIdCard(null));
        assertEquals("", IdcardUtils.getBirthByIdCard(null));
        assertEquals("", IdcardUtils.getBirthByIdCard("320902198502301234"));
    }
}
