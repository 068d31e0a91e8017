/*
 * Start time sent as the payload of a StartPlay command.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer.webrtcplayer

import com.ai.addx.model.JsonBean

data class StartPlayParam(val startTime:Long):JsonBean
