/*
 * Input checks and number helpers. It validates ID card numbers, phone numbers and passwords, and
 * looks up the channel id from HumeSDK with a cached fallback. It also turns version strings into
 * comparable integers and rounds money strings to two decimals or to whole numbers.
 */
package com.braronix.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.bytedance.hume.readapk.HumeSDK;
import com.braronix.sdk.DeviceManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证工具类
 */
public class CheckUtils {
    /**
     * Used by isNumber; an optional minus sign followed by digits, such as -12, matches.
     */
    private static Pattern pattern = Pattern.compile("-?[0-9]+(\\\\.[0-9]+)?");
    /**
     * Used by isNumberDouble; accepts digits with an optional fractional part, such as 3.50, and
     * no sign.
     */
    private static Pattern mPatternDouble = Pattern.compile("^[0-9]+(\\.[0-9]+)?$");

    public static boolean isIDNumber(String IDNumber) {
        if (IDNumber == null || "".equals(IDNumber)) {
            return false;
        }
        // 定义判别用户身份证号的正则表达式（要么是15位，要么是18位，
        // 最后一位可以为字母）
        String regularExpression = "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|"
                + "(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";
        // The 18-character form needs a birth year of 18xx, 19xx or 20xx. Both forms check the
        // month (01–12) and the day digits, but not the day against the month.
        boolean matches = IDNumber.matches(regularExpression);
        // 判断第18位校验值
        if (matches && IDNumber.length() == 18) {
            try {
                char[] charArray = IDNumber.toCharArray();
                // 前十七位加权因子
                int[] idCardWi = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3,
                        7, 9, 10, 5, 8, 4, 2};
                // 这是除以11后，可能产生的11位余数对应的验证码
                String[] idCardY = new String[]{"1", "0", "X", "9", "8",
                        "7", "6", "5", "4", "3", "2"};
                int sum = 0;
                // Only the first 17 characters are weighted, and the regex has already made sure
                // they are digits. E.g. a weighted sum of 200 gives 200 % 11 = 2, so the last
                // character must be X or x.
                for (int i = 0; i < idCardWi.length; i++) {
                    int current = Integer.parseInt(String.valueOf(charArray[i]));
                    int count = current * idCardWi[i];
                    sum += count;
                }
                char idCardLast = charArray[17];
                int idCardMod = sum % 11;
                if (idCardY[idCardMod].toUpperCase().equals(
                        String.valueOf(idCardLast).toUpperCase())) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        // A 15-digit number has no check character, so the regex result alone decides.
        return matches;
    }

    /**
     * 验证手机号码
     */
    public static boolean isPhone(String phoneNum) {
        // The trimmed text must match Patterns.PHONE, but the length test uses the untrimmed text,
        // so surrounding spaces make it fail.
        return !TextUtils.isEmpty(phoneNum) && Patterns.PHONE.matcher(phoneNum.trim()).matches()
                && phoneNum.length() == 11;
    }

    public static boolean isPassword(String password) {
        // Any length from 6 to 15 inclusive passes; the content is not checked.
        return !TextUtils.isEmpty(password) && password.length() >= 6 && password.length() <= 15;
    }

    public static int getHumeChannelId(Context context) {
        // The channel comes from HumeSDK first and from DeviceManager's cache when that is empty;
        // a non-numeric value gives the fallback 100.
        String channelNum = HumeSDK.getChannel(context);

        if (TextUtils.isEmpty(channelNum)) {
            channelNum = DeviceManager.getCacheChannel(context);
        }

        if (isNumber(channelNum)) {
            return Integer.parseInt(channelNum);
        }

        return 100;
    }

    public static int getThirdChannelId(Context context) {
        // DeviceManager.agentid is used unless HumeSDK reports a non-empty channel.
        int agentId = DeviceManager.agentid;
        String channelNum = HumeSDK.getChannel(context);
        if (!TextUtils.isEmpty(channelNum)) {
            agentId = getHumeChannelId(context);
        }

        return agentId;
    }


    public static boolean isNumber(String str) {
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    public static boolean isNumberDouble(String str) {
        Matcher isNum = mPatternDouble.matcher(str);
        return isNum.matches();
    }


    public static int getNumber(String str) {
        int number = 0;
        if (!TextUtils.isEmpty(str) && isNumber(str)) {
            // A digit string outside the int range still passes isNumber and makes parseInt throw
            // NumberFormatException.
            number = Integer.parseInt(str);
        }
        return number;
    }

    public static int getVersionNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }

        if (str.contains("v")) {
            str = str.replaceAll("v", "");
        }

        if (str.contains(".")) {
            // Each part takes at least two digits, so 1.10 stays above 1.9.
            StringBuilder digits = new StringBuilder();
            // E.g. "v1.2.10" loses its v, and its parts become "01", "02" and "10", so "010210"
            // returns 10210.
            for (String part : str.split("\\.")) {
                digits.append(part.length() < 2 ? "0" + part : part);
            }
            str = digits.toString();
        }

        if (isNumber(str)) {
            return Integer.parseInt(str);
        }

        return 0;
    }

    public static String getDownloadStatusName(Context mContext, int status) {
        String string = "braronix_string_version_new_hint";
        // Statuses 1 to 5 pick their string resource by name; any other status falls back to the
        // text for status 1.
        switch (status) {
            case 1:
                string = "braronix_string_version_new_hint";
                break;
            case 2:
                string = "braronix_string_version_request_new";
                break;
            case 3:
                string = "braronix_string_version_check_hint";
                break;
            case 4:
                string = "braronix_string_version_requesting";
                break;
            case 5:
                string = "braronix_string_version_package_error";
                break;
        }

        return com.braronix.sdk.utils.Util.getContextString(mContext, string);
    }


    public static double formatDouble(String number) {
        if (TextUtils.isEmpty(number)) {
            return 0;
        }
        // Text that is not a number throws NumberFormatException from parseDouble; only empty
        // input maps to 0.
        double d = Double.parseDouble(number);
        // US symbols keep the decimal separator a dot in every locale, which BigDecimal needs to
        // parse strValue. E.g. "3.14159" formats to "3.14" and returns 3.14, and "0.5" formats to
        // ".50", which BigDecimal reads as 0.50.
        DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        String strValue = decimalFormat.format(d);//格式化保留2位小数
        BigDecimal bigDecimal = new BigDecimal(strValue);
        strValue = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
        return Double.parseDouble(strValue);
    }


    public static int formatToInt(String number) {
        if (TextUtils.isEmpty(number)) {
            return 0;
        }
        try {
            BigDecimal bigDecimal = new BigDecimal(number.trim());
            // Rounds half away from zero: "2.5" gives 3 and "-2.5" gives -3. Text that BigDecimal
            // cannot parse returns 0.
            return bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        } catch (Exception e) {
            return 0;
        }
    }
}
