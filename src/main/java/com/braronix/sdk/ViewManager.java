/*
 * Opens SDK screens either as fragments swapped into SDKMainActivity's container or as separate
 * activities started by class name from Constants. startFragment swaps the fragment in at once
 * when the caller already shows that container. Otherwise it parks the class name in
 * pendingFragment, registers a one-time lifecycle watcher and starts SDKMainActivity, and the
 * watcher finishes the swap when that activity resumes. The two pay pages are started for a
 * result, so the caller's onActivityResult is told when they finish.
 */
package com.braronix.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.braronix.sdk.mvp.presenter.QrCodePresenter;
import com.braronix.sdk.mvp.presenter.WebViewPresenter;
import com.braronix.sdk.util.Constants;
import com.braronix.sdk.util.MResource;

/**
 * Opens the SDK's pages: account fragments in SDKMainActivity's container (tag "MAIN"), the
 * personal center, the H5 and QR pay pages.
 */
public class ViewManager {
    /**
     * Every fragment placed by this class uses this tag, so the current page can be looked up with
     * findFragmentByTag("MAIN").
     */
    public static final String TAG_MAIN = "MAIN";
    /**
     * The H5 and QR pay pages share this code, so a result with request code 1 may come from
     * either page.
     */
    private static final int PAY_REQUEST_CODE = 1;
    /**
     * Only one page can wait here. A second call before SDKMainActivity resumes overwrites the
     * first name.
     */
    private static String pendingFragment;
    /**
     * Read and set only inside the synchronized watchForMainActivity, so the lifecycle callbacks
     * are registered once per process and never removed.
     */
    private static boolean watching;

    /**
     * Shows the fragment in SDKMainActivity. From any other activity (the game's) SDKMainActivity
     * is opened first and shows it once it is up.
     */
    public static void startFragment(Activity activity, String className) {
        // Resolves the container id by its resource name at run time through MResource, not
        // through a compiled R constant.
        int container = MResource.getIdByName(activity, "id", "braronix_id_fragment_container");
        // A FragmentActivity whose layout lacks that view also falls through to the
        // SDKMainActivity path, as does any activity that is not a FragmentActivity.
        if (activity instanceof FragmentActivity && activity.findViewById(container) != null) {
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .replace(container, newFragment(className), TAG_MAIN)
                    .commitAllowingStateLoss();
            return;
        }
        // The name is stored before the activity is started, so the watcher can pick it up on that
        // activity's first resume.
        pendingFragment = className;
        watchForMainActivity(activity.getApplication());
        Intent intent = new Intent();
        intent.setClassName(activity, Constants.ACTIVITY_SDKMAINACTIVITY);
        activity.startActivity(intent);
    }

    /** Shows the fragment over the current one; back returns to it. */
    public static void startFragmentAddToBack(Fragment fragment, String className) {
        FragmentActivity activity = fragment.getActivity();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(MResource.getIdByName(activity, "id", "braronix_id_fragment_container"), newFragment(className), TAG_MAIN)
                .addToBackStack(className)
                .commitAllowingStateLoss();
    }

    public static void startFloatActivity(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, Constants.ACTIVITY_FlOAT_ACTIVITY);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the Application. An Activity caller starts the page in its own task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startH5PayWebActivity(boolean isDialog, String url, String title, Activity activity,
                                             String referer, String orderId) {
        Intent intent = new Intent();
        intent.setClassName(activity, Constants.ACTIVITY_WEBACTIVITY);
        intent.putExtra(WebViewPresenter.KEY_URL_EXTRA, url);
        intent.putExtra(WebViewPresenter.KEY_TITLE_EXTRA, title);
        intent.putExtra(WebViewPresenter.KEY_ISDIALOG_EXTRA, isDialog);
        intent.putExtra(WebViewPresenter.KEY_WXH5PAY_REFERER, referer);
        intent.putExtra(WebViewPresenter.KEY_WXH5PAY_ORDERID, orderId);
        // The result comes back to the calling activity with request code PAY_REQUEST_CODE (1).
        activity.startActivityForResult(intent, PAY_REQUEST_CODE);
    }

    public static void startQrCodeActivity(boolean isDialog, String url, String title, Activity activity,
                                           String referer, String orderId) {
        Intent intent = new Intent();
        intent.setClassName(activity, Constants.ACTIVITY_QRCODE_ACTIVITY);
        intent.putExtra(QrCodePresenter.TAG_QRCODE_CONTENT, url);
        intent.putExtra(QrCodePresenter.TAG_NAVBAR_TITLE, title);
        intent.putExtra(WebViewPresenter.KEY_WXH5PAY_ORDERID, orderId);
        activity.startActivityForResult(intent, PAY_REQUEST_CODE);
    }

    private static Fragment newFragment(String className) {
        try {
            // The class needs a public no-argument constructor. A missing class or constructor
            // becomes an IllegalArgumentException that names the class, thrown at the call site.
            return (Fragment) Class.forName(className).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no page " + className, e);
        }
    }

    private static synchronized void watchForMainActivity(Application application) {
        if (watching) return;
        watching = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // The match is on the exact class name, so a subclass of SDKMainActivity would not
                // trigger the swap.
                if (pendingFragment != null && activity.getClass().getName().equals(Constants.ACTIVITY_SDKMAINACTIVITY)) {
                    String className = pendingFragment;
                    // Cleared before the swap, so later resumes of SDKMainActivity, such as a
                    // return from another screen, do not show the page again.
                    pendingFragment = null;
                    // Re-enters startFragment, which takes the direct branch when the container is
                    // in SDKMainActivity's layout.
                    startFragment(activity, className);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
