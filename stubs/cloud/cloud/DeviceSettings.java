package cloud;

/**
 * The cloud stand-in's each device's settings: user config, sleep switch and plans, doorbell options, codec, zones, firmware updates (issue 10).
 */
public final class DeviceSettings {
    private final CloudStandIn cloud;

    DeviceSettings(CloudStandIn cloud) {
        this.cloud = cloud;
    }
}
