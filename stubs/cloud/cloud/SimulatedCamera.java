package cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The cloud stand-in's simulated camera: the far side of a live-video session. The signalling
 * WebSocket (Live) hands it the app's SDP offer, and it answers with one section per offer section (it sends
 * audio and video and receives audio) and a passive tcp candidate on its own loopback port. On that port it
 * speaks the webrtc stand-in's framing (stubs/webrtc/org/webrtc/PeerConnection.java): 1 byte type, 4-byte length,
 * payload; 1 channel open (label), 2 channel message (2-byte label length, label, 1 byte binary flag, data),
 * 3 video frame (width, height, timestamp ns, picture bytes), 4 close (empty: the connection, else a label).
 * Once the app's command channel "a4x-command" opens, the camera sends {"action":"dataChannelConnected"} and
 * then answers each JSON command {requestID, connectionID, action, ...} with the same requestID and action plus
 * returnValue (0 done, -1 refused) and data where there is a result. startLive {size} and startPlaySdVideo
 * stream frames of the current resolution until stopLive / stopPlaySdVideo / closeP2P or the connection ends.
 * State the commands change is kept here for tests: white light, alarms sounded, head position
 * ("pan,tilt" in degrees), resolution, and the recordings on its SD card (seeded by addSdRecording).
 */
public final class SimulatedCamera {
    static final String COMMAND_CHANNEL = "a4x-command";
    private static final int FRAME_OPEN = 1;
    private static final int FRAME_MESSAGE = 2;
    private static final int FRAME_VIDEO = 3;
    private static final int FRAME_CLOSE = 4;
    private static final long FRAME_INTERVAL_MS = 66;
    /** Stands for one encoded picture; the app counts the bytes, it decodes nothing. */
    private static final int PICTURE_BYTES = 1200;
    private static final int MAX_PAN = 180;
    private static final int MAX_TILT = 90;

    public final String serialNumber;
    private final ServerSocket server;
    private final String iceUfrag = UUID.randomUUID().toString().substring(0, 4);
    private final String icePwd = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    private final List<Peer> peers = new CopyOnWriteArrayList<>();
    private final List<String> commands = new CopyOnWriteArrayList<>();
    private final List<long[]> sdRecordings = new CopyOnWriteArrayList<>();
    private boolean whiteLight;
    private int alarms;
    private double pan;
    private double tilt;
    private String resolution = "1280x720";

    SimulatedCamera(String serialNumber) throws IOException {
        this.serialNumber = serialNumber;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptPeers, "camera-" + serialNumber);
        accept.setDaemon(true);
        accept.start();
    }

    public synchronized boolean isWhiteLightOn() {
        return whiteLight;
    }

    /** How many times the siren was sounded. */
    public synchronized int alarmCount() {
        return alarms;
    }

    /** Where the head points: "pan,tilt" in degrees. */
    public synchronized String coordinate() {
        return format(pan) + "," + format(tilt);
    }

    public synchronized String resolution() {
        return resolution;
    }

    /** True while some connection gets video frames. */
    public boolean isStreaming() {
        for (Peer peer : peers) {
            if (peer.streaming) {
                return true;
            }
        }
        return false;
    }

    /** How many app connections are up. */
    public int connections() {
        return peers.size();
    }

    /** The actions of the commands received so far, oldest first. */
    public List<String> commands() {
        return new ArrayList<>(commands);
    }

    /** A recording on the SD card, from startTime to stopTime (seconds since the epoch). */
    public void addSdRecording(long startTime, long stopTime) {
        sdRecordings.add(new long[] {startTime, stopTime});
    }

    /** Drops the connections and stops listening. */
    void close() {
        closeQuietly(server);
        for (Peer peer : peers) {
            peer.end();
        }
    }

    /** The passive tcp candidate the app connects to. */
    String candidate() {
        return "candidate:1 1 tcp 2105524479 127.0.0.1 " + server.getLocalPort()
                + " typ host tcptype passive generation 0 ufrag " + iceUfrag;
    }

    /**
     * The answer to an offer: each offer section in order with the camera's direction (audio both ways, video
     * sent only), the first offered H264 (else the first) video format, and the candidate.
     */
    String answer(String offer) {
        // Unlike a standard WebRTC answer, which must carry a DTLS a=fingerprint line and normally
        // repeats the chosen codecs' a=fmtp lines, this answer has no fingerprint, and the only
        // lines it copies from the offer are the a=rtpmap lines of the formats it keeps.
        List<List<String>> sections = new ArrayList<>();
        for (String line : offer.split("\r?\n")) {
            String l = line.trim();
            if (l.startsWith("m=")) {
                sections.add(new ArrayList<>());
            }
            if (!sections.isEmpty() && !l.isEmpty()) {
                sections.get(sections.size() - 1).add(l);
            }
        }
        StringBuilder sdp = new StringBuilder();
        line(sdp, "v=0");
        line(sdp, "o=- " + Math.abs(serialNumber.hashCode()) + " 1 IN IP4 127.0.0.1");
        line(sdp, "s=-");
        line(sdp, "t=0 0");
        StringBuilder bundle = new StringBuilder("a=group:BUNDLE");
        for (List<String> section : sections) {
            bundle.append(' ').append(attribute(section, "a=mid:", "0"));
        }
        line(sdp, bundle.toString());
        for (List<String> section : sections) {
            String[] m = section.get(0).substring(2).split(" ");
            String kind = m[0];
            String mid = attribute(section, "a=mid:", "0");
            List<String> formats = new ArrayList<>();
            if (kind.equals("video")) {
                String chosen = m.length > 3 ? m[3] : "96";
                for (String l : section) {
                    if (l.startsWith("a=rtpmap:") && l.contains(" H264/")) {
                        chosen = l.substring("a=rtpmap:".length(), l.indexOf(' '));
                        break;
                    }
                }
                formats.add(chosen);
            } else {
                for (int i = 3; i < m.length; i++) {
                    formats.add(m[i]);
                }
            }
            line(sdp, "m=" + kind + " 9 " + m[2] + " " + String.join(" ", formats));
            line(sdp, "c=IN IP4 127.0.0.1");
            line(sdp, "a=ice-ufrag:" + iceUfrag);
            line(sdp, "a=ice-pwd:" + icePwd);
            line(sdp, "a=setup:passive");
            line(sdp, "a=mid:" + mid);
            if (kind.equals("application")) {
                line(sdp, "a=sctp-port:5000");
                continue;
            }
            for (String l : section) {
                for (String format : formats) {
                    if (l.startsWith("a=rtpmap:" + format + " ")) {
                        line(sdp, l);
                    }
                }
            }
            line(sdp, "a=" + direction(kind, section));
            line(sdp, "a=rtcp-mux");
        }
        return sdp.toString();
    }

    /** The camera sends audio and video and receives audio only. */
    private static String direction(String kind, List<String> section) {
        String offered = "sendrecv";
        for (String l : section) {
            if (l.equals("a=sendrecv") || l.equals("a=sendonly") || l.equals("a=recvonly") || l.equals("a=inactive")) {
                offered = l.substring(2);
            }
        }
        boolean appReceives = offered.equals("sendrecv") || offered.equals("recvonly");
        boolean appSends = offered.equals("sendrecv") || offered.equals("sendonly");
        boolean cameraReceives = appSends && kind.equals("audio");
        if (appReceives) {
            return cameraReceives ? "sendrecv" : "sendonly";
        }
        return cameraReceives ? "recvonly" : "inactive";
    }

    private static String attribute(List<String> section, String prefix, String otherwise) {
        for (String l : section) {
            if (l.startsWith(prefix)) {
                return l.substring(prefix.length());
            }
        }
        return otherwise;
    }

    private static void line(StringBuilder sdp, String text) {
        sdp.append(text).append("\r\n");
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private void acceptPeers() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                socket.setTcpNoDelay(true);
                Peer peer = new Peer(socket);
                peers.add(peer);
                Thread reader = new Thread(peer::read, "camera-peer-" + serialNumber);
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    // ---- commands ----

    private JSONObject handle(JSONObject command, Peer peer) {
        String action = command.getString("action");
        commands.add(action);
        JSONObject reply = new JSONObject(true);
        reply.put("requestID", command.getString("requestID"));
        reply.put("connectionID", command.getString("connectionID"));
        reply.put("timeStamp", System.currentTimeMillis());
        reply.put("action", action);
        JSONObject parameters = command.getJSONObject("parameters");
        if (parameters == null) {
            parameters = new JSONObject();
        }
        int result = 0;
        Object data = null;
        synchronized (this) {
            switch (action) {
                case "startLive":
                    if (command.getString("size") != null) {
                        resolution = command.getString("size");
                    }
                    peer.streaming = true;
                    break;
                case "stopLive":
                case "stopPlaySdVideo":
                case "closeP2P":
                    peer.streaming = false;
                    break;
                case "setLiveResolution":
                    resolution = parameters.getString("value");
                    break;
                case "setWhiteLight":
                    whiteLight = parameters.getIntValue("value") == 1;
                    break;
                case "triggerAlarm":
                    alarms++;
                    break;
                case "rockerRotate":
                    pan = clamp(pan + parameters.getDoubleValue("yaw"), MAX_PAN);
                    tilt = clamp(tilt + parameters.getDoubleValue("pitch"), MAX_TILT);
                    break;
                case "getCurCoordinate":
                    JSONObject position = new JSONObject();
                    position.put("coordinate", coordinate());
                    data = position;
                    break;
                case "moveToCoordinate":
                    String[] target = String.valueOf(parameters.getString("coordinate")).split(",");
                    try {
                        pan = clamp(Double.parseDouble(target[0]), MAX_PAN);
                        tilt = clamp(Double.parseDouble(target[1]), MAX_TILT);
                    } catch (RuntimeException e) {
                        result = -1;
                    }
                    break;
                case "getSdHasVideoDays":
                    data = sdDays(parameters.getLongValue("startTime"), parameters.getLongValue("stopTime"));
                    break;
                case "getSdVideoList":
                    data = sdSlices(parameters.getLongValue("startTime"), parameters.getLongValue("stopTime"));
                    break;
                case "startPlaySdVideo":
                    if (sdSlices(parameters.getLongValue("startTime"), Long.MAX_VALUE).getJSONArray("videoSlices")
                            .isEmpty()) {
                        result = -1;
                    } else {
                        peer.streaming = true;
                    }
                    break;
                case "changeTransceiverOffer":
                    JSONObject offer = JSON.parseObject(new String(
                            Base64.getMimeDecoder().decode(parameters.getString("offer")), StandardCharsets.UTF_8));
                    data = answer(offer.getString("sdp"));
                    break;
                default:
                    result = -1;
                    break;
            }
        }
        reply.put("returnValue", result);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    private static double clamp(double value, int limit) {
        return Math.max(-limit, Math.min(limit, value));
    }

    /** The days (midnight UTC, seconds) with a recording that overlaps [start, stop]. */
    private JSONObject sdDays(long start, long stop) {
        JSONArray days = new JSONArray();
        for (long[] recording : sdRecordings) {
            if (recording[1] >= start && recording[0] <= stop) {
                long day = recording[0] - Math.floorMod(recording[0], 86400L);
                if (!days.contains(day)) {
                    days.add(day);
                }
            }
        }
        JSONObject result = new JSONObject();
        result.put("days", days);
        return result;
    }

    private JSONObject sdSlices(long start, long stop) {
        JSONArray slices = new JSONArray();
        for (long[] recording : sdRecordings) {
            if (recording[1] >= start && recording[0] <= stop) {
                JSONObject slice = new JSONObject(true);
                slice.put("startTime", recording[0]);
                slice.put("stopTime", recording[1]);
                slices.add(slice);
            }
        }
        JSONObject result = new JSONObject();
        result.put("videoSlices", slices);
        return result;
    }

    private int[] size() {
        String[] parts = resolution().toLowerCase().split("x");
        try {
            return new int[] {Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
        } catch (RuntimeException e) {
            return new int[] {1280, 720};
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
            // already gone
        }
    }

    /** One app connection on the camera's port. */
    private final class Peer {
        private final Socket socket;
        private final DataOutputStream out;
        volatile boolean streaming;
        private volatile boolean ended;

        Peer(Socket socket) throws IOException {
            this.socket = socket;
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        void read() {
            Thread video = new Thread(this::stream, "camera-video-" + serialNumber);
            video.setDaemon(true);
            video.start();
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                while (!ended) {
                    int type = in.read();
                    if (type < 0) {
                        break;
                    }
                    byte[] payload = new byte[in.readInt()];
                    in.readFully(payload);
                    if (type == FRAME_CLOSE && payload.length == 0) {
                        break;
                    }
                    if (type == FRAME_OPEN && new String(payload, StandardCharsets.UTF_8).equals(COMMAND_CHANNEL)) {
                        send("{\"action\":\"dataChannelConnected\"}");
                    } else if (type == FRAME_MESSAGE) {
                        ByteBuffer buffer = ByteBuffer.wrap(payload);
                        byte[] label = new byte[buffer.getShort() & 0xffff];
                        buffer.get(label);
                        boolean binary = buffer.get() != 0;
                        byte[] data = new byte[buffer.remaining()];
                        buffer.get(data);
                        if (!binary && new String(label, StandardCharsets.UTF_8).equals(COMMAND_CHANNEL)) {
                            send(handle(JSON.parseObject(new String(data, StandardCharsets.UTF_8)), this)
                                    .toJSONString());
                        }
                    }
                }
            } catch (IOException | RuntimeException e) {
                // the app went away
            }
            end();
        }

        void end() {
            ended = true;
            streaming = false;
            peers.remove(this);
            closeQuietly(socket);
        }

        private void stream() {
            long start = System.nanoTime();
            while (!ended) {
                if (streaming) {
                    int[] size = size();
                    ByteBuffer frame = ByteBuffer.allocate(16 + PICTURE_BYTES);
                    frame.putInt(size[0]).putInt(size[1]).putLong(System.nanoTime() - start);
                    if (!write(FRAME_VIDEO, frame.array())) {
                        return;
                    }
                }
                try {
                    Thread.sleep(FRAME_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        private void send(String text) {
            byte[] label = COMMAND_CHANNEL.getBytes(StandardCharsets.UTF_8);
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            ByteBuffer payload = ByteBuffer.allocate(2 + label.length + 1 + data.length);
            payload.putShort((short) label.length).put(label).put((byte) 0).put(data);
            write(FRAME_MESSAGE, payload.array());
        }

        private synchronized boolean write(int type, byte[] payload) {
            try {
                out.writeByte(type);
                out.writeInt(payload.length);
                out.write(payload);
                out.flush();
                return true;
            } catch (IOException e) {
                end();
                return false;
            }
        }
    }
}
