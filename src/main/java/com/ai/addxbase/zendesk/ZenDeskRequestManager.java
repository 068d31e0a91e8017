// The signed-in user's support requests (feedback tickets). They are kept by the app's cloud service
// (support/requests lists them, support/createRequest files one); there is no Zendesk server. The
// last list loaded is remembered, so hasRequestHistory() can answer at once. Requests are handed out
// as the Zendesk Support values (Request, CommentsResponse) the screens show; a request's
// description is its first comment, written by the user.
package com.ai.addxbase.zendesk;

import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.request.SupportRequestEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addxbase.AccountManager;
import com.ai.addxbind.devicebind.entity.SupportRequestsResponse;
import com.ai.addxnet.ApiClient;
import com.belvovia.common.rxjava.BaseSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import zendesk.support.Attachment;
import zendesk.support.CommentResponse;
import zendesk.support.CommentsResponse;
import zendesk.support.Request;
import zendesk.support.User;

public final class ZenDeskRequestManager {

    /** Told the user's requests (newest first), or null when they could not be loaded. */
    public interface RequestsCallback {
        void onRequests(List<Request> requests);
    }

    private static volatile ZenDeskRequestManager sInstance;
    /** The last list loaded for the account with this user id. */
    private List<Request> mRequests = Collections.emptyList();
    private int mUserId = -1;

    private ZenDeskRequestManager() {
    }

    public static ZenDeskRequestManager getInstance() {
        if (sInstance == null) {
            synchronized (ZenDeskRequestManager.class) {
                if (sInstance == null) {
                    sInstance = new ZenDeskRequestManager();
                }
            }
        }
        return sInstance;
    }

    /** True when the last list loaded for the signed-in user held at least one request. */
    public synchronized boolean hasRequestHistory() {
        return mUserId == AccountManager.getInstance().getUserId() && !mRequests.isEmpty();
    }

    /** Remembers the signed-in user's requests (as loaded by whoever asked the cloud for them). */
    public synchronized void updateRequests(List<Request> requests) {
        mUserId = AccountManager.getInstance().getUserId();
        mRequests = requests == null ? Collections.<Request>emptyList() : new ArrayList<>(requests);
    }

    /** The requests of the last list loaded for the signed-in user. */
    public synchronized List<Request> getRequests() {
        if (mUserId != AccountManager.getInstance().getUserId()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(mRequests);
    }

    /** Loads the user's requests from the cloud; the callback runs on the main thread. */
    public Subscription loadRequests(final RequestsCallback callback) {
        return ApiClient.getInstance().listSupportRequests(new BaseEntry())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SupportRequestsResponse>() {
                    @Override
                    public void doOnNext(SupportRequestsResponse response) {
                        if (response.getResult() < 0) {
                            callback.onRequests(null);
                            return;
                        }
                        List<Request> requests = new ArrayList<>();
                        if (response.getData() != null && response.getData().getList() != null) {
                            for (SupportRequestsResponse.Item item : response.getData().getList()) {
                                requests.add(new Request(item.getId(), item.getSubject(), item.getDescription(),
                                        new Date(item.getCreatedAt())));
                            }
                        }
                        Collections.sort(requests, (a, b) -> b.getCreatedAt().compareTo(a.getCreatedAt()));
                        updateRequests(requests);
                        callback.onRequests(requests);
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        callback.onRequests(null);
                    }
                });
    }

    /** The comments of a request with their authors: its description, written by the user. */
    public CommentsResponse getComments(Request request) {
        List<CommentResponse> comments = new ArrayList<>();
        List<User> users = new ArrayList<>();
        if (request.getDescription() != null && !request.getDescription().isEmpty()) {
            long authorId = AccountManager.getInstance().getUserId();
            comments.add(new CommentResponse(request.getDescription(), Collections.<Attachment>emptyList(), authorId,
                    request.getCreatedAt()));
            users.add(new User(authorId, null, false));
        }
        return new CommentsResponse(comments, users);
    }

    /** Files a new request of the signed-in user; the answer goes to subscriber on the main thread. */
    public Subscription createRequest(String subject, String description, Subscriber<? super BaseResponse> subscriber) {
        return ApiClient.getInstance().createSupportRequest(new SupportRequestEntry(subject, description), subscriber);
    }
}
