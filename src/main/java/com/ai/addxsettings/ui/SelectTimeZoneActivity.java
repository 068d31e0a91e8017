// The time zone of a device: every zone the platform knows (with its current offset), the device's own
// checked. A pick is saved in the device's settings; on success it goes out on RxBus
// "RESET_DEVICE_TIMEZONE" and the page closes.
package com.ai.addxsettings.ui;

import android.util.Pair;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.UserConfigBean;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxsettings.R;
import com.blankj.rxbus.RxBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Lists every time zone id the Java runtime reports, each labelled with its current GMT offset,
 * and checks and scrolls to the device's zone. Tapping a different zone stores it in mPicked and
 * sends a settings change tagged KEY through the base class's deviceConfigViewModel. The observer
 * on that shared LiveData reacts only to results for KEY. Only on SUCCESS is mPicked copied into
 * the device and broadcast, and then the page closes. Any other non-loading state shows a toast
 * and leaves the device unchanged.
 */
public class SelectTimeZoneActivity extends BaseDeviceConfigActivity {
    /**
     * Tags this page's requests so that results for other config keys on the same LiveData are
     * ignored.
     */
    private static final String KEY = "KEY_DEVICE_TIME_ZONE";

    private ZoneAdapter mAdapter;
    /**
     * Holds the zone sent in the pending request; the SUCCESS branch reads it, because the result
     * carries only the key and the state.
     */
    private String mPicked;

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.time_zone);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_list;
    }

    @Override
    protected void initView() {
        super.initView();
        List<String> ids = new ArrayList<>(Arrays.asList(TimeZone.getAvailableIDs()));
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ZoneAdapter(ids);
        mAdapter.setOnItemClickListener((adapter, view, position) -> pick(mAdapter.getItem(position)));
        list.setAdapter(mAdapter);
        // indexOf returns -1 when the device's zone is not among the ids, and then the list stays
        // at the top.
        int current = ids.indexOf(device.getTimeZone());
        if (current >= 0) {
            list.scrollToPosition(current);
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        deviceConfigViewModel.getSetConfigLiveData().observe(this, (Pair<String, RxViewModel.State> pair) -> {
            if (!KEY.equals(pair.first) || pair.second == null) {
                return;
            }
            switch (pair.second) {
                case LOADING:
                    showLoadingDialog();
                    break;
                case SUCCESS:
                    dismissLoadingDialog();
                    device.setTimeZone(mPicked);
                    RxBus.getDefault().post(mPicked, "RESET_DEVICE_TIMEZONE");
                    finish();
                    break;
                default:
                    dismissLoadingDialog();
                    ToastUtils.showShort(R.string.open_fail_retry);
                    break;
            }
        });
    }

    private void pick(String id) {
        // A null item or the zone that is already set sends nothing, so tapping the checked row
        // does nothing.
        if (id == null || id.equals(device.getTimeZone())) {
            return;
        }
        mPicked = id;
        UserConfigBean change = new UserConfigBean();
        change.setSerialNumber(device.getSerialNumber());
        change.setTimeZone(id);
        deviceConfigViewModel.setDeviceConfig(KEY, change);
    }

    /** "Europe/Berlin (GMT+01:00)" */
    private static String label(String id) {
        // getOffset at the current instant includes daylight saving, so a label can change during
        // the year; dividing by 60000 turns milliseconds into minutes.
        int offset = TimeZone.getTimeZone(id).getOffset(System.currentTimeMillis()) / 60000;
        char sign = offset < 0 ? '-' : '+';
        offset = Math.abs(offset);
        // Sign and size are split so negative offsets print correctly. For example, -12600000 ms
        // is -210 minutes, which gives sign '-', 210/60 = 3 and 210%60 = 30, so GMT-03:30.
        // Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%s (GMT%c%02d:%02d)", id, sign, offset / 60, offset % 60);
    }

    private class ZoneAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        ZoneAdapter(List<String> ids) {
            super(R.layout.item_common_check, ids);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_name, label(item));
            // The check mark compares each row against the device's zone, which changes only after
            // a successful save.
            helper.setVisible(R.id.iv_check, item.equals(device.getTimeZone()));
        }
    }
}
