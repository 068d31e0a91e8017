// Known vehicles of the AI assistant: the user's vehicle labels, marked ones first. A label opens its
// detail page (photos, name, mark/unmark); "mark my vehicles" walks through the unmarked labels in a card
// dialog where each can be marked. At most five labels can be marked.
package com.ai.addxsettings.ui.aiassistant;

import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.request.CarMarkLabel;
import com.ai.addx.model.request.UpdateCarMarkEntry;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxsettings.R;
import com.ai.addxsettings.ui.aiassistant.view.CarMarkCard;
import com.belvovia.common.utils.ViewModelHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the user's vehicle labels through CarMarkViewModel when listeners are set up. It loads
 * them again after each successful marking and after every return from the detail page. showLabels
 * puts marked labels first in mLabels, which list clicks index into, and hides the mark button
 * when no label is unmarked. The card dialog only collects label ids locally; closing it sends
 * them all in one MARK request, and that request's result triggers a reload. The detail page
 * receives the label and the ids of the labels currently marked.
 */
public class CarMarkActivity extends BaseToolBarActivity {
    /**
     * Extra keys under which openDetail passes the label itself and the ids of all marked labels.
     */
    public static final String LABEL_EXTRA = "LABEL_EXTRA";
    public static final String IS_MARK = "IS_MARK";
    public static final int RET_CODE = 301;
    private static final int REQUEST_DETAIL = 300;
    /**
     * Limit on marked labels; the card dialog checks it against the labels already marked plus
     * those picked in the dialog.
     */
    private static final int MAX_MARKED = 5;

    private CarMarkViewModel mViewModel;
    private LabelAdapter mAdapter;
    /**
     * Ordered copy, marked labels first, that list click positions index into; the adapter holds a
     * separate copy.
     */
    private final List<CarMarkLabel> mLabels = new ArrayList<>();
    private CarMarkCardListDialog mCardDialog;

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.familiar_vehicle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_mark;
    }

    @Override
    protected void initView() {
        super.initView();
        mViewModel = ViewModelHelper.get(CarMarkViewModel.class, this);
        RecyclerView list = findViewById(R.id.rv_car_marks);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LabelAdapter();
        mAdapter.setOnItemClickListener((adapter, view, position) -> openDetail(mLabels.get(position)));
        list.setAdapter(mAdapter);
        findViewById(R.id.tv_mark_vehicles).setOnClickListener(v -> showUnmarkedCards());
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        mViewModel.mCarMarks.observe(this, new Observer<Pair<RxViewModel.State, List<CarMarkLabel>>>() {
            @Override
            public void onChanged(Pair<RxViewModel.State, List<CarMarkLabel>> pair) {
                // LOADING shows the dialog and every other state dismisses it. Only SUCCESS
                // replaces the list, so errors keep the old list and show a toast.
                if (pair.first == RxViewModel.State.LOADING) {
                    showLoadingDialog();
                    return;
                }
                dismissLoadingDialog();
                if (pair.first == RxViewModel.State.SUCCESS) {
                    showLabels(pair.second);
                } else {
                    ToastUtils.showShort(R.string.network_error);
                }
            }
        });
        mViewModel.mUpdateCarMarkType.observe(this, pair -> {
            // Dismisses the loading dialog that showUnmarkedCards opened before the request,
            // because the view model posts no LOADING for label updates.
            dismissLoadingDialog();
            if (pair.first == RxViewModel.State.SUCCESS) {
                ToastUtils.showShort(R.string.marked_success);
                // Reloads the list so newly marked labels move to the top and the mark button's
                // visibility is updated.
                mViewModel.queryCarMarks();
            } else {
                ToastUtils.showShort(R.string.marked_fail);
            }
        });
        mViewModel.queryCarMarks();
    }

    private void showLabels(List<CarMarkLabel> labels) {
        mLabels.clear();
        // Two passes keep the server's order inside each group: [A unmarked, B marked, C unmarked]
        // becomes [B, A, C]. A null marked flag counts as unmarked.
        for (CarMarkLabel label : labels) {
            if (Boolean.TRUE.equals(label.getMarked())) {
                mLabels.add(label);
            }
        }
        for (CarMarkLabel label : labels) {
            if (!Boolean.TRUE.equals(label.getMarked())) {
                mLabels.add(label);
            }
        }
        mAdapter.setNewData(new ArrayList<>(mLabels));
        findViewById(R.id.tv_empty).setVisibility(mLabels.isEmpty() ? View.VISIBLE : View.GONE);
        // The mark button is hidden once no unmarked label is left to go through.
        findViewById(R.id.tv_mark_vehicles).setVisibility(unmarkedLabels().isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Collects ids from mLabels, so the result reflects the last loaded list and not picks from
     * the dialog that have not been sent.
     */
    private ArrayList<String> markedIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (CarMarkLabel label : mLabels) {
            if (Boolean.TRUE.equals(label.getMarked())) {
                ids.add(label.getLabelId());
            }
        }
        return ids;
    }

    private ArrayList<CarMarkLabel> unmarkedLabels() {
        ArrayList<CarMarkLabel> list = new ArrayList<>();
        for (CarMarkLabel label : mLabels) {
            if (!Boolean.TRUE.equals(label.getMarked())) {
                list.add(label);
            }
        }
        return list;
    }

    private void openDetail(CarMarkLabel label) {
        Intent intent = new Intent(this, CarMarkDetailActivity.class);
        intent.putExtra(LABEL_EXTRA, label);
        intent.putStringArrayListExtra(IS_MARK, markedIds());
        startActivityForResult(intent, REQUEST_DETAIL);
    }

    private void showUnmarkedCards() {
        // toMark holds only the picks made in this dialog; alreadyMarked is counted once, when the
        // dialog opens, and both are checked together against the limit.
        final ArrayList<String> toMark = new ArrayList<>();
        final int alreadyMarked = markedIds().size();
        mCardDialog = new CarMarkCardListDialog(this, unmarkedLabels(), new CarMarkCard.Listener() {
            @Override
            public void onMark(CarMarkLabel label) {
                // With 3 labels already marked, two picks bring the total to 5, and a third pick
                // is refused with a toast and not added.
                if (alreadyMarked + toMark.size() >= MAX_MARKED) {
                    ToastUtils.showShort(R.string.five_vehicle_marked);
                    return;
                }
                toMark.add(label.getLabelId());
            }

            @Override
            public void onFinish() {
                // Closing the dialog with no picks sends nothing; otherwise all picks go out in
                // one MARK request.
                mCardDialog.dismiss();
                if (!toMark.isEmpty()) {
                    UpdateCarMarkEntry entry = new UpdateCarMarkEntry();
                    entry.setMarkLabelIds(toMark);
                    showLoadingDialog();
                    mViewModel.updateCarMarks(entry, CarMarkViewModel.UpdateCarMarkType.MARK);
                }
            }
        });
        mCardDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DETAIL) {
            // the detail page may have renamed, (un)marked or emptied the label
            mViewModel.queryCarMarks();
        }
    }

    private class LabelAdapter extends BaseQuickAdapter<CarMarkLabel, BaseViewHolder> {
        LabelAdapter() {
            super(R.layout.item_car_mark);
        }

        @Override
        protected void convert(BaseViewHolder helper, CarMarkLabel item) {
            // A null marked flag is shown as unmarked.
            boolean marked = Boolean.TRUE.equals(item.getMarked());
            String name = item.getLabelName();
            // An unnamed label shows a generic known-vehicle or unknown-vehicle name, depending on
            // its mark.
            if (name == null || name.isEmpty()) {
                name = getString(marked ? R.string.known_vehicle : R.string.unknown_vehicle);
            }
            helper.setText(R.id.tv_name, name);
            // Null images count as zero photos. The count is passed twice: once to choose the
            // plural form and once for the text.
            int photos = item.getImages() == null ? 0 : item.getImages().size();
            helper.setText(R.id.tv_count, getResources().getQuantityString(R.plurals.vehicle_photo_count, photos, photos));
            // The badge's visibility follows the label's mark flag.
            helper.setGone(R.id.tv_marked, marked);
            FrescoHelper.loadNetImageToView((SimpleDraweeView) helper.getView(R.id.iv_cover), item.getCoverImageUrl());
            TextView badge = helper.getView(R.id.tv_marked);
            badge.setText(R.string.marked);
        }
    }
}
