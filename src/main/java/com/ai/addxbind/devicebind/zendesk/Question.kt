// One help topic of the help centre's question list: its index, its text, whether it is the
// ticked one, and its key ("wifi_issue", "live_issue", ...).
package com.ai.addxbind.devicebind.zendesk

import java.io.Serializable

class Question(var id: Int, var text: String, var isCheck: Boolean, var key: String) : Serializable
