// The user's support (feedback) side: the support identity, which is the signed-in account
// (initSuccess once it is set up), the user's support requests from the cloud (support/requests)
// as Zendesk requests, and whether support has replied to one since the user read it (the red
// point of the menu, also kept under KEY_ZEN_DESK_RED_POINT_VISIABLE).
package com.ai.addxbind.devicebind.viewmodel;

import android.app.Application;
import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.ai.addx.model.UserBean;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxbind.devicebind.entity.SupportRequestsResponse;
import com.ai.addxbase.zendesk.ZenDeskRequestManager;
import com.ai.addxnet.ApiClient;
import com.belvovia.common.rxjava.BaseSubscriber;
import com.belvovia.common.utils.SPUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import zendesk.support.Request;

public class ZenDeskViewModel extends RxViewModel {
    private static final String KEY_RED_POINT = "KEY_ZEN_DESK_RED_POINT_VISIABLE";

    /** The support identity is set up for the signed-in account. */
    public static boolean initSuccess = false;

    /** What the identity was asked for. */
    public enum Type {
        FEEDBACK, HELP_CENTER, INIT_ONLY
    }

    public enum State {
        GET_INDETITY_FAILED, INITED
    }

    public final MutableLiveData<Pair<Type, State>> identityLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hasNewReplayLiveData = new MutableLiveData<>();
    /** The user's support requests, or null when they could not be loaded. */
    public final MutableLiveData<List<Request>> feedbackLiveData = new MutableLiveData<>();

    public ZenDeskViewModel(@NonNull Application application) {
        super(application);
    }

    /** Sets up the support identity of the signed-in account; the outcome goes to identityLiveData with type. */
    public void getIdentity(Type type) {
        UserBean user = AccountManager.getInstance().getUser();
        if (AccountManager.getInstance().isLogin() && user != null) {
            initSuccess = true;
            identityLiveData.setValue(new Pair<>(type, State.INITED));
        } else {
            initSuccess = false;
            identityLiveData.setValue(new Pair<>(type, State.GET_INDETITY_FAILED));
        }
    }

    /** Loads the user's support requests into feedbackLiveData. */
    public void getFeedbackHistory(Context context) {
        load(true);
    }

    /** Finds out whether support replied to one of the user's requests (hasNewReplayLiveData). */
    public void hasNewReplay() {
        load(false);
    }

    private void load(final boolean history) {
        addSubscription(ApiClient.getInstance().listSupportRequests(new BaseEntry())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SupportRequestsResponse>() {
                    @Override
                    public void doOnNext(SupportRequestsResponse response) {
                        if (response.getResult() < 0) {
                            if (history) {
                                feedbackLiveData.setValue(null);
                            }
                            return;
                        }
                        List<Request> requests = new ArrayList<>();
                        boolean newReply = false;
                        if (response.getData() != null && response.getData().getList() != null) {
                            for (SupportRequestsResponse.Item item : response.getData().getList()) {
                                requests.add(new Request(item.getId(), item.getSubject(), item.getDescription(),
                                        new Date(item.getCreatedAt())));
                                newReply |= item.isNewReply();
                            }
                        }
                        ZenDeskRequestManager.getInstance().updateRequests(requests);
                        SPUtils.getInstance(getApplication()).put(KEY_RED_POINT, newReply);
                        hasNewReplayLiveData.setValue(newReply);
                        if (history) {
                            feedbackLiveData.setValue(requests);
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        if (history) {
                            feedbackLiveData.setValue(null);
                        }
                    }
                }));
    }
}
