/*
 * Static helpers that turn strings and doubles into numbers, money strings and date strings, and
 * fill gaps in a role record. The parsing helpers return a fallback instead of throwing.
 * checkRoleInfo writes defaults into the object it is given. No helper keeps state between calls.
 */
package com.quicksdk.apiadapter.braronix;

import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utiles {
    private static final String TAG = ActivityAdapter.TAG;

    public static long stringToLong(String longString, long defaultValue) {
        long longValue = defaultValue;
        try {
            // Long.valueOf throws on null, on non-numeric text and on values outside the long
            // range. Each of these keeps defaultValue, so "42" gives 42 while "abc" or null gives
            // the default.
            longValue = Long.valueOf(longString);
        } catch (Exception e) {
            Log.d(TAG, "stringToLong: " + e.toString());
        }
        return longValue;
    }

    public static int stringToInt(String intString, int defaultValue) {
        int intValue = defaultValue;
        try {
            // Same fallback rule as stringToLong, within int range: "2147483648" overflows and
            // returns defaultValue.
            intValue = Integer.valueOf(intString);
        } catch (Exception e) {
            Log.d(TAG, "stringToLong: " + e.toString());
        }
        return intValue;
    }

    public static String dealMoneyToFen(double count) {
        // Multiplies by 100 before formatting, so 12.5 becomes 1250.0 and is returned as
        // "1250.00".
        BigDecimal money = BigDecimal.valueOf(count * 100);

        // "#.00" always prints two decimals but makes the integer digit optional, so an input of 0
        // formats as ".00". DecimalFormat rounds half-even.
        DecimalFormat df = new DecimalFormat("#.00");
        String formatMoney = df.format(money);


        Log.d(TAG, "pay: orderInfo.getAmount() == " + count);
        Log.d(TAG, "pay: money == " + formatMoney);
        return formatMoney;
    }

    public static String dealMoney(double count) {
        BigDecimal money = BigDecimal.valueOf(count);

        // "#.##" drops trailing zeros and rounds to at most two decimals: 12.0 gives "12", 12.5
        // gives "12.5", and 3.456 gives "3.46".
        DecimalFormat df = new DecimalFormat("#.##");
        String formatMoney = df.format(money);


        Log.d(TAG, "pay: orderInfo.getAmount() == " + count);
        Log.d(TAG, "pay: money == " + formatMoney);
        return formatMoney;
    }

    public static String dateUtils(String time) {
        try {
            // The input is read as seconds since the epoch and scaled to milliseconds for Date.
            // Null or non-numeric text lands in the catch and returns "".
            long unixLong = Long.parseLong(time) * 1000;
            Date date = new Date(unixLong);

            // Formatting uses the device's default time zone, so the same input can print
            // different wall-clock times on different devices.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formatTime = sdf.format(date);
            Log.d(TAG, "dateUtils: time == " + formatTime);
            return formatTime;
        } catch (Exception e) {
            Log.e(TAG, "dateUtils: " + e.toString());
        }
        return "";
    }


    /**
     * Mutates roleInfo in place and returns the same reference. A null roleInfo throws
     * NullPointerException on the first getter.
     */
    public static GameRoleInfo checkRoleInfo(GameRoleInfo roleInfo, String defaultValue) {
        Log.d(TAG, "checkRoleInfo: ");
        // TextUtils.isEmpty treats both null and "" as empty, so either one triggers the default.
        if (TextUtils.isEmpty(roleInfo.getServerID())) {
            Log.e(TAG, "checkRoleInfo: getServerID is " + roleInfo.getServerID());
            roleInfo.setServerID(defaultValue);
        }
        if (TextUtils.isEmpty(roleInfo.getServerName())) {
            Log.e(TAG, "checkRoleInfo: getServerName is " + roleInfo.getServerName());
            roleInfo.setServerName(defaultValue);
        }
        if (TextUtils.isEmpty(roleInfo.getGameRoleName())) {
            Log.e(TAG, "checkRoleInfo: getGameRoleName is " + roleInfo.getGameRoleName());
            roleInfo.setGameRoleName(defaultValue);
        }
        if (TextUtils.isEmpty(roleInfo.getGameRoleID())) {
            Log.e(TAG, "checkRoleInfo: getGameRoleID is " + roleInfo.getGameRoleID());
            roleInfo.setGameRoleID(defaultValue);
        }
        if (TextUtils.isEmpty(roleInfo.getGameBalance())) {
            Log.e(TAG, "checkRoleInfo: getGameBalance is " + roleInfo.getGameBalance());
            roleInfo.setGameBalance(defaultValue);
        }
        if (TextUtils.isEmpty(roleInfo.getVipLevel())) {
            Log.e(TAG, "checkRoleInfo: getVipLevel is " + roleInfo.getVipLevel());
            roleInfo.setVipLevel(defaultValue);
        }
        if (TextUtils.isEmpty(roleInfo.getGameRoleLevel())) {
            Log.e(TAG, "checkRoleInfo: getGameRoleLevel is " + roleInfo.getGameRoleLevel());
            roleInfo.setGameUserLevel(defaultValue);
        }
        if (TextUtils.isEmpty(roleInfo.getPartyName())) {
            Log.e(TAG, "checkRoleInfo: getPartyName is " + roleInfo.getPartyName());
            roleInfo.setPartyName(defaultValue);
        }
        if (TextUtils.isEmpty(roleInfo.getRoleCreateTime())) {
            Log.e(TAG, "checkRoleInfo: getRoleCreateTime is " + roleInfo.getRoleCreateTime());
            roleInfo.setRoleCreateTime(defaultValue);
        }
        if (TextUtils.isEmpty(roleInfo.getPartyId())) {
            Log.e(TAG, "checkRoleInfo: getPartyId is " + roleInfo.getPartyId());
            roleInfo.setPartyId(defaultValue);
        }
        if (TextUtils.isEmpty(roleInfo.getGameRoleGender())) {
            Log.e(TAG, "checkRoleInfo: getGameRoleGender is " + roleInfo.getGameRoleGender());
            roleInfo.setGameRoleGender(defaultValue);
        }
        if (TextUtils.isEmpty(roleInfo.getGameRolePower())) {
            Log.e(TAG, "checkRoleInfo: getGameRolePower is " + roleInfo.getGameRolePower());
            roleInfo.setGameRolePower(defaultValue);
        }
        if (TextUtils.isEmpty(roleInfo.getPartyRoleId())) {
            Log.e(TAG, "checkRoleInfo: getPartyRoleId is " + roleInfo.getPartyRoleId());
            roleInfo.setPartyRoleId(defaultValue);
        }
        if (TextUtils.isEmpty(roleInfo.getPartyRoleName())) {
            Log.e(TAG, "checkRoleInfo: RoleCreateTime is " + roleInfo.getPartyRoleName());
            roleInfo.setPartyRoleName(defaultValue);
        }
        if (TextUtils.isEmpty(roleInfo.getProfession())) {
            Log.e(TAG, "checkRoleInfo: getProfession is " + roleInfo.getProfession());
            roleInfo.setProfession(defaultValue);
        }
        if (TextUtils.isEmpty(roleInfo.getProfessionId())) {
            Log.e(TAG, "checkRoleInfo: getProfessionId is " + roleInfo.getProfessionId());
            roleInfo.setProfessionId(defaultValue);
        }
        // The friend list defaults to "{}" whatever defaultValue is.
        if (TextUtils.isEmpty(roleInfo.getFriendlist())) {
            Log.e(TAG, "checkRoleInfo: getFriendlist is " + roleInfo.getFriendlist());
            roleInfo.setFriendlist("{}");
        }
        return roleInfo;
    }
}
