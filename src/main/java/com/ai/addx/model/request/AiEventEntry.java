package com.ai.addx.model.request;

import java.util.List;

/**
 * Asks for the AI event switches of the given devices, or of all devices when all is true.
 */
public class AiEventEntry extends BaseEntry {

    private boolean all;
    private List<String> serialNumbers;

    public AiEventEntry() {
    }

    public AiEventEntry(boolean all, List<String> serialNumbers) {
        this.all = all;
        this.serialNumbers = serialNumbers;
    }

    public boolean isAll() {
        return all;
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    public List<String> getSerialNumbers() {
        return serialNumbers;
    }

    public void setSerialNumbers(List<String> serialNumbers) {
        this.serialNumbers = serialNumbers;
    }
}
