/*
 * Reply that nests share requests one level down: data holds a DataBean whose list holds one
 * ListBean per pending request. Each ListBean joins the requesting user's name and e-mail with the
 * serial number, name and icon of the device asked for. All members are plain fields with getters
 * and setters, so any value left unset stays null.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

import java.util.List;

/**
 * Reply listing the requests to share a device.
 */
public class AllSharedRequestResponse extends BaseResponse {

    public DataBean data;

    public AllSharedRequestResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wrapper so the requests sit under data.list; list is null until set, not empty.
     */
    public static class DataBean implements JsonBean {

        private List<ListBean> list;

        public DataBean() {
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /** One pending request: who asks (name, e-mail) to share which device. */
        public static class ListBean implements JsonBean {

            /**
             * The only field that names the request itself; the other fields describe the user and
             * the device. It is held as a string, not a number.
             */
            private String id;
            private String userName;
            private String userEmail;
            private String serialNumber;
            private String deviceName;
            /**
             * Held as a string; the code neither loads nor checks it.
             */
            private String deviceIcon;

            public ListBean() {
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserEmail() {
                return userEmail;
            }

            public void setUserEmail(String userEmail) {
                this.userEmail = userEmail;
            }

            public String getSerialNumber() {
                return serialNumber;
            }

            public void setSerialNumber(String serialNumber) {
                this.serialNumber = serialNumber;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public String getDeviceIcon() {
                return deviceIcon;
            }

            public void setDeviceIcon(String deviceIcon) {
                this.deviceIcon = deviceIcon;
            }
        }
    }
}
