// Adds, renames or deletes one camera location (a place cameras are grouped by, e.g. "Garden").
// Extras: LOCATION_ACTIVITY_FLAG (FLAG_ADD = new location, FLAG_EDIT = the LOCATION_BEAN given),
// IS_LAST_POSITION (the user's only location cannot be deleted), EXTRA_IS_FLOW_REGISTER (opened
// from the first-camera flow). The caller (request code 1000) gets RESULT_OK with the location
// (LOCATION_BEAN) and LOCATION_DELETED when one was deleted.
package com.ai.addxbase.mvvm;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ai.addx.model.LocationBean;
import com.ai.addx.model.request.DeleteLocationEntry;
import com.ai.addx.model.request.LocationEntry;
import com.ai.addx.model.request.UpdateLocationEntry;
import com.ai.addx.model.response.AddLocationResponse;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.DeleteLocationResponse;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.R;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.ProgressSubscriber;
import com.belvovia.common.utils.KeyboardUtils;
import com.google.android.material.textfield.TextInputLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reads the intent once in initView into mFlag and mBean, and both actions depend on that choice.
 * Save trims and checks the name on the device, then either creates a location or renames the
 * given one on the server, while delete removes the given one. Every server reply with a
 * non-negative result ends in finishWith, which returns the bean and a deleted flag and closes the
 * screen. A negative result only shows a toast and keeps the screen open.
 */
public class LocationActivity extends BaseToolBarActivity {
    public static final int FLAG_ADD = 1;
    public static final int FLAG_EDIT = 2;
    public static final String EXTRA_FLAG = "LOCATION_ACTIVITY_FLAG";
    public static final String EXTRA_BEAN = "LOCATION_BEAN";
    public static final String EXTRA_IS_LAST_POSITION = "IS_LAST_POSITION";
    public static final String EXTRA_DELETED = "LOCATION_DELETED";
    /**
     * Counts characters of the trimmed name: a 20-character name passes and a 21-character one is
     * rejected.
     */
    private static final int MAX_NAME_LENGTH = 20;

    private int mFlag;
    private LocationBean mBean;
    private TextInputLayout layoutName;
    private EditText etName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location_edit;
    }

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.location_management);
    }

    @Override
    protected void initView() {
        super.initView();
        // Without the extra the screen starts in add mode.
        mFlag = getIntent().getIntExtra(EXTRA_FLAG, FLAG_ADD);
        mBean = (LocationBean) getIntent().getSerializableExtra(EXTRA_BEAN);
        // Forcing add mode when no bean came means the rename and delete paths, which read mBean,
        // are only reached with a bean.
        if (mBean == null) {
            mFlag = FLAG_ADD;
        }
        layoutName = findViewById(R.id.text_input_layout_location_name);
        etName = findViewById(R.id.text_input_edit_text_location_name);
        TextView delete = findViewById(R.id.tv_delete_location);
        // Delete is shown only when editing, and only when the caller did not mark this as the
        // last location; a missing extra counts as not last.
        boolean canDelete = mFlag == FLAG_EDIT && !getIntent().getBooleanExtra(EXTRA_IS_LAST_POSITION, false);
        delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        if (mFlag == FLAG_EDIT) {
            etName.setText(mBean.getLocationName());
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        findViewById(R.id.tv_save_location).setOnClickListener(v -> save());
        findViewById(R.id.tv_delete_location).setOnClickListener(v -> delete());
    }

    private void save() {
        KeyboardUtils.hideSoftInput(this);
        // Trimming first means a name of only spaces becomes empty and is rejected below.
        String name = etName.getText() == null ? "" : etName.getText().toString().trim();
        // An empty name and an over-long one get the same error on the input layout, and nothing
        // is sent.
        if (TextUtils.isEmpty(name) || name.length() > MAX_NAME_LENGTH) {
            layoutName.setError(getString(R.string.location_name_required));
            return;
        }
        if (mFlag == FLAG_ADD) {
            LocationEntry entry = new LocationEntry();
            entry.setLocationName(name);
            ApiClient.getInstance().addLocation(entry, new ProgressSubscriber<AddLocationResponse>(this, false) {
                @Override
                public void doOnNext(AddLocationResponse response) {
                    // A success code without data counts as a failure, because finishWith needs a
                    // bean to return.
                    if (response.getResult() < 0 || response.getData() == null) {
                        ToastUtils.showShort(R.string.other_error_with_code);
                    } else {
                        // Returns the bean the server created rather than one built here, so the
                        // caller gets the server's fields, such as its id.
                        finishWith(response.getData(), false);
                    }
                }
            });
        } else {
            UpdateLocationEntry entry = new UpdateLocationEntry();
            // Identifies the location by its id and sends the signed-in user as its admin.
            entry.setId(mBean.getId());
            entry.setAdminId(AccountManager.getInstance().getUserId());
            entry.setLocationName(name);
            ApiClient.getInstance().updateLocation(entry)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber<BaseResponse>(this, false) {
                        @Override
                        public void doOnNext(BaseResponse response) {
                            if (response.getResult() < 0) {
                                ToastUtils.showShort(R.string.other_error_with_code);
                            } else {
                                // The local bean takes the new name only after the server accepted
                                // it, so a failed rename leaves it unchanged.
                                mBean.setLocationName(name);
                                finishWith(mBean, false);
                            }
                        }
                    });
        }
    }

    private void delete() {
        // Runs straight from the click, with no confirmation step.
        ApiClient.getInstance().deleteLocation(new DeleteLocationEntry(mBean.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DeleteLocationResponse>(this, false) {
                    @Override
                    public void doOnNext(DeleteLocationResponse response) {
                        if (response.getResult() < 0) {
                            ToastUtils.showShort(R.string.other_error_with_code);
                        } else {
                            // Hands back the deleted location itself, flagged as deleted, so the
                            // caller can tell which one to drop.
                            finishWith(mBean, true);
                        }
                    }
                });
    }

    private void finishWith(LocationBean bean, boolean deleted) {
        Intent data = new Intent();
        data.putExtra(EXTRA_BEAN, bean);
        data.putExtra(EXTRA_DELETED, deleted);
        // Only success paths reach this, so any other way of leaving the screen gives the caller
        // no RESULT_OK.
        setResult(RESULT_OK, data);
        finish();
    }
}
