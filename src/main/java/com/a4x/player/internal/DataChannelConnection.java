/*
 * Wraps one ordered data channel created on a peer connection: incoming text is decoded into
 * commands for the observer, and send writes text back. createDataChannel first stops any earlier
 * channel, and the callbacks compare their channel with mChannel, so events from a replaced or
 * stopped channel are dropped. mChannelState mirrors the current channel's state for readers on
 * other threads.
 */
package com.a4x.player.internal;

import org.webrtc.DataChannel;
import org.webrtc.PeerConnection;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The command data channel (label LABEL) of a peer connection: text messages in JSON, decoded
 * into DataChannelCommand.DataChannelReceive for the observer.
 */
public class DataChannelConnection {
    private static final String TAG = "DataChannelConnection";
    public static final String LABEL = "a4x-command";

    public interface DataChannelObserver {
        void onDataChannelStateChange(DataChannel.State state);

        void onOpen();

        void onClose();

        void onMessage(DataChannelCommand.DataChannelReceive decode);
    }

    public volatile DataChannel.State mChannelState = DataChannel.State.CLOSED;
    private volatile DataChannel mChannel;
    private volatile DataChannelObserver mObserver;

    public void setObserver(DataChannelObserver observer) {
        mObserver = observer;
    }

    /** Opens the channel on connection (it becomes OPEN once the connection is up). */
    public void createDataChannel(PeerConnection connection) {
        // Stopping first leaves at most one live channel and unregisters the old one's observer.
        stop();
        if (connection == null) {
            return;
        }
        DataChannel.Init init = new DataChannel.Init();
        // Ordered delivery keeps commands and answers in the order they were sent.
        init.ordered = true;
        final DataChannel channel = connection.createDataChannel(LABEL, init);
        if (channel == null) {
            Logger.e(TAG, "createDataChannel failed");
            return;
        }
        mChannel = channel;
        // Records the state the channel starts in, so readers see it before the first change
        // arrives.
        mChannelState = channel.state();
        channel.registerObserver(new DataChannel.Observer() {
            @Override
            public void onBufferedAmountChange(long previousAmount) {
            }

            @Override
            public void onStateChange() {
                // channel is the one captured here; after stop or a newer createDataChannel,
                // mChannel differs, so late events of this channel are ignored.
                if (channel != mChannel) {
                    return;
                }
                DataChannel.State state = channel.state();
                mChannelState = state;
                // Read once into a local so a concurrent release cannot null it between the check
                // and the calls.
                DataChannelObserver observer = mObserver;
                if (observer == null) {
                    return;
                }
                observer.onDataChannelStateChange(state);
                // CONNECTING and CLOSING reach only onDataChannelStateChange; OPEN and CLOSED also
                // get their own call.
                if (state == DataChannel.State.OPEN) {
                    observer.onOpen();
                } else if (state == DataChannel.State.CLOSED) {
                    observer.onClose();
                }
            }

            @Override
            public void onMessage(DataChannel.Buffer buffer) {
                // Binary buffers are skipped; only text messages carry commands.
                if (channel != mChannel || buffer.binary) {
                    return;
                }
                // Reading a duplicate leaves the buffer's own position untouched.
                ByteBuffer data = buffer.data.duplicate();
                byte[] bytes = new byte[data.remaining()];
                data.get(bytes);
                String text = new String(bytes, StandardCharsets.UTF_8);
                DataChannelCommand.DataChannelReceive decode = DataChannelCommand.DataChannelReceive.parse(text);
                if (decode == null) {
                    Logger.e(TAG, "not a command message: " + text);
                    return;
                }
                DataChannelObserver observer = mObserver;
                if (observer != null) {
                    observer.onMessage(decode);
                }
            }
        });
    }

    /** Sends one text message; false when the channel is not open. */
    public boolean send(String text) {
        DataChannel channel = mChannel;
        if (channel == null || channel.state() != DataChannel.State.OPEN) {
            return false;
        }
        return channel.send(new DataChannel.Buffer(ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8)), false));
    }

    /** Closes the channel. */
    public void stop() {
        DataChannel channel = mChannel;
        // mChannel is cleared before closing, so callbacks raised by close see a different channel
        // and return early.
        mChannel = null;
        mChannelState = DataChannel.State.CLOSED;
        if (channel != null) {
            channel.unregisterObserver();
            channel.close();
            channel.dispose();
        }
    }

    public void release() {
        stop();
        mObserver = null;
    }
}
