// The Bluetooth step of the add-camera flow: the Bluetooth permissions of Android 12 and later,
// then turning Bluetooth on through the system's request. Skipped when both are already in place,
// Failed when the phone has no Bluetooth or the user refuses.
package com.ai.addxbind.devicebind;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ai.addxbase.bluetooth.BindPermissionHelper;
import com.belvovia.common.StartForResult;
import com.belvovia.common.permission.PermissionHelper;
import com.belvovia.common.steps.PageStep;

import java.util.List;

public class BlueToothStep extends PageStep {
    private final Activity mActivity;
    private final StartForResult mStartForResult;

    public BlueToothStep(Activity activity) {
        mActivity = activity;
        mStartForResult = StartForResult.newInstance(activity);
    }

    @Override
    public String getName() {
        return "BlueTooth";
    }

    /**
     * From Android 12 (API level S) the step needs BLUETOOTH_SCAN and BLUETOOTH_CONNECT. On older
     * versions the array is empty, so execute skips the request and goes straight to
     * enable(false).
     */
    private static String[] permissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[0];
    }

    @Override
    protected void execute() {
        BluetoothManager manager = (BluetoothManager) mActivity.getSystemService(Context.BLUETOOTH_SERVICE);
        // Without a BluetoothManager or adapter there is no Bluetooth to turn on, so the step
        // fails before any dialog is shown.
        if (manager == null || manager.getAdapter() == null) {
            complete(PageStepResult.Failed);
            return;
        }
        // Each path from here ends in one complete call: at once, or from the permission or
        // activity callback.
        final String[] needed = permissions();
        if (needed.length > 0 && !PermissionHelper.isPermissionsAllGranted(mActivity, needed)) {
            mStartForResult.requestPermissions(needed, new StartForResult.OnPermissionResultCallback() {
                @Override
                public void onCallback(List<StartForResult.PermissionResult> results) {
                    // A single refused permission fails the whole step. Only when every requested
                    // permission is granted does the step move on to turning Bluetooth on.
                    for (StartForResult.PermissionResult result : results) {
                        if (!result.isGranted()) {
                            complete(PageStepResult.Failed);
                            return;
                        }
                    }
                    enable(true);
                }
            });
        } else {
            enable(false);
        }
    }

    /**
     * asked is true when permissions were just requested. With Bluetooth already on, such a step
     * counts as Success, while a step that needed nothing counts as Skipped.
     */
    private void enable(final boolean asked) {
        if (BindPermissionHelper.isPhoneBluetoothOpen()) {
            complete(asked ? PageStepResult.Success : PageStepResult.Skipped);
            return;
        }
        // The system's enable dialog is shown, and its result code is never read.
        mStartForResult.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                new StartForResult.OnActivityResultCallback() {
                    @Override
                    public void onCallback(StartForResult.ActivityResult result) {
                        // The adapter state is checked again, so the outcome is Success whenever
                        // Bluetooth is now on and Failed otherwise, whatever the dialog returned.
                        complete(BindPermissionHelper.isPhoneBluetoothOpen() ? PageStepResult.Success : PageStepResult.Failed);
                    }
                });
    }
}
