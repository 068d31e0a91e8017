// Base of the settings pages of one device (the DeviceBean in the "DEVICE_BEAN" extra): keeps the device,
// its settings (config, first from the cache, then as fetched) and the DeviceConfigViewModel that reads and
// writes them. loadBgData() runs once the page is built and fetches the settings; each successful fetch
// redraws the page through updateUi(). Also reports setting changes to Countly.
package com.ai.addxsettings.ui;

import android.os.Bundle;
import android.util.Pair;

import androidx.lifecycle.Observer;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.UserConfigBean;
import com.ai.addxbase.DeviceConfigHelp;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxsettings.manager.DeviceSettingHelper;
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel;
import com.belvovia.common.utils.ViewModelHelper;

import java.util.HashMap;
import java.util.Map;

import ly.count.android.sdk.Countly;

public abstract class BaseDeviceConfigActivity extends BaseToolBarActivity {
    private static final String FETCH_TAG = "BaseDeviceConfigActivity";

    protected DeviceBean device;
    protected UserConfigBean config;
    protected DeviceConfigViewModel deviceConfigViewModel;
    private DeviceSettingHelper mDeviceSettingHelper;
    private boolean mBgDataLoaded;

    @Override
    protected void doBeforeSetContentView(Bundle savedInstanceState) {
        super.doBeforeSetContentView(savedInstanceState);
        device = (DeviceBean) getIntent().getSerializableExtra("DEVICE_BEAN");
        if (device == null) {
            device = new DeviceBean();
        }
        config = getCacheConfig();
        deviceConfigViewModel = ViewModelHelper.get(DeviceConfigViewModel.class, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateUi();
        // BaseActivity may run loadBgData itself at the end of onCreate; then it is not run twice
        if (!mBgDataLoaded) {
            loadBgData();
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        deviceConfigViewModel.getFetchConfigLiveData().observe(this, new Observer<Pair<String, RxViewModel.State>>() {
            @Override
            public void onChanged(Pair<String, RxViewModel.State> pair) {
                if (FETCH_TAG.equals(pair.first) && pair.second == RxViewModel.State.SUCCESS) {
                    config = getCacheConfig();
                    updateUi();
                }
            }
        });
    }

    /** Fetches the device's settings; subclasses add their own loading (and call super). */
    protected void loadBgData() {
        mBgDataLoaded = true;
        if (device.getSerialNumber() != null) {
            deviceConfigViewModel.fetchDeviceConfig(FETCH_TAG, device.getSerialNumber());
        }
    }

    /** Redraws the page from device and config (config may still be null). */
    protected void updateUi() {
    }

    public DeviceBean getDevice() {
        return device;
    }

    /** The device's settings as last cached. */
    public UserConfigBean getCacheConfig() {
        return DeviceConfigHelp.getCacheConfig(device == null ? null : device.getSerialNumber());
    }

    /** The helper for this device; after a wake-up it reloads the page's data. */
    public DeviceSettingHelper getDeviceSettingHelper() {
        if (mDeviceSettingHelper == null) {
            mDeviceSettingHelper = new DeviceSettingHelper(device, this, tag -> loadBgData());
        }
        return mDeviceSettingHelper;
    }

    /** Reports a switched setting (key) as turned on or off. */
    protected void statisticSwitch(String key, boolean on) {
        statistic(key, on ? "on" : "off");
    }

    /** Reports a setting (key) set to a value. */
    protected void statisticValue(String key, String value) {
        statistic(key, value);
    }

    private void statistic(String key, String value) {
        if (!Countly.sharedInstance().isInitialized()) {
            return;
        }
        Map<String, Object> segmentation = new HashMap<>();
        segmentation.put("value", value);
        if (device.getSerialNumber() != null) {
            segmentation.put("serial_number", device.getSerialNumber());
        }
        Countly.sharedInstance().events().recordEvent(key, segmentation);
    }
}
