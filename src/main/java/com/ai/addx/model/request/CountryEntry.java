package com.ai.addx.model.request;

/**
 * Looks up one country by its ISO code.
 */
public class CountryEntry extends BaseEntry {

    private String country;

    public CountryEntry() {
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
