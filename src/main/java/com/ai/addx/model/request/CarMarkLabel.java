/*
 * Describes one vehicle label for display and editing: its identity, name, notification flag,
 * cover picture URL and a list of ImageBean photos, all plain mutable fields.
 */
package com.ai.addx.model.request;

import com.ai.addx.model.JsonBean;

import java.util.List;

/**
 * A known-vehicle label: name, whether notifications are on for it (marked), cover and photos.
 */
public class CarMarkLabel implements JsonBean {

    private String labelId;
    private String labelName;
    /**
     * Boolean rather than boolean, so a label can carry no flag at all; callers unboxing it must
     * handle null.
     */
    private Boolean marked;
    private String coverImageUrl;
    /**
     * setImages keeps the caller's list object itself, so later edits to that list show through
     * getImages.
     */
    private List<ImageBean> images;

    public CarMarkLabel() {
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

    public Boolean getMarked() {
        return marked;
    }

    public void setMarked(Boolean marked) {
        this.marked = marked;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public void setImages(List<ImageBean> images) {
        this.images = images;
    }
}
