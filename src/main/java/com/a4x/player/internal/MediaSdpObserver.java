package com.a4x.player.internal;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * An SdpObserver that logs each result under the name of the step it observes; subclasses
 * override the results they use.
 */
public class MediaSdpObserver implements SdpObserver {
    private static final String TAG = "MediaSdpObserver";
    private final String mStep;

    public MediaSdpObserver(String step) {
        mStep = step;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        Logger.d(TAG, mStep + ": created " + (sessionDescription == null ? null : sessionDescription.type));
    }

    @Override
    public void onSetSuccess() {
        Logger.d(TAG, mStep + ": set");
    }

    @Override
    public void onCreateFailure(String error) {
        Logger.e(TAG, mStep + ": create failed, " + error);
    }

    @Override
    public void onSetFailure(String error) {
        Logger.e(TAG, mStep + ": set failed, " + error);
    }
}
