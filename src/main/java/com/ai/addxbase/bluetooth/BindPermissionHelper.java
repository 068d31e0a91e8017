// The permission steps of the add-camera flow: the location service (Wi-Fi and Bluetooth scans need
// it), the location permission, and whether the phone's Bluetooth is on.
package com.ai.addxbase.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.ai.addxbase.R;
import com.ai.addxbase.contentprovider.MyApp;
import com.ai.addxbase.permission.PermissionPageStep;
import com.ai.addxbase.permission.ServicePageStep;
import com.ai.addxbase.util.AppUtils;
import com.belvovia.common.steps.PageStep;
import com.belvovia.common.utils.SharePrefsUtils;

/**
 * Static helpers only: each request method runs one PageStep and passes its outcome to the
 * caller's StepResultCallback.
 */
public final class BindPermissionHelper {
    /**
     * Fine and coarse location are always asked for together, as one request.
     */
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private BindPermissionHelper() {
    }

    /** Asks the user to turn the location service on (Skipped when it is on). */
    public static void requestLocationService(final Activity activity, PageStep.StepResultCallback callback) {
        // The check whether location is on is handed to ServicePageStep as a callback instead of
        // being made here, so the step decides when to ask it.
        new ServicePageStep(activity)
                .setIsServiceOpen(new ServicePageStep.ServiceOpenResult() {
                    @Override
                    public boolean isOpen() {
                        return AppUtils.isLocationEnabled(activity);
                    }
                })
                .setRequestedPermissions(ServicePageStep.ServiceName.LOCATION_SERVICE)
                .setTitleMessage(R.string.bindflow_location_service_title)
                .setRationaleMessage(R.string.bindflow_location_service_tips, AppUtils.getAppName())
                .setSettingsMessage(R.string.bindflow_location_service_tips, AppUtils.getAppName())
                .execute(callback);
    }

    /** Asks for the location permission (Skipped when granted). */
    public static void requestLocationPermission(Activity activity, PageStep.StepResultCallback callback) {
        // The same tips string, with the app name filled in, is used both as the rationale and as
        // the prompt to open settings.
        new PermissionPageStep(activity)
                .setRequestedPermissions(LOCATION_PERMISSIONS)
                .setTitleMessage(R.string.bindflow_location_permission_title)
                .setRationaleMessage(R.string.bindflow_location_permission_tips, AppUtils.getAppName())
                .setSettingsMessage(R.string.bindflow_location_permission_tips, AppUtils.getAppName())
                .setSharePrefsUtils(new SharePrefsUtils(activity, "addx"))
                .skipFirstRationale()
                .execute(callback);
    }

    public static boolean isPhoneBluetoothOpen() {
        // Returns false when there is no BluetoothManager or adapter, as well as when Bluetooth is
        // off.
        BluetoothManager manager = (BluetoothManager) MyApp.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
