/*
 * Declares the asynchronous contract for device, sharing, cloud video, location and firmware
 * update operations that a concrete client must supply. Every operation reports through a
 * ResultListener, passing a ResponseMessage with a code and text plus an optional typed result.
 * The video queries and the update calls also return a RequestCancelble, which Cancelble backs
 * with an rx Subscription so the caller can stop a pending request.
 */
package com.ai.addxbase

import com.ai.addx.model.DeviceBean
import com.ai.addx.model.JsonBean
import com.ai.addx.model.LocationBean
import com.ai.addx.model.RecordBean
import com.ai.addx.model.UserConfigBean
import com.ai.addx.model.request.DeleteRecordResponse
import com.ai.addx.model.response.AllSharedRequestResponse
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.DeleteLocationResponse
import com.ai.addx.model.response.LibraryStatusResponse
import com.ai.addxbase.model.OtaStateResponse
import rx.Subscription

@Suppress("UNCHECKED_CAST")
abstract class IDeviceClient{

    /**
     * result defaults to null, so an implementation may call back with only the message, for
     * example on failure.
     */
    interface ResultListener<T>{
        fun onResult(responseMessage: ResponseMessage, result:T?=null)
    }

    interface RequestCancelble {
        fun isCanceled():Boolean

        fun cancel()
    }

    /**
     * subscription is mutable, so the handle can be returned first and the subscription attached
     * later.
     */
    class Cancelble(var subscription: Subscription?=null):RequestCancelble{
        override fun isCanceled(): Boolean {
            // With no subscription the request counts as already canceled, so isCanceled returns
            // true and cancel does nothing.
            return subscription?.isUnsubscribed ?: true
        }

        override fun cancel() {
            subscription?.unsubscribe()
        }

    }


    //region device info

    /**
     * query device detail information
     * */
    abstract fun queryDeviceInfo(serialNumber:String, callBack: ResultListener<DeviceBean>)

    abstract fun deleteDevice(serialNumber: String, callBack:ResultListener<Any>)

    abstract fun queryDeviceListAsync( callBack: ResultListener<List<DeviceBean>>)

    /**
     * set specified device config
     *
     * */
    abstract fun setDeviceConfigAsync(data: UserConfigBean, callBack:ResultListener<UserConfigBean>)


    abstract fun queryDeviceConfigAsync(serialNumber: String, callBack: ResultListener<UserConfigBean>)

    abstract fun registerPushToken(type:PushType, token:String, callBack: ResultListener<Any>)

    /**
     * open is passed along with the serial number, so the same call covers both settings of the
     * flag.
     */
    abstract fun wakeUpSleepDevice(sn:String, open:Boolean,callBack: ResultListener<Any>)

    //endregion

    //region shared

    /**
     * query all shared users
     * */
    abstract fun queryAllSharedInfo(callBack:ResultListener<List<AllSharedRequestResponse.DataBean.ListBean>>)


    abstract fun scanFiriendQRCode(info:String, callBack: ResultListener<Any>)


    //endregion

    //region Cloud

    abstract fun queryVideoStateWithTime(config: VideoConfig, callBack: ResultListener<LibraryStatusResponse.DataBean>):RequestCancelble

    /**
     * The filter comes from a VideoConfig built by its Builder, and the returned handle lets the
     * caller drop a list query that is no longer needed.
     */
    abstract fun queryVideoList(config:VideoConfig, callBack:ResultListener<List<RecordBean>>):RequestCancelble

    /**
     * Takes a list of record ids, so several records are removed in one request.
     */
    abstract fun deleteVideoRecord(recordId:List<String>,callBack: ResultListener<DeleteRecordResponse.DataBean>)

    abstract fun setVideoViewedInfo(recordId: String,callBack:ResultListener<Any>)

    abstract fun setVideoMarkInfo(recordId: String,mark:Boolean,callBack:ResultListener<Any>)

    abstract fun getVideoDetailInfo(recordId: String, callBack:ResultListener<RecordBean>)

    //endregion

    //region device location

    abstract fun queryDeviceLocationList(callBack: ResultListener<List<LocationBean>>)

    abstract fun addNewDeviceLocation(locationName:String,callBack:ResultListener<LocationBean>)

    /**
     * Needs both the location id and an admin id besides the new name.
     */
    abstract fun updateDeviceLocation(id:Int, adminId:Int,locationName:String, callBack:ResultListener<BaseResponse>)

    abstract fun deleteDeviceLocation(locationId:Int,callBack: ResultListener<DeleteLocationResponse.DataBean>)

    //endregion

    //region OTA
    abstract fun startOta(snNumber:String,needDeviceVoice:Boolean, callBack:ResultListener<Any>):RequestCancelble

    /**
     * Returns its own cancel handle, so a status check can be stopped apart from the startOta
     * call.
     */
    abstract fun checkOtaStatus(snNumber:String, callBack:ResultListener<OtaStateResponse>):RequestCancelble
    //endregion

    data class ResponseMessage(val responseCode: Int, val responseMessage: String) : JsonBean
}
