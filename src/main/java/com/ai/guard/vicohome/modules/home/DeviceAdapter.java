/*
 * Adapts a list of device items into two row layouts and keeps a registry of the live video player
 * views those rows host, so that screen-level events reach every player. Rows are bound in
 * onBindViewHolder through LiveViewHolder, and player views join the registry through
 * putWeakPlayer under a play key. The bulk methods walk that registry in insertion order to save
 * and resume play state, stop streams, cap how many run at once, adjust volume and pass on
 * network, orientation and audio changes. stopOtherPrepraingOrPlayingView records which players
 * should come back, and resumePlayerView reads that record, so the first must run before the
 * second.
 */
package com.ai.guard.vicohome.modules.home;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.ScreenUtils;
import com.belvovia.common.utils.SizeUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.MultiItemDevice;
import com.ai.addxbase.A4xContext;
import com.ai.addxbase.adapter.base.BaseMultiItemQuickAdapter;
import com.ai.addxbase.helper.SharePreManager;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxvideo.addxvideoplay.AddxAudioSet;
import com.ai.addxvideo.addxvideoplay.AddxBaseVideoView;
import com.ai.addxvideo.addxvideoplay.IAddxView;
import com.ai.addxvideo.addxvideoplay.IAddxViewCallback;
import com.ai.addxvideo.addxvideoplay.LiveAddxVideoView;
import com.ai.addxvideo.addxvideoplay.LiveHelper;
import com.ai.addxvideo.addxvideoplay.addxplayer.WebrtcPlayerWrap;
import com.ai.guard.vicohome.MyApp;
import com.ai.guard.vicohome.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceAdapter extends BaseMultiItemQuickAdapter<MultiItemDevice, LiveViewHolder> {
    private IAddxViewCallback mIAddxViewCallback;
    /**
     * Holds the literal text "null" until set, not a null reference, so a caller's null check
     * never matches the default; this class only stores and returns it.
     */
    private String fullKey = "null";
    /**
     * -1 marks that no position has been set yet; the adapter itself never reads it.
     */
    private int livingPos = -1;
    private boolean permissionRequesting;
    /**
     * Serial number to whether that player should be restarted: written by
     * stopOtherPrepraingOrPlayingView and read by resumePlayerView; serials never written read as
     * null, which means no resume.
     */
    private HashMap<String,Boolean> mHopePlayerViewStateMap = new HashMap<>();
    /**
     * Weak references let player views be collected while still listed, so every loop below skips
     * entries whose get() is null; this class never removes entries, so cleared references stay in
     * the map.
     */
    public LinkedHashMap<String, WeakReference<AddxBaseVideoView>> allPlayers =  new LinkedHashMap<String, WeakReference<AddxBaseVideoView>>();


    public DeviceAdapter(List<MultiItemDevice> data) {
        super(data);
        // The item type reported by each MultiItemDevice picks the layout: type 1 inflates
        // item_device and type 3 inflates split_item_device.
        addItemType(1, R.layout.item_device);
        addItemType(3, R.layout.split_item_device);

    }

    public void setAddxViewCallBack(IAddxViewCallback iCallBack) {
        this.mIAddxViewCallback = iCallBack;
    }



    /**
     * 子RecyclerView高度
     */
    private void calChildRecyclerViewHeight(RecyclerView recyclerView) {
        int screenWidth = ScreenUtils.getScreenWidth(MyApp.getInstance().getApplicationContext());
        // Width of one of three columns after two 15dp margins and two 8dp gaps; at 1080px wide
        // and density 3 this is (1080 - 90 - 48) / 3 = 314px.
        int itemW = (screenWidth - (int)SizeUtils.dp2px(15) * 2 - (int)SizeUtils.dp2px(8) * 2) / 3;
        //地址的第一行高度
        TextView tv = new TextView(recyclerView.getContext());
        tv.setTextSize(12);
        // Passing 0 for both specs means MeasureSpec UNSPECIFIED, so the view reports its natural
        // one-line height at 12sp.
        tv.measure(0,0);
        // One text line plus 13dp and 12dp of spacing; both results stay in locals and are not
        // stored anywhere.
        int tvHeight = tv.getMeasuredHeight() + (int)SizeUtils.dp2px(13) + (int)SizeUtils.dp2px(12);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        calChildRecyclerViewHeight(recyclerView);

    }

    /**
     * Left empty because all binding is done in onBindViewHolder through LiveViewHolder.onBind.
     */
    @Override
    protected void convert(LiveViewHolder helper, MultiItemDevice item) {

    }

    @Override
    public void onBindViewHolder(LiveViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Only positions backed by mData are handed to the holder; any other position gets only
        // the base-class binding.
        if (position < mData.size()) {
            // The callback is set before onBind so the holder already has it while it binds the
            // item.
            holder.setIAddxViewCallback(mIAddxViewCallback);
            holder.onBind(mContext, position, mData.get(position));
        }
    }

    public void setFullKey(String key) {
        fullKey = key;
    }

    public String getFullKey() {
        return fullKey;
    }

    public void setPermissionRequesting(boolean requesting) {
        permissionRequesting = requesting;
    }

    public boolean getPermissionRequesting() {
        return permissionRequesting;
    }

    public void setLivingPos(int pos) {
        livingPos = pos;
    }


    public int getLivingPos() {
        return livingPos;
    }


    /**
     * S可限制最多同时播放4路视频
     * @param limit 是否可限制
     * @return 始终返回true
     */
    public Boolean toLimitMaxPlayerCount(boolean limit, IAddxView addxView){
        // No check is needed when limiting is off, there is no view, or this view is already
        // playing; the method returns true on every path, so callers cannot use it to refuse a
        // start.
        if (!limit || addxView==null||addxView.isPlaying()){
            return true;
        }
        List<String> playingAndPreparingKeyList = new ArrayList<>();
        Set<Map.Entry<String, WeakReference<AddxBaseVideoView>>> entries = allPlayers.entrySet();
        // Counts the other registered views that are playing or preparing, skipping the caller's
        // own view and any cleared reference.
        for (Map.Entry<String, WeakReference<AddxBaseVideoView>>entry:entries){
            IAddxView otherAddxView = entry.getValue().get();
            if (otherAddxView==addxView){
                continue;
            }
            String key = entry.getKey();
            if (otherAddxView!=null&&(otherAddxView.isPlaying()||otherAddxView.isPrepareing())){
                playingAndPreparingKeyList.add(key);
            }
        }
        LogUtils.d("d","onClickStart-------55:"+playingAndPreparingKeyList.size());
        //超过4个设备的视频播放或准备播放
        if (playingAndPreparingKeyList.size()>=4){
            //暂停播放中或准备中的P2P
            for (Map.Entry<String, WeakReference<AddxBaseVideoView>>entry:entries){
                IAddxView otherAddxView = entry.getValue().get();
                if (otherAddxView==addxView){
                    continue;
                }
                if (otherAddxView!=null&&(otherAddxView.isPlaying()||otherAddxView.isPrepareing())){
                    entry.getValue().get().stopPlay();
                    //暂停断开一路P2P就够了
                    break;
                }
            }
            ToastUtils.showShort(R.string.same_time_play_most);
        }
        return true;
    }

    public void putWeakPlayer(String key, AddxBaseVideoView addxBaseVideoView) {
        // A second view put under the same key replaces the earlier reference.
        allPlayers.put(key, new WeakReference<>(addxBaseVideoView));
    }

    public void scrollToTop(int y) {
        if (getRecyclerView() != null) {
            float scrollTopHeight = mContext.getResources().getDimension(R.dimen.dp_120);
            // Scrolls so the point y lands 120dp below the top; if y is 500px and the dimension is
            // 360px, the list moves down by 140px.
            getRecyclerView().smoothScrollBy(0, y - (int) scrollTopHeight);
        }
    }

    /**
     * 恢复所有播放器
     */
    public void resumeAllPlayer(){
        Collection<WeakReference<AddxBaseVideoView>> weakReferences = allPlayers.values();

        if (weakReferences!=null){
            for (WeakReference<AddxBaseVideoView> weakReference:weakReferences){
                 AddxBaseVideoView videoView = weakReference.get();
                 LogUtils.w(TAG,"---------resumeAllPlayer-----------");
                if (videoView!=null){
                    if (videoView.savePlayStatePlaying()){
                        videoView.startPlay();
                    }
                }
            }

        }

    }

    /**
     * 是否全屏有播放器
     */
    public AddxBaseVideoView getFullScreenVideoView(){
        Collection<WeakReference<AddxBaseVideoView>> weakReferences = allPlayers.values();
        if (weakReferences!=null){
            for (WeakReference<AddxBaseVideoView> weakReference:weakReferences){
                AddxBaseVideoView videoView = weakReference.get();
                if (videoView!=null){
                    if (videoView.getMIsFullScreen()){
                        LogUtils.w(TAG,videoView.getDataSourceBean().getSerialNumber()+"---------isInFullScreen-------true----");
                        return videoView;
                    }
                }
            }

        }
        return null;
     }

    /**
     * 保存所有播放器的状态
     */
    public void saveAllPlayerState(){
        Collection<WeakReference<AddxBaseVideoView>> weakReferences = allPlayers.values();

        if (weakReferences!=null){
            for (WeakReference<AddxBaseVideoView> weakReference:weakReferences){
                 AddxBaseVideoView videoView = weakReference.get();
                 LogUtils.w(TAG,"---------saveAllPlayerState-----------");
                if (videoView!=null){
                    videoView.savePlayState();
                }
            }

        }

    }

    /**
     * 判断是否还有正在播放或准备播放的播放器
     */
    public boolean hasCurrentPlayingOrPreparingPlayerView(){
        Collection<WeakReference<AddxBaseVideoView>> weakReferences = allPlayers.values();
        if (weakReferences!=null){
            for (WeakReference<AddxBaseVideoView> weakReference:weakReferences){
                 AddxBaseVideoView videoView = weakReference.get();
                if (videoView!=null){
                    if (videoView.isPlaying()||videoView.isPrepareing()){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 设置播放器停止播放的类型
     */
    public void setStopType(String stopType){
        LogUtils.d(TAG,"setStopType-----------stopType:"+stopType);
        Collection<WeakReference<AddxBaseVideoView>> weakReferences = allPlayers.values();
        if (weakReferences!=null){
            for (WeakReference<AddxBaseVideoView> weakReference:weakReferences){
                 AddxBaseVideoView videoView = weakReference.get();
                if (videoView!=null){
                    videoView.setMStopType(stopType);
                }
            }

        }

    }
    /**
     * 停止当前正在准备或播放的播放器
     */
    public void stopCurrentPreparingOrPlayingPlayerView(){
        Collection<WeakReference<AddxBaseVideoView>> weakReferences = allPlayers.values();
        if (weakReferences!=null){
            for (WeakReference<AddxBaseVideoView> weakReference:weakReferences){
                 AddxBaseVideoView videoView = weakReference.get();
                if (videoView!=null){
                    if (videoView.isPlaying()||videoView.isPrepareing()){
                        videoView.stopPlay();
                    }
                }
            }
        }

    }


    /**
     * 获取正在播放的播放器集合
     */
    public List<AddxBaseVideoView> getCurrentPlayingPlayerView(){
        Collection<WeakReference<AddxBaseVideoView>> weakReferences = allPlayers.values();
        List<AddxBaseVideoView> videoViews;
        if (weakReferences!=null){
            videoViews = new ArrayList<>();
            for (WeakReference<AddxBaseVideoView> weakReference:weakReferences){
                AddxBaseVideoView videoView = weakReference.get();
                if (videoView!=null){
                    if (videoView.isPlaying()){
                        videoViews.add(videoView);
                    }
                }
            }
            return videoViews;
        }else {
            return null;
        }
    }

    /**
     * 查找是否有准备中的播放器
     */
    public boolean isHasPrepareingPlayerView(){
        Collection<WeakReference<AddxBaseVideoView>> weakReferences = allPlayers.values();
        if (weakReferences!=null){
            for (WeakReference<AddxBaseVideoView> weakReference:weakReferences){
                AddxBaseVideoView videoView = weakReference.get();
                if (videoView!=null&&videoView.isPrepareing()){
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 查找正在准备或正在播放的播放器
     */
    public boolean isPrepareingOrPlayingPlayer(boolean splitDevice,String serialNumber){
        //判断是否已有同一设备的播放器正在准备播放或正在播放
        boolean sameDevicePlayerPlaying = false;
        String key;
        key = LiveViewHolder.getPlayKey(splitDevice, serialNumber);
        WeakReference<AddxBaseVideoView> addxBaseVideoViewWeakReference = allPlayers.get(key);
        if (addxBaseVideoViewWeakReference!=null){
            AddxBaseVideoView addxBaseVideoView = addxBaseVideoViewWeakReference.get();
            if (addxBaseVideoView!=null&&(addxBaseVideoView.isPrepareing()||addxBaseVideoView.isPlaying())){
                sameDevicePlayerPlaying = true;
            }
        }
        return sameDevicePlayerPlaying;
    }

    /**
     * 调节声音
     */
    public void adjustVolume(boolean isRaise) {
        // Each flag makes sure a stream is stepped at most once per call, however many players use
        // it: WebRTC players share the call volume and all others the music volume. With two
        // WebRTC views and one other, call and music volume each move by one step; with no live
        // views nothing changes.
        boolean isRaiseed = false;
        boolean isCallRaiseed = false;
        Collection<WeakReference<AddxBaseVideoView>> weakReferences = allPlayers.values();
        for (WeakReference<AddxBaseVideoView> weakReference:weakReferences){
            AddxBaseVideoView addxBaseVideoView = weakReference.get();
            if (addxBaseVideoView!=null){
                if (addxBaseVideoView.getIAddxPlayer() instanceof WebrtcPlayerWrap){
                    if (!isCallRaiseed){
                        LogUtils.w(TAG,"adjustVolume---------raiseCallVolume-----------");
                        if (isRaise){
                            AddxAudioSet.raiseCallVolume(A4xContext.getInstance().getmContext());
                        }else {
                            AddxAudioSet.lowerCallVolume(A4xContext.getInstance().getmContext());
                        }
                        isCallRaiseed = true;
                    }
                }else {
                    if (!isRaiseed){
                        LogUtils.w(TAG,"-adjustVolume--------raiseMusicVolume-----------");
                        if (isRaise){
                            AddxAudioSet.raiseMusicVolume(A4xContext.getInstance().getmContext());
                        }else {
                            AddxAudioSet.lowerMusicVolume(A4xContext.getInstance().getmContext());
                        }
                        isRaiseed = true;
                    }
                }
            }
        }
    }
    /**
     * 设置封面图片信息
     */
    public void setPlayerViewThumbImg(DeviceBean data) {
         if (data==null){
             return;
         }
        DeviceBean deviceBean = getDeviceBean(data.getSerialNumber());
        if (deviceBean!=null){
            deviceBean.setThumbImgTime(data.getThumbImgTime());
            deviceBean.setThumbImgUrl(data.getThumbImgUrl());
        }
    }

    /**
     * Linear search returning the first item whose serial matches; every item's data must be a
     * DeviceBean, and a bean with a null serial number throws a NullPointerException here.
     */
    public DeviceBean getDeviceBean(String serialNumber){
        DeviceBean deviceBean;
        for (MultiItemDevice multiItemDevice:mData){
            deviceBean = (DeviceBean)multiItemDevice.getData();
            if (deviceBean.getSerialNumber().equals(serialNumber)){
                return deviceBean;
            }
        }
        return null;
    }

    public void refreshDeviceDataAndItem(DeviceBean deviceBean){
        // Copies the new data into the bean already held in the list so that references held by
        // rows and players see the change.
        DeviceBean bean = getDeviceBean(deviceBean.getSerialNumber());
        if (bean!=null){
            bean.copy(deviceBean);
            notifyItemChanged(mData.indexOf(bean));
            // If a player view shows this device it is updated directly; if none is registered,
            // the whole list is redrawn instead.
            AddxBaseVideoView addxBaseVideoView = getVideoViewByBean(bean);
            if (addxBaseVideoView!=null){
                addxBaseVideoView.setDataSourceBean(bean);
                addxBaseVideoView.setDeviceState(false,false);
            }else {
                notifyDataSetChanged();
            }
        }
    }


    public AddxBaseVideoView getVideoViewByBean(DeviceBean data) {
        if (data==null){
            return null;
        }
        Collection<WeakReference<AddxBaseVideoView>> weakReferences = allPlayers.values();
        if (weakReferences!=null){
            for (WeakReference<AddxBaseVideoView> weakReference:weakReferences){
                AddxBaseVideoView videoView = weakReference.get();
                // Matches on serial number rather than on the key, so when one serial has both a
                // split and a plain view, the first registered is returned.
                if (videoView!=null&&videoView.getDataSourceBean().getSerialNumber().equals(data.getSerialNumber())){
                    return videoView;
                }
            }
        }
        return null;
    }

    public AddxBaseVideoView getVideoView(String key){
        if (allPlayers!=null&&allPlayers.containsKey(key)){
            // Returns null both for an unknown key and for a view that has been collected.
            return allPlayers.get(key).get();
        }
        return null;
    }

    /**
     * 非wifi环境提示
     */
    public void netNoWifiTip(Context context) {
        Collection<WeakReference<AddxBaseVideoView>> values = allPlayers.values();
        if (values==null){
            return;
        }
        AddxBaseVideoView temp;
        // The data-usage notice is shown once, on the first active player found, and the network
        // dialog preference is switched off at the same time.
        for (WeakReference<AddxBaseVideoView> weakReference:values){
            temp = weakReference.get();
            if (temp!=null&&(temp.isPlaying()||temp.isPrepareing())){
                ToastUtils.showShort(R.string.pay_attention_data);
                SharePreManager.getInstance(context).setShowNetworkDialog(false);
                break;
            }
        }
    }

    /**
     * 网络变化时，更新列表
     */
    public void refreshDeviceListWhenNetChange(boolean playing) {

        Collection<WeakReference<AddxBaseVideoView>> values = allPlayers.values();
        if (values==null){
            return;
        }
        // Every live view gets the change, whether or not it is playing.
        for (WeakReference<AddxBaseVideoView> weakReference:values){
            AddxBaseVideoView temp = weakReference.get();
            if (temp!=null){
                temp.updateStateAndUIWhenNetChange(playing);
            }
        }
    }

    /**
     * 暂停除了本身外的所有准备中或播放中的播放器
     */
    public void stopOtherPrepraingOrPlayingView(AddxBaseVideoView addxBaseVideoView) {
        Collection<WeakReference<AddxBaseVideoView>> weakReferences = allPlayers.values();
        if (weakReferences!=null){
            for (WeakReference<AddxBaseVideoView> weakReference:weakReferences){
                 AddxBaseVideoView other = weakReference.get();
                if (other!=null){
                     // Active views other than the given one are stopped and marked not to resume,
                     // the given view is marked to resume, and idle others keep whatever mark they
                     // had.
                     if (other!=addxBaseVideoView){
                         if (other.isPlaying()||other.isPrepareing()){
                             other.stopPlay();
                             mHopePlayerViewStateMap.put(other.getDataSourceBean().getSerialNumber(),false);
                         }
                     }else {
                         mHopePlayerViewStateMap.put(other.getDataSourceBean().getSerialNumber(),true);
                     }
                }
            }

        }
    }

    public void resumePlayerView(LiveAddxVideoView videoView){
        // A serial with no mark returns null and is treated as do-not-resume.
        Boolean isResume = mHopePlayerViewStateMap.get(videoView.getDataSourceBean().getSerialNumber());
        if (isResume!=null&&isResume){
            videoView.startPlay();
        }
    }

    public void changeVideoScreen(boolean isLand,boolean playing){
        Collection<WeakReference<AddxBaseVideoView>> weakReferences = allPlayers.values();
            for (WeakReference<AddxBaseVideoView> weakReference:weakReferences){
               // Stops at the first view for which the helper reports true; the value passed may
               // be null when a reference has been cleared.
               if(LiveHelper.Companion.changeVideoScreen(weakReference.get(),isLand,playing)){
                                break;
               }
            }
    }


    /**
     * 更新其它处于非正在播放的播放器UI
     */
    public void updateOtherNotInPlayingOrPreparingUI() {
        Collection<WeakReference<AddxBaseVideoView>> videoViews = allPlayers.values();
        if (videoViews!=null){
            for (WeakReference<AddxBaseVideoView> weakReference:videoViews){
                AddxBaseVideoView addxBaseVideoView = weakReference.get();
                // Only idle views are redrawn from their bean, so active streams are not
                // disturbed.
                if (addxBaseVideoView!=null&&!addxBaseVideoView.isPlaying()&&!addxBaseVideoView.isPrepareing()){
                    addxBaseVideoView.refreshVideoView(addxBaseVideoView.getDataSourceBean());
                }
            }
        }
    }

    /**
     * 设置某个播放器的声音
     */
    public void setPlayerViewVoice(String sn) {
        LogUtils.d(TAG,"setPlayerViewVoice-------sn:"+sn);
        // Expects "serial#addx#flag", for example "ABC#addx#true", which gives ["ABC", "true"];
        // any other number of parts is ignored.
        String []temp = sn.split("#addx#");
        if (temp!=null&&temp.length==2){
            if (!allPlayers.isEmpty()){
                AddxBaseVideoView addxBaseVideoView = null;
                // Tries the plain serial as the key first and then the "issplit_" form, so a plain
                // entry wins when both exist.
                if (allPlayers.containsKey(temp[0])){
                    addxBaseVideoView = allPlayers.get(temp[0]).get();
                }else if (allPlayers.containsKey("issplit_"+temp[0])){
                    addxBaseVideoView = allPlayers.get("issplit_"+temp[0]).get();
                }
                if (addxBaseVideoView!=null){
                    // parseBoolean gives true only for the text "true" in any letter case; any
                    // other flag turns live audio off.
                    addxBaseVideoView.updateLiveAudioToggleOn(Boolean.parseBoolean(temp[1]));
                }
            }
        }

    }
}
