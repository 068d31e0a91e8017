// Renames a device; on success the new name goes out on RxBus "RENAME_DEVICE" (the device) and the device
// list is told to refresh.
package com.ai.addxsettings.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.request.UpdateDeviceNameEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;
import com.ai.addxsettings.R;
import com.ai.addxsettings.ui.aiassistant.EditTextUtil;
import com.ai.addxsettings.view.ClearEditText;
import com.belvovia.common.utils.EditTextUtils;
import com.blankj.rxbus.RxBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Edits the name of the device passed in the "DEVICE_BEAN" extra, and closes at once when that
 * extra is missing. initView fills the field with the current name and limits its length. A text
 * watcher keeps the toolbar's save text enabled only when the name really changes, and save sends
 * the trimmed name to the server. Only a non-negative result updates the passed device and
 * broadcasts it. A negative result shows a toast and keeps the page open for another try.
 */
public class RenameDeviceActivity extends BaseToolBarActivity {
    private static final int MAX_NAME_LENGTH = 20;

    private DeviceBean mDevice;
    private ClearEditText mName;

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.rename_device);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rename_device_name;
    }

    @Override
    protected void initView() {
        super.initView();
        mDevice = (DeviceBean) getIntent().getSerializableExtra("DEVICE_BEAN");
        if (mDevice == null) {
            finish();
            return;
        }
        mName = findViewById(R.id.et_device_name);
        EditTextUtils.disableEmoji(mName);
        EditTextUtil.lengthFilter(this, mName, MAX_NAME_LENGTH, "");
        // A device with no name starts from an empty field, which keeps save disabled until
        // something is typed.
        String name = mDevice.getDeviceName() == null ? "" : mDevice.getDeviceName();
        mName.setText(name);
        // Puts the cursor after the prefilled name so typing continues from its end.
        mName.setSelection(mName.getText() == null ? 0 : mName.getText().length());
        mName.requestFocus();
        // The save handler is set before updateSaveEnabled runs, because that method reads this
        // same toolbar text view.
        myToolBar.setRightText(R.string.save).setOnRightClickListener(v -> save());
        updateSaveEnabled();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // mName is still null when initView finished early for a missing device, so no watcher is
        // attached in that case.
        if (mName == null) {
            return;
        }
        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveEnabled();
            }
        });
    }

    /**
     * The name is trimmed, so leading and trailing spaces neither count as a change nor reach the
     * server.
     */
    private String newName() {
        return mName.getText() == null ? "" : mName.getText().toString().trim();
    }

    private void updateSaveEnabled() {
        String name = newName();
        // Save is enabled only for a non-empty name that differs from the current one. With the
        // current name "Porch", typing "Porch " trims to "Porch" and keeps save disabled; clearing
        // the field disables it too.
        myToolBar.getRightTextView().setEnabled(!TextUtils.isEmpty(name) && !name.equals(mDevice.getDeviceName()));
    }

    private void save() {
        final String name = newName();
        // Checks for an empty name again when save is clicked; an empty name sends no request.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        showLoadingDialog();
        ApiClient.getInstance().updateDeviceName(new UpdateDeviceNameEntry(mDevice.getSerialNumber(), name))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void doOnNext(BaseResponse response) {
                        dismissLoadingDialog();
                        // A negative result counts as failure: the page stays open and the device
                        // keeps its old name.
                        if (response.getResult() < 0) {
                            ToastUtils.showShort(R.string.open_fail_retry);
                            return;
                        }
                        // The shared device object is updated before posting, so RENAME_DEVICE
                        // listeners receive it with the new name.
                        mDevice.setDeviceName(name);
                        RxBus.getDefault().post(mDevice, "RENAME_DEVICE");
                        RxBus.getDefault().post(new Object(), "REFRESH_DEVICE_LIST");
                        finish();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        // HttpSubscriber handles transport errors first; after that the page stays
                        // open for another try.
                        super.doOnError(e);
                        dismissLoadingDialog();
                    }
                });
    }
}
