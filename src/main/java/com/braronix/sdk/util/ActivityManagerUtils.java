/*
 * Keeps an ordered list of activities behind one lazily created shared instance. addActivity
 * appends an activity after dropping any entry with the same toString, and removeActivity drops
 * the matching entry. The two getters return the most recent entry only when its class is
 * SDKMainActivity or FloatActivity.
 */
package com.braronix.sdk.util;

import android.app.Activity;

import java.util.LinkedList;

public class ActivityManagerUtils {
    private static ActivityManagerUtils instance;

    private static LinkedList<Activity> activityList;

    /**
     * The list is static but created here, so each new instance, including one made outside
     * getInstance, starts an empty list for every caller.
     */
    public ActivityManagerUtils() {
        activityList = new LinkedList<>();
    }

    public static ActivityManagerUtils getInstance() {
        if (instance == null) {
            synchronized (ActivityManagerUtils.class) {
                if (instance == null) {
                    instance = new ActivityManagerUtils();
                }
            }
        }
        return instance;
    }


    /**
     * 添加Activity
     *
     * @param activity 每入栈一个activity，检测同名activity，找出，删除，添加
     */
    public void addActivity(Activity activity) {
        for (Activity activityInList : activityList) {
            // Entries match by toString, not by reference. The removal inside the loop is followed
            // at once by break, so the iterator never goes on over the changed list.
            if (activityInList.toString().contentEquals(activity.toString())) {
                activityList.remove(activityInList);
                break;
            }
        }
        activityList.add(activity);
    }

    /**
     * 移除Activity
     *
     * @param activity 每出栈一个activity，找出相应activity移除之
     */
    public void removeActivity(Activity activity) {
        String s = activity.toString();
        int index = 0;
        for (Activity a : activityList) {
            String ss = a.toString();
            if (ss.contentEquals(s)) {
                break;
            } else {
                // If nothing matches, index ends at the list size and remove throws
                // IndexOutOfBoundsException.
                index++;
            }
        }
        activityList.remove(index);
    }

    /**
     * 获取已开启的SDKMainActivity
     */
    public Activity getLoginActivity() {
        if (activityList != null && activityList.size() > 0) {
            Activity lastActivity = activityList.getLast();
            // Only the last entry is checked, so an SDKMainActivity lower in the list still gives
            // null.
            if (lastActivity.getClass().getName().
                    contentEquals("com.braronix.sdk.ui.SDKMainActivity")) {
                return lastActivity;
            }
        }
        return null;
    }

    /**
     * 获取已开启的FloatActivity
     */
    public Activity getFloatingActivity() {
        if (activityList != null && activityList.size() > 0) {
            Activity lastActivity = activityList.getLast();
            if (lastActivity.getClass().getName().
                    contentEquals("com.braronix.sdk.ui.FloatActivity")) {
                return lastActivity;
            }
        }
        return null;
    }
}
