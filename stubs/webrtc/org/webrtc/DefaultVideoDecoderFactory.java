/*
 * Stand-in for org.webrtc.DefaultVideoDecoderFactory of the custom WebRTC build this project uses (its
 * enableHardwareDecode field and flush() are not in the public library; the native part cannot load under
 * Robolectric). The factory decides which video codecs the offer lists: H264 and H265 with hardware decoding,
 * H264 only without it.
 */
package org.webrtc;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DefaultVideoDecoderFactory {
    public boolean enableHardwareDecode = true;

    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }

    /**
     * Drops decoder output still queued. Frames are handed to the sinks as soon as they are read from the socket,
     * so nothing is ever queued here and there is nothing to drop.
     */
    public void flush() {
    }

    List<String> codecNames() {
        return enableHardwareDecode ? Arrays.asList("H264", "H265") : Collections.singletonList("H264");
    }
}
