/*
 * Stand-in for org.webrtc.MediaConstraints (the real library's native part cannot load under Robolectric):
 * key/value options. PeerConnection.createOffer reads OfferToReceiveAudio and OfferToReceiveVideo.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaConstraints {
    public static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public final List<KeyValuePair> mandatory = new ArrayList<>();

    /** Value of the first mandatory pair with this key, or null. */
    String find(String key) {
        for (KeyValuePair pair : mandatory) {
            if (key.equals(pair.getKey())) {
                return pair.getValue();
            }
        }
        return null;
    }
}
