package cloud;

/**
 * The cloud stand-in's the help centre's support requests and the app's version and linked-platform information (issues 6 and 14).
 */
public final class Support {
    private final CloudStandIn cloud;

    Support(CloudStandIn cloud) {
        this.cloud = cloud;
    }
}
