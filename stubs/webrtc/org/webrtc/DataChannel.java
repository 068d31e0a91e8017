/*
 * Stand-in for org.webrtc.DataChannel (the real library's native part cannot load under Robolectric).
 * A channel is named by its label on the PeerConnection's socket (see the framing in PeerConnection): it
 * announces itself when the socket connects and becomes OPEN, send() writes one message frame, and incoming
 * message frames for its label reach the observer on the network thread.
 */
package org.webrtc;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class DataChannel {
    /** Channel options. The socket is reliable and ordered whatever they say; they are kept as given. */
    public static class Init {
        public boolean ordered = true;
        public int maxRetransmitTimeMs = -1;
        public int maxRetransmits = -1;
        public String protocol = "";
        public boolean negotiated = false;
        public int id = -1;
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        /** Never called here: send() writes to the socket before it returns, so nothing stays buffered. */
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

    private final PeerConnection connection;
    private final String label;
    private volatile State state = State.CONNECTING;
    private volatile Observer observer;

    DataChannel(PeerConnection connection, String label) {
        this.connection = connection;
        this.label = label;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public void unregisterObserver() {
        observer = null;
    }

    public String label() {
        return label;
    }

    public State state() {
        return state;
    }

    /** Writes one message frame; false when the channel is not OPEN or the write fails. */
    public boolean send(Buffer buffer) {
        if (state != State.OPEN || buffer == null || buffer.data == null) {
            return false;
        }
        ByteBuffer data = buffer.data.duplicate();
        byte[] name = label.getBytes(StandardCharsets.UTF_8);
        ByteBuffer payload = ByteBuffer.allocate(2 + name.length + 1 + data.remaining());
        payload.putShort((short) name.length).put(name).put((byte) (buffer.binary ? 1 : 0)).put(data);
        return connection.writeFrame(PeerConnection.FRAME_MESSAGE, payload.array());
    }

    /** Tells the remote side (close frame with this label) when OPEN, then becomes CLOSED. */
    public void close() {
        if (state == State.CLOSED) {
            return;
        }
        if (state == State.OPEN) {
            connection.writeFrame(PeerConnection.FRAME_CLOSE, label.getBytes(StandardCharsets.UTF_8));
        }
        setState(State.CLOSED);
    }

    /** Drops the observer, then closes without notifying it. */
    public void dispose() {
        observer = null;
        close();
    }

    /** Announces the channel on a connected socket (open frame) and becomes OPEN. */
    void open() {
        if (state == State.CONNECTING
                && connection.writeFrame(PeerConnection.FRAME_OPEN, label.getBytes(StandardCharsets.UTF_8))) {
            setState(State.OPEN);
        }
    }

    void setState(State newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        Observer o = observer;
        if (o != null) {
            o.onStateChange();
        }
    }

    void receive(Buffer buffer) {
        Observer o = observer;
        if (o != null && state == State.OPEN) {
            o.onMessage(buffer);
        }
    }
}
