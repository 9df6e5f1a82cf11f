/*
 * Checks the static helpers of Util: bank-card Luhn check digits, the mobile-number format,
 * countdown formatting, two-decimal amounts, product status texts, and the digit and letter tests.
 */
package com.jalrebex.yirongyi.util;

import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UtilTest {

    @Test
    public void bankCardCheckDigitFollowsLuhn() {
        assertTrue(Util.checkBankCard("6222020200112233446"));
        // For 79927398713, doubling every second digit from the right turns 1, 8, 3, 2, 9 into 2,
        // 7, 6, 4, 9 after summing the digits of each product; adding the other digits gives 28 +
        // 42 = 70, a multiple of ten.
        assertTrue(Util.checkBankCard("79927398713"));
        assertFalse(Util.checkBankCard("6222020200112233445"));
        assertFalse(Util.checkBankCard("79927398710"));
        assertFalse(Util.checkBankCard("7992739871a3"));
        assertEquals('0', Util.getBankCardCheckCode("0000000000"));
        // A space, an empty body or a null body gives 'N' instead of a check digit.
        assertEquals('N', Util.getBankCardCheckCode("6222 0202"));
        assertEquals('N', Util.getBankCardCheckCode(""));
        assertEquals('N', Util.getBankCardCheckCode(null));
    }

    @Test
    public void mobileNumberIsOneFollowedByTenDigits() {
        assertTrue(Util.isMobileNO("13800138000"));
        assertFalse(Util.isMobileNO("1380013800"));
        assertFalse(Util.isMobileNO("138001380001"));
        assertFalse(Util.isMobileNO("23800138000"));
        assertFalse(Util.isMobileNO("1380013800a"));
        assertFalse(Util.isMobileNO(""));
    }

    @Test
    public void countdownSecondsShowAsDaysAndPaddedTime() {
        // 90061 seconds is 86400 + 3600 + 60 + 1, which is one day and 01:01:01.
        assertEquals("1天01时01分01秒", Util.format(90061));
        assertEquals("0天00时00分00秒", Util.format(0));
        assertEquals("12天23时59分59秒", Util.format(12 * 86400 + 86399));
        assertEquals("1天\n01:01:01", Util.format2(90061));
        assertEquals("0天\n10:00:59", Util.format2(36059));
    }

    @Test
    public void amountsShowTwoDecimals() {
        Locale before = Locale.getDefault();
        // Locale.CHINA uses a point as the decimal separator; the finally block restores the
        // default so later tests are unaffected.
        Locale.setDefault(Locale.CHINA);
        try {
            assertEquals("0.50", Util.formatDouble(0.5));
            assertEquals("52000.00", Util.formatDouble(52000));
            // The third decimal rounds the second, so 1234.567 shows as 1234.57 and 156731.6666 as
            // 156731.67.
            assertEquals("1234.57", Util.formatDouble(1234.567));
            assertEquals("156731.67", Util.formatDouble(156731.6666));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void productStatusTexts() {
        assertEquals("即将上标", Util.getStautsText(1));
        assertEquals("招标中", Util.getStautsText(2));
        assertEquals("满标审核中", Util.getStautsText(3));
        assertEquals("还款中", Util.getStautsText(4));
        assertEquals("已还款", Util.getStautsText(5));
        assertEquals("已流标", Util.getStautsText(7));
        // Codes 0 and 8 have no status text and give an empty string.
        assertEquals("", Util.getStautsText(0));
        assertEquals("", Util.getStautsText(8));
    }

    @Test
    public void numberAndLetterChecks() {
        assertTrue(Util.isDigitD("100"));
        assertTrue(Util.isDigitD("99.5"));
        assertFalse(Util.isDigitD("10元"));
        assertFalse(Util.isDigitD(""));
        assertTrue(Util.isZimu("demoUser"));
        assertFalse(Util.isZimu("demo2024"));
        assertFalse(Util.isZimu("张三"));
    }
}
