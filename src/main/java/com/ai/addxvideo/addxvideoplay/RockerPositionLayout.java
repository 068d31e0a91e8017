/*
 * Shows the preset positions of one camera as a list under a header row of back, title and add.
 * The list is filled from the player of mPlayerView when the layout is built, and again after each
 * successful add or delete. Tapping a row moves the camera head to that preset, and a long tap
 * asks before deleting it. Every device call uses the IVideoPlayer taken from mPlayerView at the
 * moment of the call. Each call does nothing, or only shows a toast, when there is no player.
 */
package com.ai.addxvideo.addxvideoplay;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.response.PreLocationResponse;
import com.ai.addxbase.IDeviceClient;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxvideo.R;
import com.ai.addxvideo.addxvideoplay.addxplayer.IVideoPlayer;

import java.util.List;

/**
 * The preset positions panel of the full-screen menu: the camera's saved positions (tap: move
 * there, long tap: delete), "+" saves the current position, and back returns to the menu.
 */
public class RockerPositionLayout extends LinearLayout implements PreLocationAdapter.OnPointListener {

    public interface Listener {
        void back();
    }

    private final LiveAddxVideoView mPlayerView;
    private final DeviceBean mBean;
    private final Listener mListener;
    /**
     * The adapter reports row taps back to this layout's onClick and onLongClick.
     */
    private final PreLocationAdapter mAdapter = new PreLocationAdapter(this);

    /**
     * Builds the header and the list, then loads the presets at once. If mPlayerView has no player
     * yet, load returns without asking and the list stays empty.
     */
    public RockerPositionLayout(LiveAddxVideoView player, DeviceBean bean, Context context, Listener listener) {
        super(context);
        mPlayerView = player;
        mBean = bean;
        mListener = listener;
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = headerText(context, "<");
        back.setOnClickListener(v -> mListener.back());
        TextView title = headerText(context, context.getString(R.string.preset_location));
        TextView add = headerText(context, "+");
        add.setOnClickListener(v -> addPoint());
        header.addView(back);
        // Width 0 with weight 1 lets the title take all the space left over, which pushes "+" to
        // the far end of the row.
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(add);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(mAdapter);
        // Height 0 with weight 1 makes the list fill whatever height remains below the header.
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        load();
    }

    private static TextView headerText(Context context, String text) {
        TextView view = new TextView(context);
        // Converts 12 dp to pixels and rounds: at density 2.75 this is 33 px on every side.
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(Color.WHITE);
        view.setText(text);
        return view;
    }

    private IVideoPlayer player() {
        return mPlayerView.getIAddxPlayer();
    }

    /**
     * Asks for the presets of mBean's serial number. On a non-negative response code the adapter
     * gets the whole result, which replaces what it showed; otherwise a toast reports the failure.
     */
    private void load() {
        IVideoPlayer player = player();
        if (player == null) {
            return;
        }
        player.getPreLocationPoints(mBean.getSerialNumber(),
                new IDeviceClient.ResultListener<List<PreLocationResponse.DataBean.PreLocationBean>>() {
                    @Override
                    public void onResult(IDeviceClient.ResponseMessage responseMessage,
                                         List<PreLocationResponse.DataBean.PreLocationBean> result) {
                        if (responseMessage.getResponseCode() >= 0) {
                            mAdapter.setPoints(result);
                        } else {
                            ToastUtils.showShort(R.string.failed_to_get_information_and_try);
                        }
                    }
                });
    }

    /** Saves where the camera points now as a new preset (named after the preset count). */
    private void addPoint() {
        IVideoPlayer player = player();
        // Saving needs a live picture, because the preset records where the camera points now.
        // With no player or no playback, only a toast is shown.
        if (player == null || !mPlayerView.isPlaying()) {
            ToastUtils.showShort(R.string.open_fail_retry);
            return;
        }
        // The number is one past the current row count: with three presets shown, the new one is
        // named the title plus " 4".
        String name = getContext().getString(R.string.preset_location) + " " + (mAdapter.getItemCount() + 1);
        player.addPreLocationPoint(name, mBean.getSerialNumber(), new IDeviceClient.ResultListener<String>() {
            @Override
            public void onResult(IDeviceClient.ResponseMessage responseMessage, String result) {
                if (responseMessage.getResponseCode() >= 0) {
                    // The list is reloaded from the device instead of inserting locally, so the
                    // adapter shows the saved entry as the server returns it.
                    load();
                } else {
                    ToastUtils.showShort(R.string.open_fail_retry);
                }
            }
        });
    }

    /**
     * Moves the camera head to the tapped preset by its coordinate. There is no result callback,
     * so nothing on screen confirms the move.
     */
    @Override
    public void onClick(PreLocationResponse.DataBean.PreLocationBean point) {
        IVideoPlayer player = player();
        if (player != null) {
            player.setPreLocationPoint(point.getCoordinate());
        }
    }

    @Override
    public void onLongClick(final PreLocationResponse.DataBean.PreLocationBean point) {
        // Confirms deletion in a dialog showing the preset's name; only the right button acts.
        new CommonCornerDialog(getContext())
                .setMessage(point.getRotationPointName())
                .setLeftText(R.string.cancel)
                .setRightText(R.string.delete)
                .setRightClickListener(v -> {
                    // The player is looked up when Delete is pressed, not when the dialog opened,
                    // so a player that went away in between turns the press into a no-op.
                    IVideoPlayer player = player();
                    if (player == null) {
                        return;
                    }
                    // Deletes by the preset's id and, as addPoint does, reloads the list on
                    // success.
                    player.deletePreLocationPoint(mBean.getSerialNumber(), point.getId(),
                            new IDeviceClient.ResultListener<Object>() {
                                @Override
                                public void onResult(IDeviceClient.ResponseMessage responseMessage, Object result) {
                                    if (responseMessage.getResponseCode() >= 0) {
                                        load();
                                    } else {
                                        ToastUtils.showShort(R.string.open_fail_retry);
                                    }
                                }
                            });
                })
                .show();
    }
}
