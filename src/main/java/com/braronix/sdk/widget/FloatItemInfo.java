package com.braronix.sdk.widget;

/**
 * One floating-menu entry. The three-argument constructor leaves isShowRedDot false, so the red
 * dot starts hidden. Only title, isShowRedDot and position can be changed after construction.
 */
public class FloatItemInfo {

    int position;



    /**
     * 选中时的图标
     */
    int checkedIcon;


    /**
     * 菜单文案
     */
    String title;



    /**
     * 是否显示红点
     */
    boolean isShowRedDot;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public FloatItemInfo(int checkedIcon, String title, int position) {
        this.checkedIcon = checkedIcon;
        this.title = title;
        this.position = position;
    }

    public FloatItemInfo(int checkedIcon, String title, int position,boolean isShowRedDot) {
        this.checkedIcon = checkedIcon;
        this.title = title;
        this.position = position;
        this.isShowRedDot = isShowRedDot;
    }

    public boolean isShowRedDot() {
        return isShowRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        isShowRedDot = showRedDot;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
