package cloud;

/**
 * The cloud stand-in's adding cameras: bind codes and operations that a simulated camera uses to join the user's devices (issue 9).
 */
public final class Binding {
    private final CloudStandIn cloud;

    Binding(CloudStandIn cloud) {
        this.cloud = cloud;
    }
}
