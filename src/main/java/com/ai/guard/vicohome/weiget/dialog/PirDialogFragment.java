/*
 * Hosts PirDialog in a DialogFragment. The caller stores the notification intent with
 * handlerIntent before the dialog is created, onCreateDialog hands it to a new PirDialog, and the
 * fragment dismisses itself as soon as it pauses.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.SizeUtils;

public class PirDialogFragment extends DialogFragment {

    public static final String TAG = "PirDialogFragment";
    private Intent dataIntent;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        PirDialog dialog = new PirDialog(requireActivity());
        // If handlerIntent was not called first, the intent is null here and the dialog's views
        // stay unfilled.
        dialog.handlerIntent(dataIntent);
        return dialog;
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onPause() {
        LogUtils.d(TAG, "OnPause");
        super.onPause();
        // Closes the alert whenever the host pauses.
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void handlerIntent(Intent data) {
        this.dataIntent = data;
    }

    /**
     * Returns the same 130.3 dp default as PirDialog when no dialog exists yet.
     */
    public int getCurrentDialogHeight() {
        PirDialog dialog = (PirDialog) getDialog();
        if (dialog != null) {
            return dialog.getCurrentHeight();
        }
        return SizeUtils.dp2px(130.3F);
    }

}
