/*
 * Keeps at most one progress dialog in a static field; showing a new one dismisses the old one
 * first.
 */
package com.brinotec.sdk.lib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * One loading dialog at a time, on the activity that asked for it.
 */
public class LoadingDialogUtil {
    private static Dialog loadingDialog;

    public static void showLoading(Activity activity) {
        hideLoading();
        loadingDialog = new Dialog(activity);
        // Not cancelable, so the back key doesn't close it and only hideLoading does. Both methods
        // touch the UI and belong on the main thread.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(new ProgressBar(activity));
        loadingDialog.show();
    }

    public static void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
