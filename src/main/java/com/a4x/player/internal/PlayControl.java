/*
 * Builds the JSON fields of the player's device commands and passes each one, with its action name
 * and the current connection id, to mCommand for sending over the data channel. Commands that
 * expect an answer get a DataChannelCommand.ResponseHandler that turns the answer's returnValue
 * and data into calls on the caller's callback. Device messages are passed to mCommand through
 * onCommandResponse. Commands sent before the first start() use the id made when the object was
 * created.
 */
package com.a4x.player.internal;

import com.a4x.player.A4xCommonEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The player's device commands, sent through mCommand over the data channel. The JSON of each
 * command matches the app's message model (addxvideo...webrtcplayer.DataChannelCommand):
 *
 *   startLive {size}                      stopLive
 *   startPlaySdVideo {parameters:{startTime}}   stopPlaySdVideo
 *   getSdHasVideoDays / getSdVideoList {parameters:{startTime, stopTime}} (seconds)
 *   setWhiteLight {parameters:{value: 1|0}}    triggerAlarm
 *   setLiveResolution {parameters:{value}}     rockerRotate {parameters:{pitch, yaw}}
 *   getCurCoordinate                           moveToCoordinate {parameters:{coordinate}}
 *   changeTransceiverOffer {parameters:{offer}}  closeP2P
 *   an answer to the device's own request: {requestID (the device's), action, returnValue}
 *
 * Answers: "returnValue" 0 is success; the callbacks get "data" (getCurCoordinate:
 * {"coordinate"}, getSdHasVideoDays: {"days":[seconds]}, getSdVideoList:
 * {"videoSlices":[{"startTime","stopTime"}]} in seconds).
 */
public class PlayControl {
    private static final String TAG = "PlayControl";

    /**
     * Shared by every command below and by onCommandResponse.
     */
    public final DataChannelCommand mCommand = new DataChannelCommand();
    /** Names the control session in every command; renewed by start(). */
    private volatile String mConnectionId = UUID.randomUUID().toString();

    /** Starts a control session on a (new) connection. */
    public void start() {
        // Commands already pending keep the id they were sent with; only commands sent from now on
        // carry the new one.
        mConnectionId = UUID.randomUUID().toString();
        Logger.d(TAG, "start, connectionID=" + mConnectionId);
    }

    /** Gives up the commands still waiting for an answer. */
    public void stop() {
        mCommand.cleanCmd();
    }

    public void startLive(String resolution) {
        JSONObject fields = new JSONObject();
        // size goes at the top level of the command, not under parameters as in most other
        // commands.
        put(fields, "size", resolution);
        mCommand.send("startLive", mConnectionId, fields, null);
    }

    public void stopLive() {
        mCommand.send("stopLive", mConnectionId, null, null);
    }

    public void startPlayback(long startTime) {
        mCommand.send("startPlaySdVideo", mConnectionId, parameters("startTime", startTime), null);
    }

    public void stopPlayback() {
        mCommand.send("stopPlaySdVideo", mConnectionId, null, null);
    }

    public void closeP2P() {
        mCommand.send("closeP2P", mConnectionId, null, null);
    }

    public void setLiveResolution(String resolution, A4xCommonEntity.IPlayerCallback callback) {
        mCommand.send("setLiveResolution", mConnectionId, parameters("value", resolution), playerHandler(callback));
    }

    public void SetWhiteLight(Boolean lightOn, A4xCommonEntity.IPlayerCallback callback) {
        // Only Boolean.TRUE turns the light on; false and null both send 0.
        int value = Boolean.TRUE.equals(lightOn) ? 1 : 0;
        mCommand.send("setWhiteLight", mConnectionId, parameters("value", value), playerHandler(callback));
    }

    public void triggerAlarm(A4xCommonEntity.IPlayerCallback callback) {
        mCommand.send("triggerAlarm", mConnectionId, null, playerHandler(callback));
    }

    /** roll turns the head sideways (yaw), pitch up and down. */
    public void PTZControl(float roll, float pitch, A4xCommonEntity.IPlayerCallback callback) {
        JSONObject params = new JSONObject();
        // Cast to double so the values are boxed as Double; a NaN or infinite value makes
        // JSONObject reject the key, put logs this, and the command is sent without that key.
        put(params, "pitch", (double) pitch);
        put(params, "yaw", (double) roll);
        JSONObject fields = new JSONObject();
        put(fields, "parameters", params);
        mCommand.send("rockerRotate", mConnectionId, fields, playerHandler(callback));
    }

    /**
     * Asks the device where its head points, to keep it as preset name; the callback gets the
     * answer's data ({"coordinate": ...}) as text. The preset's name and file stay with the caller.
     */
    public void addPresetCoordinate(String name, String filepath, A4xCommonEntity.IPlayerCallback callback) {
        Logger.d(TAG, "addPresetCoordinate, name=" + name + ", file=" + filepath);
        // Only the coordinate request goes to the device; name and filepath appear in nothing but
        // this log line.
        mCommand.send("getCurCoordinate", mConnectionId, null, playerHandler(callback));
    }

    public void movePreSetCoordinate(String coordinate) {
        // No handler is passed, so no answer reaches the caller.
        mCommand.send("moveToCoordinate", mConnectionId, parameters("coordinate", coordinate), null);
    }

    public void getHasRecordDays(long startTime, long endTime, final A4xCommonEntity.IHaveRecordDayCallback callback) {
        // The command is sent even with a null callback; the answer is then ignored.
        mCommand.send("getSdHasVideoDays", mConnectionId, period(startTime, endTime),
                new DataChannelCommand.ResponseHandler() {
                    @Override
                    public void onResponse(DataChannelCommand.DataChannelReceive response) {
                        if (callback == null) {
                            return;
                        }
                        if (response.returnVal != 0) {
                            callback.onError(response.returnVal, response.data);
                            return;
                        }
                        List<Long> days = new ArrayList<>();
                        try {
                            JSONArray array = new JSONObject(response.data).optJSONArray("days");
                            for (int i = 0; array != null && i < array.length(); i++) {
                                // The device gives whole seconds and the callback gets
                                // milliseconds, so 86400 becomes 86400000; a missing days array
                                // completes with an empty list.
                                days.add(array.getLong(i) * 1000);
                            }
                        } catch (JSONException e) {
                            // Reached when data is not a JSON object or an entry is not a number;
                            // any days parsed so far are dropped.
                            callback.onError(A4xCommonEntity.ErrorMessage.ERR_FAILED.index, "bad days: " + response.data);
                            return;
                        }
                        callback.onComplete(days);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }
                });
    }

    public void getRecordFileList(long startTime, long endTime, final A4xCommonEntity.IVideoRecordCallback callback) {
        mCommand.send("getSdVideoList", mConnectionId, period(startTime, endTime),
                new DataChannelCommand.ResponseHandler() {
                    @Override
                    public void onResponse(DataChannelCommand.DataChannelReceive response) {
                        if (callback == null) {
                            return;
                        }
                        if (response.returnVal != 0) {
                            callback.onError(response.returnVal, response.data);
                            return;
                        }
                        A4xCommonEntity.RecordFileSlice files = new A4xCommonEntity.RecordFileSlice();
                        try {
                            JSONArray array = new JSONObject(response.data).optJSONArray("videoSlices");
                            for (int i = 0; array != null && i < array.length(); i++) {
                                JSONObject item = array.getJSONObject(i);
                                A4xCommonEntity.RecordSlice slice = new A4xCommonEntity.RecordSlice();
                                // Missing times read as 0; seconds become milliseconds as for
                                // days, so 3600 gives 3600000.
                                slice.startTime = item.optLong("startTime") * 1000;
                                slice.stopTime = item.optLong("stopTime") * 1000;
                                files.dayRecordSlice.add(slice);
                            }
                        } catch (JSONException e) {
                            // Also reached when a list entry is not an object.
                            callback.onError(A4xCommonEntity.ErrorMessage.ERR_FAILED.index, "bad list: " + response.data);
                            return;
                        }
                        callback.onComplete(files);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }
                });
    }

    /** Answers the device's own request requestID. */
    public void datachannelAnswer(String requestID, String action, String returnValue) {
        JSONObject fields = new JSONObject();
        put(fields, "returnValue", returnValue);
        // This form of send takes the device's requestID; returnValue goes at the top level as
        // text, and no handler is passed.
        mCommand.send(action, requestID, mConnectionId, fields, null);
    }

    /** Sends a new offer (base64 of {"type":"offer","sdp"}) for renegotiation. */
    public void changeTransceiverOffer(String offer, A4xCommonEntity.IPlayerCallback callback) {
        mCommand.send("changeTransceiverOffer", mConnectionId, parameters("offer", offer), playerHandler(callback));
    }

    /** Hands a device message to the command it answers, if any. */
    public void onCommandResponse(DataChannelCommand.DataChannelReceive decode) {
        mCommand.onResponse(decode);
    }

    private static DataChannelCommand.ResponseHandler playerHandler(final A4xCommonEntity.IPlayerCallback callback) {
        // Without a callback no handler is made, and null goes to send.
        if (callback == null) {
            return null;
        }
        return new DataChannelCommand.ResponseHandler() {
            @Override
            public void onResponse(DataChannelCommand.DataChannelReceive response) {
                // returnValue 0 passes the raw data text to onComplete; any other value becomes
                // the error code, with data as the message.
                if (response.returnVal == 0) {
                    callback.onComplete(response.data);
                } else {
                    callback.onError(response.returnVal, response.data);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        };
    }

    /**
     * Both times are in seconds, nested under parameters:
     * {"parameters":{"startTime":s,"stopTime":e}}.
     */
    private static JSONObject period(long startTime, long endTime) {
        JSONObject params = new JSONObject();
        put(params, "startTime", startTime);
        put(params, "stopTime", endTime);
        JSONObject fields = new JSONObject();
        put(fields, "parameters", params);
        return fields;
    }

    /**
     * Wraps one value, so parameters("value", 1) gives {"parameters":{"value":1}}.
     */
    private static JSONObject parameters(String key, Object value) {
        JSONObject params = new JSONObject();
        put(params, key, value);
        JSONObject fields = new JSONObject();
        put(fields, "parameters", params);
        return fields;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            // JSONObject.put rejects a null key or a non-finite number; the failure is logged, the
            // key is left out, and the command is still built.
            json.put(key, value);
        } catch (JSONException e) {
            Logger.e(TAG, "cannot put " + key + ": " + e);
        }
    }
}
