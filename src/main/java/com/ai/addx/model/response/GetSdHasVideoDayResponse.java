/*
 * Maps the SD card's recorded spans: the reply's DataBean lists VideoInfoEntity items, each
 * holding a start second and a flag for whether video exists there.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

import java.util.List;

/**
 * Which parts of the SD card hold video.
 */
public class GetSdHasVideoDayResponse extends BaseResponse {

    public DataBean data;

    public GetSdHasVideoDayResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {

        /**
         * Null until set; each entry marks only a start, and how far a span reaches is not held in
         * this class.
         */
        private List<VideoInfoEntity> list;

        public DataBean() {
        }

        public List<VideoInfoEntity> getList() {
            return list;
        }

        public void setList(List<VideoInfoEntity> list) {
            this.list = list;
        }

        /**
         * startTime in seconds.
         */
        public static class VideoInfoEntity implements JsonBean {

            private boolean hasVideo;
            /**
             * Seconds held as an int; to get milliseconds, widen to long before multiplying by
             * 1000, since 1700000000 * 1000 overflows int.
             */
            private int startTime;

            public VideoInfoEntity() {
            }

            public boolean isHasVideo() {
                return hasVideo;
            }

            public void setHasVideo(boolean hasVideo) {
                this.hasVideo = hasVideo;
            }

            public int getStartTime() {
                return startTime;
            }

            public void setStartTime(int startTime) {
                this.startTime = startTime;
            }
        }
    }
}
