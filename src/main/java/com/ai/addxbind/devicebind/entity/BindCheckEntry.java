// Asks whether a camera has bound itself with one of the bind operations (ids joined by commas).
package com.ai.addxbind.devicebind.entity;

import com.ai.addx.model.request.BaseEntry;

public class BindCheckEntry extends BaseEntry {
    private String operationIds;

    public BindCheckEntry() {
    }

    public BindCheckEntry(String operationIds) {
        this.operationIds = operationIds;
    }

    public String getOperationIds() {
        return operationIds;
    }

    public void setOperationIds(String operationIds) {
        this.operationIds = operationIds;
    }
}
