/*
 * Static helpers used across the app: reading the package's version name and code, reading the
 * telephony device id, splitting a seconds count into days, hours, minutes and seconds text,
 * two-decimal formatting, mapping status codes to labels, and input checks for phone numbers, bank
 * card numbers (Luhn check digit), decimal numbers and letter-only strings.
 */
package com.jalrebex.yirongyi.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
    /**
     * 获取版本名称
     *
     * @return
     */
    public static String getVersionName(Context context) {
        // If `getPackageInfo` caught an exception it returns null, and this dereference then
        // throws `NullPointerException`; the same holds for `getVersionCode`.
        return getPackageInfo(context).versionName;
    }

    /**
     * 获取版本号
     *
     * @return
     */
    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    @SuppressWarnings("deprecation")
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;

    }


    public static String getDeviceId(Context context) {
        String DEVICE_ID = "";
        final TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            DEVICE_ID = tm.getDeviceId();
        }
        return DEVICE_ID;

    }


    //秒数转换天时分秒
    private  static long mi=60;
    /**
     * `hh` is 3600 and `dd` is 86400, so `format` and `format2` treat their argument as seconds
     * despite its name.
     */
    private  static  long hh=60*mi;
    private  static  long dd=24*hh;
    /**
     * For example, 90061 gives day 1; the remaining 3661 gives hour 1; the remaining 61 gives
     * minute 1 and second 1, so the result is "1天01时01分01秒". Days are not zero-padded.
     */
    public static String format(long ms){
        long day=ms/dd;
        long hour=(ms-day*dd)/hh;
        long minute=(ms-day*dd-hour*hh)/mi;
        long second=ms-day*dd-hour*hh-minute*mi;

        String strHour = (hour < 10 ? "0" + hour : "" + hour);// 时
        String strMinute = (minute < 10 ? "0" + minute : "" + minute);// 分
        String strSecond = (second < 10 ? "0" + second : "" + second);// 秒

        String time=day+"天"+strHour+"时"+strMinute+"分"+strSecond+"秒";
        return time;
    }
    /**
     * Uses the same split as `format` but lays the result out as days, a newline, then hh:mm:ss,
     * e.g. 90061 gives "1天\n01:01:01".
     */
    public static String format2(long ms){
        long day=ms/dd;
        long hour=(ms-day*dd)/hh;
        long minute=(ms-day*dd-hour*hh)/mi;
        long second=ms-day*dd-hour*hh-minute*mi;

        String strHour = (hour < 10 ? "0" + hour : "" + hour);// 时
        String strMinute = (minute < 10 ? "0" + minute : "" + minute);// 分
        String strSecond = (second < 10 ? "0" + second : "" + second);// 秒

        String time=day+"天\n"+strHour+":"+strMinute+":"+strSecond;
        return time;
    }

    /**
     * 保留两位小数
     * @param d
     * @return
     */
    public static String formatDouble(double d){
        // The pattern keeps at least one integer digit and exactly two decimals, so 0.5 becomes
        // "0.50" and 3.14159 becomes "3.14". `DecimalFormat` rounds half-even by default.
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(d);
    }

    /**
     *获取状态
     * @param i
     * @return
     */
    public static String getStautsText(int i){
        // Codes outside 1–7 return an empty string.
        String mode ="";
        switch (i){
            case 1:
                mode = "即将上标";
                break;
            case 2:
                mode = "招标中";
                break;
            case 3:
                mode = "满标审核中";
                break;
            case 4:
                mode = "还款中";
                break;
            case 5:
                mode = "已还款";
                break;
            case 6:
                mode = "流标中";
                break;
            case 7:
                mode = "已流标";
                break;
        }
        return mode;
    }


    /**
     * 验证手机号码是否正确
     * @param mobiles
     * @return   true - 手机号码完全正确   false -手机号码不正确
     */
    public static boolean isMobileNO(String mobiles) {
        // Accepts "1" followed by 10 digits, so 11 characters in all. Null throws
        // NullPointerException.
        Pattern p = Pattern.compile("^1\\d{10}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }


    /**
     * 校验银行卡卡号
     *
     * @param cardId
     * @return
     */
    public static boolean checkBankCard(String cardId) {
        // Checks every character but the last, then compares the last with the computed check
        // digit. An empty string makes `substring(0, -1)` throw, and null throws
        // `NullPointerException`.
        char bit = getBankCardCheckCode(cardId.substring(0, cardId.length() - 1));
        if (bit == 'N') {
            return false;
        }
        return cardId.charAt(cardId.length() - 1) == bit;
    }

    /**
     * 从不含校验位的银行卡卡号采用 Luhm 校验算法获得校验位
     *
     * @param nonCheckCodeCardId
     * @return
     */
    public static char getBankCardCheckCode(String nonCheckCodeCardId) {

        // Null, blank or non-digit input yields 'N', which `checkBankCard` treats as invalid.
        if (nonCheckCodeCardId == null
                || nonCheckCodeCardId.trim().length() == 0
                || !nonCheckCodeCardId.matches("\\d+")) {
            // 如果传的不是数字返回N
            return 'N';
        }
        char[] chs = nonCheckCodeCardId.trim().toCharArray();
        int luhmSum = 0;
        // `j` counts positions from the right end of the digits without the check digit; even
        // positions (the rightmost, the third from the right, and so on) are doubled, because the
        // check digit will sit to their right.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                // This adds the two digits of a doubled value, e.g. 8 becomes 16, then 1 + 6 = 7.
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // The result is the digit that brings the sum to a multiple of 10. For "7992739871" the
        // sum is 67, so the check digit is 10 − 7 = 3, giving '3'.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }

    /**
     * 判断某个字符串是不是数字
     * @param str
     * @return
     */
    public static boolean isDigitD(String str) {
        // Anything `Double.parseDouble` accepts counts as a number, including "1e3", "NaN" and
        // strings with surrounding whitespace. Null throws `NullPointerException`, which this
        // catch does not handle.
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 判断字符串是否由字母组成
     * @param str
     * @return
     */
    public static boolean isZimu(String str){

        // Only ASCII A–Z and a–z pass, and an empty string returns true because the loop never
        // runs.
        for(int i=0;i<str.length();i++){
            if(!((str.charAt(i)>='A'&&str.charAt(i)<='Z')||(str.charAt(i)>='a'&&str.charAt(i)<='z'))){
                return false;
            }
        }

        return true;
    }






}
