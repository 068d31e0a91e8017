// Entry of the settings module for the rest of the app: its options (builder), the callback told when a
// device was removed from the account, and the scanner for a friend's share QR code.
package com.ai.addxsettings;

import android.app.Activity;
import android.content.Intent;

import com.ai.addxbind.devicebind.ui.ScanQrCodeOtherActivity;

public final class ADDXSettings {
    /** Request code of launchScanFriendQRPageForResult. */
    public static final int REQUEST_SCAN_FRIEND_QR = 1004;

    /** Told after a device was removed: unbound by its admin (true) or dropped by a shared user (false). */
    public interface SettingsCallBack {
        void onDeviceBeDeleteed(String serialNumber, boolean unbound);
    }

    /** Options of the settings pages. */
    public static class Builder {
        private boolean mDisableDurationAndResolution;

        /** True hides the record duration and resolution of the motion-detection page. */
        public boolean isDisableDurationAndResolution() {
            return mDisableDurationAndResolution;
        }

        public Builder setDisableDurationAndResolution(boolean disable) {
            mDisableDurationAndResolution = disable;
            return this;
        }
    }

    public static Builder builder = new Builder();
    public static SettingsCallBack sCallBack;

    private ADDXSettings() {
    }

    /** Opens the scanner for a friend's share QR code; a scanned code asks to share their device. */
    public static void launchScanFriendQRPageForResult(Activity activity) {
        Intent intent = new Intent(activity, ScanQrCodeOtherActivity.class);
        intent.putExtra(ScanQrCodeOtherActivity.TYPE, ScanQrCodeOtherActivity.TYPE_GET_FRIEND_QR);
        intent.putExtra("EXTRA_IS_FLOW_REGISTER", false);
        activity.startActivityForResult(intent, REQUEST_SCAN_FRIEND_QR);
    }
}
