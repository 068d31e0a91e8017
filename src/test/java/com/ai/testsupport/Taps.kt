package com.ai.testsupport

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper

private fun scrolls(view: View) = view is ScrollView || view is HorizontalScrollView || view is NestedScrollView ||
    view is AbsListView || view is RecyclerView || view is ViewPager

private fun name(view: View): String = try {
    "${view.javaClass.simpleName} ${view.resources.getResourceEntryName(view.id)}"
} catch (e: Exception) {
    view.javaClass.simpleName + ((view as? android.widget.TextView)?.let { " \"${it.text}\"" } ?: "")
}

/**
 * Fails unless a user could tap [view] on the phone the tests run on: it is shown, has a size, and its middle lies
 * inside its window, uncut by its parents; inside a scrolling parent (a scroll view, list or pager) it need only lie
 * in the parent's content, and the parent must be reachable so.
 */
fun assertReachable(view: View) {
    ShadowLooper.idleMainLooper() // the window's pending layout pass
    assertTrue("${name(view)} is not shown", view.isShown)
    assertTrue("${name(view)} has no size", view.width > 0 && view.height > 0)
    var scroller = view.parent as? View
    while (scroller != null && !scrolls(scroller)) scroller = scroller.parent as? View
    if (scroller == null) {
        val visible = Rect()
        val place = IntArray(2).also { view.getLocationInWindow(it) }
        assertTrue("${name(view)} at ${place.toList()} ${view.width}x${view.height} lies outside its window ${view.rootView.width}x${view.rootView.height}",
            view.getGlobalVisibleRect(visible) &&
            visible.contains(place[0] + view.width / 2, place[1] + view.height / 2))
        return
    }
    val content = (scroller as ViewGroup).takeIf { it is ScrollView || it is HorizontalScrollView || it is NestedScrollView }
        ?.getChildAt(0) as? ViewGroup
    if (content != null && content !== view) { // lists and pagers lay out only what can be scrolled to
        val inContent = Rect(view.scrollX, view.scrollY, view.scrollX + view.width, view.scrollY + view.height) // in its own coordinates
            .also { content.offsetDescendantRectToMyCoords(view, it) }
        assertTrue("${name(view)} at $inContent lies outside ${name(scroller)}'s content ${content.width}x${content.height}",
            Rect(0, 0, content.width, content.height).contains(inContent.centerX(), inContent.centerY()))
    }
    assertReachable(scroller)
}

/** Taps the view as a finger does, once [assertReachable] holds. */
fun View.tap(): Boolean {
    assertReachable(this)
    return performClick()
}

/** Presses the view long, once [assertReachable] holds. */
fun View.longTap(): Boolean {
    assertReachable(this)
    return performLongClick()
}
