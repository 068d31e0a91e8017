// Rows of a doorbell's ringtones, one of them checked. Tapping an unchecked row checks it and reports its
// key to the OnCheckChangeListener.
package com.ai.addxsettings.adapter;

import com.ai.addx.model.response.DoorbellRingResponse;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxsettings.R;

import java.util.List;

public class RingKeyAdapter extends BaseQuickAdapter<DoorbellRingResponse.RingBean, BaseViewHolder> {

    public interface OnCheckChangeListener {
        void onCheckChange(int key);
    }

    /**
     * Starts at -1, so no row shows its check mark until setCheckKey is given a ring's key.
     */
    private int mCheckKey = -1;
    private OnCheckChangeListener mListener;

    public RingKeyAdapter(int layoutResId, List<DoorbellRingResponse.RingBean> data) {
        super(layoutResId, data);
    }

    /**
     * Redraws every row, so the row checked before loses its mark and the newly checked row gains
     * it.
     */
    public void setCheckKey(int key) {
        mCheckKey = key;
        notifyDataSetChanged();
    }

    public int getCheckKey() {
        return mCheckKey;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DoorbellRingResponse.RingBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setVisible(R.id.iv_check, item.getKey() == mCheckKey);
        helper.convertView.setOnClickListener(v -> {
            // A tap on the row that is already checked does nothing, so the listener never hears
            // the current key again.
            if (item.getKey() == mCheckKey) {
                return;
            }
            // The check moves before the listener runs, so a listener that reads getCheckKey
            // already sees the tapped key.
            setCheckKey(item.getKey());
            if (mListener != null) {
                mListener.onCheckChange(item.getKey());
            }
        });
    }
}
