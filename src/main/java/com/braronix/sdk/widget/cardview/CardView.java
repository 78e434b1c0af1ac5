package com.braronix.sdk.widget.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A rounded white card around its content.
 */
public class CardView extends FrameLayout implements CardViewDelegate {
    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        setCardBackground(card);
    }

    @Override
    public Drawable getCardBackground() {
        return getBackground();
    }

    @Override
    public void setShadowPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    @Override
    public void setCardBackground(Drawable drawable) {
        setBackground(drawable);
    }

    @Override
    public View getCardView() {
        return this;
    }

    @Override
    public boolean getUseCompatPadding() {
        return false;
    }

    @Override
    public boolean getPreventCornerOverlap() {
        return true;
    }

    @Override
    public void setMinWidthHeightInternal(int width, int height) {
        setMinimumWidth(width);
        setMinimumHeight(height);
    }
}
