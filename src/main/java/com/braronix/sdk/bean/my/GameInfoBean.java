/*
 * Holds a game's image url, num, version and name. getName returns the name field.
 */
package com.braronix.sdk.bean.my;

public class GameInfoBean {
    public String imageUrl;
    public String num;
    public String version;
    public String name;

    public String getName() {
        return name;
    }
}
