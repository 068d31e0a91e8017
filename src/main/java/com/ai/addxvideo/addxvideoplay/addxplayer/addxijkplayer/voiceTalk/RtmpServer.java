/*
 * Implements just enough of the RTMP client side to publish one audio stream over a plain TCP
 * socket. connect resets any earlier connection, runs the handshake and sets a 4096-byte outgoing
 * chunk size. It then sends connect, createStream and publish in that order, each waiting for the
 * server's matching reply. Only after NetStream.Publish.Start does it mark the session as
 * publishing and start a daemon reader thread. The send methods then write audio on the stream id
 * the server gave. Any write or read failure closes the socket, and sends return -1 until connect
 * succeeds again.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer.voiceTalk;

import com.belvovia.common.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Publishes talk audio to an RTMP server (plain RTMP over TCP): connect does the handshake,
 * "connect", "createStream" and "publish" of rtmp://host[:port]/app/stream; the send methods
 * write FLV audio messages (AAC sequence header and frames, 16-bit little-endian PCM, AMR as
 * device-specific sound). A reader thread answers the server's pings while publishing.
 */
public class RtmpServer {
    private static final String TAG = "RtmpServer";
    /**
     * Used when the URL names no port.
     */
    private static final int DEFAULT_PORT = 1935;
    private static final int HANDSHAKE_SIZE = 1536;
    /**
     * The outgoing chunk size, announced to the server right after the handshake; a message up to
     * this size goes out as one chunk.
     */
    private static final int OUT_CHUNK_SIZE = 4096;
    /**
     * Chunk stream ids for control, commands, audio and stream commands. writeMessage supports
     * only ids below 64, which all of these are.
     */
    private static final int CSID_CONTROL = 2;
    private static final int CSID_COMMAND = 3;
    private static final int CSID_AUDIO = 4;
    private static final int CSID_STREAM_COMMAND = 8;
    private static final int TYPE_SET_CHUNK_SIZE = 1;
    private static final int TYPE_USER_CONTROL = 4;
    private static final int TYPE_WINDOW_ACK = 5;
    private static final int TYPE_PEER_BANDWIDTH = 6;
    private static final int TYPE_AUDIO = 8;
    private static final int TYPE_COMMAND_AMF0 = 20;

    private Socket mSocket;
    private DataInputStream mIn;
    private OutputStream mOut;
    /**
     * Serialises whole messages on the socket, because the reader thread writes ping answers and
     * window acknowledgements while other threads send audio.
     */
    private final Object mWriteLock = new Object();
    /**
     * The server's chunk size, 128 until it sends a set-chunk-size message; close resets it.
     */
    private int mInChunkSize = 128;
    private int mStreamId;
    private volatile boolean mPublishing;
    /**
     * Messages in progress, per incoming chunk stream id. Each entry also carries the header
     * fields that later chunks of that stream inherit.
     */
    private final Map<Integer, InMessage> mInMessages = new HashMap<>();

    /** A message being read from its chunks. */
    private static class InMessage {
        int type;
        int streamId;
        long timestamp;
        int length;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
    }

    public static RtmpServer newInstance() {
        return new RtmpServer();
    }

    private RtmpServer() {
    }

    /** Connects and starts publishing; 0 on success, -1 on failure. timeOut in ms (&lt;= 0: 10 s). */
    public synchronized int connect(String url, int timeOut) {
        // Drops any earlier connection first, so one instance can reconnect.
        close();
        int timeoutMs = timeOut > 0 ? timeOut : 10_000;
        try {
            URI uri = new URI(url);
            if (!"rtmp".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null) {
                LogUtils.e(TAG, "not an rtmp url: " + url);
                return -1;
            }
            int port = uri.getPort() > 0 ? uri.getPort() : DEFAULT_PORT;
            // Splits the path into app and stream: /live/cam1 with query k=v gives app live and
            // stream cam1?k=v. With no slash after the app, the stream name is empty.
            String path = uri.getRawPath() == null ? "" : uri.getRawPath().replaceFirst("^/", "");
            int slash = path.indexOf('/');
            String app = slash < 0 ? path : path.substring(0, slash);
            String stream = slash < 0 ? "" : path.substring(slash + 1);
            if (uri.getRawQuery() != null) {
                stream = stream + "?" + uri.getRawQuery();
            }
            // tcUrl always names the port, 1935 when the URL had none.
            String tcUrl = "rtmp://" + uri.getHost() + ":" + port + "/" + app;

            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(uri.getHost(), port), timeoutMs);
            // During setup every read waits at most the timeout, so a silent server makes connect
            // fail instead of hanging.
            socket.setSoTimeout(timeoutMs);
            socket.setTcpNoDelay(true);
            mSocket = socket;
            mIn = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            mOut = socket.getOutputStream();
            handshake();
            writeMessage(CSID_CONTROL, TYPE_SET_CHUNK_SIZE, 0, 0, int32(OUT_CHUNK_SIZE));

            Map<String, Object> connectArgs = new LinkedHashMap<>();
            connectArgs.put("app", app);
            connectArgs.put("type", "nonprivate");
            connectArgs.put("flashVer", "FMLE/3.0 (compatible; A4x)");
            connectArgs.put("tcUrl", tcUrl);
            sendCommand(CSID_COMMAND, 0, "connect", 1, connectArgs);
            List<Object> reply = awaitCommand(1);
            // The first value of the answer is the command name; anything but _result aborts
            // through the catch below.
            if (!"_result".equals(reply.get(0))) {
                throw new IOException("connect refused: " + reply);
            }
            sendCommand(CSID_COMMAND, 0, "createStream", 2, null);
            reply = awaitCommand(2);
            if (!"_result".equals(reply.get(0)) || reply.size() < 4 || !(reply.get(3) instanceof Double)) {
                throw new IOException("createStream refused: " + reply);
            }
            // The answer holds the name, the transaction, the command object, then the new stream
            // id as an AMF0 number. publish and every audio message use this id.
            mStreamId = ((Double) reply.get(3)).intValue();
            sendCommand(CSID_STREAM_COMMAND, mStreamId, "publish", 3, null, stream, "live");
            awaitStatus("NetStream.Publish.Start");
            // From here on, reads block without limit, since the reader thread may wait a long
            // time between server messages.
            socket.setSoTimeout(0);
            mPublishing = true;
            startReader();
            LogUtils.d(TAG, "publishing " + url);
            return 0;
        } catch (Exception e) {
            LogUtils.e(TAG, "connect " + url + " failed: " + e);
            close();
            return -1;
        }
    }

    public int sendAacSpec(byte[] bytes, int len) {
        // In the two-byte tag header, a second byte of 0 marks the codec configuration, sent at
        // time 0; sendAac uses 1 for raw frames.
        return sendAudio(new byte[] {(byte) 0xAF, 0x00}, bytes, len, 0);
    }

    public int sendAac(byte[] bytes, int len, long time) {
        return sendAudio(new byte[] {(byte) 0xAF, 0x01}, bytes, len, time);
    }

    /** 16-bit little-endian mono PCM (the FLV rate field is nominal). */
    public int sendPcm(byte[] bytes, int len, long time) {
        return sendAudio(new byte[] {0x3E}, bytes, len, time);
    }

    /** AMR frames as FLV "device-specific" sound. */
    public int sendAmr(byte[] bytes, int len, long time) {
        return sendAudio(new byte[] {(byte) 0xF2}, bytes, len, time);
    }

    /** 0 when sent, -1 when not publishing or the write failed. */
    private int sendAudio(byte[] tagHeader, byte[] data, int len, long time) {
        if (!mPublishing || data == null) {
            return -1;
        }
        // len is clamped to 0..data.length, so a negative len sends only the tag header.
        int length = Math.max(0, Math.min(len, data.length));
        byte[] body = new byte[tagHeader.length + length];
        System.arraycopy(tagHeader, 0, body, 0, tagHeader.length);
        System.arraycopy(data, 0, body, tagHeader.length, length);
        try {
            writeMessage(CSID_AUDIO, TYPE_AUDIO, mStreamId, time, body);
            return 0;
        } catch (IOException e) {
            LogUtils.e(TAG, "send failed: " + e);
            // A failed write closes the connection, and later sends return -1 until connect runs
            // again.
            close();
            return -1;
        }
    }

    /** Stops publishing and closes the connection. */
    public void disconnect() {
        close();
    }

    /**
     * Closes only the socket and resets incoming-chunk state. The reader thread then sees
     * mPublishing false or a new mSocket and leaves without closing again.
     */
    private synchronized void close() {
        mPublishing = false;
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
            mSocket = null;
        }
        mInMessages.clear();
        mInChunkSize = 128;
    }

    // ---- handshake and chunks ----

    private void handshake() throws IOException {
        byte[] c1 = new byte[HANDSHAKE_SIZE];
        // C1 is random bytes with the first 8 zeroed; the version byte 3 is sent before it.
        new SecureRandom().nextBytes(c1);
        for (int i = 0; i < 8; i++) {
            c1[i] = 0;
        }
        synchronized (mWriteLock) {
            mOut.write(3);
            mOut.write(c1);
            mOut.flush();
        }
        int version = mIn.readUnsignedByte();
        if (version != 3) {
            throw new IOException("unsupported RTMP version " + version);
        }
        byte[] s1 = new byte[HANDSHAKE_SIZE];
        mIn.readFully(s1);
        synchronized (mWriteLock) {
            // S1 is echoed back unchanged as C2. S2 is read and discarded, so the handshake is
            // complete before any command is written.
            mOut.write(s1);
            mOut.flush();
        }
        mIn.readFully(new byte[HANDSHAKE_SIZE]);
    }

    private void writeMessage(int csid, int type, int streamId, long timestamp, byte[] body) throws IOException {
        long ts = timestamp & 0xFFFFFFFFL;
        // Timestamps of 0xFFFFFF or more go in a 4-byte extended field, with 0xFFFFFF in the
        // header as the marker.
        boolean extended = ts >= 0xFFFFFF;
        ByteArrayOutputStream out = new ByteArrayOutputStream(body.length + 32);
        // A full format-0 header: the basic byte, a 3-byte timestamp, a 3-byte length and the
        // type, then the stream id written little-endian, unlike every other field.
        out.write(csid & 0x3F);
        write24(out, extended ? 0xFFFFFF : (int) ts);
        write24(out, body.length);
        out.write(type);
        out.write(streamId & 0xFF);
        out.write((streamId >> 8) & 0xFF);
        out.write((streamId >> 16) & 0xFF);
        out.write((streamId >> 24) & 0xFF);
        if (extended) {
            out.write(int32((int) ts));
        }
        // Bodies longer than OUT_CHUNK_SIZE go out in pieces, and each piece after the first is
        // led by a one-byte format-3 header. For example, 10000 bytes become 4096, 4096 and 1808.
        for (int offset = 0; offset < body.length; offset += OUT_CHUNK_SIZE) {
            if (offset > 0) {
                out.write(0xC0 | (csid & 0x3F));
                if (extended) {
                    out.write(int32((int) ts));
                }
            }
            out.write(body, offset, Math.min(OUT_CHUNK_SIZE, body.length - offset));
        }
        // The whole message is built first and written under mWriteLock, so chunks from two
        // threads never interleave.
        synchronized (mWriteLock) {
            if (mOut == null) {
                throw new IOException("not connected");
            }
            out.writeTo(mOut);
            mOut.flush();
        }
    }

    /** Reads chunks until one message is complete; handles protocol control messages itself. */
    private InMessage readMessage() throws IOException {
        while (true) {
            int first = mIn.readUnsignedByte();
            int fmt = first >> 6;
            int csid = first & 0x3F;
            // An id of 0 in the first byte means 64 plus the next byte. An id of 1 means 64 plus
            // two more bytes, low byte first.
            if (csid == 0) {
                csid = 64 + mIn.readUnsignedByte();
            } else if (csid == 1) {
                csid = 64 + mIn.readUnsignedByte() + (mIn.readUnsignedByte() << 8);
            }
            InMessage message = mInMessages.get(csid);
            if (message == null) {
                message = new InMessage();
                mInMessages.put(csid, message);
            }
            long ts = 0;
            // Format 0 carries the timestamp, length, type and stream id, and format 1 drops the
            // stream id. Format 2 keeps only the timestamp. Format 3 reuses everything from the
            // stream's earlier chunk.
            if (fmt <= 2) {
                ts = read24();
                if (fmt <= 1) {
                    message.length = read24();
                    message.type = mIn.readUnsignedByte();
                    if (fmt == 0) {
                        message.streamId = Integer.reverseBytes(mIn.readInt());
                    }
                }
            }
            if (ts == 0xFFFFFF) {
                ts = mIn.readInt() & 0xFFFFFFFFL;
            }
            // Format 0 timestamps are absolute, while formats 1 and 2 carry a delta added to the
            // previous one.
            if (fmt == 0) {
                message.timestamp = ts;
            } else if (fmt <= 2) {
                message.timestamp += ts;
            }
            int remaining = message.length - message.body.size();
            // Reads at most one incoming chunk of what the message still lacks: a 300-byte message
            // at chunk size 128 arrives as 128, 128 and 44 bytes.
            byte[] chunk = new byte[Math.min(mInChunkSize, Math.max(0, remaining))];
            mIn.readFully(chunk);
            message.body.write(chunk);
            if (message.body.size() < message.length) {
                continue;
            }
            InMessage done = message;
            // A new empty message keeps the finished one's header, so the next message on this
            // stream can arrive with a shorter header.
            InMessage next = new InMessage();
            next.type = done.type;
            next.streamId = done.streamId;
            next.timestamp = done.timestamp;
            next.length = done.length;
            mInMessages.put(csid, next);
            // Control messages are handled here, and the loop goes on to read the next message.
            if (!handleControl(done)) {
                return done;
            }
        }
    }

    /** true for a control message (chunk size, ping, window); answered here. */
    private boolean handleControl(InMessage message) throws IOException {
        byte[] body = message.body.toByteArray();
        switch (message.type) {
            case TYPE_SET_CHUNK_SIZE:
                // The top bit of the new size is masked off.
                mInChunkSize = readInt32(body, 0) & 0x7FFFFFFF;
                return true;
            case TYPE_USER_CONTROL:
                // Event type 6 with its 4-byte payload is answered with the same bytes, the event
                // type changed to 7.
                if (body.length >= 6 && ((body[0] << 8) | (body[1] & 0xFF)) == 6) {
                    byte[] pong = body.clone();
                    pong[1] = 7;
                    writeMessage(CSID_CONTROL, TYPE_USER_CONTROL, 0, 0, pong);
                }
                return true;
            case TYPE_PEER_BANDWIDTH:
                // The window size the server names is echoed back as a window acknowledgement
                // size.
                writeMessage(CSID_CONTROL, TYPE_WINDOW_ACK, 0, 0, int32(readInt32(body, 0)));
                return true;
            case TYPE_WINDOW_ACK:
            case 3:
                return true;
            default:
                return false;
        }
    }

    /** The values of the next command answer for transaction; other messages are skipped. */
    private List<Object> awaitCommand(int transaction) throws IOException {
        // Commands are matched by the transaction id in the second value. Other transactions and
        // non-command messages are discarded.
        while (true) {
            InMessage message = readMessage();
            if (message.type != TYPE_COMMAND_AMF0) {
                continue;
            }
            List<Object> values = Amf0.decode(message.body.toByteArray());
            if (values.size() >= 2 && values.get(1) instanceof Double
                    && ((Double) values.get(1)).intValue() == transaction) {
                return values;
            }
        }
    }

    private void awaitStatus(String code) throws IOException {
        while (true) {
            InMessage message = readMessage();
            if (message.type != TYPE_COMMAND_AMF0) {
                continue;
            }
            List<Object> values = Amf0.decode(message.body.toByteArray());
            if (values.isEmpty() || !"onStatus".equals(values.get(0))) {
                continue;
            }
            // Every map among the values is checked. The wanted code returns, an error level
            // throws, and any other status is skipped.
            for (Object value : values) {
                if (value instanceof Map) {
                    Object status = ((Map<?, ?>) value).get("code");
                    if (code.equals(status)) {
                        return;
                    }
                    if ("error".equals(((Map<?, ?>) value).get("level"))) {
                        throw new IOException("publish refused: " + status);
                    }
                }
            }
        }
    }

    private void startReader() {
        // The reader keeps the socket it started for. When connect later replaces mSocket, the old
        // reader stops and leaves the new connection alone.
        final Socket socket = mSocket;
        Thread reader = new Thread(() -> {
            try {
                // Reading keeps control messages answered; the command and audio messages
                // readMessage returns are dropped.
                while (mPublishing && socket == mSocket) {
                    readMessage();
                }
            } catch (IOException e) {
                // A read failure after close or reconnect is ignored; only the loss of the current
                // publishing connection closes it.
                if (mPublishing && socket == mSocket) {
                    LogUtils.w(TAG, "server connection lost: " + e);
                    close();
                }
            }
        }, "rtmp-reader");
        // A daemon thread, so a blocked read does not keep the process alive.
        reader.setDaemon(true);
        reader.start();
    }

    private void sendCommand(int csid, int streamId, String name, int transaction, Map<String, Object> object,
                             Object... args) throws IOException {
        // The command layout is the name, the transaction number, the command object or null, then
        // each extra argument as a string or null.
        Amf0 amf = new Amf0();
        amf.string(name);
        amf.number(transaction);
        if (object == null) {
            amf.nil();
        } else {
            amf.object(object);
        }
        for (Object arg : args) {
            if (arg == null) {
                amf.nil();
            } else {
                // Extra arguments that are not null are written as strings: publish sends the
                // stream name and the type live.
                amf.string(arg.toString());
            }
        }
        writeMessage(csid, TYPE_COMMAND_AMF0, streamId, 0, amf.bytes());
    }

    private int read24() throws IOException {
        return (mIn.readUnsignedByte() << 16) | (mIn.readUnsignedByte() << 8) | mIn.readUnsignedByte();
    }

    private static void write24(ByteArrayOutputStream out, int value) {
        out.write((value >> 16) & 0xFF);
        out.write((value >> 8) & 0xFF);
        out.write(value & 0xFF);
    }

    private static byte[] int32(int value) {
        return new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    private static int readInt32(byte[] data, int offset) {
        // Input too short for four bytes reads as 0 instead of throwing.
        if (data.length < offset + 4) {
            return 0;
        }
        return ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16)
                | ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
    }

    /** AMF0 values: numbers, booleans, strings, objects (as maps), null; enough for RTMP commands. */
    private static final class Amf0 {
        private final ByteArrayOutputStream mOut = new ByteArrayOutputStream();

        /**
         * Type 0, then the double's 8 bytes big-endian.
         */
        void number(double value) {
            mOut.write(0);
            long bits = Double.doubleToLongBits(value);
            for (int i = 7; i >= 0; i--) {
                mOut.write((int) (bits >> (8 * i)) & 0xFF);
            }
        }

        void string(String value) {
            mOut.write(2);
            utf8(value);
        }

        void nil() {
            mOut.write(5);
        }

        /**
         * Type 3, key and value pairs, then an empty key followed by byte 9 to end the object.
         * Numbers become doubles, null becomes an AMF0 null, and anything else its string form.
         */
        void object(Map<String, Object> map) {
            mOut.write(3);
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                utf8(entry.getKey());
                Object value = entry.getValue();
                if (value instanceof Number) {
                    number(((Number) value).doubleValue());
                } else if (value == null) {
                    nil();
                } else {
                    string(value.toString());
                }
            }
            mOut.write(0);
            mOut.write(0);
            mOut.write(9);
        }

        private void utf8(String value) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            // A two-byte big-endian length, so a string can hold at most 65535 bytes.
            mOut.write((bytes.length >> 8) & 0xFF);
            mOut.write(bytes.length & 0xFF);
            mOut.write(bytes, 0, bytes.length);
        }

        byte[] bytes() {
            return mOut.toByteArray();
        }

        static List<Object> decode(byte[] data) {
            List<Object> values = new ArrayList<>();
            int[] pos = {0};
            try {
                // Decoding stops at the first unknown type or truncated value, keeping the values
                // read so far.
                while (pos[0] < data.length) {
                    values.add(value(data, pos));
                }
            } catch (IndexOutOfBoundsException | IllegalStateException e) {
                LogUtils.w(TAG, "AMF0 decode stopped: " + e);
            }
            return values;
        }

        private static Object value(byte[] data, int[] pos) {
            int type = data[pos[0]++] & 0xFF;
            switch (type) {
                case 0:
                    long bits = 0;
                    for (int i = 0; i < 8; i++) {
                        bits = (bits << 8) | (data[pos[0]++] & 0xFF);
                    }
                    return Double.longBitsToDouble(bits);
                case 1:
                    return data[pos[0]++] != 0;
                case 2:
                    return utf8(data, pos);
                case 3:
                    return properties(data, pos);
                case 5:
                case 6:
                    return null;
                case 8:
                    // The 4-byte count of this type is skipped, and its entries are read like an
                    // object's.
                    pos[0] += 4;
                    return properties(data, pos);
                case 10:
                    int count = readInt32(data, pos[0]);
                    pos[0] += 4;
                    List<Object> list = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        list.add(value(data, pos));
                    }
                    return list;
                case 11:
                    // The 10 bytes of type 11 are skipped, and it reads as null.
                    pos[0] += 10;
                    return null;
                case 12:
                    // Type 12 is a string with a 4-byte length instead of 2.
                    int length = readInt32(data, pos[0]);
                    pos[0] += 4;
                    String text = new String(data, pos[0], length, StandardCharsets.UTF_8);
                    pos[0] += length;
                    return text;
                default:
                    throw new IllegalStateException("AMF0 type " + type);
            }
        }

        private static Map<String, Object> properties(byte[] data, int[] pos) {
            Map<String, Object> map = new LinkedHashMap<>();
            while (true) {
                String key = utf8(data, pos);
                // An empty key followed by byte 9 ends the properties; an empty key without it is
                // read as a normal property.
                if (key.isEmpty() && (data[pos[0]] & 0xFF) == 9) {
                    pos[0]++;
                    return map;
                }
                map.put(key, value(data, pos));
            }
        }

        private static String utf8(byte[] data, int[] pos) {
            // Reads a two-byte big-endian length, then that many UTF-8 bytes.
            int length = ((data[pos[0]] & 0xFF) << 8) | (data[pos[0] + 1] & 0xFF);
            pos[0] += 2;
            String text = new String(data, pos[0], length, StandardCharsets.UTF_8);
            pos[0] += length;
            return text;
        }
    }
}
