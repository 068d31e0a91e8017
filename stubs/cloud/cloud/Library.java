package cloud;

/**
 * The cloud stand-in's the event library: recorded clips grouped into events, their marks and read state, downloads of their video, feedback on a clip (issue 8).
 */
public final class Library {
    private final CloudStandIn cloud;

    Library(CloudStandIn cloud) {
        this.cloud = cloud;
    }
}
