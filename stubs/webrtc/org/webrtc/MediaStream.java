/*
 * Stand-in for org.webrtc.MediaStream (the real library's native part cannot load under Robolectric):
 * the remote tracks PeerConnection reports in onAddStream.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    public final List<AudioTrack> audioTracks = new ArrayList<>();
    public final List<VideoTrack> videoTracks = new ArrayList<>();

    MediaStream() {
    }
}
