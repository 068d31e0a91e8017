// The user's support requests (feedback tickets): id, subject, description, creation time (ms) and
// whether support has replied since the user last read it.
package com.ai.addxbind.devicebind.entity;

import com.ai.addx.model.JsonBean;
import com.ai.addx.model.response.BaseResponse;

import java.util.List;

/**
 * The payload is nested two levels: data, then data.list. A reader must null-check both before
 * iterating, because neither getter supplies an empty default.
 */
public class SupportRequestsResponse extends BaseResponse {
    private DataBean data;

    public SupportRequestsResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {
        /**
         * Stays null when nothing set it. Nothing in this class replaces a missing list with an
         * empty one.
         */
        private List<Item> list;

        public List<Item> getList() {
            return list;
        }

        public void setList(List<Item> list) {
            this.list = list;
        }
    }

    /**
     * One support request. Its numeric and boolean fields are primitives, so absent values read as
     * 0 and false rather than null.
     */
    public static class Item implements JsonBean {
        private String id;
        private String subject;
        private String description;
        /**
         * Millisecond timestamps need a long. Current times are around 1.7e12 ms, far beyond the
         * int limit of about 2.1e9.
         */
        private long createdAt;
        private boolean newReply;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }

        public boolean isNewReply() {
            return newReply;
        }

        public void setNewReply(boolean newReply) {
            this.newReply = newReply;
        }
    }
}
