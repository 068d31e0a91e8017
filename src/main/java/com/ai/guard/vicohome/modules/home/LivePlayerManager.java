package com.ai.guard.vicohome.modules.home;

import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;

/**
 * The media engine of the device tab's live players (AddxVideoManager): the system MediaPlayer, for a live
 * stream, which has no timeline: seeking does nothing and the position stays 0.
 */
public class LivePlayerManager extends SystemPlayerManager {

    @Override
    public void seekTo(long position) {
        // A live stream cannot be sought.
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }
}
