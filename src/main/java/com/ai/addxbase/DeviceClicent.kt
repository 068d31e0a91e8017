/*
 * Wraps the device, video-record, location, sharing, push and firmware-update calls of the shared
 * ApiClient and reports each outcome through a ResultListener as a ResponseMessage, plus data
 * where there is any. Most methods subscribe on the IO scheduler and observe on the Android main
 * thread, so callbacks land on the main thread. Others hand a subscriber straight to an ApiClient
 * method, and the shown code does not fix which thread those callbacks run on. Every error path
 * reports the code -10000000 in place of a server result. The queryVideoList, startOta,
 * checkOtaStatus and queryVideoStateWithTime methods return their subscription wrapped in
 * Cancelble so the caller keeps a handle on the request.
 */
package com.ai.addxbase

import com.belvovia.common.rxjava.BaseSubscriber
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.LocationBean
import com.ai.addx.model.RecordBean
import com.ai.addx.model.SleepPlanData
import com.ai.addx.model.UserConfigBean
import com.ai.addx.model.request.BaseEntry
import com.ai.addx.model.request.DeleteLocationEntry
import com.ai.addx.model.request.DeleteRecordEntry
import com.ai.addx.model.request.DeleteRecordResponse
import com.ai.addx.model.request.LocationEntry
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addx.model.request.SetMarkEntry
import com.ai.addx.model.request.SetReadStatueEntry
import com.ai.addx.model.request.ShareIdEntry
import com.ai.addx.model.request.TokenEntry
import com.ai.addx.model.request.UpdateLocationEntry
import com.ai.addx.model.response.AddLocationResponse
import com.ai.addx.model.response.AllDeviceResponse
import com.ai.addx.model.response.AllLocationResponse
import com.ai.addx.model.response.AllSharedRequestResponse
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.DeleteLocationResponse
import com.ai.addx.model.response.FilterResponse
import com.ai.addx.model.response.GetOtaStatueResponse
import com.ai.addx.model.response.GetSingleDeviceResponse
import com.ai.addx.model.response.LibraryStatusResponse
import com.ai.addx.model.response.UserConfigResponse
import com.ai.addxbase.model.OtaStateResponse
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber
import kotlin.LazyThreadSafetyMode
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DeviceClicent : IDeviceClient() {

    companion object {

        /**
         * SYNCHRONIZED lazy builds the single instance on the first getInstance call, even when
         * several threads race there, and every later call returns that same object.
         */
        private val lazyInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DeviceClicent()
        }

        @JvmStatic
        fun getInstance(): DeviceClicent {
            return lazyInstance
        }
    }

    /**
     * Fetches every device bound to the account; the callback gets the server's result and msg
     * along with the device list.
     */
    override fun queryDeviceListAsync(callBack: ResultListener<List<DeviceBean>>) {
        ApiClient.getInstance().listDevice(BaseEntry())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<AllDeviceResponse>() {

                override fun doOnNext(t: AllDeviceResponse) {
                    // A non-empty list is passed through as it is, and an empty one is swapped for
                    // emptyList(), so the callback always receives a list on this path.
                    callBack.onResult(
                        ResponseMessage(
                            t.result,
                            t.msg
                        ), if (t.data.list.isNotEmpty()) t.data.list else emptyList()
                    )
                }

                // super.doOnError runs before the callback, so HttpSubscriber's own error handling
                // comes first. When e is null, Kotlin's toString() on a nullable gives the text
                // "null".
                override fun doOnError(e: Throwable?) {
                    super.doOnError(e)
                    // This is the only error path in the class that passes data, an empty list, so
                    // a caller can read the list the same way on success and failure.
                    callBack.onResult(ResponseMessage(-10000000, e.toString()), emptyList())
                }
            })
    }

    /**
     * Loads the user config for one device by serial number and passes t.data to the callback
     * unchanged.
     */
    override fun queryDeviceConfigAsync(
        serialNumber: String,
        callBack: ResultListener<UserConfigBean>
    ) {
        ApiClient.getInstance().getUserConfig(SerialNoEntry(serialNumber)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<UserConfigResponse>() {

                override fun doOnNext(t: UserConfigResponse) {
                    callBack.onResult(
                        ResponseMessage(t.result, t.msg),
                        t.data
                    )
                }

                override fun doOnError(e: Throwable?) {
                    super.doOnError(e)
                    // On failure the config is not sent; only the message is passed to the
                    // callback.
                    callBack.onResult(ResponseMessage(-10000000, e.toString()))
                }

            })
    }

    /**
     * Pushes the whole UserConfigBean to the server; the server reply carries no data, so the
     * callback gets only result and msg.
     */
    override fun setDeviceConfigAsync(
        data: UserConfigBean,
        callBack: ResultListener<UserConfigBean>
    ) {
        // The check runs on the caller's thread before any request is built. A null or empty
        // serial number throws straight to the caller, and the callback is never invoked.
        if (data.serialNumber.isNullOrEmpty()) {
            throw IllegalArgumentException("please set serialNumber for data.serialNumber")
        }
        ApiClient.getInstance().updateUserConfig(data).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResponse>() {

                override fun doOnNext(t: BaseResponse) {
                    callBack.onResult(ResponseMessage(t.result, t.msg))
                }

                override fun doOnError(e: Throwable?) {
                    super.doOnError(e)
                    callBack.onResult(ResponseMessage(-10000000, e.toString()))
                }
            })
    }

    /**
     * Fetches a single device by serial number and hands back t.data as the DeviceBean.
     */
    override fun queryDeviceInfo(serialNumber: String, callBack: ResultListener<DeviceBean>) {
        ApiClient.getInstance().getSingleDevice(SerialNoEntry(serialNumber)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<GetSingleDeviceResponse>() {
                override fun doOnNext(t: GetSingleDeviceResponse) {
                    callBack.onResult(ResponseMessage(t.result, t.msg), t.data)
                }

                override fun doOnError(e: Throwable?) {
                    super.doOnError(e)
                    callBack.onResult(ResponseMessage(-10000000, e.toString()))
                }
            })
    }

    /**
     * Unbinds a device. ApiClient.unbindDevice takes the subscriber directly, so which thread runs
     * the callback is up to that method.
     */
    override fun deleteDevice(serialNumber: String, callBack: ResultListener<Any>) {
        ApiClient.getInstance().unbindDevice(serialNumber, object : BaseSubscriber<BaseResponse>() {

            // BaseSubscriber is used here, not HttpSubscriber, so no super handler runs before the
            // callback.
            override fun doOnError(e: Throwable) {
                callBack.onResult(ResponseMessage(-10000000, e.toString()))
            }

            override fun doOnNext(t: BaseResponse) {
                callBack.onResult(ResponseMessage(t.result, t.msg))
            }
        })
    }

    /**
     * Lists pending share requests for the account.
     */
    override fun queryAllSharedInfo(callBack: ResultListener<List<AllSharedRequestResponse.DataBean.ListBean>>) {
        ApiClient.getInstance().getAllShareRequest(object : BaseSubscriber<AllSharedRequestResponse>() {
            override fun doOnError(e: Throwable?) {
                callBack.onResult(ResponseMessage(-10000000, e.toString()))
            }

            override fun doOnNext(t: AllSharedRequestResponse) {
                // A negative result is treated as a server error and forwarded without data.
                if (t.result < 0) {
                    callBack.onResult(ResponseMessage(t.result, t.msg))
                } else {
                    // A null or empty list also goes out through the message-only overload. Unlike
                    // queryDeviceListAsync, the caller gets no empty list and must handle the
                    // missing data itself.
                    if (t.data.list.isNullOrEmpty()) {
                        callBack.onResult(ResponseMessage(t.result, t.msg))
                    } else {
                        callBack.onResult(ResponseMessage(t.result, t.msg), t.data.list)
                    }
                }
            }
        })
    }

    /**
     * Queries recordings using the filterEntry that the VideoConfig's builder has built;
     * queryVideoStateWithTime sends the same entry to a different endpoint.
     */
    override fun queryVideoList(
        config: VideoConfig,
        callBack: ResultListener<List<RecordBean>>
    ): RequestCancelble {
        val subscription = ApiClient.getInstance().getRecordByFilter(config.builder.filterEntry).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseSubscriber<FilterResponse>() {
                override fun doOnError(e: Throwable) {
                    callBack.onResult(ResponseMessage(-10000000, e.toString()))
                }

                override fun doOnNext(t: FilterResponse) {
                    // A negative result forwards only the message; a null or empty list does the
                    // same, so recordings are passed only when at least one exists.
                    if (t.result < 0) {
                        callBack.onResult(ResponseMessage(t.result, t.msg))
                    } else {
                        if (t.data.list.isNullOrEmpty()) {
                            callBack.onResult(ResponseMessage(t.result, t.msg))
                        } else {
                            callBack.onResult(ResponseMessage(t.result, t.msg), t.data.list)
                        }
                    }
                }
            })
        // The Subscription from subscribe() is wrapped so the caller can drop this request, for
        // example when its screen goes away.
        return Cancelble(subscription)
    }

    /**
     * Marks or unmarks one recording, which is identified by its traceId.
     */
    override fun setVideoMarkInfo(
        recordId: String,
        mark: Boolean,
        callBack: ResultListener<Any>
    ) {
        val entry = SetMarkEntry()
        // The Boolean becomes an int flag for the request: true sends 1 and false sends 0.
        entry.marked = if (mark) 1 else 0
        entry.traceId = recordId
        ApiClient.getInstance().setMarkStatue(entry, object : BaseSubscriber<BaseResponse>() {
            override fun doOnError(e: Throwable) {
                // The stack trace is printed before the callback so the failure also shows up in
                // the log.
                e.printStackTrace()
                callBack.onResult(ResponseMessage(-10000000, e.toString()))
            }

            override fun doOnNext(t: BaseResponse) {
                if (t.result < 0) {
                    callBack.onResult(ResponseMessage(t.result, t.msg))
                } else {
                    callBack.onResult(ResponseMessage(t.result, t.msg))
                }
            }
        })

    }

    /**
     * Flags one recording as viewed by sending its traceId with missing set to 0.
     */
    override fun setVideoViewedInfo(recordId: String, callBack: ResultListener<Any>) {
        val entry = SetReadStatueEntry()
        entry.traceId = recordId
        entry.missing = 0
        ApiClient.getInstance().setReadStatue(entry, object : BaseSubscriber<BaseResponse>() {
            override fun doOnError(e: Throwable) {
                e.printStackTrace()
                callBack.onResult(ResponseMessage(-10000000, e.toString()))
            }

            override fun doOnNext(t: BaseResponse) {
                if (t.result < 0) {
                    callBack.onResult(ResponseMessage(t.result, t.msg))
                } else {
                    callBack.onResult(ResponseMessage(t.result, t.msg))
                }
            }

        })

    }

    override fun getVideoDetailInfo(recordId: String, callBack: ResultListener<RecordBean>) {

    }

    /**
     * Deletes several recordings in one request; the ids list becomes traceIdList as it is.
     */
    override fun deleteVideoRecord(
        recordId: List<String>,
        callBack: ResultListener<DeleteRecordResponse.DataBean>
    ) {
        val entry = DeleteRecordEntry()
        entry.traceIdList = recordId
        ApiClient.getInstance().deleteRecord(entry, object : BaseSubscriber<DeleteRecordResponse>() {
            override fun doOnError(e: Throwable) {
                callBack.onResult(ResponseMessage(-10000000, e.toString()))
            }

            override fun doOnNext(t: DeleteRecordResponse) {
                // Only a non-negative result passes the DeleteRecordResponse.DataBean on; a
                // negative one reports just result and msg.
                if (t.result < 0) {
                    callBack.onResult(ResponseMessage(t.result, t.msg))
                } else {
                    callBack.onResult(ResponseMessage(t.result, t.msg), t.data)
                }
            }
        })

    }

    /**
     * Registers this device's push token with the server under a channel code chosen from the push
     * type.
     */
    override fun registerPushToken(type: PushType, token: String, callBack: ResultListener<Any>) {
        // push channel code: FCM or the alternative push service
        val entry = TokenEntry(
            if (type == PushType.PUSH_FCM) "101" else "301",
            token
        )
        // observeOn comes before subscribeOn here. Where subscribeOn sits in the chain does not
        // matter, so the request still runs on IO and the callback still runs on the main thread.
        ApiClient.getInstance().setPushToken(entry)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : BaseSubscriber<BaseResponse>() {
                override fun doOnNext(baseResponse: BaseResponse) {
                    callBack.onResult(ResponseMessage(baseResponse.result, baseResponse.msg))
                }

                override fun doOnError(e: Throwable) {
                    callBack.onResult(ResponseMessage(-10000000, e.toString()))
                }
            })
    }

    /**
     * Sends the scanned QR string as the shareId of a share request; the reply carries no data,
     * only result and msg.
     */
    override fun scanFiriendQRCode(qrCode: String, callBack: ResultListener<Any>) {
        val entry = ShareIdEntry()
        entry.shareId = qrCode
        ApiClient.getInstance().requestShare(entry)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : BaseSubscriber<BaseResponse>() {
                override fun doOnNext(baseResponse: BaseResponse) {
                    callBack.onResult(ResponseMessage(baseResponse.result, baseResponse.msg))
                }

                override fun doOnError(e: Throwable) {
                    callBack.onResult(ResponseMessage(-10000000, e.toString()))
                }
            })
    }

    /**
     * Turns a device's sleep switch on or off; open becomes 1 and closed becomes 0 in
     * SleepPlanData.
     */
    override fun wakeUpSleepDevice(sn: String, open: Boolean, callBack: ResultListener<Any>) {
        ApiClient.getInstance().sleepSwitchSetting(
            SleepPlanData(
                sn,
                if (open) 1 else 0
            )
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : BaseSubscriber<BaseResponse>() {
                override fun doOnNext(baseResponse: BaseResponse) {
                    callBack.onResult(ResponseMessage(baseResponse.result, baseResponse.msg))
                }

                override fun doOnError(e: Throwable?) {
                    callBack.onResult(ResponseMessage(-10000000, e.toString()))
                }
            })
    }

    /**
     * Creates a named location; on a non-negative result the new LocationBean from t.data goes to
     * the callback.
     */
    override fun addNewDeviceLocation(
        locationName: String,
        callBack: ResultListener<LocationBean>
    ) {
        val entry = LocationEntry()
        entry.locationName = locationName
        // An HttpSubscriber is handed straight to ApiClient.addLocation, and its doOnError
        // override does not call super first.
        ApiClient.getInstance().addLocation(entry, object : HttpSubscriber<AddLocationResponse>() {
            override fun doOnError(e: Throwable) {
                e.printStackTrace()
                callBack.onResult(ResponseMessage(-10000000, e.toString()))
            }

            override fun doOnNext(t: AddLocationResponse) {
                if (t.result < 0) {
                    callBack.onResult(ResponseMessage(t.result, t.msg))
                } else {
                    callBack.onResult(ResponseMessage(t.result, t.msg), t.data)
                }
            }
        })
    }

    /**
     * Renames a location. The id of the location and the adminId are both sent, along with the new
     * name.
     */
    override fun updateDeviceLocation(
        id: Int,
        adminId: Int,
        locationName: String,
        callBack: ResultListener<BaseResponse>
    ) {
        val entry = UpdateLocationEntry()
        entry.adminId = adminId
        entry.id = id
        entry.locationName = locationName
        ApiClient.getInstance().updateLocation(entry).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResponse>() {

                override fun doOnNext(t: BaseResponse) {
                    callBack.onResult(ResponseMessage(t.result, t.msg))
                }

                // Unlike queryDeviceConfigAsync, this error handler skips super.doOnError and goes
                // straight to the callback.
                override fun doOnError(e: Throwable?) {
                    callBack.onResult(ResponseMessage(-10000000, e.toString()))
                }

            })
    }

    /**
     * Lists the account's locations; t.data is passed on when the result is non-negative.
     */
    override fun queryDeviceLocationList(callBack: ResultListener<List<LocationBean>>) {
        ApiClient.getInstance().listLocation(BaseEntry()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<AllLocationResponse>() {
                override fun doOnError(e: Throwable) {
                    callBack.onResult(ResponseMessage(-10000000, e.toString()))
                }

                override fun doOnNext(t: AllLocationResponse) {
                    if (t.result < 0) {
                        callBack.onResult(ResponseMessage(t.result, t.msg))
                    } else {
                        callBack.onResult(ResponseMessage(t.result, t.msg), t.data)
                    }
                }
            })
    }

    /**
     * Deletes a location by id; a non-negative result passes the DeleteLocationResponse.DataBean
     * on.
     */
    override fun deleteDeviceLocation(
        locationId: Int,
        callBack: ResultListener<DeleteLocationResponse.DataBean>
    ) {
        val entry = DeleteLocationEntry(locationId)
        ApiClient.getInstance().deleteLocation(entry).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<DeleteLocationResponse>() {
                override fun doOnError(e: Throwable) {
                    callBack.onResult(ResponseMessage(-10000000, e.toString()))
                }

                override fun doOnNext(t: DeleteLocationResponse) {
                    if (t.result < 0) {
                        callBack.onResult(ResponseMessage(t.result, t.msg))
                    } else {
                        callBack.onResult(ResponseMessage(t.result, t.msg), t.data)
                    }
                }
            })
    }

    /**
     * Asks the server to start a firmware update for one device; needDeviceVoice travels inside
     * the SerialNoEntry.
     */
    override fun startOta(
        snNumber: String,
        needDeviceVoice: Boolean,
        callBack: ResultListener<Any>
    ): RequestCancelble {
        val ota = ApiClient.getInstance().startOta(SerialNoEntry(snNumber, needDeviceVoice)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseSubscriber<BaseResponse>() {
                override fun doOnNext(t: BaseResponse) {
                    // Both branches make the same call, so the callback always gets result and
                    // msg, and the caller must check the sign of the result itself.
                    if (t.result < 0) {
                        callBack.onResult(ResponseMessage(t.result, t.msg))
                    } else {
                        callBack.onResult(ResponseMessage(t.result, t.msg))
                    }
                }

                override fun doOnError(e: Throwable) {
                    callBack.onResult(ResponseMessage(-10000000, e.toString()))
                }
            })
        // The returned handle wraps the start request's subscription only; update progress has to
        // be polled through checkOtaStatus.
        return Cancelble(ota)
    }

    /**
     * Polls firmware-update progress and turns the server's numeric status into an
     * RxViewModel.OtaState. Every path, including failure, passes a non-null OtaStateResponse, so
     * callers can always read a state.
     */
    override fun checkOtaStatus(snNumber: String, callBack: ResultListener<OtaStateResponse>): RequestCancelble {
        val otaStatue = ApiClient.getInstance().getOtaStatue(SerialNoEntry(snNumber), object : HttpSubscriber<GetOtaStatueResponse>() {
            override fun doOnError(e: Throwable?) {
                super.doOnError(e)
                // A transport error is reported as OtaState.ERROR with the fixed text "network
                // error" rather than the exception text.
                val response = OtaStateResponse(RxViewModel.OtaState.ERROR)
                callBack.onResult(ResponseMessage(-10000000, "network error"), response)
            }

            override fun doOnNext(t: GetOtaStatueResponse) {
                // A negative server result and a null data block both map to ERROR, but unlike a
                // transport error they keep the server's own result and msg.
                if (t.result < 0) {
                    val response = OtaStateResponse(RxViewModel.OtaState.ERROR)
                    callBack.onResult(ResponseMessage(t.result, t.msg), response)
                } else {
                    val otaStatueData = t.data
                    if (otaStatueData == null) {
                        val response = OtaStateResponse(RxViewModel.OtaState.ERROR)
                        callBack.onResult(ResponseMessage(t.result, t.msg), response)
                    } else {

                        // Status codes 0 through 5 map in order to START, UPDATE, INSTALLING,
                        // SUCCESS, FAILED and TIME_OUT. For example 2 becomes INSTALLING, while 6
                        // or -1 fall through to ERROR.
                        val state = when (otaStatueData.otaStatus) {
                            0 -> RxViewModel.OtaState.START
                            1 -> RxViewModel.OtaState.UPDATE
                            2 -> RxViewModel.OtaState.INSTALLING
                            3 -> RxViewModel.OtaState.SUCCESS
                            4 -> RxViewModel.OtaState.FAILED
                            5 -> RxViewModel.OtaState.TIME_OUT
                            else -> RxViewModel.OtaState.ERROR
                        }
                        // Besides the mapped state, the sizes, serial number and target firmware
                        // are copied from the server data, so a caller can work out progress, e.g.
                        // transferredSize 512 of totalSize 2048 is a quarter.
                        val response = OtaStateResponse(state)
                        response.totalSize = otaStatueData.totalSize
                        response.serialNumber = otaStatueData.serialNumber
                        response.transferredSize = otaStatueData.transferredSize
                        response.targetFirmware = otaStatueData.targetFirmware

                        callBack.onResult(ResponseMessage(t.result, t.msg), response)
                    }
                }
            }
        })
        return Cancelble(otaStatue)
    }

    /**
     * Sends the same filter as queryVideoList to the library-status endpoint and passes t.data on
     * when the result is non-negative.
     */
    override fun queryVideoStateWithTime(
        config: VideoConfig,
        callBack: ResultListener<LibraryStatusResponse.DataBean>
    ): RequestCancelble {
        val subscription = ApiClient.getInstance().getLibraryStatus(config.builder.filterEntry).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseSubscriber<LibraryStatusResponse>() {

                override fun doOnNext(t: LibraryStatusResponse) {
                    if (t.result < 0) {
                        callBack.onResult(ResponseMessage(t.result, t.msg))
                    } else {
                        callBack.onResult(ResponseMessage(t.result, t.msg), t.data)
                    }
                }

                override fun doOnError(e: Throwable) {
                    callBack.onResult(ResponseMessage(-10000000, e.toString()))
                }
            })
        // As with queryVideoList, returning the wrapped subscription lets the caller cancel this
        // query.
        return Cancelble(subscription)
    }
}
