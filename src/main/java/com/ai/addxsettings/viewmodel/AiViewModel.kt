/*
 * Loads and toggles per-device AI detection switches for person, package, vehicle and pet over
 * ApiClient with RxJava, and publishes the results through LiveData. queryAiEventInfo runs its
 * request on the io scheduler and handles the reply on the main thread. It then posts one Triple
 * of type, serial number and checked state for each recognized event object, or null on failure or
 * empty data. updateEventObjectSwitch posts LOADING for the event object first, then SUCCESS or
 * ERROR. Both subscriptions go through RxViewModel's addSubscription.
 */
package com.ai.addxsettings.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ai.addx.model.request.AiEventEntry
import com.ai.addx.model.request.SwitchAiEventEntry
import com.ai.addx.model.response.AiEventResponse
import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AiViewModel(application: Application) : RxViewModel(application) {

    /**
     * These constants are the strings matched against each item's eventObject in queryAiEventInfo.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class AiType {
        companion object {
            const val PERSON = "person"
            const val PACKAGE = "package"
            const val VEHICLE = "vehicle"
            const val PET = "pet"
        }
    }

    /**
     * Values are set one after another inside a single loop. Active observers receive each Triple
     * in turn, while an observer that is inactive at that time only gets the last one.
     */
    var mDetectionData = MutableLiveData<Triple<String, String, Boolean>>()
    var mSwitchData = MutableLiveData<Pair<String, State>>()

    fun queryAiEventInfo(isAll: Boolean, serialNumbers: List<String>) {
        val entry = AiEventEntry(isAll, serialNumbers)
        addSubscription(ApiClient.getInstance()
            .queryAiEventInfo(entry).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<AiEventResponse>() {
                override fun doOnNext(baseResponse: AiEventResponse) {
                    // A negative result or an empty device list posts null instead of any Triple.
                    if (baseResponse.result < 0 || baseResponse.data!!.isEmpty()) {
                        mDetectionData.value = null
                        return
                    }
                    // For example, device "A" with items person checked true and pet checked false
                    // posts Triple("person", "A", true) and then Triple("pet", "A", false). Null
                    // or unrecognized eventObject strings post nothing.
                    baseResponse.data!!.forEach { item1 ->
                        item1.list!!.forEach { item2 ->
                            item2.eventObject?.let {
                                when (it) {
                                    AiType.PERSON -> {
                                        mDetectionData.value = Triple(AiType.PERSON, item1.serialNumber, item2.checked)
                                    }

                                    AiType.PACKAGE -> {
                                        mDetectionData.value = Triple(AiType.PACKAGE, item1.serialNumber, item2.checked)
                                    }

                                    AiType.PET -> {
                                        mDetectionData.value = Triple(AiType.PET, item1.serialNumber, item2.checked)
                                    }

                                    AiType.VEHICLE -> {
                                        mDetectionData.value = Triple(AiType.VEHICLE, item1.serialNumber, item2.checked)
                                    }
                                }
                            }
                        }
                    }
                }

                // Null is posted before the base error handling runs.
                override fun doOnError(e: Throwable) {
                    mDetectionData.value = null
                    super.doOnError(e)
                }
            })
        )
    }

    fun updateEventObjectSwitch(serialNumbers: String, enabled: Boolean, eventObject: String) {
        // LOADING is set synchronously before the request starts, which requires a main-thread
        // caller because value uses setValue.
        mSwitchData.value = Pair(eventObject, State.LOADING)
        val entry = SwitchAiEventEntry(serialNumbers, enabled, eventObject)
        addSubscription(ApiClient.getInstance()
            .updateEventObjectSwitch(entry).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResponse>() {
                override fun doOnNext(baseResponse: BaseResponse) {
                    // Any result of zero or above counts as SUCCESS. The eventObject in the Pair
                    // tells observers which switch the state belongs to.
                    if (baseResponse.result < 0) {
                        mSwitchData.value = Pair(eventObject, State.ERROR)
                    } else {
                        mSwitchData.value = Pair(eventObject, State.SUCCESS)
                    }
                }

                override fun doOnError(e: Throwable) {
                    mSwitchData.value = Pair(eventObject, State.ERROR)
                    super.doOnError(e)
                }
            }))
    }
}
