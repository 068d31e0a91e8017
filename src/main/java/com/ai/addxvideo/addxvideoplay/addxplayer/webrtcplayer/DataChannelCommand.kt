/*
 * Defines a closed set of command messages, each combining a request ID, a connection ID, a
 * timestamp and an action string taken from a CommandType entry. The sealed base receives action
 * from each subclass, so callers building a command never pass it. Subclasses only add a payload,
 * usually a parameters object, and sometimes a top-level field. changeTransceiverOffer alone
 * overrides toString to build its JSON text by hand.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer.webrtcplayer

import com.ai.addx.model.JsonBean
import org.json.JSONObject

/**
 * Each subclass passes its own CommandType type string up as action, so the action is fixed per
 * subclass. Because the class is sealed, a when over DataChannelCommand must cover every subclass
 * declared here.
 */
sealed class DataChannelCommand(
    val requestID:String,
    val connectionID:String,
    val timeStamp:Long,
    val action:String,
):JsonBean {

    /**
     * Here size is a top-level field, not nested under parameters as it is in StartPlay or
     * SetWhiteLight.
     */
    class  StartLive(
        requestID: String,
        connectionID: String,
        timeStamp: Long,
        val size:String
    ):DataChannelCommand(requestID, connectionID, timeStamp, CommandType.STARTLIVE.type)
    /**
     * Carries only the shared fields, so the action alone tells the receiver what to do.
     */
    class  StopLive(
        requestID: String,
        connectionID: String,
        timeStamp: Long
    ):DataChannelCommand(requestID, connectionID, timeStamp, CommandType.STOPLIVE.type)


    /**
     * parameters holds the playback start time, while StopPlay below carries no parameters.
     */
    class  StartPlay(
        requestID: String,
        connectionID: String,
        timeStamp: Long,
        val parameters: StartPlayParam
    ):DataChannelCommand(requestID, connectionID, timeStamp, CommandType.STARTPLAYSDVIDEO.type)

    class  StopPlay(
        requestID: String,
        connectionID: String,
        timeStamp: Long,
    ):DataChannelCommand(requestID, connectionID, timeStamp, CommandType.STOPPLAYSDVIDEO.type)


    /**
     * GetVideoList and GetSdHasVideoDays take the same GetVideoListParam time range and differ
     * only in action.
     */
    class  GetVideoList(
        requestID: String,
        connectionID: String,
        timeStamp: Long,
        val parameters: GetVideoListParam,
    ):DataChannelCommand(requestID, connectionID, timeStamp, CommandType.GETSDVIDEOLIST.type)

    class  GetSdHasVideoDays(
        requestID: String,
        connectionID: String,
        timeStamp: Long,
        val parameters: GetVideoListParam,
    ):DataChannelCommand(requestID, connectionID, timeStamp, CommandType.GETSDHASVIDEODAYS.type)

    class  SetWhiteLight(
        requestID: String,
        connectionID: String,
        timeStamp: Long,
        val parameters:SetWhiteLightParam
    ):DataChannelCommand(requestID, connectionID, timeStamp, CommandType.SETWHITELIGHT.type)

    class  closeP2P(
        requestID: String,
        connectionID: String,
        timeStamp: Long,
    ):DataChannelCommand(requestID, connectionID, timeStamp, CommandType.CLOSEP2P.type)


    class  TriggerAlarm(
        requestID: String,
        connectionID: String,
        timeStamp: Long,
    ):DataChannelCommand(requestID, connectionID, timeStamp, CommandType.TRIGGERALARM.type)


    class  SetLiveResolution(
        requestID: String,
        connectionID: String,
        timeStamp: Long,
        val parameters: LiveResolutionParam
    ):DataChannelCommand(requestID, connectionID, timeStamp, CommandType.SETLIVERESOLUTION.type)

    class  GetStatus(
        requestID: String,
        connectionID: String,
        timeStamp: Long,
    ):DataChannelCommand(requestID, connectionID, timeStamp, CommandType.GETSTATUS.type)

    /**
     * parameters carries the pitch and yaw floats from RockerMoveParams.
     */
    class  RockerRotate(
        requestID: String,
        connectionID: String,
        timeStamp: Long,
        val parameters: RockerMoveParams
    ):DataChannelCommand(requestID, connectionID, timeStamp, CommandType.ROCKERROTATE.type)

    /**
     * Sends the GETCURCOORDINATE action despite the class name, and has no payload.
     */
    class  RockerSavePoint(
        requestID: String,
        connectionID: String,
        timeStamp: Long,
    ):DataChannelCommand(requestID, connectionID, timeStamp, CommandType.GETCURCOORDINATE.type)

    class  MoveToCoordinate(
        requestID: String,
        connectionID: String,
        timeStamp: Long,
        val parameters: MoveToCoordinateParams
    ):DataChannelCommand(requestID, connectionID, timeStamp, CommandType.MOVETOCOORDINATE.type)

    class  getMotionTrackStatus(
        requestID: String,
        connectionID: String,
        timeStamp: Long,
    ):DataChannelCommand(requestID, connectionID, timeStamp, CommandType.GETMOTIONTRACKSTATUS.type)

    /**
     * Pairs with getMotionTrackStatus above: the get carries no payload, while the set sends an
     * integer status.
     */
    class  setMotionTrackStatus(
        requestID: String,
        connectionID: String,
        timeStamp: Long,
        val parameters: SetMotionTrackParams
    ):DataChannelCommand(requestID, connectionID, timeStamp, CommandType.SETMOTIONTRACKSTATUS.type)

    /**
     * returnValue is sent as a top-level field, whereas changeTransceiverOffer below nests its
     * offer under parameters.
     */
    class  requestChangeTransceiverOffer(
        requestID: String,
        connectionID: String,
        timeStamp: Long,
        val returnValue:String
    ):DataChannelCommand(requestID, connectionID, timeStamp, CommandType.REQUESTCHANGETRANSCEIVEROFFER.type)

    class  changeTransceiverOffer(
        requestID: String,
        connectionID: String,
        timeStamp: Long,
        val parameters: ChangeTransceiverOfferParams
    ):DataChannelCommand(requestID, connectionID, timeStamp, CommandType.CHANGETRANSCEIVEROFFER.type){
        // Hand-built JSON form of this command
        override fun toString(): String {
            // Only the offer goes through JSONObject.quote, which adds the surrounding quotes and
            // escapes the text, so an offer containing line breaks stays a single JSON string.
            // requestID and connectionID are wrapped in quotes as they are, and timeStamp is
            // written bare as a number: 1700 gives "timeStamp":1700. action is written from
            // CHANGETRANSCEIVEROFFER directly, which is the same value as the inherited action.
            return "{\n" +
                    "    \"requestID\": \"$requestID\",\n" +
                    "    \"connectionID\": \"$connectionID\",\n" +
                    "    \"timeStamp\":$timeStamp,\n" +
                    "    \"action\": \"${CommandType.CHANGETRANSCEIVEROFFER.type}\",\n" +
                    "    \"parameters\": {\n" +
                    "    \"offer\": ${JSONObject.quote(parameters.offer)}\n" +
                    "    }\n" +
                    "}"
        }
    }

}
