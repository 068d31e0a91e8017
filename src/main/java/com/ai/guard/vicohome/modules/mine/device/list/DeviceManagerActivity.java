/*
 * Shows a tabbed device manager with three pages. Each page is a DeviceManagerFragment built for
 * one Type, in the order ADMIN, WIFI_AP, SHARE. The pager adapter serves those instances from the
 * fragments list and takes each tab title from tabStrIds at the same index. Two RxBus
 * subscriptions, released in onDestroy, let other screens close this activity or move the pager
 * back to its first page.
 */
package com.ai.guard.vicohome.modules.mine.device.list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvovia.common.utils.LogUtils;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.guard.vicohome.R;
import com.blankj.rxbus.RxBus;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class DeviceManagerActivity extends BaseToolBarActivity {

    /**
     * Holds the pages in display order. The pager adapter reads this list directly, so its order
     * decides page positions.
     */
    private ArrayList<DeviceManagerFragment> fragments = new ArrayList<>();

    @Override
    public String getToolBarTitle() {
        return getString(R.string.device_manager);
    }

    @Override
    protected void initView() {
        super.initView();
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager vpDevice = findViewById(R.id.vp_device);
        fragments.add(DeviceManagerFragment.createInstance(DeviceManagerFragment.Type.ADMIN));
        fragments.add(DeviceManagerFragment.createInstance(DeviceManagerFragment.Type.WIFI_AP));
        fragments.add(DeviceManagerFragment.createInstance(DeviceManagerFragment.Type.SHARE));
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        // These titles pair with the fragments list by index: 0 is ADMIN (my_device), 1 is WIFI_AP
        // (add_method_hotspot) and 2 is SHARE (shared_devices).
        final int[] tabStrIds = new int[]{R.string.my_device, R.string.add_method_hotspot, R.string.shared_devices};
        vpDevice.setAdapter(new FragmentPagerAdapter(supportFragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(tabStrIds[position]);
            }
        });
        // With autoRefresh set to false, the tabs are built once from the adapter's current page
        // titles. They do not rebuild when the adapter changes.
        tabLayout.setupWithViewPager(vpDevice, false);
        RxBus.getDefault().subscribe(this, "CLOSE_AP_BIND_ACTIVITYS", new RxBus.Callback<Object>() {
            @Override
            public void onEvent(Object o) {
                LogUtils.d(TAG, "finish EVENT_CLOSE_AP_BIND_ACTIVITYS");
                finish();
            }
        });
        RxBus.getDefault().subscribe(this, "CHANGE_DEVICEMANAGER_SELECTION_TAB_TO_WIFI", new RxBus.Callback<Object>() {
            @Override
            public void onEvent(Object o) {
                // Index 0 is the ADMIN page, the first entry added to fragments.
                vpDevice.setCurrentItem(0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every subscription registered with this activity as subscriber, so events that
        // arrive later no longer call finish or touch the pager.
        RxBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_manager;
    }
}
