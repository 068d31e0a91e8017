/*
 * Reply whose data is a list with one DataBean per device. Each DataBean pairs a serial number
 * with a list of ListBean switches, one per event object. A lookup therefore goes through data,
 * then serialNumber, then list. BaseResponse adds result and msg.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

import java.util.List;

/**
 * Reply with the AI event switches of devices.
 */
public class AiEventResponse extends BaseResponse {

    public List<DataBean> data;

    public AiEventResponse() {
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One device's switches, matched to a device by serialNumber; list is null until set.
     */
    public static class DataBean implements JsonBean {

        private String serialNumber;
        private List<ListBean> list;

        public DataBean() {
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * eventObject: person, package, pet or vehicle.
         */
        public static class ListBean implements JsonBean {

            private String eventObject;
            /**
             * Primitive, so a switch that was never set reads false; its getter is getChecked
             * rather than isChecked.
             */
            private boolean checked;

            public ListBean() {
            }

            public String getEventObject() {
                return eventObject;
            }

            public void setEventObject(String eventObject) {
                this.eventObject = eventObject;
            }

            public boolean getChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
