/*
 * Data holder for a VIP status response. The base response holds the shared fields. data carries
 * the current status: tier id and names, end time, protection and notification settings. Its
 * subTierList holds SubTier entries, each giving a tier name with its start and end dates as
 * strings and as longs. All fields are public and have no logic.
 */
package com.ai.addx.model.response.cloudsave;

import com.ai.addx.model.JsonBean;
import com.ai.addx.model.response.BaseResponse;

import java.util.List;

public class UserVipResponse extends BaseResponse {

    public DataBean data;

    public static class DataBean implements JsonBean {
        public final static int NOTIFY_VIP_OVERDAY = 1;
        public final static int NOTIFY_VIP_CHANGE = 2;
        public List<SubTier> subTierList;
        public boolean vip;
        public long endTime;
        public int tierId;
        public String currentTierName;
        public String nextTierName;
        public String tierName;
        public boolean protection;
        public boolean tierReceive;
        public String protectionMessage;
        public String popupMessage;
        public String desc;
        public boolean notify;
        public int notifyType;
        public String notifyTime;
        public String notifyDay;
        public String lastTierName;
        public boolean shouldReminder;
    }

    public static class SubTier implements JsonBean {
        public String tierName;
        public String tierDateStart;
        public String tierDateEnd;

        public long tierStartTime;
        public long tierEndTime;

        /**
         * No-argument constructor leaves every field at its default value.
         */
        public SubTier() {
        }

        /**
         * Fills only the three string fields, so tierStartTime and tierEndTime stay at 0 unless
         * assigned afterward.
         */
        public SubTier(String tierName, String tierDateStart, String tierDateEnd) {
            this.tierName = tierName;
            this.tierDateStart = tierDateStart;
            this.tierDateEnd = tierDateEnd;
        }
    }
}
