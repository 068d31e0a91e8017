// A bind operation ready for the camera: its id, the message the camera gets (contents, over
// Bluetooth or in the QR code) and the QR code of that message as a Base64 PNG (image).
package com.ai.addxbind.devicebind.entity;

import com.ai.addx.model.response.BaseResponse;

public class BindOptionResponse extends BaseResponse {
    private DataBean data;

    public BindOptionResponse() {
    }

    public BindOptionResponse(String operationId, String contents, String image) {
        data = new DataBean();
        data.operationId = operationId;
        data.contents = contents;
        data.image = image;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String operationId;
        private String contents;
        private String image;

        public String getOperationId() {
            return operationId;
        }

        public void setOperationId(String operationId) {
            this.operationId = operationId;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
