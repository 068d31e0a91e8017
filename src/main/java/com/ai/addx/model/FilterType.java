package com.ai.addx.model;

/**
 * Kind of an event-library filter chip. A DEVICE chip holds a device or one of its zones; the
 * others hold their label text.
 */
public enum FilterType {
    DEVICE
}
