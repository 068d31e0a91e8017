package com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer.voiceTalk;

import android.media.AudioFormat;

/**
 * Settings of a talk-audio publisher: capture (sample rate, channels, sample format), the format
 * sent, the protocol, where to publish and the connect timeout (ms).
 */
public class Config {
    public AudioMimeType outputAudioFormat = AudioMimeType.AAC;
    public TransferProtocol transferProtocol = TransferProtocol.RTMP;
    public int audioSample = 16000;
    public int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    public int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public int audioBitrate = 32000;
    public String publishUrl;
    public int timeOut = 10000;
}
