package com.braronix.sdk.widget;

/**
 * One floating-menu entry. The three-argument constructor leaves isShowRedCot false, so the red
 * dot starts hidden. Only title, isShowRedCot and position can be changed after construction.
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
    boolean isShowRedCot;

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

    public FloatItemInfo(int checkedIcon, String title, int position,boolean isShowRedCot) {
        this.checkedIcon = checkedIcon;
        this.title = title;
        this.position = position;
        this.isShowRedCot = isShowRedCot;
    }

    public boolean isShowRedCot() {
        return isShowRedCot;
    }

    public void setShowRedCot(boolean showRedCot) {
        isShowRedCot = showRedCot;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
