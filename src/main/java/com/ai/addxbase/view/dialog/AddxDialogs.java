// Factory of the app's standard dialogs.
package com.ai.addxbase.view.dialog;

import android.app.Activity;
import android.view.View;

import com.ai.addxbase.permission.PermissionDialog;

public final class AddxDialogs {
    private AddxDialogs() {
    }

    /**
     * The dialog that asks the user to grant a permission or open a setting: positive runs on
     * Confirm, cancel on Cancel or Back (either may be null). Not shown yet; the caller adds the
     * guide line and shows it.
     */
    public static PermissionDialog permissionRequestDialog(Activity activity, String rationale, String title,
                                                           final Runnable positive, final Runnable cancel,
                                                           boolean horizontal) {
        PermissionDialog dialog = new PermissionDialog(activity, horizontal);
        dialog.setTitle(title);
        dialog.setMessageText(rationale);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positive != null) {
                    positive.run();
                }
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancel != null) {
                    cancel.run();
                }
            }
        });
        return dialog;
    }
}
