/*
 * Wraps one WebRTC peer connection that receives remote video and audio and can send microphone
 * audio back over a single audio transceiver. createPeerConnection builds the connection from ICE
 * server entries and relays its events to a weakly held observer. createOffer produces the local
 * SDP, and makeSendSdpOffer and createIceCandidate wrap SDP and candidates into JSON signaling
 * messages with Base64 payloads; setRemoteDescription and addIceCandidate take the peer's answer
 * and candidates back. mSessionId, set by makeSendSdpOffer, is stamped on later candidate
 * messages. stop frees native objects according to the last reported connection state, then
 * release drops the references.
 */
package com.a4x.player.internal;

import android.util.Base64;

import com.a4x.player.A4xServiceContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

public class P2PConnection {
    private String TAG = "P2PConnection";
    public PeerConnection mPeerConnection = null;
    private PeerConnectionFactory mPeerConnectionFactory;
    private AudioTrack mRemoteAudioTrack = null;
    private VideoTrack mRemoteVideoTrack = null;
    private AudioTrack mLocalAudioTrack = null;
    private AudioSource mLocalAudioSource = null;
    private RtpTransceiver mTransceiver = null;
    private DefaultVideoDecoderFactory mVideoDecoderFactory = null;
    /**
     * Entries passed to the last createPeerConnection call; release sets it to null.
     */
    private List<CommonEntry.IceServerEntity> mIceServerInfo = new ArrayList<>();
    private static final String VIDEO_TRACK_ID = "A4X_ARDAMSv0";
    private static final String AUDIO_TRACK_ID = "A4X_ARDAMSa0";
    public String mSessionId;
    /**
     * Copied into the decoder factory only inside createPeerConnection, so changing it afterwards
     * affects only the next connection built.
     */
    private Boolean mEnableHardwareDecode = true;
    /**
     * Last state reported through onConnectionChange; stop reads it to decide how much to tear
     * down.
     */
    private PeerConnection.PeerConnectionState mConnState = PeerConnection.PeerConnectionState.NEW;
    /**
     * Held weakly, so events are only logged and then dropped once the caller no longer keeps the
     * observer alive, or before setObserver is called.
     */
    private WeakReference<PeerConnectionObserver> mObserver;

    /**
     * Receives code 0 and the offer SDP text; the code here never reports a failure through it.
     */
    public interface ICreateOfferSuccess {
        void onCreateSucc(int code, String desc);
    }

    public void enableVideoHardwareDecode(Boolean enable){
        mEnableHardwareDecode = enable;
    }

    public PeerConnection.PeerConnectionState getState() {
        return mConnState;
    }

    public String getSessionId() {
        return mSessionId;
    }

    /**
     * Returns null and changes nothing when the list is null; an empty list yields a connection
     * with no ICE servers configured.
     */
    public PeerConnection createPeerConnection(List<CommonEntry.IceServerEntity> iceServerInfo) {
        if (iceServerInfo == null) {
            return null;
        }
        Logger.d(TAG, "======createPeerConnection, iceserver.size=" + iceServerInfo.size());

        mIceServerInfo = iceServerInfo;

        List<PeerConnection.IceServer> iceServers = new ArrayList<>();

        for(int i = 0; i < mIceServerInfo.size(); i++) {
            // Null entries and entries without a url are skipped, so a list of [valid, null,
            // valid] produces two ICE servers.
            if (mIceServerInfo.get(i) == null || mIceServerInfo.get(i).url == null) {
                Logger.e(TAG, "=====createPeerConnection, iceServerInfo.url=null");
            } else {
                CommonEntry.IceServerEntity iceServer = mIceServerInfo.get(i);
                iceServers.add(PeerConnection.IceServer.builder(iceServer.url)
                        .setUsername(iceServer.username)
                        .setPassword(iceServer.credential)
                        .createIceServer());

                Logger.e(TAG, "====createPeerConnection, url=" + iceServer.url + ", username=" + iceServer.username);
            }

        }

        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);

        // All media share one transport (MAXBUNDLE), RTCP must be multiplexed on it, candidates
        // are gathered once, and TCP candidates are disabled.
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_ONCE;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;

        // The decoder factory is built once and reused by later calls, but the hardware decode
        // flag is reapplied on every call.
        if(mVideoDecoderFactory == null) {
            mVideoDecoderFactory = new DefaultVideoDecoderFactory(PeerConnectionFactoryProxy.instance().getEglContext());
        }

        mVideoDecoderFactory.enableHardwareDecode = mEnableHardwareDecode;
        // A new connection factory is requested on every call; stop disposes it together with the
        // connection.
        mPeerConnectionFactory = PeerConnectionFactoryProxy.instance().createFactory(mVideoDecoderFactory);
        // Every callback logs and then forwards to the observer if it is still alive;
        // onIceConnectionChange and onConnectionChange skip the base class call.
        mPeerConnection = mPeerConnectionFactory.createPeerConnection(rtcConfig, new PeerConnectionObserver() {
                    @Override
                    public void onIceCandidate(IceCandidate iceCandidate) {
                        super.onIceCandidate(iceCandidate);
                        Logger.e(TAG, "=====PeerConnectionObserver, onIceCandidate, mSessionId=" + mSessionId);
                        if(mObserver != null && mObserver.get() != null) {
                            mObserver.get().onIceCandidate(iceCandidate);
                        }
                    }

                    @Override
                    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
                        Logger.e(TAG, "======PeerConnectionObserver, onIceConnectionChange:"+newState);
                        if(mObserver != null && mObserver.get() != null) {
                            mObserver.get().onIceConnectionChange(newState);
                        }
                    }

                    @Override
                    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
                        super.onAddTrack(rtpReceiver, mediaStreams);
                        Logger.e(TAG, "====createPeerConnection, onAddTrack:");
                        if(mObserver != null && mObserver.get() != null) {
                            mObserver.get().onAddTrack(rtpReceiver, mediaStreams);
                        }
                    }

                    @Override
                    public void onAddStream(MediaStream mediaStream) {
                        Logger.e(TAG, "====createPeerConnection, onAddStream");
                        super.onAddStream(mediaStream);
                        // Only the first video and first audio track of the stream are kept, and
                        // both are reset first so a stream without one clears the old track.
                        mRemoteVideoTrack = null;
                        if (mediaStream.videoTracks != null && mediaStream.videoTracks.size() > 0) {
                            mRemoteVideoTrack = mediaStream.videoTracks.get(0);
                        }

                        mRemoteAudioTrack = null;
                        if (mediaStream.audioTracks != null && mediaStream.audioTracks.size() > 0) {
                            mRemoteAudioTrack = mediaStream.audioTracks.get(0);
                        }
                        // Remote audio starts muted; a caller enables it through
                        // getRemoteAudioTrack.
                        if (mRemoteAudioTrack != null) {
                            mRemoteAudioTrack.setEnabled(false);
                        }

                        Logger.e(TAG, "createPeerConnection, onAddStream");
                        if(mObserver != null && mObserver.get() != null) {
                            mObserver.get().onAddStream(mediaStream);
                        }
                    }

                    @Override
                    public void onDataChannel(DataChannel dataChannel) {
                        Logger.e(TAG, "createPeerConnection, onDataChannel");
                        super.onDataChannel(dataChannel);
                        if(mObserver != null && mObserver.get() != null) {
                            mObserver.get().onDataChannel(dataChannel);
                        }
                    }

                    @Override
                    public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
                        Logger.d(TAG, "=====onConnectionChange, peerConnection.newState=" +newState.name());
                        // Every one of the six states is stored, so mConnState always follows the
                        // latest reported state.
                        switch (newState) {
                            case NEW:
                            case CONNECTING:
                            case CONNECTED:
                            case DISCONNECTED:
                            case FAILED:
                            case CLOSED:
                                mConnState = newState;
                                 break;
                        }

                        if(mObserver != null && mObserver.get() != null) {
                            mObserver.get().onConnectionChange(newState);
                        }else{
                            Logger.e(TAG, "====P2PConnection, mObserver is null");
                        }
                    }
                }
        );

        // The single audio transceiver later carries the local speech track through its sender
        // (see createSpeechTrack) and receives the remote audio.
        mTransceiver = mPeerConnection.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO);
        Logger.d(TAG, "======createPeerConnection,over...");
        return mPeerConnection;
    }

    /**
     * Must run after createPeerConnection; with no connection it returns without calling the
     * callback, and the callback is only reached from the success path.
     */
    public void createOffer(ICreateOfferSuccess callback){
        Logger.e(TAG, "=====createOffer");
        if (mPeerConnection == null)
        {
            Logger.e(TAG, "=====createOffer failed, mPeerConnection is null");
            return;
        }
        // Constraints ask the offer to receive both video and audio.
        org.webrtc.MediaConstraints sdpConstraints = new org.webrtc.MediaConstraints();
        sdpConstraints.mandatory.add(
                new org.webrtc.MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        sdpConstraints.mandatory.add(
                new org.webrtc.MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        mPeerConnection.createOffer(new MediaSdpObserver("setLocalDescription") {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
                Logger.d(TAG, "======createOffer SUCC, "+sessionDescription.description);
                // The callback below fires right after setLocalDescription is started, without
                // waiting for it to complete.
                mPeerConnection.setLocalDescription(new MediaSdpObserver("setLocalDescription"), sessionDescription);
                if(callback != null) {
                    callback.onCreateSucc(0, sessionDescription.description);
                }
            }
        }, sdpConstraints);
    }

    /**
     * The candidate fields are put into an inner JSON object, which is Base64-encoded as
     * messagePayload; the sessionId argument becomes the token, while the message's sessionId
     * field comes from mSessionId. Returns "" if JSON building throws.
     */
    public String createIceCandidate(IceCandidate candidate, String clientId, String userId, String protocol, String sessionId){
        JSONObject jsonObject = new JSONObject();
        JSONObject messagePayload = new JSONObject();
        try {
            messagePayload.put("sdpMid", candidate.sdpMid);
            messagePayload.put("sdpMLineIndex", candidate.sdpMLineIndex);
            messagePayload.put("candidate", candidate.sdp);
            jsonObject.put("messageType", "ICE_CANDIDATE");
            jsonObject.put("messagePayload", Base64.encodeToString(messagePayload.toString().getBytes(), Base64.NO_WRAP));
            // A null or empty token is left out of the message entirely.
            if(sessionId != null && sessionId.length() > 0) {
                jsonObject.put("token", sessionId);
            }
            jsonObject.put("recipientClientId", clientId);
            jsonObject.put("senderClientId", userId);
            // mSessionId is set by makeSendSdpOffer, so that call must come first for candidates
            // to carry the same session id as the offer.
            jsonObject.put("sessionId", mSessionId);
            Logger.d(TAG, "======sendIceCandidate, payload="+jsonObject.toString());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Starts a new session: each call replaces mSessionId, which later candidate messages reuse.
     */
    public String makeSendSdpOffer(String sdp, String clientId, String userId, String mode, String clientToken){
        Logger.d(TAG, "sendSdpOffer, sdp="+sdp+", clientId="+clientId+", userId="+userId);
        // For userId "u1" and a clock of 12345 ms this gives "Android-u1-12345".
        mSessionId = String.format("Android-%s-%s", userId, String.valueOf(System.currentTimeMillis()));
        JSONObject messagePayload = new JSONObject();
        try {
            messagePayload.put("type", "offer");
            // The regex matches a backslash followed by a slash, so each "\/" in the input SDP
            // becomes "/", e.g. "a\/b" turns into "a/b".
            messagePayload.put("sdp", String.join("/",sdp.split("\\\\/")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same replacement is applied to the serialized payload, since JSONObject output can
        // escape "/" as "\/".
        sdp = String.join("/", messagePayload.toString().split("\\\\/"));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageType", "SDP_OFFER");
            // NO_WRAP keeps the Base64 text on one line; the bytes use the platform default
            // charset.
            jsonObject.put("messagePayload", Base64.encodeToString(sdp.getBytes(), Base64.NO_WRAP));
            if(clientToken != null && clientToken.length() > 0) {
                jsonObject.put("token", clientToken);
            }

            jsonObject.put("mode", mode);
            jsonObject.put("recipientClientId", clientId);
            jsonObject.put("senderClientId", userId);
            jsonObject.put("sessionId", mSessionId);
            Logger.d(TAG, "======sdp="+jsonObject.toString());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds a microphone source with echo cancellation, gain control and noise suppression, then
     * attaches the new track to the transceiver's sender.
     */
    private void createSpeechTrack() {
        Logger.d(TAG, "=======createSpeechTrack");
        // Does nothing before createPeerConnection has created the factory, leaving
        // mLocalAudioTrack null.
        if(mPeerConnectionFactory == null) {
            Logger.e(TAG, "createSpeechTrack is null");
            return;
        }
        MediaConstraints audioConstraints = new MediaConstraints();
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl", "true"));
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));
        // A previous source is disposed before it is replaced so that only one source stays open.
        if (mLocalAudioSource != null) {
            mLocalAudioSource.dispose();
        }
        mLocalAudioSource = mPeerConnectionFactory.createAudioSource(audioConstraints);
        mLocalAudioTrack = mPeerConnectionFactory.createAudioTrack(AUDIO_TRACK_ID, mLocalAudioSource);

        if (mTransceiver != null) {
            // Passing true hands ownership of the track to the sender.
            mTransceiver.getSender().setTrack(mLocalAudioTrack, true);
        }
    }

    /**
     * Enabling creates the track if needed and unmutes it. Disabling mutes it, detaches the sender
     * from the connection and forgets the track, so the next enable builds a fresh source and
     * track. Disabling when no track exists does nothing.
     */
    public void enableLocalSpeech(Boolean enable){
        Logger.d(TAG, "====P2PConnection, enableLocalSpeech, enable="+enable);
        try {
            if (enable || mLocalAudioTrack != null) {
                // creates the local track on demand
                AudioTrack audioTrack = getLocalAudioTrack();
                if (audioTrack == null) {
                    return;
                }
                if (enable) {
                    // Raises the track's gain to 2.5 before unmuting.
                    mLocalAudioTrack.setVolume(2.5);
                    mLocalAudioTrack.setEnabled(true);
                } else {
                    mLocalAudioTrack.setEnabled(false);
                    mPeerConnection.removeTrack(mTransceiver.getSender());
                    mLocalAudioTrack = null;
                }
            }
        }catch (IllegalStateException e) {
            Logger.e(TAG, "enableLocalSpeech fail,e="+e);
        }
    }

    /**
     * The text is always applied as an ANSWER, so this belongs after createOffer has set the local
     * offer; it is ignored if no connection exists.
     */
    public void setRemoteDescription(String sdp) {
        if (mPeerConnection == null) {
            return;
        }
        mPeerConnection.setRemoteDescription(new MediaSdpObserver("setRemoteDescription"), new SessionDescription(SessionDescription.Type.ANSWER, sdp));
    }

    /**
     * Does nothing until onAddStream has stored a remote video track, so renderers must be
     * attached after that event.
     */
    synchronized public void addVideoSink(SurfaceViewRenderer surfaceViewRenderer) {
        if(mRemoteVideoTrack == null) {
            return;
        }
        Logger.e(TAG, "======addVideoSink");
        mRemoteVideoTrack.addSink(surfaceViewRenderer);
    }

    synchronized public void removeVideoSink(SurfaceViewRenderer surfaceViewRenderer) {
        if(mRemoteVideoTrack == null) {
            return;
        }
        Logger.e(TAG, "======removeVideoSink");
        mRemoteVideoTrack.removeSink(surfaceViewRenderer);
    }

    /**
     * Expects the plain, not Base64, JSON form with sdpMid, sdpMLineIndex and candidate; missing
     * keys become "" or 0, and malformed JSON is logged and dropped.
     */
    public void addIceCandidate(String payload){
        Logger.d(TAG, "====addIceCandidate, candidate="+payload);
        if(mPeerConnection == null) {
            return;
        }
        try {
            JSONObject candidate = new JSONObject(payload);
            String sdpMid = candidate.optString("sdpMid");
            int sdpMLineIndex = candidate.optInt("sdpMLineIndex");
            String candidateStr = candidate.optString("candidate");
            mPeerConnection.addIceCandidate(new IceCandidate(sdpMid, sdpMLineIndex, candidateStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a weak reference is stored, so the caller must keep its own strong reference for events
     * to keep arriving.
     */
    public void setObserver(PeerConnectionObserver observer) {
        mObserver = new WeakReference<>(observer);
    }

    public PeerConnection getConnection() {
        return mPeerConnection;
    }

    public AudioTrack getRemoteAudioTrack() {
        return mRemoteAudioTrack;
    }

    /**
     * Lazily builds the local track, and returns null if the connection factory does not exist
     * yet.
     */
    public AudioTrack getLocalAudioTrack() {
        if (null == mLocalAudioTrack) {
            createSpeechTrack();
        }
        return mLocalAudioTrack;
    }

    public VideoTrack getRemoteVideoTrack() {
        return mRemoteVideoTrack;
    }

    /**
     * A no-op only when the last reported state is CLOSED. Otherwise the connection is disposed
     * before the audio source and the factory that created them, and the fields are then cleared
     * through release.
     */
    public void stop(){
        Logger.d(TAG, "=====P2PConnection, stop, state=" + mConnState);
        if(mConnState == PeerConnection.PeerConnectionState.CLOSED) {
            return;
        }
        // Remote tracks are disposed and the transceiver stopped only when the last reported state
        // was CONNECTED; the local track is owned by its sender and freed with the connection.
        if(mConnState == PeerConnection.PeerConnectionState.CONNECTED) {
            if (mRemoteVideoTrack != null) {
                mRemoteVideoTrack.setEnabled(false);
                mRemoteVideoTrack.dispose();
            }
            if (mRemoteAudioTrack != null) {
                mRemoteAudioTrack.setEnabled(false);
                mRemoteAudioTrack.dispose();
            }
            if (mLocalAudioTrack != null) {
                mLocalAudioTrack.setEnabled(false);
            }
            if (mTransceiver != null) {
                mTransceiver.stop();
            }
        }

        Logger.w(TAG, "=====PeerConnection will dispose");
        // The null checks let stop run on an instance whose createPeerConnection was never called.
        if (mPeerConnection != null) {
            mPeerConnection.dispose();
        }

        Logger.w(TAG, "=====PeerConnection will dispose over");
        if (mLocalAudioSource != null) {
            mLocalAudioSource.dispose();
            mLocalAudioSource = null;
        }
        if (mPeerConnectionFactory != null) {
            mPeerConnectionFactory.dispose();
        }

        release();
    }

    /**
     * Only drops references and disposes nothing; the factory, the decoder factory and the
     * observer reference are kept.
     */
    public void release() {
        Logger.d(TAG, "=====P2PConnection, release");
        mPeerConnection = null;
        mRemoteAudioTrack = null;
        mRemoteVideoTrack = null;
        mTransceiver = null;
        mLocalAudioTrack = null;
        mIceServerInfo = null;
        mSessionId = null;
    }

    /**
     * Hands the transceiver a JSON string holding the app version plus either signalTest 1 or a
     * cache directory, chosen by signalTest; it does nothing before createPeerConnection or after
     * release.
     */
    public void setAudioTest(Boolean option, Boolean signalTest) {
        if (mTransceiver == null) {
            return;
        }
        if (signalTest) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("appVer", A4xServiceContext.instance().getAppInfo().versionName);
                jsonObject.put("signalTest", 1);
                Logger.d(TAG, "====audioSignalTest="+jsonObject.toString());
                mTransceiver.setAudioTest(option, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The directory sent is the app private dir with "/cache/" appended.
            String cacheDir = Utility.getAppPrivateDir();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("appVer", A4xServiceContext.instance().getAppInfo().versionName);
                jsonObject.put("cacheDir", cacheDir + "/cache/");
                Logger.d(TAG, "====setAudioTest, optn="+option+"， cacheFile="+cacheDir);
                mTransceiver.setAudioTest(option, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing before the first createPeerConnection; release leaves the decoder factory in
     * place, so it still works after stop.
     */
    public void flushDecoder(){
        if(mVideoDecoderFactory != null) {
            mVideoDecoderFactory.flush();
        }
    }
}
