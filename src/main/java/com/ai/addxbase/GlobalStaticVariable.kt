// The app's app-wide values: the event-tag table of the theme in
// use, and whether the Zendesk chat service is available (null until the server said so).
package com.ai.addxbase

import com.ai.addxbase.theme.ThemeGlobalBaseProvider
import java.util.HashMap

/**
 * The event tags (e.g. "person", "vehicle") with their label and icon, as the theme provider
 * defines them; empty when no theme provider is present.
 */
val tagInfos: HashMap<String, TagInfo> by lazy {
    ThemeGlobalBaseProvider.create()?.getAllTagInfos() ?: HashMap()
}

private var zendeskChatSupport: Boolean? = null

/**
 * null while unknown (not asked yet, or reset for a new account).
 */
fun isSupportZendeskChatServer(): Boolean? = zendeskChatSupport

fun setSupportZendeskChatServer(support: Boolean?) {
    zendeskChatSupport = support
}
