package com.ai.addx.model;

import java.io.Serializable;

/**
 * Marker for classes that travel as JSON (fastjson) between the app, the server and the devices.
 */
public interface JsonBean extends Serializable {
}
