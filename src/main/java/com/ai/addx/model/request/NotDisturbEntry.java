/*
 * Holds one int duration in seconds, which reads 0 until setTimeSlot is called.
 */
package com.ai.addx.model.request;

/**
 * Turns on do-not-disturb for timeSlot seconds.
 */
public class NotDisturbEntry extends BaseEntry {

    private int timeSlot;

    public NotDisturbEntry() {
    }

    public int getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(int timeSlot) {
        this.timeSlot = timeSlot;
    }
}
