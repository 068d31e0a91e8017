/*
 * Shows a feedback screen for one library image. It loads the image from an intent extra, asks
 * LibraryViewModel for feedback options by trace id, and lists them in a RecyclerView whose rows
 * can be ticked. Three LiveData streams drive the screen: the option list with an
 * already-submitted flag, the upload result, and earlier free-text feedback. Row taps, text edits
 * and the submit button share mData, isEditMode, mStatus and mNotCommit. Submit needs the
 * agreement box ticked and a trace id, then sends the ticked codes with the typed text, and
 * leaving with unsaved changes asks for confirmation first.
 */
package com.ai.guard.vicohome.modules.library

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvovia.common.utils.StringUtils
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addx.model.response.LibraryFeedbackResponse
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.WebViewActivity
import com.ai.addxbase.util.AppUrlManager
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.viewmodel.LibraryViewModel
import com.bumptech.glide.Glide
import com.google.android.material.checkbox.MaterialCheckBox

class LibraryFeedBackActivity : BaseToolBarActivity(){
    override fun getToolBarTitle(): String {
        return getString(R.string.question_reply)
    }
    private var mViewModel:LibraryViewModel? = null
    /**
     * True while the full list is shown. The header arrow points up in that state, and
     * switchStatus flips it.
     */
    private var mStatus = true
    /**
     * Options from the view model. Rows change each item's checked flag directly, and submit reads
     * the flags back from this list.
     */
    private var mData : MutableList<LibraryFeedbackResponse.ItemBean> ?= null
    lateinit var  commonAdapter : CommonAdapter
    /**
     * Set to false when the loaded data is marked as already submitted, and back to true by the
     * toolbar edit text. Row taps change nothing while it is false.
     */
    var isEditMode: Boolean = true

    companion object{
        const val URL_IMAGE = "url_image"
        const val TRACE_ID = "trace_id"
        const val AI_TAGS = "ai_tags"
        /**
         * Any of the three extras may be null. Without a trace id nothing is loaded or uploaded.
         */
        fun start(context: Context,traceId:String?,imageUrl:String?,tags:String?) {
            val intent = Intent(context, LibraryFeedBackActivity::class.java)
            intent.putExtra(TRACE_ID,traceId)
            intent.putExtra(URL_IMAGE,imageUrl)
            intent.putExtra(AI_TAGS,tags)
            context.startActivity(intent)
        }
    }

    inner class CommonAdapter(data: MutableList<LibraryFeedbackResponse.ItemBean>) :
        BaseQuickAdapter<LibraryFeedbackResponse.ItemBean, BaseViewHolder>(
            R.layout.item_library_feedback, data
        ){
        override fun convert(helper: BaseViewHolder, item: LibraryFeedbackResponse.ItemBean) {
            helper.itemView.apply {
                var checkBox : MaterialCheckBox = findViewById(R.id.cb_library_feedback)
                val textView: TextView = findViewById(R.id.tv_library_feedback)
                val iv: ImageView = findViewById(R.id.iv_library_feedback)
                checkBox.isClickable = false
                // Rows are styled by code. Codes above 100 get a deeper-indented, smaller
                // checkable row, 0 gets a header with an expand arrow and no checkbox, and any
                // other code gets a normal checkable row.
                if (item.code > 100) {
                    setPadding(55, 5,6,5)
                    textView.textSize = 12f
                    checkBox.visibility = View.VISIBLE
                    iv.visibility = View.GONE
                } else if (item.code == 0) {
                    setPadding(20, 5, 6, 5)
                    textView.textSize = 15f
                    checkBox.visibility = View.GONE
                    iv.visibility = View.VISIBLE
                    if (mStatus) {
                        iv.setImageResource(R.mipmap.arrow_top_grey)
                    } else {
                        iv.setImageResource(R.mipmap.arrow_below_grey)
                    }
                } else {
                    setPadding(15, 5, 6, 5)
                    textView.textSize = 15f
                    checkBox.visibility = View.VISIBLE
                    iv.visibility = View.GONE
                }
                // Row selection and the checkbox both mirror item.checked, so recycled views show
                // the stored state rather than a leftover one.
                isSelected = item.checked
                checkBox.isChecked = item.checked
                textView.text = item.title
                setOnClickListener(View.OnClickListener {
                    if(isEditMode){
                        // A header tap only collapses or expands the list and does not mark
                        // anything as changed.
                        if (item.code == 0) {
                            switchStatus()
                            return@OnClickListener
                        }
                        this.isClickable = true
                        isSelected = !isSelected
                        item.checked = isSelected
                        // Any toggle counts as unsaved, so back asks for confirmation.
                        mNotCommit = true
                        checkBox.isChecked = isSelected
                    }else{
                        this.isClickable = false
                    }
                })
            }
        }
    }

    /**
     * Switches between the first rows and the full list by replacing the adapter data. With 10
     * items, a first call shows items 0 to 3 and the next call shows all 10 again; lists shorter
     * than 4 are shown whole. After collapsing, mStatus is false, so the header shows the down
     * arrow.
     */
    fun switchStatus(){
        if (mStatus) {
            commonAdapter.setNewData(mData?.let { it.subList(0, minOf(4, it.size)) })
        } else {
            commonAdapter.setNewData(mData)
        }
        mStatus = !mStatus
    }

    /**
     * Both the system back key and the toolbar left button go through finishWhenCommited.
     */
    override fun onBackPressed() {
        finishWhenCommited()
    }
    private var mNotCommit = false
    /**
     * Finishes at once if nothing changed. Otherwise only the dialog's yes button finishes, and no
     * leaves the screen open.
     */
    private fun finishWhenCommited() {
        if(mNotCommit){
            CommonCornerDialog(this).setMessage(R.string.library_feedback_not_complete)
                    .setRightText(R.string.yes).setLeftText(R.string.no).setRightClickListener(View.OnClickListener {
                        finish()
                    }).show()
        }
        else
            finish()
    }

    override fun initView() {
        super.initView()
        myToolBar.setOnLeftClickListener(View.OnClickListener { finishWhenCommited() })
        val iv_img: ImageView = findViewById(R.id.icon)
        Glide.with(this).load(intent.getStringExtra(URL_IMAGE)).into(iv_img)
        val traceId = intent.getStringExtra(TRACE_ID)
        mViewModel = ViewModelHelper.get(LibraryViewModel::class.java,this)
        // Without a trace id no options are requested, so the list observer never fires and mData
        // stays null.
        if (traceId != null) {
            mViewModel?.loadFeedbackInfo(traceId)
        }
        mViewModel?.mFeedbackData?.observe(this, Observer {
            mData = it.first
            // A true second value means this trace already has feedback, so the input, submit row
            // and agreement row are hidden. The toolbar edit text restores them and rebinds the
            // rows so taps work again.
            if(it.second){
                isEditMode = false
                val et_feedback:EditText = findViewById(R.id.et_feedback)
                et_feedback.isEnabled = isEditMode
                val ll : LinearLayout = findViewById(R.id.ll_submit)
                ll.visibility = View.INVISIBLE
                val agree : LinearLayout = findViewById(R.id.agree_root)
                agree.visibility = View.INVISIBLE
                val bar = myToolBar.setRightText(R.string.edit2, R.color.theme_color)
                bar.rightTextView.visibility = View.VISIBLE
                bar.setOnRightClickListener(View.OnClickListener {
                    isEditMode = true
                    findViewById<RecyclerView>(R.id.question_tags)
                            .adapter?.notifyDataSetChanged()
                    myToolBar.rightTextView.visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.ll_submit).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.agree_root).visibility = View.VISIBLE
                    findViewById<EditText>(R.id.et_feedback).isEnabled = isEditMode
                })
            }

            findViewById<RecyclerView>(R.id.question_tags).layoutManager = LinearLayoutManager(this)
            // The adapter is rebuilt on every emission and needs a non-null list.
            commonAdapter = CommonAdapter(mData!!)
            findViewById<RecyclerView>(R.id.question_tags).adapter = commonAdapter
            // With more than three options, the heading is formatted with the tag text from the
            // intent; otherwise the plain string is used.
            if(null==mData||mData!!.size<=3)
                findViewById<TextView>(R.id.tag_contain).text = getString(R.string.library_feedback)
            else{
                findViewById<TextView>(R.id.tag_contain).text = getString(R.string.library_feedback,intent.getStringExtra(
                    AI_TAGS))
            }

        })
        mViewModel?.mUploadFeedbackData?.observe(this, Observer {
            // Only a successful upload closes the screen. A failure keeps the input for another
            // try.
            if(it){
                ToastUtils.showShort(R.string.library_feedback_success)
                finish()
            }else{
                ToastUtils.showShort(R.string.library_feedback_failed)
            }

        })
        // The checkbox image starts empty and shows the selected icon only once earlier text
        // arrives.
        findViewById<ImageView>(R.id.checkbox).setImageResource(0)
        mViewModel?.mFeedBackOtherData?.observe(this, Observer {
            if(!StringUtils.isEmpty(it)){
                findViewById<EditText>(R.id.et_feedback).setText(it)
                // Reset after setText, because setText runs the text watcher, which sets the flag
                // to true. Swapping these two lines would make loaded text count as unsaved.
                mNotCommit = false

                findViewById<ImageView>(R.id.checkbox).setImageResource(R.mipmap.library_checkbox_selected)
            }
        })
        findViewById<TextView>(R.id.submit).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(null!=mData){
                    val cb_agreement = findViewById<MaterialCheckBox>(R.id.cb_agreement)
                    if(!cb_agreement.isChecked){
                        ToastUtils.showShort(R.string.video_feedback_check)
                        return
                    }
                    // Collects the codes of ticked rows and skips headers (code 0). For example,
                    // ticked codes 101 and 2 send [101, 2] along with the typed text.
                    val selectTags:MutableList<Int> =ArrayList<Int>()
                    for( item in mData!!){
                        if(item.checked&&item.code!=0)
                            selectTags.add(item.code)
                    }
                    if(null!=traceId){
                        mViewModel?.uploadFeedbackInfo(traceId,selectTags,findViewById<EditText>(R.id.et_feedback).text.toString())
                    }
                }
            }
        })
        val cb_agreement = findViewById<MaterialCheckBox>(R.id.cb_agreement)
        // Submit is enabled only while the agreement box is ticked, and the click handler checks
        // the box again.
        cb_agreement.setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                val submit = findViewById<TextView>(R.id.submit)
                submit.isEnabled = isChecked
            }
        })
        val tvEntrust = findViewById<TextView>(R.id.tv_agreement)
        tvEntrust.movementMethod = LinkMovementMethod.getInstance()
        // Only the privacy-policy part of the sentence is a link, and it opens the policy URL in
        // the in-app web view. LinkMovementMethod is needed for that span to receive taps.
        tvEntrust.text = StringUtils.getSingleSpan(
                getString(R.string.video_feedback_agree,"示例科技"), getString(R.string.privacy_policy),
            resources.getColor(R.color.theme_color), View.OnClickListener {
                //隐私政策
                WebViewActivity.start(context,
                        AppUrlManager.getInstance().privacyPolicy,
                        getString(R.string.privacy_policy))
            })

        findViewById<EditText>(R.id.et_feedback).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val text = findViewById<EditText>(R.id.et_feedback).getText()
                // Every edit counts as unsaved, including edits made in code.
                mNotCommit = true

                // Collapses runs of spaces and blank lines. Each pass turns pairs into singles,
                // and setText runs this watcher again, so three spaces become two and then one.
                // The repeats stop once no doubles remain, and the cursor is moved to the end of
                // the shortened text.
                if (text != null &&text.isNotEmpty()
                    &&(text.contains("  ")||text.contains("\n\n"))) {


                    //合并连续的空格和空行
                    var r:String = text.replace((" {2}").toRegex(), " ").replace("\n\n", "\n")
                    findViewById<EditText>(R.id.et_feedback).setText(text.replace((" {2}").toRegex(), " ").replace("\n\n", "\n"))

                    findViewById<EditText>(R.id.et_feedback).setSelection(r.length)

                }
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_library_feedback
}
