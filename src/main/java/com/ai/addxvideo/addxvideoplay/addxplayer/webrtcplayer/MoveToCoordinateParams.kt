/*
 * Holds the coordinate string sent with a MoveToCoordinate command.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer.webrtcplayer

import com.ai.addx.model.JsonBean

data class MoveToCoordinateParams(val coordinate:String): JsonBean
