/*
 * Shows a non-cancelable, untitled loading dialog with a transparent theme, and exposes a few
 * fixed token and salt strings through static getters.
 */
package beldaria.nforgr.eatlife.data;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import beldaria.nforgr.eatlife.R;

public class LoadingDialog {
    public Context context;
    public Dialog dialog;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    /**
     * Works only after show(), because before it dialog is null and this throws
     * NullPointerException.
     */
    public void dismiss() {
        this.dialog.dismiss();
    }

    /**
     * Each call creates a new Dialog and replaces the reference, so every show must be matched by
     * one dismiss before the next show.
     */
    public void show() {
        this.dialog = new Dialog(this.context, R.style.TransparentBackground);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.loading);
        this.dialog.setCancelable(false);
        this.dialog.show();
    }

    public static String getApiKey() {
        return PrefsManager.apiKey;
    }

    public static String getDialogToken() {
        return "wdWz";
    }

    public static String getHashSalt() {
        return AppKeys.keyHashSalt;
    }

    public static String getLoginSalt(Context context) {
        return context.getResources().getString(R.string.ygnmkj);
    }
}
