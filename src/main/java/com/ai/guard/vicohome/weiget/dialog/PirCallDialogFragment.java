/*
 * Hosts PirCallDialog in a DialogFragment. handlerIntent only stores the intent, so it takes
 * effect only if it is called before onCreateDialog, which hands it to the new dialog. The
 * fragment dismisses itself whenever it pauses. getCurrentDialogHeight reports the live dialog's
 * height, or 130.3 dp when there is no dialog.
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

public class PirCallDialogFragment extends DialogFragment {

    public static final String TAG = "PirCallDialogFragment";
    private Intent dataIntent;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        PirCallDialog dialog = new PirCallDialog(requireActivity());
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
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    public void handlerIntent(Intent intent) {
        dataIntent = intent;
    }

    public int getCurrentDialogHeight() {
        PirCallDialog dialog = (PirCallDialog) getDialog();
        if (dialog != null) {
            return dialog.getCurrentHeight();
        }
        return SizeUtils.dp2px(130.3f);
    }
}
