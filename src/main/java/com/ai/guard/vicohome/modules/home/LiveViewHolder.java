package com.ai.guard.vicohome.modules.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.MultiItemDevice;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxvideo.addxvideoplay.IAddxViewCallback;
import com.ai.addxvideo.addxvideoplay.LiveAddxVideoView;
import com.ai.guard.vicohome.R;

/**
 * One camera row of the device tab (item type 1, single column) or one cell of the split grid (type 3): the
 * camera's live player (a LiveAddxVideoView kept in rl_parent, registered with the adapter under its play
 * key), its name, and the setting / replay / share buttons, whose clicks go to the adapter's child-click
 * listener.
 */
public class LiveViewHolder extends BaseViewHolder {
    public static final String PLAY_TAG = "LiveViewHolder";
    private IAddxViewCallback mCallback;

    public LiveViewHolder(View view) {
        super(view);
    }

    /** The key a camera's player is registered under: the serial number, prefixed in the split grid. */
    public static String getPlayKey(boolean split, String sn) {
        return split ? "issplit_" + sn : sn;
    }

    public void setIAddxViewCallback(IAddxViewCallback callback) {
        mCallback = callback;
    }

    public void onBind(Context context, int position, MultiItemDevice item) {
        if (!(item.getData() instanceof DeviceBean)) {
            return;
        }
        DeviceBean bean = (DeviceBean) item.getData();
        boolean split = item.getItemType() == 3;
        TextView name = findOptional(R.id.item_device_name);
        if (name != null) {
            name.setText(bean.getDeviceName());
        }
        FrameLayout container = findOptional(R.id.rl_parent);
        if (container != null) {
            LiveAddxVideoView player;
            View child = container.getChildCount() > 0 ? container.getChildAt(0) : null;
            if (child instanceof LiveAddxVideoView) {
                player = (LiveAddxVideoView) child;
            } else {
                container.removeAllViews();
                player = new LiveAddxVideoView(context);
                container.addView(player, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            player.setSplitMode(split);
            player.setTag(PLAY_TAG);
            player.init(context, bean, mCallback);
            RecyclerView.Adapter<?> adapter = getBindingAdapter();
            if (adapter instanceof DeviceAdapter) {
                ((DeviceAdapter) adapter).putWeakPlayer(getPlayKey(split, bean.getSerialNumber()), player);
            }
        }
        for (int id : new int[]{R.id.item_setting, R.id.item_replay, R.id.item_share}) {
            if (findOptional(id) != null) {
                addOnClickListener(id);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findOptional(int id) {
        return (T) itemView.findViewById(id);
    }
}
