/*
 * Lists recorded videos, one item_player row per RecordBean, using MediaPlayerHolder as the view
 * holder. convert sets the title and registers the exit button's click, then onBindViewHolder
 * passes the context, position and record to the holder.
 */
package com.ai.guard.vicohome.list.adapter;

import com.ai.addx.model.RecordBean;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.list.holder.MediaPlayerHolder;

import java.util.List;

public class RvPlayerAdapter extends BaseQuickAdapter<RecordBean, MediaPlayerHolder> {
    public RvPlayerAdapter(List<RecordBean> data) {
        super(R.layout.item_player, data);
    }

    @Override
    protected void convert(MediaPlayerHolder holder, RecordBean item) {
        holder.addOnClickListener(R.id.iv_exit);
        holder.tvTitle.setText(item.getDeviceName());
    }

    @Override
    public void onBindViewHolder(MediaPlayerHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // This runs after super, so the holder's own bind step comes after convert has set the
        // title and the exit click.
        holder.onBind(mContext, position, mData.get(position));
    }
}
