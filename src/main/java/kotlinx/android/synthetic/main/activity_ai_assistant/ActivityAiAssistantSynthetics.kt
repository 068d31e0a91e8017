// The views of layout activity_ai_assistant by id, as properties of the activity showing it (what the Kotlin
// Android Extensions plugin generated for "import kotlinx.android.synthetic.main.activity_ai_assistant.*").
package kotlinx.android.synthetic.main.activity_ai_assistant

import android.app.Activity
import android.view.View
import com.ai.addxsettings.R

val Activity.car_mark: View
    get() = findViewById(R.id.car_mark)

val Activity.ai_analyse: View
    get() = findViewById(R.id.ai_analyse)
