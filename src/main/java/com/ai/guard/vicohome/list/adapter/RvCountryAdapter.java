/*
 * Shows a country picker list that mixes two row types, a letter header (type 1) and a country row
 * (type 2). Each MultiItemCountrySelect is mapped to one of the two layouts registered in the
 * constructor. convert casts the item's data by view type: a String for headers, and a Country for
 * country rows, which gets a name, a selected state and a flag.
 */
package com.ai.guard.vicohome.list.adapter;

import android.util.Log;
import android.widget.TextView;

import com.ai.addx.model.MultiItemCountrySelect;
import com.ai.addx.model.response.CountryListResponse;
import com.ai.addxbase.adapter.base.BaseMultiItemQuickAdapter;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.utils.ResUtils;

import java.util.List;

public class RvCountryAdapter extends BaseMultiItemQuickAdapter<MultiItemCountrySelect, BaseViewHolder> {

    public RvCountryAdapter(List<MultiItemCountrySelect> data) {
        super(data);
        // 1: letter header, 2: country row
        addItemType(1, R.layout.item_country_letter);
        addItemType(2, R.layout.item_country);
    }

    @Override
    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        super.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemCountrySelect item) {
        switch (holder.getItemViewType()) {
            case 1:
                // Type-1 items must carry a String; any other data type throws ClassCastException.
                holder.setText(R.id.tv_item_letter, (String) item.getData());
                break;
            case 2:
                TextView text = holder.getView(R.id.tv_item_country);
                CountryListResponse.Country country = (CountryListResponse.Country) item.getData();
                text.setText(country.getName());
                // Selected state is set on the whole row, so any state-based drawables in
                // item_country follow item.isSelected().
                holder.itemView.setSelected(item.isSelected());


                // getFlagResId returns 0 when the code has no flag drawable, which is the case
                // handled in the else branch.
                int resId = ResUtils.getFlagResId(country.getCode());
                if (resId != 0) {
                    holder.setImageResource(R.id.iv_flag, resId);
                } else {
                    Log.e(TAG, String.format("%s's identifier  not found", country.getCode()));
                    // Clearing the image stops a recycled row from keeping the flag of the country
                    // it showed before.
                    holder.setImageDrawable(R.id.iv_flag, null);
                }
                break;
        }
    }
}
