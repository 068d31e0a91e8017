/*
 * Plays the recordings of one library event in a horizontally paged viewer, with a list of related
 * clips under each page and a bottom bar for downloading, sharing, deleting and marking the
 * selected clips. doBeforeSetContentView picks the mode: a single event named in a notification
 * intent, or the record list shared by LibraryFragment. onCreate then calls initLoad, which queues
 * fetches for the next, current and previous pages; moreLoad runs them one at a time and parks the
 * results in LibraryEventCache, and initData followed by initCur builds the pages and fills them
 * from that cache. Swiping past halfway calls next and more to fetch a neighbour's clips.
 * Throughout, records, list and currentposition index the same pages in parallel.
 */
package com.ai.guard.vicohome.modules.library;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvovia.common.steps.PageStep;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.SharePrefsUtils;
import com.belvovia.common.utils.ShareUtils;
import com.belvovia.common.utils.SizeUtils;
import com.belvovia.common.utils.StringUtils;
import com.ai.addx.model.RecordBean;
import com.ai.addx.model.request.DeleteRecordEntry;
import com.ai.addx.model.request.DeleteRecordResponse;
import com.ai.addx.model.request.FilterEntry;
import com.ai.addx.model.request.SetMarkEntry;
import com.ai.addx.model.request.SetReadStatueEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.FilterResponse;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.GlobalSwap;
import com.ai.addxbase.LanguageUtils;
import com.ai.addxbase.OrientationSensorListener;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.permission.PermissionPageStep;
import com.ai.addxbase.util.TimeUtils;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;
import com.ai.addxnet.ProgressSubscriber;
import com.ai.addxvideo.track.other.TrackManager;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.modules.library.download.AddxVideoNoUiDownloadControl;
import com.ai.guard.vicohome.modules.library.download.LibraryDownloadHelper;
import com.ai.guard.vicohome.modules.library.download.LibraryDownloadQueueController;
import com.ai.guard.vicohome.notification.NotifyClickActivity;
import com.ai.guard.vicohome.utils.AppUtils;
import com.ai.guard.vicohome.utils.JumpUtils;
import com.ai.guard.vicohome.utils.UriUtils;
import com.ai.guard.vicohome.utils.Utils;
import com.ai.guard.vicohome.weiget.dialog.ShareLoadingDialog;
import com.ai.guard.vicohome.weiget.view.CustomerLoadMoreView;
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView;
import com.ai.guard.vicohome.weiget.view.LibraryCustomViewPager;
import com.ai.guard.vicohome.weiget.view.WrapContentLinearLayoutManager;
import com.ai.guard.vicohome.weiget.view.videoview.VideoPlayer;
import com.base.resmodule.view.MyToolBar;
import com.blankj.rxbus.RxBus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYSimpleMediaListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the click listener interfaces itself so that the bottom bar buttons and every inner
 * clip adapter send their clicks back to onClick, onItemClick and onItemChildClick.
 */
public class LibraryEventPlayActivity extends BaseToolBarActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Custom pager; its paging is switched off with setPagingEnabled(false) while selection mode
     * is active, so the selection stays on one page.
     */
    private LibraryCustomViewPager viewPager;

    /**
     * Queue of neighbour pages waiting for their clip lists. next appends to it, and more takes
     * the head and removes it only after a successful response.
     */
    public List<index> filterEntryList = new ArrayList<index>();
    /**
     * Kept in a field so that showing the dialog again first dismisses the old one, and so the
     * callbacks in doAlarm can close it.
     */
    private CommonCornerDialog alarmDialog;

    /**
     * Staging buffer for the previous page's clips while moreLoad runs. It is copied into
     * LibraryEventCache and cleared when the last response arrives.
     */
    List<RecordBean> left = new ArrayList<>();

    /**
     * Static hand-off between moreLoad, which fills it, and initData and initCur, which read it
     * once the pages exist. dismiss() empties it afterwards, and because moreLoad only ever
     * appends with addAll, that emptying is what keeps the next load from mixing in old clips.
     */
    private static class LibraryEventCache {
        private static List<RecordBean> left = new ArrayList<>();

        private static List<RecordBean> mid = new ArrayList<>();

        private static List<RecordBean> right = new ArrayList<>();

        public static List<RecordBean> getLeft() {
            return left;
        }

        public static List<RecordBean> getMid() {
            return mid;
        }

        public static List<RecordBean> getRight() {
            return right;
        }

        /**
         * Empties all three lists. Called from dismiss() once initCur has handed the lists to the
         * page adapters.
         */
        public static void release() {
            left.clear();
            mid.clear();
            right.clear();
        }
    }

    /**
     * Staging buffers for the current and next page, filled by moreLoad in the same way as left.
     */
    List<RecordBean> mid = new ArrayList<>();
    List<RecordBean> right = new ArrayList<>();
    /**
     * Set from the EXTRA_NOTIFICATION_START_ACTIVITY extra. When true, the screen shows one event
     * named by VIDEO_EVENT and records starts empty; when false, records comes from
     * LibraryFragment's cache and the page starts at EXTRA_POSITION_IN_ARRAY.
     */
    private boolean startByNotification;

    /**
     * Read from EXTRA_NOTIFICATION_DO_ALARM. In notification mode initData passes it to
     * showAlarmDialog, which shows the dialog only when it is true.
     */
    private boolean doAlarm;

    /**
     * Setup order matters: initTool and initPlayerPager create the views and the shared
     * videoOptionBuilder, which initLoad's asynchronous chain later uses in initData. initLoad in
     * turn needs records and currentposition, which doBeforeSetContentView has already set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If finish() has already been requested, for example after the missing VIDEO_EVENT
        // branch, no views are wired and no requests are started.
        if (isFinishing()) {
            return;
        }
        initTool();
        initPlayerPager();
        initLoad();
        setScreenOriListener();
        Bundle bundle = getIntent().getExtras();
        // Bundle.getBoolean returns false when the key is absent, so the alarm dialog stays off
        // unless the intent asks for it.
        doAlarm = bundle.getBoolean("EXTRA_NOTIFICATION_DO_ALARM");
    }

    /**
     * Decides the mode and seeds records and currentposition before the layout is inflated,
     * because initLoad reads both of them straight away.
     */
    @Override
    protected void doBeforeSetContentView(Bundle savedInstanceState) {
        super.doBeforeSetContentView(savedInstanceState);
        Bundle bundle = getIntent().getExtras();

        startByNotification = bundle.getBoolean("EXTRA_NOTIFICATION_START_ACTIVITY", false);

        // Notification mode always starts at page 0 with an empty record list. That page's record
        // is supplied later by initData from the first entry of the fetched mid list.
        if (startByNotification) {
            currentposition = 0;
            videoEvent = (String) bundle.getSerializable("VIDEO_EVENT");
            // With no event id there is nothing to fetch, so the screen shows a toast and closes.
            if (videoEvent == null) {
                ToastUtils.showShort(R.string.video_duration);
                finish();
                return;
            }
            currentposition = 0;
            records = new ArrayList();
        } else {
            // Library mode reuses the list that LibraryFragment already holds and opens on the
            // tapped position, defaulting to 0.
            records = LibraryFragment.LibraryRecordCache.getRecords();
            currentposition = getIntent().getExtras().getInt("EXTRA_POSITION_IN_ARRAY", 0);
        }
        Log.i(TAG, records.size() + "recordsSize");
        Log.i(TAG, currentposition + "current");
    }

    /**
     * Builds the fetch list in the order next, current, previous. moreLoad depends on this order,
     * because it routes each response by how many entries remain. For example, at position 2 of 5
     * records the list is [3, 2, 1]; at position 0 it is [1, 0]; on the last position 4 it is [4,
     * 3]; and in notification mode it is just [0 with videoEvent].
     */
    private void initLoad() {
        // In library mode an empty list leaves no page to show, so the screen closes.
        if (!startByNotification && records.isEmpty()) {
            finish();
            return;
        }
        // Filter passed by the library screen. buildPlayerIntent does not add one, so in
        // notification mode it is null; next() then stops right after autoplay, and moreLoad
        // builds a fresh FilterEntry.
        filterEntry = (FilterEntry) getIntent().getExtras().getSerializable("filterEntry");
        List<index> list = new ArrayList<>();
        // A next page exists only when currentposition is not the last index.
        if (currentposition < records.size() - 1) {
            list.add(new index(currentposition + 1, records.get(currentposition + 1).getVideoEvent()));
        }
        // Opened from the library the current page uses its own record's event. In notification
        // mode index 0 uses videoEvent read from the intent.
        if (!startByNotification) {
            if (records.size() > currentposition) {
                list.add(new index(currentposition, records.get(currentposition).getVideoEvent()));
            }
        } else {
            list.add(new index(0, videoEvent));
        }

        // A previous page exists only past index 0. The inner size check also covers a record list
        // shorter than the position.
        if (currentposition > 0) {
            if (records.size() > currentposition - 1) {
                list.add(new index(currentposition - 1, records.get(currentposition - 1).getVideoEvent()));
            }
        }
        moreLoad(list, currentposition);

        for (int i = 0; i < list.size(); i++) {
            Log.i(TAG, list.get(i).getId() + "item");
        }
        Log.i(TAG, currentposition + "current");
        // The loading dialog stays up until initCur calls dismiss(), or until moreLoad closes it
        // on an error or an empty final result.
        showLoadingDialog();
    }

    /**
     * Runs from moreLoad's last response, once LibraryEventCache has been filled. It inflates one
     * page per record, so page i in list always shows records[i].
     */
    private void initData() {
        Log.i(TAG, records.size() + "initdata");
        // Notification mode rebuilds from scratch: it clears the pager and pages, then makes the
        // first fetched clip the only record. moreLoad finishes early when that fetch comes back
        // empty, so mid has at least one entry here.
        if (startByNotification) {
            viewPager.setAdapter(null);
            list.clear();
            records.clear();
            records.add((RecordBean) LibraryEventCache.getMid().get(0));
            showAlarmDialog();
        }
        if (records.isEmpty()) {
            return;
        }
        // For each record the page gets its inner clip list (initially just that record), its
        // cover image and the player options. The page is then appended to list, which keeps page
        // and record indexes aligned.
        for (int i = 0; i < records.size(); i++) {
            View view = null;
            try {
                view = View.inflate(getActivity(), R.layout.item_library_play, null);
            } catch (Exception e) {

            }
            CustomerRecycleView recyclerView = view.findViewById(R.id.item_library_morevideo);
            recyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
            initRecy(recyclerView, i);
            final VideoPlayer videoPlayer = view.findViewById(R.id.video_player);
            videoPlayer.loadCoverImage(records.get(i).getImageUrl(), R.mipmap.video_blue);
            String videoUrl = records.get(i).getVideoUrl();
            final int finalI = i;

            if (i >= records.size()) {
                return;
            }

            // One builder is shared by every page and by onitem, and build(videoPlayer) applies
            // its current settings to the given player. The play tag and play position use
            // currentposition rather than i, so every page built in this loop receives the same
            // tag and position.
            videoOptionBuilder
                    .setUrl(videoUrl)
                    .setVideoTitle(records.get(i).getDeviceName())
                    .setIsTouchWigetFull(false)
                    .setDismissControlTime(5000)
                    .setCacheWithPlay(false)
                    .setIsTouchWiget(false)
                    .setRotateViewAuto(true)
                    .setStartAfterPrepared(true)
                    .setPlayTag(TAG + "-" + currentposition)
                    .setShowFullAnimation(false)
                    .setEnlargeImageRes(R.mipmap.full_screen)
                    .setShrinkImageRes(R.mipmap.scale_srceen)
                    .setLockLand(true)
                    .setNeedShowWifiTip(false)
                    .setPlayPosition(currentposition)
                    .setVideoAllCallBack(new GSYSampleCallBack() {
                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            boolean fullscreen = videoPlayer.isIfCurrentIsFullscreen();
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);

                        }

                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            super.onEnterFullscreen(url, objects);
                            // Puts the first callback argument, cast to String, on the fullscreen
                            // player's title view.
                            videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                        }

                        // Takes the third callback argument as the error text when there are at
                        // least three; a failed cast is caught and leaves it null. The failure is
                        // then reported for this page's record through the captured finalI.
                        @Override
                        public void onPlayError(String url, Object... objects) {
                            super.onPlayError(url, objects);
                            String errorMsg = null;
                            if (objects.length >= 3) {
                                try {
                                    errorMsg = (String) objects[2];
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            reportPlayResultEvent(false, records.get(finalI), errorMsg);
                        }

                        @Override
                        public void onVideoPlaying() {
                            super.onVideoPlaying();
                        }
                    }).build(videoPlayer);
            // The back button is hidden, and the fullscreen button opens the window fullscreen
            // through resolveFullBtn.
            videoPlayer.getBackButton().setVisibility(View.GONE);
            videoPlayer.getFullscreenButton().setOnClickListener(v -> resolveFullBtn(this, videoPlayer));

            list.add(view);
        }
        // The adapter is created only after all pages exist. initCur then fills the inner lists
        // and starts playback on the selected page.
        viewpageradapter = new LibraryViewPagerAdapter(list);
        viewPager.setAdapter(viewpageradapter);
        viewpageradapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentposition);
        initCur();
    }


    /**
     * Creates the shared option builder before initData can use it, and installs the listener that
     * fetches neighbour clips and marks records as read while the user swipes.
     */
    private void initPlayerPager() {
        viewPager = findViewById(R.id.vp_player);
        videoOptionBuilder = new GSYVideoOptionBuilder();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset of 0 means the pager has settled, so only a partly scrolled page is
                // handled. isShow limits this to one trigger per gesture until clear() resets it.
                // For example, a first callback at 0.7 shows the left hint on the page to the
                // right and calls next(currentposition, 0); later callbacks at 0.3 are ignored
                // because isShow is already true.
                if (positionOffset > 1 || positionOffset == 0) {

                } else {
                    if (0.5 < positionOffset && !isShow) {
                        isShow = true;
                        // position is the page on the left of the scroll, so position + 1 is the
                        // page coming in from the right.
                        list.get(position + 1).findViewById(R.id.item_library_left).setAlpha(1);
                        Log.i("TAGG", "1111");
                        next(currentposition, 0);
                    }
                    if (0.5 > positionOffset && !isShow) {
                        isShow = true;
                        list.get(position).findViewById(R.id.item_library_right).setAlpha(1);
                        Log.i("TAGG", "22222");
                        next(currentposition, 1);
                    }
                }

            }

            // Keeps currentposition in step with the pager, hides any swipe hints and reports the
            // newly shown record as read.
            @Override
            public void onPageSelected(int position) {
                currentposition = position;
                if (isShow) {
                    clear();
                }
                if (records.size() > position) {
                    if (records.get(position) != null) {
                        updateReadStatueToServer(records.get(position));
                    }
                }

                // True only while the last record is showing, for example at position 4 of 5
                // records.
                isLastPage = (position == (records.size() - 1));
            }


            // State 1 is ViewPager.SCROLL_STATE_DRAGGING. Any other state, idle or settling, hides
            // the hints that onPageScrolled revealed.
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != 1) {
                    if (isShow) {
                        clear();
                    }
                }

            }
        });
    }


    /**
     * Resets the one-per-gesture flag and hides both hint overlays on the current page and on each
     * neighbour that exists. The bounds checks skip the missing neighbour on the first and last
     * pages.
     */
    private void clear() {
        isShow = false;
        list.get(currentposition).findViewById(R.id.item_library_right).setAlpha(0);
        list.get(currentposition).findViewById(R.id.item_library_left).setAlpha(0);
        if (currentposition != 0) {
            list.get(currentposition - 1).findViewById(R.id.item_library_right).setAlpha(0);
            list.get(currentposition - 1).findViewById(R.id.item_library_left).setAlpha(0);
        }
        if (currentposition < list.size() - 1) {
            list.get(currentposition + 1).findViewById(R.id.item_library_right).setAlpha(0);
            list.get(currentposition + 1).findViewById(R.id.item_library_left).setAlpha(0);
        }
    }

    /**
     * handlerIntent reloads the pages for the new intent. Afterwards the toolbar title comes from
     * the first record, but only when records is not empty.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handlerIntent(intent);
        if (checkList(records)) {
            return;
        }
        RecordBean bean = records.get(0);
        getMyToolBar().setTitle(bean.getDeviceName());
    }

    /**
     * True while selection mode is active. It is passed to LibraryDownloadHelper so the download
     * window can lay itself out around the bottom bar.
     */
    private boolean isManagerMode = false;

    /**
     * Starts playback on the current page first, whether or not a filter exists. It then updates
     * the toolbar for position and queues the neighbour that flag names: 1 queues position + 1 and
     * 0 queues position - 1. For example, next(3, 1) with 6 records queues index(4, event of
     * record 4). Both callers pass currentposition as position.
     */
    private void next(int position, int flag) {

        autoplay(currentposition);
        if (filterEntry == null) {
            return;
        }

        if (records.size() <= position) {
            return;
        }
        // Asks for rows 0 to 1000 of the event, the same range moreLoad uses.
        filterEntry.setFrom(0);
        filterEntry.setTo(1000);
        myToolBar.setTitle(records.get(position).getDeviceName());
        myToolBar.setSubText(time(records.get(position).getStartTime(), records.get(position).getEndTime()));
        //0加载左边 1 向右滑 加载右边
        if (flag == 1 && position < (records.size() - 1)) {
            filterEntryList.add(new index(position + 1, records.get(position + 1).getVideoEvent()));
        }
        if (flag == 0) {
            if (position >= 1) {
                filterEntryList.add(new index(position - 1, records.get(position - 1).getVideoEvent()));
            }
        }
        if (filterEntryList.size() > 0) {
            more(filterEntryList);
        }
    }


    private Subscription getRecordSub;


    /**
     * Drains filterEntryList one request at a time, cancelling any fetch still held in
     * getRecordSub first, since moreLoad shares that field. On success it fills the target page's
     * inner list, drops the head and recurses. On failure the head is left in the queue, so the
     * next call to more sends it again first.
     */
    private void more(final List<index> listob) {//滑动出现的加载filter
        if (getRecordSub != null) {
            getRecordSub.unsubscribe();
        }
        if (listob.size() == 0) {
            return;
        }
        filterEntry.setVideoEvent(listob.get(0).getVideo());
        getRecordSub = ApiClient.getInstance().getRecordByFilter(filterEntry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<FilterResponse>() {
                    @Override
                    public void doOnNext(FilterResponse filterResponse) {
                        // The entry's id is a record index, which is also the page index because
                        // initData builds one page per record.
                        CustomerRecycleView recyclerView = list.get(listob.get(0).getId()).findViewById(R.id.item_library_morevideo);
                        RvEventRecordAdapter adapter = (RvEventRecordAdapter) recyclerView.getRefreshableView().getAdapter();
                        adapter.getData().clear();
                        adapter.getData().addAll(filterResponse.getData().getList());
                        adapter.setNewData(filterResponse.getData().getList());
                        adapter.notifyDataSetChanged();
                        // Mode 1 is set only on lists filled by a swipe fetch. initRecy starts
                        // every list in mode 0.
                        adapter.setMode(1);
                        filterEntryList.remove(0);
                        more(filterEntryList);
                    }

                    @Override
                    public void doOnError(Throwable e) {
                    }

                    @Override
                    public boolean onNetworkException() {
                        return true;
                    }

                    @Override
                    public boolean onTimeOut() {
                        return true;
                    }
                });
    }


    /**
     * Sends a video-play analytics event. The duration is cast to int before "s" is appended, so
     * any fraction is dropped (12.8 becomes "12s"). The size is divided by 1024 in whole numbers,
     * so 2,500,000 bytes become "2441KB".
     */
    void reportPlayResultEvent(boolean ok, RecordBean bean, String msg) {

        HashMap<String, Object> segmentation = TrackManager.get().getSegmentation(TrackManager.EventPair.LIBRARY_VIDEOLIST_VIDEOPLAY);
        segmentation.put("result", ok);
        segmentation.put("error_msg", msg);
        segmentation.put("video_id", bean.getTraceId());
        segmentation.put("video_duration", (int) bean.getPeriod() + "s");
        segmentation.put("video_size", bean.getFileSize() / 1024 + "KB");
        TrackManager.get().reportEvent(segmentation);
    }


    /**
     * The player on the current page, or the one last started from onitem. The orientation
     * listener uses it to enter and leave fullscreen.
     */
    VideoPlayer mCurrentVideoPlayer;

    private void resolveFullBtn(Context context, StandardGSYVideoPlayer standardGSYVideoPlayer) {
        standardGSYVideoPlayer.startWindowFullscreen(context, true, true);
    }

    private int currentposition;
    private MyToolBar myToolBar;

    /**
     * Filter used by moreLoad. When the intent carried a filter it is the same object as
     * filterEntry, so the from, to and event values moreLoad sets also change filterEntry.
     */
    private FilterEntry eventfilterEntry; //存放点开查看视频的参数


    /**
     * The right button's text doubles as its state. "choose" enters selection mode and changes the
     * text to "select all"; "select all" ticks every clip and becomes "deselect all"; "deselect
     * all" clears them and goes back to "select all". The left button reads "cancel" during
     * selection and leaves selection mode; otherwise it navigates back.
     */
    @Override
    protected void initToolBar() {
        super.initToolBar();
        myToolBar = getMyToolBar();
        myToolBar.setTitle(getToolBarTitle())
                .setBgColor(Color.WHITE)
                .setLeftDrawable(R.mipmap.ic_arrow_black)
                .setRightShowDrawable(false)
                .setRightText(R.string.choose)
                .setOnRightClickListener(v -> {
                    // Both guards stop when the current position has no page yet, for example
                    // while the first load is still running.
                    if (list.size() == 0) {
                        return;
                    }
                    if (list.size() <= currentposition) {
                        return;
                    }
                    RvEventRecordAdapter adapter = ((RvEventRecordAdapter) ((CustomerRecycleView) list.get(currentposition).findViewById(R.id.item_library_morevideo)).getRefreshableView().getAdapter());
                    // The mode flag is set before the trace id check below, so it is already true
                    // even when that check stops the button from doing anything further.
                    isManagerMode = true;
                    if (LibraryDownloadHelper.getInstance().isShowing()) {
                        LibraryDownloadHelper.getInstance().relayoutDownloadWindow(LibraryEventPlayActivity.this, isManagerMode);
                    }
                    // When the first clip has no trace id the text does not change and selection
                    // does not start.
                    if (adapter.getData().get(0).getTraceId() == null) {
                        return;
                    }
                    String text = myToolBar.getRightTextView().getText().toString();
                    if (text.equals(getString(R.string.select_all))) {//全选
                        if (adapter != null) {
                            myToolBar.getRightTextView().setText(R.string.deselect_all);
                            for (RecordBean bean : adapter.getData()) {
                                bean.setSelect(true);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else if (getString(R.string.deselect_all).equals(text)) {//取消全选
                        myToolBar.getRightTextView().setText(R.string.select_all);
                        for (RecordBean bean : adapter.getData()) {
                            bean.setSelect(false);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (getString(R.string.choose).equals(text)) {//编辑
                        // Entering selection mode hides the download entry, shows the bottom bar,
                        // locks paging and turns the back arrow into a cancel label. A blank 60dp
                        // footer is added, at most once, so the list has extra room at its end
                        // while the bar is showing.
                        download.setVisibility(View.GONE);
                        bottomcl.setVisibility(View.VISIBLE);
                        myToolBar.setRightText(getString(R.string.select_all));
                        myToolBar.setLeftDrawable(null);
                        viewPager.setPagingEnabled(false);
                        myToolBar.setLeftText(R.string.cancel);
                        if (adapter.getFooterLayoutCount() == 0) {
                            View foot = new View(this);
                            foot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(60)));
                            adapter.addFooterView(foot);
                        }
                        adapter.setShowCheckbox(true);
                        adapter.notifyDataSetChanged();
                    }
                })
                .setOnLeftClickListener(v -> {
                    if (list.size() == 0) {
                        return;
                    }
                    if (list.size() <= currentposition) {
                        return;
                    }
                    String text = myToolBar.getLeftTextView().getText().toString();
                    if (getString(R.string.cancel).equals(text)) {//取消
                        if (currentposition > list.size() - 1) {
                            return;
                        }
                        RvEventRecordAdapter adapter = ((RvEventRecordAdapter) ((CustomerRecycleView) list.get(currentposition).findViewById(R.id.item_library_morevideo)).getRefreshableView().getAdapter());
                        exitselect(adapter);
                    } else {
                        // Outside selection mode, notification mode goes to the main screen with
                        // 1002 instead of finishing, while library mode reports the back click and
                        // closes.
                        if (startByNotification) {
                            JumpUtils.toMainWithoutRecreate(1002);
                        } else {
                            clickBackButton();
                            finish();
                        }
                    }
                });
        myToolBar.getTitleTextView().setTextColor(getResources().getColor(R.color.toolbar_title_color));
    }

    /**
     * Returns true when the back press has been used to leave window fullscreen, so onBackPressed
     * does not also close the activity.
     */
    private boolean onBack() {
        LogUtils.d(TAG, "library=========onBack====isFullState:" + GSYVideoManager.isFullState(this) + "====isPlaying:" + GSYVideoManager.instance().isPlaying());
        if (GSYVideoManager.isFullState(this)) {
            GSYVideoManager.backFromWindowFull(this);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs once the pages exist. It loads mid into the current page's list, right into the next
     * page and left into the previous page, sets the toolbar, starts playback and finally releases
     * the cache through dismiss().
     */
    private void initCur() {//初始化current数据
        LogUtils.i(TAG, LibraryEventCache.getMid().size() + "2!!!!");
        LogUtils.i(TAG, LibraryEventCache.getLeft().size() + "3!!!!");
        LogUtils.i(TAG, LibraryEventCache.getRight().size() + "4!!!!");
        if (currentposition < 0) {
            return;
        }
        LogUtils.d(TAG, currentposition + "currentposition");
        LogUtils.i(TAG, list.size() + "list.size");
        // With no page at currentposition nothing can be shown, so the screen closes.
        if (list.isEmpty() || list.size() <= currentposition) {
            finish();
            return;
        }
        RecyclerView rv = ((CustomerRecycleView) list.get(currentposition).findViewById(R.id.item_library_morevideo)).getRefreshableView();//item中的rv
        RvEventRecordAdapter adapter = (RvEventRecordAdapter) rv.getAdapter();
        exitselect(adapter);
        adapter.replaceData(LibraryEventCache.getMid());
        adapter.notifyDataSetChanged();
        myToolBar.setTitle(records.get(currentposition).getDeviceName());
        myToolBar.setSubText(time(records.get(currentposition).getStartTime(), records.get(currentposition).getEndTime()));
        // At position 0, setCurrentItem in initData does not change the page, so onPageSelected
        // never reports it. The read status is sent here instead.
        if (currentposition == 0) {
            updateReadStatueToServer(records.get(currentposition));
        }
        autoplay(currentposition);
        // A notification with a single page shows a subtitle spanning from the timestamp of mid's
        // last clip to that of its first clip. The neighbour lists do not apply, so the method
        // ends here.
        if (list.size() <= 1 && startByNotification) {
            myToolBar.setSubText(time(LibraryEventCache.getMid().get(LibraryEventCache.getMid().size() - 1).getTimestamp(), LibraryEventCache.getMid().get(0).getTimestamp()));
            dismiss();
            return;
        }
        // The right list is used only when a next page exists and its fetch returned clips. The
        // left list below follows the same rule for the previous page.
        if (currentposition + 1 < list.size() && !LibraryEventCache.getRight().isEmpty()) {
            RecyclerView rv1 = ((CustomerRecycleView) list.get(currentposition + 1).findViewById(R.id.item_library_morevideo)).getRefreshableView();//item中的rv
            RvEventRecordAdapter adapter1 = (RvEventRecordAdapter) rv1.getAdapter();
            adapter1.replaceData(LibraryEventCache.getRight());
            adapter1.notifyDataSetChanged();
        }

        if (currentposition > 0 && currentposition - 1 < list.size() && !LibraryEventCache.getLeft().isEmpty()) {
            RecyclerView rv2 = ((CustomerRecycleView) list.get(currentposition - 1).findViewById(R.id.item_library_morevideo)).getRefreshableView();//item中的rv
            RvEventRecordAdapter adapter2 = (RvEventRecordAdapter) rv2.getAdapter();
            adapter2.replaceData(LibraryEventCache.getLeft());
            adapter2.notifyDataSetChanged();
        }

        dismiss();
    }

    /**
     * Closes the loading dialog and empties LibraryEventCache, so the next moreLoad, which
     * appends, starts from empty lists.
     */
    private void dismiss() {
        dismissLoadingDialog();
        LibraryEventCache.release();
    }

    /**
     * The parameter shadows the field. It resumes and starts the player on that page and reports
     * the play, and does nothing when no such page exists.
     */
    private void autoplay(int currentposition) {
        if (!list.isEmpty() && list.size() > currentposition) {
            mCurrentVideoPlayer = list.get(currentposition).findViewById(R.id.video_player);
            mCurrentVideoPlayer.onVideoResume();
            mCurrentVideoPlayer.startPlayLogic();
            reportEvent("library_video_play");
        }
    }

    /**
     * Each page's inner list first holds only its own record, in mode 0, with row 0 marked as
     * playing. A drag starting while the load-more view reports its end view as gone replaces the
     * data with the full records list.
     */
    private void initRecy(CustomerRecycleView refreshView, int position) {//初始化recyclerview
        RecyclerView recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        RvEventRecordAdapter adapter1 = new RvEventRecordAdapter();
        List<RecordBean> records1 = new ArrayList<>();
        records1.add(records.get(position));
        adapter1.setMode(0);
        adapter1.isplay(0);
        adapter1.setNewData(records1);
        CustomerLoadMoreView loadMoreView = new CustomerLoadMoreView();
        adapter1.setLoadMoreView(loadMoreView);
        adapter1.setOnItemClickListener(LibraryEventPlayActivity.this);
        adapter1.setOnItemChildClickListener(LibraryEventPlayActivity.this);
        recyclerView.setAdapter(adapter1);
        adapter1.setUpFetchEnable(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && loadMoreView.isLoadEndMoreGone()) {
                    adapter1.setNewData(records);
                }
            }
        });
        refreshView.getLoadingLayoutProxy().setRefreshingLabel(null);
        refreshView.setOnRefreshListener(refreshView1 -> refreshRecordsWithoutAnim());
        adapter1.setShowCheckbox(false);
        adapter1.setEnableLoadMore(true);

    }

    private void refreshRecordsWithoutAnim() {

    }

    private TextView download;
    /**
     * Bottom action bar; exitselect hides it and selection mode shows it.
     */
    private ConstraintLayout bottomcl;
    private TextView tvShare;
    private TextView tvDelete;
    private TextView tvDownload;
    private TextView tvMark;

    /**
     * Binds the four bottom bar actions to onClick, which tells them apart by view id.
     */
    protected void initTool() {
        download = findViewById(R.id.tv_down_library);
        bottomcl = findViewById(R.id.cl_);
        tvShare = findViewById(R.id.tv_share);
        tvDelete = findViewById(R.id.tv_delete);
        tvDownload = findViewById(R.id.tv_download);
        tvMark = findViewById(R.id.tv_mark);

        tvDownload.setOnClickListener(this);
        tvMark.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvShare.setOnClickListener(this);
    }

    /**
     * Undoes selection mode: resets the toolbar, re-enables paging, hides the checkboxes, clears
     * every selection flag and removes the footer added when selection began.
     */
    private void exitselect(RvEventRecordAdapter adapter) {//退出编辑的recyclerview相关
        isManagerMode = false;
        download.setVisibility(View.GONE);
        bottomcl.setVisibility(View.GONE);
        myToolBar.setRightText(getString(R.string.choose));
        myToolBar.setLeftText("");
        myToolBar.setLeftDrawable(R.mipmap.ic_arrow_black);
        viewPager.setPagingEnabled(true);
        adapter.setShowCheckbox(false);

        for (RecordBean bean : adapter.getData()) {
            bean.setSelect(false);
            adapter.notifyDataSetChanged();
        }
        if (adapter.getFooterLayoutCount() != 0) {
            adapter.removeAllFooterView();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a label string from the clip's tags and opens the feedback screen for that clip. Each
     * matching tag adds its localized label wrapped in spaces, and pairs of spaces are then
     * collapsed. For example, labels P and Q give " P  Q ", which becomes " P Q ". The checks use
     * substring matching on the raw tag string.
     */
    private void feedback(List<RecordBean> recordBeans, int postion) {

        if (recordBeans == null || recordBeans.size() <= postion || recordBeans.get(postion) == null) {
            return;
        }
        RecordBean recordBean = recordBeans.get(postion);
        StringBuilder builder = new StringBuilder();
        String tag = recordBean.getTags();
        if (tag != null) {
            if (tag.contains("person")) {
                builder.append(" ");
                builder.append(getString(R.string.notification_detection_people));
                builder.append(" ");
            }
            if (tag.contains("package")) {
                builder.append(" ");
                builder.append(getString(R.string.package_tag));
                builder.append(" ");
            }
            if (tag.contains("pet")) {
                builder.append(" ");
                builder.append(getString(R.string.ai_pet));
                builder.append(" ");
            }
            if (tag.contains("vehicle")) {
                builder.append(" ");
                builder.append(getString(R.string.ai_car));
                builder.append(" ");
            }
        }
        tag = builder.toString().replaceAll(" {2}", " ");

        LibraryFeedBackActivity.Companion.start(this, recordBean.getTraceId(), recordBean.getImageUrl(), tag);
    }

    /**
     * A thumbnail tap plays the clip and a reply tap opens feedback. A checkbox tap flips the
     * clip's selected flag in place; the bottom bar actions read that flag later.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.item_thumb) {
            onitem(adapter, position);
        } else if (id == R.id.question_reply) {
            feedback(adapter.getData(), position);
        } else if (id == com.btw.shenmou.R.id.cb_library_record) {
            List<RecordBean> records1 = adapter.getData();
            if (records1.get(position).isSelect()) {
                records1.get(position).setSelect(false);
            } else {
                records1.get(position).setSelect(true);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onitem(adapter, position);
    }

    /**
     * Tapping the row already marked as playing pauses or resumes the shared GSY player. Tapping
     * any other row marks it, rebuilds the current page's player with that clip and starts it.
     */
    private void onitem(BaseQuickAdapter adapter, int position) {
        RvEventRecordAdapter adapter1 = (RvEventRecordAdapter) adapter;
        if (adapter1.getIsPlay() == position) {
            if (GSYVideoManager.instance().isPlaying()) {
                // Pausing sets the marker to -1, so tapping the same row again takes the rebuild
                // branch rather than resume. The resume branch runs only when the marked row is
                // not playing.
                adapter1.isplay(-1);
                adapter1.notifyDataSetChanged();
                GSYVideoManager.onPause();
            } else {
                GSYVideoManager.onResume(false);
            }

        } else {
            adapter1.isplay(position);
            adapter1.notifyDataSetChanged();
            final VideoPlayer videoPlayer = list.get(currentposition).findViewById(R.id.video_player);
            mCurrentVideoPlayer = videoPlayer;
            videoPlayer.loadCoverImage(((RecordBean) adapter.getData().get(position)).getImageUrl(), R.mipmap.video_blue);
            videoOptionBuilder
                    .setUrl(((RecordBean) adapter.getData().get(position)).getVideoUrl())
                    .setVideoTitle(((RecordBean) adapter.getData().get(position)).getDeviceName())
                    .setIsTouchWigetFull(false)
                    .setDismissControlTime(5000)
                    .setCacheWithPlay(false)
                    .setIsTouchWiget(false)
                    .setRotateViewAuto(true)
                    .setStartAfterPrepared(true)
                    .setPlayTag(TAG + "-" + currentposition)
                    .setShowFullAnimation(false)
                    .setEnlargeImageRes(R.mipmap.full_screen)
                    .setShrinkImageRes(R.mipmap.scale_srceen)
                    .setLockLand(true)
                    .setNeedShowWifiTip(false)
                    .setPlayPosition(currentposition)
                    .setVideoAllCallBack(new GSYSampleCallBack() {
                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            boolean fullscreen = videoPlayer.isIfCurrentIsFullscreen();
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);

                        }

                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            super.onEnterFullscreen(url, objects);
                            videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                        }

                        @Override
                        public void onPlayError(String url, Object... objects) {
                            super.onPlayError(url, objects);

                        }

                        @Override
                        public void onVideoPlaying() {
                            super.onVideoPlaying();
                        }
                    }).build(videoPlayer);
            // On completion a play-complete event is reported for the current page's record.
            videoPlayer.getGSYVideoManager().setListener(new GSYSimpleMediaListener() {
                @Override
                public void onAutoCompletion() {
                    reportEvent("library_video_play_complete");
                }
            });
            videoPlayer.onVideoResume();
            videoPlayer.startPlayLogic();
        }
    }

    /**
     * No fixed title; initCur and next set the title and subtitle from the record on show.
     */
    @Override
    public String getToolBarTitle() {
        return null;
    }

    /**
     * Every action works on the clips shown on the current page. The guards return when that page
     * or its data is missing.
     */
    @Override
    public void onClick(View view) {
        if (list.isEmpty()) {
            return;
        }
        if (currentposition >= list.size()) {
            return;
        }
        RvEventRecordAdapter adapter = ((RvEventRecordAdapter) ((CustomerRecycleView) list.get(currentposition).findViewById(R.id.item_library_morevideo)).getRefreshableView().getAdapter());
        // The current download queue is read now and merged with the new selection in
        // onClickDownload.
        List<RecordBean> downloadRecords = LibraryDownloadQueueController.getInstance().getDownloadRecords();

        List<RecordBean> adapterData = adapter.getData();
        if (adapter.getData().isEmpty()) {
            return;
        }
        if (checkList(adapterData)) {
            return;
        }
        switch (view.getId()) {
            // Download and share collect the selected clips, ask for storage permission and
            // continue only if it was not refused. Download also leaves selection mode before
            // queuing.
            case R.id.tv_download: {
                List<RecordBean> records = new ArrayList<>();
                for (int i = 0; i < adapterData.size(); i++) {
                    if (adapterData.get(i).isSelect()) {
                        records.add(adapterData.get(i));
                    }
                }

                if (records.size() < 1) {
                    ToastUtils.showShort(R.string.no_item_selected);
                    break;
                }

                checkPermissions((step, result) -> {
                    if (result == PageStep.PageStepResult.Failed) {
                        return;
                    }
                    exitselect(adapter);
                    onClickDownload(view, downloadRecords, records);
                });
                break;
            }
            case R.id.tv_share: {

                List<RecordBean> records = new ArrayList<>();
                for (int i = 0; i < adapterData.size(); i++) {
                    if (adapterData.get(i).isSelect()) {
                        records.add(adapterData.get(i));
                    }
                }

                if (records.size() < 1) {
                    ToastUtils.showShort(R.string.no_item_selected);
                    break;
                }

                checkPermissions((step, result) -> {
                    if (result == PageStep.PageStepResult.Failed) {
                        return;
                    }
                    onClickShare(records);
                });
                break;
            }

            case R.id.tv_delete:
                onClickedDelete(adapter);
                break;
            case R.id.tv_mark:

                // Toggles the mark state of the selected clips. The selected ids are joined as
                // "a,b," and compared with the adapter's stored list of marked ids. That list is
                // seeded once from clips whose marked flag is 1.
                SetMarkEntry entry = new SetMarkEntry();
                entry.setMarked(0);

                List<String> traceIds = new ArrayList<>();
                StringBuffer selectTraceIds = new StringBuffer();
                StringBuffer isMarkTraceIds = new StringBuffer();
                for (int i = 0; i < adapterData.size(); i++) {
                    if (adapterData.get(i).isSelect()) {
                        traceIds.add(adapterData.get(i).getTraceId());
                        selectTraceIds.append(adapterData.get(i).getTraceId()).append(",");
                    }
                    if (adapterData.get(i).getMarked() == 1) {
                        isMarkTraceIds.append(adapterData.get(i).getTraceId()).append(",");
                    }
                }

                if (!StringUtils.isEmpty(isMarkTraceIds.toString()) && adapter.getIsMarkList() == null) {
                    adapter.setIsMarkList(isMarkTraceIds.toString());
                }

                boolean ismark;
                // When the stored list contains the selected string, the clips are unmarked (0);
                // otherwise they are marked (1). For example, with stored "a,b,c,", selecting a
                // and b gives "a,b,", which is found, so both are unmarked. Selecting a and c
                // gives "a,c,", which is not found, so both are marked.
                if (adapter.getIsMarkList() != null && (adapter.getIsMarkList() == null || adapter.getIsMarkList().contains(selectTraceIds))) {
                    ismark = true;
                } else {
                    ismark = false;
                    entry.setMarked(1);
                }
                if (adapter.getIsMarkList() != null && adapter.getIsMarkList().contains(selectTraceIds)) {
                    ismark = true;
                    entry.setMarked(0);
                }
                // The empty-selection check comes after the list has been seeded, so the seeding
                // still happens when nothing is selected.
                if (traceIds.size() < 1) {
                    ToastUtils.showShort(R.string.no_item_selected);
                    return;
                }

                entry.setTraceIds(StringUtils.getSubString(selectTraceIds));
                Log.i("TAGM", ismark + "    ");
                Log.i("TAGM", adapter.getIsMarkList() + "   ");
                boolean finalIsmark = ismark;
                ApiClient.getInstance().setMarkStatue(entry, new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void doOnError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.showShort(R.string.marked_fail);
                    }

                    @Override
                    public void doOnNext(BaseResponse response) {
                        if (!finalIsmark) {
                            ToastUtils.showShort(R.string.marked_success);
                            if (!StringUtils.isEmpty(adapter.getIsMarkList())) {
                                if (adapter.getIsMarkList().endsWith(",")) {
                                    adapter.setIsMarkList(adapter.getIsMarkList() + selectTraceIds.toString());
                                } else {
                                    adapter.setIsMarkList(adapter.getIsMarkList() + "," + selectTraceIds.toString());
                                }
                            } else {
                                adapter.setIsMarkList(selectTraceIds.toString());
                            }
                        } else {
                            ToastUtils.showShort(R.string.marked_cancle);
                            adapter.setIsMarkList(StringUtils.getUnion(adapter.getIsMarkList(), StringUtils.getSubString(selectTraceIds), ","));
                        }
                        selectTraceIds.setLength(0);
                        exitselect(adapter);
                    }
                });
                break;
        }
    }

    /**
     * Shows a progress dialog that can be cancelled with back but not by touching outside;
     * cancelling pauses the download. One download task is kept and reused across shares. Its
     * result listener is set before setTasks so the finish callback is in place when work starts.
     */
    private void onClickShare(List<RecordBean> sharebean) {
        ShareLoadingDialog dialog = new ShareLoadingDialog(this);
        dialog.setLoadingContent(R.string.sharing);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(dialog1 -> {
            if (shareDownloadTask != null) {
                shareDownloadTask.pause();
            }
            dialog.dismiss();
        });
        dialog.show();
        if (shareDownloadTask == null) {
            shareDownloadTask = new AddxVideoNoUiDownloadControl();
        }
        LogUtils.e(TAG, "onClickShare====download start");
        shareDownloadTask.setDownloadResultListener((ok, statusCode, progress, reason) -> {
            downloadOnFinish(ok, dialog, sharebean);
            LogUtils.e(TAG, "onClickShare====onFinish ok:" + statusCode);
        });
        shareDownloadTask.setTasks(sharebean);
    }

    /**
     * On success, each clip's downloaded file is turned into a content Uri and handed to the
     * system share sheet, and the list is cleared. On failure the task is dropped, so the next
     * share creates a new one.
     */
    private void downloadOnFinish(boolean ok, ShareLoadingDialog dialog, List<RecordBean> sharebean) {
        if (ok) {
            dialog.dismiss();
            ArrayList<Uri> files = new ArrayList<>();
            for (RecordBean bean : sharebean) {
                LogUtils.e(TAG, "onClickShare====shareDownloadTask.getFileLocalPath(bean):" + shareDownloadTask.getFileLocalPath(bean));
                files.add(UriUtils.file2Uri(new File(shareDownloadTask.getFileLocalPath(bean))));
            }
            if (files.size() > 0) {
                ShareUtils.getInstance().videosBySystem(this, files);
                sharebean.clear();
            }
        } else {
            LogUtils.e(TAG, "onClickShare====onFinish fail");
            shareDownloadTask = null;
            dialog.dismiss();
            ToastUtils.showShort(R.string.share_error);
        }
    }

    /**
     * Restarts the download window and queues the clips already pending plus the new selection.
     * The result listener reports an analytics event built from the first selected clip, and on
     * success it clears the selection list.
     */
    private void onClickDownload(View view, List<RecordBean> downloadRecords, List<RecordBean> records) {
        LibraryDownloadHelper.getInstance().reBeginNewDownload(this);
        LibraryDownloadHelper.getInstance().relayoutDownloadWindow(this, isManagerMode);
        List<RecordBean> tsakes = new ArrayList<>(downloadRecords);
        tsakes.addAll(records);
        LibraryDownloadQueueController.getInstance().setDownloadResultListener((ok, statusCode, progress, reason) -> {
            LibraryDownloadHelper.getInstance().downloadCompleted(getActivity());
            HashMap<String, Object> segmentation = TrackManager.get().getSegmentation(TrackManager.EventPair.LIBRARY_VIDEOLIST_VIDEODOWNLOAD);
            if (records.get(0) == null) {
                return;
            }
            segmentation.put("video_duration", (int) records.get(0).getPeriod() + "s");
            segmentation.put("video_size", records.get(0).getFileSize() / 1024 + "KB");
            segmentation.put("videoId", records.get(0).getTraceId());
            segmentation.put("result", ok);
            if (!ok && reason != null) {
                segmentation.put("error_msg", reason);
            } else {
                records.clear();
            }
            TrackManager.get().reportEvent(segmentation);
        });
        LibraryDownloadQueueController.getInstance().addTasks(tsakes);
        reportEvent("library_video_download");
    }

    private AddxVideoNoUiDownloadControl shareDownloadTask;


    /**
     * Only the account that owns the first clip may delete, so anyone else gets a guest toast.
     * isall records whether every clip on the page is selected, which decides below whether the
     * whole page goes away or only some rows.
     */
    private void onClickedDelete(RvEventRecordAdapter adapter) {
        List<RecordBean> adapterData = adapter.getData();

        if (adapterData.get(0).getAdminId() != AccountManager.getInstance().getUser().getId()) {
            ToastUtils.showShort(R.string.toast_del_one_is_guest);
            return;
        }

        List<String> traceIds = new ArrayList<>();
        boolean isall = true;
        for (RecordBean bean : adapterData) {
            if (bean.isSelect()) {
                traceIds.add(bean.getTraceId());
            } else {
                isall = false;
            }
        }
        if (traceIds.size() < 1) {
            ToastUtils.showShort(R.string.no_item_selected);
            return;
        }

        CommonCornerDialog dialog = new CommonCornerDialog(this);
        dialog.setLeftText(R.string.cancel)
                .setRightText(R.string.delete)
                .setTitleText(R.string.dialog_title_del_one)
                .setMessage(R.string.delete_one_dialog_message);
        // The dialog stays open after Delete is tapped, and each response path closes it itself.
        dialog.setDismissAfterRightClick(false);
        dialog.setCanceledOnTouchOutside(false);
        boolean finalIsall = isall;
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteRecordEntry entry = new DeleteRecordEntry();
                entry.setTraceIdList(traceIds);
                ApiClient.getInstance().deleteRecord(entry, new ProgressSubscriber<DeleteRecordResponse>(getContext(), false) {
                    @Override
                    public void doOnNext(DeleteRecordResponse deleteRecordResponse) {
                        // A negative result or missing data counts as failure: the dialog closes
                        // and selection ends, and nothing is removed.
                        if (deleteRecordResponse.getResult() < 0 || deleteRecordResponse.getData() == null) {
                            dialog.dismiss();
                            exitselect(adapter);
                            return;
                        }
                        if (finalIsall) {//全删
                            // When every clip is deleted in notification mode there is no other
                            // page to show, so the library is told to refresh and the app goes to
                            // the main screen.
                            if (startByNotification) {
                                RxBus.getDefault().post(adapterData, "REFRESH_LIBRARY");
                                dialog.dismiss();
                                JumpUtils.toMainWithoutRecreate(1002);
                                return;
                            } else {
                                Log.i("TAGG", currentposition + "currrentposition");
                                Log.i("TAGG", records.size() + "records");
                                Log.i("TAGG", list.size() + "list");
                                // When the page is not the last one, its view and record are
                                // removed at the same index, so currentposition now points at the
                                // following page. For example, with 4 pages at position 1, page 2
                                // slides into index 1 and next(1, 1) queues a fetch for the page
                                // after it. On the last page, or with one record, the screen
                                // closes instead.
                                if (records.size() > 1 && list.size() > 0) {
                                    if (currentposition < list.size() - 1) {
                                        list.remove(currentposition);
                                        records.remove(currentposition);
                                        next(currentposition, 1);
                                        viewpageradapter.notifyDataSetChanged();
                                        myToolBar.setTitle(records.get(currentposition).getDeviceName());
                                        myToolBar.setSubText(time(records.get(currentposition).getStartTime(), records.get(currentposition).getEndTime()));
                                    } else {
                                        RxBus.getDefault().post(adapterData, "REFRESH_LIBRARY");
                                        dialog.dismiss();
                                        finish();
                                        return;
                                    }
                                } else {
                                    RxBus.getDefault().post(adapterData, "REFRESH_LIBRARY");
                                    dialog.dismiss();
                                    finish();
                                    return;
                                }
                            }
                        } else {
                            // iterate backwards so removing an item does not skip the next one
                            for (int i = adapterData.size() - 1; i >= 0; i--) {
                                if (adapterData.get(i).isSelect()) {
                                    adapterData.remove(i);
                                }
                            }
                            // After a partial delete the remaining clips are shown again and the
                            // first one starts playing.
                            adapter.replaceData(adapterData);
                            adapter.notifyDataSetChanged();
                            onitem(adapter, 0);
                        }
                        ToastUtils.showShort(R.string.delete_success);
                        // Posting under "REFRESH_LIBRARY" lets subscribers to that tag reload
                        // after the delete.
                        RxBus.getDefault().post(adapterData, "REFRESH_LIBRARY");
                        reportEvent("library_video_delete");
                        dialog.dismiss();
                        exitselect(adapter);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public boolean onNetworkException() {
                        super.onNetworkException();
                        return true;
                    }

                    @Override
                    public boolean onTimeOut() {
                        super.onTimeOut();
                        return true;
                    }
                });

            }
        });
        dialog.show();

    }


    /**
     * Re-reads the mode from a new intent. Notification mode reports the click, closes
     * NotifyClickActivity and runs setup again for the new event. Library mode takes the new
     * position and the shared record list, clamps the position to the last record (7 with 5
     * records becomes 4) and rebuilds the pages through initLoad.
     */
    private void handlerIntent(Intent intent) {
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            LogUtils.d("EXTRA_NOTIFICATION_DO_ALARM", intent.getBooleanExtra("EXTRA_NOTIFICATION_DO_ALARM", false));
            doAlarm = bundle.getBoolean("EXTRA_NOTIFICATION_DO_ALARM");

            startByNotification = bundle.getBoolean("EXTRA_NOTIFICATION_START_ACTIVITY", false);
            if (startByNotification) {
                HashMap<String, Object> segmentation = TrackManager.get().getSegmentation("notification_system_notify_be_click", "");
                TrackManager.get().reportEvent(segmentation);
                Utils.finishActivity(NotifyClickActivity.class, true);
                currentposition = 0;
                videoEvent = (String) bundle.getSerializable("VIDEO_EVENT");
                if (videoEvent == null) {
                    ToastUtils.showShort(R.string.video_duration);
                    finish();
                    return;
                }
                initTool();
                initPlayerPager();
                initLoad();
            } else {
                currentposition = bundle.getInt("EXTRA_POSITION_IN_ARRAY", 0);
                records = LibraryFragment.LibraryRecordCache.getRecords();
            }
        }

        if (checkList(records)) {
            return;
        }

        if (currentposition >= records.size()) {
            currentposition = records.size() - 1;
        }
        if (bundle != null && !startByNotification) {
            viewPager.setAdapter(null);
            list.clear();
            initLoad();
        }
    }

    /**
     * Records in page order; records.get(i) belongs to list.get(i).
     */
    private List<RecordBean> records;
    /**
     * Shared by every player built in initData and onitem; each build applies whatever was last
     * set on it.
     */
    private GSYVideoOptionBuilder videoOptionBuilder;
    /**
     * Pairs a page index with the event id whose clips should fill that page. It is used by both
     * fetch queues.
     */
    static class index implements Serializable {
        int id;
        String video;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public index(int id, String video) {
            this.id = id;
            this.video = video;
        }
    }


    private LibraryViewPagerAdapter viewpageradapter;
    private String videoEvent;
    private FilterEntry filterEntry;
    /**
     * Page views in record order, built by initData and read by index throughout.
     */
    private List<View> list = new ArrayList<>();
    private boolean isLastPage = false;

    /**
     * Fetches the queued pages one after another, using the entry count left to decide where each
     * response goes. Three entries means the next page, so the result goes to right. Two entries
     * at position 0 means the next page (right); otherwise it is the current page (mid). One entry
     * at position 0 is the current page (mid); otherwise it is the previous page (left). The last
     * response copies everything to LibraryEventCache and calls initData.
     */
    private void moreLoad(List<index> listob, int currentpositon) {
        eventfilterEntry = filterEntry;
        if (eventfilterEntry == null) {
            eventfilterEntry = new FilterEntry();
        }
        if (getRecordSub != null) {
            getRecordSub.unsubscribe();
        }
        if (listob.isEmpty()) {
            return;
        }
        eventfilterEntry.setFrom(0);
        eventfilterEntry.setTo(1000);
        eventfilterEntry.setVideoEvent(listob.get(0).getVideo());
        getRecordSub = ApiClient.getInstance().getRecordByFilter(eventfilterEntry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<FilterResponse>() {
                    @Override
                    public void doOnNext(FilterResponse filterResponse) {
                        if (listob.size() == 3) {
                            Log.i(TAG, "¥¥¥filterResponse" + filterResponse.getData().getList());
                            right.addAll(filterResponse.getData().getList());
                            listob.remove(0);
                            moreLoad(listob, currentpositon);
                        } else if (listob.size() == 2) {
                            Log.i(TAG, "@@@filterResponse" + filterResponse.getData().getList());
                            if (currentpositon == 0) {
                                right.addAll(filterResponse.getData().getList());
                            } else {
                                mid.addAll(filterResponse.getData().getList());
                            }
                            listob.remove(0);
                            moreLoad(listob, currentpositon);
                        } else if (listob.size() == 1) {
                            Log.i(TAG, "!!!filterResponse" + filterResponse.getData().getList());
                            listob.remove(0);
                            // An empty result for the last request sends the user to the home
                            // screen with 1001 and closes this screen. In notification mode that
                            // last request is the only page.
                            if (filterResponse.getData().getList().isEmpty()) {
                                HomeActivity.Companion.jumpAndSelectIndex(LibraryEventPlayActivity.this, 1001);
                                dismissLoadingDialog();
                                finish();
                                return;
                            }
                            if (currentpositon == 0) {
                                mid.addAll(filterResponse.getData().getList());
                            } else {
                                left.addAll(filterResponse.getData().getList());
                            }

                            // The staging lists are copied and then cleared, so this instance's
                            // buffers start empty on the next load.
                            LibraryEventCache.getLeft().addAll(left);
                            LibraryEventCache.getMid().addAll(mid);
                            LibraryEventCache.getRight().addAll(right);
                            right.clear();
                            mid.clear();
                            left.clear();
                            initData();
                        }
                    }

                    // Any fetch failure closes the loading dialog and the screen.
                    @Override
                    public void doOnError(Throwable e) {
                        dismissLoadingDialog();
                        finish();
                    }

                    @Override
                    public boolean onNetworkException() {
                        return true;
                    }

                    @Override
                    public boolean onTimeOut() {
                        return true;
                    }
                });
    }

    /**
     * Builds a notification-mode intent carrying only the event id, so no filter and no position
     * are passed.
     */
    public static Intent buildPlayerIntent(Context context, String videoEvent) {
        Intent intent = new Intent(context, LibraryEventPlayActivity.class);
        intent.putExtra("EXTRA_NOTIFICATION_START_ACTIVITY", true);
        intent.putExtra("VIDEO_EVENT", videoEvent);
        return intent;
    }

    /**
     * True when the saved app language is Chinese or Japanese. time() then puts the full date on
     * the start time instead of on the end time.
     */
    private boolean timeZone() {
        Locale local = LanguageUtils.getSupportLocalBySaveLocal();
        return local.getLanguage().equalsIgnoreCase(Locale.CHINA.getLanguage()) ||
                local.getLanguage().equalsIgnoreCase(Locale.JAPAN.getLanguage());
    }

    private boolean isShow;

    /**
     * Inputs are epoch seconds; multiplying by 1000L keeps the product in long, since about 1.7e9
     * seconds times 1000 overflows int. Equal start and end show one full date-time of the start.
     * Otherwise Chinese and Japanese show "full start-clock end", and other languages show "clock
     * start-full end".
     */
    private String time(int time1, int time2) {
        String time;
        String time11;
        String time22;
        String time3;
        String time4;
        if (timeZone()) {
            time3 = TimeUtils.formatYearSecondMinuteFriendly(time1 * 1000L);
            time11 = TimeUtils.formatYearSecondMinuteFriendly(time1 * 1000L);
            time22 = TimeUtils.formatHourMinuteSecondFriendly(time2 * 1000L);
            time4 = TimeUtils.formatYearSecondMinuteFriendly(time1 * 1000L);
        } else {
            time4 = TimeUtils.formatYearSecondMinuteFriendly(time1 * 1000L);
            time3 = TimeUtils.formatHourMinuteSecondFriendly(time1 * 1000L);
            time11 = TimeUtils.formatYearSecondMinuteFriendly(time2 * 1000L);
            time22 = TimeUtils.formatHourMinuteSecondFriendly(time2 * 1000L);
        }
        if (time1 == time2){
            if (timeZone()){
                time =time3;
            }else {
                time = time4;
            }
        }else {
            if (timeZone()) {
                time = time4 + "-" + time22;
            } else {
                time = time3 + "-" + time11;
            }
        }


        return time;
    }

    /**
     * Adds the current record's tags and trace id to the named analytics event. Any failure, such
     * as a position outside records, is only logged, so playback and actions go on.
     */
    private void reportEvent(String event) {
        try {
            HashMap<String, Object> segmentation = TrackManager.get().getSegmentation(event, "");
            segmentation.put("tag", records.get(currentposition).getTags());
            segmentation.put("id", records.get(currentposition).getTraceId() + "");
            TrackManager.get().reportEvent(segmentation);
        } catch (Exception e) {
            LogUtils.e("AutoPlayRunnable", "report event event failed", e);
        }
    }

    /**
     * Requests storage read and write before saving or sharing videos, skipping the rationale on
     * the first request, and passes the outcome to callback. The callers stop only on Failed.
     */
    private void checkPermissions(PageStep.StepResultCallback callback) {
        new PermissionPageStep(this)
                .setRequestedPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
                .setRationaleMessage(R.string.photos_permission_tips, AppUtils.getAppName())
                .setSettingsMessage(R.string.photos_permission_tips, AppUtils.getAppName())
                .setTitleMessage(R.string.android_photos_permission, AppUtils.getAppName())
                .setSharePrefsUtils(new SharePrefsUtils(this, "addx"))
                .skipFirstRationale()
                .execute(callback);
    }


    /**
     * Tells the server the record's trace ids have been seen. The record's own missing flag is set
     * to 0 only when the result is non-negative.
     */
    private void updateReadStatueToServer(RecordBean bean) {
        SetReadStatueEntry entry = new SetReadStatueEntry();
        entry.setTraceIds(bean.getTraceIds());
        entry.setMissing(0);
        ApiClient.getInstance().setReadStatue(entry, new HttpSubscriber<BaseResponse>() {
            @Override
            public void doOnError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void doOnNext(BaseResponse response) {
                if (response.getResult() >= 0) {
                    bean.setMissing(0);
                }
            }
        });
    }

    /**
     * Shown only when the intent asked for an alarm and a record is available. Any earlier dialog
     * is dismissed first so only one stays on screen.
     */
    private void showAlarmDialog() {
        if (doAlarm) {
            if (alarmDialog != null) {
                alarmDialog.dismiss();
            }
            if (checkList(records)) {
                return;
            }
            alarmDialog = new CommonCornerDialog(getContext());
            alarmDialog.setRightClickListener(view -> {
                doAlarm();
            });
            alarmDialog.setLeftText(R.string.cancel);
            alarmDialog.setRightText(R.string.yes);
            alarmDialog.setTitleText(R.string.sure_to_turn_alarm_on);
            alarmDialog.setMessage(GlobalSwap.INSTANCE.resConfig(R.string.do_alarm_tips).configDevice());
            alarmDialog.show();
        }
    }

    /**
     * Triggers the alarm on the device whose serial number is on the first record. Every outcome,
     * including timeout and network errors, closes the dialog.
     */
    private void doAlarm() {
        if (checkList(records)) {
            return;
        }
        ApiClient.getInstance().doAlarm(records.get(0).getSerialNumber(), new ProgressSubscriber<BaseResponse>(getContext(), false) {
            @Override
            public void doOnNext(BaseResponse baseResponse) {
                alarmDialog.dismiss();
                if (baseResponse.getResult() < 0) {
                    ToastUtils.showShort(R.string.sent_alarm_failed);
                    return;
                }
                ToastUtils.showShort(R.string.sent_alarm_successfully);
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
                alarmDialog.dismiss();
                ToastUtils.showShort(R.string.sent_alarm_failed);
            }

            @Override
            public boolean onTimeOut() {
                super.onTimeOut();
                alarmDialog.dismiss();
                return true;
            }

            @Override
            public boolean onNetworkException() {
                super.onNetworkException();
                alarmDialog.dismiss();
                return true;
            }
        });
    }

    /**
     * True means there is no record to act on, and callers return early on it.
     */
    private boolean checkList(List<RecordBean> records) {
        if (records == null || records.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Leaves fullscreen first; only a second back press closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (onBack()) return;
        super.onBackPressed();
    }

    /**
     * Stops the share download, detaches the download window, releases every GSY player and
     * cancels any record fetch still running, so no callback runs against destroyed views.
     */
    @Override
    protected void onDestroy() {
        if (shareDownloadTask != null) {
            shareDownloadTask.stopAndClear();
        }
        LibraryDownloadHelper.getInstance().unbindHolder(this);
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
        if (getRecordSub != null) {
            getRecordSub.unsubscribe();
        }
        dismissLoadingDialog();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_library_play;
    }

    /**
     * Created in onCreate through setScreenOriListener, which onResume relies on. It is registered
     * in onResume and unregistered in onStop.
     */
    private OrientationSensorListener mOrientationSensorListener;

    @Override
    protected void onResume() {
        super.onResume();
        mOrientationSensorListener.register();
    }


    /**
     * The download window is shown once the window is attached, laid out for the current selection
     * mode.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LibraryDownloadHelper.getInstance().show(getActivity(), isManagerMode);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mOrientationSensorListener.unRegister();
    }

    /**
     * Follows the device's rotation: landscape or reverse landscape puts the current player into
     * window fullscreen with the matching orientation, and portrait brings it back. It does
     * nothing while no player has been set.
     */
    private void setScreenOriListener() {
        if (mOrientationSensorListener == null) {
            mOrientationSensorListener = new OrientationSensorListener() {
                @Override
                public void landscapeScreen() {
                    LogUtils.d("dd", "mOrientationSensorListener-----landscapeScreen----LibraryEventPlayActivity");
                    if (mCurrentVideoPlayer != null) {
                        mCurrentVideoPlayer.setScreenType(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        mCurrentVideoPlayer.startWindowFullscreen(LibraryEventPlayActivity.this, true, true);
                    }
                }

                @Override
                public void landscapeReverseScreen() {
                    LogUtils.d("dd", "mOrientationSensorListener-----landscapeReverseScreen----LibraryEventPlayActivity");
                    if (mCurrentVideoPlayer != null) {
                        mCurrentVideoPlayer.setScreenType(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        mCurrentVideoPlayer.startWindowFullscreen(LibraryEventPlayActivity.this, true, true);
                    }
                }

                @Override
                public void portraitScreen() {
                    LogUtils.d("dd", "mOrientationSensorListener-----portraitScreen----LibraryEventPlayActivity");
                    if (mCurrentVideoPlayer != null) {
                        mCurrentVideoPlayer.onBackFullscreen();
                    }
                }
            };
            mOrientationSensorListener.register();
        }

    }
}
