package com.ai.testsupport

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

private fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The newest dialog still showing whose texts hold [text]: the very dialog meant, not whichever showed last. */
fun dialogShowing(text: String): Dialog? =
    ShadowDialog.getShownDialogs().lastOrNull { dialog -> dialog.isShowing && texts(dialog.window!!.decorView).any { it.contains(text) } }

/** The newest dialog of [type] still showing. */
fun <T : Dialog> dialogShowing(type: Class<T>): T? = ShadowDialog.getShownDialogs().filterIsInstance(type).lastOrNull { it.isShowing }

/** Waits until the dialog whose texts hold [text] shows, and returns it. */
fun shownDialog(text: String): Dialog {
    idleMainLooperUntil { dialogShowing(text) != null }
    return dialogShowing(text)!!
}

/** Waits until a dialog of [type] shows, and returns it. */
fun <T : Dialog> shownDialog(type: Class<T>): T {
    idleMainLooperUntil { dialogShowing(type) != null }
    return dialogShowing(type)!!
}

/** Waits until a dialog with a view of [id] (a question's button, a list of choices) shows, and returns the newest. */
fun dialogWith(id: Int): Dialog {
    fun find() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }
    idleMainLooperUntil { find() != null }
    return find()!!
}

/**
 * Waits until [from] has started an activity of [type] and returns its intent; activities that the screen started
 * before it (in answer to requests of its own) are passed over, not taken for it.
 */
fun started(from: Activity, type: Class<out Activity>): Intent {
    var intent: Intent? = null
    idleMainLooperUntil {
        do intent = shadowOf(from).nextStartedActivity while (intent != null && intent!!.component?.className != type.name)
        intent != null
    }
    return intent!!
}

/**
 * The word a user reads with [view]: the texts it shows itself, else the text of the shown TextView in its parent that
 * is its label (labelFor); null when it shows none.
 */
fun wordOf(view: View): String? {
    texts(view).filter { it.isNotBlank() }.joinToString(" ").takeIf { it.isNotEmpty() }?.let { return it }
    return labelOf(view)?.takeIf { it.isShown }?.text?.toString()
}

/** The TextView in [view]'s parent that is its label (labelFor): the word that stands beside it. */
fun labelOf(view: View): TextView? {
    val parent = view.parent as? ViewGroup ?: return null
    if (view.id == View.NO_ID) return null // a TextView that labels nothing has labelFor NO_ID too
    return (0 until parent.childCount).map { parent.getChildAt(it) }.firstOrNull { it is TextView && it.labelFor == view.id } as TextView?
}
