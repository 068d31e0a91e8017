package com.ai.testsupport

import com.ai.addxbase.contentprovider.MyApp.ContextProvider
import com.ai.guard.vicohome.MyApp
import org.robolectric.Robolectric

/**
 * The app's own MyApp, started the way Android starts it: Android creates the app's content providers (here
 * MyApp$ContextProvider from the manifest) before Application.onCreate; Robolectric does not
 * (robolectric/robolectric#8461), so this one step of the host is done first. robolectric.properties makes it
 * the tests' application.
 */
class HostApp : MyApp() {
    override fun onCreate() {
        Robolectric.setupContentProvider(ContextProvider::class.java, "com.btw.shenmou.contextprovider")
        super.onCreate()
    }
}
