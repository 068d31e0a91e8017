/*
 * Reply that nests labels one level down: data holds a DataBean whose list holds CarMarkLabel
 * items. That type comes from the request package, so request and reply share one label shape.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;
import com.ai.addx.model.request.CarMarkLabel;

import java.util.List;

/**
 * Reply listing the user's known-vehicle labels.
 */
public class CarMarkListResponse extends BaseResponse {

    public DataBean data;

    public CarMarkListResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {

        /**
         * Null until set.
         */
        private List<CarMarkLabel> list;

        public DataBean() {
        }

        public List<CarMarkLabel> getList() {
            return list;
        }

        public void setList(List<CarMarkLabel> list) {
            this.list = list;
        }
    }
}
