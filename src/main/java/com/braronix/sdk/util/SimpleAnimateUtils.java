/*
 * Runs short animations. floatAnimate drives a float through a callback at a fixed rate of 3000
 * units per second. objectAnimate slides and fades a view together, snapping instantly when the
 * target offset is zero.
 */
package com.braronix.sdk.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class SimpleAnimateUtils {
    private static final float DEFAULT_SPEED = 3000;

    public interface SimpleFloatCallback {
        void onValue(float val);

        void onFinish();
    }

    public static void floatAnimate(float endVal, float startVal, final SimpleFloatCallback floatCallback) {
        float offsetVal = Math.abs(startVal - endVal);
        // The duration scales with distance: 600 units gives 1000 * 600 / 3000 = 200 ms, and equal
        // values give 0 ms.
        long duration = (long) (1000 * offsetVal / DEFAULT_SPEED);
        // The value runs from the first argument, endVal, to the second, startVal.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(endVal, startVal);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (floatCallback != null) {
                    floatCallback.onValue((float) animation.getAnimatedValue());
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after a cancel, so onFinish runs in that case
                // too.
                super.onAnimationEnd(animation);
                if (floatCallback != null) {
                    floatCallback.onFinish();
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * 组合动画
     */
    public static AnimatorSet objectAnimate(View view, float startVal) {
        AnimatorSet animatorSet = new AnimatorSet();

        // An offset of zero resets the view, applying translation 0 and full alpha at once. Any
        // other offset slides there and fades to 0.4 over 200 ms.
        long duration = startVal == 0 ? 0 : 200;
        // With a single value, the animation starts from the view's current translationX.
        ObjectAnimator slide = ObjectAnimator.ofFloat(view, "translationX", startVal);
        slide.setDuration(duration);

        float alpha = startVal == 0 ? 1f : 0.4f;
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", alpha);
        fade.setDuration(startVal != 0 ? 200 : 0);

        animatorSet.play(slide).with(fade);
        // The set is returned already started, so callers can cancel it or add listeners.
        animatorSet.start();

        return animatorSet;

    }
}
