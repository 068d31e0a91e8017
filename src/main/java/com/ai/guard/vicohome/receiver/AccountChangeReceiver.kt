/*
 * Declares only a private log tag, visible within this file alone.
 */
package com.ai.guard.vicohome.receiver

private const val TAG = "AccountChangeReceiver"
