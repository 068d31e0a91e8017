// The views of layout activity_device_senior_setting by id, as properties of the activity showing it (what the Kotlin
// Android Extensions plugin generated for "import kotlinx.android.synthetic.main.activity_device_senior_setting.*").
package kotlinx.android.synthetic.main.activity_device_senior_setting

import android.app.Activity
import android.view.View
import com.ai.addxsettings.R

val Activity.rl_anti_flicker: View
    get() = findViewById(R.id.rl_anti_flicker)

val Activity.setup_set: View
    get() = findViewById(R.id.setup_set)

val Activity.rl_AV_linkage: View
    get() = findViewById(R.id.rl_AV_linkage)
