// The views of layout activity_device_base_info by id, as properties of the activity showing it (what the Kotlin
// Android Extensions plugin generated for "import kotlinx.android.synthetic.main.activity_device_base_info.*").
package kotlinx.android.synthetic.main.activity_device_base_info

import android.app.Activity
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R

val Activity.device_name: CommonSettingItemView
    get() = findViewById(R.id.device_name)

val Activity.device_position: CommonSettingItemView
    get() = findViewById(R.id.device_position)

val Activity.wifi_info: CommonSettingItemView
    get() = findViewById(R.id.wifi_info)

val Activity.wifi_status: CommonSettingItemView
    get() = findViewById(R.id.wifi_status)

val Activity.time_zone: CommonSettingItemView
    get() = findViewById(R.id.time_zone)

val Activity.more_info: CommonSettingItemView
    get() = findViewById(R.id.more_info)

val Activity.device_charging_mode: CommonSettingItemView
    get() = findViewById(R.id.device_charging_mode)
