// The library tab (tab 1002 of HomeActivity): the events of one day, newest first, drawn by the
// theme's library holder (toolbar and record cells). The toolbar title shows the chosen day; a tap
// on it opens or closes the day strip (days with events are dotted), a double tap goes back to
// today. The list pulls to refresh and loads the next page when scrolled to its end; an empty day
// shows the empty page. The filter button opens LibraryFilterActivity (cameras, AI tags, unread,
// marked), the chosen filters show as chips that can be closed. "Replay" on a camera row of the
// camera tab (RxBus "FILTER_RECORD" with the DeviceBean) shows that camera's events. Manage mode
// selects events for the home screen's download / delete panel. A tap on an event opens
// LibraryEventPlayActivity over the loaded events.
package com.ai.guard.vicohome.modules.library;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.FilterItemBean;
import com.ai.addx.model.FilterType;
import com.ai.addx.model.MultiItemFilterDevice;
import com.ai.addx.model.RecordBean;
import com.ai.addx.model.request.DeleteRecordEntry;
import com.ai.addx.model.request.DeleteRecordResponse;
import com.ai.addx.model.request.FilterEntry;
import com.ai.addx.model.response.FilterResponse;
import com.ai.addx.model.response.LibraryStatusResponse;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.TagInfo;
import com.ai.addxbase.GlobalStaticVariableKt;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.mvvm.BaseFragment;
import com.ai.addxbase.permission.PermissionPageStep;
import com.ai.addxbase.theme.ThemeLibraryViewBase;
import com.ai.addxbase.util.AppUtils;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.list.adapter.RvFilterAdapter;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.modules.library.download.LibraryDownloadHelper;
import com.ai.guard.vicohome.modules.library.download.LibraryDownloadQueueController;
import com.ai.guard.vicohome.weiget.view.CustomerLoadMoreView;
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView;
import com.belvovia.common.steps.PageStep;
import com.belvovia.common.utils.SharePrefsUtils;
import com.blankj.rxbus.RxBus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LibraryFragment extends BaseFragment {
    /**
     * Each request asks for entries [from, from + PAGE_SIZE). A page with fewer entries than this
     * marks the end of the day's list.
     */
    public static final int PAGE_SIZE = 20;
    /** How many days, ending today, the day strip offers. */
    public static final int DAYS_SHOWN = 30;
    /**
     * The request code for LibraryFilterActivity, matched in onActivityResult.
     */
    static final int REQUEST_FILTER = 1102;

    /**
     * The events the player pages through: the list of the library tab when an event was opened
     * (LibraryEventPlayActivity reads and edits it).
     */
    public static class LibraryRecordCache {
        /**
         * This static list is shared across the process and is never replaced. setRecords only
         * swaps its contents, so anyone holding getRecords() sees the newest events.
         */
        private static final List<RecordBean> sRecords = new ArrayList<>();

        public static List<RecordBean> getRecords() {
            return sRecords;
        }

        /**
         * The list is copied, but the RecordBean objects are the adapter's own. Later adds or
         * removes in the library list don't reach the cache, but changes to a bean show in both.
         */
        static void setRecords(List<RecordBean> records) {
            sRecords.clear();
            sRecords.addAll(records);
        }
    }

    /**
     * Created in onViewCreated. Before that it is null, which is why onDestroyView checks it.
     */
    private ThemeLibraryViewBase mTheme;
    private CustomerRecycleView mRefreshView;
    private RecyclerView mRecordList;
    private LibraryRecordAdapter mAdapter;
    private View mCalendarLayout;
    private RecyclerView mDayList;
    private LibraryDayAdapter mDayAdapter;
    private CustomerRecycleView mFilterView;
    private RvFilterAdapter mFilterAdapter;
    /**
     * The footer row is inflated once from the load-more view's layout and reused.
     * updateLoadMoreRow draws it with mLoadMoreView and adds or removes it.
     */
    private View mLoadMoreRow;
    private final CustomerLoadMoreView mLoadMoreView = new CustomerLoadMoreView();

    private final LibraryFilter mFilter = new LibraryFilter();
    /**
     * The local midnight of the chosen day, in seconds. It starts as today in onCreate, and
     * selectDay changes it.
     */
    private long mDayStart;
    private boolean mManagerMode;
    /**
     * Set by the first refresh. onVisible and onVisibleFragmentResume use it to load only once,
     * and onViewCreated uses it to reload a rebuilt view.
     */
    private boolean mLoadedOnce;
    /**
     * True while a first page or a next page is being fetched. It stops loadMore from starting a
     * second request.
     */
    private boolean mLoading;
    /**
     * True when the last page came back full, so another page may exist.
     */
    private boolean mHasMore;
    /**
     * refresh and loadMore share this handle, so a refresh cancels a page load that is still
     * running.
     */
    private Subscription mLoadSub;
    private Subscription mStatusSub;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_library;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The day starts as today at the moment the fragment is created, not when it is first
        // shown.
        mDayStart = dayStart(System.currentTimeMillis() / 1000L);
        // The bus is subscribed for the whole life of the fragment and unregistered in onDestroy.
        // A replay event can therefore arrive while there is no view; filterOnDevice then changes
        // only mFilter, and the chips are built from it when the view is made.
        RxBus.getDefault().subscribe(this, "FILTER_RECORD", new RxBus.Callback<DeviceBean>() {
            @Override
            public void onEvent(DeviceBean device) {
                filterOnDevice(device);
            }
        });
        RxBus.getDefault().subscribe(this, "REFRESH_LIBRARY", new RxBus.Callback<Object>() {
            @Override
            public void onEvent(Object o) {
                // Without a view there is no adapter to fill. The next onViewCreated reloads once
                // a first load has happened.
                if (getView() != null) {
                    refresh();
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTheme = ThemeLibraryViewBase.Companion.create();
        mTheme.onCreate(requireContext(), view);
        mTheme.initToolbarAndAttachToRoot(view.findViewById(R.id.toolbar_container), new ToolbarListener(), dayTitle());
        // The order matters: updateTitle reads the strip's visibility, so initDays must come
        // first. refresh returns while mAdapter is null, and it needs mDayAdapter for the dots.
        initDays(view);
        initFilterChips(view);
        initRecords(view);
        updateTitle();
        // A rebuilt view reloads when a load happened before. Otherwise the load waits until the
        // tab is visible.
        if (mLoadedOnce || isVisible()) {
            refresh();
        }
    }

    // ---- views

    private void initRecords(View view) {
        mRefreshView = view.findViewById(R.id.rv_record);
        // Pulling works only from the top. Further pages come from the scroll listener below.
        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refresh();
            }
        });
        mRecordList = mRefreshView.getRefreshableView();
        mTheme.setLibraryMainRecordStyle(mRecordList);
        mAdapter = new LibraryRecordAdapter(mTheme);
        mAdapter.setLoadMoreView(mLoadMoreView);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                // In manage mode a tap on a row toggles its selection instead of opening the
                // player.
                if (mManagerMode) {
                    toggleSelect(position);
                } else {
                    openPlayer(position);
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                if (v.getId() == R.id.cb_library_record) {
                    toggleSelect(position);
                }
            }
        });
        mRecordList.setAdapter(mAdapter);
        mLoadMoreRow = LayoutInflater.from(getContext()).inflate(mLoadMoreView.getLayoutId(), mRecordList, false);
        // A tap on the "failed" part of the footer tries the next page again. This works because a
        // failed page leaves mHasMore true.
        mLoadMoreRow.findViewById(R.id.load_more_load_fail_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        mRecordList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The check runs only on downward scrolls that reach the bottom. loadMore itself
                // drops repeated calls while a page is loading.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    private void initDays(View view) {
        mCalendarLayout = view.findViewById(R.id.calendarLayout);
        mDayList = view.findViewById(R.id.rv_days);
        mDayList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        List<LibraryDayAdapter.Day> days = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // The strip ends with today. The calendar starts DAYS_SHOWN - 1 days earlier, so with 30
        // days the first cell is today minus 29 days.
        calendar.setTimeInMillis(dayStart(System.currentTimeMillis() / 1000L) * 1000L);
        calendar.add(Calendar.DAY_OF_MONTH, -(DAYS_SHOWN - 1));
        for (int i = 0; i < DAYS_SHOWN; i++) {
            long start = calendar.getTimeInMillis() / 1000L;
            // Each day ends where the next one starts, by calendar day. A day that changes clocks
            // can be 23 or 25 hours long, not a fixed 86400 seconds.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            days.add(new LibraryDayAdapter.Day(start, calendar.getTimeInMillis() / 1000L));
        }
        mDayAdapter = new LibraryDayAdapter(days);
        mDayAdapter.setSelectedStart(mDayStart);
        mDayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                selectDay(mDayAdapter.getData().get(position).start);
            }
        });
        mDayList.setAdapter(mDayAdapter);
        // The strip opens scrolled to its last cell, which is today.
        mDayList.scrollToPosition(days.size() - 1);
        // The strip stays hidden until the toolbar title is tapped.
        mCalendarLayout.setVisibility(View.GONE);
    }

    private void initFilterChips(View view) {
        mFilterView = view.findViewById(R.id.rv_filter);
        // The chip row can't be pulled to refresh.
        mFilterView.setMode(PullToRefreshBase.Mode.DISABLED);
        RecyclerView list = mFilterView.getRefreshableView();
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mFilterAdapter = new RvFilterAdapter(R.layout.item_filter, new ArrayList<MultiItemFilterDevice>());
        mFilterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                if (v.getId() == R.id.iv_close) {
                    removeChip(position);
                }
            }
        });
        list.setAdapter(mFilterAdapter);
        updateChips();
    }

    /** One chip per camera, tag, "unread" and "marked"; each chip's data says which filter it is. */
    private void updateChips() {
        // Chips come in a fixed order: cameras (type 0), tags (1), unread (2), marked (3).
        // removeChip relies on this order to find a tag by its position.
        List<MultiItemFilterDevice> chips = new ArrayList<>();
        for (Map.Entry<String, String> device : mFilter.getDevices().entrySet()) {
            DeviceBean bean = new DeviceBean();
            bean.setSerialNumber(device.getKey());
            bean.setDeviceName(device.getValue());
            chips.add(new MultiItemFilterDevice(0, new FilterItemBean(FilterType.DEVICE, bean)));
        }
        for (String tag : mFilter.getTags()) {
            // A tag chip carries only its label, not its key. That is why a tag chip is found by
            // its position.
            chips.add(new MultiItemFilterDevice(1, new FilterItemBean(null, tagLabel(tag))));
        }
        if (mFilter.isUnreadOnly()) {
            chips.add(new MultiItemFilterDevice(2, new FilterItemBean(null, getString(R.string.library_filter_unread))));
        }
        if (mFilter.isMarkedOnly()) {
            chips.add(new MultiItemFilterDevice(3, new FilterItemBean(null, getString(R.string.library_filter_marked))));
        }
        mFilterAdapter.setNewData(chips);
        // With no filter set, the chip row is hidden.
        mFilterView.setVisibility(chips.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void removeChip(int position) {
        MultiItemFilterDevice chip = mFilterAdapter.getItem(position);
        // A null item means the position is no longer in the adapter.
        if (chip == null) {
            return;
        }
        FilterItemBean item = (FilterItemBean) chip.getData();
        switch (chip.getItemType()) {
            case 0:
                mFilter.getDevices().remove(((DeviceBean) item.getData()).getSerialNumber());
                break;
            case 1:
                // Tags follow the camera chips. For example, with 2 cameras and tags [a, b], the
                // chip at position 3 gives tagIndex 1 and removes b.
                int tagIndex = position - mFilter.getDevices().size();
                if (tagIndex >= 0 && tagIndex < mFilter.getTags().size()) {
                    mFilter.getTags().remove(tagIndex);
                }
                break;
            case 2:
                mFilter.setUnreadOnly(false);
                break;
            // The only type left is 3, the "marked" chip.
            default:
                mFilter.setMarkedOnly(false);
                break;
        }
        onFilterChanged();
    }

    private String tagLabel(String tag) {
        TagInfo info = GlobalStaticVariableKt.getTagInfos().get(tag);
        // A tag key with no TagInfo is shown as the raw key.
        return info != null ? getString(info.getName()) : tag;
    }

    // ---- day and filter

    private static long dayStart(long seconds) {
        // The default calendar takes the phone's time zone. For example, 15:30 local time becomes
        // 00:00 of the same local day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000L);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000L;
    }

    private static long nextDayStart(long dayStart) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dayStart * 1000L);
        // Adding a calendar day rather than 86400 seconds keeps the next midnight right on days
        // when the clocks change.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() / 1000L;
    }

    private String dayTitle() {
        // The locale gives the order and style of year, abbreviated month and day for the title.
        String pattern = DateFormat.getBestDateTimePattern(getResources().getConfiguration().locale, "yMMMd");
        return DateFormat.format(pattern, new Date(mDayStart * 1000L)).toString();
    }

    private void updateTitle() {
        // The arrow points up while the day strip is open and down while it is closed.
        Drawable arrow = ContextCompat.getDrawable(requireContext(),
                mCalendarLayout.getVisibility() == View.VISIBLE ? R.mipmap.arrow_top_grey : R.mipmap.arrow_below_grey);
        mTheme.resetToolbarTitle(dayTitle(), arrow);
    }

    /** Shows the events of the day starting at start (seconds). */
    public void selectDay(long start) {
        // Any second of a day works as input. For example, a double tap passes the current time,
        // which becomes today's midnight.
        mDayStart = dayStart(start);
        mDayAdapter.setSelectedStart(mDayStart);
        int index = mDayAdapter.indexOfStart(mDayStart);
        // The index is -1 when the day is not in the strip, for example a new day after the strip
        // was built. The strip then does not scroll, but the day still loads.
        if (index >= 0) {
            mDayList.scrollToPosition(index);
        }
        updateTitle();
        refresh();
    }

    private void filterOnDevice(DeviceBean device) {
        if (device == null) {
            return;
        }
        // Replay from the camera tab replaces every filter with this one camera.
        mFilter.clear();
        mFilter.getDevices().put(device.getSerialNumber(), device.getDeviceName());
        // Without a view, the change waits. The chips and list are built from mFilter when the
        // view is created.
        if (getView() != null) {
            onFilterChanged();
        }
    }

    private void onFilterChanged() {
        // Manage mode ends first, because the list and its selection are about to be replaced.
        if (mManagerMode) {
            mTheme.callOnDoneClick();
        }
        updateChips();
        refresh();
    }

    /** The request for the chosen day and filters, entries [from, to) of the result. */
    private FilterEntry buildEntry(int from, int to) {
        FilterEntry entry = new FilterEntry();
        entry.setStartTimestamp(mDayStart);
        // The end is inclusive: the last second before the next midnight.
        entry.setEndTimestamp(nextDayStart(mDayStart) - 1);
        entry.setFrom(from);
        entry.setTo(to);
        mFilter.applyTo(entry);
        return entry;
    }

    // ---- loading

    /** Loads the first page of the chosen day again (and the day strip's dots). */
    public void refresh() {
        if (mAdapter == null) {
            return;
        }
        mLoadedOnce = true;
        // Cancelling the earlier request keeps a late answer for an old day or filter from
        // overwriting this one.
        if (mLoadSub != null) {
            mLoadSub.unsubscribe();
        }
        mLoading = true;
        mLoadSub = ApiClient.getInstance().getRecordByFilter(buildEntry(0, PAGE_SIZE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<FilterResponse>() {
                    @Override
                    public void doOnNext(FilterResponse response) {
                        mLoading = false;
                        mRefreshView.onRefreshComplete();
                        if (response.getResult() < 0) {
                            ToastUtils.showShort(R.string.other_error_with_code);
                            // On an error the list is emptied rather than left showing the
                            // previous day.
                            mAdapter.setNewData(new ArrayList<RecordBean>());
                            mHasMore = false;
                            updateLoadMoreRow(0);
                            return;
                        }
                        List<RecordBean> records = records(response);
                        // The empty page is set once, on the first answer. Before that, an empty
                        // adapter shows nothing.
                        if (mAdapter.getEmptyView() == null) {
                            // the empty page only once there is an answer, not while the first load runs
                            mAdapter.setEmptyView(LayoutInflater.from(mRecordList.getContext())
                                    .inflate(R.layout.layout_library_empty, mRecordList, false));
                        }
                        mAdapter.setNewData(records);
                        // For example, 20 events means there may be more and the footer is hidden.
                        // 7 events means the end, and the footer shows "no more".
                        mHasMore = records.size() >= PAGE_SIZE;
                        updateLoadMoreRow(mHasMore ? 0 : CustomerLoadMoreView.STATUS_END);
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        mLoading = false;
                        mRefreshView.onRefreshComplete();
                        mAdapter.setNewData(new ArrayList<RecordBean>());
                        mHasMore = false;
                        updateLoadMoreRow(0);
                    }
                });
        // The dots are reloaded with each refresh, in parallel with the list and using the same
        // filters.
        loadDayStatus();
    }

    /** Appends the next page when there is one. */
    public void loadMore() {
        if (mAdapter == null || mLoading || !mHasMore) {
            return;
        }
        mLoading = true;
        updateLoadMoreRow(CustomerLoadMoreView.STATUS_LOADING);
        // The next page starts after what is loaded. For example, with 20 events loaded it asks
        // for [20, 40).
        final int from = mAdapter.getData().size();
        mLoadSub = ApiClient.getInstance().getRecordByFilter(buildEntry(from, from + PAGE_SIZE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<FilterResponse>() {
                    @Override
                    public void doOnNext(FilterResponse response) {
                        mLoading = false;
                        if (response.getResult() < 0) {
                            // A failed page keeps mHasMore, so the footer's retry tap can run
                            // loadMore again.
                            updateLoadMoreRow(CustomerLoadMoreView.STATUS_FAIL);
                            return;
                        }
                        List<RecordBean> records = records(response);
                        // The page is appended in place, so rows already shown keep their
                        // positions.
                        mAdapter.getData().addAll(records);
                        mAdapter.notifyDataSetChanged();
                        mHasMore = records.size() >= PAGE_SIZE;
                        updateLoadMoreRow(mHasMore ? 0 : CustomerLoadMoreView.STATUS_END);
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        mLoading = false;
                        updateLoadMoreRow(CustomerLoadMoreView.STATUS_FAIL);
                    }
                });
    }

    private static List<RecordBean> records(FilterResponse response) {
        List<RecordBean> records = new ArrayList<>();
        // A missing data or list counts as an empty page.
        if (response.getData() != null && response.getData().getList() != null) {
            records.addAll(response.getData().getList());
        }
        return records;
    }

    /** The footer row after the events: loading / failed / no more (status 0: none). */
    private void updateLoadMoreRow(int status) {
        // Status 0 hides the footer. It is never shown under an empty list, where the empty page
        // shows instead.
        boolean show = status != 0 && !mAdapter.getData().isEmpty();
        boolean shown = mAdapter.getFooterLayoutCount() > 0;
        if (show) {
            mLoadMoreView.convert(mLoadMoreRow, status);
            if (!shown) {
                mAdapter.addFooterView(mLoadMoreRow);
            }
        } else if (shown) {
            mAdapter.removeAllFooterView();
        }
    }

    /** Puts a dot on the days of the strip that have events (with the current filters). */
    private void loadDayStatus() {
        // Only the latest dot request is kept.
        if (mStatusSub != null) {
            mStatusSub.unsubscribe();
        }
        List<LibraryDayAdapter.Day> days = mDayAdapter.getData();
        FilterEntry entry = new FilterEntry();
        // The range covers the whole strip, from the first day's start to the last second of
        // today's cell.
        entry.setStartTimestamp(days.get(0).start);
        entry.setEndTimestamp(days.get(days.size() - 1).end - 1);
        // The dots use the same filters as the list, so a dotted day has events that match them.
        mFilter.applyTo(entry);
        mStatusSub = ApiClient.getInstance().getLibraryStatus(entry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<LibraryStatusResponse>() {
                    @Override
                    public void doOnNext(LibraryStatusResponse response) {
                        if (response.getResult() < 0 || response.getData() == null) {
                            return;
                        }
                        // Counts are reset before they are added up, so days that lost their
                        // events lose their dots. On a failed answer the old dots stay.
                        for (LibraryDayAdapter.Day day : mDayAdapter.getData()) {
                            day.count = 0;
                        }
                        List<LibraryStatusResponse.DayBean> list = response.getData().getList();
                        if (list != null) {
                            for (LibraryStatusResponse.DayBean bean : list) {
                                for (LibraryDayAdapter.Day day : mDayAdapter.getData()) {
                                    // Each returned day adds its count to the strip cell whose
                                    // [start, end) holds its timestamp. A timestamp outside the
                                    // strip is ignored.
                                    if (day.contains(bean.getDateTimestamp())) {
                                        day.count += bean.getCount();
                                    }
                                }
                            }
                        }
                        mDayAdapter.notifyDataSetChanged();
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

    // ---- visibility

    @Override
    protected void onVisible() {
        super.onVisible();
        // The first time the tab is shown, it loads.
        if (!mLoadedOnce) {
            refresh();
        }
        showDownloadWindow();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Leaving the tab ends manage mode and clears the selection.
        if (mManagerMode) {
            mTheme.callOnDoneClick();
        }
        // The download popup is hidden while this tab is not shown.
        LibraryDownloadHelper.getInstance().hide();
    }

    @Override
    protected void onVisibleFragmentResume() {
        super.onVisibleFragmentResume();
        if (!mLoadedOnce) {
            refresh();
        }
        showDownloadWindow();
    }

    /** Shows the download popup again while downloads run (only once the window can take it). */
    private void showDownloadWindow() {
        Activity activity = getActivity();
        // The popup needs an attached window. Before the decor view has a window token, the popup
        // is not shown.
        if (activity != null && activity.getWindow().getDecorView().getWindowToken() != null) {
            LibraryDownloadHelper.getInstance().show(activity, true);
        }
    }

    // ---- events

    private void openPlayer(int position) {
        Activity activity = getActivity();
        // This guards against a tap on a row that a reload has already removed.
        if (activity == null || position < 0 || position >= mAdapter.getData().size()) {
            return;
        }
        // The player pages through the events as they are loaded now, and position indexes into
        // that same order.
        LibraryRecordCache.setRecords(mAdapter.getData());
        Intent intent = new Intent(activity, LibraryEventPlayActivity.class);
        intent.putExtra("EXTRA_POSITION_IN_ARRAY", position);
        // a fresh entry: the player changes the one it gets
        intent.putExtra("filterEntry", buildEntry(0, PAGE_SIZE));
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the filter screen changes the filter. Back or cancel leaves
        // it as it was.
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK && data != null) {
            LibraryFilter filter = (LibraryFilter) data.getSerializableExtra(LibraryFilterActivity.EXTRA_FILTER);
            if (filter != null) {
                // The result is copied into the fragment's own filter.
                mFilter.copyFrom(filter);
                onFilterChanged();
            }
        }
    }

    // ---- manage mode

    private void toggleSelect(int position) {
        RecordBean bean = mAdapter.getItem(position);
        if (bean != null) {
            // The selection is kept on the RecordBean itself. selectedRecords and select-all read
            // and write that flag.
            bean.setSelect(!bean.isSelect());
            mAdapter.notifyItemChanged(position);
        }
    }

    private List<RecordBean> selectedRecords() {
        List<RecordBean> selected = new ArrayList<>();
        if (mAdapter != null) {
            for (RecordBean bean : mAdapter.getData()) {
                if (bean.isSelect()) {
                    selected.add(bean);
                }
            }
        }
        return selected;
    }

    private void setManagerMode(boolean managerMode) {
        mManagerMode = managerMode;
        // Leaving manage mode clears every selection, so selections don't carry over to the next
        // time.
        if (!managerMode) {
            for (RecordBean bean : mAdapter.getData()) {
                bean.setSelect(false);
            }
            mTheme.resetToolbarSelectAll();
        }
        mAdapter.setShowCheckbox(managerMode);
        // Pull-to-refresh is off in manage mode, so a reload can't drop the selection.
        mRefreshView.setMode(managerMode ? PullToRefreshBase.Mode.DISABLED : PullToRefreshBase.Mode.PULL_FROM_START);
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setEditPanel(managerMode, null);
        }
    }

    /** The home screen's "download" in manage mode: saves the selected events' videos to the phone. */
    public void downloadLibraryVideo() {
        final List<RecordBean> selected = selectedRecords();
        // Nothing is asked or queued when no event is selected.
        if (selected.isEmpty()) {
            ToastUtils.showShort(R.string.no_item_selected);
            return;
        }
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        new PermissionPageStep(activity)
                .setRequestedPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
                .setRationaleMessage(R.string.photos_permission_tips, AppUtils.getAppName())
                .setSettingsMessage(R.string.photos_permission_tips, AppUtils.getAppName())
                .setTitleMessage(R.string.android_photos_permission, AppUtils.getAppName())
                .setSharePrefsUtils(new SharePrefsUtils(activity, "addx"))
                .skipFirstRationale()
                .execute(new PageStep.StepResultCallback() {
                    @Override
                    public void onStepResult(PageStep step, PageStep.PageStepResult result) {
                        // By the time the permission answer comes, the fragment may be detached.
                        // In that case nothing is started.
                        if (result == PageStep.PageStepResult.Failed || !isAdded()) {
                            return;
                        }
                        startDownload(activity, selected);
                    }
                });
    }

    private void startDownload(Activity activity, List<RecordBean> selected) {
        LibraryDownloadHelper helper = LibraryDownloadHelper.getInstance();
        helper.reBeginNewDownload(activity);
        helper.prepare();
        helper.relayoutDownloadWindow(activity, true);
        LibraryDownloadQueueController controller = LibraryDownloadQueueController.getInstance();
        controller.setDownloadResultListener(new LibraryDownloadListener(this));
        // The new task list is the queued records followed by the selected ones. The whole list
        // goes to addTasks together.
        List<RecordBean> tasks = new ArrayList<>(controller.getDownloadRecords());
        tasks.addAll(selected);
        controller.addTasks(tasks);
        // Starting a download also ends manage mode.
        mTheme.callOnDoneClick();
    }

    /** The home screen's "delete" in manage mode: deletes the selected events (the camera's admin only). */
    public void deleteLibraryVideo() {
        final List<RecordBean> selected = selectedRecords();
        if (selected.isEmpty()) {
            ToastUtils.showShort(R.string.no_item_selected);
            return;
        }
        int userId = AccountManager.getInstance().getUserId();
        for (RecordBean bean : selected) {
            // Every selected event must have the current user as its admin. One event that is not
            // the user's blocks the whole delete.
            if (bean.getAdminId() != userId) {
                ToastUtils.showShort(R.string.toast_del_one_is_guest);
                return;
            }
        }
        if (getActivity() == null) {
            return;
        }
        final CommonCornerDialog dialog = new CommonCornerDialog(getActivity());
        dialog.setLeftText(R.string.cancel)
                .setRightText(R.string.delete)
                .setTitleText(R.string.dialog_title_del_one)
                .setMessage(R.string.delete_one_dialog_message);
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRecords(selected);
            }
        });
        dialog.show();
    }

    private void deleteRecords(final List<RecordBean> selected) {
        // Events are deleted by their trace ids.
        List<String> traceIds = new ArrayList<>();
        for (RecordBean bean : selected) {
            traceIds.add(bean.getTraceId());
        }
        DeleteRecordEntry entry = new DeleteRecordEntry();
        entry.setTraceIdList(traceIds);
        showLoadDialog();
        ApiClient.getInstance().deleteRecord(entry, new HttpSubscriber<DeleteRecordResponse>() {
            @Override
            public void doOnNext(DeleteRecordResponse response) {
                dismissLoadDialog();
                if (response.getResult() < 0) {
                    ToastUtils.showShort(R.string.other_error_with_code);
                    return;
                }
                // The deleted rows are removed from the loaded list instead of reloading, so the
                // rest of the list stays in place.
                mAdapter.getData().removeAll(selected);
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShort(R.string.delete_success);
                if (mManagerMode) {
                    mTheme.callOnDoneClick();
                }
                // If the list is now empty, the footer is hidden. Otherwise it shows the same
                // state as before.
                updateLoadMoreRow(mHasMore ? 0 : CustomerLoadMoreView.STATUS_END);
                // The dots are reloaded, because a day may now have no events left.
                loadDayStatus();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
                dismissLoadDialog();
            }
        });
    }

    private class ToolbarListener implements ThemeLibraryViewBase.ToolbarListener {
        @Override
        public void onTitleSingleClick(@NonNull View v) {
            // The title toggles the day strip and turns its arrow to match.
            mCalendarLayout.setVisibility(mCalendarLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            updateTitle();
        }

        @Override
        public void onTitleDoubleClick(@NonNull View v) {
            selectDay(System.currentTimeMillis() / 1000L);
            // After going back to today, the list jumps to the newest event.
            mRecordList.scrollToPosition(0);
        }

        /** The theme shows its manage bar after every tap on its manage button, so this always enters manage mode. */
        @NonNull
        @Override
        public String onManagerModeChange(boolean managerMode) {
            setManagerMode(true);
            return getString(R.string.library_choose_events);
        }

        @Override
        public void onDoneClick(@NonNull View it) {
            setManagerMode(false);
        }

        @Override
        public void onSelectAll(@NonNull View v, boolean selectAll) {
            // Select-all and clear-all go through every loaded event, not only the rows on screen.
            for (RecordBean bean : mAdapter.getData()) {
                bean.setSelect(selectAll);
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFilterClick(@NonNull View it) {
            Intent intent = new Intent(getContext(), LibraryFilterActivity.class);
            // The filter screen edits its own copy of this filter. Changes come back only through
            // onActivityResult.
            intent.putExtra(LibraryFilterActivity.EXTRA_FILTER, mFilter);
            startActivityForResult(intent, REQUEST_FILTER);
        }
    }

    @Override
    public void onDestroyView() {
        // Both requests are cancelled so their answers can't touch views that are gone.
        if (mLoadSub != null) {
            mLoadSub.unsubscribe();
        }
        if (mStatusSub != null) {
            mStatusSub.unsubscribe();
        }
        if (mTheme != null) {
            mTheme.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // This undoes the two bus subscriptions made in onCreate.
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
