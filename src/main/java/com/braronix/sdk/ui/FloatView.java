/*
 * Shows a draggable floating ball and a drop-target overlay as two separate WindowManager windows,
 * held by one shared instance. init builds both windows hidden, and showFloat makes the ball
 * visible and starts a 3-second timer. When the timer fires, the handler slides the ball half its
 * width past the screen edge and sets hide; the next tap or touch slides it back. Dragging moves
 * the ball's window and shows the drop target. Releasing over the target offers a shake dialog
 * that removes the ball, and any release animates the ball to the left or right edge. The
 * animating and hide flags are shared by the listeners, the handler and the animation callbacks,
 * and they decide which of them acts.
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
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.dialog.ShakeDialog;
import com.braronix.sdk.screen.ScreenFactory;
import com.braronix.sdk.util.DimensionUtil;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.util.SimpleAnimateUtils;
import com.braronix.sdk.utils.Util;

public class FloatView {
    private static FloatView instance;
    private RelativeLayout mCenterLayout;
    private RelativeLayout mFloatLayout;
    /**
     * Set in createFloatView to 53 dp in pixels, and used both to place the target window and as
     * the half-width and half-height of its hit box.
     */
    private static int mCenterSize;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mCenterParams;
    private WindowManager.LayoutParams wmParams;

    private ImageView mFloatView;
    private ImageView mCenterView;

    private Context mContext;

    private int mWidth;
    private int mHeight;
    private int mStatusHeight;

    /**
     * Message id of the auto-hide timer; resetTime keeps at most one such message pending.
     */
    private final int MOBILE_QUERY = 1;

    /**
     * Raw touch point at which the target's visibility was last changed during a drag; a zero
     * coordinate means no point has been recorded yet.
     */
    private int mLastX;
    private int mLastY;

    /**
     * Press duration measured from ACTION_DOWN to ACTION_UP; over 200 ms sets isInterceptClick,
     * which the touch listener returns so the release is consumed and no click fires.
     */
    private long mStartTime = 0;
    private long mEndTime = 0;
    private boolean isInterceptClick = false;

    /**
     * animating is true while a slide or edge-snap animation runs, and touches are swallowed
     * meanwhile; hide is true once the ball has been slid partly off screen.
     */
    private boolean animating = false;
    private boolean hide = false;


    public static boolean isGiveFromSDK_N = false;


    private FloatView() {
    }

    /**
     * Lazily created singleton; init must be called with a context before showFloat can build the
     * windows, because createFloatView reads mContext.
     */
    public static synchronized FloatView getInstance() {
        if (instance == null) {
            instance = new FloatView();
        }
        return instance;
    }

    /**
     * Stores the context and at once adds both windows to the WindowManager, hidden, with a
     * 3-second auto-hide timer already scheduled.
     */
    public void init(Context context) {
        this.mContext = context;
        createFloatView();
    }

    /**
     * removeViewImmediate runs only when the view is attached; the references are cleared in every
     * case so the next showFloat rebuilds the windows.
     */
    public void hideFloat() {
        if (mFloatLayout != null) {
            if (mFloatLayout.isAttachedToWindow()) {
                mFloatLayout.clearAnimation();
                mFloatLayout.setVisibility(View.GONE);
                mWindowManager.removeViewImmediate(mFloatLayout);
            }
        }
        mFloatLayout = null;
        hideCenter();
    }

    public void hideCenter() {
        if (mCenterLayout != null) {
            if (mCenterLayout.isAttachedToWindow()) {
                mCenterLayout.setVisibility(View.GONE);
                mWindowManager.removeViewImmediate(mCenterLayout);
            }
        }
        mCenterLayout = null;
        mCenterView = null;
    }

    /**
     * Removes the ball window without the attachment check that hideFloat makes, then drops the
     * references and removes the target as well.
     */
    public void removeFloat() {
        if (mFloatLayout != null ) {
            mFloatLayout.setVisibility(View.GONE);
        }
        if (mWindowManager != null && mFloatLayout != null) {
            mWindowManager.removeView(mFloatLayout);
        }
        mFloatLayout = null;
        hideCenter();
    }

    /**
     * Rebuilds the windows only for a logged-in user, but an existing ball is shown regardless;
     * the timer restarts even when there is no ball, and the handler then finds mFloatLayout null
     * and does nothing.
     */
    public void showFloat() {
        if (UserManager.getInstance().isLogin()) {
            if (mFloatLayout == null) {
                createFloatView();
            }
        }

        if (mFloatLayout != null) {
            if (mFloatLayout.getVisibility() != View.VISIBLE) {
                mFloatLayout.setVisibility(View.VISIBLE);
                mWindowManager.updateViewLayout(mFloatLayout, wmParams);
            }
        }
        resetTime();
    }

    /**
     * Toggles on whether the reference is null rather than on visibility, so a call after
     * hideFloat always rebuilds through showFloat.
     */
    public void showOrHideFloatView() {
        if (mFloatLayout == null) {
            FloatView.getInstance().showFloat();
            MgLog.msgTag("float", "  show mFloatLayout");
        } else {
            FloatView.getInstance().hideFloat();
            MgLog.msgTag("float", "  hide mFloatLayout");
        }
    }

    /**
     * 创建浮动窗口设置布局参数的常规
     *
     */
    private void createFloatView() {
        // 获取宽高
        mWidth = DimensionUtil.getWidth(mContext);
        // Screen size is read once here; the hit box and edge targets use these values until the
        // windows are rebuilt.
        mHeight = DimensionUtil.getHeight(mContext);

        mStatusHeight = getStatusHeight(mContext);
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // 可移动背景大小
        mCenterSize = DimensionUtil.dip2px(mContext, 53);

        // 获取浮动窗口视图所在布局
        LayoutInflater inflater = LayoutInflater.from(mContext);

        //center
        mCenterParams = getWindowManagerLayoutParams();
        // With START|CENTER_VERTICAL gravity, y offsets the window's center from the screen's
        // center, so the target is centered near the bottom. For example, height 1920 and size 159
        // give y=801, a center at 960+801=1761, inside the 1602..1920 hit band.
        mCenterParams.x = mWidth / 2 - mCenterSize / 2;
        mCenterParams.y = mHeight / 2 - mCenterSize ;

        mCenterLayout = (RelativeLayout) inflater.inflate(MResource.getIdByName(mContext, "layout", "braronix_layout_view_bootm"), null);
        mCenterView = mCenterLayout.findViewById(MResource.getIdByName(mContext, "id", "braronix_id_float_iv_float"));
        // Returns false, so the target never consumes touches.
        mCenterLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                return false;
            }
        });
        // Added hidden so that drags only need to toggle its visibility.
        mCenterLayout.setVisibility(View.GONE);
        mWindowManager.addView(mCenterLayout, mCenterParams);

        //float
        // 设置LayoutParams(全局变量）相关参数
        wmParams = getWindowManagerLayoutParams();
        // With START|CENTER_VERTICAL gravity, x=0 and y=0 place the ball at the left edge,
        // vertically centered.
        wmParams.x = 0;
        wmParams.y = 0;

        mFloatLayout = (RelativeLayout) inflater.inflate(MResource.getIdByName(mContext, "layout", "braronix_layout_view_float"), null);
        // ACTION_OUTSIDE arrives because of FLAG_WATCH_OUTSIDE_TOUCH; a touch elsewhere on the
        // screen postpones the auto-hide.
        mFloatLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    resetTime();
                }
                return false;
            }
        });
        mFloatLayout.setVisibility(View.GONE);
        mWindowManager.addView(mFloatLayout, wmParams);

        init(); // 初始化视图数据
        resetTime();
    }

    /**
     * 创建布局管理器参数 Params
     */
    private LayoutParams getWindowManagerLayoutParams() {
        LayoutParams wmParams = new LayoutParams();
        // 设置window type
        wmParams.type = LayoutParams.LAST_APPLICATION_WINDOW;
        // 设置背景图片格式
        wmParams.format = PixelFormat.RGBA_8888;
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // 设置窗口初始停靠位置
        wmParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;  //悬浮球停靠在左侧垂直居中位置
        // 设置悬浮窗口长宽数据
        wmParams.width = LayoutParams.WRAP_CONTENT;
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            wmParams.height = LayoutParams.WRAP_CONTENT;
        } else {
            wmParams.height = LayoutParams.WRAP_CONTENT;
        }

        return wmParams;
    }

    /**
     * 初始化视图数据
     */
    private void init() {
        mFloatView = mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "braronix_id_float_iv_float"));
        // Measuring with UNSPECIFIED gives the ball's wrap-content size before the first layout,
        // which the drag offsets and the slide distance depend on.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 设置点击监听
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While hidden, a tap only pulls the ball back and does not open the activity.
                if(hide){
                    pullFloatViewHide();
                }else{
                    resetTime();
                    // Every tap opens the float activity.
                    ViewManager.startFloatActivity(mContext);
                }
            }

        });
        // 设置触摸监听
        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (animating) {
                    return true;
                }
                // Any touch on a hidden ball pulls it back and is consumed, so a drag cannot begin
                // until the slide-in ends.
                if (hide) {
                    pullFloatViewHide();
                    return true;
                }
                int currentX = (int) event.getRawX();
                int currentY = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 按下
                        isInterceptClick = false;
                        mStartTime = System.currentTimeMillis();
                        // Runs on the handler's thread after this event; it cancels the pending
                        // auto-hide, restores the normal image and hides the target.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.removeMessages(MOBILE_QUERY);
                                mFloatView.setImageResource(MResource.getIdByName(mContext, "drawable", "braronix_image_float_normal"));
                                if (mCenterLayout != null) {
                                    mCenterLayout.setVisibility(View.GONE);
                                    mWindowManager.updateViewLayout(mCenterLayout, mCenterParams);
                                }
                            }
                        });
                        break;
                    case MotionEvent.ACTION_MOVE:// 拖动
                        wmParams.alpha = 10f;
                        // 获取相对屏幕整体（浏览器）的坐标,即以屏幕左上角为原点
                        // getRawX是触摸位置相对于屏幕的坐标x值，getX是相对于按钮的坐标x值
                        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            // Landscape places the finger at the ball's middle, minus the
                            // navigation bar height (non-zero only when the bar is judged shown
                            // outside portrait), plus the notch height when the screen reports
                            // notch support. Portrait subtracts the full measured width.
                            wmParams.x = (int) event.getRawX() - mFloatView.getMeasuredWidth() / 2 - getNavigationBarHeight() + (ScreenFactory.createScreen().isNotchSupport(mContext) ? ScreenFactory.createScreen().getNotchHeight(mContext) : 0);
                        } else {
                            wmParams.x = (int) event.getRawX() - mFloatView.getMeasuredWidth();
                        }

                        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            // y is measured from the vertical center because of the gravity. For
                            // example, mHeight 1920 and rawY 1500 give y=540 in landscape;
                            // portrait also subtracts half the ball's height.
                            wmParams.y = (int) event.getRawY() - mHeight/2 ;
                        } else {
                            wmParams.y = (int) event.getRawY() - mHeight/2 - mFloatView.getMeasuredHeight() / 2;
                        }
                        // The first move records the point and keeps the target hidden; later
                        // moves show the target only after a jump of more than 50 px on either
                        // axis from the recorded point.
                        if (mLastX == 0 || mLastY == 0) {
                            mLastX = currentX;
                            mLastY = currentY;
                            mCenterLayout.setVisibility(View.GONE);
                        } else {
                            if ((Math.abs(mLastX - currentX) > 50) || (Math.abs(mLastY - currentY) > 50)) {
                                mLastX = currentX;
                                mLastY = currentY;
                                mCenterLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        // Hit box is within mCenterSize of the horizontal middle and within the
                        // bottom 2*mCenterSize. For example, width 1080 and size 159 give x
                        // 381..699.
                        boolean isCenterX = currentX >= mWidth / 2 - mCenterSize
                                && currentX <= mWidth / 2 + mCenterSize;
                        boolean isCenterY = currentY >= mHeight - mCenterSize * 2
                                && currentY <= mHeight;
                        if (isCenterX && isCenterY) {
                            mCenterView.setImageDrawable(Util.getContextDrawable(mContext, "braronix_float_hide_view_red"));
                        } else {
                            mCenterView.setImageDrawable(Util.getContextDrawable(mContext, "braronix_float_hide_view"));
                        }
                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                        break;
                    case MotionEvent.ACTION_UP:

                        mEndTime = System.currentTimeMillis();
                        if ((mEndTime - mStartTime) > 200) {
                            isInterceptClick = true;
                        }
                        // 松手后吸附到屏幕左侧或右侧边缘
                        float aimX = 0;
                        // aimX stays 0 on the left half. In portrait getNavigationBarHeight
                        // returns 0, so both orientations aim at mWidth on the right half.
                        if (currentX > mWidth / 2) {
                            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                aimX = mWidth;
                            } else {
                                aimX = mWidth - getNavigationBarHeight()*2;
                            }
                        }
                        animating = true;
                        isCenterX = currentX >= mWidth / 2 - mCenterSize
                                && currentX <= mWidth / 2 + mCenterSize;
                        isCenterY = currentY >= mHeight - mCenterSize * 2
                                && currentY <= mHeight;
                        // Dropping on the target opens the dialog, and the snap animation below
                        // still runs; confirm removes both windows.
                        if (isCenterX && isCenterY) {
                            ShakeUtils.getInstance().showShakeDialog(mContext, new ShakeDialog.Callback() {
                                @Override
                                public void confirm() {
                                    hideFloat();
                                }
                            });
                        }
                        int initX = wmParams.x;
                        // Each animated value is written to x and pushed with updateViewLayout;
                        // onFinish clears animating so touches are accepted again.
                        SimpleAnimateUtils.floatAnimate(initX, aimX, new SimpleAnimateUtils.SimpleFloatCallback() {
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
                        resetTime();
                        break;
                    default:
                        break;
                }

                return isInterceptClick;
            }

        });
    }

    /**
     * Animates the ball's view back to offset 0; hide and animating are cleared only when the
     * animation ends, so touches stay swallowed until then.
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

        if (mCenterLayout != null) {
            mCenterLayout.setVisibility(View.GONE);
            mWindowManager.updateViewLayout(mCenterLayout, mCenterParams);
        }
    }

    /**
     * Created without an explicit Looper, so it is bound to the looper of the thread that
     * constructs the singleton.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MOBILE_QUERY) {
                if (mWindowManager != null && mFloatLayout != null) {
                    animating = true;

                    // A ball at x 0 or at the navigation bar height counts as docked left and
                    // slides out to the left; anything else slides right. For example, a measured
                    // width of 120 gives an offset of -60 or +60.
                    float aimX = wmParams.x == 0 || wmParams.x == getNavigationBarHeight()?-0.5f:0.5f;

                    SimpleAnimateUtils.objectAnimate(mFloatView, mFloatView.getMeasuredWidth() * aimX).addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            animating = false;
                            // Setting hide makes the next tap or touch call pullFloatViewHide.
                            hide = true;
                        }
                    });
                    if (mCenterLayout != null) {
                            mCenterLayout.setVisibility(View.GONE);
                            mWindowManager.updateViewLayout(mCenterLayout, mCenterParams);
                    }
                }
            }
        }

    };


    /**
     * Dropping the pending message before sending keeps a single timer, so each call moves the
     * auto-hide to 3000 ms from now.
     */
    private void resetTime() {
        handler.removeMessages(MOBILE_QUERY);
        Message message = handler.obtainMessage(MOBILE_QUERY);
        handler.sendMessageDelayed(message, 3000);
    }

    /**
     * 获取状态栏高度
     */
    private  int getStatusHeight(Context context) {
        // Returns -1 when the reflective lookup of status_bar_height fails, which shifts the
        // comparison made in isShowNavBar by one pixel.
        int statusHeight = -1;
        try {
            Class clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * 获取NavigationBar的高度
     */
    private int getNavigationBarHeight() {
        Resources resources = mContext.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        // Returns the system navigation bar height only when the bar is judged visible and the
        // orientation is not portrait; otherwise 0.
        return isShowNavBar(mContext)
                    && mContext.getResources().getConfiguration().orientation !=
                                           Configuration.ORIENTATION_PORTRAIT?height:0;
    }

    public  boolean isShowNavBar(Context context){
        if(context == null){
            return false;
        }
        Rect rect = new Rect();
        try {
            // A context that is not an Activity has no decor view to measure and is reported as
            // having no navigation bar.
            Activity activity = (Activity) context;
            activity.getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(rect);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return false;
        }
        int heightSize = rect.height();
        int barHeight = getStatusHeight(mContext);
        // The bar counts as hidden only when the visible frame equals the real height minus the
        // status bar. For example, real 2400, status 80 and frame 2320 give false; any other frame
        // height gives true.
        if(heightSize == (getRealHeight() - barHeight)){
            return  false;
        }
        return true;
    }


    /**
     * getRealSize includes the areas taken by system bars, unlike the visible display frame.
     */
    public int getRealHeight() {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Point outPoint = new Point();
        windowManager.getDefaultDisplay().getRealSize(outPoint);
        return outPoint.y;
    }
}
