// Activity zones of a device: the zones its motion detection watches, by name, over the device's latest
// snapshot.
package com.ai.addxsettings.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.ZoneBean;
import com.ai.addx.model.request.ZoneGetEntry;
import com.ai.addx.model.response.ZoneGetResponse;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;
import com.ai.addxsettings.R;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reads the device from the "DEVICE_BEAN" extra, and closes at once without it. It shows the
 * device's snapshot and loads its activity zones from the server once, during initView. The zone
 * names fill a list that reuses the check-item layout with the check hidden. An empty-state text
 * appears when the device has no zones. A negative result code shows a network-error toast.
 */
public class ZoneActivity extends BaseToolBarActivity {
    private DeviceBean mDevice;
    private ZoneAdapter mAdapter;

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.activity_zones);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zone;
    }

    @Override
    protected void initView() {
        super.initView();
        mDevice = (DeviceBean) getIntent().getSerializableExtra("DEVICE_BEAN");
        if (mDevice == null) {
            finish();
            return;
        }
        SetupActivity.showSnapshot(this, (ImageView) findViewById(R.id.iv_preview), mDevice.getThumbImgUrl());
        RecyclerView list = findViewById(R.id.rv_zones);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ZoneAdapter();
        list.setAdapter(mAdapter);
        loadZones();
    }

    private void loadZones() {
        ZoneGetEntry entry = new ZoneGetEntry();
        entry.setSerialNumber(mDevice.getSerialNumber());
        showLoadingDialog();
        // The request runs on the io scheduler and delivers on the main thread, because doOnNext
        // changes views.
        ApiClient.getInstance().getActivityZone(entry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ZoneGetResponse>() {
                    @Override
                    public void doOnNext(ZoneGetResponse response) {
                        dismissLoadingDialog();
                        // A negative result is a server-side failure, and the list keeps whatever
                        // it showed before.
                        if (response.getResult() < 0) {
                            ToastUtils.showShort(R.string.network_error);
                            return;
                        }
                        // A null data field is treated as no zones, so the isEmpty check below has
                        // a list to test.
                        List<ZoneBean> zones = response.data == null ? new ArrayList<ZoneBean>() : response.data;
                        // The adapter gets its own copy, so it does not share the list object held
                        // by the response.
                        mAdapter.setNewData(new ArrayList<>(zones));
                        findViewById(R.id.tv_empty).setVisibility(zones.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        // HttpSubscriber handles the error first; nothing else on the page
                        // changes.
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * The adapter is static because it needs nothing from the activity. The shared layout's check
     * mark is always hidden here, since zones are not selectable.
     */
    private static class ZoneAdapter extends BaseQuickAdapter<ZoneBean, BaseViewHolder> {
        ZoneAdapter() {
            super(R.layout.item_common_check);
        }

        @Override
        protected void convert(BaseViewHolder helper, ZoneBean item) {
            helper.setText(R.id.tv_name, item.getZoneName());
            helper.setVisible(R.id.iv_check, false);
        }
    }
}
