/*
 * Base fragment that finds a toolbar in the view built by SwipeDismissFragment and styles it with
 * a white background, a black back arrow, no right icon and a title from getToolBarTitle. Tapping
 * the back arrow calls onDismiss. Subclasses can reach the toolbar later through myToolBar.
 */
package com.ai.addxbase.mvvm

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ai.addxbase.R
import com.base.resmodule.view.MyToolBar

abstract class BaseToobarFragment : SwipeDismissFragment() {
    /**
     * Override to supply a title. The default empty string leaves the toolbar untitled.
     */
    open fun getToolBarTitle(): String {
        return ""
    }

    var myToolBar: MyToolBar? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var rootView = super.onCreateView(inflater, container, savedInstanceState)
        // This is null when the view lacks my_tool_bar. No styling is applied in that case, so
        // subclasses must null-check myToolBar.
        myToolBar = rootView?.findViewById(R.id.my_tool_bar)
        myToolBar?.let {
            it.setTitle(getToolBarTitle())
                .setBgColor(Color.WHITE)
                .setLeftDrawable(R.mipmap.ic_arrow_black)
                .setRightShowDrawable(false)
                .setOnLeftClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        onDismiss()
                    }
                })
            // The title colour is set directly on the title TextView, after the builder chain,
            // from the toolbar_title_color resource.
            it.getTitleTextView().setTextColor(resources.getColor(R.color.toolbar_title_color))
        }
        return rootView
    }
}
