// The location (room, place) of a device: the user's locations with the device's own checked. A pick moves
// the device there; on success the location goes out on RxBus "RESET_DEVICE_LOCATION" and the page closes.
package com.ai.addxsettings.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.LocationBean;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.request.DeviceLocationEntry;
import com.ai.addx.model.response.AllLocationResponse;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;
import com.ai.addxsettings.R;
import com.blankj.rxbus.RxBus;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The device bean from the intent is changed in place once a move succeeds. The adapter reads its
 * locationId to draw the check.
 */
public class RebindLocationActivity extends BaseToolBarActivity {
    private DeviceBean mDevice;
    private LocationAdapter mAdapter;

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.device_location);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_list;
    }

    @Override
    protected void initView() {
        super.initView();
        mDevice = (DeviceBean) getIntent().getSerializableExtra("DEVICE_BEAN");
        // Without a device the page closes before the list is built.
        if (mDevice == null) {
            finish();
            return;
        }
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LocationAdapter();
        // A tap starts the move at once, with no confirmation.
        mAdapter.setOnItemClickListener((adapter, view, position) -> pick(mAdapter.getItem(position)));
        list.setAdapter(mAdapter);
        loadLocations();
    }

    private void loadLocations() {
        showLoadingDialog();
        ApiClient.getInstance().listLocation(new BaseEntry())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<AllLocationResponse>() {
                    @Override
                    public void doOnNext(AllLocationResponse response) {
                        dismissLoadingDialog();
                        // A negative result or missing data leaves the list as it was and shows a
                        // network error.
                        if (response.getResult() < 0 || response.getData() == null) {
                            ToastUtils.showShort(R.string.network_error);
                            return;
                        }
                        // The adapter gets its own copy of the list.
                        mAdapter.setNewData(new ArrayList<>(response.getData()));
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        dismissLoadingDialog();
                    }
                });
    }

    private void pick(final LocationBean location) {
        // A null item, or the location the device is already in, sends nothing.
        if (location == null || location.getId() == mDevice.getLocationId()) {
            return;
        }
        showLoadingDialog();
        ApiClient.getInstance().updateDeviceLocation(new DeviceLocationEntry(mDevice.getSerialNumber(), location.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void doOnNext(BaseResponse response) {
                        dismissLoadingDialog();
                        if (response.getResult() < 0) {
                            // On failure the page stays open for another pick.
                            ToastUtils.showShort(R.string.open_fail_retry);
                            return;
                        }
                        // The bean is updated first. The posted location then updates the settings
                        // page, and the device list reloads.
                        mDevice.setLocationId(location.getId());
                        mDevice.setLocationName(location.getLocationName());
                        RxBus.getDefault().post(location, "RESET_DEVICE_LOCATION");
                        RxBus.getDefault().post(new Object(), "REFRESH_DEVICE_LIST");
                        finish();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        dismissLoadingDialog();
                    }
                });
    }

    private class LocationAdapter extends BaseQuickAdapter<LocationBean, BaseViewHolder> {
        LocationAdapter() {
            super(R.layout.item_common_check);
        }

        @Override
        protected void convert(BaseViewHolder helper, LocationBean item) {
            helper.setText(R.id.tv_name, item.getLocationName());
            // Checks only the row whose id equals the device's locationId.
            helper.setVisible(R.id.iv_check, item.getId() == mDevice.getLocationId());
        }
    }
}
