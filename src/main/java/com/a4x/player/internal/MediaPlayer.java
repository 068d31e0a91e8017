/*
 * Plays one camera's live or SD-card stream over WebRTC and drives its signalling, connection and
 * control commands. A start call gets a signalling ticket, from a local cache or over REST, and
 * opens the websocket. When the device answers with PEER_IN, startInternal builds the peer
 * connection and data channel and dealPeerIn sends the SDP offer. The answer and ICE candidates
 * come back through mSignalStateListener, the device's "dataChannelConnected" message triggers the
 * start-play command, and the first rendered frame moves the player to state 2 and starts bitrate
 * sampling. Callbacks arrive on WebRTC, websocket, executor and ad-hoc threads and share
 * mPlayState, mWillStop and mDevOnline. Stop calls set mWillStop so late callbacks bail out, then
 * either schedule a delayed close or tear down at once.
 */
package com.a4x.player.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.util.Base64;

import com.a4x.player.A4xAVOptions;
import com.a4x.player.A4xCommonEntity;
import com.a4x.player.A4xDecodeVideoListener;
import com.a4x.player.A4xEncodeAVListener;
import com.a4x.player.A4xOnErrorListener;
import com.a4x.player.A4xServiceContext;
import com.a4x.player.A4xVideoViewRender;
import com.a4x.player.IA4xLogReportListener;
import com.a4x.player.IA4xMediaPlayer;
import com.a4x.player.IA4xOnPlayerStateListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.EglRenderer;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;
import org.webrtc.RtpReceiver;
import org.webrtc.VideoTrack;

/**
 * One instance serves one serial number and keeps its helper objects (ticket, peer connection,
 * signal socket, data channel, play control) for its whole life. Plays reuse those objects, and
 * only release() frees them. Callers start with startLive, startPlayback, dayHasRecord or
 * getRecordFileList, stop with stopLive or stopPlayback, and finish with release(); initAPMode
 * switches the instance to direct access-point signalling before any start.
 */
public class MediaPlayer implements IA4xMediaPlayer {
    private String TAG = "MediaPlayer";
    private A4xAVOptions mAVOptions;
    private String mSerialNumber;
    private String mSenderClientId;
    private String mRecipientClientId;
    /**
     * Held weakly so the player never keeps a view alive. Most uses check get() for null first,
     * but onFirstFrameRecv and setRenderView read it directly, so a renderer must be set before
     * frames can arrive.
     */
    private WeakReference<EglSurfaceViewRenderer> mViewRender;

    private EncodeAVCallback mEncodeVideoCallback;
    private DecodeVideoCallback mDecodeVideoCallback;
    private WeakReference<A4xCommonEntity.ILocalAudioListener> mLocalAudioListener;
    /**
     * Receives websocket state and raw AP_MESSAGE payloads; state is forwarded only in AP network
     * mode, messages in any mode.
     */
    private WeakReference<A4xCommonEntity.ISignalMessageListener> mAPSignalMsgListener;

    /**
     * Starts in WIFI mode; initAPMode and setAPToken switch it to AP, and nothing shown switches
     * it back.
     */
    private A4xCommonEntity.NetworkMode mNetworkMode = A4xCommonEntity.NetworkMode.NET_MODE_WIFI;
    private String mMode = "vicoo";
    private LogReport mReport;
    /**
     * Values the code sets: 0 before any start, 1 while connecting or reconnecting, 2 after the
     * first frame is rendered, 3 after a stop that keeps the connection for a delayed close, 4
     * after a failure or timeout, 6 inside stop(). Several checks also treat 5 as closed.
     */
    private int mPlayState = 0;
    private long mRecordStartTime;
    /**
     * Seconds the connection stays open after a user stop; stopInternal rewrites it on every stop,
     * clamped to 0..20.
     */
    private int mDelayCloseTime = 20;

    /**
     * Parsed ticket (ICE servers, signal URL, trace id) that getNewReportInfo reads for every
     * report.
     */
    private WebRTCTicketInfo mWebRTCInfo;
    private P2PConnection mP2pConnection;
    private SignalConnection mSignalConnection;
    private DataChannelConnection mDataChannelConnection;
    /**
     * Sends the device commands over the data channel and matches their responses; it is restarted
     * by startInternal and stopped by every start and by stop().
     */
    private PlayControl mPlayControl;
    private MediaFileRecord mFileRecorder;

    private A4xOnErrorListener mOnErrorListener;
    private WeakReference<IA4xOnPlayerStateListener> mOnPlayerStateListener;
    private WeakReference<A4xCommonEntity.IDeviceDataPushListener> mDevDataPushListener;

    /**
     * Last value passed to audioEnable; stored even when no remote audio track exists yet.
     */
    private boolean mAudioEnable = true;
    /**
     * Kept so audioEnable(true) can reapply it to a remote audio track that did not exist when
     * setVolume was called.
     */
    private double mVolume = 2.5f;
    //p2p连接等待超时
    private final int mRecvPeerInTimeout = 30;
    //渲染第一帧等待超时
    private final int mRecvFirstFrameTimeout = 30;
    /**
     * Fires when no PEER_IN arrives within mRecvPeerInTimeout seconds; cancelled by dealPeerIn and
     * by every stop path.
     */
    private ScheduledFuture mPeerInWaitFuture;
    private ScheduledFuture mWaitFirstFrameFuture;
    /**
     * Pending delayed close from scheduleForClosePlayer; every start and preconnect query cancels
     * it so a quick restart can reuse the open connection.
     */
    private ScheduledFuture mDelayCloseP2pFuture;
    /**
     * One pool runs every timer, the bitrate sampler and the 1 s protocol probe. release() shuts
     * it down and sets it to null, and the timer methods check for null before scheduling.
     */
    ScheduledExecutorService mDelayExecutor = Executors.newScheduledThreadPool(10);

    //播放超时为40S，超时未收到解码后数据，进行停止播放操作
    private final int mPlayTimeoutSecs = 40;
    /**
     * Armed by beginPlayTimeout and cancelled by endPlayTimeout, which runs on the first frame, on
     * a preconnect list reply, in stop() and in the stop calls.
     */
    private ScheduledFuture mPlayTimeoutFuture;

    //接收码流码率统计
    private ScheduledFuture mStatisticFuture;
    /**
     * Cumulative bytesReceived from the previous sample, used to turn the running total into a
     * per-interval increase.
     */
    private long mLastRecvBytes;
    private long mLastStatisticTime;
    /**
     * Bytes per second, computed with integer division and stored as a double; it also goes into
     * every report as download_speeds.
     */
    private double mCurRecvStreamBitrate;
    /**
     * Decides what sendStartPlay sends: LIVE and PLAYBACK send a start command, while IDLE and
     * PRECONNECT send nothing.
     */
    private CommonEntry.PlayerType mPlayerType = CommonEntry.PlayerType.PLAYER_IDLE;
    /**
     * Resolution sent with the start-live command; startLive and setResolution overwrite it.
     */
    private String mVideoResolution = "1280x720";
    /**
     * Set to "p2p" or "relay" by getP2pProtocol about 1 s after the connection comes up; until
     * then it keeps its previous value.
     */
    private String mP2pProtocol = "unknown";
    /**
     * Set false by each start call and true by stopLive and stopPlayback. Async callbacks read it
     * through interruptPlay so that events arriving after a stop do not reconnect or resend.
     */
    private boolean mWillStop = false;
    /**
     * Built as a prefix plus the current milliseconds at each user start and copied into every
     * report of that attempt.
     */
    private String mClickId;
    /**
     * True for user-started attempts, false once reconnectP2p retries on its own.
     */
    private Boolean mIsClicked = true;
    /**
     * True when the user stopped while the player was still in state 1, so the reports after that
     * mark the attempt as interrupted.
     */
    private Boolean mLiveInterrupt = false;
    private A4xCommonEntity.APModeParameter mAPPlayParam = null;
    /**
     * Serializes dayHasRecord and getRecordFileList, which both reset the player type and may
     * start a connection.
     */
    final Lock mSDVideoLock = new ReentrantLock();
    A4xCommonEntity.DeviceModel mDeviceModel = null;
    /**
     * Local copy of the websocket state, written by the listener, initSignalConnection, onClose
     * and closeSignalSocket. initSignalConnection keeps an existing socket only when this reads
     * SIGNAL_CONNECTED.
     */
    private A4xSignal.SignalConnState mSignalState = A4xSignal.SignalConnState.SIGNAL_IDLE;
    /**
     * Set ONLINE by a matching PEER_IN and OFFLINE by PEER_OUT, a socket close, or startP2pConnect
     * when signalling is down. startP2pConnect and reconnectP2p read it to choose between sending
     * an offer directly and fetching a ticket first.
     */
    CommonEntry.DeviceOnlineState mDevOnline;
    /**
     * Once setKeepalive is called, stopInternal skips the delayed close in AP mode; in WIFI mode
     * the close is scheduled either way.
     */
    private Boolean mKeepalive = false;

    /**
     * Buffered debug log. setLogLevel opens it, and reportSignalDebugLog closes it when the state
     * becomes 4 or a load is interrupted.
     */
    private Logger.BufferLog mBufLog;

    /**
     * Creates all helper objects up front so later calls can use them without null checks. The
     * device starts OFFLINE, so the first start always goes through getWebRTCTicket.
     */
    public MediaPlayer(String serialNumber, Context context){
        mSerialNumber = serialNumber;
        mReport = new LogReport();
        mWebRTCInfo = new WebRTCTicketInfo();
        mP2pConnection = new P2PConnection();
        mSignalConnection = new SignalConnection();
        mDataChannelConnection = new DataChannelConnection();
        mPlayControl = new PlayControl();
        mDevOnline = CommonEntry.DeviceOnlineState.DEVICE_OFFLINE;
        mBufLog = new Logger.BufferLog();
    }
    /////////////////////////////////////////////////////////////////////////////////////////
    //                          WebRTC 信息获取(模块之一)
    //
    /////////////////////////////////////////////////////////////////////////////////////////
    public void getWebRTCTicket() {
        // Starts or refreshes signalling in WIFI mode, and returns at once in AP mode, where the
        // socket comes from initAPMode. It arms the PEER_IN timer, connects straight away from a
        // cached ticket when one is usable, and always launches a background refresh.
        mBufLog.d(TAG, "getWebRTCTicket enter");
        if (mNetworkMode == A4xCommonEntity.NetworkMode.NET_MODE_AP) {
            return;
        }

        // Armed before any network work so that the 30 s wait covers both the ticket fetch and the
        // device's PEER_IN.
        waitPeerInTimeout();
        //异步更新平台信息
        Boolean initSignal = true;
        // With a usable cache the socket opens now and the refresh below only updates the cache.
        // Without one, initSignal stays true and the refresh opens the socket itself once the REST
        // call succeeds.
        if (mWebRTCInfo.useLocalCacheWebrtcTicket(mSerialNumber)) {
            mBufLog.d(TAG, "getWebRTCTicket use cached ticket");
            mReport.report(null, "use local cached webrtc ticket info", getNewReportInfo("", ""));
            if(mWebRTCInfo.mData != null) {
                // The cached ticket's id becomes this client's sender id, which the signal
                // messages and the SDP_ANSWER check use.
                mSenderClientId = mWebRTCInfo.mData.id;
            }
            initSignalConnection();
            initSignal = false;
        }

        asyncCacheWebRTCTicket(initSignal);
    }

    /**
     * initSignal tells the callback whether it must open the websocket after a successful fetch.
     * Callers that already have a working socket pass false, for example the PEER_IN and
     * first-frame timers.
     */
    private void asyncCacheWebRTCTicket(Boolean initSignal) {
        if (mNetworkMode == A4xCommonEntity.NetworkMode.NET_MODE_AP) {
            return;
        }

        Logger.d(TAG, "======asyncCacheWebRTCTicket getWebRtcticket---webrtc");
        // Runs on a new thread so that the REST call and its callback never block the caller,
        // which may be a signalling or timer thread.
        new Thread() {
            @Override
            public void run() {
                mReport.report("getWebRtcTicket", "start get webrtcticket",
                        getNewReportInfo("", ""));
                RestApiClient.getWebRTCTicket(mSerialNumber, new RestApiClient.IHttpResponseCall() {
                    @Override
                    public void onResponse(int error, String data) {
                        // Login-expired and kicked errors always end the attempt with state 4. Any
                        // other error ends it only when no cached ticket was in use; otherwise
                        // execution continues into the code below.
                        if (error != 0) {
                            mBufLog.e(TAG, "getWebRTCTicket failed, sn=" + mSerialNumber + ", errCode=" + error +
                                    ",apiurl=" + A4xServiceContext.instance().nodeUrl());
                            mReport.report("getWebRtcTicket", "get webrtcticket failed",
                                    getNewReportInfo("", "get webrtcticket failed"));
                            if(error == A4xCommonEntity.ErrorMessage.ERR_LOG_IN_EXPIRED.index) {
                                mBufLog.e(TAG, "getWebRTCTicket failed, because of LOG_IN_EXPIRED, retry");
                                updateState(4, A4xCommonEntity.ErrorMessage.ERR_LOG_IN_EXPIRED);
                                return;
                            }else if(error == A4xCommonEntity.ErrorMessage.ERR_ACCOUNT_GET_KICKED.index) {
                                mBufLog.e(TAG, "getWebRTCTicket failed, because of ERR_ACCOUNT_GET_KICKED, retry");
                                updateState(4, A4xCommonEntity.ErrorMessage.ERR_ACCOUNT_GET_KICKED);
                                return;
                            } else if(initSignal) {
                                // Without a cache there is no signal URL to connect to, so the
                                // attempt fails with state 4 and ERR_FAILED.
                                mBufLog.e(TAG, "getWebRTCTicket failed, and there have no valid cache webrtcTicket info");
                                updateState(4, A4xCommonEntity.ErrorMessage.ERR_FAILED);
                                return;
                            }
                        }

                        mBufLog.d(TAG, "asyncCacheWebRTCTicket getWebRtcticket SUCC---webrtc, content=" + data);
                        // The raw response is stored and parsed by the ticket object, and mData is
                        // read from that parse on the next line.
                        mWebRTCInfo.cacheToLocalStorage(mSerialNumber, data);
                        mSenderClientId = mWebRTCInfo.mData.id;
                        mReport.report("getWebRtcTicket", "get webrtcticket successfully",
                                getNewReportInfo("", ""));

                        // Checked after the network round trip, because the user may have stopped
                        // while the request was in flight.
                        if (interruptPlay()) {
                            return;
                        }

                        // Only the no-cache path connects here; the cached path already called
                        // initSignalConnection before the refresh started.
                        if (initSignal) {
                            initSignalConnection();
                        }
                    }
                });
            }
        }.start();
    }
/////////////////////////////////////////////////////////////////////////////////////////
//                          P2P连接管理
//          与面相设备的信令服务器进行信令交换,建立P2P连接
/////////////////////////////////////////////////////////////////////////////////////////
        //P2P连接对象回调函数
    private PeerConnectionObserver mPeerConnObserver = new PeerConnectionObserver() {
        //Ice候选连接
        @Override
        public void onIceCandidate(IceCandidate candidate) {
            // Wraps each local ICE candidate in a signal message addressed to mRecipientClientId
            // and sends it over the websocket. AP mode also needs the token from setAPToken;
            // without one an empty message is sent.
            String message;
            if (mNetworkMode == A4xCommonEntity.NetworkMode.NET_MODE_AP) {
                if (mAPPlayParam == null || mAPPlayParam.token == null) {
                    Logger.e(TAG, "=====mAPPlayParam is invalid, mAPPlayParam.token="
                            + (mAPPlayParam == null ? null : mAPPlayParam.token));
                    message = "";
                } else {
                    message = mP2pConnection.createIceCandidate(candidate, mRecipientClientId,
                            mSenderClientId, mMode, mAPPlayParam.token);
                }
            } else {
                message = mP2pConnection.createIceCandidate(candidate, mRecipientClientId,
                        mSenderClientId, mMode, "");
            }
            // Sent without the tail flag, like the SDP offer; the size passed is the message's
            // character count.
            mSignalConnection.send(message.getBytes(), message.length(), false);
        }
        //远端流到达
        @Override
        public void onAddStream(MediaStream stream) {
            // Attaches the renderer as soon as the remote stream appears and arms the first-frame
            // wait so its callback fires on the first decoded frame. With no view set,
            // setRenderView or sendStartPlay attaches one later.
            if((mViewRender != null) && (mViewRender.get() != null)) {
                //监听星解码第一帧事件
                Logger.d(TAG, "=====onAddStream, addVideoSink, view=" + mViewRender.get());
                //设置接收第一帧事件等待
                mViewRender.get().setWaitFirstFrame(true);
                //添加视频渲染
                mP2pConnection.addVideoSink(mViewRender.get());
            }
        }
        //P2p连接状态改变回调
        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
            // ICE state changes are only logged and reported; reconnection is driven by
            // onConnectionChange, not by this callback.
            Logger.d(TAG, "=====PeerConnectionObserver onIceConnectionChange=" + state);
            switch (state) {
                case CLOSED:
                    mBufLog.e(TAG, "PeerConnectionObserver onIceConnectionChange CLOSED---webrtc");
                    break;
                case FAILED:
                    mBufLog.e(TAG, "PeerConnectionObserver onIceConnectionChange FAILED---webrtc");
                    break;
                case DISCONNECTED:
                    mBufLog.e(TAG, "PeerConnectionObserver onIceConnectionChange DISCONNECTED---webrtc");
                    mReport.report(null, "ice disconnected",getNewReportInfo("",""));
                    break;
                case CONNECTED:
                    mBufLog.d(TAG, "PeerConnectionObserver onIceConnectionChange CONNECTED---webrtc");
                    mReport.report(null, "ice connected",
                            getNewReportInfo("", ""));
                    break;
                case COMPLETED:
                    Logger.d(TAG, "=====PeerConnectionObserver onIceConnectionChange COMPLETED---webrtc");
                    mReport.report(null, "ice completed",
                            getNewReportInfo("", ""));
                    break;
            }
        }

        @Override
        public void onConnectionChange(PeerConnection.PeerConnectionState P2pState) {//连接状态变更
            mBufLog.d(TAG, "PeerConnectionObserver onConnectionChange=" + P2pState);
            // Recorded on the command object before the stop check, so it stays current even after
            // a stop.
            if (mPlayControl != null
                    && mPlayControl.mCommand != null) {
                mPlayControl.mCommand.mP2pState = P2pState;
            }
            //停止播放
            if (interruptPlay()) {
                return;
            }

            // Only FAILED acts, by reconnecting; CONNECTED also schedules the transport probe, and
            // the other states are logged and reported.
            switch (P2pState) {
                case NEW://新创建
                    break;
                case CONNECTING://连接中
                    mBufLog.d(TAG, "PeerConnectionObserver, CONNECTING---webrtc");
                    mReport.report(null, "p2p connecting",getNewReportInfo("",""));
                    break;
                case CONNECTED://已连接
                    mBufLog.d(TAG, "PeerConnectionObserver, CONNECTED---webrtc");
                    mReport.report("livep2pConnected", "p2p connected",
                            getNewReportInfo("", ""));
                    // Waits 1 s so the stats report already holds a succeeded candidate pair,
                    // which getP2pProtocol reads.
                    mDelayExecutor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            //延时1S获取传输类型
                            if (interruptPlay()) {
                                return;
                            }
                            getP2pProtocol();
                        }
                    }, 1000, TimeUnit.MILLISECONDS);
                    break;
                case DISCONNECTED://已断开
                    mBufLog.e(TAG, "PeerConnectionObserver, DISCONNECTED---webrtc");
                    mReport.report(null, "p2p disconnect", getNewReportInfo("", "p2p disconnect"));
                    break;
                case FAILED://连接失败
                    mBufLog.e(TAG, "PeerConnectionObserver, FAILED, will reconnect---webrtc");
                    mReport.report(null, "p2p failed",getNewReportInfo("", "p2p failed"));
                    // Marks the old data channel closed before reconnectP2p replaces the peer
                    // connection.
                    mDataChannelConnection.mChannelState = DataChannel.State.CLOSED;
                    // reconnectP2p itself skips the retry when a stop is pending or the state is
                    // 3.
                    reconnectP2p();
                    break;
                case CLOSED://已关闭
                    mBufLog.e(TAG, "PeerConnectionObserver, CLOSED---webrtc");
                    mReport.report(null, "p2p closed",
                            getNewReportInfo("", "p2p closed"));
                    break;
            }
        }
        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {

        }
    };
/////////////////////////////////////////////////////////////////////////////////////////
//                          WebSocket 信令状态管理
//          与面相AI设备的信令服务器连接,传输p2p连接所需要的sdp等信息
/////////////////////////////////////////////////////////////////////////////////////////
    private A4xSignal.SignalStateListener mSignalStateListener = new A4xSignal.SignalStateListener() {
        @Override
        public void onState(int i) {
            // The int is used as an ordinal of SignalConnState and, in AP mode, of
            // A4xSignalConnState. A value outside either enum's range throws
            // ArrayIndexOutOfBoundsException.
            mBufLog.d(TAG, "SignalStateListener, onState, state=" + i);
            mSignalState = A4xSignal.SignalConnState.values()[i];
            // In AP mode the app owns signalling, so it sees every raw state change before the
            // local handling below.
            if (mNetworkMode == A4xCommonEntity.NetworkMode.NET_MODE_AP) {
                if (mAPSignalMsgListener != null && mAPSignalMsgListener.get() != null) {
                    mAPSignalMsgListener.get().onState(
                            A4xCommonEntity.A4xSignalConnState.values()[i]);
                }
            }

            switch (mSignalState) {
                case SIGNAL_CONNECTING:
                    Logger.d(TAG, "====SignalStateListener, onState, SIGNAL_CONNECTING---webrtc");
                    mReport.report("liveWebsocketStart", "start websocket connecting",
                            getNewReportInfo("",""));
                    break;
                case SIGNAL_RECONNECTING:
                    mBufLog.e(TAG, "SignalStateListener, onState, SIGNAL_RECONNECTING---webrtc");
                    break;
                case SIGNAL_CONNECTED:
                    mBufLog.d(TAG, "SignalStateListener, onState, SIGNAL_CONNECTED---webrtc");
                    mReport.report("liveWebsocketConnected", "websocket connect successfully",
                            getNewReportInfo("", ""));
                    break;
                case SIGNAL_CLOSED:
                    mBufLog.e(TAG, "SignalStateListener, onState, SIGNAL_CLOSED---webrtc");
                    String des = "websocket closed";
                    if(mWebRTCInfo != null && mWebRTCInfo.mData != null) {
                        des = "websocket closed(" + mWebRTCInfo.mData.getSignalUrl() + "," +
                                mWebRTCInfo.mData.signalServerIpAddress + ")";
                    }
                    mReport.report(null, des, getNewReportInfo("", ""));
                    // Marks the device offline so the next startP2pConnect fetches a ticket and
                    // waits for a fresh PEER_IN instead of sending an offer.
                    mDevOnline = CommonEntry.DeviceOnlineState.DEVICE_OFFLINE;
                    break;
                case SIGNAL_DISCONNECT:
                    mBufLog.e(TAG, "SignalStateListener, onState, SIGNAL_DISCONNECT---webrtc");
                    mReport.report(null, "websocket connect failed",
                            getNewReportInfo("", "websocket connect failed"));
                    break;
            }
        }

        @Override
        public void onMsgRecv(String event, byte[] msg) {
            mBufLog.d(TAG, "onMsgRecv, signal event=" + event);
            // Maps the event name to a small id for the switch below; an unknown name keeps -1 and
            // reaches the default branch.
            int eventId = -1;
            switch (event) {
                case "PEER_IN":
                    eventId = 0;
                    break;
                case "SDP_OFFER":
                    eventId = 1;
                    break;
                case "SDP_ANSWER":
                    eventId = 2;
                    break;
                case "ICE_CANDIDATE":
                    eventId = 3;
                    break;
                case "PEER_OUT":
                    eventId = 4;
                    break;
                case "AP_MESSAGE":
                    eventId = 5;
                    break;
            }

            switch (eventId) {
                case 0:    //**设备在线信令状态**
                    mBufLog.d(TAG, "onMsgRecv, PEER_IN, device is online---webrtc");
                    // The PEER_IN payload must be this player's serial number; a socket shared by
                    // several devices would otherwise start this player for another camera.
                    if (!mSerialNumber.equals(new String(msg))) {
                        mBufLog.e(TAG, "onMsgRecv ERROR, PEER_IN not own this device, msg=" + msg);
                        return;
                    }

                    // Marked online before the closed-state checks, so a later start can send the
                    // offer directly without waiting for another PEER_IN.
                    mDevOnline = CommonEntry.DeviceOnlineState.DEVICE_ONLINE;
                    //播放器已经关闭了连接操作
                    if((mPlayState == 5) || (mPlayState == 6)) {
                        mBufLog.w(TAG, "onMsgRecv PEER_IN, but player have been closed");
                        break;
                    }
                    //p2p已经连接，不进行处理
                    if (mP2pConnection.getState() == PeerConnection.PeerConnectionState.CONNECTED) {
                        // A PEER_IN for an already connected peer is ignored, so a repeated
                        // announcement does not tear down a working connection.
                        mBufLog.w(TAG, "onMsgRecv PEER_IN, p2p have connected");
                        break;
                    }
                    mReport.report(null, "receive PEER_IN",getNewReportInfo("", "receive PEER_IN"));
                    if (interruptPlay()) {
                        break;
                    }
                    // startInternal builds the peer connection and data channel if needed, and
                    // dealPeerIn then sends the offer to the id in the payload.
                    startInternal();
                    dealPeerIn(new String(msg));
                    break;
                case 1: //**设备请求建立offer**
                    Logger.d(TAG, "=====onMsgRecv, SDP_OFFER---webrtc, msg=" + msg);
                    break;
                case 2:    //**设备发送Answer**
                    Logger.d(TAG, "=====onMsgRecv, SDP_ANSWER---webrtc \n" + new String(msg));
                    mBufLog.d(TAG, "onMsgRecv, SDP_ANSWER---webrtc");
                    // 停止播放
                    if (interruptPlay()) {
                        break;
                    }

                    try {
                        // The outer JSON carries the ids and a Base64 messagePayload; decoded, the
                        // payload is another JSON whose "sdp" field is the answer.
                        JSONObject message = new JSONObject(new String(msg));
                        String messagePayload = message.optString("messagePayload");
                        String sessionId = message.optString("sessionId");
                        String senderClientId = message.optString("senderClientId");
                        String recipientClientId  = message.optString("recipientClientId");

                        // optString returns an empty string for a missing key, so an answer
                        // lacking either id fails the comparison and is dropped. Both ids must
                        // match: the sender must be the camera's serial number and the recipient
                        // this client's id.
                        if ( (senderClientId != null && !senderClientId.equals(mSerialNumber)) ||
                                (recipientClientId != null && !recipientClientId.equals(mSenderClientId)) ) {
                            mBufLog.e(TAG, "onMsgRecv, not valid sdp_answer, senderClientId=" +
                                    senderClientId + ", recipientClientId=" + recipientClientId);
                            break;
                        }

                        // Example: a payload of Base64 text for {"type":"answer","sdp":"v=0..."}
                        // decodes to that JSON, and only the sdp string reaches
                        // setRemoteDescription.
                        byte[] decodes = Base64.decode(messagePayload, Base64.DEFAULT);
                        messagePayload = new String(decodes);
                        message = new JSONObject(messagePayload);
                        messagePayload = message.optString("sdp");
                        mP2pConnection.setRemoteDescription(messagePayload);

                        // Both the local and remote session ids go into the report so a mismatched
                        // session can be traced.
                        String desc = "(localSession:" + mP2pConnection.mSessionId +
                                ", remoteSession:" + sessionId + ")";
                        desc = "receive sdp answer" + desc;
                        mReport.report(null, desc, getNewReportInfo("", ""));
                    } catch (JSONException e) {
                        Logger.e(TAG, "======sdp answer parse exception,e=" + e.toString());
                    }
                    break;
                case 3:
                    // The raw message is handed as text to addIceCandidate, which parses it.
                    Logger.d(TAG, "=====onMsgRecv, ICE_CANDIDATE---webrtc");
                    // 停止播放
                    if (interruptPlay()) {
                        break;
                    }
                    //设备发送ICE候选
                    mP2pConnection.addIceCandidate(new String(msg));
                    break;
                case 4:    //**设备离线信令状态**
                    mBufLog.w(TAG, "onMsgRecv, PEER_OUT, device is offline---webrtc");
                    // Same serial-number check as PEER_IN; a PEER_OUT for another device is
                    // ignored.
                    if (!mSerialNumber.equals(new String(msg))) {
                        mBufLog.e(TAG, "onMsgRecv ERROR, PEER_OUT not own this device, msg=" + msg);
                        return;
                    }

                    // Marks the device offline but leaves the peer connection alone; any teardown
                    // comes from the connection's own state callbacks.
                    mDevOnline = CommonEntry.DeviceOnlineState.DEVICE_OFFLINE;
                    mReport.report(null, "receive PEER_OUT",
                            getNewReportInfo("", ""));
                    break;
                case 5: //**透传App消息**
                    // AP_MESSAGE bodies go to the app listener unchanged and in every network
                    // mode.
                    if (mAPSignalMsgListener != null && mAPSignalMsgListener.get() != null) {
                        mAPSignalMsgListener.get().onSignalMsg(msg);
                    }
                    break;
                default:
                    Logger.e(TAG, "=====onMsgRecv, unknow Signal Event");
                    break;
            }
        }

        @Override
        public void onClose(int closeCode) {
            // Runs when the websocket closes. It marks signalling and the device offline, reports
            // the close, and closes the local socket. In AP mode it only notifies the app; in WIFI
            // mode the two limit codes end the attempt with state 4, and any other close waits 3 s
            // and reconnects unless a stop is pending.
            mBufLog.w(TAG, "onClose, closeCode=" + closeCode);
            // This first callback reports SIGNAL_CLOSED; the second one, after close(), reports
            // the state set below.
            if (mNetworkMode == A4xCommonEntity.NetworkMode.NET_MODE_AP) {
                if (mAPSignalMsgListener != null && mAPSignalMsgListener.get() != null) {
                    //状态回调
                    mAPSignalMsgListener.get().onState(
                            A4xCommonEntity.A4xSignalConnState.SIGNAL_CLOSED);
                }
            }

            // Set to DISCONNECT, not CLOSED, so initSignalConnection treats the socket as not
            // connected and rebuilds it.
            mSignalState = A4xSignal.SignalConnState.SIGNAL_DISCONNECT;
            mDevOnline = CommonEntry.DeviceOnlineState.DEVICE_OFFLINE;
            //信令断开回调
            mBufLog.e(TAG, "SignalStateListener, onState, SIGNAL_CLOSED---webrtc");
            // The report names the signal URL, the server IP and the close code, so a failing
            // server can be identified.
            String des = "websocket closed";
            if (mWebRTCInfo != null && mWebRTCInfo.mData != null) {
                des = "websocket closed(" + mWebRTCInfo.mData.getSignalUrl() + "," +
                        mWebRTCInfo.mData.signalServerIpAddress + ","
                        + closeCode + ")";
            }
            mReport.report(null, des, getNewReportInfo("", ""));
            //关闭信令连接
            mSignalConnection.close();

            // AP mode never reconnects on its own; the app decides through the forwarded state.
            if (mNetworkMode == A4xCommonEntity.NetworkMode.NET_MODE_AP) {
                if (mAPSignalMsgListener != null && mAPSignalMsgListener.get() != null) {
                    //状态回调
                    mAPSignalMsgListener.get().onState(
                            A4xCommonEntity.A4xSignalConnState.values()[mSignalState.ordinal()]);
                }
                return;
            }
            //AI设备已连接最大数量
            if (closeCode == A4xCommonEntity.ErrorMessage.ERR_MAX_LIMIT_CONNECTION.index) {
                // The device refuses more viewers, so retrying cannot help; the attempt ends with
                // state 4 and the code is passed to the listener.
                mBufLog.w(TAG, "SignalStateListener, recv ERR_MAX_LIMIT_CONNECTION=3002");
                //播放状态类型回调
                updateState(4, A4xCommonEntity.ErrorMessage.ERR_MAX_LIMIT_CONNECTION);
                mReport.report("liveInterrupt", "live to limit",
                        getNewReportInfo("", "live to limit"));
                return;
                //AI设备已有在线连接
            } else if (closeCode == A4xCommonEntity.ErrorMessage.ERR_WEBSOCKET_HAVE_EXIST.index) {
                mBufLog.w(TAG, "SignalStateListener, recv ERR_WEBSOCKET_HAVE_EXIST=3004");
                //播放状态类型回调
                updateState(4, A4xCommonEntity.ErrorMessage.ERR_WEBSOCKET_HAVE_EXIST);
                return;
            }

            //3s后尝试下一次重连
            try {
                // The wait blocks the thread that delivered onClose for 3 s before the reconnect.
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
            }

            //停止播放
            if (interruptPlay()) {
                // A stop during the wait cancels the reconnect; otherwise initSignalConnection
                // opens a new socket with the current ticket.
                mBufLog.w(TAG, "SignalStateListener, signal connection reinit, but interrupt");
            } else {
                //重新尝试连接
                initSignalConnection();
            }
        }

    };

    /////////////////////////////////////////////////////////////////////////////////////////
    //                          WebRTC DataChannel
    //                  发送命令数据进行设备通知和设置管理
    /////////////////////////////////////////////////////////////////////////////////////////
    private DataChannelConnection.DataChannelObserver mDataChannelObserver = new DataChannelConnection.DataChannelObserver() {
        //数据通道状态
        @Override
        public void onDataChannelStateChange(DataChannel.State state) {
            // Data channel state changes are only logged and reported; the start command waits for
            // the device's "dataChannelConnected" message, not for OPEN.
            mBufLog.d(TAG, "DataChannelObserver, onDataChannelStateChange, state=" + state);
            switch (state) {
                case CLOSED:
                    Logger.d(TAG, "====DataChannelObserver, onDataChannelStateChange, CHANNEL_CLOSED---webrtc");
                    break;
                case OPEN:
                    Logger.d(TAG, "====DataChannelObserver, onDataChannelStateChange, CHANNEL_OPEN---webrtc");
                    mReport.report(null, "create datachannel successfully",
                            getNewReportInfo("", ""));
                    break;
            }
        }

        //数据通道打开
        @Override
        public void onOpen() {
            Logger.d(TAG, "====DataChannelObserver onOpen, will startLive, resolution="
                    + mVideoResolution);
            //清除所有的发送命令
            if (mPlayControl != null) {
                // mCommand is dereferenced here without its own null check, so mPlayControl must
                // always hold a command object.
                mPlayControl.mCommand.cleanCmd();
            }
        }

        @Override
        public void onClose() {
            Logger.w(TAG, "DataChannelObserver, onClose");
        }

        //数据包接收
        @Override
        public void onMessage(DataChannelCommand.DataChannelReceive decode) {
            // Every message, whatever its action, is passed to mPlayControl.onCommandResponse
            // after the switch. The cases below only add local side effects.
            mBufLog.d(TAG, "DataChannelObserver, onMessage, action=" + decode.action);
            if (mPlayControl == null
                    || mP2pConnection == null) {
                return;
            }

            // Maps action names to ids for the switch; an unknown action keeps -1, gets no local
            // handling, and still reaches onCommandResponse.
            int cmd = -1;
            switch (decode.action) {
                case "startLive":
                    cmd = 0;
                    break;
                case "startPlaySdVideo":
                    cmd = 1;
                    break;
                case "dataChannelConnected":
                    cmd = 2;
                    break;
                case "changeTransceiverOffer":
                    cmd = 3;
                    break;
                case "setWhiteLight":
                    cmd = 4;
                    break;
                case "triggerAlarm":
                    cmd = 5;
                    break;
                case "stopPlaySdVideo":
                    cmd = 6;
                    break;
                case "stopLive":
                    cmd = 7;
                    break;
                case "closeP2P":
                    cmd = 8;
                    break;
                case "getSdHasVideoDays":
                    cmd = 9;
                    break;
                case "getSdVideoList":
                    cmd = 10;
                    break;
                case "requestChangeTransceiverOffer":
                    cmd = 11;
                    break;
                case "replaySeek":
                    cmd = 12;
                    break;
                case "replayDevReport":
                    cmd = 13;
                    break;
                case "audio_test":
                    cmd = 14;
                    break;
            }

            switch (cmd) {
                //启动直播
                case 0:
                    Logger.d(TAG, "=====DataChannelObserver, CMD_START_LIVE response");
                    mReport.report("dataChannelSuccess", decode.action + " response",
                            getNewReportInfo(decode.action, ""));
                    break;
                //启动回放
                case 1:
                    Logger.d(TAG, "=====DataChannelObserver, CMD_START_PLAYBACK response, returnValue="
                            + decode.returnVal);
                    mReport.report("dataChannelSuccess", decode.action + " response",
                            getNewReportInfo(decode.action, ""));
                    // A non-zero returnVal is a device error. Only values from SDCARD_INVALID's
                    // index to INTERNAL_ERROR's index are forwarded, as a replayDevReport push,
                    // and others are dropped.
                    if (decode != null && decode.returnVal != 0) {
                        if (mDevDataPushListener != null && mDevDataPushListener.get() != null) {
                            if (decode.returnVal >= A4xCommonEntity.DeviceState.SDCARD_INVALID.getIndex()
                                    && decode.returnVal <= A4xCommonEntity.DeviceState.INTERNAL_ERROR.getIndex()) {
                                A4xCommonEntity.DeviceEventReport event = new A4xCommonEntity.DeviceEventReport();
                                event.action = "replayDevReport";
                                event.eventType = A4xCommonEntity.DeviceState.values()[decode.returnVal];
                                mDevDataPushListener.get().onDevicePush("replayDevReport", event);
                            }
                        }
                    }
                    break;
                //数据通道已连接,发送开始播放
                case 2:
                    Logger.w(TAG, "======onMessage, CMD_DATACHANNEL_CONNECTED");
                    // The device announcing its side of the channel is the point where the start
                    // command can be delivered. The command is therefore sent here as well as from
                    // startLive and startPlayback.
                    sendStartPlay();
                    break;
                case 3:
                    Logger.d(TAG, "=====DataChannelObserver, CMD_CHANGE_TRANSCEIVER_OFFER setRemoteDescription, sdp="
                            + decode.data);
                    // The device sends a new SDP to apply when it changes its transceivers.
                    mP2pConnection.setRemoteDescription(decode.data);
                    break;
                case 11:
                    Logger.d(TAG, "=====DataChannelObserver, CMD_REQUEST_CHANGE_TRANSCEIVER_OFFER response");
                    // The request is acknowledged with "0" first; a new local offer is then
                    // created and sent back through the channel instead of over the websocket.
                    mPlayControl.datachannelAnswer(decode.requestID, "requestChangeTransceiverOffer", "0");
                    mP2pConnection.createOffer((error, data) -> {
                        Logger.d(TAG, "======DataChannelObserver, CMD_REQUEST_CHANGE_TRANSCEIVER_OFFER, send sdpoffer");
                        String message;
                        // createOffer's error argument is not checked in this lambda.
                        JSONObject paramsJSON = new JSONObject();
                        try {
                            paramsJSON.put("type", "offer");

                            // The regex matches a literal backslash followed by a slash, so each
                            // escaped "\/" in the SDP becomes a plain "/".
                            data = String.join("/", data.split("\\\\/"));
                            paramsJSON.put("sdp", data);
                            message = paramsJSON.toString();

                            // The same replacement runs on the JSON text, because
                            // JSONObject.toString escapes forward slashes as "\/".
                            message = String.join("/", message.split("\\\\/"));
                            // NO_WRAP keeps the Base64 payload on one line, with no newline
                            // characters.
                            String messagePayload = Base64.encodeToString(message.getBytes(), Base64.NO_WRAP);
                            mPlayControl.changeTransceiverOffer(messagePayload, null);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    });
                    break;
                case 9:
                case 10:
                    Logger.d(TAG, "=====DataChannelObserver, CMD_GET_RECORD_FILE_LIST");
                    // A preconnect only queries SD-card records and never renders a frame, so a
                    // list reply is what ends its 40 s timeout.
                    if (mPlayerType == CommonEntry.PlayerType.PLAYER_PRECONNECT) {
                        endPlayTimeout();
                    }
                    break;
                case 12:
                    Logger.d(TAG, "=====DataChannelObserver, CMD_RECORD_PLAY_SEEK");
                    try {
                        // A missing or non-numeric seekTime throws JSONException, which is only
                        // printed; the push is skipped.
                        JSONObject parms = new JSONObject(decode.data);
                        long seekTime = parms.getLong("seekTime");
                        if ((mDevDataPushListener != null) && (mDevDataPushListener.get() != null)) {
                            A4xCommonEntity.RecordPlaySeekPos pos = new A4xCommonEntity.RecordPlaySeekPos();
                            pos.action = decode.action;
                            pos.seekTime = seekTime;
                            mDevDataPushListener.get().onDevicePush(decode.action, pos);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 13:
                    Logger.d(TAG, "=====DataChannelObserver, CMD_RECORD_PLAY_DEV_REPORT");
                    try {
                        JSONObject parms = new JSONObject(decode.data);
                        int devEvent = parms.getInt("value");
                        if(mDevDataPushListener != null && mDevDataPushListener.get() != null) {
                            // Same range filter as for playback start errors: only events from
                            // SDCARD_INVALID's index to INTERNAL_ERROR's index reach the app.
                            if(devEvent >= A4xCommonEntity.DeviceState.SDCARD_INVALID.getIndex() &&
                                    devEvent <= A4xCommonEntity.DeviceState.INTERNAL_ERROR.getIndex()) {
                                A4xCommonEntity.DeviceEventReport event = new A4xCommonEntity.DeviceEventReport();
                                event.action = decode.action;
                                event.eventType = A4xCommonEntity.DeviceState.values()[devEvent];
                                mDevDataPushListener.get().onDevicePush(decode.action, event);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                //音频测试结果上报
                case 14:
                    Logger.d(TAG, "======audio_test, data=" + decode.data);
                    JSONObject parms = null;
                    Boolean bOpenAudioTest;
                    Boolean bContainDetect = false;
                    // Both default to 1.0 when the message lacks them; bContainDetect becomes true
                    // only when "amplitude" is present.
                    double amplitude = 1.0f;
                    double threshold = 1.0f;
                    try {
                        parms = new JSONObject(decode.data);
                        bOpenAudioTest = parms.optBoolean("openTest");
                        if (parms.has("amplitude")) {
                            bContainDetect = true;
                            amplitude = parms.optDouble("amplitude");
                        }
                        if (parms.has("threshold")) {
                            threshold = parms.optDouble("threshold");
                        }

                        Logger.d(TAG, "======bOpenAudioTest=" + bOpenAudioTest + ", amplitude=" +
                                amplitude + ", threshold=" + threshold);
                        // audioTest runs on its own thread, so the file analysis does not block
                        // the data channel callback.
                        audioTest(bOpenAudioTest, bContainDetect, amplitude, threshold);
                    } catch (JSONException e) {
                        Logger.e(TAG, "======audio_test msg parse exception,e=" + e.toString());
                    }
                    break;
            }

            if (mPlayControl != null) {
                mPlayControl.onCommandResponse(decode);
            }
        }
    };


    /////////////////////////////////////////////////////////////////////////////////////////
    //                          视频流管理
    //          自定义WebRTC 视频接收解码-等一系列流程管理
    /////////////////////////////////////////////////////////////////////////////////////////
    private final EglSurfaceViewRenderer.IFirstFrameRecvEvent mFirstFrameEvent = new EglSurfaceViewRenderer.IFirstFrameRecvEvent() {
        @Override
        public void onFirstFrameRecv() {
            // Runs once per attempt, on the first rendered frame. It clears the renderer's wait
            // flag, cancels the play timeout, moves to state 2 and starts bitrate sampling.
            mBufLog.d(TAG, "IFirstFrameRecvEvent ,recv first frame---webrtc");
            mViewRender.get().setWaitFirstFrame(false);
            // The play timeout is cancelled before the stop check, so a stop that raced with the
            // first frame cannot leave the 40 s timer to fire later.
            endPlayTimeout();
            if (interruptPlay()) {
                return;
            }

            // Resets the sampling baseline so the first sample measures from the first frame.
            // mLastRecvBytes keeps its earlier value.
            mLastStatisticTime = System.currentTimeMillis();
            updateState(2, A4xCommonEntity.ErrorMessage.ERR_OK);

            mReport.report(null, "first frame rendered",
                    getNewReportInfo("", ""));
            // Any type other than LIVE is reported under the SD playback event names.
            if (mPlayerType == CommonEntry.PlayerType.PLAYER_LIVE) {
                mReport.report("liveSuccess", "receive first frame",
                        getNewReportInfo("", "receive first frame"));
            } else {
                mReport.report("sdLivePlaySuccess", "receive first frame",
                        getNewReportInfo("", "receive first frame"));
            }

            // A sampler from an earlier play is kept if it is still running, so at most one
            // sampler runs at a time.
            if (mStatisticFuture != null && (!mStatisticFuture.isDone())) {
                Logger.e(TAG, "=====mStatisticFuture is not done");
                return;
            }
            // First sample 2 s after the first frame, then one every 2 s until stopInternal or
            // stop() cancels it.
            mStatisticFuture = mDelayExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // Guards the race where the future is cancelled while a run is already
                    // starting.
                    if ((mStatisticFuture != null) && mStatisticFuture.isCancelled()) {
                        Logger.e(TAG, "======mStatisticFuture is canceled");
                        return;
                    }

                    if (!Thread.currentThread().isInterrupted()) {
                        statisticRecvBitrate();
                    }
                }
            }, 2, 2, TimeUnit.SECONDS);
            Logger.d(TAG, "=====onFirstFrameRecv leave");
        }
    };

    /////////////////////////////////////////////////////////////////////////////////////////
    //                          设备发送命令响应
    //          内部函数使用，发送DataChannel的命令信息
    /////////////////////////////////////////////////////////////////////////////////////////
    private DataChannelCommand.DataChannelSendObserver mDataChannelSendObserver =
            new DataChannelCommand.DataChannelSendObserver() {
                @Override
                public void onDataChannelSend(String cmd) {
                    // Both start commands are reported under the same "send startLive" message and
                    // command name.
                    Logger.w(TAG, "====DataChannelSendObserver, send cmd=" + cmd);
                    if (cmd.equals("startLive") || cmd.equals("startPlaySdVideo")) {
                        mReport.report("dataChannelSend", "send startLive",
                                getNewReportInfo("startLive", ""));
                    }
                }
            };


    private void dealPeerIn(String senderClientId) {
        // Sends the SDP offer once a peer is known. It returns early while a stop is pending,
        // while the player is already playing, or while the connection is already up. It cancels
        // the PEER_IN wait and picks the recipient id; the offer is then sent asynchronously from
        // createOffer's callback.
        Logger.d(TAG, "=====dealPeerIn, msg=" + senderClientId);
        //已停止播放则不处理
        if (interruptPlay()) {
            return;
        }

        if (mP2pConnection == null) {
            return;
        }

        //防止收到大于两个
        if (mPlayState == 2) {
            Logger.w(TAG, "player is playing, recv more then one peer_in");
            return;
        }

        // A duplicate PEER_IN while connected would otherwise start a second offer and renegotiate
        // a working connection.
        if (mP2pConnection.getState() == PeerConnection.PeerConnectionState.CONNECTED) {
            Logger.w(TAG, "PeerConnection is connected, recv more peer_in");
            return;
        }

        //P2P连接等待超时
        if (mPeerInWaitFuture != null) {
            // PEER_IN has arrived, so the 30 s wait must not fire and refresh the ticket.
            mPeerInWaitFuture.cancel(true);
        }

        //获取送端ID
        if (senderClientId == null || (senderClientId != null && senderClientId.length() <= 0)) {
            // An empty or null sender falls back to the serial number, which the AP path and first
            // connects rely on.
            mRecipientClientId = mSerialNumber;
        } else {
            mRecipientClientId = new String(senderClientId);
        }

        //创建Offer请求
        Logger.d(TAG, "=====dealPeerIn, senderClientId=" + mRecipientClientId + ", current player state="
                + mPlayState);
        //数据响应
        mP2pConnection.createOffer((error, data) -> {
            Logger.d(TAG, "=====dealPeerIn, createOffer, send sdp offer---webrtc, error=" + error);
            // Error 0 is success. On failure only a log line is written, and the play timeout is
            // left to end the attempt.
            if (error == 0) {
                String message;
                //**发送SDP连接请求**
                if (mNetworkMode == A4xCommonEntity.NetworkMode.NET_MODE_AP) {
                    // AP offers need the token from setAPToken; without one an empty message is
                    // sent.
                    if (mAPPlayParam == null || mAPPlayParam.token == null) {
                        Logger.e(TAG, "mAPPlayParam is invalid");
                        message = "";
                    } else {
                        message = mP2pConnection.makeSendSdpOffer(data, mRecipientClientId, mSenderClientId, mMode, mAPPlayParam.token);
                    }
                } else {
                    message = mP2pConnection.makeSendSdpOffer(data, mRecipientClientId, mSenderClientId, mMode, "");
                }
                mSignalConnection.send(message.getBytes(), message.length(), false);

                // The three flags are a snapshot at send time for diagnostics. The P2P flag is
                // normally false here, because the offer precedes the connection.
                Boolean appSocketState = false;
                Boolean deviceSocketState = false;
                Boolean p2pConnectState = false;
                if (mSignalState == A4xSignal.SignalConnState.SIGNAL_CONNECTED) {
                    appSocketState = true;
                }
                if (mDevOnline == CommonEntry.DeviceOnlineState.DEVICE_ONLINE) {
                    deviceSocketState = true;
                }
                if (mP2pConnection.getState() == PeerConnection.PeerConnectionState.CONNECTED) {
                    p2pConnectState = true;
                }

                String desc = "send sdp offer" + "(appSocketState:" + appSocketState
                        + ",deviceSocketState:" + deviceSocketState + ",p2pConnectState:" +
                        p2pConnectState + ",sessionId:" + mP2pConnection.getSessionId() + ")";
                mReport.report("liveSendOffer", desc, getNewReportInfo("", ""));
            } else {
                mBufLog.e(TAG, "dealPeerIn, createOffer failed");
            }
        });
    }

    //播放状态改变回调
    private void updateState(int state, A4xCommonEntity.ErrorMessage errCode) {
        // Stores the state and tells the listener, except for states 5 and 6, so stop()'s move to
        // 6 is silent. Entering state 4 also closes the buffered debug log.
        Logger.d(TAG, "=====updateState, state=" + IA4xOnPlayerStateListener.MediaPlayState.name(state) +
                ", sn=" + mSerialNumber);
        mPlayState = state;
        if (mPlayState == 4) {
            reportSignalDebugLog();
        }

        if ((mOnPlayerStateListener != null) && (null != mOnPlayerStateListener.get()) &&
                (mPlayState != 6) &&
                (mPlayState != 5)) {
            mOnPlayerStateListener.get().onState(mSerialNumber, mPlayState, errCode);
        }
    }
    //开始播放超时响应函数
    private void beginPlayTimeout() {
        // Arms the 40 s failure timer unless one is still pending. When it fires it reports the
        // failure, sets state 4 with ERR_TIMEOUT and calls stop().
        Logger.d(TAG, "======beginPlayTimeout, state=" + mPlayState);
        if (mDelayExecutor == null) {
            Logger.e(TAG, "beginPlayTimeout, mDelayExecutor is null");
            return;
        }

        // A cancelled future counts as done, so startLive's endPlayTimeout followed by
        // beginPlayTimeout re-arms the timer. dayHasRecord calls only beginPlayTimeout, so a timer
        // that is still pending keeps running.
        if ((mPlayTimeoutFuture != null) && (!mPlayTimeoutFuture.isDone())) {
            Logger.w(TAG, "======beginPlayTimeout, play timemout timer is listenning");
            return;
        }

        mPlayTimeoutFuture = mDelayExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                mBufLog.e(TAG, "beginPlayTimeout, play timeout, player will stop");
                // Skips the failure handling when the future was cancelled just as its run began.
                if ((mPlayTimeoutFuture != null) && mPlayTimeoutFuture.isCancelled()) {
                    Logger.e(TAG, "======mPlayTimeoutFuture is canceled");
                    return;
                }

                if (mPlayerType == CommonEntry.PlayerType.PLAYER_LIVE) {
                    mReport.report("liveFail", "live play failed",
                            getNewReportInfo("", ""));
                } else {
                    mReport.report("sdLivePlayFail", "sd playback failed",
                            getNewReportInfo("", ""));
                }
                // State 4 is reported before stop(), and stop()'s move to 6 is silent, so the
                // listener's last state is 4 with ERR_TIMEOUT.
                updateState(4, A4xCommonEntity.ErrorMessage.ERR_TIMEOUT);

                //播放超时
                stop();
                mPlayTimeoutFuture.cancel(true);
            }
        }, mPlayTimeoutSecs, TimeUnit.SECONDS);
    }

    private void endPlayTimeout() {
        Logger.d(TAG, "======endPlayTimeout");
        if (mDelayExecutor == null) {
            Logger.e(TAG, "endPlayTimeout, mDelayExecutor is null");
            return;
        }

        // Cancelling with interruption may interrupt a timeout run already in progress, including
        // its stop() call.
        if (mPlayTimeoutFuture != null) {
            mPlayTimeoutFuture.cancel(true);
        }
    }

    //第一帧超时
    private void waitFirstFrameTimeout() {
        // Replaces any earlier first-frame timer. After 30 s without a frame it reports the
        // timeout and refreshes the ticket without reopening signalling.
        if (mDelayExecutor == null) {
            Logger.e(TAG, "waitFirstFrameTimeout, mDelayExecutor is null");
            return;
        }

        if (mWaitFirstFrameFuture != null) {
            mWaitFirstFrameFuture.cancel(true);
        }

        mWaitFirstFrameFuture = mDelayExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                Logger.e(TAG, "====waitFirstFrameTimeout, recv first frame timeout");
                if ((mWaitFirstFrameFuture != null) && mWaitFirstFrameFuture.isCancelled()) {
                    Logger.e(TAG, "=====waitFirstFrameTimeout, mWaitFirstFrameFuture is canceled");
                    return;
                }
                //播放第一帧超时(通知及重新获取webrtc ticket)
                mReport.report(null, "receive first frame timeout",
                        getNewReportInfo("", "receive first frame timeout"));
                //更新平台信息
                asyncCacheWebRTCTicket(false);
            }
        }, mRecvFirstFrameTimeout, TimeUnit.SECONDS);//30s超时
    }
    //P2p连接超时
    private void waitPeerInTimeout() {
        // Not armed in AP mode or when the device is already known to be online, since no PEER_IN
        // is expected then. Any earlier timer is cancelled first.
        if (mDelayExecutor == null) {
            Logger.e(TAG, "waitPeerInTimeout, mDelayExecutor is null");
            return;
        }

        if (mNetworkMode == A4xCommonEntity.NetworkMode.NET_MODE_AP) {
            return;
        }

        if (mPeerInWaitFuture != null) {
            mPeerInWaitFuture.cancel(true);
        }
        //信令已经在线
        if (mDevOnline == CommonEntry.DeviceOnlineState.DEVICE_ONLINE) {
            Logger.w(TAG, "======device is online and signal connected, need not wait PEER_IN");
            return;
        }

        // After 30 s without PEER_IN it reports the timeout and refreshes the ticket, unless a
        // stop is pending, but does not touch the socket.
        mPeerInWaitFuture = mDelayExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                mBufLog.e(TAG, "waitPeerInTimeout, recv PEER_IN timeout");
                if ((mPeerInWaitFuture != null) && mPeerInWaitFuture.isCancelled()) {
                    Logger.e(TAG, "=====waitPeerInTimeout, mPeerInWaitFuture is canceled");
                    return;
                }

                mReport.report(null, "receive PEER_IN timeout",
                        getNewReportInfo("", "receive PEER_IN timeout"));
                if (interruptPlay()) {
                    return;
                }
                //更新平台信息
                asyncCacheWebRTCTicket(false);
            }
        }, mRecvPeerInTimeout, TimeUnit.SECONDS);//30s超时
    }

    private void getP2pProtocol() {
        // Determines whether media flows directly or through a TURN relay. It reads the current
        // WebRTC stats and uses the first candidate pair whose state is "succeeded".
        if (mP2pConnection != null && mP2pConnection.mPeerConnection != null) {
            mP2pConnection.mPeerConnection.getStats(new RTCStatsCollectorCallback() {
                @Override
                public void onStatsDelivered(RTCStatsReport report) {
                    String localCandidateId = "";
                    String remoteCandidateId = "";
                    String localCandidateType = "";
                    String localCandidateProtocol = "";
                    String remoteCandidateType = "";
                    Iterator<Map.Entry<String, RTCStats>> iter = report.getStatsMap().entrySet().iterator();
                    Map.Entry<String, RTCStats> entry;

                    while (iter.hasNext()) {
                        entry = iter.next();
                        // The pair's members name the local and remote candidate entries; their
                        // ids are then looked up in the same stats map.
                        if (entry.getValue().getType().equals("candidate-pair") &&
                                entry.getValue().getMembers().get("state").equals("succeeded")) {
                            localCandidateId = entry.getValue().getMembers().get("localCandidateId").toString();
                            remoteCandidateId = entry.getValue().getMembers().get("remoteCandidateId").toString();
                            break;
                        }
                    }

                    // Without a succeeded pair the stats are not yet usable, and mP2pProtocol
                    // keeps its previous value.
                    if (localCandidateId.isEmpty() || remoteCandidateId.isEmpty()) {
                        Logger.w(TAG, "======p2p connection have not connected");
                        return;
                    }

                    for (Map.Entry<String, RTCStats> itr : report.getStatsMap().entrySet()) {
                        if (itr.getKey().equals(localCandidateId)) {
                            localCandidateType = itr.getValue().getMembers().get("candidateType").toString();
                            localCandidateProtocol = itr.getValue().getMembers().get("protocol").toString();
                        }

                        if (itr.getKey().equals(remoteCandidateId)) {
                            remoteCandidateType = itr.getValue().getMembers().get("candidateType").toString();
                        }
                    }

                    //任一方为中继候选则视为relay
                    mP2pProtocol = "p2p";
                    // Example: a local "host" and a remote "relay" candidate give "relay", while
                    // "srflx" with "host" gives "p2p".
                    if (localCandidateType.equals("relay") || remoteCandidateType.equals("relay")) {
                        mP2pProtocol = "relay";
                    }
                    Logger.d(TAG, "current webrtc tranport type=" + mP2pProtocol);
                }
            });
        }
    }

    //统计播放流接收码率
    private void statisticRecvBitrate() {
        // Takes one bitrate sample. It skips a stopped player and any state other than 2, requests
        // async stats, and turns the change in bytesReceived into bytes per second for the
        // listener.
        if (interruptPlay()) {
            Logger.w(TAG, "statisticRecvBitrate have been canced");
            return;
        }
        if ((mP2pConnection != null) && ((mP2pConnection == null) || (mP2pConnection.mPeerConnection != null))) {
            if (mPlayState != 2) {
                return;
            }

            mP2pConnection.mPeerConnection.getStats(new RTCStatsCollectorCallback() {
                @Override
                public void onStatsDelivered(RTCStatsReport statsReport) {
                    Logger.d(TAG, "=======getStats, onStatsDelivered");
                    // Checked again in the callback because the state may change between the
                    // request and the delivery of the stats.
                    if (mPlayState != 2) {
                        return;
                    }

                    String transportId = "";
                    Iterator<Map.Entry<String, RTCStats>> iter = statsReport.getStatsMap().entrySet().iterator();
                    Map.Entry<String, RTCStats> entry;

                    // Only the first "transport" entry is read; transportId here holds that
                    // entry's bytesReceived as text.
                    while (iter.hasNext()) {
                        entry = iter.next();
                        if (entry.getValue().getType().equals("transport")) {
                            transportId = entry.getValue().getMembers().get("bytesReceived").toString();
                            break;
                        }
                    }

                    if (transportId.isEmpty()) {
                        return;
                    }

                    long tm = System.currentTimeMillis();
                    long curRecvTotalRecvBytes = Long.parseLong(transportId);
                    // Example: 2,500 ms since the last sample gives 2 by integer division; 800 ms
                    // gives 0, which is raised to 1 to avoid dividing by zero.
                    long timeScale = ((tm - mLastStatisticTime) / 1000);
                    if (timeScale <= 0) {
                        timeScale = 1;
                    }
                    long curRecvIncBytes = 0;
                    // A total below the last one, as after a new connection, counts as no
                    // increase, so no negative rate is reported.
                    if ((curRecvTotalRecvBytes - mLastRecvBytes) >= 0) {
                        curRecvIncBytes = (curRecvTotalRecvBytes - mLastRecvBytes);
                    }

                    // Integer division: 1,500,000 bytes received against 1,000,000 last time over
                    // a time scale of 2 gives 250,000 B/s.
                    mCurRecvStreamBitrate = (curRecvIncBytes / timeScale);
                    Logger.d(TAG, "====current recv bitrate=" + mCurRecvStreamBitrate + "B/s");

                    mLastStatisticTime = tm;
                    mLastRecvBytes = curRecvTotalRecvBytes;
                    if (mOnPlayerStateListener != null && mOnPlayerStateListener.get() != null) {
                        // The listener gets the rate truncated to an int in bytes per second.
                        mOnPlayerStateListener.get().onStreamStats(new Double(mCurRecvStreamBitrate).intValue());
                    }
                }
            });
        }
    }

    public void setAVOptions(A4xAVOptions options) {
        mAVOptions = options;
    }

    private boolean interruptPlay() {
        // Only logs when true. The return value is what lets async callbacks abandon their work
        // after stopLive or stopPlayback.
        if (mWillStop) {
            Logger.w(TAG, "=====interruptPlay");
        }
        return mWillStop;
    }

    private void initSignalConnection() {
        // Synchronized on this, the same monitor as startInternal, stop and
        // scheduleForClosePlayer, so a socket is never rebuilt while the player is being torn
        // down.
        synchronized (this) {
            mBufLog.d(TAG, "initSignalConnection, signal state=" + mSignalState);

            if (mSignalConnection == null) {
                Logger.e(TAG, "=====initSignalConnection, mSignalConnection is null");
                return;
            }

            //先关闭已有的websocket
            if (mSignalState != A4xSignal.SignalConnState.SIGNAL_CONNECTED) {
                // A socket that is not fully connected, whether connecting, reconnecting or
                // failed, is closed and rebuilt. A connected one is kept as is.
                mSignalConnection.close();
                mSignalState = A4xSignal.SignalConnState.SIGNAL_CLOSED;
            }

            if (mNetworkMode == A4xCommonEntity.NetworkMode.NET_MODE_AP) {
                Logger.d(TAG, "======initSignalConnection, AP mode websocket addr=" +
                        mAPPlayParam.apAddr + ", state=" + mSignalState);
                if (mSignalState != A4xSignal.SignalConnState.SIGNAL_CONNECTED) {
                    // AP mode connects to the address from initAPMode, with the host name, port
                    // 443 and path fixed here. The last init argument is 1 here and 0 in WIFI
                    // mode.
                    if (mSignalConnection.init(mAPPlayParam.apAddr, "ap.device.example", 443,
                            "/websocket", 1) != 0) {
                        mBufLog.e(TAG, "mSignalConnection.init failed");
                        return;
                    }
                    mSignalConnection.setListener(mSignalStateListener);
                    // The listener is attached after init and before connect, so no state change
                    // is missed.
                    if (mSignalConnection.connect() != 0) {
                        Logger.e(TAG, "======initSignalConnection failed");
                    }
                } else {
                    Logger.d(TAG, "======initSignalConnection, AP websocket have connected");
                }

                return;
            }

            if (mSignalState != A4xSignal.SignalConnState.SIGNAL_CONNECTED) {
                URI uri = URI.create(mWebRTCInfo.mData.getSignalUrl());
                String signalUrl = uri.getHost();

                String signalServerIpAddress = mWebRTCInfo.mData.signalServerIpAddress;
                // A ticket without a server IP makes the socket connect to the host name from the
                // URL.
                if (signalServerIpAddress == null || signalServerIpAddress.length() == 0) {
                    signalServerIpAddress = signalUrl;
                }
                //websocket请求路径
                String resource = uri.getPath() + "?" + uri.getQuery();

                mBufLog.d(TAG, "initSignalConnection, new SignalConnection---webrtc, host=" + signalUrl +
                        ", signalUrl=" + mWebRTCInfo.mData.getSignalUrl() + ", signalServerIpAddress=" + signalServerIpAddress);
                //初始化websocket
                mSignalConnection.setSecure(!"ws".equalsIgnoreCase(uri.getScheme()));
                // A URL without an explicit port uses 443. Any scheme other than "ws", compared
                // without regard to case, makes the socket secure.
                if (mSignalConnection.init(signalServerIpAddress, signalUrl, uri.getPort() > 0 ? uri.getPort() : 443, resource, 0) != 0L) {
                    mBufLog.e(TAG, "mSignalConnection.init failed");
                    return;
                }
                mSignalConnection.setListener(mSignalStateListener);
                //链接websocket
                mSignalConnection.connect();
            } else {
                Logger.d(TAG, "======initSignalConnection, websocket have connected");
            }
        }
    }

    private void sendStartPlay() {
        // Sends the start command for the current player type. It runs right after a start call
        // and again on "dataChannelConnected", so whichever comes second finds a working channel.
        Logger.d(TAG, "======sendStartPlay");
        switch (mPlayerType) {
            case PLAYER_IDLE:
                break;
            case PLAYER_PRECONNECT:
                break;
            case PLAYER_LIVE:
                // The renderer is re-attached only on a live connection; otherwise onAddStream
                // attaches it when the stream arrives.
                if ((mViewRender != null) && (mViewRender.get() != null) &&
                        (mP2pConnection.getState() == PeerConnection.PeerConnectionState.CONNECTED)) {
                    mViewRender.get().setWaitFirstFrame(true);
                    mP2pConnection.addVideoSink(mViewRender.get());
                }
                mPlayControl.startLive(mVideoResolution);
                break;
            case PLAYER_PLAYBACK:
                // A start time of 0, as set by the preconnect queries, sends no playback command.
                if (mRecordStartTime > 0) {
                    if ((mViewRender != null) && (mViewRender.get() != null) &&
                            (mP2pConnection.getState() == PeerConnection.PeerConnectionState.CONNECTED)) {
                        mViewRender.get().setWaitFirstFrame(true);
                        mP2pConnection.addVideoSink(mViewRender.get());
                    }
                    //命令回放
                    mPlayControl.startPlayback(mRecordStartTime);
                }
                break;
        }
    }

    //发送连接
    private synchronized void startInternal() {
        // Makes sure a peer connection with a data channel exists and starts the command layer on
        // it. Synchronized so that two PEER_IN paths cannot build two connections at once.
        mBufLog.d(TAG, "MediaPlayer, startInternal, playstate=" + mPlayState);
        if ((mP2pConnection == null) ||
                (mDataChannelConnection == null) ||
                (mPlayControl == null)) {
            Logger.e(TAG, "====MediaPlayer is null object");
            return;
        }
        // A connected peer is reused. Any other state, except a never-used NEW one, is stopped and
        // replaced by a fresh connection.
        if (mP2pConnection.getState() != PeerConnection.PeerConnectionState.CONNECTED) {
            Logger.w(TAG, "====startInternal, make a new PeerConnection, state="
                    + mP2pConnection.getState());
            if (mP2pConnection.getState() != PeerConnection.PeerConnectionState.NEW) {
                mP2pConnection.stop();
            }
            mP2pConnection.setObserver(mPeerConnObserver);
            // ICE servers come from the current ticket, so mWebRTCInfo.mData must already be set.
            mP2pConnection.createPeerConnection(mWebRTCInfo.mData.getIceServer());
            // On failure the command layer is neither rebound nor started, and the play timeout
            // ends the attempt.
            if (mP2pConnection.getConnection() == null) {
                mBufLog.e(TAG, "createPeerConnection failed");
                return;
            }
            // The channel is created on the new connection before the offer, so the offer includes
            // it.
            mDataChannelConnection.setObserver(mDataChannelObserver);
            mDataChannelConnection.createDataChannel(mP2pConnection.getConnection());
        }

        // Rebound on every call, because the command layer may still hold the previous
        // connection's channel.
        mPlayControl.mCommand.setDataChannelConnection(mDataChannelConnection);
        mPlayControl.mCommand.setDataChannelSendObserver(mDataChannelSendObserver);

        mPlayControl.start();
    }

    //设置本地音频接收是否使能(是否接收远程声音)
    @Override
    public void audioEnable(boolean audioenable) {
        // Always stores the flag, but changes audio only while connected with a remote audio
        // track. Enabling switches Android to communication mode and reapplies the stored volume;
        // disabling returns to normal mode.
        mAudioEnable = audioenable;

        if ((mP2pConnection != null) &&
                (mP2pConnection.getRemoteAudioTrack() != null) &&
                (mP2pConnection.getState() == PeerConnection.PeerConnectionState.CONNECTED)) {
            Logger.d(TAG, "====enableAudio, enable=" + mAudioEnable);
            if (audioenable) {
                A4xAudioSet.setVoiceMode(A4xServiceContext.instance().getContext(),
                        AudioManager.MODE_IN_COMMUNICATION);
                mP2pConnection.getRemoteAudioTrack().setEnabled(true);
                setVolume(mVolume);
            } else {
                A4xAudioSet.setVoiceMode(A4xServiceContext.instance().getContext(),
                        AudioManager.MODE_NORMAL);
                mP2pConnection.getRemoteAudioTrack().setEnabled(false);
            }
        }
    }

    //调整输出音频音量
    @Override
    public void setVolume(double vol) {
        // The volume is always stored; it reaches the track only while connected, and
        // audioEnable(true) reapplies it later.
        mVolume = vol;
        if ((mP2pConnection != null) &&
                (mP2pConnection.getRemoteAudioTrack() != null) &&
                (mP2pConnection.getState() == PeerConnection.PeerConnectionState.CONNECTED)) {
            Logger.d(TAG, "====setVolume, volume=" + vol);
            mP2pConnection.getRemoteAudioTrack().setVolume(vol);
        }
    }

    //连接远程
    private void startP2pConnect() {
        // Picks how to get connected. With signalling down, the device is marked offline first, so
        // the branch below always fetches a new ticket.
        if(mSignalState != A4xSignal.SignalConnState.SIGNAL_CONNECTED) {
            mDevOnline = CommonEntry.DeviceOnlineState.DEVICE_OFFLINE;
        }

        // AP mode has no PEER_IN handshake, so the connection is built and the offer sent at once,
        // addressed to the serial number.
        if (mNetworkMode == A4xCommonEntity.NetworkMode.NET_MODE_AP) {
            startInternal();
            dealPeerIn(mSerialNumber);
        } else {
            // Offline: the ticket fetch opens signalling, and the offer follows when the device's
            // PEER_IN arrives.
            if (mDevOnline != CommonEntry.DeviceOnlineState.DEVICE_ONLINE) {
                mBufLog.w(TAG, "startLive, device is offline");
                getWebRTCTicket();
            } else {
                // Online and connected: nothing to do, and the caller's sendStartPlay reuses the
                // connection.
                if (mP2pConnection.getState() == PeerConnection.PeerConnectionState.CONNECTED) {
                    mBufLog.w(TAG, "startLive, device is online and p2p connected");
                } else {
                    mBufLog.w(TAG, "startLive, device is online and p2p disconnected, p2pState=" +
                            mP2pConnection.getState());

                    // Online but not connected: the ticket is refreshed in the background while an
                    // offer goes straight to the last known peer id.
                    getWebRTCTicket();
                    startInternal();
                    dealPeerIn(mRecipientClientId);
                }
            }
        }
    }

    //////////////////////////////////////////////////////////////////////
    //                          Live
    ////////////////////////////////////////////////////////////////////////
    @Override
    public void startLive(String resolution) {
        // Starts live viewing. It refuses while in state 2 by re-reporting that state with
        // ERR_IN_PROGRESS. Otherwise it resets the per-attempt fields, cancels any pending delayed
        // close, moves to state 1, connects, sends the start command and arms the 40 s timeout.
        mBufLog.d(TAG, "startLive enter---webrtc,signal state=" + mSignalState + ", player state="
                + mPlayState + ", resolution=" + resolution);
        if (mPlayState == 2) {
            Logger.w(TAG, "======startLive, player have open or playing");
            updateState(mPlayState, A4xCommonEntity.ErrorMessage.ERR_IN_PROGRESS);
            return;
        }

        //注意码流的硬件解码能力变化
        checkVideoDecodeType();
        // Cleared first so the callbacks of this attempt are not cut off by the previous stop.
        mWillStop = false;
        mPlayerType = CommonEntry.PlayerType.PLAYER_LIVE;
        mVideoResolution = resolution;
        mClickId = "live-" + System.currentTimeMillis();
        mIsClicked = true;
        mLiveInterrupt = false;

        // Report sessions restart only in WIFI mode; in AP mode the running session carries on.
        if (mNetworkMode != A4xCommonEntity.NetworkMode.NET_MODE_AP) {
            mReport.terminate();
            mReport.start();
        }

        // Cancelling the pending close keeps the connection left open by the last stop, so a quick
        // restart skips the handshake.
        if (mDelayCloseP2pFuture != null) {
            mDelayCloseP2pFuture.cancel(true);
        }

        if (mPlayControl != null) {
            // Clears the command layer's state from the previous play before the new start command
            // is queued.
            mPlayControl.stop();
        }

        mReport.report("liveStart", "start live play",
                getNewReportInfo("startLive", ""));

        // State 1 makes a later stop count as an interruption and makes stopInternal look at the
        // P2P state.
        updateState(1, A4xCommonEntity.ErrorMessage.ERR_IN_PROGRESS);

        //p2p连接
        startP2pConnect();
        //发送开始播放的数据
        sendStartPlay();
        // Cancel-then-arm gives this attempt a full 40 s even if an older timer was pending.
        endPlayTimeout();
        //播放器超时统计
        beginPlayTimeout();

        mBufLog.d(TAG, "startLive leave");
    }

    @Override
    public void stopLive(int afterCloseSecs) {
        // Ends live viewing. If the player is already in state 0, 3, 5 or 6 it only reports 3 with
        // ERR_IN_PROGRESS. Otherwise it tells the device to stop, marks interrupted loads, sets
        // mWillStop, and lets stopInternal decide between a delayed and an immediate close.
        mBufLog.d(TAG, "stopLive enter, serialnumber=" + mSerialNumber);
        if ((mPlayState == 0) ||
                (mPlayState == 3)
                || (mPlayState == 5)
                || (mPlayState == 6)) {
            Logger.w(TAG, "======stopLive, player has being closed, state=" + mPlayState);
            if (mOnPlayerStateListener != null) {
                if ((mOnPlayerStateListener.get() != null)) {
                    mOnPlayerStateListener.get().onState(mSerialNumber, 3,
                            A4xCommonEntity.ErrorMessage.ERR_IN_PROGRESS);
                }
            }
            return;
        }
        if (mPlayControl != null) {
            mPlayControl.stopLive();
        }
        //加载中被停止视为中断
        if (mPlayState == 1) {
            // A stop while still loading is recorded as an interrupt, and the buffered debug log
            // is closed for collection.
            mLiveInterrupt = true;
            mReport.report("liveInterrupt", "liveInterrupt", getNewReportInfo("", ""));
            reportSignalDebugLog();
        } else {
            mLiveInterrupt = false;
        }
        endPlayTimeout();
        // Set before stopInternal so callbacks fired during teardown see the stop and do not
        // reconnect.
        mWillStop = true;
        mReport.report("liveStop", "stop live play",
                getNewReportInfo("stopLive", ""));
        mReport.terminate();
        flushDecoder();
        // The passed delay is clamped by stopInternal to 0..20 s; any value outside that range
        // becomes 20.
        stopInternal(afterCloseSecs);

        // Reported after stopInternal, even when stopInternal has already called stop() and
        // reached state 6.
        if (mOnPlayerStateListener != null) {
            if ((mOnPlayerStateListener.get() != null)) {
                mOnPlayerStateListener.get().onState(mSerialNumber, 3,
                        A4xCommonEntity.ErrorMessage.ERR_OK);
            }
        }
        mBufLog.w(TAG, "stopLive, leave");
    }

    public void flushDecoder() {
        Logger.e(TAG, "======flushDecoder");
        // Called on every stop, so the next stream does not show frames left over from the
        // previous one.
        mP2pConnection.flushDecoder();
    }

    @Override
    public void setKeepalive() {
        // There is no call that clears it again.
        mKeepalive = true;
    }

    //////////////////////////////////////////////////////////////////////
    //                          Video Display
    ////////////////////////////////////////////////////////////////////////
    @Override
    public void setRenderView(A4xVideoViewRender view) {
        // Moves the video sink from the old view to the new one and installs the first-frame
        // callback. The new view must not be null, because get() is dereferenced right after the
        // reference is built.
        mBufLog.d(TAG, "setRenderView, view=" + view);

        if (mP2pConnection != null && mViewRender != null && mViewRender.get() != null) {
            mP2pConnection.removeVideoSink(mViewRender.get());
        }
        mViewRender = new WeakReference<EglSurfaceViewRenderer>(view);
        // Every view gets the same callback object, so first-frame handling does not depend on
        // which view renders.
        mViewRender.get().mFirstFrameRecvEvent = mFirstFrameEvent;
        if (mP2pConnection != null && mViewRender.get() != null) {
            Logger.d(TAG, "===setRenderView, addVideoSink");
            mP2pConnection.addVideoSink(mViewRender.get());
        }
    }

    private void onError(int error) {

    }

    @Override
    public int getPlayerState() {
        return mPlayState;
    }

    @Override
    public void setPlayerStateListener(IA4xOnPlayerStateListener listener) {
        // Only a weak reference is kept, so the caller must hold the listener itself or callbacks
        // stop silently.
        Logger.d(TAG, "=====setPlayerStateListener, listener=" + listener);
        mOnPlayerStateListener = new WeakReference<IA4xOnPlayerStateListener>(listener);
    }

    @Override
    public void setDevDataPushListener(A4xCommonEntity.IDeviceDataPushListener listener) {
        mDevDataPushListener = new WeakReference<A4xCommonEntity.IDeviceDataPushListener>(listener);
    }

    //播放分辨率切换
    @Override
    public void setResolution(String resolution, A4xCommonEntity.IPlayerCallback callback) {
        // Sends the new resolution to the device when it differs from the stored one, and always
        // stores it for the next startLive.
        Logger.d(TAG, "=====setResolution, resolution=" + resolution);

        if (mVideoResolution != resolution) {
            mPlayControl.setLiveResolution(resolution, callback);
        }
        mVideoResolution = resolution;
    }

    //设置编码器接口
    @Override
    public void setEncodeVideoListener(A4xEncodeAVListener listener) {
        // At most one encode listener is active. A new one is refused while another is set, and
        // null stops and detaches the current one. The listener must be an EncodeAVCallback, or
        // the cast on the last line throws.
        if ((listener != null) && (mEncodeVideoCallback != null)) {
            Logger.e(TAG, "=====there exist an av callback");
            return;
        }

        // The listener receives the remote video track, which may be null before the stream
        // arrives.
        if (listener != null) {
            listener.start(mP2pConnection.getRemoteVideoTrack());
        } else {
            if (mEncodeVideoCallback != null) {
                mEncodeVideoCallback.stop();
            }

            if (mP2pConnection.getRemoteVideoTrack() != null) {
                mP2pConnection.getRemoteVideoTrack().removeSink(mEncodeVideoCallback);
            }
        }

        mEncodeVideoCallback = (EncodeAVCallback) listener;
    }

    @Override
    public void setDecodeVideoListener(A4xDecodeVideoListener listener) {
        // Without a remote video track nothing changes, and the previous decode listener stays
        // stored.
        if (mP2pConnection.getRemoteVideoTrack() == null) {
            return;
        }

        if (listener != null) {
            mP2pConnection.getRemoteVideoTrack().addSink(listener);
        } else {
            mP2pConnection.getRemoteVideoTrack().removeSink(mDecodeVideoCallback);
        }
        // The listener must be a DecodeVideoCallback, or this cast throws ClassCastException.
        mDecodeVideoCallback = (DecodeVideoCallback) listener;
    }

    @Override
    public void setLocalAudioListener(A4xCommonEntity.ILocalAudioListener listener) {
        mLocalAudioListener = new WeakReference<A4xCommonEntity.ILocalAudioListener>(listener);
        // Registered with the shared factory under this serial number, so captured local audio
        // reaches the right player.
        PeerConnectionFactoryProxy.instance().addLocalAudioListener(mSerialNumber, listener);
    }

    @Override
    public void setLogReportListener(IA4xLogReportListener listener) {
        if (mReport != null) {
            mReport.setReportListener(listener);
        }
    }

    //设置白灯
    @Override
    public void setWhiteLight(Boolean lightOn, A4xCommonEntity.IPlayerCallback callback) {
        // mPlayControl is used without a null check here and in triggerAlarm, unlike the PTZ and
        // preset calls.
        mPlayControl.SetWhiteLight(lightOn, callback);
    }

    //触发声音警报
    @Override
    public void triggerAlarm(A4xCommonEntity.IPlayerCallback callback) {
        Logger.d(TAG, "======triggerAlarm");
        mPlayControl.triggerAlarm(callback);
    }

    @Override
    public void PTZControl(float roll, float pitch, A4xCommonEntity.IPlayerCallback callback) {
        if (mPlayControl != null) {
            mPlayControl.PTZControl(roll, pitch, callback);
        }
    }

    @Override
    public void addPreset(String name, String filepath, A4xCommonEntity.IPlayerCallback callback) {
        if (mPlayControl != null) {
            mPlayControl.addPresetCoordinate(name, filepath, callback);
        }
    }

    @Override
    public void deletePreset(String name, int index, A4xCommonEntity.IPlayerCallback callback) {

    }

    @Override
    public void getPreset(String direction, A4xCommonEntity.IPlayerCallback callback) {

    }

    @Override
    public void setPreset(String name) {
        if (mPlayControl != null) {
            mPlayControl.movePreSetCoordinate(name);
        }
    }

    //说话
    @Override
    public void speakEnable(boolean enable) {
        // Turns talk-back on or off. Enabling re-registers the stored local audio listener under
        // this serial number, and disabling removes it before local speech is toggled on the
        // connection.
        if (mP2pConnection == null) {
            return;
        }

        if (enable) {
            PeerConnectionFactoryProxy.instance().addLocalAudioListener(mSerialNumber, mLocalAudioListener.get());
        } else {
            PeerConnectionFactoryProxy.instance().removeLocalAudioListener(mSerialNumber);
        }

        mP2pConnection.enableLocalSpeech(enable);
    }

    //获取有录像的日期
    @Override
    public void dayHasRecord(long timstamp, long endTime, A4xCommonEntity.IHaveRecordDayCallback callback) {
        // Queries which days have SD-card recordings, connecting first if needed. It sets the
        // PRECONNECT type so no video starts, arms the 40 s timeout that a list reply cancels, and
        // connects only from states 0, 4, 5 or 6.
        Logger.d(TAG, "======dayHasRecord, begintm=" + timstamp + ", playerState=" + mPlayState);
        mSDVideoLock.lock();
        try {
            // Clears a pending stop, so callbacks of the new connection are not cut off.
            mWillStop = false;
            mRecordStartTime = 0;
            mPlayerType = CommonEntry.PlayerType.PLAYER_PRECONNECT;

            if (mDelayCloseP2pFuture != null) {
                mDelayCloseP2pFuture.cancel(true);
            }

            beginPlayTimeout();
            // From states 1, 2 or 3 an existing or pending connection is reused, and only the
            // query is sent.
            if ((mPlayState == 0)
                    || (mPlayState == 4)
                    || (mPlayState == 5)
                    || (mPlayState == 6)) {
                updateState(1, A4xCommonEntity.ErrorMessage.ERR_IN_PROGRESS);
                startP2pConnect();
            }
            if (mPlayControl != null) {
                mPlayControl.getHasRecordDays(timstamp, endTime, callback);
            }
        } finally {
            mSDVideoLock.unlock();
        }
    }

    @Override
    public void getRecordFileList(long start, long end, A4xCommonEntity.IVideoRecordCallback callback) {
        Logger.d(TAG, "=====getRecorFileList, starttm=" + start + ", playerState=" + mPlayState);
        // Same preconnect pattern as dayHasRecord; the two share mSDVideoLock so their resets of
        // the type and start time cannot interleave.
        mSDVideoLock.lock();
        try {
            mRecordStartTime = 0;
            mWillStop = false;
            mPlayerType = CommonEntry.PlayerType.PLAYER_PRECONNECT;

            if (mDelayCloseP2pFuture != null) {
                mDelayCloseP2pFuture.cancel(true);
            }

            beginPlayTimeout();
            if ((mPlayState == 0) ||
                    (mPlayState == 4) ||
                    (mPlayState == 5) ||
                    (mPlayState == 6)) {
                updateState(1, A4xCommonEntity.ErrorMessage.ERR_IN_PROGRESS);
                startP2pConnect();
            }
            if (mPlayControl != null) {
                mPlayControl.getRecordFileList(start, end, callback);
            }
        } finally {
            mSDVideoLock.unlock();
        }
    }

    //播放录像
    @Override
    public void startPlayback(long recordStartTime) {
        // Plays an SD-card recording from recordStartTime. It follows the same steps as startLive,
        // with PLAYBACK as the type. A start time of 0 or less sends no start command.
        mBufLog.d(TAG, "startPlayback enter,signal state=" + mSignalState + ", player state="
                + mPlayState + ", starttm=" + recordStartTime);
        if (mPlayState == 2) {
            mBufLog.w(TAG, "startPlayback, player is playing this moment, must stop first");
            updateState(mPlayState, A4xCommonEntity.ErrorMessage.ERR_IN_PROGRESS);
            return;
        }

        //注意码流的硬件解码能力变化
        checkVideoDecodeType();

        mWillStop = false;
        // Read by sendStartPlay both now and when "dataChannelConnected" arrives.
        mRecordStartTime = recordStartTime;
        mPlayerType = CommonEntry.PlayerType.PLAYER_PLAYBACK;
        mClickId = "playback-" + System.currentTimeMillis();
        mIsClicked = true;
        mLiveInterrupt = false;

        if (mNetworkMode != A4xCommonEntity.NetworkMode.NET_MODE_AP) {
            mReport.terminate();
            mReport.start();
        }

        // Cancelling the pending close lets playback reuse a connection kept open by an earlier
        // stop or preconnect.
        if (mDelayCloseP2pFuture != null) {
            mDelayCloseP2pFuture.cancel(true);
        }

        if (mPlayControl != null) {
            mPlayControl.stop();
        }

        mReport.report("sdLivePlayStart", "sd playback start",
                getNewReportInfo("startPlaySdVideo", ""));

        updateState(1, A4xCommonEntity.ErrorMessage.ERR_IN_PROGRESS);

        //p2p连接
        startP2pConnect();
        //发送开始播放的数据
        sendStartPlay();
        endPlayTimeout();
        //播放器超时统计
        beginPlayTimeout();

        mBufLog.d(TAG, "startPlayback leave");
    }

    //回放停止
    @Override
    public void stopPlayback(int afterCloseSecs) {
        // Mirror of stopLive for SD playback, using the playback stop command and the SD report
        // events.
        mBufLog.d(TAG, "stopPlayback enter, delay=" + afterCloseSecs);
        if ((mPlayState == 0) ||
                (mPlayState == 3) ||
                (mPlayState == 5) ||
                (mPlayState == 6)) {
            mBufLog.w(TAG, "stopPlayback, player has being closed");
            if (mOnPlayerStateListener != null) {
                if ((mOnPlayerStateListener.get() != null)) {
                    mOnPlayerStateListener.get().onState(mSerialNumber, 3,
                            A4xCommonEntity.ErrorMessage.ERR_IN_PROGRESS);
                }
            }
            return;
        }

        if (mPlayControl != null) {
            mPlayControl.stopPlayback();
        }
        //加载中被停止视为中断
        if (mPlayState == 1) {
            mLiveInterrupt = true;
            mReport.report("sdLivePlayInterrupt", "sdLivePlayInterrupt",
                    getNewReportInfo("", ""));
            reportSignalDebugLog();
        } else {
            mLiveInterrupt = false;
        }

        // Here mWillStop is set before endPlayTimeout, whereas stopLive cancels the timeout first;
        // both set it before stopInternal.
        mWillStop = true;
        endPlayTimeout();
        mReport.terminate();
        flushDecoder();
        stopInternal(afterCloseSecs);
        if (mOnPlayerStateListener != null) {
            if ((mOnPlayerStateListener.get() != null)) {
                mOnPlayerStateListener.get().onState(mSerialNumber, 3,
                        A4xCommonEntity.ErrorMessage.ERR_OK);
            }
        }

        mBufLog.w(TAG, "stopPlayback, leave");
    }

    //开启任意时间段录像功能
    @Override
    public int startRecord(String filepath, A4xCommonEntity.IPlayerCallback callback) {
        // Records the remote video to filepath only while in state 2, and returns -1 otherwise.
        // The recorder object is reused across calls and rebound to the current track each time.
        // The callback gets onError with the code, or onComplete on 0.
        Logger.d(TAG, "=====startRecord, path=" + filepath);
        int ret = 0;
        if ((mPlayState != 2) ||
                (mP2pConnection == null)) {
            Logger.w(TAG, "====startRecord, player state have not ready, state=" + mPlayState);
            ret = -1;
        } else {
            if (mFileRecorder == null) {
                mFileRecorder = new MediaFileRecord();
            }
            mFileRecorder.mWeakVideoTrack =
                    new WeakReference<VideoTrack>(mP2pConnection.getRemoteVideoTrack());
            // The return value of the recorder's start is passed on to the caller and the
            // callback.
            ret = mFileRecorder.start(filepath);
        }
        if (callback != null) {
            if (ret != 0) {
                Logger.e(TAG, "=====startRecord failed");
                callback.onError(ret, "");
            } else {
                callback.onComplete("");
            }
        }
        return ret;
    }

    @Override
    public void stopRecord(A4xCommonEntity.IPlayerCallback callback) {
        Logger.d(TAG, "=====stopRecord");
        // The callback always completes, whether or not a recording was running.
        if (mFileRecorder != null) {
            mFileRecorder.stop();
        }
        if (callback != null) {
            callback.onComplete("");
        }
    }

    //视频快照功能实现
    @Override
    public int screenshot(A4xCommonEntity.IScreenshotComplete complete) {
        // Captures the next rendered frame as a Bitmap. It returns -1 without a callback or
        // without a live view. When not in state 2 it also passes null to the callback. It returns
        // 0 once a frame listener is installed, before any frame arrives.
        Logger.d(TAG, "screenshot");
        if (complete == null) {
            Logger.e(TAG, "screenshot-----complete is null");
            return -1;
        }

        if ((mViewRender == null) ||
                (mViewRender.get() == null)) {
            return -1;
        }

        if (mPlayState != 2) {
            if (complete != null) {
                complete.complete(null);
            }
            return -1;
        }


        // Capture the next rendered frame, then remove the listener.
        mViewRender.get().addFrameListener(new EglRenderer.FrameListener() {
            @Override
            public void onFrame(Bitmap bitmap) {
                // Runs on the renderer's thread; the callback receives the bitmap there.
                Logger.d(TAG, "screenshot a picture");
                if (complete != null) {
                    complete.complete(bitmap);
                }

                // The listener removes itself from a new thread instead of from inside onFrame.
                EglRenderer.FrameListener self = this;
                new Thread() {
                    @Override
                    public void run() {
                        Logger.d(TAG, "=====removeFrameListener");
                        if ((mViewRender != null) && (mViewRender.get() != null)) {
                            mViewRender.get().removeFrameListener(self);
                        }
                    }
                }.start();
            }

        }, 1.0f);

        return 0;
    }

    private void stopInternal(int afterCloseSecs) {
        // Example: 5 stays 5, while 30 and -1 both become 20. The value becomes mDelayCloseTime,
        // which scheduleForClosePlayer uses.
        mBufLog.d(TAG, "stopInternal, delay=" + afterCloseSecs + ", state=" + mPlayState);
        if ((afterCloseSecs >= 0) && (afterCloseSecs <= 20)) {
            mDelayCloseTime = afterCloseSecs;
        } else {
            mDelayCloseTime = 20;
        }

        // Timers and sampling are cancelled in every outcome, even when the connection is kept
        // open.
        if (mStatisticFuture != null) {
            mStatisticFuture.cancel(true);
        }

        if (mWaitFirstFrameFuture != null) {
            mWaitFirstFrameFuture.cancel(true);
        }

        if (mPeerInWaitFuture != null) {
            mPeerInWaitFuture.cancel(true);
        }

        //取消所有监听器
        audioEnable(false);
        // Audio playback, talk-back and both frame listeners are detached in every outcome, so a
        // kept-open connection delivers nothing to the app.
        speakEnable(false);
        setEncodeVideoListener(null);
        setDecodeVideoListener(null);

        // Playing, or loading with the peer connected or disconnected: the connection is kept
        // open, the state goes to 3, and a close is scheduled so a quick restart can reuse it.
        if (((mPlayState == 2) ||
                ((mPlayState == 1)
                        && (mP2pConnection.getState() == PeerConnection.PeerConnectionState.CONNECTED)) ||
                ((mPlayState == 1)
                        && (mP2pConnection.getState() == PeerConnection.PeerConnectionState.DISCONNECTED)))) {
            Logger.w(TAG, "======stopInternal, is playing normally, will schedule to close");
            updateState(3, A4xCommonEntity.ErrorMessage.ERR_OK);

            // The close is scheduled in WIFI mode, or in AP mode without setKeepalive. In AP mode
            // after setKeepalive, no close is scheduled and the connection stays until stop() or
            // release().
            if (mNetworkMode == A4xCommonEntity.NetworkMode.NET_MODE_WIFI || mKeepalive == false) {
                scheduleForClosePlayer(mDelayCloseTime);
            }
            return;
        }

        // Loading with no usable peer yet (NEW, CONNECTING or CLOSED), a failed state 4, or a
        // FAILED peer in any state: there is nothing worth keeping, so stop() tears down at once.
        if (((mPlayState == 1) &&
                (mP2pConnection.getState() == PeerConnection.PeerConnectionState.CONNECTING)) ||
                (((mPlayState == 1) &&
                        (mP2pConnection.getState() == PeerConnection.PeerConnectionState.NEW))) ||
                (((mPlayState == 1) &&
                        (mP2pConnection.getState() == PeerConnection.PeerConnectionState.CLOSED))) ||
                (mPlayState == 4) ||
                (mP2pConnection.getState() == PeerConnection.PeerConnectionState.FAILED)) {
            mBufLog.w(TAG, "stopInternal, connection is not available, state=" +
                    mPlayState + ", p2pState=" + mP2pConnection.getState());
            stop();
            return;
        }

        // Any other combination, such as state 3 with a pending close, is left as it is.
        mBufLog.w(TAG, "stopInternal, need not stop, state=" + mPlayState + ", p2pState=" +
                mP2pConnection.getState());
    }

    public DataChannelConnection getDataChannel() {
        return mDataChannelConnection;
    }

    /////////////////////////////////////////////////////////////////////
    //                              内部使用函数
    /////////////////////////////////////////////////////////////////////
    //获取播放状态类型
    public CommonEntry.PlayerType playerType() {
        return mPlayerType;
    }

    private synchronized void scheduleForClosePlayer(int afterCloseSecs) {//延迟关闭player
        // Schedules stop() after mDelayCloseTime seconds. The afterCloseSecs argument is only
        // logged, so stopInternal's value decides the delay.
        Logger.d(TAG, "=====scheduleForClosePlayer, delay=" + afterCloseSecs);
        // A close that is still pending is not replaced, so repeated stops cannot push the
        // teardown further out.
        if ((mDelayCloseP2pFuture != null) && (!mDelayCloseP2pFuture.isDone())) {
            Logger.w(TAG, "=====scheduleForClosePlayer, future isDone=false");
            return;
        }
        mDelayCloseP2pFuture = mDelayExecutor.schedule(new Runnable() {
            @Override
            public void run() {//延迟stop
                mBufLog.w(TAG, "scheduleForClosePlayer, time to close, state=" + mPlayState +
                        ", serialnumber=" + mSerialNumber);
                if ((mDelayCloseP2pFuture != null) && (mDelayCloseP2pFuture.isCancelled())) {
                    Logger.e(TAG, "=====scheduleForClosePlayer, mDelayCloseP2pFuture is canceled");
                    return;
                }

                // Closes only if the state is still 3; any start that came in between has
                // cancelled the future or changed the state.
                if (mPlayState == 3) {
                    stop();
                } else {
                    Logger.w(TAG, "=====scheduleForClosePlayer, " +
                            "do not close because state is not pause, state=" + mPlayState);
                }
            }
        }, mDelayCloseTime, TimeUnit.SECONDS);
    }

    private void reconnectP2p() {
        // Retries after the peer connection reaches FAILED. It is skipped when a stop is pending
        // or the state is 3. Otherwise it returns to state 1 as an automatic retry and rebuilds on
        // a new thread, directly if the device is online or through a ticket fetch if not.
        mBufLog.w(TAG, "reconnectP2p");
        if (mPlayerType == CommonEntry.PlayerType.PLAYER_LIVE) {
            mReport.report(null, "live play failed",  getNewReportInfo("", ""));
        } else {
            mReport.report(null, "sd playback failed",  getNewReportInfo("", ""));
        }

        // 已停止播放，不需要进行重新连接播放
        if (interruptPlay()) {
            return;
        }

        if (mPlayState == 3) {
            return;
        }

        updateState(1, A4xCommonEntity.ErrorMessage.ERR_IN_PROGRESS);
        // Reports of the retry are marked as not user-clicked.
        mIsClicked = false;

        // Runs off the WebRTC callback thread, because startInternal stops and replaces the peer
        // connection that raised FAILED.
        new Thread() {
            @Override
            public void run() {
                if (mPlayerType == CommonEntry.PlayerType.PLAYER_LIVE) {
                    mReport.report(null, "start live play",
                            getNewReportInfo("startLive", ""));
                } else if (mPlayerType == CommonEntry.PlayerType.PLAYER_PLAYBACK) {
                    mReport.report(null, "sd playback start",
                            getNewReportInfo("startPlaySdVideo", ""));
                }

                // Does nothing if a play timeout is still pending, so the retry stays within the
                // original 40 s.
                beginPlayTimeout();
                if (mDevOnline == CommonEntry.DeviceOnlineState.DEVICE_ONLINE) {
                    mBufLog.w(TAG, "reconnectP2p, device is online ,send sdpoffer directly");
                    startInternal();
                    dealPeerIn(mRecipientClientId);
                } else {
                    getWebRTCTicket();
                }

                // Resent right away for a connection that is already up; otherwise
                // "dataChannelConnected" triggers it again later.
                sendStartPlay();
            }
        }.start();
    }
    /////////////////////////////////////////////////////////////////////
    //                              API 接口
    /////////////////////////////////////////////////////////////////////
    //停止播放
    private synchronized void stop() {
        // Full teardown, synchronized with startInternal and initSignalConnection. It returns at
        // once in states 0, 5 and 6, so repeated calls are harmless. The signal socket stays open
        // for the next attempt.
        mBufLog.w(TAG, "stop enter, nowtime=" + System.currentTimeMillis() + ", state=" +
                mPlayState + ", sn=" + mSerialNumber);
        if ((mPlayState == 5) ||
                (mPlayState == 0) ||
                (mPlayState == 6)) {
            mBufLog.w(TAG, "stop, player not init or not start");//player没有启动或者已停止
            return;
        }

        // Moves to 6 without notifying the listener; callers that need the listener informed call
        // updateState first.
        updateState(6, A4xCommonEntity.ErrorMessage.ERR_OK);

        if (mPeerInWaitFuture != null) {
            mPeerInWaitFuture.cancel(true);
        }

        if (mWaitFirstFrameFuture != null) {
            mWaitFirstFrameFuture.cancel(true);
        }

        if (mDelayCloseP2pFuture != null) {
            mDelayCloseP2pFuture.cancel(true);
        }

        if (mStatisticFuture != null) {
            mStatisticFuture.cancel(true);
        }
        //关闭P2P
        if (mPlayControl != null) {
            // The closeP2P command is sent before the data channel is stopped further down; after
            // that there would be no channel to carry it.
            mPlayControl.closeP2P();
        }

        // The view is detached before the peer connection stops, so no frame reaches a view after
        // teardown.
        if ((mP2pConnection != null) && (mViewRender != null) && (mViewRender.get() != null)) {
            mP2pConnection.removeVideoSink(mViewRender.get());
        }

        if (mReport != null) {
            mReport.terminate();
        }

        if (mPlayControl != null) {
            mPlayControl.stop();
        }

        // Assumes a remote video track exists whenever a decode listener is stored.
        if (mDecodeVideoCallback != null) {
            mP2pConnection.getRemoteVideoTrack().removeSink(mDecodeVideoCallback);
        }

        if (mEncodeVideoCallback != null) {
            mEncodeVideoCallback.stop();
        }

        // Local audio capture for this serial number stops feeding any listener.
        PeerConnectionFactoryProxy.instance().removeLocalAudioListener(mSerialNumber);

        if (mDataChannelConnection != null) {
            mDataChannelConnection.stop();
        }

        // The peer connection stops last, after the command layer and the data channel that depend
        // on it.
        if (mP2pConnection != null) {
            mP2pConnection.stop();
        }

        // Also cancels a play timeout, including the one whose run called stop().
        endPlayTimeout();
        Logger.d(TAG, "====stop over, nowtime=" + System.currentTimeMillis());
    }
    //播放器生命周期结束
    @Override
    public void release() {
        // Ends the player for good. It stops playback and shuts down the executor, so no timer can
        // fire afterwards. It releases the connection objects, closes the socket after removing
        // its listener so onClose cannot reconnect, releases the view and clears this device's
        // cached ticket.
        mBufLog.w(TAG, "release enter, nowtime=" + System.currentTimeMillis());
        // stop() is always called here, and it returns at once in states 0, 5 and 6 by itself.
        if ((mPlayState != 6) ||
                (mPlayState != 5)) {
            stop();
        }

        if (mDelayExecutor != null) {
            mDelayExecutor.shutdown();
        }
        if (mDataChannelConnection != null) {
            mDataChannelConnection.release();
        }

        if (mP2pConnection != null) {
            mP2pConnection.release();
        }
        if (mSignalConnection != null) {
            // The listener is removed before close, so the close does not reach onClose and its 3
            // s reconnect.
            mSignalConnection.setListener(null);
            mSignalConnection.close();
        }

        if (mViewRender != null && mViewRender.get() != null) {
            mViewRender.get().release();
        }

        if (mReport != null) {
            mReport.terminate();
        }

        // The next player for this serial number must fetch a fresh ticket.
        if (mWebRTCInfo != null) {
            mWebRTCInfo.cleanCacheData(mSerialNumber);
        }

        // Null makes beginPlayTimeout and the other timer methods log and return instead of
        // scheduling.
        mDelayExecutor = null;
        mWaitFirstFrameFuture = null;
        mDelayCloseP2pFuture = null;
        mAVOptions = null;
        mBufLog.w(TAG, "release leave, nowtime=" + System.currentTimeMillis());
    }

    private IA4xLogReportListener.ReportInfo getNewReportInfo(String event, String message) {
        // Builds the common fields of every report from the current state: ids, click flags,
        // transport type and last bitrate. event and message fill cmd and error_msg.
        // mWebRTCInfo.mData must be set, because traceId is read without a check.
        IA4xLogReportListener.ReportInfo info = new IA4xLogReportListener.ReportInfo();
        info.stream_protocol = "webrtc";
        info.serialNumber = mSerialNumber;
        info.liveId = mWebRTCInfo.mData.traceId;
        info.isClicked = mIsClicked;
        info.userId = mSenderClientId;
        if (mP2pConnection != null) {
            info.sessionId = mP2pConnection.getSessionId();
        }
        info.clickId = mClickId;
        info.liveInterrupt = mLiveInterrupt;
        info.p2p_connection_type = mP2pProtocol;
        // Example: a rate of 250000.0 is sent as "250000.0B/s".
        info.download_speeds = String.valueOf(mCurRecvStreamBitrate) + "B/s";
        info.cmd = event;
        info.error_msg = message;
        return info;
    }

    private void audioTest(Boolean bOpenAudioTest, Boolean bContainDetect, double amplitude, double threshold) {
        // Runs on a new thread because the detection reads a PCM file and writes a result file.
        new Thread() {
            @Override
            public void run() {
                if (bOpenAudioTest) {
                    mP2pConnection.setAudioTest(true, bContainDetect);
                } else {
                    mP2pConnection.setAudioTest(false, bContainDetect);
                    // The recording is analysed only on the stop message, and only when that
                    // message carried an amplitude.
                    if (bContainDetect) {
                        String pcmFilePath = Utility.getAppPrivateDir() + "/detect_48k_16bit_ch1.pcm" ;
                        // Analyses the 48 kHz PCM file the test wrote in the app's private
                        // directory; the result is compared with the expected amplitude when
                        // saved.
                        double result = AudioDetect.detect(48000, 1000, pcmFilePath);
                        Logger.d(TAG, "=====audiodetect, result=" + result);
                        saveAudioDetectToFile(amplitude, threshold, result);
                    }
                }
            }
        }.start();
    }

    private void saveAudioDetectToFile(double amplitude, double threshold, double result) {
        long tm = System.currentTimeMillis() / 1000;
        // The name includes the current Unix time in seconds, so files from tests in different
        // seconds do not overwrite each other.
        String filename = Utility.getAppPrivateDir() + "/audio_detect_result_" + tm + ".txt";
        FileWriter writer = null;
        try {
            File detectFile = new File(filename);
            if (!detectFile.exists()) {
                detectFile.createNewFile();
            }

            writer = new FileWriter(detectFile);
            // Example: amplitude 1.0, threshold 0.2 and result 0.85 give |0.85 - 1.0| = 0.15 <=
            // 0.2, so diagnose is 1; a result of 0.7 gives 0.3, so diagnose is 0.
            int diagnose = (Math.abs(result - amplitude) <= threshold) ? 1:0;
            String data = String.format("amplitude=%f\nthreshold=%f\nresult=%f\ndiagnose=%d",
                    amplitude, threshold, result, diagnose);
            writer.write(data);
            Logger.d(TAG, "======saveAudioDetectToFile, data=" + data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            Logger.e(TAG, "file io failed, path=" + filename);
            e.printStackTrace();
        } finally {
            // The writer is flushed and closed in finally, so the file is completed even when the
            // write throws.
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void initAPMode(String apaddr, String userid) {
        // Switches to direct access-point mode: no ticket fetch, the app's user id becomes the
        // sender id, and the websocket opens at once. apaddr must be set, because
        // initSignalConnection connects to it. Offers and candidates stay empty until setAPToken
        // supplies a token.
        Logger.d(TAG, "=====initAPMode, apAddr=" + apaddr);
        mNetworkMode = A4xCommonEntity.NetworkMode.NET_MODE_AP;
        mAPPlayParam = new A4xCommonEntity.APModeParameter();
        mAPPlayParam.apAddr = apaddr;
        mAPPlayParam.userId = userid;
        mSenderClientId = userid;
        initSignalConnection();
    }

    @Override
    public void setAPToken(String token) {
        Logger.d(TAG, "=====setAPToken, mAPPlayParam=" + mAPPlayParam);
        mNetworkMode = A4xCommonEntity.NetworkMode.NET_MODE_AP;
        // A token set before initAPMode is dropped, because there is no parameter object to hold
        // it yet.
        if (mAPPlayParam != null) {
            mAPPlayParam.token = token;
        }
    }

    @Override
    public void setSignalMessageListener(A4xCommonEntity.ISignalMessageListener listener) {
        mAPSignalMsgListener = new WeakReference<A4xCommonEntity.ISignalMessageListener>(listener);
    }

    @Override
    public int sendSignalMessage(byte[] data, int size, Boolean hasTail) {
        // Only logs when the socket is not connected and still tries to send. It returns -2
        // without a socket, and otherwise whatever the socket's send returns.
        if (mSignalState != A4xSignal.SignalConnState.SIGNAL_CONNECTED) {
            Logger.e(TAG, "====sendSignalMessage signal state is not connected, state=" +
                    mSignalState);
        }

        if (mSignalConnection == null) {
            Logger.e(TAG, "====sendSignalMessage signal is null");
            return -2;
        }
        return mSignalConnection.send(data, size, hasTail);
    }

    @Override
    public void closeSignalSocket() {
        // Removes the listener first so the close does not reach onClose and its reconnect logic;
        // the state is then set to CLOSED directly.
        mBufLog.d(TAG, "closeSignalSocket");
        if (mSignalConnection != null) {
            mSignalConnection.setListener(null);
            mSignalConnection.close();
            mSignalState = A4xSignal.SignalConnState.SIGNAL_CLOSED;
        }
    }

    @Override
    public void switchHandsetAndSpeaker(Boolean isHandset) {
        // Communication mode is set first in both branches, before audio is routed to the handset
        // or the speaker.
        A4xAudioSet.setVoiceMode(A4xServiceContext.instance().getContext(),
                AudioManager.MODE_IN_COMMUNICATION);
        if (isHandset) {
            A4xAudioSet.changeToHeadset(A4xServiceContext.instance().getContext());
        } else {
            A4xAudioSet.changeToSpeaker(A4xServiceContext.instance().getContext());
        }
    }

    @Override
    public void setLogLevel(int level, String filename) {
        Logger.d(TAG, "setLogLevel,level=" + level + ", filePath=" + filename);
        // open starts buffered logging at the given level into filename; reportSignalDebugLog
        // closes it later.
        if (mBufLog == null) {
            return;
        }
        mBufLog.open(level, filename);
    }

    public void reportSignalDebugLog() {
        // Closing the buffered log is how it is handed over; it runs when the state becomes 4 or a
        // load is interrupted.
        if(mBufLog == null) {
            return;
        }
        mBufLog.close();
    }

    @Override
    public void setDeviceModel(A4xCommonEntity.DeviceModel deviceModel) {
        // Copies only the resolutions and serial number into the player's own object; deviceModel
        // must not be null.
        if (mDeviceModel == null) {
            mDeviceModel = new A4xCommonEntity.DeviceModel();
        }
        mDeviceModel.supportResolution = deviceModel.supportResolution;
        mDeviceModel.sn = deviceModel.sn;
    }

    private void checkVideoDecodeType() {
        Logger.d(TAG, "checkVideoDecodeType");
        // Chooses hardware or software decoding before each start. Without a model or its
        // resolution list the decoder setting is left unchanged.
        boolean checkResolutionSupport = true;
        if (mDeviceModel == null ||
                mDeviceModel.supportResolution == null ||
                mDeviceModel.supportResolution.length == 0) {
            return;
        }
        // Stops at the first resolution that fails the local check. Example: with ["1280x720",
        // "2560x1440"], if only the first passes, the loop ends with false and hardware decoding
        // is turned off for the next stream.
        for (int i = 0; i < mDeviceModel.supportResolution.length; i++) {
            checkResolutionSupport = Utility.checkResolutionSupport(mDeviceModel.supportResolution[i]);
            if (!checkResolutionSupport) {
                break;
            }
        }
        mBufLog.d(TAG, "checkVideoDecodeType, checkResolutionSupport=" + checkResolutionSupport);
        if (!checkResolutionSupport) {
            mP2pConnection.enableVideoHardwareDecode(false);
        } else {
            mP2pConnection.enableVideoHardwareDecode(true);
        }

    }
}
