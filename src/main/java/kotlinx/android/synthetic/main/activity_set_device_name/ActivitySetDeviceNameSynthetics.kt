// The views of activity_set_device_name by id, for SetDeviceNameActivity (which imports them the
// way the retired Kotlin Android Extensions plugin provided them): each looks its view up in the
// activity.
package kotlinx.android.synthetic.main.activity_set_device_name

import android.app.Activity
import android.widget.TextView
import com.ai.addxbind.R
import com.belvovia.common.ui.FlowLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

val Activity.location_list: FlowLayout
    get() = findViewById(R.id.location_list)

val Activity.tv_edit: TextView
    get() = findViewById(R.id.tv_edit)

val Activity.tv_next: TextView
    get() = findViewById(R.id.tv_next)

val Activity.tv_title: TextView
    get() = findViewById(R.id.tv_title)

val Activity.et_device_name: TextInputEditText
    get() = findViewById(R.id.et_device_name)

val Activity.et_device_name_root: TextInputLayout
    get() = findViewById(R.id.et_device_name_root)
