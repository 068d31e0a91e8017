// The views of layout activity_car_mark_notify by id, as properties of the activity showing it (what the Kotlin
// Android Extensions plugin generated for "import kotlinx.android.synthetic.main.activity_car_mark_notify.*").
package kotlinx.android.synthetic.main.activity_car_mark_notify

import android.app.Activity
import android.widget.CheckedTextView
import com.ai.addxsettings.R

val Activity.my_car: CheckedTextView
    get() = findViewById(R.id.my_car)

val Activity.other_car: CheckedTextView
    get() = findViewById(R.id.other_car)
