/*
 * Shows one device list per instance, filtered by the Type passed in the fragment arguments. ADMIN
 * and SHARE pages load through CameraViewModel.listDevice and receive the result through its
 * LiveData, which is split by whether a device's admin id equals the current user's id. The
 * WIFI_AP page reads a local list from APDeviceManager and has pull-to-refresh disabled. The
 * devices list is the adapter's backing data: every load, delete and rename changes it in place
 * and then notifies the adapter. Visibility callbacks reload the list, and the bottom button
 * starts the add flow that matches the page.
 */
package com.ai.guard.vicohome.modules.mine.device.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.common.utils.ViewModelHelper;
import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.ADDXBind;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.bluetooth.APDeviceManager;
import com.ai.addxbase.mvvm.BaseFragment;
import com.ai.addxbase.mvvm.CameraViewModel;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbind.devicebind.ui.ScanQrCodeOtherActivity;
import com.ai.addxsettings.ui.DeviceSettingActivity;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView;
import com.blankj.rxbus.RxBus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagerFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    private CustomerRecycleView crvDevice;
    private TextView bottomText;
    private ImageView ivErrorIcon;
    private TextView tvErrorTips;
    private View emptyView;
    private CameraViewModel cameraViewModel;
    private DeviceManagerAdapter adapter;
    /**
     * Set in onViewCreated from the TYPE argument. Every switch and isServerDevice depend on it.
     */
    private Type deviceType;
    /**
     * The same list instance is handed to the adapter in initView, so clearing or adding here
     * changes what the RecyclerView shows.
     */
    private List<DeviceBean> devices;
    /**
     * Holds the last posted spinner runnable so that it can be cancelled before a new one is
     * posted or when the fragment is destroyed.
     */
    private Runnable refreshDataAnimRunnable;

    public enum Type {
        /**
         * my device
         */
        ADMIN,
        /**
         * add device by ap
         */
        WIFI_AP,
        /**
         * share device
         */
        SHARE
    }

    /**
     * Stores the enum's name as a string; onViewCreated turns it back with Type.valueOf.
     */
    public static DeviceManagerFragment createInstance(Type type) {
        DeviceManagerFragment deviceManagerFragment = new DeviceManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", type.name());
        deviceManagerFragment.setArguments(bundle);
        return deviceManagerFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cameraViewModel = ViewModelHelper.get(CameraViewModel.class, this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            deviceType = Type.valueOf(arguments.getString("TYPE"));
        }
        // The list must exist before initView, because the adapter is built around this instance.
        devices = new ArrayList<>();
        initView(view);
        addListener();
    }

    private void setBottomText() {
        switch (deviceType) {
            case ADMIN:
                bottomText.setText(R.string.add_device_WiFi);
                break;
            case WIFI_AP:
                bottomText.setText(R.string.add_device_AP);
                break;
            case SHARE:
                bottomText.setText(R.string.add_device_shared);
                break;
        }
    }

    private void addListener() {
        // Each page starts its own add flow: a plain bind, a bind configured as LOCAL_AP, or the
        // share QR scanner.
        bottomText.setOnClickListener(v -> {
            switch (deviceType) {
                case ADMIN:
                    ADDXBind.lanchBind(requireActivity());
                    break;
                case WIFI_AP:
                    ADDXBind.lanchBind(requireActivity(), new ADDXBind.Builder().setBindTypeConfig(ADDXBind.BindType.LOCAL_AP));
                    break;
                case SHARE:
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_IS_FLOW_REGISTER", false);
                    ScanQrCodeOtherActivity.Companion.startShareQr(requireActivity(), intent);
                    break;
            }
        });

        // Removes only the first entry whose serial number matches and notifies that single
        // position. For example, with serials [A, B, C] and an event for B, index 1 is removed and
        // notifyItemRemoved(1) is called. A later duplicate of B would stay in the list.
        RxBus.getDefault().subscribe(this, "DELETE_DEVICE", new RxBus.Callback<DeviceBean>() {
            @Override
            public void onEvent(DeviceBean deviceBean) {
                if (devices != null && deviceBean != null) {
                    for (int i = 0; i < devices.size(); i++) {
                        if (devices.get(i).getSerialNumber().equals(deviceBean.getSerialNumber())) {
                            devices.remove(i);
                            adapter.notifyItemRemoved(i);
                            return;
                        }
                    }
                }
            }
        });
        // Copies only the new name onto the bean already in the list, then redraws that one row.
        RxBus.getDefault().subscribe(this, "RENAME_DEVICE", new RxBus.Callback<DeviceBean>() {
            @Override
            public void onEvent(DeviceBean deviceBean) {
                if (devices != null && deviceBean != null) {
                    for (int i = 0; i < devices.size(); i++) {
                        if (devices.get(i).getSerialNumber().equals(deviceBean.getSerialNumber())) {
                            devices.get(i).setDeviceName(deviceBean.getDeviceName());
                            adapter.notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }
        });

        // A first value of 0 means the load succeeded. Any other value is passed to onHttpError as
        // the error code.
        cameraViewModel.getListDeviceLiveData().observe(getViewLifecycleOwner(), pair -> {
            if (pair.first == 0) {
                List<DeviceBean> deviceList = pair.second.getData().getList();
                devices.clear();
                for (DeviceBean deviceBean : deviceList) {
                    boolean isAdmin = deviceBean.getAdminId() == AccountManager.getInstance().getUserId();
                    // ADMIN pages keep the devices whose admin id matches the current user. SHARE
                    // pages keep the rest. For example, with user 7 and devices whose admins are 7
                    // and 9, ADMIN keeps the first and SHARE keeps the second.
                    if ((deviceType == Type.ADMIN && isAdmin) || (deviceType == Type.SHARE && !isAdmin)) {
                        devices.add(deviceBean);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Hides the pull-to-refresh header once the list has been replaced.
                crvDevice.onRefreshComplete();
            } else {
                onHttpError(pair.first);
            }
        });
    }

    @Override
    protected void onVisibleFragmentResume() {
        super.onVisibleFragmentResume();
        // Server pages set the pull mode again before reloading. The AP page just reloads from
        // local storage.
        if (isServerDevice()) {
            crvDevice.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            refreshDataWithoutAnim();
        } else {
            getDevice();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (isServerDevice()) {
            refreshDataWithoutAnim();
        } else {
            getDevice();
        }
    }

    private boolean isServerDevice() {
        // True for ADMIN and SHARE, which load from the server. False only for WIFI_AP.
        return deviceType != Type.WIFI_AP;
    }

    /**
     * Cancels any pending spinner runnable and closes the header without animation, then loads at
     * once with no visible refresh.
     */
    private void refreshDataWithoutAnim() {
        if (crvDevice == null) {
            return;
        }
        if (refreshDataAnimRunnable != null) {
            crvDevice.removeCallbacks(refreshDataAnimRunnable);
        }
        crvDevice.onRefreshCompleteNoAnim();
        getDevice();
    }

    private void refreshDataWithAnim() {
        if (crvDevice == null) {
            return;
        }
        if (refreshDataAnimRunnable != null) {
            crvDevice.removeCallbacks(refreshDataAnimRunnable);
        }
        crvDevice.onRefreshCompleteNoAnim();
        // setRefreshing(true) shows the header and triggers the refresh listener set in initView,
        // which calls getDevice. Posting the runnable defers this until the view has handled its
        // queued work.
        refreshDataAnimRunnable = () -> crvDevice.setRefreshing(true);
        crvDevice.post(refreshDataAnimRunnable);
    }

    /**
     * Code 1 selects the no-network wording. Any other code selects the generic failure wording.
     * The text goes into the empty view only when there is nothing to show; otherwise a toast
     * reports the failure over the existing rows.
     */
    private void onHttpError(int code) {
        //refresh failed and no data yet, show the error view
        if (devices.isEmpty()) {
            tvErrorTips.setText(code == 1 ? R.string.error_no_net : R.string.failed_information);
            ivErrorIcon.setImageResource(code == 1 ? R.mipmap.error_network_unavailable : R.mipmap.error_failed_get_info);
        }
        //some data exists, refresh failed , pop toast notice
        else {
            ToastUtils.showShort(code == 1 ? R.string.phone_no_net : R.string.failed_to_get_information_and_try);
        }
        crvDevice.onRefreshComplete();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (crvDevice != null) {
            // Stops a running header animation so that a page that is not visible does not keep
            // spinning.
            crvDevice.onRefreshCompleteNoAnim();
        }
    }

    private void getDevice() {
        if (isServerDevice()) {
            // This call is asynchronous; the result comes back through the LiveData observer in
            // addListener.
            cameraViewModel.listDevice();
        } else {
            devices.clear();
            // This load is synchronous and leaves out devices flagged as deleted. setNewData is
            // given the same list instance the adapter already holds.
            devices.addAll(APDeviceManager.getINSTANCE().getAPDeviceListExcludeIsDeleted());
            adapter.setNewData(devices);
        }
    }

    private void initView(View view) {
        crvDevice = view.findViewById(R.id.crv_device);
        bottomText = view.findViewById(R.id.bottom_text);

        if (isServerDevice()) {
            crvDevice.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            crvDevice.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        RecyclerView refreshableView = crvDevice.getRefreshableView();
        refreshableView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshableView.setAdapter(adapter = new DeviceManagerAdapter(R.layout.item_device_manager, devices));
        // Attaches the adapter to the RecyclerView before the empty view is set, so the empty view
        // has a host.
        adapter.bindToRecyclerView(refreshableView);

        initEmptyView();
        adapter.setEmptyView(emptyView);
        adapter.setDeviceType(deviceType);
        adapter.setOnItemClickListener(this);

        setBottomText();

        if (isServerDevice()) {
            // Only server pages get this listener, because the AP page's mode is DISABLED.
            crvDevice.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                @Override
                public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    getDevice();
                }
            });
        }
    }

    private void initEmptyView() {
        // The empty view doubles as the error view. It starts with the empty-list icon, which
        // onHttpError may replace. On the AP page the retry row is made INVISIBLE, so it still
        // keeps its space in the layout.
        emptyView = View.inflate(getContext(), R.layout.layout_device_manager_empty_view, null);
        ivErrorIcon = emptyView.findViewById(R.id.iv_error_icon);
        tvErrorTips = emptyView.findViewById(R.id.tv_error_tips);
        ViewGroup llErrorRetry = emptyView.findViewById(R.id.ll_error_retry);
        if (!isServerDevice()) {
            llErrorRetry.setVisibility(View.INVISIBLE);
        }
        ivErrorIcon.setImageResource(R.mipmap.error_device_list_empty);
        llErrorRetry.setOnClickListener(v -> {
            // Retry shows the header and reloads through the refresh listener.
            refreshDataWithAnim();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_manager;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes devices directly, because the adapter shows exactly this list.
        DeviceSettingActivity.Companion.startSetting(requireActivity(), devices.get(position));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the DELETE_DEVICE and RENAME_DEVICE subscriptions, then removes any spinner
        // runnable that is still pending.
        RxBus.getDefault().unregister(this);
        if (refreshDataAnimRunnable != null) {
            crvDevice.removeCallbacks(refreshDataAnimRunnable);
        }
    }
}
