/*
 * Shows low-battery warnings through one shared AlertDialog on the current top activity.
 * showWarningDialog drops the warning when there is no top activity or
 * MsgHandlerJava.shouldBlockBindNotify blocks that activity, and otherwise runs show on the main
 * thread. show dismisses any dialog already open, so only the newest warning is visible. The
 * got-it button and dismiss() clear INSTANCE, so the next getInstance call creates a fresh holder.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.ai.addxsettings.view.HandlerShareRequestDialog;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.notification.MsgHandlerJava;
import com.ai.guard.vicohome.utils.Utils;

public class LowBatterWarningDialog {
    private static LowBatterWarningDialog INSTANCE;
    private AlertDialog dialog;

    private LowBatterWarningDialog() {
    }

    public static void showWarningDialog(String title, String message) {
        Context context = Utils.getTopActivity();
        if (context == null) {
            return;
        }
        if ((context instanceof Activity) && MsgHandlerJava.shouldBlockBindNotify((Activity) context)) {
            return;
        }
        Context finalContext = context;
        // Dialogs must be built on the UI thread; other threads post the same call to the main
        // looper.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            getInstance().show(finalContext, title, message);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> getInstance().show(finalContext, title, message));
        }
    }

    /**
     * Lazily creates the holder with a double null check around a lock.
     */
    public static LowBatterWarningDialog getInstance() {
        if (INSTANCE == null) {
            synchronized (HandlerShareRequestDialog.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LowBatterWarningDialog();
                }
            }
        }
        return INSTANCE;
    }

    public void show(Context context, String title, String message) {
        // A warning already on screen is closed before the new one replaces it.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        INSTANCE = null;
                    }
                })
                .create();
        dialog.show();
        // The positive button exists only after show(), so its color is set afterwards.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.theme_color));
    }

    /**
     * Does nothing when no dialog is held; otherwise it also resets the singleton.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            INSTANCE = null;
        }
    }
}
