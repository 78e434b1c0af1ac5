/*
 * Builds one of two dialogs, a notice with HTML content or an install tip with continue and cancel
 * handlers, then shows, dismisses or cancels it.
 */
package com.braronix.sdk.mvp.Iface;

import android.content.Context;
import android.view.View;

public interface INoticeDialogPresnetner {
    void createNotice(Context context, String title, String htmlContent, String id, String btnText);

    void createInstallTip(Context context, String version, View.OnClickListener installContinue, View.OnClickListener cancelInstall);

    void show();

    void dismiss();

    void cancel();
}
