/*
 * Static native bindings into the "publish" library. It is loaded once, when the class is first
 * initialised. init returns a handle that every other call takes as ptr.
 */
package com.ai.guard.vicohome.modules.home.voiceTalk;

public class RtmpJni {

    static {
        System.loadLibrary("publish");
    }

    public static native long init(String url,int bitrate);
    public static native int stop(long ptr);
    public static native int sendAacSpec(long ptr, byte[] data,int len);
    public static native int sendAac(long ptr, byte[] data,int len,long time);
    public static native int sendPcm(long ptr, byte[] data,int len,long time);
    public static native int sendAmr(long ptr, byte[] data,int len,long time);
}
