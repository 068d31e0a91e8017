// The app's runtime-permission helper: checks
// permissions and asks for them through StartForResult, with a view that leads to the app's
// system settings page once the user has refused.
package com.belvovia.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belvovia.common.StartForResult;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    private final Activity mActivity;
    private final StartForResult mStartForResult;

    private PermissionHelper(Activity activity) {
        mActivity = activity;
        mStartForResult = StartForResult.newInstance(activity);
    }

    public static PermissionHelper newInstance(Activity activity) {
        return new PermissionHelper(activity);
    }

    public static boolean isPermissionsAllGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isPermissionsStorgeGranted(Context context) {
        return isPermissionsAllGranted(context, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    public boolean isGranted(String permission) {
        return mStartForResult.isGranted(permission);
    }

    /**
     * Asks for the permissions straight away, with no rationale dialog first. A click on
     * settingsView (when given) opens the app's settings page, where a refused permission can
     * still be granted; on return the callback gets the permissions' state again.
     */
    public void requestPermissionsSkipRationale(final String[] permissions, View settingsView,
                                                final StartForResult.OnPermissionResultCallback callback) {
        if (settingsView != null) {
            settingsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", mActivity.getPackageName(), null));
                    mStartForResult.startActivityForResult(intent, new StartForResult.OnActivityResultCallback() {
                        @Override
                        public void onCallback(StartForResult.ActivityResult result) {
                            callback.onCallback(currentResults(permissions));
                        }
                    });
                }
            });
        }
        mStartForResult.requestPermissions(permissions, callback);
    }

    private List<StartForResult.PermissionResult> currentResults(String[] permissions) {
        List<StartForResult.PermissionResult> results = new ArrayList<>();
        for (String permission : permissions) {
            results.add(new StartForResult.PermissionResult(permission, isGranted(permission)));
        }
        return results;
    }
}
