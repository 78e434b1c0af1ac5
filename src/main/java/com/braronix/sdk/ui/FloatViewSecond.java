/*
 * Shows a floating ball in an overlay window through WindowManager and keeps all of its state in
 * one singleton. init stores the context and calls createFloatView, which adds the layout hidden
 * and wires the touch and click listeners. showFloat makes the ball visible. Dragging moves the
 * ball, and releasing it animates the ball to the nearer side. Three seconds after the last
 * interaction, the handler slides the ball half its width past the edge and sets hide; the next
 * touch or click slides it back. While animating is set, every touch is swallowed.
 */
package com.braronix.sdk.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.screen.ScreenFactory;
import com.braronix.sdk.util.DimensionUtil;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.util.SimpleAnimateUtils;

/**
 * 悬浮球
 */

public class FloatViewSecond {


    /**
     * Shared by creation, dragging, snapping and showing. Gravity is START | CENTER_VERTICAL, so x
     * is an offset from the left edge and y = 0 centres the ball vertically.
     */
    private WindowManager.LayoutParams wmParams;
    private WindowManager mWindowManager;
    private Context mContext;
    private ImageView mFloatView;
    private RelativeLayout mFloatLayout;
    /**
     * Message code for the delayed auto-hide. resetTime removes any pending copy before queueing a
     * new one, so at most one is pending.
     */
    private final int MOBILE_QUERY = 0x01;
    /**
     * The press time is taken on ACTION_DOWN and the release time on ACTION_UP; their difference
     * decides whether the release counts as a long press.
     */
    private long mStartTime = 0;
    private long mEndTime = 0;
    /**
     * Read once in createFloatView and not refreshed on rotation; the drag clamps and edge targets
     * use these values.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Holds -1 when the reflective lookup in getStatusHeight fails.
     */
    private int mStatusHeight;
    /**
     * Returned by the ball's touch listener. It becomes true only after a press held over 200 ms,
     * which consumes the up event so the click listener does not fire.
     */
    private boolean isInterceptClick = false; //是否拦截点击事件

    /**
     * Starts at 0 and is set to the status bar height only for full-screen landscape; the left
     * resting position is x = -mNotchHeight.
     */
    private int mNotchHeight; //刘海屏高度
    private boolean animating = false; //是否在动画中
    /**
     * Set when the auto-hide slide ends. While it is set, a touch or click only pulls the ball
     * back instead of dragging or opening the menu.
     */
    private boolean hide = false; //是否能被拉出来
    private boolean isLandscape = false;
    public static boolean isGiveFromSDK_N = false;
    private static FloatViewSecond instance;
    /**
     * Lazily created singleton; the first call also builds the handler field, so it has to run on
     * a thread with a Looper, normally the main thread.
     */
    public static synchronized FloatViewSecond getInstance() {
        if(instance == null){
            instance = new FloatViewSecond();
        }
        return instance;
    }

    /**
     * Must run before showFloat, hideFloat or removeFloat, because they use mContext and
     * mWindowManager. Each call inflates and adds a new layout.
     */
    public void init(Context context){
        mContext = context;
        createFloatView();
    }
    /**
     * 设置全局悬浮球
     */
    private FloatViewSecond() {
    }

    /**
     * 隐藏悬浮球
     */
    public void hideFloat() {

        // The view is removed immediately only while it is attached. The reference is cleared in
        // both cases, so a later showFloat for a logged-in user rebuilds the view.
        if (mFloatLayout != null && mFloatLayout.isAttachedToWindow()) {
            mFloatLayout.clearAnimation();
            mFloatLayout.setVisibility(View.GONE);
            mWindowManager.removeViewImmediate(mFloatLayout);
        }
        mFloatLayout = null;
    }
    /**
     * 移除悬浮球
     */
    public void removeFloat() {

        if (mFloatLayout != null) {
            mFloatLayout.setVisibility(View.GONE);
        }

        // Removal goes through removeView whenever both references exist, with no attachment
        // check.
        if (mWindowManager != null && mFloatLayout != null) {
            mWindowManager.removeView(mFloatLayout);
        }
        mFloatLayout = null;
    }

    /**
     * 显示悬浮球
     */
    public void showFloat() {
        // The view is rebuilt only for a logged-in user; otherwise an existing view is still
        // shown, but a missing one stays missing.
        if (UserManager.getInstance().isLogin()) {
            if (mFloatLayout == null) {
                createFloatView();
            }
        }

        // createFloatView adds the layout as GONE, so this is what first makes the ball visible;
        // updateViewLayout reapplies the current position.
        if (mFloatLayout != null && mFloatLayout.getVisibility() != View.VISIBLE) {
            mFloatLayout.setVisibility(View.VISIBLE);
            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
        }


        // Each show restarts the three-second countdown to the half-hide slide.
        resetTime();
    }

    /**
     * 创建手机悬浮view
     */
    private void createFloatView() {

        // New params are built on each creation, so a previously dragged position is lost and the
        // ball starts at the left edge.
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // 设置window type
        wmParams.type = 99;
        // 设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888;
        // 设置浮动窗口不可聚焦，并监听窗口外部的触摸事件
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // 调整悬浮窗口至左侧垂直居中
        wmParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        // 设置悬浮窗口长宽数据
        isLandscape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean fullScreen = DimensionUtil.isFullScreen(mContext);
        MgLog.msg("createScreen :>>>>>>>>>fullScreen:" + fullScreen);
        MgLog.msg("createScreen :>>>>>>>>>" + ScreenFactory.createScreen().isNotchSupport(mContext));
        mWidth = DimensionUtil.getWidth(mContext);
        mHeight = DimensionUtil.getHeight(mContext);
        mStatusHeight = getStatusHeight(mContext);  //获取状态栏 的高度
        MgLog.msg("createScreen :>>>>>>>mWidth:" + mWidth + "mHeight:" + mHeight + "mStatusHeight:" + mStatusHeight + "getNotchHeight" + ScreenFactory.createScreen().getNotchHeight(mContext));
        MgLog.msg("createScreen :>getNavigationBarHeight :" + getNavigationBarHeight());
        // If this check fails, mNotchHeight keeps its previous value, which is 0 on first use.
        if (isLandscape && fullScreen && !DimensionUtil.checkIsNotRealPhone()) { //全面屏
            mNotchHeight = mStatusHeight;
        }
        // Example: with an 80 px status bar in full-screen landscape, x = -80 places the ball 80
        // px past the left edge.
        wmParams.x = 0 - mNotchHeight; //减去刘海屏的高度
        wmParams.y = 0;
        wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (isLandscape) {
            wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        mFloatLayout = (RelativeLayout) LayoutInflater.from(mContext)
                .inflate(MResource.getIdByName(mContext, "layout", "braronix_layout_view_float"), null);
        mFloatLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                // A touch outside only restarts the hide timer. Returning false leaves every event
                // unconsumed.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    resetTime();
                }
                return false; // false 不拦截触摸事件
            }
        });
        //添加mFloatLayout
        mFloatLayout.setVisibility(View.GONE);
        mWindowManager.addView(mFloatLayout, wmParams);
        // init needs the inflated layout to find the ball; resetTime then arms the auto-hide.
        init();
        resetTime();
    }

    /**
     * 初始化相关事件
     */
    private void init() {
        mFloatView = mFloatLayout
                .findViewById(MResource.getIdByName(mContext, "id", "braronix_id_float_iv_float"));
        // Measuring with UNSPECIFIED specs fills getMeasuredWidth and getMeasuredHeight before any
        // layout pass. The drag clamps, snap targets and hide offset all read these values.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 设置悬浮球点击监听器，定义单击事件
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //单击事件
                if (hide) {
                    // A hidden ball is pulled back on click instead of opening the float activity.
                    pullFloatViewHide();
                    return;
                }

                ViewManager.startFloatActivity(mContext);
            }
        });

        // 设置悬浮球触摸监听器，处理定位及拖动事件
        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // While an animation runs, every event is consumed, so neither a drag nor a click
                // can start.
                if (animating) {
                    return true;
                }
                // On a hidden ball a touch only starts the pull-back, and returning true keeps the
                // event from reaching the click handler.
                if (hide) {
                    pullFloatViewHide();
                    return true; //直接消耗
                }

                switch (event.getAction()) { // 根据不同触摸事件处理
                    case MotionEvent.ACTION_DOWN: // 按下
                        // Each gesture starts uncaptured, so down and move events return false and
                        // still reach the view's own click handling.
                        isInterceptClick = false;
                        mStartTime = System.currentTimeMillis();

                        // Posted to the handler: it drops the pending auto-hide while the finger
                        // is down and restores the normal image.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.removeMessages(MOBILE_QUERY);
                                mFloatView.setImageResource(MResource.getIdByName(mContext, "drawable",
                                        "braronix_image_float_normal")); //切图片
                            }
                        });

                        MgLog.msg("Down wmparams.y =" + wmParams.y + "...sheight =" + (mStatusHeight / 2) + "...mHeight =" + (mHeight / 2));
                        break;
                    case MotionEvent.ACTION_MOVE: // 手指移动时，悬浮球随手指移动
                        wmParams.alpha = (float) 10.0;
                        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            // Landscape x is the raw finger x minus the ball width and the
                            // navigation bar height, plus the notch height when notches are
                            // supported. It is then clamped to the range from -mNotchHeight to
                            // mWidth minus the ball width. Portrait x has no clamp.
                            wmParams.x = (int) event.getRawX() - mFloatView.getMeasuredWidth() - getNavigationBarHeight() + (ScreenFactory.createScreen().isNotchSupport(mContext) ? ScreenFactory.createScreen().getNotchHeight(mContext) : 0);
                            if (wmParams.x > mWidth - mFloatView.getMeasuredWidth()) {
                                wmParams.x = mWidth - mFloatView.getMeasuredWidth();
                            }
                            if (wmParams.x < -mNotchHeight) { //减去刘海屏的高度
                                wmParams.x = -mNotchHeight;
                            }
                        } else {
                            wmParams.x = (int) event.getRawX() - mFloatView.getMeasuredWidth();
                        }

                        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            // y is measured from the vertical centre. Example: with mHeight 1080,
                            // a ball height of 120 and a finger at rawY 900, y = 900 - 540 - 60 =
                            // 300. In landscape y is clamped to plus or minus (540 - 60) = 480.
                            wmParams.y = (int) event.getRawY() - mHeight / 2 - mFloatView.getMeasuredHeight() / 2;
                            if (wmParams.y <= -(mHeight / 2 - mFloatView.getMeasuredHeight() / 2)) {
                                wmParams.y = -(mHeight / 2 - mFloatView.getMeasuredHeight() / 2);
                            }
                            if (wmParams.y > mHeight / 2 - mFloatView.getMeasuredHeight() / 2) {
                                wmParams.y = mHeight / 2 - mFloatView.getMeasuredHeight() / 2;
                            }
                        } else {
                            wmParams.y = (int) event.getRawY() - mHeight / 2 - mFloatView.getMeasuredHeight() / 2;
                        }

                        MgLog.msg("Down wmparams.y =" + wmParams.y + "...sheight =" + (mStatusHeight / 2) + "...mHeight =" + (mHeight / 2));
                        // 刷新
                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                        break;
                    case MotionEvent.ACTION_UP: // 松开之后，悬浮球会被移动到最边缘的位置 不遮挡UI
                        // 获取结束 抬起 时 的时间戳
                        mEndTime = System.currentTimeMillis();
                        // 判断是否是 长按 事件 超过200毫秒算是长按 拦截消息
                        if ((mEndTime - mStartTime) > 200) {
                            isInterceptClick = true;
                        }

                        float toX;
                        // On release the ball snaps to the nearer side. The right target is the
                        // width minus the ball in landscape, and also minus two navigation bar
                        // heights in portrait. The left target is -mNotchHeight.
                        if ((int) event.getRawX() > mWidth / 2) { //屏幕右边 x坐标
                            // Example in landscape: with mWidth 1920 and a ball width of 120, a
                            // release at rawX 1200 (over 960) snaps the ball to x = 1800.
                            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                toX = (mWidth - mFloatView.getMeasuredWidth());
                            } else {
                                // getNavigationBarHeight returns 0 in portrait, so here the target
                                // works out to mWidth minus the ball width.
                                toX = (mWidth - mFloatView.getMeasuredWidth() - getNavigationBarHeight() * 2);
                            }
                        } else { //屏幕左边 x坐标
                            toX = 0 - mNotchHeight; //减去刘海屏的高度
                        }
                        // animating blocks touches until onFinish; each animation step writes x
                        // and pushes it to the window.
                        animating = true;
                        SimpleAnimateUtils.floatAnimate(wmParams.x, toX, new SimpleAnimateUtils.SimpleFloatCallback() {
                            @Override
                            public void onValue(float value) {
                                wmParams.x = (int) value;
                                mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                            }

                            @Override
                            public void onFinish() {
                                animating = false;
                            }
                        });

                        // The release re-arms the countdown that the posted down runnable
                        // cancelled.
                        resetTime();
                        break;
                }
                // True only after a long press, which consumes the up event and suppresses the
                // click.
                return isInterceptClick;
            }
        });
    }

    /**
     * Animates the ball back to offset 0 and clears hide when the animation ends; touches are
     * blocked meanwhile.
     */
    private void pullFloatViewHide() {
        animating = true;
        SimpleAnimateUtils.objectAnimate(mFloatView, 0f).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                hide = false;
            }
        });
    }

    /**
     * 重制悬浮球 三秒后隐藏
     */
    private void resetTime() {

        // Removing first means repeated calls push the hide back rather than stacking messages.
        handler.removeMessages(MOBILE_QUERY);
        Message message = handler.obtainMessage(MOBILE_QUERY);
        handler.sendMessageDelayed(message, 3000);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == MOBILE_QUERY) {
                // If the view was removed or never created, the message ends without animating.
                if (mWindowManager == null || mFloatLayout == null) {
                    return;
                }

                //用 hide 表示是被拉进去的
                animating = true;
                // A positive x moves the ball right by half its width; x of 0 or below, or x equal
                // to the navigation bar height, moves it left. Example: a 120 px ball moves +60 or
                // -60.
                float xx = wmParams.x > 0 && wmParams.x != getNavigationBarHeight() ? 0.5f : -0.5f; //向左或向右移出半个尺寸

                SimpleAnimateUtils.objectAnimate(mFloatView, mFloatView.getMeasuredWidth() * xx).addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animating = false;
                        hide = true;
                    }
                });
            }
        }
    };



    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    private int getStatusHeight(Context context) {

        // The result stays -1 when the reflective read of the internal status_bar_height dimension
        // throws.
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * Returns the system navigation_bar_height only when isShowNavBar reports a bar and the
     * orientation is not portrait; in portrait the result is always 0.
     */
    private int getNavigationBarHeight() {
        Resources resources = mContext.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        int height = resources.getDimensionPixelSize(resourceId);
        if (isShowNavBar(mContext)) {
            if (mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                return height;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Treats the bar as shown whenever the activity's visible frame height differs from the real
     * display height minus the status bar. Example: real 2340, status 80 and visible 2160 gives
     * 2160 ≠ 2260, so the result is true. A null or non-Activity context gives false.
     */
    public boolean isShowNavBar(Context context) {
        if (context == null) {
            return false;
        }
        Rect decorViewVisibleRect = new Rect();

        try {
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(decorViewVisibleRect);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return false;
        }

        int decorViewHeight;
        decorViewHeight = decorViewVisibleRect.height();

        int statusHeight = getStatusHeight(mContext);
        if (decorViewHeight != getRealHeight() - statusHeight) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * getRealSize reports the full physical display, including system bar areas.
     */
    public int getRealHeight() {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.y;
    }



}
