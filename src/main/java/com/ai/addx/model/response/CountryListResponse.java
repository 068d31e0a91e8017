/*
 * Reply whose data is the list of countries itself, one Country per entry, each with a code and a
 * display name, plus BaseResponse's result and msg.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

import java.util.List;

/**
 * Reply listing countries.
 */
public class CountryListResponse extends BaseResponse {

    public List<Country> data;

    public CountryListResponse() {
    }

    public List<Country> getData() {
        return data;
    }

    public void setData(List<Country> data) {
        this.data = data;
    }

    /**
     * code is the ISO country code.
     */
    public static class Country implements JsonBean {

        /**
         * A plain string, not checked against any code list here.
         */
        private String code;
        /**
         * Display name; both fields stay null until set.
         */
        private String name;

        public Country() {
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
