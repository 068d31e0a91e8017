// The app's result helper: a headless fragment added to
// the activity starts activities and requests permissions, and hands each result to the callback
// given with the request instead of to the activity's onActivityResult.
package com.belvovia.common;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Every instance made for the same activity shares one ResultFragment, found by its tag. Requests
 * go from here to the fragment, the system delivers their results to the fragment, and the
 * fragment looks up the callback by request code.
 */
public class StartForResult {
    /**
     * Used as the fragment's tag, not for logging.
     */
    private static final String TAG = "StartForResult";

    public interface OnActivityResultCallback {
        void onCallback(ActivityResult result);
    }

    public interface OnPermissionResultCallback {
        void onCallback(List<PermissionResult> results);
    }

    /**
     * Holds what the started activity returned; data may be null when no result intent was set.
     */
    public static class ActivityResult {
        private final int resultCode;
        private final Intent data;

        public ActivityResult(int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }

        public int getResultCode() {
            return resultCode;
        }

        public Intent getData() {
            return data;
        }
    }

    public static class PermissionResult {
        private final String name;
        private final boolean granted;

        public PermissionResult(String name, boolean granted) {
            this.name = name;
            this.granted = granted;
        }

        public String getName() {
            return name;
        }

        public boolean isGranted() {
            return granted;
        }
    }

    private final Activity mActivity;
    private final ResultFragment mFragment;

    private StartForResult(Activity activity) {
        mActivity = activity;
        // Finding or adding the fragment here means it is attached before any request can be made
        // through this instance.
        mFragment = findOrAddFragment(activity);
    }

    public static StartForResult newInstance(Activity activity) {
        return new StartForResult(activity);
    }

    private static ResultFragment findOrAddFragment(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        Fragment found = fm.findFragmentByTag(TAG);
        if (found instanceof ResultFragment) {
            return (ResultFragment) found;
        }
        ResultFragment fragment = new ResultFragment();
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state. executePendingTransactions carries it out at once, so a second newInstance call
        // finds the fragment by tag instead of adding another.
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        fm.executePendingTransactions();
        return fragment;
    }

    public void startActivityForResult(Intent intent, OnActivityResultCallback callback) {
        mFragment.start(intent, callback);
    }

    /**
     * Asks for the permissions not yet granted. The callback gets one result per permission, in
     * the order given; below Android 6 permissions are granted at install, so it is called at once.
     */
    public void requestPermissions(String[] permissions, OnPermissionResultCallback callback) {
        // Example: for [CAMERA, RECORD_AUDIO] with only CAMERA granted, missing is [RECORD_AUDIO].
        // The system is asked about that one alone, yet the callback later gets two results in the
        // original order.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        // In these cases the callback runs synchronously, before this method returns.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onCallback(currentResults(permissions));
            return;
        }
        mFragment.request(permissions, missing.toArray(new String[0]), callback);
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * One entry per input, in input order, with duplicates included.
     */
    private List<PermissionResult> currentResults(String[] permissions) {
        List<PermissionResult> results = new ArrayList<>();
        for (String permission : permissions) {
            results.add(new PermissionResult(permission, isGranted(permission)));
        }
        return results;
    }

    /**
     * Kept public with a no-arg constructor so the system can recreate it.
     */
    public static class ResultFragment extends Fragment {
        /**
         * Callbacks live only in these in-memory maps keyed by request code. A fragment recreated
         * by the system therefore starts empty, and any result that then arrives finds no callback
         * and is dropped.
         */
        private final SparseArray<OnActivityResultCallback> mActivityCallbacks = new SparseArray<>();
        private final SparseArray<OnPermissionResultCallback> mPermissionCallbacks = new SparseArray<>();
        private final SparseArray<String[]> mRequestedPermissions = new SparseArray<>();
        private int mNextRequestCode = 1;

        // Codes stay within 16 bits and never 0.
        private int nextRequestCode() {
            int code = mNextRequestCode;
            // After 0xFFFF (65535) is handed out, the next code is 1 again; start and request
            // share this counter.
            mNextRequestCode = mNextRequestCode >= 0xFFFF ? 1 : mNextRequestCode + 1;
            return code;
        }

        void start(Intent intent, OnActivityResultCallback callback) {
            int code = nextRequestCode();
            // Registered before the launch so the callback is in place when the result comes back.
            mActivityCallbacks.put(code, callback);
            startActivityForResult(intent, code);
        }

        void request(String[] all, String[] missing, OnPermissionResultCallback callback) {
            int code = nextRequestCode();
            mPermissionCallbacks.put(code, callback);
            // Only missing goes to the system; all is kept for the reply.
            mRequestedPermissions.put(code, all);
            requestPermissions(missing, code);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            OnActivityResultCallback callback = mActivityCallbacks.get(requestCode);
            // Removed on first delivery, so each callback runs at most once; an unknown code is
            // ignored.
            mActivityCallbacks.remove(requestCode);
            if (callback != null) {
                callback.onCallback(new ActivityResult(resultCode, data));
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            OnPermissionResultCallback callback = mPermissionCallbacks.get(requestCode);
            String[] all = mRequestedPermissions.get(requestCode);
            mPermissionCallbacks.remove(requestCode);
            mRequestedPermissions.remove(requestCode);
            if (callback == null || all == null) {
                return;
            }
            // Results cover every permission asked for, including those granted before the request.
            List<PermissionResult> results = new ArrayList<>();
            for (String permission : all) {
                // grantResults is not read: each permission is checked again, and with the
                // fragment detached every one is reported as not granted.
                boolean granted = getActivity() != null && ContextCompat.checkSelfPermission(getActivity(), permission)
                        == PackageManager.PERMISSION_GRANTED;
                results.add(new PermissionResult(permission, granted));
            }
            callback.onCallback(results);
        }
    }
}
