// Rows of the library tab's event list: each row is drawn by the theme's library holder (its record
// layout and convert), with the selection checkboxes shown in manage mode.
package com.ai.guard.vicohome.modules.library;

import com.ai.addx.model.RecordBean;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxbase.theme.ThemeLibraryViewBase;

public class LibraryRecordAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {
    private final ThemeLibraryViewBase mTheme;
    private boolean mShowCheckbox;

    public LibraryRecordAdapter(ThemeLibraryViewBase theme) {
        super(theme.getRecordItemView());
        mTheme = theme;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordBean item) {
        mTheme.convert(helper, item, mShowCheckbox);
    }

    public boolean isShowCheckbox() {
        return mShowCheckbox;
    }

    public void setShowCheckbox(boolean showCheckbox) {
        mShowCheckbox = showCheckbox;
        notifyDataSetChanged();
    }
}
