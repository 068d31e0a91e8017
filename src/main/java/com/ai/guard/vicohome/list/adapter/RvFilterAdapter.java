/*
 * Shows filter chips, one per MultiItemFilterDevice, each with a label and a close button whose
 * clicks go through the adapter's child-click listener. convert builds the label from the filter's
 * data, truncates it, and styles the chip as a rounded shape sized from the item's measured
 * height. managerMode is a flag kept only through its getter and setter.
 */
package com.ai.guard.vicohome.list.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.SelectorUtils;
import com.belvovia.common.utils.SizeUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.FilterItemBean;
import com.ai.addx.model.FilterType;
import com.ai.addx.model.MultiItemFilterDevice;
import com.ai.addx.model.ZoneBean;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.guard.vicohome.R;

import java.util.List;

public class RvFilterAdapter extends BaseQuickAdapter<MultiItemFilterDevice, BaseViewHolder> {
    private boolean managerMode;

    public RvFilterAdapter(int layoutResId, @Nullable List<MultiItemFilterDevice> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemFilterDevice model) {
        FilterItemBean item = (FilterItemBean) model.getData();
        String name;
        // For DEVICE filters the data is either a ZoneBean, shown as "device·zone", or a
        // DeviceBean, shown as the device name; every other filter type must carry a String.
        if (item.getFilterType() == FilterType.DEVICE) {
            if (item.getData() instanceof ZoneBean) {
                ZoneBean zone = (ZoneBean) item.getData();
                name = zone.getDeviceName() + "·" + zone.getZoneName();
            } else {
                name = ((DeviceBean) item.getData()).getDeviceName();
            }
        } else {
            name = (String) item.getData();
        }
        // Names longer than 15 characters keep their first 15 and gain "...": a 20-character name
        // becomes 18 characters.
        if (name.length() > 15) {
            name = name.substring(0, 15) + "...";
        }
        LogUtils.d(TAG, "name===========convert====" + name);
        holder.setText(R.id.filter_value, name)
                .addOnClickListener(R.id.iv_close);
        @ColorInt int bgColor = Color.parseColor("#E5E5E5");
        // measure(0, 0) passes UNSPECIFIED for both dimensions, so the measured height is the
        // item's natural height before layout.
        holder.itemView.measure(0, 0);
        // Half the height as corner radius rounds the ends fully: a height of 43 gives a radius of
        // 21.5.
        float radius = holder.itemView.getMeasuredHeight() / 2f;
        GradientDrawable background = SelectorUtils.getRectGraientDrawble(SizeUtils.dp2px(0.6f), bgColor, bgColor, radius);
        holder.getView(R.id.ll_item).setBackground(background);
        int paddingVertical = holder.itemView.getPaddingTop();
        View itemView = holder.itemView;
        // The cast applies to radius before the division, so 21.5 becomes 21, then 21 / 2 gives 10
        // px of start and end padding; the top padding is reused for the bottom.
        itemView.setPaddingRelative((int) radius / 2, paddingVertical, (int) radius / 2, paddingVertical);
    }

    public boolean isManagerMode() {
        return managerMode;
    }

    public void setManagerMode(boolean managerMode) {
        this.managerMode = managerMode;
    }
}
