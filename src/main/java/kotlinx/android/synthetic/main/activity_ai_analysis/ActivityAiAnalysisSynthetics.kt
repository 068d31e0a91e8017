// The views of layout activity_ai_analysis by id, as properties of the activity showing it (what the Kotlin
// Android Extensions plugin generated for "import kotlinx.android.synthetic.main.activity_ai_analysis.*").
package kotlinx.android.synthetic.main.activity_ai_analysis

import android.app.Activity
import android.widget.TextView
import com.ai.addxsettings.view.CustomerRecycleView
import com.ai.addxsettings.R

val Activity.crv_analysis_devices: CustomerRecycleView
    get() = findViewById(R.id.crv_analysis_devices)

val Activity.tv_content: TextView
    get() = findViewById(R.id.tv_content)
