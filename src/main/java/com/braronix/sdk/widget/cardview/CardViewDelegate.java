/*
 * Package-private interface through which card code reads and changes its host view: the
 * background drawable, shadow padding, the compat-padding and corner-overlap flags, and the
 * minimum size.
 */
package com.braronix.sdk.widget.cardview;

import android.graphics.drawable.Drawable;
import android.view.View;

interface CardViewDelegate {
    Drawable getCardBackground();

    void setShadowPadding(int left, int top, int right, int bottom);

    void setCardBackground(Drawable drawable);

    View getCardView();

    boolean getUseCompatPadding();

    boolean getPreventCornerOverlap();

    void setMinWidthHeightInternal(int width, int height);
}
