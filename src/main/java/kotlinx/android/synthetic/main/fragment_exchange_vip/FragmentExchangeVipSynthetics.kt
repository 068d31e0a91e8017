// The views of layout fragment_exchange_vip that ExchangeActivity names directly (the
// kotlinx.android.synthetic import it was written with): each looks its view up by id.
package kotlinx.android.synthetic.main.fragment_exchange_vip

import android.app.Activity
import android.widget.TextView
import com.btw.shenmou.R
import com.google.android.material.textfield.TextInputEditText

val Activity.input_text: TextInputEditText
    get() = findViewById(R.id.input_text)

val Activity.next_btn: TextView
    get() = findViewById(R.id.next_btn)
