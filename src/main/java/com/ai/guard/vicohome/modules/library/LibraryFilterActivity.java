// The library's filter screen (layout activity_filter): check boxes for the account's cameras (from
// the device list), for the AI tags of the theme, and for "unread only" / "marked only". Confirm
// returns the chosen LibraryFilter (EXTRA_FILTER) to the caller; reset clears every box.
package com.ai.guard.vicohome.modules.library;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.response.AllDeviceResponse;
import com.ai.addxbase.GlobalStaticVariableKt;
import com.ai.addxbase.TagInfo;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;
import com.ai.guard.vicohome.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every box change is written straight into mFilter, the screen's working copy; the caller's
 * filter is only replaced once confirm hands this copy back.
 */
public class LibraryFilterActivity extends BaseToolBarActivity {
    /**
     * The same key carries the filter both ways: in the Intent that opens this screen and in the
     * result Intent that confirm sets.
     */
    public static final String EXTRA_FILTER = "library_filter";

    private final LibraryFilter mFilter = new LibraryFilter();
    /**
     * Holds every check box made by addBox, so reset can uncheck them all. showDevices takes the
     * old camera boxes out before it builds new ones.
     */
    private final List<CheckBox> mBoxes = new ArrayList<>();
    private LinearLayout mContent;
    /**
     * The camera boxes sit in a group of their own, so showDevices can rebuild them without
     * touching the tag and "other" boxes below.
     */
    private LinearLayout mDeviceGroup;
    private Subscription mDeviceSub;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter;
    }

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.library_filter_title);
    }

    @Override
    protected void initView() {
        super.initView();
        LibraryFilter given = (LibraryFilter) getIntent().getSerializableExtra(EXTRA_FILTER);
        // A null extra means the screen opened with no filter, so every box starts unchecked.
        if (given != null) {
            // a copy: the caller's filter changes only when confirmed
            mFilter.copyFrom(given);
        }
        mContent = findViewById(R.id.content_list);
        findViewById(R.id.ll_go_pay).setVisibility(View.GONE);

        addGroupTitle(R.string.all_device);
        mDeviceGroup = new LinearLayout(this);
        mDeviceGroup.setOrientation(LinearLayout.VERTICAL);
        mContent.addView(mDeviceGroup);
        // cameras already chosen show at once; the device list adds the others
        showDevices(new LinkedHashMap<>(mFilter.getDevices()));
        loadDevices();

        addGroupTitle(R.string.library_filter_tags);
        // The TreeMap sorts the tags by key, so the boxes always come in the same order.
        Map<String, TagInfo> tags = new TreeMap<>(GlobalStaticVariableKt.getTagInfos());
        for (final Map.Entry<String, TagInfo> tag : tags.entrySet()) {
            addBox(mContent, getString(tag.getValue().getName()), mFilter.getTags().contains(tag.getKey()),
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton button, boolean checked) {
                            // Removing first keeps the tag list free of duplicates. A tag that is
                            // checked again is added at the end, so the list keeps the order the
                            // tags were checked in.
                            mFilter.getTags().remove(tag.getKey());
                            if (checked) {
                                mFilter.getTags().add(tag.getKey());
                            }
                        }
                    });
        }

        addGroupTitle(R.string.library_filter_other);
        addBox(mContent, getString(R.string.library_filter_unread), mFilter.isUnreadOnly(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        mFilter.setUnreadOnly(checked);
                    }
                });
        addBox(mContent, getString(R.string.library_filter_marked), mFilter.isMarkedOnly(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        mFilter.setMarkedOnly(checked);
                    }
                });

        findViewById(R.id.tv_filter_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking a box runs its listener, which removes that entry. mFilter.clear()
                // then also resets anything no box holds.
                for (CheckBox box : mBoxes) {
                    box.setChecked(false);
                }
                mFilter.clear();
            }
        });
        findViewById(R.id.tv_filter_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The caller gets the whole working filter. An empty filter means no filtering.
                data.putExtra(EXTRA_FILTER, mFilter);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void loadDevices() {
        mDeviceSub = ApiClient.getInstance().listDevice(new BaseEntry())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<AllDeviceResponse>() {
                    @Override
                    public void doOnNext(AllDeviceResponse response) {
                        // When the request fails or returns no list, the boxes first drawn from
                        // the filter stay as they are.
                        if (response.getResult() < 0 || response.getData() == null || response.getData().getList() == null) {
                            return;
                        }
                        LinkedHashMap<String, String> devices = new LinkedHashMap<>();
                        for (DeviceBean device : response.getData().getList()) {
                            // The serial number is the map key, so a device without one can't be
                            // offered. A repeated serial number keeps its first position and its
                            // last name.
                            if (device.getSerialNumber() != null) {
                                devices.put(device.getSerialNumber(), device.getDeviceName());
                            }
                        }
                        // chosen cameras no longer in the list stay offered, so they can be unchecked
                        for (Map.Entry<String, String> chosen : mFilter.getDevices().entrySet()) {
                            if (!devices.containsKey(chosen.getKey())) {
                                devices.put(chosen.getKey(), chosen.getValue());
                            }
                        }
                        // The order is the account's devices as listed, followed by any chosen
                        // cameras the list lacks.
                        showDevices(devices);
                    }
                });
    }

    private void showDevices(LinkedHashMap<String, String> devices) {
        for (int i = 0; i < mDeviceGroup.getChildCount(); i++) {
            // The old camera boxes leave mBoxes before their views are removed, so reset never
            // touches boxes that are no longer on screen.
            mBoxes.remove(mDeviceGroup.getChildAt(i));
        }
        mDeviceGroup.removeAllViews();
        for (final Map.Entry<String, String> device : devices.entrySet()) {
            addBox(mDeviceGroup, device.getValue(), mFilter.getDevices().containsKey(device.getKey()),
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton button, boolean checked) {
                            mFilter.getDevices().remove(device.getKey());
                            if (checked) {
                                mFilter.getDevices().put(device.getKey(), device.getValue());
                            }
                        }
                    });
        }
    }

    private void addGroupTitle(int textRes) {
        View group = LayoutInflater.from(this).inflate(R.layout.item_filter_group, mContent, false);
        ((TextView) group.findViewById(R.id.group_name)).setText(textRes);
        mContent.addView(group);
    }

    private void addBox(LinearLayout parent, String text, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        CheckBox box = new CheckBox(this);
        box.setText(text);
        // The checked state is set before the listener is attached. Otherwise the first setChecked
        // would run the listener and write the starting state back into mFilter.
        box.setChecked(checked);
        box.setOnCheckedChangeListener(listener);
        parent.addView(box, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mBoxes.add(box);
    }

    @Override
    protected void onDestroy() {
        if (mDeviceSub != null) {
            // This stops the device request, so its answer can't rebuild views after the screen is
            // gone.
            mDeviceSub.unsubscribe();
        }
        super.onDestroy();
    }
}
