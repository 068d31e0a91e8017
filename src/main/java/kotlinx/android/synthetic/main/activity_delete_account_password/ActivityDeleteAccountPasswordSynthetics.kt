// The views of layout activity_delete_account_password that DeleteAccountPwdActivity names
// directly (the kotlinx.android.synthetic import it was written with): each looks its view up by id.
package kotlinx.android.synthetic.main.activity_delete_account_password

import android.app.Activity
import android.widget.TextView
import com.btw.shenmou.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

val Activity.text_input_layout_password: TextInputLayout
    get() = findViewById(R.id.text_input_layout_password)

val Activity.text_input_edit_text_password: TextInputEditText
    get() = findViewById(R.id.text_input_edit_text_password)

val Activity.tv_continue: TextView
    get() = findViewById(R.id.tv_continue)
