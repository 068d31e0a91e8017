package com.ai.addxvideo.addxvideoplay.addxplayer;

import android.graphics.Bitmap;

/**
 * Gets a player's screenshot (null when nothing was playing).
 */
public interface ScreenSpotCallBack {
    void completed(Bitmap bitmap);
}
