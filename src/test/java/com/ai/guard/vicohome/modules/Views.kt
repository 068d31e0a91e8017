package com.ai.guard.vicohome.modules

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ai.testsupport.idleMainLooperUntil
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit
import com.ai.testsupport.tap

/** The views of the given type under root (root included), in layout order. */
fun <T : View> viewsOf(root: View, type: Class<T>): List<T> {
    val found = ArrayList<T>()
    if (type.isInstance(root)) found.add(type.cast(root)!!)
    if (root is ViewGroup) for (i in 0 until root.childCount) found.addAll(viewsOf(root.getChildAt(i), type))
    return found
}

/** Taps the text shown under root, as a finger does: the nearest clickable view holding it gets the click. */
fun clickText(root: View, text: String) {
    var view: View? = viewsOf(root, TextView::class.java).first { it.text.toString() == text }
    while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
    view!!.tap()
}

/** Like idleMainLooperUntil, but lets the app's clock run too (animations, delayed posts, timers). */
fun runClockUntil(done: () -> Boolean) =
    idleMainLooperUntil { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); done() }

/** Whether a toast with the text was shown (the app's toasts show their text in the toast's message view). */
fun toasted(text: String) = ShadowToast.showedToast(text) || ShadowToast.showedCustomToast(text, android.R.id.message)
