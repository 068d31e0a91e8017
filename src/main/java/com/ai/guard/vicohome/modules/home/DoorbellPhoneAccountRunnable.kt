package com.ai.guard.vicohome.modules.home

import com.ai.addxvideo.addxvideoplay.addxplayer.doorbell.DoorBellMonitor
import kotlin.jvm.internal.Ref

internal class DoorbellPhoneAccountRunnable(
    private val door: Ref.ObjectRef<DoorBellMonitor?>) : Runnable {
    override fun run() {
        // The shared Ref must be filled before this runs; a null element throws.
        door.element!!.registerPhoneAccount()
    }
}
