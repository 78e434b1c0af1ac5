/*
 * Orientation constants: 0 stands for portrait and 1 for landscape.
 */
package com.braronix.sdk.mvp.model;

public class ScreenType {
    public static final int SCREEN_PORT = 0;
    public static final int SCREEN_LAND = 1;
}
