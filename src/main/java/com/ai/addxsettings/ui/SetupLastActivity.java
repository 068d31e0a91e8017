// Last step of the picture setup: the device's snapshot as it will look with the chosen flip. "Done"
// closes the setup (and SetupActivity with it); back returns to the flip switch.
package com.ai.addxsettings.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.ai.addxsettings.R;

public class SetupLastActivity extends BaseDeviceConfigActivity {

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.picture_setup);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setup_last;
    }

    @Override
    protected void initView() {
        super.initView();
        SetupActivity.showSnapshot(this, (ImageView) findViewById(R.id.iv_preview), device.getThumbImgUrl());
        findViewById(R.id.tv_done).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    protected void updateUi() {
        boolean flipped = SetupActivity.isFlipped(config);
        findViewById(R.id.iv_preview).setRotation(flipped ? 180f : 0f);
        ((TextView) findViewById(R.id.tv_flip_state)).setText(flipped ? R.string.picture_flipped : R.string.picture_not_flipped);
    }
}
