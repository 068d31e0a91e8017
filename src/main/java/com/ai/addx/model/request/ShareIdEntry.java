package com.ai.addx.model.request;

/**
 * Asks to share the device behind a scanned share QR code.
 */
public class ShareIdEntry extends BaseEntry {

    private String shareId;

    public ShareIdEntry() {
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }
}
