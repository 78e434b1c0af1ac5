package com.quicksdk.apiadapter.braronix;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Checks the game's current role before a report or an order: its empty fields are filled with
 * "0", so that none of them goes out blank.
 */
public class CheckGameRoleInfo {
    public static void setGameRoleInfo(GameRoleInfo roleInfo) {
        Utiles.checkRoleInfo(roleInfo, "0");
    }
}
