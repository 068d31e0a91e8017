// A page step that gets runtime permissions (the sibling of ServicePageStep). Already granted:
// Skipped. Otherwise a dialog explains why (the rationale message) and Confirm asks the system;
// all granted gives Success, anything else Failed. Once the system no longer asks (the user refused
// for good, which the remembered "asked before" flags in the SharePrefsUtils tell), the dialog
// shows the settings message instead and Confirm opens the app's settings page; the result is read
// again on return. Storage permissions that the running Android no longer grants (it lets apps
// save to their own folders and the media store without them) are not asked for.
package com.ai.addxbase.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ai.addxbase.view.dialog.AddxDialogs;
import com.belvovia.common.StartForResult;
import com.belvovia.common.steps.PageStep;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.SharePrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionPageStep extends PageStep {
    private static final String KEY_ASKED = "permission_asked_";
    private final Activity mActivity;
    private final StartForResult mStartForResult;
    private String[] mPermissions = new String[0];
    private CharSequence mRationaleMessage = "";
    private CharSequence mSettingsMessage = "";
    private CharSequence mTitleMessage = "";
    private SharePrefsUtils mSharePrefsUtils;
    private boolean mSkipFirstRationale;

    public PermissionPageStep(Activity activity) {
        mActivity = activity;
        mStartForResult = StartForResult.newInstance(activity);
    }

    public PermissionPageStep setRequestedPermissions(String[] permissions) {
        mPermissions = permissions;
        return this;
    }

    public PermissionPageStep setRationaleMessage(int id, Object... args) {
        mRationaleMessage = mActivity.getString(id, args);
        return this;
    }

    public PermissionPageStep setSettingsMessage(int id, Object... args) {
        mSettingsMessage = mActivity.getString(id, args);
        return this;
    }

    public PermissionPageStep setTitleMessage(int id, Object... args) {
        mTitleMessage = mActivity.getString(id, args);
        return this;
    }

    /** Where the step remembers which permissions it has asked for before. */
    public PermissionPageStep setSharePrefsUtils(SharePrefsUtils sharePrefsUtils) {
        mSharePrefsUtils = sharePrefsUtils;
        return this;
    }

    /** Asks the system at once the first time, without the explaining dialog before it. */
    public PermissionPageStep skipFirstRationale() {
        mSkipFirstRationale = true;
        return this;
    }

    @Override
    public String getName() {
        return "Permission";
    }

    @Override
    protected void execute() {
        final String[] needed = neededPermissions();
        if (allGranted(needed)) {
            complete(PageStepResult.Skipped);
            return;
        }
        if (refusedForGood(needed)) {
            showDialog(mSettingsMessage, new Runnable() {
                @Override
                public void run() {
                    openSettings(needed);
                }
            });
        } else if (mSkipFirstRationale && !askedBefore(needed)) {
            request(needed);
        } else {
            showDialog(mRationaleMessage, new Runnable() {
                @Override
                public void run() {
                    request(needed);
                }
            });
        }
    }

    private String[] neededPermissions() {
        List<String> needed = new ArrayList<>();
        for (String permission : mPermissions) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                continue;
            }
            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                continue;
            }
            needed.add(permission);
        }
        return needed.toArray(new String[0]);
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private boolean askedBefore(String[] permissions) {
        if (mSharePrefsUtils == null) {
            return false;
        }
        for (String permission : permissions) {
            if (mSharePrefsUtils.getBoolean(KEY_ASKED + permission, false)) {
                return true;
            }
        }
        return false;
    }

    /** A permission asked for before that the system would no longer ask about. */
    private boolean refusedForGood(String[] permissions) {
        if (mSharePrefsUtils == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED
                    && mSharePrefsUtils.getBoolean(KEY_ASKED + permission, false)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                return true;
            }
        }
        return false;
    }

    private void request(final String[] permissions) {
        if (mSharePrefsUtils != null) {
            for (String permission : permissions) {
                mSharePrefsUtils.putBoolean(KEY_ASKED + permission, true);
            }
        }
        mStartForResult.requestPermissions(permissions, new StartForResult.OnPermissionResultCallback() {
            @Override
            public void onCallback(List<StartForResult.PermissionResult> results) {
                boolean granted = true;
                for (StartForResult.PermissionResult result : results) {
                    granted &= result.isGranted();
                }
                complete(granted ? PageStepResult.Success : PageStepResult.Failed);
            }
        });
    }

    private void openSettings(final String[] permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mActivity.getPackageName(), null));
        mStartForResult.startActivityForResult(intent, new StartForResult.OnActivityResultCallback() {
            @Override
            public void onCallback(StartForResult.ActivityResult result) {
                complete(allGranted(permissions) ? PageStepResult.Success : PageStepResult.Failed);
            }
        });
    }

    private void showDialog(CharSequence message, Runnable positive) {
        LogUtils.d("PageStep", "show permission dialog");
        boolean horizontal = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        AddxDialogs.permissionRequestDialog(mActivity, message.toString(), mTitleMessage.toString(), positive,
                new Runnable() {
                    @Override
                    public void run() {
                        complete(PageStepResult.Failed);
                    }
                }, horizontal).show();
    }
}
