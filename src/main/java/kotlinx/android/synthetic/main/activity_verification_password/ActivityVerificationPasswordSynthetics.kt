// The views of layout activity_verification_password that VerificationPwdActivity names directly
// (the kotlinx.android.synthetic import it was written with): each looks its view up by id.
package kotlinx.android.synthetic.main.activity_verification_password

import android.app.Activity
import android.widget.TextView
import com.btw.shenmou.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

val Activity.password_container: TextInputLayout
    get() = findViewById(R.id.password_container)

val Activity.password: TextInputEditText
    get() = findViewById(R.id.password)

val Activity.tv_continue: TextView
    get() = findViewById(R.id.tv_continue)

val Activity.content: TextView
    get() = findViewById(R.id.content)
