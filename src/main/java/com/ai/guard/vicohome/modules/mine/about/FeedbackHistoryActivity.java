/*
 * Lists the user's support requests from ZenDeskRequestManager and lets the user start a new one.
 * load runs on every onResume and on each pull to refresh. Its callback stops the refresh spinner,
 * then either shows a failure toast or replaces the whole list with one FeedbackHistoryModel per
 * request and redraws it. The subscription of each load goes into one CompositeSubscription, which
 * is cleared when the activity is destroyed.
 */
package com.ai.guard.vicohome.modules.mine.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.zendesk.ZenDeskRequestManager;
import com.ai.addxbind.devicebind.ui.SelectionQuestionActivity;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import zendesk.support.Request;

/**
 * The user's support requests (feedback) from the cloud, newest first, each with its first comment; pulling
 * down reloads. The add button starts a new request through the question picker. Opened with
 * fromSubmit = true right after a request was sent: back then returns to the Mine tab.
 */
public class FeedbackHistoryActivity extends BaseToolBarActivity {
    /**
     * Boolean extra read by onBackPressed; an absent extra means false.
     */
    private static final String EXTRA_FROM_SUBMIT = "EXTRA_FROM_SUBMIT";

    /**
     * The adapter reads this same list, so load only clears and refills it in place and then
     * notifies the adapter.
     */
    private final List<FeedbackHistoryModel> mData = new ArrayList<>();
    private FeedbackHistoryAdapter mAdapter;
    private CustomerRecycleView mListView;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public static void toFeedbackHistoryActivity(Context context, Boolean fromSubmit) {
        Intent intent = new Intent(context, FeedbackHistoryActivity.class);
        // A null Boolean is stored as false, so the extra never has to be unboxed from null.
        intent.putExtra(EXTRA_FROM_SUBMIT, fromSubmit != null && fromSubmit);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_history;
    }

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.feedback);
    }

    @Override
    protected void initView() {
        super.initView();
        mListView = findViewById(R.id.crv_feed_back_list);
        // Only pulling down from the top refreshes; nothing loads more at the end of the list.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        RecyclerView recyclerView = mListView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FeedbackHistoryAdapter(R.layout.item_feedback_history, mData);
        recyclerView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(refreshView -> load());
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        findViewById(R.id.fab_add).setOnClickListener(v ->
                SelectionQuestionActivity.toSelectionQuestionActivity(this, "HISTORY"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also refreshes the list when the user comes back from the question picker
        // after creating a request.
        load();
    }

    private void load() {
        final ZenDeskRequestManager manager = ZenDeskRequestManager.getInstance();
        addSubscription(manager.loadRequests(requests -> {
            // The spinner stops first, on both success and failure.
            mListView.onRefreshComplete();
            // A null list means the load failed; the rows already on screen stay.
            if (requests == null) {
                ToastUtils.showShort(R.string.failed_to_get_information_and_try);
                return;
            }
            mData.clear();
            for (Request request : requests) {
                // getComments returns the comments directly for each request, so each row is built
                // with its comments already attached.
                mData.add(new FeedbackHistoryModel(request, manager.getComments(request)));
            }
            mAdapter.notifyDataSetChanged();
        }));
    }

    private void addSubscription(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes any load still pending once the activity's views are gone.
        mSubscriptions.clear();
    }

    @Override
    public void onBackPressed() {
        // After a submit, back goes to the Mine tab of the home screen instead of the screen
        // underneath, then closes this one.
        if (getIntent().getBooleanExtra(EXTRA_FROM_SUBMIT, false)) {
            HomeActivity.Companion.jumpAndSelectIndex(this, HomeActivity.INDEX_MINE);
            finish();
            return;
        }
        super.onBackPressed();
    }
}
