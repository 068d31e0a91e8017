package com.a4x.player.internal;

/**
 * The signalling connection's states and listener (see SignalConnection).
 */
public class A4xSignal {

    /** Same order as A4xCommonEntity.A4xSignalConnState; listeners get the ordinal. */
    public enum SignalConnState {
        SIGNAL_IDLE,
        SIGNAL_CONNECTING,
        SIGNAL_CONNECTED,
        SIGNAL_RECONNECTING,
        SIGNAL_DISCONNECT,
        SIGNAL_CLOSED
    }

    public interface SignalStateListener {
        /** state is a SignalConnState ordinal. */
        void onState(int state);

        /**
         * event is the message's messageType. msg is, for PEER_IN/PEER_OUT the device's serial
         * number, for ICE_CANDIDATE the candidate JSON, for AP_MESSAGE the decoded payload, and
         * for the others (SDP_ANSWER, SDP_OFFER) the whole message text.
         */
        void onMsgRecv(String event, byte[] msg);

        /** The server closed the connection (its close code) or it failed (1006). */
        void onClose(int closeCode);
    }
}
