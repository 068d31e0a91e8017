/*
 * Finds every generated view-binding class in this package on the test class path and inflates
 * each one's layout under the app theme. It collects a message for any binding whose inflation
 * throws or that leaves a view field null. One run therefore reports every broken layout instead
 * of stopping at the first.
 */
package com.ai.guard.vicohome.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.ai.guard.vicohome.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier

@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {

    @Test
    fun everyBindingInflatesItsLayoutAndFindsItsViews() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val folders = javaClass.classLoader!!.getResources("com/ai/guard/vicohome/databinding").toList().map { File(it.toURI()) }
        val bindings = folders.flatMap { it.list()!!.toList() }.filter { it.endsWith("Binding.class") }.distinct()
            .map { Class.forName(javaClass.`package`!!.name + "." + it.removeSuffix(".class")) }
        // Pins how many bindings were found, so adding or removing a layout must change this
        // number too.
        assertEquals(104, bindings.size)
        val failures = bindings.mapNotNull { type ->
            try {
                val binding = try {
                    type.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
                } catch (e: NoSuchMethodException) {
                    // View binding gives merge-root layouts only the two-argument inflate, which
                    // needs a parent, so a throwaway FrameLayout is supplied when the one-argument
                    // form doesn't exist.
                    type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, inflater, FrameLayout(inflater.context))
                } as ViewBinding
                assertNotNull(binding.root)
                // Only the first null view field of each binding is reported.
                type.fields.filter { !Modifier.isStatic(it.modifiers) && View::class.java.isAssignableFrom(it.type) && it.get(binding) == null }
                    .map { type.simpleName + "." + it.name }.firstOrNull()
            } catch (e: InvocationTargetException) {
                // A layout that fails to inflate is reported with the exception it threw, instead
                // of ending the loop.
                type.simpleName + ": " + e.targetException
            }
        }
        assertEquals(emptyList<String>(), failures)
    }
}
