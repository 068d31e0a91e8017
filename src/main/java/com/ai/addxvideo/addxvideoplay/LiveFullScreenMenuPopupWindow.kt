/*
 * Shows a full-height side popup over the live player with a two-column grid of device actions,
 * and can swap that grid for a preset-position rocker panel. createLiveOptMenuBy turns the
 * DeviceBean into a list of integer codes; LiveMenuAdapter draws each code, and the item click
 * handler maps the same codes to AddxLiveOptListener calls. Those calls answer through callbacks
 * that repaint the tapped icon and update the player. mLiveMenu and mFrameRockerPosition sit in
 * one root view, and showMenu and showRockerPostion switch which one is visible.
 */
package com.ai.addxvideo.addxvideoplay

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.belvovia.common.ui.BaseRecycleView
import com.belvovia.common.ui.SpacesItemDecoration
import com.belvovia.common.utils.CommonUtil
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.SizeUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.util.ToastUtils
import com.ai.addxvideo.R

/**
 * All view setup runs from init, so the window is ready to show once it is constructed; the
 * OnClickListener is used only for the close button.
 */
class LiveFullScreenMenuPopupWindow(
    var player: LiveAddxVideoView, var deviceBean: DeviceBean, val mContext: Context,
    var listener: AddxLiveOptListener
): PopupWindow(), View.OnClickListener {


    private lateinit var rootView: View
    /**
     * Assigned only in showRockerPostion, and only while mFrameRockerPosition is still null, so
     * that nullable frame tells whether the rocker panel has been built.
     */
    private lateinit var mRockerPositon: RockerPositionLayout
    private var mFrameRockerPosition: FrameLayout? = null
    val TAG = "LiveFullScreenMenuPopupWindow"
    private lateinit var mLiveMenu: RelativeLayout

    /**
     * mAdapter is declared below but is lateinit with no initializer, so the value initView gives
     * it is not overwritten as the rest of the class body initializes.
     */
    init {
        initView()
    }

    private lateinit var mAdapter: LiveMenuAdapter

    private fun initView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_fullscreen_menu, null)
        CommonUtil.hideNavKey(rootView)
        contentView = rootView
        rootView.findViewById<TextView>(R.id.close).setOnClickListener(this)
        val rvCategory: BaseRecycleView = rootView.findViewById(R.id.recycle_view_menu)
        rvCategory.setLayoutManager(GridLayoutManager(mContext, 2))
        rootView.findViewById<BaseRecycleView>(R.id.recycle_view_menu).addItemDecoration(
            SpacesItemDecoration(0, 0, SizeUtils.dp2px(9f ), 0));
        // The click handler captures this list, and the adapter binds the same list, so a grid
        // position maps to the code shown there. Example: with no motion-tracking support the list
        // is [5, 2, 4, 6] at most, and tapping position 2 gives code 4, the white light.
        val menuList = createLiveOptMenuBy(deviceBean)
        mAdapter = LiveMenuAdapter(player, R.layout.item_live_fullscreen_pop_btn, menuList, listener)
        mAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                val menu = menuList.get( position )
                val ivIcon = view!!.findViewById<ImageView>(R.id.iv_icon)
                LogUtils.d(TAG,"onItemClick======menu:"+menu)
                when(menu){
                    // motion tracking
                    3 ->{
                        // The loading animation stays on the icon until the tracking callback
                        // repaints it. The requested state is the opposite of the current selected
                        // state, which that callback sets on the item view; a tap passes false as
                        // the first argument, while binding in convert passes true.
                        loadingOptAni(ivIcon)
                        listener.sportAuto(false, !ivIcon.isSelected, mAdapter!!.getSportAutoTrackListener(view))
                    }
                    // white light
                    4 ->{
                        listener.light(object : AddxLiveOptListener.Listener{
                            override fun callback(ret: Boolean, isOpen: Boolean) {
                                // post queues the icon update on the view's message queue, so it
                                // runs on the UI thread whichever thread delivers the callback;
                                // refreshLightUI below is called directly.
                                ivIcon?.post(object : Runnable{
                                    override fun run() {
                                        LogUtils.d("d","LIGHT_TYPE======="+player.whiteLightOn)
                                        ivIcon.setImageResource(R.mipmap.light_white)
                                        // The tint follows player.whiteLightOn rather than the
                                        // callback's isOpen, using the same rule as convert so a
                                        // tap and a rebind agree.
                                        ivIcon.imageTintList = ColorStateList.valueOf(
                                            mContext.resources.getColor(
                                                if(player.whiteLightOn) R.color.theme_color else R.color.white))
                                    }
                                })
                                player.refreshLightUI(ret, isOpen)
                            }
                        })
                    }
                    // alarm
                    2 ->{
                        // The popup closes on both branches; a new ring request is sent only when
                        // the player reports no ring in progress.
                        if(player.isRinging()){
                            ToastUtils.showShort(R.string.alarm_playing)
                            dismiss()
                        }else{
                            dismiss()
                            listener.ring(object : AddxLiveOptListener.RingListener{
                                override fun callback(ret: Boolean, isOpen: Boolean) {
                                    // The icon shows the focused ring image while the alarm
                                    // sounds, and ringEnd puts back the white image that convert
                                    // uses.
                                    ivIcon.setImageResource(R.mipmap.ring_focus_min)
                                    player.refreshRingIconUI(ret, isOpen)
                                }

                                override fun ringEnd() {
                                    ivIcon.setImageResource(R.mipmap.ring_white)
                                    player.ringEndRefreshUI()
                                }

                            })
                        }
                    }
                    // preset location
                    5 ->{
                        // The guide dialog check comes first, then the grid is hidden in favour of
                        // the rocker panel, and the panel's display is reported for this player.
                        LiveHelper.checkShowPreLocationGuideDialog(mContext)
                        showRockerPostion()
                        RockerControlManager.getInstance().reportOnPreLocationShow(player)
                    }
                    // settings
                    6 ->  listener.setting()
                }
            }
        })
        rootView.findViewById<BaseRecycleView>(R.id.recycle_view_menu).adapter = mAdapter
        // The popup is 222dp wide and matches its parent's height. Taps outside do not dismiss it,
        // so the close button and the alarm action are the ways to close it shown here.
        width = SizeUtils.dp2px(222f)
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isOutsideTouchable = false
        isFocusable = true
        mLiveMenu = rootView.findViewById(R.id.rl_menu)
        animationStyle = R.style.left_right_anim
        // When the popup closes, the navigation keys are hidden again through the context,
        // matching the hide applied to the root view when it was inflated.
        setOnDismissListener(object : PopupWindow.OnDismissListener{
            override fun onDismiss() {
                CommonUtil.hideNavKey(mContext)
            }
        })
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
        }
    }

    /**
     * This rebinds every item and so reruns convert; for code 3 that sends a new sportAuto query
     * on each refresh.
     */
    fun refreshUI() {
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * The icon is tinted with the theme colour and given the loading drawable, and the animation
     * starts only when that drawable is Animatable. Callbacks later replace the image and tint.
     */
    fun loadingOptAni(view: ImageView){
        view.context.apply {
            view?.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.theme_color))
            view?.setImageResource(R.drawable.ic_svg_anim_loading)
        }
        if (view.drawable is Animatable) {
            (view.drawable as Animatable).start()
        }
    }

    fun showMenu(){
        mLiveMenu.visibility = View.VISIBLE
        mFrameRockerPosition?.visibility = View.GONE
    }

    /**
     * The rocker panel is built and attached on the first call only; later calls just show it
     * again, and its back() returns to the grid through showMenu.
     */
    fun showRockerPostion(){
        mLiveMenu.visibility = View.GONE
        if (mFrameRockerPosition == null) {
            mRockerPositon = RockerPositionLayout(player, deviceBean, mContext, object : RockerPositionLayout.Listener{
                override fun back() {
                    showMenu()
                }
            });
            mFrameRockerPosition = rootView.findViewById(R.id.frame_rocker_position);
            mFrameRockerPosition?.addView(mRockerPositon)
        }
        mFrameRockerPosition?.visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        when(viewId){
            R.id.close ->{
                dismiss()
            }
        }
    }
    /**
     * The order is 3 for motion tracking (support and admin both required), then 5, 2, 4, and 6
     * for settings, which is always added. An admin device that supports everything gives [3, 5,
     * 2, 4, 6]; a device with none of the features gives [6], so the list is never empty.
     */
    fun createLiveOptMenuBy(bean: DeviceBean): List<Int>{
        val menuList = ArrayList<Int>()
        if (bean.isSupportSportAuto()&&bean.isAdmin()){
            menuList.add(3)
        }
        if(bean.isSupportRocker()){
            menuList.add(5)
        }
        if(bean.isSupportAlarm()){
            menuList.add(2)
        }
        if(bean.isSupportLight()){
            menuList.add(4)
        }
        menuList.add(6)
        return menuList
    }



    /**
     * Binds menu codes to an icon and a label, and reads player state such as ringing and the
     * white light so rebinding shows the current state.
     */
    class LiveMenuAdapter(
        var player: LiveAddxVideoView, layoutResId: Int, data: List<Int>, var listener: AddxLiveOptListener):
        BaseQuickAdapter<Int, BaseViewHolder>(layoutResId, data) {
        /**
         * Each call builds a new callback tied to one item view, and the callback finds that
         * view's icon and text when it runs.
         */
        fun getSportAutoTrackListener(view: View) =
            object : AddxLiveOptListener.SportAutoTrackListener{
                override fun callback(
                    ret: Boolean,
                    isOpen: Boolean,
                    isSupport: Boolean,
                    isSportMoveMode: Boolean
                ) {
                    LogUtils.d("LiveFullScreenMenuPopupWindow","getSportAutoTrackListener=====ret:"+ret+"===isOpen:"+isOpen+"==isSportMoveMode:"+isSportMoveMode)
                    val mTvIcon: ImageView = view.findViewById(R.id.iv_icon)
                    val mTvText: TextView = view.findViewById(R.id.tv_text)
                    // The item is re-enabled and its selected state set to isOpen; that selected
                    // state decides the next request on tap. The icon's image and tint are then
                    // reset, replacing any loading animation.
                    view?.isEnabled = true
                    view?.isSelected = isOpen
                    if (isOpen) {
                        mTvIcon.imageTintList=ColorStateList.valueOf(
                            view.context.resources.getColor(R.color.theme_color))
                    } else {
                        mTvIcon.imageTintList=ColorStateList.valueOf(
                            Color.WHITE)
                    }
                    mTvIcon.setImageResource(R.mipmap.sport_track_move)
                    mTvText.setText(R.string.motion_tracking)
                }

            }


        /**
         * Codes 1 to 6 are handled. createLiveOptMenuBy never adds 1, and any other code leaves
         * the item view as it was.
         */
        override fun convert(helper: BaseViewHolder, menu: Int) {
            when(menu){
                // sound
                1 ->{
                    helper.convertView.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.voice_black_notalk)
                    helper.convertView.findViewById<TextView>(R.id.tv_text).setText(R.string.sound)
                }
                // alarm
                2 ->{
                    helper.convertView.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.ring_white)
                    // While the player is ringing the alarm icon gets a red rounded background;
                    // otherwise the background resource is cleared with 0.
                    if(player.isRinging()){
                        helper.convertView.findViewById<ImageView>(R.id.iv_icon)?.setBackgroundResource(R.drawable.bg_corners_60_red)
                    }else{
                        helper.convertView.findViewById<ImageView>(R.id.iv_icon)?.setBackgroundResource(0)
                    }
                    helper.convertView.findViewById<TextView>(R.id.tv_text).setText(R.string.alert_buttom)
                }
                // motion tracking
                3 ->{
                    helper.convertView.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.rocker_white)
                    helper.convertView.findViewById<TextView>(R.id.tv_text).setText(R.string.motion_tracking)
                    // Binding this item sends a motion-tracking query, and its answer repaints
                    // this item through the shared callback.
                    listener.sportAuto(true, false,getSportAutoTrackListener(helper.convertView))
                }
                // white light
                4 ->{
                    helper.convertView.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.light_white)
                    helper.convertView.findViewById<ImageView>(R.id.iv_icon)!!.imageTintList = ColorStateList.valueOf(
                        mContext.resources.getColor(
                            if(player.whiteLightOn) R.color.theme_color else R.color.white))
                    helper.convertView.findViewById<TextView>(R.id.tv_text).setText(R.string.white_light)
                }
                // preset location
                5 ->{
                    helper.convertView.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.prelocation_white)
                    helper.convertView.findViewById<TextView>(R.id.tv_text).setText(R.string.preset_location)
                }
                // settings
                6 ->{
                    helper.convertView.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.setting_white)
                    // The settings label comes from a resource passed through GlobalSwap.resConfig
                    // and configDevice, not straight from the string resource.
                    helper.convertView.findViewById<TextView>(R.id.tv_text).setText(GlobalSwap.resConfig(R.string.device_info).configDevice())
                }
            }
        }
    }
}
