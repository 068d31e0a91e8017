/*
 * Turns each underlined range in a TextView's styled text into a link that opens a help-center
 * article through ZendeskManager. The method edits the spans in place: each UnderlineSpan is
 * swapped for a ClickableSpan plus a fixed foreground color over the same start and end.
 */
package com.ai.addxsettings.ui.aiassistant

import android.graphics.Color
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import com.belvovia.common.utils.CommonUtil
import com.ai.addxbase.zendesk.ZendeskManager

class StringResHtmlHelper {

    interface Listener {
        fun callback()
    }

    /**
     * Does nothing unless the TextView's text is already Spannable, so plain string text stays
     * unchanged. The spans are changed on the text object the TextView already holds, so no
     * setText call follows.
     */
    fun setHtmlText(content: TextView, articleId: Long) {

        if (content.text is Spannable) {
            val spannable = content.text as Spannable
            val spans = spannable.getSpans(0, content.text.length, UnderlineSpan::class.java)
            // Turn each underlined range into a clickable link that opens the help article
            spans?.forEach { u ->
                val start = spannable.getSpanStart(u)
                val end = spannable.getSpanEnd(u)
                spannable.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            ZendeskManager.getInstance()
                                .showArticles(CommonUtil.scanForActivity(content.context), articleId)
                        }

                        // Only the color is set and super is not called, so the ClickableSpan
                        // draws no underline of its own. Once the UnderlineSpan is removed, the
                        // range shows no underline.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ds.linkColor
                        }
                    },
                    start,
                    end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    ForegroundColorSpan(Color.parseColor("#007AFF")),
                    start,
                    end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannable.removeSpan(u)
            }
        }
    }
}
