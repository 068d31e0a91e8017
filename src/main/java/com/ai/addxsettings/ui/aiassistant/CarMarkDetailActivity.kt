/*
 * Shows one familiar-vehicle label as a three-column grid. A full-width header row holds the cover
 * image, the name and the mark and edit controls, and the label's images follow it. The activity
 * owns the label, the ViewModel and the edit flag, while the inner adapter reads that flag and
 * keeps the set of selected images. Rename, mark, unmark and delete each show a loading dialog and
 * call CarMarkViewModel; the LiveData observers registered in addListeners apply the result to the
 * label and adapter, then dismiss the dialog. Header refreshes act on views the adapter caches
 * when it binds that row, so they do nothing before the first bind.
 */
package com.ai.addxsettings.ui.aiassistant

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.SizeUtils
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addx.model.request.CarMarkLabel
import com.ai.addx.model.request.GridType
import com.ai.addx.model.request.ImageBean
import com.ai.addx.model.request.UpdateCarMarkEntry
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.R
import com.facebook.drawee.view.SimpleDraweeView

class CarMarkDetailActivity : BaseToolBarActivity() {

    private val TAG="CarMarkDetailActivity"

    companion object {
        /**
         * Used as the request code when opening the rename screen, and also as the result code
         * that onActivityResult checks before it applies a new name.
         */
        val CHANGE_NAME_CODE = 302
        /**
         * Extra key used both to pass the current name to the rename screen and to read the new
         * name back from its result.
         */
        val CHANGE_NAME = "CHANGE_NAME"
    }

    /**
     * IDs of labels that are already marked, read from the IS_MARK extra. Only the mark button
     * reads it, to enforce the limit of five.
     */
    private var mAllSelectedLabels: ArrayList<String>? = null
    /**
     * Edit-mode flag shared with the adapter. When true, the header is hidden, selection circles
     * and the bottom bar are shown, and tapping an image toggles its selection.
     */
    var mIsEditing: Boolean = false
    private var mCurrentLabel: CarMarkLabel? = null
    private var adapter: CarMarkDescAdapter? = null
    private lateinit var mCarMarkViewModel: CarMarkViewModel
    override fun getToolBarTitle() = getString(R.string.familiar_vehicle)

    override fun getLayoutId() = R.layout.activity_car_mark_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun initView() {
        super.initView()
        myToolBar.setOnLeftClickListener { onBackPressed() }
        mCarMarkViewModel = ViewModelHelper.get(CarMarkViewModel::class.java, this)
        // The adapter is built only when a label arrived in the intent; without one the grid stays
        // empty.
        mCurrentLabel = intent.getSerializableExtra(CarMarkActivity.LABEL_EXTRA) as CarMarkLabel
        mAllSelectedLabels = intent.getStringArrayListExtra(CarMarkActivity.IS_MARK)
        if (mCurrentLabel != null) {
            // Item 0 is a synthetic bean flagged as a tab, and it drives the header row. A list
            // size of 1 therefore means the label has no images.
            val iamgeBeans = ArrayList<ImageBean>()
            val headBean = ImageBean()
            headBean.setTab(true)
            iamgeBeans.add(headBean)
            iamgeBeans.addAll(mCurrentLabel!!.images!!)

            adapter = CarMarkDescAdapter(iamgeBeans)
            val gridLayoutManager = GridLayoutManager(this, 3)
            // The header spans all 3 columns and each image takes one. For example, a header plus
            // 4 images lays out as rows of 1, 3 and 1 items.
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    var integer = adapter?.getItemViewType(position)
                    return if (integer == GridType.TAB) {
                        3
                    } else {
                        1
                    }
                }
            }
            findViewById<RecyclerView>(R.id.gl_img_container).layoutManager = gridLayoutManager
            findViewById<RecyclerView>(R.id.gl_img_container)
                .addItemDecoration(CarMarkGridSpacingItemDecoration(3,SizeUtils.dp2px(4f),false))
            findViewById<RecyclerView>(R.id.gl_img_container).adapter = adapter
        }


    }
    override fun addListeners() {
        super.addListeners()
        // Collects the IDs of selected images in selection order. If nothing is selected, only a
        // toast is shown.
        findViewById<AppCompatTextView>(R.id.delete).setOnClickListener {
            var imgs=ArrayList<String>()
            var selectMap=adapter?.mSelectedMap
            selectMap?.entries?.forEach{
                imgs.add(it.key.id!!)
            }
            if (imgs.size>0) deleteImages(imgs)
            else ToastUtils.showShort(R.string.no_item_selected)
        }
        // Dispatches on the operation type carried in the result, and the type of mArg depends on
        // that operation. The loading dialog is dismissed whatever the state.
        mCarMarkViewModel.mUpdateCarMarkType?.observe(this, Observer { t ->
            if (t.first==RxViewModel.State.SUCCESS){
                t.second.mUpdateCarMarkType?.let {
                    when(it){
                        CarMarkViewModel.UpdateCarMarkType.DELETE_IMAGE -> refreshDeleteImageUi(t.second.mArg as HashMap<String,ArrayList<String>>)
                        CarMarkViewModel.UpdateCarMarkType.MARK -> refreshMarkLabelUi(t.second.mArg as ArrayList<String>)
                        CarMarkViewModel.UpdateCarMarkType.CANCEL_MARK -> refreshUnMarkLabelUi(t.second.mArg as ArrayList<String>)
                        else -> {}
                    }
                }
            }
            dismissLoadingDialog()
        })

        // On success the payload is the new name, which is applied to the label and the cached
        // title.
        mCarMarkViewModel.mUpdateCarMarkName?.observe(this, Observer {
            if (it.first == RxViewModel.State.SUCCESS) {
                refreshUpdateCarMarkNameUi(it.second as String)
            }
            dismissLoadingDialog()
        })
    }

    /**
     * Writes straight to the cached title view, so no rebind is needed.
     */
    fun refreshUpdateCarMarkNameUi(name:String){
        mCurrentLabel?.labelName=name
        adapter?.mTitle?.text = name
    }
    /**
     * The selection still holds the deleted images at this point; updateAfterDeleted removes them
     * from the list.
     */
    fun refreshDeleteImageUi(imageMap:HashMap<String, ArrayList<String>>){
        ToastUtils.showShort(R.string.deleted_successfully)
        adapter?.updateAfterDeleted()
    }

    /**
     * Inverts the local marked flag rather than reading it back from the server, then restyles the
     * header. refreshUnMarkLabelUi does the same, so each successful request flips the flag
     * exactly once.
     */
    fun refreshMarkLabelUi(labels:ArrayList<String>){
        mCurrentLabel?.marked= !mCurrentLabel!!.marked!!
        adapter?.updateLabelMark()
    }
    fun refreshUnMarkLabelUi(labels:ArrayList<String>){
        mCurrentLabel?.marked= !mCurrentLabel!!.marked!!
        adapter?.updateLabelMark()
    }

    /**
     * Wraps the image IDs in a map keyed by this label's ID and asks for confirmation. The request
     * is sent only when the user taps OK, and the dialog title is singular or plural depending on
     * the count.
     */
    fun deleteImages(imgs:ArrayList<String>){
        val imgMap=HashMap<String,List<String>>()
        imgMap[mCurrentLabel?.labelId!!]=imgs
        var confirmDialog=CommonCornerDialog(this)
            .setLeftText(R.string.cancel)
            .setRightText(R.string.ok)
            .setRightClickListener {
                showLoadingDialog()
                var updateEntry=UpdateCarMarkEntry()
                updateEntry.deleteLabelImages=imgMap
                mCarMarkViewModel.updateCarMarks(updateEntry,CarMarkViewModel.UpdateCarMarkType.DELETE_IMAGE)
            }
        if (imgs.size == 1){
            confirmDialog.setTitleText(R.string.delete_photo)
        }else{
            confirmDialog.setTitleText(R.string.delete_photos)
        }

        confirmDialog.show()
    }

    /**
     * Completion is handled by the mUpdateCarMarkName observer, which dismisses the dialog shown
     * here.
     */
    fun updateLabelName(labelId:String,name:String?){
        showLoadingDialog()
        mCarMarkViewModel.updateCarMarkName(labelId,name)
    }

    /**
     * markLabel and cancelMarkLabel differ only in which field of the entry carries the IDs and in
     * the type tag the observer dispatches on.
     */
    fun markLabel(labels:ArrayList<String>){
        showLoadingDialog()
        var updateEntry=UpdateCarMarkEntry()
        updateEntry.markLabelIds=labels
        mCarMarkViewModel.updateCarMarks(updateEntry,CarMarkViewModel.UpdateCarMarkType.MARK)
    }
    fun cancelMarkLabel(labels:ArrayList<String>){
        showLoadingDialog()
        var updateEntry=UpdateCarMarkEntry()
        updateEntry.unmarkLabelIds=labels
        mCarMarkViewModel.updateCarMarks(updateEntry,CarMarkViewModel.UpdateCarMarkType.CANCEL_MARK)
    }

    /**
     * The new name is sent only when the result code equals CHANGE_NAME_CODE. The name passed on
     * may be null if the extra is absent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == CHANGE_NAME_CODE) {
            var labelId = mCurrentLabel?.labelId
            var changeName = data?.getStringExtra(CHANGE_NAME)
            updateLabelName(labelId!!,changeName)
        }
    }

    /**
     * Inner class so that it can read mIsEditing and mCurrentLabel and call the activity's request
     * methods directly.
     */
    inner class CarMarkDescAdapter(imageBeanList: ArrayList<ImageBean>?):RecyclerView.Adapter<RecyclerView.ViewHolder>(){
        var mHead: View? = null
        var mTitle: AppCompatTextView? = null
        var mSubTitle: AppCompatTextView? = null
        /**
         * Maps each selected image to its 1-based selection order at the time it was added.
         * Removing an entry does not renumber the rest. The keys also drive deletion.
         */
        var mSelectedMap = LinkedHashMap<ImageBean,Int>()

        var mImageBeanList: ArrayList<ImageBean>? = imageBeanList

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == GridType.TAB) {
                return object : RecyclerView.ViewHolder(
                        View.inflate(this@CarMarkDetailActivity,
                                R.layout.inflater_carmark_desc_head, null)) {

                }
            } else {
                return object : RecyclerView.ViewHolder(
                        View.inflate(this@CarMarkDetailActivity, R.layout.inflater_car_mark_desc_label, null)) {

                }
            }
        }

        override fun getItemCount(): Int {
            return mImageBeanList!!.size
        }

        /**
         * Every bean must report a non-null isTab(), because the value is force-unwrapped.
         */
        override fun getItemViewType(position: Int): Int {
            var isTabItem = mImageBeanList!![position].isTab()!!
            return if (isTabItem) {
                GridType.TAB
            } else {
                GridType.DATA
            }

        }
        /**
         * Outside edit mode the circle is INVISIBLE, not GONE, so the cell layout stays the same.
         * Inside edit mode it shows filled with a check when selected, and an empty outlined ring
         * otherwise.
         */
        fun setFocus(focusTextView: AppCompatImageView?, position: Int) {
            if (mIsEditing) {
                focusTextView?.visibility = View.VISIBLE
                if (mSelectedMap.containsKey(mImageBeanList!![position])) {
                    focusTextView?.setBackgroundResource(R.drawable.bg_circle_fill_themecolor)
                    focusTextView?.setImageResource(R.mipmap.carmark_selected)
                } else {
                    focusTextView?.setBackgroundResource(R.drawable.bg_circle_fill_white_stoke_themecolor)
                    focusTextView?.setImageDrawable(null)
                }
            } else {
                focusTextView?.visibility = View.INVISIBLE
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (getItemViewType(position)==GridType.TAB){
                LogUtils.d("","onBindViewHolderonBindViewHolder------")
                // Caches the header views so that later refresh methods can update them without a
                // rebind.
                mHead=holder.itemView
                // Mirrors setEditing and exitEdit, so a rebind keeps the header collapsed while
                // editing.
                if (mIsEditing){
                    mHead?.visibility = View.GONE
                    mHead?.layoutParams?.height = 0
                }else{
                    mHead?.visibility = View.VISIBLE
                    mHead?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                var iv_car_category=holder.itemView.findViewById<SimpleDraweeView>(R.id.iv_car_category)
                FrescoHelper.loadNetImageToView(iv_car_category,mCurrentLabel?.coverImageUrl)

                mTitle=holder.itemView.findViewById<AppCompatTextView>(R.id.tv_title)
                mSubTitle=holder.itemView.findViewById<AppCompatTextView>(R.id.tv_subtitle)

                holder.itemView.findViewById<ConstraintLayout>(R.id.cl_change_name_contariner).setOnClickListener {
                    val i=Intent(this@CarMarkDetailActivity,CarMarkChangeNameActivity::class.java)
                    i.putExtra(CHANGE_NAME, mCurrentLabel?.labelName)
                    startActivityForResult(i, CHANGE_NAME_CODE)
                }

                holder.itemView.findViewById<AppCompatTextView>(R.id.tv_mark).setOnClickListener {
                    var markLabels = ArrayList<String>()
                    markLabels.add(mCurrentLabel?.labelId!!)
                    // Unmarking asks for confirmation first. Marking sends the request straight
                    // away unless the limit check below stops it.
                    if ( mCurrentLabel?.marked!!){
                        CommonCornerDialog(this@CarMarkDetailActivity)
                            .setMessage(R.string.remove_tag_tips)
                            .setLeftText(R.string.cancel)
                            .setRightText(R.string.ok)
                            .setRightClickListener {
                                cancelMarkLabel(markLabels)
                            }.show()
                    }else{
                        // Example: with 5 IDs already marked and this label not among them,
                        // marking is refused. If this label's ID is already listed, the count does
                        // not block it.
                        if (!mAllSelectedLabels!!.contains(mCurrentLabel?.labelId) && mAllSelectedLabels!!.size>=5){
                            ToastUtils.showShort(R.string.five_vehicle_marked)
                            return@setOnClickListener
                        }
                        markLabel(markLabels)
                    }
                }
                updateLabelMark()
                holder.itemView.findViewById<AppCompatTextView>(R.id.tv_edit).setOnClickListener {
                    setEditing()
                }
                // Only the header remains, so editing is not offered.
                if (mImageBeanList!=null && mImageBeanList!!.size == 1){
                    holder.itemView.findViewById<AppCompatTextView>(R.id.tv_edit).visibility=View.GONE
                }
            }else{
                if (mImageBeanList!![position]!=null) {
                    FrescoHelper.loadNetImageToView(holder.itemView.findViewById<SimpleDraweeView>(R.id.sdv_image),
                            mImageBeanList!![position].url)
                    var focusTextView = holder.itemView.findViewById<AppCompatImageView>(R.id.tv_focus)
                    setFocus(holder.itemView.findViewById<AppCompatImageView>(R.id.tv_focus), position)

                    // Taps toggle selection only in edit mode, and the indicator is refreshed in
                    // place rather than by rebinding the item.
                    holder.itemView.setOnClickListener {
                        if (mIsEditing) {
                            if (mSelectedMap.containsKey(mImageBeanList!![position])) {
                                mSelectedMap.remove(mImageBeanList!![position])
                            } else {
                                mSelectedMap.put(mImageBeanList!![position],mSelectedMap.size + 1)
                            }
                            setFocus(focusTextView, position)
                        }
                    }
                }
            }
        }

        /**
         * Removes every selected image from the list, clears the selection and rebinds. If only
         * the header is left, edit mode is exited automatically.
         */
        fun updateAfterDeleted(){
            mSelectedMap.entries.forEach {
                mImageBeanList?.remove(it.key)
            }
            mSelectedMap.clear()
            notifyDataSetChanged()
            if (mImageBeanList!=null && mImageBeanList!!.size == 1){
                exitEdit()
            }
        }

        /**
         * Styles the tv_mark view found under the cached header. When marked, it shows the name or
         * a default title. When unmarked, it also clears the label's local name and hides the
         * title and subtitle.
         */
        fun updateLabelMark(){
            var carMark=mHead?.findViewById<AppCompatTextView>(R.id.tv_mark)
            if ( mCurrentLabel?.marked!!){
                carMark?.background= getDrawable(R.drawable.bg_fill_themecolor_corners_whole)
                carMark?.setTextColor(Color.parseColor("#ffffff"))
                mTitle?.text = if (mCurrentLabel?.labelName.isNullOrEmpty()) getString(R.string.known_vehicle) else mCurrentLabel?.labelName
                mTitle?.visibility = View.VISIBLE
                mSubTitle?.visibility=View.VISIBLE
            }else{
                mCurrentLabel?.labelName=""
                carMark?.background= getDrawable(R.drawable.bg_fill_f5f6fa_corners_whole)
                carMark?.setTextColor(Color.parseColor("#333333"))
                mTitle?.text=""
                mTitle?.visibility=View.GONE
                mSubTitle?.visibility=View.GONE
            }
        }

        /**
         * Undoes setEditing: removes the bottom margin, restores the header and hides the bottom
         * bar. The rebind then hides the selection circles. The selection map is left as it is.
         */
        fun exitEdit(){
            var carCategory = findViewById<RecyclerView>(R.id.gl_img_container)
            var params: ConstraintLayout.LayoutParams = carCategory.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = 0

            mHead?.visibility = View.VISIBLE
            mHead?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

            var rlBottomOpt = findViewById<LinearLayoutCompat>(R.id.ll_bottom_opt_container)
            rlBottomOpt.visibility = View.GONE

            mIsEditing = false
            notifyDataSetChanged()
        }
        /**
         * Reserves 100dp at the bottom for the action bar, collapses the header to zero height and
         * rebinds so every image shows its selection circle.
         */
        fun setEditing(){
            var carCategory = findViewById<RecyclerView>(R.id.gl_img_container)
            var params: ConstraintLayout.LayoutParams = carCategory.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = SizeUtils.dp2px(100f)

            mHead?.visibility = View.GONE
            mHead?.layoutParams?.height = 0

            var rlBottomOpt = findViewById<LinearLayoutCompat>(R.id.ll_bottom_opt_container)
            rlBottomOpt.visibility = View.VISIBLE
            mIsEditing = true
            notifyDataSetChanged()
        }
    }

    /**
     * While editing, Back only leaves edit mode. Otherwise the activity finishes with RET_CODE as
     * its result.
     */
    override fun onBackPressed() {
        if (mIsEditing){
            adapter?.exitEdit()
        }else{
            setResult(CarMarkActivity.RET_CODE)
            finish()
        }
    }
}
