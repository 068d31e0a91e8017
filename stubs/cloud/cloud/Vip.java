package cloud;

/**
 * The cloud stand-in's cloud-storage plans: tiers, products, the user's plan, coupons; payment always stays unpaid (issue 12).
 */
public final class Vip {
    private final CloudStandIn cloud;

    Vip(CloudStandIn cloud) {
        this.cloud = cloud;
    }
}
