/*
 * Runs BaseQuickAdapter through a real RecyclerView in a Robolectric activity. A small subclass
 * binds strings into item_tier_desc rows, and the test lays the list out by hand. It checks the
 * bound text, that a row click and a click on a registered child each reach their own listener
 * with the right position, and that setNewData replaces the rows.
 */
package com.ai.addxbase.adapter.base

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ai.guard.vicohome.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseQuickAdapterTest {

    private class TitleAdapter(titles: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tier_desc, titles.toMutableList()) {
        /**
         * convert runs for each bound row. addOnClickListener registers desc, so clicks on it
         * reach the child-click listener with the row's position.
         */
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.title, item)
            helper.addOnClickListener(R.id.desc)
        }
    }

    private fun layOut(list: RecyclerView) {
        // Measuring and laying out at a fixed 480 by 800 makes the list create its child views
        // without a real frame. The test repeats this after setNewData because nothing else lays
        // the list out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
    }

    @Test
    fun bindsItemsAndReportsItemAndChildClicksThroughARealRecyclerView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        val adapter = TitleAdapter(listOf("Front door", "Garden"))
        val clicks = mutableListOf<String>()
        adapter.setOnItemClickListener { a, _, position -> clicks.add("item " + a.getItem(position)) }
        adapter.setOnItemChildClickListener { a, view, position -> clicks.add("child " + view.id + " " + a.getItem(position)) }
        adapter.bindToRecyclerView(list)
        layOut(list)

        assertEquals(2, list.childCount)
        val garden = list.getChildAt(1)
        assertEquals("Garden", garden.findViewById<TextView>(R.id.title).text.toString())

        garden.performClick()
        garden.findViewById<View>(R.id.desc).performClick()
        assertEquals(listOf("item Garden", "child " + R.id.desc + " Garden"), clicks)

        adapter.setNewData(mutableListOf("Garage"))
        layOut(list)
        assertEquals(1, list.childCount)
        assertEquals("Garage", list.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
    }
}
