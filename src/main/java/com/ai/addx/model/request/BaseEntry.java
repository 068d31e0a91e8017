package com.ai.addx.model.request;

import com.ai.addx.model.JsonBean;

/**
 * Base of every request body sent to the app server. tenantId names the app brand the account
 * belongs to; it is left out of the JSON while null.
 */
public class BaseEntry implements JsonBean {

    private String tenantId;

    public BaseEntry() {
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
