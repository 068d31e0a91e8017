/*
 * Shows a single-choice list of support question categories and passes the chosen one to the
 * QR-code scan step. initView fills the list from a string resource and hands it to the nested
 * adapter. Taps move the adapter's single check mark, and Next reads the Question at the selected
 * index. The companion launcher passes a source tag in the FROM extra.
 */
package com.ai.addxbind.devicebind.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.utils.BindJumpUtils
import com.ai.addxbind.devicebind.zendesk.Question

class SelectionQuestionActivity : BaseToolBarActivity() {
    var list = ArrayList<Question>()

    lateinit var selectionQuestionAdapter: SelectionQuestionAdapter


    override fun getToolBarTitle(): String {
        return resources.getString(R.string.service_center)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_question
    }

    @SuppressLint("StringFormatInvalid")
    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_question).layoutManager = LinearLayoutManager(this)
        // Runs before the adapter is built, so the list already holds the questions when it is
        // handed over.
        initData()
        selectionQuestionAdapter = SelectionQuestionAdapter(this, list)
        selectionQuestionAdapter.setOnItemClickListener { _, _, position ->
            checkQuestion(position)
        }
        findViewById<RecyclerView>(R.id.rv_question).adapter = selectionQuestionAdapter
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            // Sends the item at the adapter's selected index. That index starts at 0, so Next
            // sends the first question even if no row was tapped.
            BindJumpUtils.toQuestionScanQrCodeActivity(context, selectionQuestionAdapter.getCheckPosition())
        }
        super.initView()
    }

    @SuppressLint("ResourceType")
    private fun initData() {
        // Keys pair with the string array by index, so the array may hold at most five entries
        // before keys[i] runs out of range.
        val keys = listOf("wifi_issue", "live_issue", "motion_issue", "battery_issue", "others")
        val questions = resources.getStringArray(R.array.question);

        for (i in questions.indices) {
            list.add(Question(i, questions[i], false, keys[i]))
        }
    }

    private fun checkQuestion(position: Int) {

        selectionQuestionAdapter.setCheckPosition(position)
    }


    class SelectionQuestionAdapter(context: Context, list: ArrayList<Question>) :

            BaseQuickAdapter<Question, BaseViewHolder>(R.layout.item_question, list) {
        /**
         * Index of the checked row. It starts at 0, although no item is marked checked until
         * setCheckPosition runs.
         */
        var mSelectedPos = 0

        override fun convert(viewHolder: BaseViewHolder, item: Question) {
            viewHolder.setText(R.id.question_tv, item.text)
                    .linkify(R.id.question_tv)
            viewHolder.setVisible(R.id.iv_check, item.isCheck)
        }

        fun setCheckPosition(position: Int) {
            // The old row is cleared only when the index differs. Moving from 0 to 2 clears and
            // redraws row 0, then checks row 2; tapping 2 again just re-marks it.
            if (mSelectedPos != position) {
                data[mSelectedPos].isCheck = false
                notifyItemChanged(mSelectedPos)
                mSelectedPos = position
            }
            data[position].isCheck = true
            notifyItemChanged(position)
        }

        fun getCheckPosition(): Question {
            return data[mSelectedPos]
        }

    }

    companion object {
        @JvmStatic
        fun toSelectionQuestionActivity(context: Context, type: String?) {
            val intent = Intent(context, SelectionQuestionActivity::class.java)
            intent.putExtra("FROM", type)
            context.startActivity(intent)
        }
    }
}
