// Anti-flicker of a device's picture: on/off, and the mains frequency (50 or 60 Hz) it filters.
package com.ai.addxsettings.ui;

import android.util.Pair;
import android.view.View;

import com.ai.addx.model.UserConfigBean;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.addxsettings.R;
import com.ai.addxsettings.dialog.CommonBottomDialog;

public class AntiFlickerActivity extends BaseDeviceConfigActivity {
    /**
     * Each key tags both a row and the requests sent for it, so the observer of the set result
     * knows which row's loading state to change.
     */
    private static final String KEY_SWITCH = "KEY_ANTI_FLICKER";
    private static final String KEY_RATE = "KEY_ANTI_FLICKER_RATE";
    /**
     * The dialog's position indexes this array: the second choice sends 60.
     */
    private static final int[] RATES = {50, 60};

    private CommonSettingItemView mSwitch;
    private CommonSettingItemView mRate;

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.anti_flicker);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anti_flicker;
    }

    @Override
    protected void initView() {
        super.initView();
        mSwitch = findViewById(R.id.switch_anti_flicker);
        mSwitch.setTag(KEY_SWITCH);
        mRate = findViewById(R.id.item_anti_flicker_rate);
        mRate.setTag(KEY_RATE);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        mSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            // Only a user's tap sends a change; setSwitchCheck in updateUi does not send the value
            // back.
            if (!button.isPressed()) {
                return;
            }
            // The change carries just the serial number and the one changed field.
            UserConfigBean change = newChange();
            change.setAntiflickerSwitch(isChecked ? 1 : 0);
            deviceConfigViewModel.setDeviceConfig(KEY_SWITCH, change);
        });
        mRate.setOnClickListener(v -> {
            String[] values = new String[RATES.length];
            for (int i = 0; i < RATES.length; i++) {
                // Built with the same hz_value format as the row's description in updateUi, so the
                // comparison below can match them.
                values[i] = getString(R.string.hz_value, RATES[i]);
            }
            new CommonBottomDialog.Builder(this)
                    .displayedValues(values)
                    .itemClick((position, value) -> {
                        // Choosing the rate already shown sends nothing: with "50 Hz" shown,
                        // choosing "50 Hz" returns here.
                        if (value.equals(mRate.getDescText())) {
                            return;
                        }
                        UserConfigBean change = newChange();
                        change.setAntiflicker(RATES[position]);
                        deviceConfigViewModel.setDeviceConfig(KEY_RATE, change);
                    })
                    .show(v);
        });
        deviceConfigViewModel.getSetConfigLiveData().observe(this, (Pair<String, RxViewModel.State> pair) -> {
            if (pair.second == null || pair.first == null) {
                return;
            }
            // Any key other than KEY_SWITCH is taken as the rate row.
            CommonSettingItemView item = KEY_SWITCH.equals(pair.first) ? mSwitch : mRate;
            switch (pair.second) {
                case LOADING:
                    item.setLoadingState(1);
                    break;
                case SUCCESS:
                    item.setLoadingState(0);
                    // After a success the settings are read again from the cache, so the page
                    // shows the stored value.
                    config = getCacheConfig();
                    updateUi();
                    break;
                default:
                    item.setLoadingState(0);
                    ToastUtils.showShort(R.string.open_fail_retry);
                    // Redraws from the unchanged config, so a failed switch tap goes back to the
                    // last known state.
                    updateUi();
                    break;
            }
        });
    }

    @Override
    protected void updateUi() {
        // Nothing is drawn until the settings are known.
        if (config == null) {
            return;
        }
        // A null value or any value other than 1 counts as off; the rate row is shown only while
        // anti-flicker is on.
        boolean on = config.getAntiflickerSwitch() != null && config.getAntiflickerSwitch() == 1;
        mSwitch.setSwitchCheck(on);
        mRate.setVisibility(on ? View.VISIBLE : View.GONE);
        // A null frequency leaves the description that was shown before.
        if (config.getAntiflicker() != null) {
            mRate.setDescText(getString(R.string.hz_value, config.getAntiflicker()));
        }
    }

    private UserConfigBean newChange() {
        UserConfigBean change = new UserConfigBean();
        change.setSerialNumber(device.getSerialNumber());
        return change;
    }
}
