/*
 * Each run() registers the phone account on the given DoorBellMonitor.
 */
package com.ai.guard.vicohome.modules.home

import com.ai.addxvideo.addxvideoplay.addxplayer.doorbell.DoorBellMonitor

internal class DoorbellPhoneAccountRunnable(
    private val door: DoorBellMonitor) : Runnable {
    override fun run() {
        door.registerPhoneAccount()
    }
}
