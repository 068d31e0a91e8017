/*
 * Lets the user type a redeem code, shown in groups of four, and redeem it. The next button turns
 * on once the code has at least 16 characters, not counting spaces. A click strips the spaces,
 * uppercases the code and sends it with consumeExchangeCode. If the reply has result 0 and an id,
 * queryExchangeCode runs with that id, and a successful detail reply opens ExchangeDetailActivity.
 * Each outcome shows a toast and goes to reportEvent. The subscribe field holds the request in
 * flight, so a new click or onDestroy cancels it.
 */
package com.ai.guard.vicohome

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetworkUtil
import com.belvovia.common.utils.StatusBarUtil
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addx.model.ExchangeCode
import com.ai.addx.model.ExchangeCodeDetail
import com.ai.addx.model.ExchangeCodeId
import com.ai.addx.model.response.DataBaseResponse
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.util.ToastUtils
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber
import com.ai.addxvideo.track.other.TrackManager
import com.ai.guard.vicohome.viewmodel.PayViewModel
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_exchange_vip.*
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ExchangeActivity : BaseToolBarActivity() {
    private var mMineViewModel: PayViewModel? = null
    var subscribe: Subscription? = null
    override fun initView() {
        super.initView()
        mMineViewModel = ViewModelHelper.get(PayViewModel::class.java, this)
        getMyToolBar().setTitle(R.string.get_coupon_bottom).setOnLeftClickListener {
            finish()
        }.setLeftDrawable(R.mipmap.ic_arrow_black).setBackgroundColor(0xfff6f7f9.toInt())
        StatusBarUtil.setStatusBarColor(this, 0xfff6f7f9.toInt())

        input_text.addTextChangedListener(object : TextWatcher {
            // preLength is the text length just before each edit. afterTextChanged compares
            // against it to detect a deletion.
            var preLength = 0
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                preLength = s.length
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Reformatting is skipped only when exactly one character was removed. Without
                // this, deleting a group space would be undone at once, because the space would be
                // inserted again. Deleting several characters at once is still reformatted.
                val delete = preLength > s.length && preLength - s.length <= 1
                val enableNext = !TextUtils.isEmpty(input_text.text)
                next_btn.isEnabled = enableNext && input_text.text.toString().trim().replace(" ", "").length >= 16
                if (enableNext && !delete) {
                    // The listener is removed during setText so that this edit does not trigger
                    // afterTextChanged again.
                    input_text.removeTextChangedListener(this)
                    var newStr = ""
                    input_text.text?.toString()?.replace(" ", "")?.apply {
                        for ((index, value) in this.withIndex()) {
                            // A space follows every fourth character. For example, "ABCDEFGHI"
                            // becomes "ABCD EFGH I", and "ABCDEFGH" becomes "ABCD EFGH " before
                            // trim removes the trailing space.
                            if ((index + 1) % 4 == 0 && index > 0) {
                                newStr = newStr + (value) + " "
                            } else {
                                newStr += value
                            }
                        }
                    }
                    newStr = newStr.trim()
                    input_text.setText(newStr)
                    // Sixteen characters plus three spaces is 19. The cursor goes to the end of
                    // the text but never past position 19.
                    input_text.setSelection(if (newStr.length > 19) 19 else newStr.length)
                    input_text.addTextChangedListener(this)
                }
            }

        })
        next_btn.setOnClickListener {
            showLoadingDialog()
            // Cancels any earlier request, so only the latest click can deliver results.
            subscribe?.unsubscribe()
            subscribe =
                ApiClient.getInstance().consumeExchangeCode(ExchangeCode(input_text.text.toString().replace(" ", "").toUpperCase(Locale.US)))
                    .onErrorResumeNext {
                        LogUtils.d(TAG, "onErrorResumeNext")
                        if (!NetworkUtil.isConnected(this)) {
                            ToastUtils.showShort(R.string.phone_no_net)
                        } else {
                            ToastUtils.showShort(R.string.receive_fail)
                        }
                        reportEvent(0, it.message.toString())
                        Observable.empty<DataBaseResponse>()
                    }.flatMap {
                        LogUtils.d(TAG, "flatMap")
                        // Every non-zero result is reported here, including ones the toast mapping
                        // below also covers.
                        if (it.result != 0) {
                            reportEvent(0, "server_code_${it.result}")
                        }
                        when (it.result) {
                            0 -> {
                                ToastUtils.showShort(R.string.receive_scuess)
                                // If data is null, control falls through to the empty stream below
                                // and no detail query is made.
                                it.data?.apply { return@flatMap ApiClient.getInstance().queryExchangeCode(ExchangeCodeId(this)) }
                            }
                            -9101 -> ToastUtils.showShort(R.string.receive_fail)
                            -9102 -> ToastUtils.showShort(R.string.coupon_used)
                            -9103 -> ToastUtils.showShort(R.string.coupon_expire)
                            -9104 -> ToastUtils.showShort(R.string.request_frequent)
                            else -> ToastUtils.showShort(R.string.receive_fail)
                        }
                        // Every case except a successful query ends here with no items. Only
                        // onCompleted runs, so the activity stays open.
                        Observable.empty<ExchangeCodeDetail>()
                    }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpSubscriber<ExchangeCodeDetail>() {
                        override fun onCompleted() {
                            dismissLoadingDialog()
                            super.onCompleted()
                        }
                        // Whatever the result, the activity reports it with flag 1 and finishes.
                        // It opens ExchangeDetailActivity only when the result is 0.
                        override fun doOnNext(t: ExchangeCodeDetail) {
                            if (t.result == 0) {
                                Intent(this@ExchangeActivity, ExchangeDetailActivity::class.java).apply {
                                    putExtra("data", t.data)
                                    startActivity(this)
                                }
                            }
                            reportEvent(1, "server_code_${t.result}")
                            dismissLoadingDialog()
                            finish()
                        }

                        // Errors that reach this point come from queryExchangeCode, because
                        // consume errors were already absorbed upstream. They finish the screen.
                        override fun doOnError(e: Throwable?) {
                            LogUtils.d(TAG, "doOnError")
                            reportEvent(0, e?.message.toString())
                            dismissLoadingDialog()
                            finish()
                        }
                    })
        }
    }

    /**
     * Sends one REDEEM_CODE_SHOW event. redeem_result is 0 on the failure paths and 1 once a
     * detail reply arrives, and error_info is the message or "server_code_" plus the result.
     */
    internal fun reportEvent(redeem_result: Int, error: String) {
        TrackManager.get().getSegmentation(TrackManager.EventPair.REDEEM_CODE_SHOW)
            .apply {
                put("redeem_result", redeem_result)
                put("error_info", error)
            }.let {
                TrackManager.get().reportEvent(it)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops callbacks after destruction, so none of them can start an activity or change UI
        // that is gone.
        subscribe?.unsubscribe()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_exchange_vip
    }

    override fun getToolBarTitle(): String {
        return ""
    }
}
