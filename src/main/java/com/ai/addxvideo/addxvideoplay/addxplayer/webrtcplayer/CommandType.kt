/*
 * Each constant pairs a data-channel command with the camelCase action text the device receives,
 * and most come in start/stop or get/set pairs sharing one stem.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer.webrtcplayer

/**
 * The actions of the data-channel commands (DataChannelCommand); type is the "action" text sent.
 */
enum class CommandType(val type: String) {
    STARTLIVE("startLive"),
    STOPLIVE("stopLive"),
    STARTPLAYSDVIDEO("startPlaySdVideo"),
    STOPPLAYSDVIDEO("stopPlaySdVideo"),
    GETSDVIDEOLIST("getSdVideoList"),
    GETSDHASVIDEODAYS("getSdHasVideoDays"),
    SETWHITELIGHT("setWhiteLight"),
    CLOSEP2P("closeP2P"),
    TRIGGERALARM("triggerAlarm"),
    SETLIVERESOLUTION("setLiveResolution"),
    GETSTATUS("getStatus"),
    ROCKERROTATE("rockerRotate"),
    GETCURCOORDINATE("getCurCoordinate"),
    MOVETOCOORDINATE("moveToCoordinate"),
    GETMOTIONTRACKSTATUS("getMotionTrackStatus"),
    SETMOTIONTRACKSTATUS("setMotionTrackStatus"),
    REQUESTCHANGETRANSCEIVEROFFER("requestChangeTransceiverOffer"),
    /**
     * Kotlin allows the trailing comma after the last entry, so another action can be appended
     * below it.
     */
    CHANGETRANSCEIVEROFFER("changeTransceiverOffer"),
}
