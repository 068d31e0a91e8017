/*
 * Binds each ItemEntry to a list row: only entries of type 1 are drawn, with their data cast to
 * MineDataItem to supply an icon and a label.
 */
package com.ai.theme

import com.ai.addx.theme2.R
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.theme.ItemEntry
import com.ai.addxbase.theme.MineDataItem

class AppAdapter(layoutResId: Int, data: List<ItemEntry>?) :
    BaseQuickAdapter<ItemEntry, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ItemEntry?) {
        // A null item or any other type leaves the row's views as they are.
        if (item?.type == 1) {
            val cell: MineDataItem = item.data as MineDataItem
            helper.setImageResource(R.id.icon, cell.icon)
            if (cell.nameString != null) {
                helper.setText(R.id.name, cell.nameString)
            } else {
                helper.setText(R.id.name, cell.name)
            }
        }
    }
}
