/*
 * Pitch and yaw floats sent as the payload of RockerRotate commands.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer.webrtcplayer

import com.ai.addx.model.JsonBean

data class RockerMoveParams(
    val pitch: Float,
    val yaw: Float,
): JsonBean
