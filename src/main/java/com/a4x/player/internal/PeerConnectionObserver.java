/*
 * Implements every PeerConnection.Observer callback by writing one debug line naming the event
 * and, for some events, its state, candidate SDP or channel label. Nothing else happens, so a
 * subclass overrides only the events it acts on, and the rest still show in the log.
 */
package com.a4x.player.internal;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;

/**
 * A PeerConnection.Observer whose methods do nothing but log; subclasses override the events
 * they handle.
 */
public class PeerConnectionObserver implements PeerConnection.Observer {
    private static final String TAG = "PeerConnectionObserver";

    @Override
    public void onSignalingChange(PeerConnection.SignalingState newState) {
        Logger.d(TAG, "onSignalingChange " + newState);
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        Logger.d(TAG, "onIceConnectionChange " + newState);
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
        Logger.d(TAG, "onIceConnectionReceivingChange " + receiving);
    }

    @Override
    public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
        Logger.d(TAG, "onConnectionChange " + newState);
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
        Logger.d(TAG, "onIceGatheringChange " + newState);
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        // A null candidate is logged as null instead of throwing.
        Logger.d(TAG, "onIceCandidate " + (candidate == null ? null : candidate.sdp));
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {
        // Only the event is logged, not the removed candidates.
        Logger.d(TAG, "onIceCandidatesRemoved");
    }

    @Override
    public void onAddStream(MediaStream stream) {
        Logger.d(TAG, "onAddStream");
    }

    @Override
    public void onRemoveStream(MediaStream stream) {
        Logger.d(TAG, "onRemoveStream");
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
        // Only the label is logged; a null channel logs null.
        Logger.d(TAG, "onDataChannel " + (dataChannel == null ? null : dataChannel.label()));
    }

    @Override
    public void onRenegotiationNeeded() {
        Logger.d(TAG, "onRenegotiationNeeded");
    }

    @Override
    public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        // Receiver and streams are not inspected here; a subclass that needs the new track
        // overrides this.
        Logger.d(TAG, "onAddTrack");
    }
}
