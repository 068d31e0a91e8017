/*
 * Integer status sent as the payload of setMotionTrackStatus commands.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer.webrtcplayer

import com.ai.addx.model.JsonBean

data class SetMotionTrackParams(val status:Int): JsonBean
