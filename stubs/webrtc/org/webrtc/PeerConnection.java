/*
 * Stand-in for org.webrtc.PeerConnection. The real class needs the WebRTC native library, which cannot load on a
 * desktop JVM (tests run under Robolectric). This one negotiates with plain SDP text and carries data channels and
 * video frames over one TCP socket to the remote side (in tests, a simulated camera).
 *
 * Negotiation
 *  - createOffer builds the offer from the transceivers, in the order added (m=audio / m=video; the constraints
 *    OfferToReceiveAudio/OfferToReceiveVideo = "true" first add a receive-only transceiver of a kind that has
 *    none), plus one m=application section once a data channel exists. Mids are 0, 1, 2... in that order. All
 *    sections share one random a=ice-ufrag/a=ice-pwd and carry a=setup:actpass and a=rtcp-mux. Video codecs come
 *    from the DefaultVideoDecoderFactory: H264 (and H265 when enableHardwareDecode).
 *  - setLocalDescription takes an OFFER in state STABLE (-> HAVE_LOCAL_OFFER); setRemoteDescription takes an
 *    ANSWER in state HAVE_LOCAL_OFFER (-> STABLE). A null or empty sdp, another type or another state gives
 *    onSetFailure. Results come on the connection's signaling thread.
 *  - After the first setLocalDescription: onIceGatheringChange(GATHERING), one onIceCandidate
 *    "candidate:1 1 tcp <priority> 127.0.0.1 9 typ host tcptype active generation 0 ufrag <ufrag>"
 *    (sdpMid "0", sdpMLineIndex 0), onIceGatheringChange(COMPLETE).
 *  - Remote candidates: the "a=candidate:" lines of the answer and addIceCandidate (with or without "a=", before or
 *    after the answer). Only tcp candidates are used: "candidate:<foundation> <component> tcp <priority> <ip>
 *    <port> typ <host|srflx|prflx|relay> ...". The RTCConfiguration (ICE servers, policies) is not used.
 *  - Once both descriptions are set and a remote candidate is known, a network thread connects a Socket to the
 *    candidates in turn (5 s timeout each): onIceConnectionChange(CHECKING), onConnectionChange(CONNECTING), then
 *      success: ICE CONNECTED, CONNECTED; onAddTrack for each answer section (by index) whose direction is
 *      sendrecv or sendonly, with a remote VideoTrack for m=video and an AudioTrack for m=audio, then one
 *      onAddStream holding them; then each local data channel sends its open frame and becomes OPEN; then the
 *      thread reads frames until the socket ends.
 *      failure: data channels CLOSED, ICE FAILED, FAILED.
 *    Every ICE state is also reported to onStandardizedIceConnectionChange.
 *  - The remote side going away (close frame with empty payload, end of stream, read error or a bad frame):
 *    data channels CLOSED, then ICE DISCONNECTED, DISCONNECTED, then ICE FAILED, FAILED.
 *  - close()/dispose() send a close frame when connected, close the socket, set the data channels CLOSED and
 *    report signaling, ICE and connection state CLOSED on the calling thread before returning. No callback
 *    follows.
 *
 * Framing on the socket, both directions: 1 byte type, 4-byte big-endian payload length, payload.
 *  1 data-channel open:    payload = label, UTF-8. Sent by this side for each of its channels once connected.
 *                          A label this side does not know makes a new OPEN channel, reported by onDataChannel.
 *  2 data-channel message: 2-byte big-endian label length, label (UTF-8), 1 byte binary flag (0 = text,
 *                          1 = binary), then the data. Goes to that channel's observer.onMessage.
 *  3 video frame:          4-byte width, 4-byte height, 8-byte timestamp in ns (big-endian). Further bytes stand
 *                          for the encoded picture: they are counted in the stats, not decoded. The frame goes to
 *                          the sinks of the remote VideoTrack(s).
 *  4 close:                empty payload = the whole connection closes; payload = a label = that channel closed.
 * Unknown types are skipped. A length below 0 or above 16 MiB ends the connection as a protocol error.
 */
package org.webrtc;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicLong;

public class PeerConnection {
    private static final String TAG = "PeerConnection";
    static final int FRAME_OPEN = 1;
    static final int FRAME_MESSAGE = 2;
    static final int FRAME_VIDEO = 3;
    static final int FRAME_CLOSE = 4;
    private static final int MAX_PAYLOAD = 16 * 1024 * 1024;
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final String LOCAL_CANDIDATE_ID = "IL0";
    private static final String TRANSPORT_ID = "T01";
    private static final SecureRandom RANDOM = new SecureRandom();

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, CLOSED }

    public enum BundlePolicy { BALANCED, MAXBUNDLE }

    public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum KeyType { RSA, ECDSA }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            return new Builder(url);
        }

        public static class Builder {
            private final String url;
            private String username = "";
            private String password = "";

            private Builder(String url) {
                this.url = url;
            }

            /** null counts as no user name. */
            public Builder setUsername(String username) {
                this.username = username == null ? "" : username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password == null ? "" : password;
                return this;
            }

            public IceServer createIceServer() {
                List<String> urls = new ArrayList<>();
                urls.add(url);
                return new IceServer(urls, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public KeyType keyType = KeyType.ECDSA;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /** Connection events; every method has an empty default. */
    public interface Observer {
        default void onSignalingChange(SignalingState newState) {
        }

        default void onIceConnectionChange(IceConnectionState newState) {
        }

        default void onStandardizedIceConnectionChange(IceConnectionState newState) {
        }

        default void onConnectionChange(PeerConnectionState newState) {
        }

        default void onIceConnectionReceivingChange(boolean receiving) {
        }

        default void onIceGatheringChange(IceGatheringState newState) {
        }

        default void onIceCandidate(IceCandidate candidate) {
        }

        default void onIceCandidatesRemoved(IceCandidate[] candidates) {
        }

        default void onAddStream(MediaStream stream) {
        }

        default void onRemoveStream(MediaStream stream) {
        }

        default void onDataChannel(DataChannel dataChannel) {
        }

        default void onRenegotiationNeeded() {
        }

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    /** A remote ICE candidate; state is the candidate-pair state reported by getStats. */
    private static final class Candidate {
        final String id;
        final String protocol;
        final String address;
        final int port;
        final String type;
        volatile String state = "waiting";

        Candidate(String id, String protocol, String address, int port, String type) {
            this.id = id;
            this.protocol = protocol;
            this.address = address;
            this.port = port;
            this.type = type;
        }

        /** Parses "[a=]candidate:foundation component protocol priority address port typ type ...", else null. */
        static Candidate parse(String line, String id) {
            if (line == null) {
                return null;
            }
            String text = line.trim();
            if (text.startsWith("a=")) {
                text = text.substring(2);
            }
            if (!text.startsWith("candidate:")) {
                return null;
            }
            String[] f = text.substring("candidate:".length()).split("\\s+");
            if (f.length < 8 || !"typ".equals(f[6])) {
                return null;
            }
            try {
                return new Candidate(id, f[2].toLowerCase(), f[4], Integer.parseInt(f[5]), f[7]);
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    private final DefaultVideoDecoderFactory decoderFactory;
    private volatile Observer observer;
    private final ExecutorService signalingThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "webrtc-signaling");
        t.setDaemon(true);
        return t;
    });
    private final String iceUfrag = randomToken(4);
    private final String icePwd = randomToken(24);
    private final long sessionId = RANDOM.nextLong() & Long.MAX_VALUE;
    private final Object writeLock = new Object();

    // Guarded by this.
    private final List<RtpTransceiver> transceivers = new ArrayList<>();
    private final Map<String, DataChannel> channels = new LinkedHashMap<>();
    private final List<Candidate> remoteCandidates = new ArrayList<>();
    /** The answer's media sections by index: {kind, direction}. */
    private List<String[]> remoteSections = new ArrayList<>();
    private SignalingState signalingState = SignalingState.STABLE;
    private boolean hasLocalDescription;
    private boolean hasRemoteDescription;
    private boolean gathered;
    private boolean connectStarted;
    private int sdpVersion;
    private Socket socket;

    private volatile boolean closed;
    private volatile boolean connected;
    private DataOutputStream out; // guarded by writeLock
    private final List<VideoTrack> remoteVideoTracks = new CopyOnWriteArrayList<>();
    private volatile String remoteVideoTrackId;
    private final AtomicLong bytesSent = new AtomicLong();
    private final AtomicLong bytesReceived = new AtomicLong();
    private final AtomicLong framesReceived = new AtomicLong();
    private final AtomicLong videoBytesReceived = new AtomicLong();
    private volatile int frameWidth;
    private volatile int frameHeight;
    private volatile long lastFrameMs;

    PeerConnection(DefaultVideoDecoderFactory decoderFactory, Observer observer) {
        this.decoderFactory = decoderFactory;
        this.observer = observer;
    }

    public RtpTransceiver addTransceiver(MediaStreamTrack.MediaType mediaType) {
        RtpTransceiver transceiver = new RtpTransceiver(mediaType, true);
        synchronized (this) {
            transceivers.add(transceiver);
        }
        postRenegotiationNeeded();
        return transceiver;
    }

    /** Takes the sender's track off (disposing it if the sender owns it); false for a foreign sender. */
    public boolean removeTrack(RtpSender sender) {
        synchronized (this) {
            boolean ours = false;
            for (RtpTransceiver transceiver : transceivers) {
                ours |= transceiver.sender == sender;
            }
            if (!ours) {
                return false;
            }
        }
        sender.setTrack(null, false);
        postRenegotiationNeeded();
        return true;
    }

    /**
     * Labels name channels on the socket, so a label already in use gives null, as does a closed connection.
     * The Init options are not needed by the socket (reliable and ordered) and may be null.
     */
    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel;
        synchronized (this) {
            if (closed || label == null || channels.containsKey(label)) {
                return null;
            }
            channel = new DataChannel(this, label);
            channels.put(label, channel);
        }
        if (connected) {
            post(channel::open);
        }
        postRenegotiationNeeded();
        return channel;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            String offer;
            synchronized (this) {
                offer = closed ? null : buildOffer(constraints);
            }
            if (offer == null) {
                sdpObserver.onCreateFailure("PeerConnection is closed");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, offer));
            }
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            String error;
            boolean gather = false;
            synchronized (this) {
                error = checkDescription(sdp, SessionDescription.Type.OFFER, SignalingState.STABLE);
                if (error == null) {
                    hasLocalDescription = true;
                    signalingState = SignalingState.HAVE_LOCAL_OFFER;
                    gather = !gathered;
                    gathered = true;
                }
            }
            if (error != null) {
                sdpObserver.onSetFailure(error);
                return;
            }
            Observer o = observer;
            if (o != null) {
                o.onSignalingChange(SignalingState.HAVE_LOCAL_OFFER);
            }
            sdpObserver.onSetSuccess();
            if (gather && o != null && !closed) {
                o.onIceGatheringChange(IceGatheringState.GATHERING);
                o.onIceCandidate(new IceCandidate("0", 0, localCandidate()));
                o.onIceGatheringChange(IceGatheringState.COMPLETE);
            }
            maybeConnect();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            String error;
            synchronized (this) {
                error = checkDescription(sdp, SessionDescription.Type.ANSWER, SignalingState.HAVE_LOCAL_OFFER);
                if (error == null) {
                    readAnswer(sdp.description);
                    hasRemoteDescription = true;
                    signalingState = SignalingState.STABLE;
                }
            }
            if (error != null) {
                sdpObserver.onSetFailure(error);
                return;
            }
            Observer o = observer;
            if (o != null) {
                o.onSignalingChange(SignalingState.STABLE);
            }
            sdpObserver.onSetSuccess();
            maybeConnect();
        });
    }

    /** Keeps a remote tcp candidate; false for anything else (other protocols, unparsable text, closed). */
    public boolean addIceCandidate(IceCandidate candidate) {
        boolean added;
        synchronized (this) {
            added = !closed && candidate != null && addRemoteCandidate(candidate.sdp);
        }
        if (added) {
            maybeConnect();
        }
        return added;
    }

    /**
     * Delivers on the signaling thread a report of these stats objects (id: type: members):
     *  T01: "transport": bytesSent, bytesReceived (BigInteger, all socket bytes incl. frame headers),
     *       selectedCandidatePairId (once connected).
     *  IL0: "local-candidate": address, port, protocol, candidateType ("host").
     *  IR<n>: "remote-candidate" for each remote candidate: address, port, protocol, candidateType (its typ).
     *  CPIL0_IR<n>: "candidate-pair" for each: state ("waiting", "in-progress", "succeeded", "failed"),
     *       localCandidateId, remoteCandidateId, nominated, bytesSent, bytesReceived (BigInteger; socket totals on
     *       the succeeded pair, 0 on the others).
     *  IT01V: "inbound-rtp" once a remote video track exists: kind "video", trackIdentifier, framesReceived,
     *       framesDecoded (Long), frameWidth, frameHeight (Long, last frame), bytesReceived (BigInteger, video
     *       payload bytes), lastPacketReceivedTimestamp (Double, ms since the epoch; 0 before the first frame).
     */
    public void getStats(RTCStatsCollectorCallback callback) {
        post(() -> callback.onStatsDelivered(buildStats()));
    }

    /** See the header comment: sends the close frame, closes the socket, reports CLOSED on this thread. */
    public void close() {
        DataChannel[] open;
        Socket s;
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
            connected = false;
            s = socket;
            socket = null;
            signalingState = SignalingState.CLOSED;
            open = channels.values().toArray(new DataChannel[0]);
        }
        if (s != null) {
            writeFrame(FRAME_CLOSE, new byte[0]);
            synchronized (writeLock) {
                out = null;
            }
            closeQuietly(s);
        }
        for (DataChannel channel : open) {
            channel.setState(DataChannel.State.CLOSED);
        }
        Observer o = observer;
        if (o != null) {
            o.onSignalingChange(SignalingState.CLOSED);
            o.onIceConnectionChange(IceConnectionState.CLOSED);
            o.onStandardizedIceConnectionChange(IceConnectionState.CLOSED);
            o.onConnectionChange(PeerConnectionState.CLOSED);
        }
    }

    /** close(), then disposes the tracks the senders own and stops the signaling thread. */
    public void dispose() {
        close();
        observer = null;
        List<RtpTransceiver> all;
        synchronized (this) {
            all = new ArrayList<>(transceivers);
        }
        for (RtpTransceiver transceiver : all) {
            transceiver.sender.dispose();
        }
        signalingThread.shutdown();
    }

    /** Writes one frame; false when not connected or the write fails. */
    boolean writeFrame(int type, byte[] payload) {
        synchronized (writeLock) {
            if (out == null) {
                return false;
            }
            try {
                out.writeByte(type);
                out.writeInt(payload.length);
                out.write(payload);
                out.flush();
                bytesSent.addAndGet(5 + payload.length);
                return true;
            } catch (IOException e) {
                Logging.w(TAG, "write failed: " + e);
                return false;
            }
        }
    }

    // ---- negotiation (callers hold this) ----

    private String checkDescription(SessionDescription sdp, SessionDescription.Type type, SignalingState state) {
        if (closed) {
            return "PeerConnection is closed";
        }
        if (sdp == null || sdp.description == null || sdp.description.trim().isEmpty()) {
            return "SessionDescription is null or empty";
        }
        if (sdp.type != type || signalingState != state) {
            return "Called in wrong state: " + signalingState + " with " + sdp.type;
        }
        return null;
    }

    private String buildOffer(MediaConstraints constraints) {
        if (constraints != null) {
            if ("true".equalsIgnoreCase(constraints.find("OfferToReceiveAudio"))) {
                addReceiveOnly(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO);
            }
            if ("true".equalsIgnoreCase(constraints.find("OfferToReceiveVideo"))) {
                addReceiveOnly(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO);
            }
        }
        int sections = transceivers.size() + (channels.isEmpty() ? 0 : 1);
        StringBuilder sdp = new StringBuilder();
        line(sdp, "v=0");
        line(sdp, "o=- " + sessionId + " " + (++sdpVersion) + " IN IP4 127.0.0.1");
        line(sdp, "s=-");
        line(sdp, "t=0 0");
        StringBuilder bundle = new StringBuilder("a=group:BUNDLE");
        for (int i = 0; i < sections; i++) {
            bundle.append(' ').append(i);
        }
        line(sdp, bundle.toString());
        line(sdp, "a=msid-semantic: WMS");
        for (int i = 0; i < transceivers.size(); i++) {
            RtpTransceiver transceiver = transceivers.get(i);
            transceiver.mid = String.valueOf(i);
            String port = transceiver.stopped ? "0" : "9";
            if (transceiver.mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO) {
                line(sdp, "m=audio " + port + " UDP/TLS/RTP/SAVPF 111");
                transportLines(sdp, transceiver.mid);
                line(sdp, "a=rtpmap:111 opus/48000/2");
            } else {
                List<String> codecs = decoderFactory == null
                        ? new DefaultVideoDecoderFactory(null).codecNames() : decoderFactory.codecNames();
                StringBuilder m = new StringBuilder("m=video " + port + " UDP/TLS/RTP/SAVPF");
                for (int c = 0; c < codecs.size(); c++) {
                    m.append(' ').append(96 + c);
                }
                line(sdp, m.toString());
                transportLines(sdp, transceiver.mid);
                for (int c = 0; c < codecs.size(); c++) {
                    line(sdp, "a=rtpmap:" + (96 + c) + " " + codecs.get(c) + "/90000");
                }
            }
            line(sdp, "a=" + (transceiver.stopped ? "inactive" : transceiver.sends ? "sendrecv" : "recvonly"));
            line(sdp, "a=rtcp-mux");
        }
        if (!channels.isEmpty()) {
            line(sdp, "m=application 9 UDP/DTLS/SCTP webrtc-datachannel");
            transportLines(sdp, String.valueOf(transceivers.size()));
            line(sdp, "a=sctp-port:5000");
        }
        return sdp.toString();
    }

    private void addReceiveOnly(MediaStreamTrack.MediaType mediaType) {
        for (RtpTransceiver transceiver : transceivers) {
            if (transceiver.mediaType == mediaType) {
                return;
            }
        }
        transceivers.add(new RtpTransceiver(mediaType, false));
    }

    private void transportLines(StringBuilder sdp, String mid) {
        line(sdp, "c=IN IP4 0.0.0.0");
        line(sdp, "a=ice-ufrag:" + iceUfrag);
        line(sdp, "a=ice-pwd:" + icePwd);
        line(sdp, "a=setup:actpass");
        line(sdp, "a=mid:" + mid);
    }

    private static void line(StringBuilder sdp, String text) {
        sdp.append(text).append("\r\n");
    }

    private String localCandidate() {
        // host type preference 126, local preference 6 << 13 (active tcp), component 1
        long priority = (126L << 24) + ((6L << 13) << 8) + (256 - 1);
        return "candidate:1 1 tcp " + priority + " 127.0.0.1 9 typ host tcptype active generation 0 ufrag "
                + iceUfrag;
    }

    private void readAnswer(String sdp) {
        List<String[]> sections = new ArrayList<>();
        for (String text : sdp.split("\r?\n")) {
            String l = text.trim();
            if (l.startsWith("m=")) {
                int space = l.indexOf(' ');
                sections.add(new String[] {l.substring(2, space < 0 ? l.length() : space), "sendrecv"});
            } else if (!sections.isEmpty() && (l.equals("a=sendrecv") || l.equals("a=sendonly")
                    || l.equals("a=recvonly") || l.equals("a=inactive"))) {
                sections.get(sections.size() - 1)[1] = l.substring(2);
            } else if (l.startsWith("a=candidate:")) {
                addRemoteCandidate(l);
            }
        }
        remoteSections = sections;
    }

    private boolean addRemoteCandidate(String line) {
        Candidate candidate = Candidate.parse(line, "IR" + remoteCandidates.size());
        if (candidate == null || !"tcp".equals(candidate.protocol)) {
            Logging.w(TAG, "ignored remote candidate (only tcp is carried): " + line);
            return false;
        }
        for (Candidate known : remoteCandidates) {
            if (known.address.equals(candidate.address) && known.port == candidate.port) {
                return true;
            }
        }
        remoteCandidates.add(candidate);
        return true;
    }

    // ---- transport ----

    private void maybeConnect() {
        synchronized (this) {
            if (closed || connectStarted || !hasLocalDescription || !hasRemoteDescription
                    || remoteCandidates.isEmpty()) {
                return;
            }
            connectStarted = true;
        }
        Thread network = new Thread(this::runConnection, "webrtc-network");
        network.setDaemon(true);
        network.start();
    }

    private void runConnection() {
        reportIce(IceConnectionState.CHECKING);
        reportConnection(PeerConnectionState.CONNECTING);
        Socket s = null;
        Candidate selected = null;
        for (int i = 0; s == null; i++) {
            Candidate candidate;
            synchronized (this) {
                if (closed || i >= remoteCandidates.size()) {
                    break;
                }
                candidate = remoteCandidates.get(i);
            }
            candidate.state = "in-progress";
            Socket attempt = new Socket();
            try {
                attempt.connect(new InetSocketAddress(candidate.address, candidate.port), CONNECT_TIMEOUT_MS);
                attempt.setTcpNoDelay(true);
                s = attempt;
                selected = candidate;
            } catch (IOException e) {
                candidate.state = "failed";
                closeQuietly(attempt);
                Logging.w(TAG, "connect to " + candidate.address + ":" + candidate.port + " failed: " + e);
            }
        }
        if (s == null) {
            if (!closed) {
                lost(false);
            }
            return;
        }
        DataInputStream in;
        try {
            in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            synchronized (this) {
                if (closed) {
                    closeQuietly(s);
                    return;
                }
                socket = s;
                synchronized (writeLock) {
                    out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
                }
                connected = true;
            }
        } catch (IOException e) {
            closeQuietly(s);
            selected.state = "failed";
            lost(false);
            return;
        }
        selected.state = "succeeded";
        reportIce(IceConnectionState.CONNECTED);
        reportConnection(PeerConnectionState.CONNECTED);
        announceTracks();
        DataChannel[] local;
        synchronized (this) {
            local = channels.values().toArray(new DataChannel[0]);
        }
        for (DataChannel channel : local) {
            if (!closed) {
                channel.open();
            }
        }
        readFrames(in);
        if (!closed) {
            closeQuietly(s);
            lost(true);
        }
    }

    private void announceTracks() {
        List<RtpReceiver> receivers = new ArrayList<>();
        MediaStream stream = new MediaStream();
        synchronized (this) {
            for (int i = 0; i < remoteSections.size() && i < transceivers.size(); i++) {
                String[] section = remoteSections.get(i);
                RtpTransceiver transceiver = transceivers.get(i);
                if (!section[1].equals("sendrecv") && !section[1].equals("sendonly")) {
                    continue;
                }
                String id = "remote-" + section[0] + i;
                if (section[0].equals("video")
                        && transceiver.mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO) {
                    VideoTrack track = new VideoTrack(id);
                    stream.videoTracks.add(track);
                    remoteVideoTracks.add(track);
                    remoteVideoTrackId = id;
                    transceiver.receiver.setTrack(track);
                } else if (section[0].equals("audio")
                        && transceiver.mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO) {
                    AudioTrack track = new AudioTrack(id);
                    stream.audioTracks.add(track);
                    transceiver.receiver.setTrack(track);
                } else {
                    continue;
                }
                receivers.add(transceiver.receiver);
            }
        }
        Observer o = observer;
        if (o == null || receivers.isEmpty()) {
            return;
        }
        for (RtpReceiver receiver : receivers) {
            if (!closed) {
                o.onAddTrack(receiver, new MediaStream[] {stream});
            }
        }
        if (!closed) {
            o.onAddStream(stream);
        }
    }

    private void readFrames(DataInputStream in) {
        try {
            while (!closed) {
                int type = in.read();
                if (type < 0) {
                    return;
                }
                int length = in.readInt();
                if (length < 0 || length > MAX_PAYLOAD) {
                    throw new IOException("bad frame length " + length);
                }
                byte[] payload = new byte[length];
                in.readFully(payload);
                bytesReceived.addAndGet(5 + length);
                if (type == FRAME_CLOSE && length == 0) {
                    return;
                }
                handleFrame(type, payload);
            }
        } catch (IOException | BufferUnderflowException e) {
            if (!closed) {
                Logging.w(TAG, "connection lost: " + e);
            }
        }
    }

    private void handleFrame(int type, byte[] payload) throws IOException {
        if (type == FRAME_OPEN || type == FRAME_CLOSE) {
            String label = new String(payload, StandardCharsets.UTF_8);
            DataChannel channel;
            boolean created = false;
            synchronized (this) {
                channel = channels.get(label);
                if (channel == null && type == FRAME_OPEN) {
                    channel = new DataChannel(this, label);
                    channels.put(label, channel);
                    created = true;
                }
            }
            if (created) {
                channel.setState(DataChannel.State.OPEN);
                Observer o = observer;
                if (o != null && !closed) {
                    o.onDataChannel(channel);
                }
            } else if (channel != null && type == FRAME_CLOSE) {
                channel.setState(DataChannel.State.CLOSED);
            }
        } else if (type == FRAME_MESSAGE) {
            ByteBuffer buffer = ByteBuffer.wrap(payload);
            byte[] name = new byte[buffer.getShort() & 0xffff];
            buffer.get(name);
            boolean binary = buffer.get() != 0;
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            DataChannel channel;
            synchronized (this) {
                channel = channels.get(new String(name, StandardCharsets.UTF_8));
            }
            if (channel != null) {
                channel.receive(new DataChannel.Buffer(ByteBuffer.wrap(data), binary));
            }
        } else if (type == FRAME_VIDEO) {
            if (payload.length < 16) {
                throw new IOException("short video frame: " + payload.length + " bytes");
            }
            ByteBuffer buffer = ByteBuffer.wrap(payload);
            int width = buffer.getInt();
            int height = buffer.getInt();
            long timestampNs = buffer.getLong();
            framesReceived.incrementAndGet();
            videoBytesReceived.addAndGet(payload.length);
            frameWidth = width;
            frameHeight = height;
            lastFrameMs = System.currentTimeMillis();
            VideoFrame frame = new VideoFrame(width, height, timestampNs);
            for (VideoTrack track : remoteVideoTracks) {
                track.deliver(frame);
            }
        }
    }

    /** The connection failed (wasConnected false) or the remote side went away. */
    private void lost(boolean wasConnected) {
        DataChannel[] all;
        synchronized (this) {
            connected = false;
            socket = null;
            all = channels.values().toArray(new DataChannel[0]);
        }
        synchronized (writeLock) {
            out = null;
        }
        for (DataChannel channel : all) {
            channel.setState(DataChannel.State.CLOSED);
        }
        if (wasConnected) {
            reportIce(IceConnectionState.DISCONNECTED);
            reportConnection(PeerConnectionState.DISCONNECTED);
        }
        reportIce(IceConnectionState.FAILED);
        reportConnection(PeerConnectionState.FAILED);
    }

    private void reportIce(IceConnectionState state) {
        Observer o = observer;
        if (o != null && !closed) {
            o.onIceConnectionChange(state);
            o.onStandardizedIceConnectionChange(state);
        }
    }

    private void reportConnection(PeerConnectionState state) {
        Observer o = observer;
        if (o != null && !closed) {
            o.onConnectionChange(state);
        }
    }

    private void postRenegotiationNeeded() {
        post(() -> {
            Observer o = observer;
            if (o != null && !closed) {
                o.onRenegotiationNeeded();
            }
        });
    }

    private void post(Runnable task) {
        try {
            signalingThread.execute(task);
        } catch (RejectedExecutionException e) {
            Logging.w(TAG, "PeerConnection is disposed; call dropped");
        }
    }

    // ---- stats ----

    private RTCStatsReport buildStats() {
        long nowUs = System.currentTimeMillis() * 1000;
        Map<String, RTCStats> stats = new LinkedHashMap<>();
        List<Candidate> candidates;
        synchronized (this) {
            candidates = new ArrayList<>(remoteCandidates);
        }
        BigInteger sent = BigInteger.valueOf(bytesSent.get());
        BigInteger received = BigInteger.valueOf(bytesReceived.get());

        Map<String, Object> transport = new LinkedHashMap<>();
        transport.put("bytesSent", sent);
        transport.put("bytesReceived", received);
        for (Candidate candidate : candidates) {
            if ("succeeded".equals(candidate.state)) {
                transport.put("selectedCandidatePairId", pairId(candidate));
            }
        }
        stats.put(TRANSPORT_ID, new RTCStats(nowUs, "transport", TRANSPORT_ID, transport));

        Map<String, Object> local = new LinkedHashMap<>();
        local.put("transportId", TRANSPORT_ID);
        local.put("address", "127.0.0.1");
        local.put("port", 9);
        local.put("protocol", "tcp");
        local.put("candidateType", "host");
        stats.put(LOCAL_CANDIDATE_ID, new RTCStats(nowUs, "local-candidate", LOCAL_CANDIDATE_ID, local));

        for (Candidate candidate : candidates) {
            Map<String, Object> remote = new LinkedHashMap<>();
            remote.put("transportId", TRANSPORT_ID);
            remote.put("address", candidate.address);
            remote.put("port", candidate.port);
            remote.put("protocol", candidate.protocol);
            remote.put("candidateType", candidate.type);
            stats.put(candidate.id, new RTCStats(nowUs, "remote-candidate", candidate.id, remote));

            boolean succeeded = "succeeded".equals(candidate.state);
            Map<String, Object> pair = new LinkedHashMap<>();
            pair.put("transportId", TRANSPORT_ID);
            pair.put("localCandidateId", LOCAL_CANDIDATE_ID);
            pair.put("remoteCandidateId", candidate.id);
            pair.put("state", candidate.state);
            pair.put("nominated", succeeded);
            pair.put("bytesSent", succeeded ? sent : BigInteger.ZERO);
            pair.put("bytesReceived", succeeded ? received : BigInteger.ZERO);
            stats.put(pairId(candidate), new RTCStats(nowUs, "candidate-pair", pairId(candidate), pair));
        }

        String trackId = remoteVideoTrackId;
        if (trackId != null) {
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("transportId", TRANSPORT_ID);
            video.put("kind", "video");
            video.put("trackIdentifier", trackId);
            video.put("framesReceived", framesReceived.get());
            video.put("framesDecoded", framesReceived.get());
            video.put("frameWidth", (long) frameWidth);
            video.put("frameHeight", (long) frameHeight);
            video.put("bytesReceived", BigInteger.valueOf(videoBytesReceived.get()));
            video.put("lastPacketReceivedTimestamp", (double) lastFrameMs);
            stats.put("IT01V", new RTCStats(nowUs, "inbound-rtp", "IT01V", video));
        }
        return new RTCStatsReport(nowUs, stats);
    }

    private static String pairId(Candidate candidate) {
        return "CP" + LOCAL_CANDIDATE_ID + "_" + candidate.id;
    }

    private static String randomToken(int length) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < length; i++) {
            token.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return token.toString();
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // nothing left to release
        }
    }
}
