/*
 * Stand-in for org.webrtc.SdpObserver (the real library's native part cannot load under Robolectric):
 * receives the results of PeerConnection.createOffer and setLocal/RemoteDescription, on a background thread.
 */
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sessionDescription);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
