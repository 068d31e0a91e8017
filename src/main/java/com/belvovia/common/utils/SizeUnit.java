// The app's size units: byte multiples for
// FileUtils.parseSize.
package com.belvovia.common.utils;

public enum SizeUnit {
    B(1L), KB(1024L), MB(1024L * 1024L), GB(1024L * 1024L * 1024L);

    private final long bytes;

    SizeUnit(long bytes) {
        this.bytes = bytes;
    }

    public long getBytes() {
        return bytes;
    }
}
