/*
 * Hosts PirCounterDialog in a DialogFragment. onCreateDialog applies an intent stored earlier, and
 * each later handlerIntent call both stores the intent and forwards it to the live dialog, which
 * refreshes its count and timer. The fragment dismisses itself on pause.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class PirCounterDialogFragment extends DialogFragment {

    public static final String TAG = "PirCounterDialogFragment";
    private Intent dataIntent;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        PirCounterDialog dialog = new PirCounterDialog(requireContext());
        if (dataIntent != null) {
            dialog.handlerIntent(dataIntent);
        }
        return dialog;
    }
    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    public void handlerIntent(Intent intent) {
        dataIntent = intent;
        PirCounterDialog dialog = (PirCounterDialog) getDialog();
        if (dialog != null) {
            dialog.handlerIntent(intent);
        }
    }
}
