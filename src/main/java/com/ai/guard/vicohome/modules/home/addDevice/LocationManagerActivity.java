/*
 * Lists the account's locations from listLocation and opens the edit or add screen through
 * JumpUtils for a result. The list field is filled in place and the adapter told to redraw, on
 * first load and again after an OK result for REQUEST_LOCATION, which also posts the device-list
 * refresh. The server call runs on the io scheduler and its answer is handled on the main thread,
 * where the views may be touched.
 */
package com.ai.guard.vicohome.modules.home.addDevice;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.LocationBean;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.response.AllLocationResponse;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.mvvm.LocationActivity;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.utils.JumpUtils;
import com.blankj.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The user's camera locations (Mine → location management): the list from the server; a row opens it for
 * renaming or deleting (LocationActivity), "create new location" adds one. The list reloads after each change
 * and the device tab is told to reload (RxBus "REFRESH_DEVICE_LIST").
 */
public class LocationManagerActivity extends BaseToolBarActivity {
    /**
     * Only results with this request code and RESULT_OK reload the list.
     */
    private static final int REQUEST_LOCATION = 1000;

    private final List<LocationBean> mLocations = new ArrayList<>();
    private BaseQuickAdapter<LocationBean, BaseViewHolder> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location_manager;
    }

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.location_management);
    }

    @Override
    protected void initView() {
        super.initView();
        RecyclerView recyclerView = findViewById(R.id.rv_location);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows show only the name; the adapter draws from mLocations, which loadLocations refills.
        mAdapter = new BaseQuickAdapter<LocationBean, BaseViewHolder>(R.layout.item_location, mLocations) {
            @Override
            protected void convert(BaseViewHolder helper, LocationBean item) {
                helper.setText(R.id.tv_location_name, item.getLocationName());
            }
        };
        // Edit mode for the tapped location; the last argument is true when it is the only
        // location left.
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                JumpUtils.toLocationActivityForResult(this, LocationActivity.FLAG_EDIT, mLocations.get(position),
                        false, mLocations.size() <= 1));
        recyclerView.setAdapter(mAdapter);
        // First load; later reloads come only from onActivityResult.
        loadLocations();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Add mode passes no location and false for both flags.
        findViewById(R.id.tv_create_new_location).setOnClickListener(v ->
                JumpUtils.toLocationActivityForResult(this, LocationActivity.FLAG_ADD, null, false, false));
    }

    private void loadLocations() {
        ApiClient.getInstance().listLocation(new BaseEntry())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<AllLocationResponse>() {
                    @Override
                    public void doOnNext(AllLocationResponse response) {
                        // A negative result keeps the list shown so far and only shows a toast.
                        if (response.getResult() < 0) {
                            ToastUtils.showShort(R.string.failed_to_get_information_and_try);
                            return;
                        }
                        mLocations.clear();
                        // A missing data list leaves the screen empty instead of failing.
                        if (response.getData() != null) {
                            mLocations.addAll(response.getData());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOCATION && resultCode == RESULT_OK) {
            loadLocations();
            // The device tab is reached through RxBus by this tag; the posted value is a plain
            // Object.
            RxBus.getDefault().post(new Object(), "REFRESH_DEVICE_LIST");
        }
    }
}
