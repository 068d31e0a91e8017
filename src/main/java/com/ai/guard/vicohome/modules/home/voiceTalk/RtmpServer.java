/*
 * Wraps one native stream handle from RtmpJni. connect must run before any send, and stop resets
 * the handle to 0 afterwards.
 */
package com.ai.guard.vicohome.modules.home.voiceTalk;

public class RtmpServer {

    /**
     * Native handle, 0 when not connected or after stop.
     */
    private long cPtr;

    public static RtmpServer newInstance(){
        return new RtmpServer();
    }

    private RtmpServer(){
    }

    public int connect(String url, int bitrate){
        cPtr= RtmpJni.init(url,bitrate);
        // Returns 0 on success, or -1 when init returned a null handle.
        return cPtr!=0?0:-1;
    }

    public int sendAacSpec(byte[]bytes,int len){
        return RtmpJni.sendAacSpec(cPtr,bytes,len);
    }

    public int sendPcm(byte[]bytes,int len,long time){
        return RtmpJni.sendPcm(cPtr,bytes,len,time);
    }

    public int sendAmr(byte[]bytes,int len,long time){
        return RtmpJni.sendAmr(cPtr,bytes,len,time);
    }

    public int sendAac(byte[]bytes,int len,long time){
        return RtmpJni.sendAac(cPtr,bytes,len,time);
    }

    /**
     * Calls the same native method as sendAmr.
     */
    public int sendAmrData(byte[]bytes,int len,long time){
        return RtmpJni.sendAmr(cPtr,bytes,len,time);
    }

    public int stop(){
        try {
            return RtmpJni.stop(cPtr);
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }finally {
            // The handle is cleared even if stop throws, so later sends pass 0.
            cPtr=0;
        }
    }
}
