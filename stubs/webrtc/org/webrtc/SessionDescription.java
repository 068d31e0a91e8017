/*
 * Stand-in for org.webrtc.SessionDescription (the real library's native part cannot load under Robolectric):
 * an SDP text with its type.
 */
package org.webrtc;

public class SessionDescription {
    public enum Type { OFFER, ANSWER }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
