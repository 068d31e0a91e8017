/*
 * Lists, inside a nested DataBean, one ListBean per event type, each with a name string and a
 * chosen flag.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

import java.util.List;

/**
 * Reply with the event types chosen for notification pictures of a device.
 */
public class PersonDetectionResponse extends BaseResponse {

    public DataBean data;

    public PersonDetectionResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {

        /**
         * Kept in the order received; null until set.
         */
        private List<ListBean> list;

        public DataBean() {
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * name: person, package, pet, vehicle or other; choice: chosen.
         */
        public static class ListBean implements JsonBean {

            /**
             * A free string; nothing here limits it to the five names in the class comment, so an
             * unknown name passes through unchanged.
             */
            private String name;
            /**
             * Defaults to false, so an entry whose flag was never set counts as not chosen; it is
             * read through getChoice, not isChoice.
             */
            private boolean choice;

            public ListBean() {
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean getChoice() {
                return choice;
            }

            public void setChoice(boolean choice) {
                this.choice = choice;
            }
        }
    }
}
