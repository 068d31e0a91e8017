package cloud;

/**
 * The cloud stand-in's the AI assistant (AI event switches, vehicle labels) and the voice-assistant linkage (issue 11).
 */
public final class Assistant {
    private final CloudStandIn cloud;

    Assistant(CloudStandIn cloud) {
        this.cloud = cloud;
    }
}
