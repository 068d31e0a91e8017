package com.a4x.player;

/**
 * Told about a player error: the code and its description.
 */
public interface A4xOnErrorListener {
    void onError(int errorCode, String errorMsg);
}
