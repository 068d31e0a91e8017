/*
 * Request body listing changes to vehicle labels: label ids to mark, label ids to unmark, and
 * photos to delete per label; the setters store each collection reference as given.
 */
package com.ai.addx.model.request;

import java.util.List;
import java.util.Map;

/**
 * Changes known-vehicle labels: marks or unmarks labels, or deletes photos of labels
 * (label id -> photo ids).
 */
public class UpdateCarMarkEntry extends BaseEntry {

    /**
     * Keyed by label id, each value listing the photo ids of that label to remove; for example,
     * label "7" mapped to ["a", "b"] deletes those two photos of label 7.
     */
    private Map<String, List<String>> deleteLabelImages;
    /**
     * The getters return the stored list itself, so changes a caller makes to it after setting
     * show up in the entry.
     */
    private List<String> markLabelIds;
    private List<String> unmarkLabelIds;

    public UpdateCarMarkEntry() {
    }

    public Map<String, List<String>> getDeleteLabelImages() {
        return deleteLabelImages;
    }

    public void setDeleteLabelImages(Map<String, List<String>> deleteLabelImages) {
        this.deleteLabelImages = deleteLabelImages;
    }

    public List<String> getMarkLabelIds() {
        return markLabelIds;
    }

    public void setMarkLabelIds(List<String> markLabelIds) {
        this.markLabelIds = markLabelIds;
    }

    public List<String> getUnmarkLabelIds() {
        return unmarkLabelIds;
    }

    public void setUnmarkLabelIds(List<String> unmarkLabelIds) {
        this.unmarkLabelIds = unmarkLabelIds;
    }
}
