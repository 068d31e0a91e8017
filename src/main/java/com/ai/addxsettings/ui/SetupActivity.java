// Picture setup of a device: a flip switch (for a camera mounted upside down) over the device's latest
// snapshot, drawn the way the picture will look. "Next" leads to SetupLastActivity, which closes both pages.
package com.ai.addxsettings.ui;

import android.content.Intent;
import android.util.Pair;
import android.widget.ImageView;

import com.ai.addx.model.UserConfigBean;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.addxsettings.R;
import com.bumptech.glide.Glide;

import java.io.Serializable;

/**
 * Shows the device's snapshot turned 180 degrees when its cached config has mirrorFlip set to 1. A
 * switch sends the new mirrorFlip value as a settings change tagged KEY. After each result, the
 * observer redraws from the cached config, so the switch and preview show the saved state rather
 * than the tapped one. Next opens SetupLastActivity for a result, and RESULT_OK from it closes
 * this page too. showSnapshot and isFlipped are static so that SetupLastActivity and ZoneActivity
 * draw the snapshot the same way.
 */
public class SetupActivity extends BaseDeviceConfigActivity {
    private static final String KEY = "KEY_VIDEO_REVERSE_SWITCH";
    private static final int REQUEST_LAST = 1;

    private CommonSettingItemView mFlip;
    private ImageView mPreview;

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.picture_setup);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setup;
    }

    @Override
    protected void initView() {
        super.initView();
        mFlip = findViewById(R.id.switch_flip);
        mFlip.setTag(KEY);
        mPreview = findViewById(R.id.iv_preview);
        showSnapshot(this, mPreview, device.getThumbImgUrl());
    }

    static void showSnapshot(android.app.Activity activity, ImageView view, String url) {
        if (url != null && !url.isEmpty()) {
            // Glide shows the placeholder while the image loads; a null or empty URL gets the
            // placeholder directly, with no request.
            Glide.with(activity).load(url).placeholder(R.mipmap.ic_camera_place_holder_big).into(view);
        } else {
            view.setImageResource(R.mipmap.ic_camera_place_holder_big);
        }
    }

    static boolean isFlipped(UserConfigBean config) {
        // A null config or a null mirrorFlip counts as not flipped; the null checks come before
        // the comparison, which unboxes the value.
        return config != null && config.getMirrorFlip() != null && config.getMirrorFlip() == 1;
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        mFlip.setOnCheckedChangeListener((button, isChecked) -> {
            // Ignores changes not made by touch, such as setSwitchCheck in updateUi, so redrawing
            // the switch does not send another request.
            if (!button.isPressed()) {
                return;
            }
            UserConfigBean change = new UserConfigBean();
            change.setSerialNumber(device.getSerialNumber());
            change.setMirrorFlip(isChecked ? 1 : 0);
            deviceConfigViewModel.setDeviceConfig(KEY, change);
        });
        findViewById(R.id.tv_next).setOnClickListener(v -> {
            Intent intent = new Intent(this, SetupLastActivity.class);
            intent.putExtra("DEVICE_BEAN", (Serializable) device);
            startActivityForResult(intent, REQUEST_LAST);
        });
        deviceConfigViewModel.getSetConfigLiveData().observe(this, (Pair<String, RxViewModel.State> pair) -> {
            if (!KEY.equals(pair.first) || pair.second == null) {
                return;
            }
            switch (pair.second) {
                case LOADING:
                    mFlip.setLoadingState(1);
                    break;
                case SUCCESS:
                    mFlip.setLoadingState(0);
                    // Reads the cached config again so that updateUi draws the value just saved.
                    config = getCacheConfig();
                    updateUi();
                    break;
                default:
                    mFlip.setLoadingState(0);
                    ToastUtils.showShort(R.string.open_fail_retry);
                    // On failure, updateUi sets the switch back to the value stored in config.
                    updateUi();
                    break;
            }
        });
    }

    @Override
    protected void updateUi() {
        boolean flipped = isFlipped(config);
        mFlip.setSwitchCheck(flipped);
        // The preview is turned 180 degrees to show the picture as the flipped camera will deliver
        // it.
        mPreview.setRotation(flipped ? 180f : 0f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SetupLastActivity sets RESULT_OK only from Done; leaving it with back returns a
        // different code, and this page stays open.
        if (requestCode == REQUEST_LAST && resultCode == RESULT_OK) {
            finish();
        }
    }
}
