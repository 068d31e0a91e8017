/*
 * Gathers the facts of one live-view attempt into a flat mutable record for reporting: device and
 * live session ids, a connection log, the connecting device's name, version and model, the user,
 * country, app version, network, error text, stream protocol and peer-to-peer connection type.
 * Every field but live_result is a string that stays null until its setter runs.
 */
package com.ai.addx.model.request;

/**
 * Report of one live-view attempt: device, app, network and the result (live_result 1 ok, 0 failed).
 */
public class ReporLiveCommonEntry extends BaseEntry {

    private String serialNumber;
    private String liveId;
    /**
     * Kept as one string, so a multi-step connection log has to be joined into text before
     * setConnectLog.
     */
    private String connectLog;
    /**
     * Field names mix snake_case and camelCase; each accessor mirrors its field's name, so
     * renaming a field here also means renaming its getter and setter.
     */
    private String connect_device;
    private String connect_device_version;
    private String connect_device_model;
    /**
     * user_id is a String here, while LibraryFeedbackEntry and PersonDetectEntry hold userId as an
     * int, so a numeric id must be converted to text before setUser_id.
     */
    private String user_id;
    private String country;
    private String version_name;
    /**
     * A string, not an int, so a numeric version code must be turned into text before it is set.
     */
    private String version_code;
    private String network;
    private String device_name;
    private String error_msg;
    private String stream_protocol;
    private String p2p_connection_type;
    /**
     * Primitive int, so a report built without setLive_result holds 0, which the class comment
     * reads as a failure; set it to 1 explicitly for a successful attempt.
     */
    private int live_result;

    public ReporLiveCommonEntry() {
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getConnectLog() {
        return connectLog;
    }

    public void setConnectLog(String connectLog) {
        this.connectLog = connectLog;
    }

    public String getConnect_device() {
        return connect_device;
    }

    public void setConnect_device(String connect_device) {
        this.connect_device = connect_device;
    }

    public String getConnect_device_version() {
        return connect_device_version;
    }

    public void setConnect_device_version(String connect_device_version) {
        this.connect_device_version = connect_device_version;
    }

    public String getConnect_device_model() {
        return connect_device_model;
    }

    public void setConnect_device_model(String connect_device_model) {
        this.connect_device_model = connect_device_model;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getStream_protocol() {
        return stream_protocol;
    }

    public void setStream_protocol(String stream_protocol) {
        this.stream_protocol = stream_protocol;
    }

    public String getP2p_connection_type() {
        return p2p_connection_type;
    }

    public void setP2p_connection_type(String p2p_connection_type) {
        this.p2p_connection_type = p2p_connection_type;
    }

    public int getLive_result() {
        return live_result;
    }

    public void setLive_result(int live_result) {
        this.live_result = live_result;
    }
}
