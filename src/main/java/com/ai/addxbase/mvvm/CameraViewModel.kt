/*
 * Loads devices, locations and locally stored AP-mode devices for the UI, and publishes each
 * result through LiveData as a Pair whose first value is a status code. For device and location
 * lists the code is 0 for success, 2 for a rejected or empty response and 1 for a request error.
 * Each request runs on Schedulers.io() and is registered with addSubscription, and results are
 * sent with postValue, which works from a background thread. In getApDeviceList, unsynced local AP
 * devices are first pushed with syncLocalApDeviceToServier and the server copy is then pulled with
 * getApDeviceListFromServer. Both paths end by posting the local list from APDeviceManager, and
 * when offline only that local list is posted.
 */
package com.ai.addxbase.mvvm

import android.app.Application
import android.content.Context
import android.util.Pair

import androidx.lifecycle.MutableLiveData

import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetworkUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.LocationBean
import com.ai.addx.model.request.ApDeviceEntry
import com.ai.addx.model.request.BaseEntry
import com.ai.addx.model.request.DeleteApDeviceEntry
import com.ai.addx.model.response.AllDeviceResponse
import com.ai.addx.model.response.AllLocationResponse
import com.ai.addx.model.response.ApDeviceListResponse
import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.A4xContext
import com.ai.addxbase.CommonCallback
import com.ai.addxbase.DeviceManager
import com.ai.addxbase.R
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber
import com.alibaba.fastjson.JSON

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import rx.schedulers.Schedulers

class CameraViewModel(application: Application) : RxViewModel(application) {
    /**
     * Status 0 carries the full response; statuses 1 and 2 carry null as the second value.
     */
    var listDeviceLiveData: MutableLiveData<Pair<Int, AllDeviceResponse>> = MutableLiveData()
    /**
     * Always carries a list built by addFixLocation, even on failure, so observers get at least
     * the two fixed entries.
     */
    var listLocationLiveData: MutableLiveData<Pair<Int, List<LocationBean>>> = MutableLiveData()
    /**
     * Posted only by getLocalApDeviceNotifyUI, always with status 0, holding local AP devices that
     * are not marked deleted.
     */
    var mApDeviceListData: MutableLiveData<Pair<Int, List<DeviceBean>>> = MutableLiveData()

    fun listDevice() {
        addSubscription(ApiClient.getInstance().listDevice(BaseEntry())
            .subscribeOn(Schedulers.io())
            .subscribe(object : HttpSubscriber<AllDeviceResponse>() {
                override  fun doOnNext(allDeviceResponse: AllDeviceResponse) {
                    // A negative result, missing data or a missing list all count as status 2.
                    // DeviceManager is updated before observers are notified, so they can already
                    // read the new devices from it.
                    if (allDeviceResponse.result >= 0 && allDeviceResponse.data != null && allDeviceResponse.data.list != null) {
                        val list : List<DeviceBean> = allDeviceResponse.data.list
                        DeviceManager.getInstance().putOrUpdate(list)
                        listDeviceLiveData.postValue(Pair(0, allDeviceResponse))
                    } else {
                        listDeviceLiveData.postValue(Pair(2, null))
                    }
                }


                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    listDeviceLiveData.postValue(Pair(1, null))
                }
            }))
    }


    fun listLocation(context: Context) {
        addSubscription(ApiClient.getInstance().listLocation(BaseEntry())
            .subscribeOn(Schedulers.io())
            .subscribe(object : HttpSubscriber<AllLocationResponse>() {
                override  fun doOnNext(t: AllLocationResponse) {
                    if (t.result >= 0 && t.data!=null) {
                        listLocationLiveData.postValue(Pair(0, addFixLocation(context, t.data)))
                    } else {
                        listLocationLiveData.postValue(Pair(2, addFixLocation(context, null)))
                    }
                }

                override fun onError(e: Throwable?) {
                    e?.printStackTrace()
                    listLocationLiveData.postValue(Pair(1, addFixLocation(context, null)))
                }
            }))
    }

    /**
     * Builds the location list for the UI: an all-devices entry with id -666 first, the server
     * locations next, and a shared-devices entry with id -999 last. Inserting at index 1 puts the
     * server locations between the two fixed entries, so server locations A and B give [all
     * devices, A, B, shared devices], and null gives only the two fixed entries.
     */
    private fun addFixLocation(context: Context, locations: List<LocationBean>?): List<LocationBean> {
        val locationAllDevice = LocationBean()
        locationAllDevice.locationName = context.resources.getString(R.string.all_device)
        locationAllDevice.id = -666

        val sharedDevices = LocationBean()
        sharedDevices.locationName = context.getString(R.string.shared_devices)
        sharedDevices.id = -999

        val retVal = ArrayList<LocationBean>()
        retVal.add(locationAllDevice)
        retVal.add(sharedDevices)
        if (locations!=null) {
            retVal.addAll(1, locations)
        }
        return retVal
    }

    /**
     * Sends local AP devices not yet marked as synced, in up to two requests: one that deletes
     * devices marked deleted and one that uploads the rest. The callback gets success once, only
     * after every request has succeeded, or fail(-1, "") once on the first failure.
     */
    fun syncLocalApDeviceToServier(callback: CommonCallback<String>) {
        var hasErr: AtomicBoolean = AtomicBoolean(false)
        var deleteApDeviceEntry: DeleteApDeviceEntry = DeleteApDeviceEntry()
        var apDeviceEntry: ApDeviceEntry = ApDeviceEntry()
        var allApDeviceList: MutableList<DeviceBean> = APDeviceManager.INSTANCE.getLocalAPDeviceList()
        // Shared by both request callbacks; the compareAndSet checks below use it to find the last
        // successful request.
        var sucCount = AtomicInteger()
        // Number of requests to send, from 0 to 2, counted when each batch list is first created.
        var requestCount = 0
        for (item in allApDeviceList) {
            // Devices that are already synced are skipped, and deleted ones add only their userSn
            // to the delete batch.
            if (item.isApSyncServer == false) {
                if (item.isDelete == true) {
                    if (deleteApDeviceEntry.userSnList == null) {
                        deleteApDeviceEntry.userSnList = ArrayList()
                        requestCount++
                    }
                    deleteApDeviceEntry.userSnList.add(item.userSn)
                } else {
                    if (apDeviceEntry.list == null) {
                        apDeviceEntry.list = ArrayList()
                        requestCount++
                    }
                    var dataItem = ApDeviceEntry.DataItem()
                    dataItem.batteryLevel = item.batteryLevel
                    dataItem.deviceName = item.deviceName
                    dataItem.firmwareId = item.firmwareId
                    dataItem.sn = item.getSerialNumber()
                    dataItem.timeZone = item.timeZone
                    dataItem.userSn = item.userSn
                    // Seconds since the epoch, truncated to Int.
                    dataItem.lastAct = (System.currentTimeMillis() / 1000).toInt()
                    // The whole bean is stored as JSON, and getApDeviceListFromServer parses this
                    // field back into a DeviceBean.
                    dataItem.settings = JSON.toJSONString(item)
                    apDeviceEntry.list.add(dataItem)
                }
            }
        }

        if (!deleteApDeviceEntry.userSnList.isNullOrEmpty()) {
            addSubscription(ApiClient.getInstance().deleteUserApDevices(deleteApDeviceEntry)
                .subscribeOn(Schedulers.io())
                .subscribe(object : HttpSubscriber<BaseResponse>() {
                    override  fun doOnNext(allDeviceResponse: BaseResponse) {
                        LogUtils.d(
                            TAG,
                            "----aplist----doOnNext---sucCount:" + sucCount.get() + "---requestCount:" + requestCount
                        )
                        if (allDeviceResponse.result >= 0) {
                            sucCount.getAndIncrement()
                        } else {
                            // Setting hasErr here also stops the other request from reporting
                            // success later.
                            if (!hasErr.getAndSet(true)) callback.fail(-1, "")
                            return
                        }
                        // compareAndSet succeeds only for the request that brings sucCount up to
                        // requestCount, and it moves the count past that value so success fires
                        // once. With two requests, the first success leaves sucCount at 1 and the
                        // check fails; the second raises it to 2, the check moves it to 3, and
                        // every listed device is marked synced.
                        if (!hasErr.get() && sucCount.compareAndSet(requestCount, requestCount + 1)) {
                            for (item in allApDeviceList) {
                                item.isApSyncServer = true
                            }
                            // Every local AP device is marked synced, including ones that were
                            // synced before, and a copy of the list is passed on.
                            APDeviceManager.INSTANCE.setApDeviceSynced(allApDeviceList.toList())
                            callback.success(null)
                        }
                    }

                    override fun onError(e: Throwable) {
                        LogUtils.d(
                            TAG,
                            "----aplist----onError---sucCount:" + sucCount.get() + "---requestCount:" + requestCount
                        )
                        // Only the first failing request calls fail, so fail is called at most
                        // once.
                        if (!hasErr.getAndSet(true)) callback.fail(-1, "")
                        e.printStackTrace()
                    }
                }))
        }

        if (!apDeviceEntry.list.isNullOrEmpty()) {
            addSubscription(ApiClient.getInstance().syncUserApDevices(apDeviceEntry)
                .subscribeOn(Schedulers.io())
                .subscribe(object : HttpSubscriber<BaseResponse>() {
                    override  fun doOnNext(allDeviceResponse: BaseResponse) {
                        if (allDeviceResponse.result < 0) {
                            if (!hasErr.getAndSet(true)) callback.fail(-1, "")
                            return
                        }
                        LogUtils.d(
                            TAG,
                            "----aplist----doOnNext---sucCount:" + sucCount.get() + "---requestCount:" + requestCount
                        )
                        sucCount.getAndIncrement()
                        // Same last-request check as in the delete callback, so whichever request
                        // finishes second reports success.
                        if (!hasErr.get() && sucCount.compareAndSet(requestCount, requestCount + 1)) {
                            for (item in allApDeviceList) {
                                item.isApSyncServer = true
                            }
                            APDeviceManager.INSTANCE.setApDeviceSynced(allApDeviceList.toList())

                            callback.success(null)
                        }
                    }


                    override fun onError(e: Throwable) {
                        LogUtils.d(
                            TAG,
                            "----aplist----onError---sucCount:" + sucCount.get() + "---requestCount:" + requestCount
                        )
                        if (!hasErr.getAndSet(true)) callback.fail(-1, "")
                        e.printStackTrace()
                    }
                }))
        }

        // With nothing to send, success is reported synchronously before this method returns.
        if (requestCount == 0) {
            callback.success(null)
        }
    }

    /**
     * Fetches the server's AP device list, rebuilds DeviceBean objects from each item's settings
     * JSON and gives them to APDeviceManager to merge into local storage. Whatever the outcome,
     * the local list is posted afterwards, so the UI always gets an update. The optional callback
     * then gets success with the raw response or fail(-1, "").
     */
    fun getApDeviceListFromServer(callback: CommonCallback<ApDeviceListResponse>?) {
        addSubscription(ApiClient.getInstance().getUserApDevices(null)
            .subscribeOn(Schedulers.io())
            .subscribe(object : HttpSubscriber<ApDeviceListResponse>() {
                override  fun doOnNext(apDeviceListResponse: ApDeviceListResponse) {
                    LogUtils.d(TAG, "----aplist----getApDeviceListFromServer----doOnNext---")
                    if (apDeviceListResponse.result < 0) {
                        getLocalApDeviceNotifyUI()
                        callback?.fail(-1, "")
                        return
                    }
                    LogUtils.d(
                        TAG,
                        "----aplist----getApDeviceListFromServer----doOnNext--ok--apDeviceListResponse--size:" + apDeviceListResponse.data?.list?.size
                    )
                    val remoteApList = ArrayList<DeviceBean>()
                    if (apDeviceListResponse.data != null && apDeviceListResponse.data.list != null) {
                        for (item in apDeviceListResponse.data.list) {
                            // Items without settings cannot be rebuilt into a DeviceBean and are
                            // skipped.
                            if (!item.settings.isNullOrEmpty()) {
                                val entry = JSON.parseObject(
                                    item.settings,
                                    DeviceBean::class.java
                                )
                                remoteApList.add(entry)
                            }
                        }
                    }
                    APDeviceManager.INSTANCE.serverApDeviceSyncToLocal(remoteApList)
                    getLocalApDeviceNotifyUI()
                    callback?.success(apDeviceListResponse)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    getLocalApDeviceNotifyUI()
                    callback?.fail(-1, "")
                }
            }))
    }

    fun getLocalApDeviceNotifyUI() {
        // Reads from local storage only and makes no request.
        val apDeviceList: List<DeviceBean> = APDeviceManager.INSTANCE.getAPDeviceListExcludeIsDeleted()
        mApDeviceListData.postValue(Pair(0, apDeviceList))
    }

    /**
     * 获取APmode的设备列表数据
     */
    fun getApDeviceList() {
        //如果当前网络可用
        if (NetworkUtils.isNetworkAvailable(A4xContext.getInstance().getmContext())) { //联网时先将本地缓存数据同步到服务器，然后再同步服务器数据到本地缓存。
            // Both outcomes go on to fetch from the server, so a failed upload does not block the
            // download.
            syncLocalApDeviceToServier(object : CommonCallback<String> {
                override fun success(s: String?) {
                    LogUtils.d(TAG, "----aplist----getApDeviceList---completed--")
                    getApDeviceListFromServer(null)
                }

                override fun fail(code: Int, msg: String) {
                    LogUtils.d(TAG, "----aplist----getApDeviceList---fail---")
                    getApDeviceListFromServer(null)
                }
            })
        } else {
            // Offline, only the local cache is shown.
            getLocalApDeviceNotifyUI()
        }
    }

}
