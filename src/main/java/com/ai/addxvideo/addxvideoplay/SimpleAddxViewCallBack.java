/*
 * Implements IAddxViewCallback with empty bodies, so a screen extends it and overrides only the
 * callbacks it uses.
 */
package com.ai.addxvideo.addxvideoplay;

import android.view.View;

import com.ai.addx.model.DeviceBean;

/**
 * An IAddxViewCallback that lets every click go on and ignores the rest; screens override what
 * they handle.
 */
public class SimpleAddxViewCallBack implements IAddxViewCallback {
    /**
     * State changes are ignored here; a screen that tracks playing, loading or errors overrides
     * this.
     */
    @Override
    public void onPlayStateChanged(int currentState, int oldState) {
    }

    @Override
    public void onStartPlay() {
    }

    @Override
    public void onClickFullScreen(View v, DeviceBean bean) {
    }

    /**
     * This hook, onClickErrorTip and onClickUnderline are the three boolean click hooks, and all
     * return true so every click proceeds by default.
     */
    @Override
    public boolean onClickStart(View v, DeviceBean bean) {
        return true;
    }

    @Override
    public boolean onClickErrorTip(View v, DeviceBean bean) {
        return true;
    }

    @Override
    public boolean onClickUnderline(View v, DeviceBean bean) {
        return true;
    }

    @Override
    public void onClickRefresh(View v) {
    }

    @Override
    public void onToSetting(DeviceBean bean) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void toLimitMaxPlayerCount(boolean isSplit, IAddxView addxView) {
    }

    @Override
    public void toLibrary(DeviceBean bean) {
    }

    @Override
    public void toShare(DeviceBean bean) {
    }

    @Override
    public void isSupportGuide() {
    }

    @Override
    public void toConnectApDevice(String userSn) {
    }
}
