/*
 * Captures microphone audio and publishes it to a streaming server over RTMP or RTSP. The usual
 * order is newInstance, then init, then startConnect, then setMicEnable. init creates the RTMP
 * client, the audio gatherer and, unless the output is PCM, an encoder, and wires their callbacks.
 * startConnect connects on a pool thread and reports the result as Handler messages. While
 * isPublish is true, gathered PCM is either sent as-is or encoded and routed by protocol; with the
 * mic off and the link up, a loop sends silent packets every two seconds. disconnect tears
 * everything down asynchronously on the same pool.
 */
package com.ai.guard.vicohome.modules.home.voiceTalk;

import android.media.AudioFormat;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.belvovia.common.utils.AddxThreadPools;
import com.belvovia.common.utils.LogUtils;
import com.ai.addxbase.DirManager;
import com.ai.addxvideo.addxvideoplay.addxplayer.IVideoPlayer;
import com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer.voiceTalk.AudioGatherer;
import com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer.voiceTalk.AudioMimeType;
import com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer.voiceTalk.Config;
import com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer.voiceTalk.MediaEncoder;
import com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer.voiceTalk.RtmpServer;
import com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer.voiceTalk.TransferProtocol;
import com.ai.guard.vicohome.MyApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.easydarwin.push.EasyPusher;
import org.easydarwin.push.InitCallback;

/**
 * Instances come only from newInstance, and init must run before startConnect or setMicEnable
 * because both use objects that init creates.
 */
public class MediaPublisher {

    public static final String TAG = "MediaPublisher";

    public static final int MSG_SERVER_CONNECTED = 1;

    public static final int MSG_SERVER_CONNECTED_FAILED = 2;

    public static final int MSG_SERVER_DISCONNECTED = 3;

    /**
     * Created in init; it carries RTMP traffic and also every PCM send, whatever the configured
     * protocol.
     */
    private RtmpServer mRtmpServer;
    /**
     * Stays null when the output format is PCM, so every use outside setListener's PCM branch
     * either checks for null or runs only for non-PCM formats.
     */
    private MediaEncoder mediaEncoder;
    private AudioGatherer mAudioGatherer;
    /**
     * Created only by connectRtsp, so it stays null on the RTMP path; disconnect checks for that
     * before stopping it.
     */
    private EasyPusher easyPusher;
    private Config mConfig;

    /**
     * Debug dump flags: when one is true, the first encoded frame opens a file under the
     * DirManager root, and each later frame is appended to it.
     */
    private boolean writeRaw = false;
    private FileOutputStream rawFos;
    private boolean writeSend = false;
    private FileOutputStream sendFos;
    /**
     * Gates all sending. It is read from the gatherer callback and from the silent-packet loop on
     * other threads, hence volatile. It is set true on connect success and false in release.
     */
    public volatile boolean isPublish;
    /**
     * A non-null value means the audio device has been initialised; release clears it, so the next
     * setMicEnable(true) initialises the device again.
     */
    private AudioGatherer.Params audioParams;
    /**
     * Keeps the silent-packet loop running; it is cleared when the mic is enabled again and when
     * disconnecting.
     */
    private volatile boolean sendEmptyPacket;

    private int mHandleSession;
    private long connectStartTime;

    /**
     * Set true only on RTMP success or RTSP state 5, and false on failure or disconnect;
     * setMicEnable reads it to decide whether to start silent packets.
     */
    private AtomicBoolean isConnected = new AtomicBoolean(false);//连接是否成功

    private Handler handler;

    /**
     * Held weakly so that this publisher does not keep the player alive; setOnMicFrameListener
     * must run before PCM capture starts, because the PCM callback dereferences this field without
     * a null check.
     */
    private WeakReference<IVideoPlayer> iVideoPlayerWeakReference;

    private MediaPublisher(Config config) {
        mConfig = config;
    }

    public static MediaPublisher newInstance(Config config) {
        return new MediaPublisher(config);
    }

    public boolean isConnected() {
        return isConnected.get();
    }

    public boolean init() {
        mRtmpServer = RtmpServer.newInstance();
        mAudioGatherer = AudioGatherer.newInstance();
        //不是pcm
        if (mConfig.outputAudioFormat != AudioMimeType.PCM) {
            mediaEncoder = MediaEncoder.newInstance(mConfig);
        }
        // The callbacks are wired once here; the encoder callback is only registered when an
        // encoder exists, so it must be created first.
        setListener();
        return true;
    }


    public void startConnect(Handler handler) {
        // Recorded before the early return, so connectRtmp's elapsed-time log measures from the
        // most recent call.
        connectStartTime = SystemClock.elapsedRealtime();
        // The handler is stored even when the call returns early, so a later disconnect still
        // posts MSG_SERVER_DISCONNECTED to it.
        this.handler = handler;
        // A publisher that is already live refuses a second connect; nothing is posted to the
        // handler in that case.
        if (isPublish) {
            LogUtils.e("connect failed  return dur to isPublish=" + isPublish);
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Only RTMP and RTSP start a connection; any other protocol, such as P2P, does
                // nothing and no message is sent.
                switch (mConfig.transferProtocol) {

                    case RTMP:
                        connectRtmp(handler);
                        break;

                    case RTSP:
                        connectRtsp(handler);
                        break;

                    default:
                        break;
                }
            }
        };
        // The connection runs on the shared pool, so startConnect returns at once and the outcome
        // arrives later as a Handler message.
        AddxThreadPools.executor.execute(runnable);

    }

    private void connectRtsp(Handler handler) {
        easyPusher = new EasyPusher();
        // The pusher reports its state codes through this callback. Code 2 (connected) sets
        // isPublish, and only 3 (connection failed) and 5 (pushing) update isConnected and notify
        // the handler. Codes with no case leave msg empty and are only logged.
        InitCallback initCallback = new InitCallback() {
            @Override
            public void onCallback(int code) {
                String msg = "";
                switch (code) {
                    case -1:
                        msg = "connectRtsp无效Key";
                        break;

                    case -7:
                        msg = "connectRtsp授权使用商不匹配";
                        break;

                    case 0:
                        msg = "connectRtsp未开始";
                        break;

                    case 1:
                        msg = "connectRtsp连接中";
                        break;

                    case 2:
                        // Publishing is enabled on connect, but the handler is not told success
                        // until state 5 arrives.
                        isPublish = true;
                        msg = "connectRtsp连接成功";
                        break;

                    case 6:
                        msg = "connectRtsp断开连接";
                        break;

                    case 3:
                        msg = "connectRtsp连接失败";
                        isConnected.getAndSet(false);
                        handler.sendEmptyMessage(MSG_SERVER_CONNECTED_FAILED);
                        break;

                    case 4:
                        msg = "connectRtsp连接异常中断";
                        break;

                    case 5:
                        msg = "connectRtsp推流中";
                        isConnected.getAndSet(true);
                        handler.sendEmptyMessage(MSG_SERVER_CONNECTED);
                        break;

                    case -6:
                        msg = "connectRtsp平台不匹配";
                        break;

                    case -3:
                        msg = "connectRtsp进程名称长度不匹配";
                        break;

                }
                LogUtils.e(TAG, "connectRtsp-----" + msg + this);
            }
        };
        easyPusher.initPush(MyApp.getInstance(), initCallback);
        // CHANNEL_IN_STEREO maps to 2 channels; every other channel configuration is counted as
        // mono.
        int channelCount = mConfig.channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        easyPusher.setMediaInfo(28, 25, 86018, channelCount, mConfig.audioSample, mConfig.audioFormat);
        try {
            URI uri = new URI(mConfig.publishUrl);
            LogUtils.e("audioUri", mConfig.publishUrl);
            // Only host and path are used to start the pusher; the parsed port is logged but not
            // passed on.
            String uri_host = uri.getHost();
            int uri_port = uri.getPort();
            String uri_path = uri.getPath();
            LogUtils.e("uri_host", uri_host);
            LogUtils.e("uri_port", uri_port + "");
            // Strips one leading separator so the pusher gets a relative path, e.g. "/live/abc"
            // becomes "live/abc".
            if (uri_path.startsWith(File.separator)) {
                uri_path = uri_path.replaceFirst(File.separator, "");
            }
            LogUtils.e("uri_path", uri_path);
            // Port 554 is passed every time, whatever port the URL names.
            easyPusher.start(uri_host, String.valueOf(554), uri_path, 1);

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private void updateStatus(String msg) {
        LogUtils.d("updateStatus", msg);
    }


    /**
     * The loop body runs exactly once, since i starts at 0 and then becomes -1. The result is one
     * byte holding n % 255; for example 300 gives 45, and 510 gives 0.
     */
    public byte[] intToByte(int n) {
        byte[] b = new byte[1];
        for (int i = 0; i >= 0; i--) {
            b[i] = (byte) (n % 255);
            n = n / 255;
        }
        return b;
    }

    private void connectRtmp(Handler handler) {
        // A negative return from connect means failure, with mConfig.timeOut bounding the attempt.
        if (mRtmpServer.connect(mConfig.publishUrl, mConfig.timeOut) < 0) {
            Log.d(TAG, "connectRtmp连接失败");
            // With a null handler, isConnected is left as it was and no message is posted, but on
            // success isPublish is still set below.
            if (null != handler) {
                isConnected.getAndSet(false);
                handler.sendEmptyMessage(MSG_SERVER_CONNECTED_FAILED);
            }
        } else {
            Log.d(TAG, "connectRtmp连接成功 ");
            LogUtils.d(TAG, "connectServerTime-------" + (SystemClock.elapsedRealtime() - connectStartTime));
            if (null != handler) {
                isConnected.getAndSet(true);
                handler.sendEmptyMessage(MSG_SERVER_CONNECTED);
            }
            isPublish = true;
        }
    }

    /**
     * Teardown runs on the pool thread. The handler is notified and cleared first, so no message
     * can follow MSG_SERVER_DISCONNECTED. Then the encoder and capture stop before the transports
     * close, and release frees them.
     */
    public void disconnect() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (null != handler) {
                    isConnected.getAndSet(false);
                    handler.sendEmptyMessage(MSG_SERVER_DISCONNECTED);
                    handler = null;
                }
                if (null != mediaEncoder) {
                    mediaEncoder.stop();
                }
                // Clearing this, together with release clearing isPublish, ends the silent-packet
                // loop within its next two-second wait.
                sendEmptyPacket = false;
                mAudioGatherer.stop();
                if (null != easyPusher) {
                    easyPusher.stop();
                }
                if (null != mRtmpServer) {
                    mRtmpServer.disconnect();
                }
                release();
            }
        };
        AddxThreadPools.executor.execute(runnable);

    }

    private void release() {
        // Clearing audioParams and isPublish lets the same instance be connected again, with the
        // audio device re-initialised on the next setMicEnable(true).
        handler = null;
        isPublish = false;
        audioParams = null;
        Log.i(TAG, "onRelease: ");
        if (null != mAudioGatherer) {
            mAudioGatherer.release();
        }
        if (null != mediaEncoder) {
            mediaEncoder.release();
        }
    }


    private void setListener() {
        mAudioGatherer.setCallback(new AudioGatherer.Callback() {
            @Override
            public void onGathererData(byte[] data) {
                // Frames captured before the connection succeeds, or after release, are dropped.
                if (isPublish) {
                    if (mConfig.outputAudioFormat == AudioMimeType.PCM) {
                        // The PCM path always goes through the RTMP client with wall-clock
                        // milliseconds, even when the configured protocol is RTSP.
                        mRtmpServer.sendPcm(data, data.length, System.currentTimeMillis());
                        IVideoPlayer iVideoPlayer = iVideoPlayerWeakReference.get();
                        if (null != iVideoPlayer) {
                            // The player receives a copy of each raw mic frame only on the PCM
                            // path; encoded formats never reach it.
                            iVideoPlayer.onMicFrame(data);
                        }
                        LogUtils.d(TAG, "onGathererData----- " + data.length);
                    } else {
                        // For encoded formats the data is queued in the encoder, and results come
                        // back asynchronously through onOutputFrame below.
                        mediaEncoder.putAudioData(data);
                    }
                }

            }
        });

        if (null != mediaEncoder) {
            /**
             * 推流回调的数据
             */
            mediaEncoder.setCallback(new MediaEncoder.Callback() {
                @Override
                public void onOutputFrame(byte[] data, long timestamp) {
                    // The dump files are opened lazily on the first frame after a flag is set; if
                    // opening fails the stream stays null and writes are skipped.
                    if (writeSend && null == sendFos) {
                        initSendFos();
                    }

                    if (writeRaw && null == rawFos) {
                        initRawFos();
                    }
                    writeRawData(data);
                    LogUtils.d(TAG, "outputFrame--------" + data.length);
                    // RTSP is the else case: each encoded frame gets an ADTS header and is pushed
                    // with the timestamp divided by 1000, e.g. 2,000,000 becomes 2000. P2P frames
                    // are only logged.
                    if (mConfig.transferProtocol == TransferProtocol.RTMP) {
                        LogUtils.d(TAG, "outputFrame-----sendByRtmp---" + data.length);
                        sendByRtmp(data, timestamp);
                    } else if (mConfig.transferProtocol == TransferProtocol.P2P) {
                        LogUtils.e(TAG, "mConfig.transferProtocol == TransferProtocol.P2P");
                    } else {
                        byte[] chunk = mediaEncoder.addADTStoPacket(data, data.length);
                        easyPusher.push(chunk, 0, chunk.length, timestamp / 1000, 0);
                        // The send dump records the ADTS-wrapped chunk, while the raw dump above
                        // records the encoder output before wrapping.
                        writePushData(chunk);
                    }

                }
            });
        }
    }

    private void writeRawData(byte[] data) {
        if (writeRaw) {
            if (null != rawFos) {
                try {
                    rawFos.write(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initRawFos() {
        // If the format matches no case, extendStr stays null and Java string concatenation yields
        // a name ending in "null".
        String extendStr = null;
        switch (mConfig.outputAudioFormat) {
            case AAC:
                extendStr = ".aac";
                break;

            case AMR:
                extendStr = ".amr";
                break;

            case PCM:
                extendStr = ".pcm";
                break;
            default:
                break;
        }
        String recordRawPath = DirManager.getInstance().getRootPath() + "push_data_raw" + extendStr;
        File file = new File(recordRawPath);
        // Deleting first means each session's dump starts from an empty file rather than mixing
        // with an older capture.
        if (file.exists()) {
            file.delete();
        }
        try {
            // If the stream cannot be opened, rawFos stays null, and writeRawData then skips
            // writing silently.
            rawFos = new FileOutputStream(recordRawPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void writePushData(byte[] data) {
        if (writeSend) {
            if (null != sendFos) {
                try {
                    sendFos.write(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void initSendFos() {
        String extendStr = null;
        switch (mConfig.outputAudioFormat) {
            case AAC:
                extendStr = ".aac";
                break;

            case AMR:
                extendStr = ".amr";
                break;

            case PCM:
                extendStr = ".pcm";
                break;
            default:
                break;
        }
        // Same naming and reset rules as initRawFos, but under the name "push_data".
        String recordSendPath = DirManager.getInstance().getRootPath() + "push_data" + extendStr;
        File file = new File(recordSendPath);
        if (file.exists()) {
            file.delete();
        }
        try {
            sendFos = new FileOutputStream(recordSendPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private byte[] addP2pFrameHeader(byte[] data, long timestamp) {
        // Layout is a 4-byte length, then an 8-byte timestamp, both big-endian (ByteBuffer's
        // default), then the payload. For example, a 100-byte frame becomes 112 bytes whose first
        // four are 0,0,0,100. The absolute puts do not move the position, hence the explicit seek
        // before the relative put.
        ByteBuffer byteBuffer = ByteBuffer.allocate(data.length + 12);
        byteBuffer.putInt(0, data.length);
        byteBuffer.putLong(4, timestamp);
        // 数据写在 12 字节的帧头之后
        byteBuffer.position(12);
        byteBuffer.put(data);
        return byteBuffer.array();
    }

    private void sendByRtmp(byte[] data, long timestamp) {
        // Only AAC and AMR go out here; PCM is sent from the gatherer callback instead, so it
        // falls to default.
        switch (mConfig.outputAudioFormat) {
            case AAC:
                // A 2-byte encoder output is sent as the AAC spec; every other length is sent as
                // an audio frame with its timestamp divided by 1000.
                if (data.length == 2) {
                    mRtmpServer.sendAacSpec(data, 2);
                } else {

                    mRtmpServer.sendAac(data, data.length, timestamp / 1000);
                }
                break;

            case AMR:
                mRtmpServer.sendAmr(data, data.length, timestamp / 1000);
                break;

            default:
                break;
        }
    }

    private float calculateVolume(byte[] audioData) {
        // 计算音频数据的平均振幅
        double sum = 0;
        // Expects an even byte count, since each step reads i and i+1; an odd length throws
        // ArrayIndexOutOfBoundsException on the last pair.
        for (int i = 0; i < audioData.length; i += 2) {
            // 将每两个字节（采用小端字节序）合并为一个 16 位的整数
            int amplitude = ((audioData[i] & 0xFF) | ((audioData[i + 1] & 0xFF) << 8));

            // 负值折算为幅度后累加到总和中
            if (amplitude >= 0x8000) {
                // For example, bytes 0xFF,0xFF give 0xFFFF, which becomes 0, and bytes 0x00,0x80
                // give 0x8000, which becomes 0x7FFF.
                amplitude = 0xFFFF - amplitude;
            }
            sum += Math.abs(amplitude);
        }

        // 计算音量平均值
        double average = sum / audioData.length;

        // 计算振幅的对数值，以便缩小范围
        double volume = 10 * Math.log10(1 + average / 2);

        // Worked case: an average of 198 gives 10·log10(1+99) = 20. The average divides by the
        // byte count, so each sample contributes at half weight.
        return (float) volume;
    }


    /**
     * 开关推流端的麦克风
     *
     * @param enable 是否打开麦克风
     */
    public void setMicEnable(boolean enable) {
        // Turning the mic off keeps the connection open; only capture and encoding stop, and
        // silence may be sent in their place.
        LogUtils.e("setMicEnable", "" + enable);
        if (!enable) {
            // Stopping is skipped if the device was never initialised, since then neither capture
            // nor the encoder has started.
            if (null != audioParams) {
                if (mConfig.outputAudioFormat != AudioMimeType.PCM) {
                    mediaEncoder.stop();
                }
                mAudioGatherer.stop();
            }

            if (mConfig.transferProtocol != TransferProtocol.P2P) {
                //连接成功时才发空包
                if (isConnected.get()) {
                    // Each off call with a live link starts a new loop on the pool; the loops
                    // share the sendEmptyPacket flag.
                    startSendEmptyDataTask();
                }
            }

        } else {
            // Cleared before capture restarts, so any silent-packet loop exits on its next check
            // instead of interleaving silence with real audio.
            sendEmptyPacket = false;
            if (null == audioParams) {
                // The device is initialised lazily on the first enable after init or release; a
                // null result leaves capture and encoder stopped.
                audioParams = mAudioGatherer.initAudioDevice(mConfig.audioSample, mConfig.audioFormat, mConfig.channelConfig);

            }

            if (null != audioParams) {
                mAudioGatherer.start();
                //不是pcm，用的别的编解码器
                if (mConfig.outputAudioFormat != AudioMimeType.PCM) {
                    mediaEncoder.start();
                }
            }

        }
    }

    /**
     * 启动发空数据线程
     */
    private void startSendEmptyDataTask() {
        // The flag is raised before the task is queued, so a setMicEnable(true) racing with this
        // still ends the loop.
        sendEmptyPacket = true;
        AddxThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Re-checked every two seconds, so a stop can take up to one sleep interval to
                // take effect.
                while (isPublish && sendEmptyPacket) {
                    sendEmptyData();
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 发空packet包
     * 关闭麦克风后需要发给设备端空的packet包
     */
    private void sendEmptyData() {
        // Sixteen zero bytes are sent with timestamp 0; the transport chosen follows the same
        // format and protocol split as real audio.
        byte[] data = new byte[16];
        if (mConfig.outputAudioFormat == AudioMimeType.PCM) {
            data = new byte[16];
            // PCM silence goes through the RTMP client whatever the protocol, matching the PCM
            // path in the gatherer callback.
            mRtmpServer.sendPcm(data, 16, 0);

        } else if (mConfig.outputAudioFormat == AudioMimeType.AAC) {
            data = new byte[16];
            if (mConfig.transferProtocol == TransferProtocol.RTSP) {
                // On RTSP the silence gets an ADTS header like real frames; for AAC over P2P
                // nothing is sent.
                byte[] chunk = mediaEncoder.addADTStoPacket(data, 16);
                easyPusher.push(chunk, 0, chunk.length, 0, 0);

            } else if (mConfig.transferProtocol == TransferProtocol.RTMP) {
                mRtmpServer.sendAac(data, 16, 0);
            }

        } else if (mConfig.outputAudioFormat == AudioMimeType.AMR) {
            data = new byte[16];
            mRtmpServer.sendAmr(data, 16, 0);

        }
        LogUtils.d("sendEmptyData", data);

    }

    public void setOnMicFrameListener(IVideoPlayer iVideoPlayer) {
        // Replaces any earlier listener; only the newest player receives mic frames.
        iVideoPlayerWeakReference = new WeakReference<>(iVideoPlayer);
    }

    /**
     * Maps a status code to the name of the matching constant below; any code outside 0 to -22
     * returns the fallback text.
     */
    String getErrorMessage(int errorCode) {
        String errorSummary = "";
        switch (errorCode) {
            case ERROR_PPCS_NOT_INITIALIZED:
                errorSummary = "ERROR_PPCS_NOT_INITIALIZED";
                break;

            case ERROR_PPCS_ALREADY_INITIALIZED:
                errorSummary = "ERROR_PPCS_ALREADY_INITIALIZED";
                break;

            case ERROR_PPCS_TIME_OUT:
                errorSummary = "ERROR_PPCS_TIME_OUT";
                break;

            case ERROR_PPCS_INVALID_ID:
                errorSummary = "ERROR_PPCS_INVALID_ID";
                break;

            case ERROR_PPCS_INVALID_PARAMETER:
                errorSummary = "ERROR_PPCS_INVALID_PARAMETER";
                break;

            case ERROR_PPCS_DEVICE_NOT_ONLINE:
                errorSummary = "ERROR_PPCS_DEVICE_NOT_ONLINE";
                break;

            case ERROR_PPCS_FAIL_TO_RESOLVE_NAME:
                errorSummary = "ERROR_PPCS_FAIL_TO_RESOLVE_NAME";
                break;

            case ERROR_PPCS_INVALID_PREFIX:
                errorSummary = "ERROR_PPCS_INVALID_PREFIX";
                break;

            case ERROR_PPCS_ID_OUT_OF_DATE:
                errorSummary = "ERROR_PPCS_ID_OUT_OF_DATE";
                break;

            case ERROR_PPCS_NO_RELAY_SERVER_AVAILABLE:
                errorSummary = "ERROR_PPCS_NO_RELAY_SERVER_AVAILABLE";
                break;

            case ERROR_PPCS_INVALID_SESSION_HANDLE:
                errorSummary = "ERROR_PPCS_INVALID_SESSION_HANDLE";
                break;

            case ERROR_PPCS_SESSION_CLOSED_REMOTE:
                errorSummary = "ERROR_PPCS_SESSION_CLOSED_REMOTE";
                break;

            case ERROR_PPCS_SESSION_CLOSED_TIMEOUT:
                errorSummary = "ERROR_PPCS_SESSION_CLOSED_TIMEOUT";
                break;

            case ERROR_PPCS_SESSION_CLOSED_CALLED:
                errorSummary = "ERROR_PPCS_SESSION_CLOSED_CALLED";
                break;

            case ERROR_PPCS_REMOTE_SITE_BUFFER_FULL:
                errorSummary = "ERROR_PPCS_REMOTE_SITE_BUFFER_FULL";
                break;

            case ERROR_PPCS_USER_LISTEN_BREAK:
                errorSummary = "ERROR_PPCS_USER_LISTEN_BREAK";
                break;

            case ERROR_PPCS_MAX_SESSION:
                errorSummary = "ERROR_PPCS_MAX_SESSION";
                break;

            case ERROR_PPCS_UDP_PORT_BIND_FAILED:
                errorSummary = "ERROR_PPCS_UDP_PORT_BIND_FAILED";
                break;

            case ERROR_PPCS_USER_CONNECT_BREAK:
                errorSummary = "ERROR_PPCS_USER_CONNECT_BREAK";
                break;

            case ERROR_PPCS_SESSION_CLOSED_INSUFFICIENT_MEMORY:
                errorSummary = "ERROR_PPCS_SESSION_CLOSED_INSUFFICIENT_MEMORY";
                break;

            case ERROR_PPCS_INVALID_APILICENSE:
                errorSummary = "ERROR_PPCS_INVALID_APILICENSE";
                break;

            case ERROR_PPCS_FAIL_TO_CREATE_THREAD:
                errorSummary = "ERROR_PPCS_FAIL_TO_CREATE_THREAD";
                break;

            case ERROR_PPCS_SUCCESSFUL:
                errorSummary = "ERROR_PPCS_SUCCESSFUL";
                break;

            default:
                errorSummary = "Unknow, something is wrong!";
                break;

        }
        return errorSummary;
    }

    /**
     * Zero means success, and the failure codes run contiguously from -1 to -22, each matched by
     * one case in getErrorMessage.
     */
    private static final int ERROR_PPCS_SUCCESSFUL = 0;
    //后面都是负数
    private static final int ERROR_PPCS_NOT_INITIALIZED = -1;
    private static final int ERROR_PPCS_ALREADY_INITIALIZED = -2;
    private static final int ERROR_PPCS_TIME_OUT = -3;
    private static final int ERROR_PPCS_INVALID_ID = -4;
    private static final int ERROR_PPCS_INVALID_PARAMETER = -5;
    private static final int ERROR_PPCS_DEVICE_NOT_ONLINE = -6;
    private static final int ERROR_PPCS_FAIL_TO_RESOLVE_NAME = -7;
    private static final int ERROR_PPCS_INVALID_PREFIX = -8;
    private static final int ERROR_PPCS_ID_OUT_OF_DATE = -9;
    private static final int ERROR_PPCS_NO_RELAY_SERVER_AVAILABLE = -10;
    private static final int ERROR_PPCS_INVALID_SESSION_HANDLE = -11;
    private static final int ERROR_PPCS_SESSION_CLOSED_REMOTE = -12;
    private static final int ERROR_PPCS_SESSION_CLOSED_TIMEOUT = -13;
    private static final int ERROR_PPCS_SESSION_CLOSED_CALLED = -14;
    private static final int ERROR_PPCS_REMOTE_SITE_BUFFER_FULL = -15;
    private static final int ERROR_PPCS_USER_LISTEN_BREAK = -16;
    private static final int ERROR_PPCS_MAX_SESSION = -17;
    private static final int ERROR_PPCS_UDP_PORT_BIND_FAILED = -18;
    private static final int ERROR_PPCS_USER_CONNECT_BREAK = -19;
    private static final int ERROR_PPCS_SESSION_CLOSED_INSUFFICIENT_MEMORY = -20;
    private static final int ERROR_PPCS_INVALID_APILICENSE = -21;
    private static final int ERROR_PPCS_FAIL_TO_CREATE_THREAD = -22;
}
