// Handles a "share request" push while the app is in front: fetches the pending requests to share the
// user's devices and asks about them one after another (HandlerShareRequestDialog) on the given activity.
package com.ai.addxsettings.utils;

import android.app.Activity;

import com.ai.addx.model.response.AllSharedRequestResponse;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;
import com.ai.addxsettings.view.HandlerShareRequestDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class PushHandlerUtils {
    /** True while requests are being asked about, so a second push doesn't open them twice. */
    private static boolean sShowing;
    /** The activity the requests are being asked about on. */
    private static WeakReference<Activity> sActivity;

    private PushHandlerUtils() {
    }

    public static void getAllShareRequest(final Activity activity) {
        Activity current = sActivity == null ? null : sActivity.get();
        if (activity == null || (sShowing && current != null && !current.isFinishing() && !current.isDestroyed())) {
            return;
        }
        sShowing = true;
        sActivity = new WeakReference<>(activity);
        ApiClient.getInstance().getAllShareRequest(new HttpSubscriber<AllSharedRequestResponse>() {
            @Override
            public void doOnNext(AllSharedRequestResponse response) {
                List<AllSharedRequestResponse.DataBean.ListBean> requests = new ArrayList<>();
                if (response.getResult() >= 0 && response.getData() != null && response.getData().getList() != null) {
                    requests.addAll(response.getData().getList());
                }
                showNext(activity, requests);
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
                clearShowing(activity);
            }
        });
    }

    private static void showNext(final Activity activity, final List<AllSharedRequestResponse.DataBean.ListBean> requests) {
        if (requests.isEmpty() || activity.isFinishing() || activity.isDestroyed()) {
            clearShowing(activity);
            return;
        }
        HandlerShareRequestDialog dialog = new HandlerShareRequestDialog(activity, requests.remove(0));
        dialog.setOnHandledListener(() -> showNext(activity, requests));
        dialog.show();
    }

    private static void clearShowing(Activity activity) {
        if (sActivity != null && sActivity.get() == activity) {
            sShowing = false;
        }
    }
}
