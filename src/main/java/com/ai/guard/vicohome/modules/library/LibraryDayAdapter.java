// The day strip of the library tab (layout item_library_day): one cell per day with its weekday and
// date, a dot when the day has events, and the chosen day highlighted.
package com.ai.guard.vicohome.modules.library;

import android.text.format.DateFormat;

import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.guard.vicohome.R;

import java.util.Date;
import java.util.List;

public class LibraryDayAdapter extends BaseQuickAdapter<LibraryDayAdapter.Day, BaseViewHolder> {

    /** One local day: [start, end) in seconds since the epoch, and how many events it has. */
    public static class Day {
        public final long start;
        public final long end;
        public int count;

        public Day(long start, long end) {
            this.start = start;
            this.end = end;
        }

        public boolean contains(long seconds) {
            return seconds >= start && seconds < end;
        }
    }

    private long mSelectedStart;

    public LibraryDayAdapter(List<Day> days) {
        super(R.layout.item_library_day, days);
    }

    public void setSelectedStart(long start) {
        mSelectedStart = start;
        notifyDataSetChanged();
    }

    public int indexOfStart(long start) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).start == start) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, Day item) {
        Date date = new Date(item.start * 1000L);
        boolean selected = item.start == mSelectedStart;
        int textColor = mContext.getResources().getColor(selected ? R.color.white : R.color.black);
        helper.setText(R.id.tv_week, DateFormat.format("EEE", date))
                .setText(R.id.tv_day, DateFormat.format("d", date))
                .setTextColor(R.id.tv_week, textColor)
                .setTextColor(R.id.tv_day, textColor)
                .setVisible(R.id.v_dot, item.count > 0);
        helper.itemView.setSelected(selected);
        helper.itemView.setBackgroundColor(selected ? mContext.getResources().getColor(R.color.theme_color) : 0);
    }
}
