// The views of layout activity_car_mark_change_name by id, as properties of the activity showing it (what the Kotlin
// Android Extensions plugin generated for "import kotlinx.android.synthetic.main.activity_car_mark_change_name.*").
package kotlinx.android.synthetic.main.activity_car_mark_change_name

import android.app.Activity
import com.google.android.material.textfield.TextInputEditText
import com.ai.addxsettings.R

val Activity.text_input_edi_text__change_name: TextInputEditText
    get() = findViewById(R.id.text_input_edi_text__change_name)
