/*
 * Carries a label id and the new name for it; the two-argument constructor fills both in one step,
 * while the empty one leaves them null for the setters.
 */
package com.ai.addx.model.request;

/**
 * Names (or renames) a known-vehicle label.
 */
public class CarMarkNameEntry extends BaseEntry {

    private String labelId;
    private String labelName;

    public CarMarkNameEntry() {
    }

    public CarMarkNameEntry(String labelId, String labelName) {
        this.labelId = labelId;
        this.labelName = labelName;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
