/*
 * Sends feedback and tag requests through ApiClient and publishes what comes back through
 * MutableLiveData fields that observers read. Each method builds a request entry and runs the call
 * on the IO scheduler. It handles the reply on the Android main thread and registers the
 * subscription with addSubscription. uploadFeedbackInfo reports success or failure as a Boolean.
 * loadFeedbackInfo turns the feedback reply into one ordered option list plus a remark, and
 * getFilterTagList publishes tag names. The methods share only these LiveData fields.
 */
package com.ai.guard.vicohome.viewmodel

import android.app.Application
import android.util.Pair

import androidx.lifecycle.MutableLiveData

import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.request.BaseEntry
import com.ai.addx.model.request.LibraryFeedbackEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.FilterTagListResponse
import com.ai.addx.model.response.LibraryFeedbackResponse
import com.ai.addxbase.AccountManager
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber
import com.ai.addxsettings.manager.DeviceSettingHelper
import com.ai.guard.vicohome.R
import com.alibaba.fastjson.JSON

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LibraryViewModel(application: Application) : RxViewModel(application) {
    private  val sTAG = "LibraryViewModel"

    /**
     * first is the option list built by loadFeedbackInfo and second is the negation of
     * data.isFirst; it is set only when the result is non-negative and data is non-null.
     */
    var mFeedbackData =  MutableLiveData<Pair<MutableList<LibraryFeedbackResponse.ItemBean>,Boolean>>()

    /**
     * Remark from the loaded feedback; it may be null when the reply carries none.
     */
    var mFeedBackOtherData =  MutableLiveData<String?>()

    /**
     * Becomes true after an accepted upload and false on a negative result or any error.
     */
    var mUploadFeedbackData = MutableLiveData<Boolean>()

    /**
     * Receives otherTagNameList, or null when the reply's data is null.
     */
    var mFilterTagListData = MutableLiveData<List<String>>()



    /**
     * id becomes the trace id, code the selected feedback codes, and the user id is taken from
     * AccountManager at call time.
     */
    fun uploadFeedbackInfo(id:String,code:List<Int>,remark:String?){
        val entry = LibraryFeedbackEntry()
        entry.traceId = id
        entry.codes = code
        entry.remark = remark
        entry.userId = AccountManager.getInstance().userId
        LogUtils.df(sTAG, "updateResolution data : %s", JSON.toJSONString(entry))
        // Observing on the main thread is what allows the callbacks below to assign LiveData
        // .value directly, because setValue must run on the main thread.
        addSubscription(ApiClient.getInstance().uploadFeedbackInfo(entry).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResponse>(){
                override fun doOnError(e: Throwable) {
                    mUploadFeedbackData.value = false
                    LogUtils.e(sTAG,"",e)
                }

                override fun doOnNext(t: BaseResponse) {
                   // A negative result counts as failure; zero or above shows the success toast
                   // and then posts true.
                   if (t.result<0){
                       mUploadFeedbackData.value = false
                   }else{
                       ToastUtils.showShort(R.string.library_feedback_success)
                       mUploadFeedbackData.value = true
                   }
                }

            })
        )
    }

    fun loadFeedbackInfo(id:String){
        val entry = LibraryFeedbackEntry()
        entry.traceId = id
        LogUtils.df(sTAG, "updateResolution data : %s", JSON.toJSONString(entry))
        addSubscription(ApiClient.getInstance().getLibraryFeedback(entry).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<LibraryFeedbackResponse>(){
                override fun doOnError(e: Throwable) {
                    LogUtils.e(sTAG,"load feedback info error",e)
                }
                override fun doOnNext(t: LibraryFeedbackResponse) {
                    // On a negative result only a toast appears, so observers keep whatever values
                    // they had before.
                    if (t.result<0){
                        ToastUtils.showShort(R.string.other_error_with_code)
                    }else{
                        // If data is null nothing is published at all.
                        t.data?.let { data ->
                            val list: MutableList<LibraryFeedbackResponse.ItemBean> = ArrayList()
                            data.playOptions?.let {
                                list.addAll(it)
                            }
                            data.options?.let {
                                val itemBean = LibraryFeedbackResponse.ItemBean()
                                itemBean.code = 0
                                itemBean.title = data.aiRecognitionTitle
                                if (DeviceSettingHelper.isVip(null)){
                                    list.addAll(listOf(itemBean))
                                    list.addAll(it)
                                }
                            }

                            mFeedbackData.value = Pair(list, !t.data!!.isFirst)
                            mFeedBackOtherData.value = data.remark
                        }
                    }
                }

            })
        )
    }

    /**
     * Errors are swallowed, and a negative result posts nothing, so mFilterTagListData changes
     * only on success.
     */
    fun getFilterTagList() {
        val entry = BaseEntry()
        addSubscription( ApiClient.getInstance().getFilterTagList(entry).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<FilterTagListResponse>(){
            override fun doOnError(e: Throwable) {

            }

            override fun doOnNext(t: FilterTagListResponse) {
                if (t.result >= 0 ) {
                    mFilterTagListData.value = t.data?.otherTagNameList
                }
            }

        }))
    }
}
