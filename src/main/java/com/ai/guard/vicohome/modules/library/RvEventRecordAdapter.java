/*
 * Binds RecordBean items into event rows: Fresco thumbnail, time, duration, star mark, tag icons
 * and a selection checkbox. The row at the index set through isplay is drawn as the playing row.
 * That row shows the zone name and a highlighted time, and it uses a second tag container whose
 * tags also carry their event text. The comma-separated tag string is matched against the global
 * tag map loaded at construction. If a mark list string is set, it replaces each item's own marked
 * flag.
 */
package com.ai.guard.vicohome.modules.library;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovia.common.ui.FlowLayout;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.StringUtils;
import com.ai.addx.model.RecordBean;
import com.ai.addxbase.GlobalStaticVariableKt;
import com.ai.addxbase.TagInfo;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxbase.util.TimeUtils;
import com.ai.guard.vicohome.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class RvEventRecordAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {

    /**
     * Tag key to TagInfo, read once in the constructor, and used by findtag for icons.
     */
    private HashMap<String, TagInfo> mAllTag;
    private int mode;
    private boolean showCheckbox;
    /**
     * Adapter position of the playing row. It starts at 0, so the first row is drawn as playing
     * until isplay is called.
     */
    private int pos;
    /**
     * When null, each item's marked flag decides the star. Otherwise the star is shown only when
     * this string contains the item's trace id.
     */
    private String isMarkList;

    public RvEventRecordAdapter(List<RecordBean> list) {
        super(R.layout.item_event_record, list);
        mAllTag = GlobalStaticVariableKt.getTagInfos();
    }

    public RvEventRecordAdapter() {
        super(R.layout.item_event_record);
        mAllTag = GlobalStaticVariableKt.getTagInfos();
    }

    /**
     * BaseViewHolder is recycled, so every view state, including clearing the star and the tags,
     * is set on every bind.
     */
    @Override
    protected void convert(BaseViewHolder helper, RecordBean item) {
        helper.setGone(R.id.question_reply, true);
        SimpleDraweeView draweeView = helper.getView(R.id.item_thumb);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(item.getImageUrl())
                .setTapToRetryEnabled(true)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(controller);

        if (item.getTimestamp() == 0) {
            helper.setText(R.id.item_time, "--:--:--");
        } else {
            // The timestamp is in seconds and is scaled to milliseconds for formatting; 0 shows
            // placeholders instead.
            helper.setText(R.id.item_time, TimeUtils.formatHourMinuteSecondFriendly(item.getTimestamp() * 1000L));
        }

        // The period is truncated to whole seconds, so 125 shows "02:05" and -1 shows "-:-".
        int time = (int) item.getPeriod();
        int min = time / 60;
        int sec = time % 60;
        if (time == -1) {
            helper.setText(R.id.tv_duration, String.format(Locale.getDefault(), "-:-"));
        } else {
            helper.setText(R.id.tv_duration, String.format(Locale.getDefault(), "%02d:%02d", min, sec));
        }

        // Star mark rule: when isMarkList is non-null it is searched as plain text for the trace
        // id, and the item's own flag is ignored.
        ImageView imageView = helper.getView(R.id.item_flag);
        //设置星星标签
        if (isMarkList == null && item.getMarked() == 1) {
            imageView.setImageResource(R.mipmap.library_marked);
        } else if (isMarkList != null) {
            if (isMarkList.contains(String.valueOf(item.getTraceId()))) {
                imageView.setImageResource(R.mipmap.library_marked);
            } else {
                imageView.setImageDrawable(null);
            }
        } else {
            imageView.setImageDrawable(null);
        }
        int resId = R.id.tag_root;
        // The playing row swaps the setGone flags of the two tag containers and switches resId, so
        // tags are drawn into tag_root_isplay with their texts.
        if (helper.getPosition() == pos) {
            helper.setVisible(R.id.tv_isplay, true);
            helper.setVisible(R.id.item_play, false);
            helper.setVisible(R.id.item_device_name, true);
            if (item.getActivityZoneName() != null) {
                helper.setText(R.id.item_device_name, item.getActivityZoneName());
            }
            helper.setGone(R.id.tag_root, false);
            helper.setGone(R.id.tag_root_isplay, true);
            helper.setTextColor(R.id.item_time, mContext.getResources().getColor(R.color.bnav_text_selected));
            resId = R.id.tag_root_isplay;
        } else {
            // Compares the holder position with the data size rather than with pos.
            if (getData().size() == helper.getPosition()) {
                helper.setVisible(R.id.tag_root_isplay, true);
            } else {
                helper.setGone(R.id.tag_root_isplay, false);
            }
            helper.setVisible(R.id.tv_isplay, false);
            helper.setVisible(R.id.item_play, true);
            helper.setVisible(R.id.item_device_name, false);
            helper.setGone(R.id.tag_root, true);
            helper.setTextColor(R.id.item_time, mContext.getResources().getColor(R.color.black));
        }
        //设置tag标签
        String tagList = item.getTags();
        // resId was chosen above, and addTag inspects this container's id to pick a layout.
        FlowLayout tagroot = helper.getView(resId);
        // Cleared first because recycled rows would otherwise keep the previous item's tags.
        tagroot.removeAllViews();
        if (!TextUtils.isEmpty(tagList)) {
            LogUtils.i(TAG, tagList);
            try {
                // Tag i is paired with entry i of eventInfoList. A tag is skipped when that list
                // is null or the entry is empty, and any exception stops the loop while keeping
                // the tags already added.
                String[] tags = tagList.split(",");
                for (int i = 0; i < tags.length; i++) {
                    if (item.eventInfoList != null && !StringUtils.isEmpty(item.eventInfoList.get(i))) {
                        LogUtils.i(TAG, tags[i] + item.eventInfoList.get(i));
                        findtag(tags[i], tagroot, item.eventInfoList.get(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (isShowCheckbox()) {
            helper.setVisible(com.btw.shenmou.R.id.cb_library_record, true);
        } else {
            helper.setVisible(com.btw.shenmou.R.id.cb_library_record, false);
        }
        // Checkbox state comes from the item, and clicks are routed to the adapter's child click
        // listener.
        helper.setChecked(com.btw.shenmou.R.id.cb_library_record, item.isSelect());
        helper.addOnClickListener(com.btw.shenmou.R.id.cb_library_record);
        helper.addOnClickListener(R.id.question_reply);
        helper.addOnClickListener(R.id.item_thumb);
    }

    /**
     * Tags missing from mAllTag add nothing. Vehicle and package tags use fixed icons:
     * "vehicle_enter" gives the vehicle icon with a notify overlay, and "vehicle" gives it without
     * one. Any other known tag uses its TagInfo icon without an overlay.
     */
    public void findtag(String tag, FlowLayout view, String text) {
        boolean car_ruclu = false;
        boolean car_ruclu_sport = false;
        boolean package_sport = false;
        boolean package_ = false;

        TagInfo tagInfo = mAllTag.get(tag);
        if (mAllTag.get(tag) != null) {
            if (checkCarSport(tag)) {
                car_ruclu_sport = true;
            } else if (checkCar(tag)) {
                car_ruclu = true;
            } else if (checkPackageSport(tag)) {
                package_sport = true;
            } else if (checkPackage(tag)) {
                package_ = true;
            } else {
                addTag(view, tagInfo.getIcon(), false, text);
            }

        }

        if (car_ruclu_sport) {
            addTag(view, R.mipmap.library_vehicle, true, text);
        } else if (car_ruclu) {
            addTag(view, R.mipmap.library_vehicle, false, text);
        }

        if (package_sport) {
            addTag(view, R.mipmap.library_package, true, text);
        } else if (package_) {
            addTag(view, R.mipmap.library_package, false, text);
        }
    }

    /**
     * The playing-row container gets item_frame_tag, which has a text label. Every other container
     * gets inflater_library_event, which has no label, so text is dropped there.
     */
    private void addTag(FlowLayout father, int drawableId, boolean hasNotify, String text) {
        if (father.getId() == R.id.tag_root_isplay) {
            FrameLayout item = (FrameLayout) LayoutInflater.from(father.getContext())
                    .inflate(R.layout.item_frame_tag, null, false);

            ImageView iv_bottom = item.findViewById(R.id.iv_bottom);
            iv_bottom.setImageResource(drawableId);
            if (hasNotify) {
                ImageView iv_top = item.findViewById(R.id.iv_top);
                iv_top.setImageResource(R.mipmap.library_notify_has);
            }
            TextView textView = item.findViewById(R.id.item_tag);
            textView.setText(text);
            father.addView(item);
        } else {
            FrameLayout item1 = (FrameLayout) LayoutInflater.from(father.getContext())
                    .inflate(R.layout.inflater_library_event, null, false);
            ImageView iv_bottom1 = item1.findViewById(R.id.iv_bottom);
            iv_bottom1.setImageResource(drawableId);
            if (hasNotify) {
                ImageView iv_top = item1.findViewById(R.id.iv_top);
                iv_top.setImageResource(R.mipmap.library_notify_has);
            }
            father.addView(item1);
        }
    }


    /**
     * checkCar, checkCarSport, checkPackage and checkPackageSport match exact tag strings, and
     * findtag tests the sport variants first.
     */
    private boolean checkCar(String tag) {
        if (tag.equals("vehicle") || tag.equals("vehicle_held_up")) {
            return true;
        }
        return false;
    }


    private boolean checkCarSport(String tag) {
        if (tag.equals("vehicle_enter") || tag.equals("vehicle_out")) {
            return true;
        }
        return false;
    }

    private boolean checkPackage(String tag) {
        if (tag.equals("package") || tag.equals("package_exist")) {
            return true;
        }
        return false;
    }

    private boolean checkPackageSport(String tag) {
        if (tag.equals("package_drop_off") || tag.equals("package_pick_up")) {
            return true;
        }

        return false;
    }

    public boolean isShowCheckbox() {
        return showCheckbox;
    }

    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }

    /**
     * Does nothing when the adapter is not yet attached to a RecyclerView.
     */
    public void scrollTo(int position) {
        if (getRecyclerView() != null) {
            getRecyclerView().scrollToPosition(position);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Only stores the position. The caller must refresh the rows for the highlight to move.
     */
    public void isplay(int position) {
        this.pos = position;
    }

    public int getIsPlay() {
        return pos;
    }

    public String getIsMarkList() {
        return isMarkList;
    }

    /**
     * A non-null value makes the mark list override every item's marked flag on the next bind.
     */
    public void setIsMarkList(String string) {
        this.isMarkList = string;
    }
}
