/*
 * Start and stop times that bound a video list or video-days query.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer.webrtcplayer

import com.ai.addx.model.JsonBean

data class GetVideoListParam(
    val startTime: Long,
    val stopTime: Long,
):JsonBean
