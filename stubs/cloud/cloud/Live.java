package cloud;

/**
 * The cloud stand-in's live video: the WebRTC ticket, the signalling WebSocket and the simulated camera that answers it (issue 7).
 */
public final class Live {
    private final CloudStandIn cloud;

    Live(CloudStandIn cloud) {
        this.cloud = cloud;
    }
}
