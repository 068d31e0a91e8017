/*
 * Holds the feedback form for one event video: a DataBean with two separate ItemBean lists
 * (playOptions and options), a heading for the AI-recognition section, a first-time flag and a
 * remark string. Each ItemBean pairs an int code with a title and a checked state.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

import java.util.List;

/**
 * Reply with the feedback options for an event video.
 */
public class LibraryFeedbackResponse extends BaseResponse {

    public DataBean data;

    public LibraryFeedbackResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * first: no feedback given yet.
     */
    public static class DataBean implements JsonBean {

        /**
         * Null until set; a caller iterating either list must check for null first.
         */
        private List<ItemBean> playOptions;
        private List<ItemBean> options;
        private String aiRecognitionTitle;
        /**
         * Defaults to false, so a DataBean whose flag was never set reads as if feedback had
         * already been given.
         */
        private boolean first;
        private String remark;

        public DataBean() {
        }

        public List<ItemBean> getPlayOptions() {
            return playOptions;
        }

        public void setPlayOptions(List<ItemBean> playOptions) {
            this.playOptions = playOptions;
        }

        public List<ItemBean> getOptions() {
            return options;
        }

        public void setOptions(List<ItemBean> options) {
            this.options = options;
        }

        public String getAiRecognitionTitle() {
            return aiRecognitionTitle;
        }

        public void setAiRecognitionTitle(String aiRecognitionTitle) {
            this.aiRecognitionTitle = aiRecognitionTitle;
        }

        public boolean isFirst() {
            return first;
        }

        public void setFirst(boolean first) {
            this.first = first;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    /**
     * code 0 is the AI-recognition heading.
     */
    public static class ItemBean implements JsonBean {

        /**
         * Defaults to 0, which the class comment assigns to the AI-recognition heading, so an
         * ItemBean whose code was never set looks like that heading.
         */
        private int code;
        private String title;
        private boolean checked;

        public ItemBean() {
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Named getChecked rather than isChecked, unlike isFirst on DataBean; callers must use
         * this name.
         */
        public boolean getChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
