// Sound settings of a device: the voice prompts (on/off and their volume), the siren volume (devices with a
// siren) and, for doorbells, the ringtone (chosen on the DoorbellRingKeyFragment page this activity hosts).
// Each change is sent at once; a failed one puts the control back to the saved setting.
package com.ai.addxsettings.ui;

import android.util.Pair;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.ai.addx.model.CommonSNRequest;
import com.ai.addx.model.UserConfigBean;
import com.ai.addx.model.request.DoorbellRingEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.DoorbellRingResponse;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;
import com.ai.addxsettings.R;
import com.ai.addxsettings.ui.fragment.DoorbellRingKeyFragment;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * device, config and deviceConfigViewModel come from BaseDeviceConfigActivity. Each change is sent
 * with a key, so the shared result LiveData can tell which control sent it.
 */
public class DeviceVoiceSettingActivity extends BaseDeviceConfigActivity {
    /**
     * Keys for the result observer. Only KEY_VOICE shows a loading state, on the switch.
     */
    private static final String KEY_VOICE = "KEY_SETUP_DEVICE_VOICE";
    private static final String KEY_VOICE_SIZE = "KEY_SETUP_DEVICE_VOICE_SIZE";
    private static final String KEY_RING_SIZE = "KEY_SETUP_DEVICE_RING_SIZE";

    private CommonSettingItemView mVoiceSwitch;
    private SeekBar mVoiceVolume;
    private SeekBar mAlarmVolume;
    private CommonSettingItemView mRingItem;
    /**
     * Filled by loadRingsAndOpen and read by the ringtone page through getData.
     */
    private final List<DoorbellRingResponse.RingBean> mRings = new ArrayList<>();
    /**
     * Stays -1 until the rings are loaded.
     */
    private int mRingKey = -1;

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.voice_setting);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_voice_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        mVoiceSwitch = findViewById(R.id.voice_switch);
        mVoiceSwitch.setTag(KEY_VOICE);
        mVoiceVolume = findViewById(R.id.sb_voice_volume);
        mAlarmVolume = findViewById(R.id.sb_alarm_volume);
        mRingItem = findViewById(R.id.item_doorbell_ring);
        // The siren volume shows only for devices with a siren, and the ringtone row only for
        // doorbells.
        findViewById(R.id.alarm_volume_group).setVisibility(device.isSupportAlarm() ? View.VISIBLE : View.GONE);
        mRingItem.setVisibility(device.isDoorbell() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        mVoiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skips changes not made by a press, such as updateUi setting the switch, so
                // redrawing sends nothing.
                if (!buttonView.isPressed()) {
                    return;
                }
                // The change carries the serial number plus the new switch value, 1 for on and 0
                // for off.
                UserConfigBean change = newChange();
                change.setVoiceVolumeSwitch(isChecked ? 1 : 0);
                deviceConfigViewModel.setDeviceConfig(KEY_VOICE, change);
            }
        });
        mVoiceVolume.setOnSeekBarChangeListener(new VolumeListener(KEY_VOICE_SIZE));
        mAlarmVolume.setOnSeekBarChangeListener(new VolumeListener(KEY_RING_SIZE));
        mRingItem.setOnClickListener(v -> loadRingsAndOpen());
        deviceConfigViewModel.getSetConfigLiveData().observe(this, (Pair<String, RxViewModel.State> pair) -> {
            // A pair without a state is ignored.
            if (pair.second == null) {
                return;
            }
            boolean onSwitch = KEY_VOICE.equals(pair.first);
            switch (pair.second) {
                case LOADING:
                    if (onSwitch) {
                        mVoiceSwitch.setLoadingState(1);
                    }
                    break;
                case SUCCESS:
                    mVoiceSwitch.setLoadingState(0);
                    // The cached config is read again after a save, so the controls show what was
                    // stored.
                    config = getCacheConfig();
                    updateUi();
                    break;
                default:
                    // Any other state counts as failure. updateUi resets the controls to the last
                    // loaded config, undoing the failed change.
                    mVoiceSwitch.setLoadingState(0);
                    ToastUtils.showShort(R.string.open_fail_retry);
                    updateUi();
                    break;
            }
        });
    }

    @Override
    protected void updateUi() {
        if (config == null) {
            return;
        }
        // A missing switch value counts as on, so null or 1 shows the switch on.
        boolean voiceOn = config.getVoiceVolumeSwitch() == null || config.getVoiceVolumeSwitch() == 1;
        mVoiceSwitch.setSwitchCheck(voiceOn);
        // The prompt volume slider hides while prompts are off.
        findViewById(R.id.voice_volume_group).setVisibility(voiceOn ? View.VISIBLE : View.GONE);
        // A null volume leaves its slider where it is.
        if (config.getVoiceVolume() != null) {
            mVoiceVolume.setProgress(config.getVoiceVolume());
        }
        if (config.getAlarmVolume() != null) {
            mAlarmVolume.setProgress(config.getAlarmVolume());
        }
    }

    private UserConfigBean newChange() {
        UserConfigBean change = new UserConfigBean();
        change.setSerialNumber(device.getSerialNumber());
        return change;
    }

    /** Sends a volume when the user lets go of its slider. */
    private class VolumeListener implements SeekBar.OnSeekBarChangeListener {
        private final String mKey;

        VolumeListener(String key) {
            mKey = key;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            UserConfigBean change = newChange();
            // KEY_VOICE_SIZE sets the prompt volume; any other key, here KEY_RING_SIZE, sets the
            // siren volume.
            if (KEY_VOICE_SIZE.equals(mKey)) {
                change.setVoiceVolume(seekBar.getProgress());
            } else {
                change.setAlarmVolume(seekBar.getProgress());
            }
            deviceConfigViewModel.setDeviceConfig(mKey, change);
        }
    }

    private void loadRingsAndOpen() {
        showLoadingDialog();
        ApiClient.getInstance().queryDoorbellRings(new CommonSNRequest(device.getSerialNumber()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<DoorbellRingResponse>() {
                    @Override
                    public void doOnNext(DoorbellRingResponse response) {
                        dismissLoadingDialog();
                        // A negative result or missing data counts as failure, and the page
                        // doesn't open.
                        if (response.getResult() < 0 || response.getData() == null) {
                            ToastUtils.showShort(R.string.network_error);
                            return;
                        }
                        // The list is replaced on each load, so the page shows the rings as just
                        // fetched.
                        mRings.clear();
                        if (response.getData().getList() != null) {
                            mRings.addAll(response.getData().getList());
                        }
                        mRingKey = response.getData().getRingKey();
                        jumpToPage(new DoorbellRingKeyFragment());
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        // The loading dialog also closes on error.
                        super.doOnError(e);
                        dismissLoadingDialog();
                    }
                });
    }

    /** The doorbell's ringtones, for the ringtone page. */
    public List<DoorbellRingResponse.RingBean> getData() {
        return mRings;
    }

    /** The key of the ringtone the doorbell plays now. */
    public int getKey() {
        return mRingKey;
    }

    /** Sets the doorbell's ringtone; a failure puts the ringtone page's check back. */
    public void setDoorBellRingKey(final int key) {
        // Kept so a failure can put the page's check back on the ringtone that was set before the
        // tap.
        final int previous = mRingKey;
        ApiClient.getInstance().updateDoorbellRing(new DoorbellRingEntry(device.getSerialNumber(), key))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void doOnNext(BaseResponse response) {
                        if (response.getResult() < 0) {
                            revert(previous);
                            return;
                        }
                        // mRingKey changes only once the server accepts, so getKey returns the old
                        // key meanwhile.
                        mRingKey = key;
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        revert(previous);
                    }
                });
    }

    private void revert(int previous) {
        ToastUtils.showShort(R.string.open_fail_retry);
        // Resets the check on each ringtone page that still has a view.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DoorbellRingKeyFragment && fragment.getView() != null) {
                ((DoorbellRingKeyFragment) fragment).getAdapter().setCheckKey(previous);
            }
        }
    }
}
