/*
 * Binds each tier description item into a row: a title, an optional description and an icon loaded
 * from a URL and tinted with the theme colour.
 */
package com.ai.guard.vicohome.fragment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ai.addx.model.response.TierListResponseV2
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.guard.vicohome.R
import com.bumptech.glide.Glide

class TierDescAdapter(layoutResId: Int, data: List<TierListResponseV2.DataBean.TierBean.TierDescribeListBean>?) :
    BaseQuickAdapter<TierListResponseV2.DataBean.TierBean.TierDescribeListBean, BaseViewHolder>(layoutResId, data){
    override fun convert(helper: BaseViewHolder, item: TierListResponseV2.DataBean.TierBean.TierDescribeListBean) {
        helper.setText(R.id.title, item.title)
        helper.setText(R.id.desc, item.describe)
        val textView = helper.getView<TextView>(R.id.desc)
        // TextUtils.isEmpty is true for null as well as an empty string, so rows without a
        // description collapse their text view.
        textView.visibility = if(TextUtils.isEmpty(item.describe)) View.GONE else View.VISIBLE
        // apply runs before into(), so the theme-colour filter is already set on the ImageView
        // when Glide starts loading, and it tints whatever image is shown.
        Glide.with(mContext).load(item.url).into(helper.getView<ImageView>(R.id.icon).apply {
            setColorFilter(this.context.resources.getColor(R.color.theme_color))
        })

    }

}
