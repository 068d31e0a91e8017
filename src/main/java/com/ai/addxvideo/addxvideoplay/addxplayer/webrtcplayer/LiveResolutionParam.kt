/*
 * Wraps the resolution value string sent by SetLiveResolution commands.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer.webrtcplayer

import com.ai.addx.model.JsonBean

data class LiveResolutionParam(
    val value:String
):JsonBean
