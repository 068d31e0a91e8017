/*
 * Lets a logged-in user change their display name. The stored name is read from AccountManager
 * before the layout is set, then prefilled trimmed into the editor. Each edit recomputes whether
 * the trimmed text is non-empty and differs from the trimmed original; that flag enables Save and
 * decides whether leaving prompts to save. Saving sends newName to the server, and only a
 * non-negative result updates the cached user and closes the screen.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.belvovia.common.utils.EditTextUtils;
import com.ai.addx.model.UserBean;
import com.ai.addx.model.request.NickNameEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.ProgressSubscriber;
import com.ai.addxsettings.view.ClearEditText;
import com.ai.guard.vicohome.R;

public class RenameNickNameActivity extends BaseToolBarActivity implements TextWatcher {
    private ClearEditText etRename;
    private TextView toolbarRightTextView;
    private String originalName;
    private String newName;
    /**
     * True only when the trimmed input is non-empty and differs from the trimmed original name.
     */
    private boolean changed;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rename_device;
    }

    @Override
    protected void doBeforeSetContentView(Bundle savedInstanceState) {
        super.doBeforeSetContentView(savedInstanceState);
        // Read before the content view is set so initView can prefill it. When not logged in it
        // stays null and the editor starts empty.
        if (AccountManager.getInstance().isLogin()) {
            originalName = AccountManager.getInstance().getUser().getName();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        toolbarRightTextView = getMyToolBar().getRightTextView();
        toolbarRightTextView.setText(R.string.save);
        setToolBarRightEnable(false);
        getMyToolBar().setTitle(R.string.user_name);
        etRename = findViewById(R.id.et_rename);
        etRename.setFocusable(true);
        etRename.setFocusableInTouchMode(true);
        etRename.requestFocus();
        EditTextUtils.disableEmoji(etRename);
        if (originalName == null) {
            return;
        }
        // Example: a stored name of " Ann " shows as "Ann" with the cursor after the third
        // character.
        etRename.setText(originalName.trim());
        etRename.setSelection(originalName.trim().length());
    }

    private void setToolBarRightEnable(boolean enable) {
        // A disabled Save stays visible but is drawn in the 30% theme color.
        int color = getResources().getColor(enable ? R.color.theme_color : R.color.theme_color_a30);
        toolbarRightTextView.setTextColor(color);
        toolbarRightTextView.setEnabled(enable);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        etRename.addTextChangedListener(this);
        getMyToolBar().setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dialog exists on this path, so null tells renameUser there is nothing to
                // dismiss.
                renameUser(null);
            }
        }).setOnLeftClickListener(v -> {
            if (changed) {
                showSaveDialog();
            } else {
                finish();
            }
        });
    }

    private void showSaveDialog() {
        final CommonCornerDialog dialog = new CommonCornerDialog(this);
        dialog.setMessage(R.string.change_not_save);
        // The prompt stays open after "yes" until the rename succeeds, so a failed request leaves
        // it on screen; "no" discards the edit and closes.
        dialog.setDismissAfterRightClick(false);
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renameUser(dialog);
            }
        });
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.setRightText(R.string.yes);
        dialog.setLeftText(R.string.no);
        dialog.show();
    }

    private void renameUser(final Dialog dialog) {
        NickNameEntry nickNameEntry = new NickNameEntry();
        // The server and the cached user both get the trimmed newName.
        nickNameEntry.setName(newName);
        ApiClient.getInstance().setUserNiceName(nickNameEntry, new ProgressSubscriber<BaseResponse>(getContext(), false) {
            @Override
            public void doOnNext(BaseResponse response) {
                // A negative result shows an error toast and keeps the screen and any dialog open.
                if (response.getResult() < 0) {
                    ToastUtils.showShort(R.string.other_error_with_code);
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                UserBean userBean = AccountManager.getInstance().getUser();
                // The cached user is updated only if one exists; the screen closes either way.
                if (userBean != null) {
                    userBean.setName(newName);
                    AccountManager.getInstance().updateUser(userBean);
                }
                finish();
            }

            @Override
            public void doOnError(Throwable e) {
                // Network or request failure only shows a toast and keeps the screen open.
                ToastUtils.showShort("rename failed");
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String newNameEdit = s.toString().trim();
        // Both sides are trimmed: an original of "Ann " and an edit of " Ann" count as the same,
        // so changed becomes false and Save is disabled.
        boolean same = TextUtils.equals(originalName == null ? null : originalName.trim(), newNameEdit);
        changed = !TextUtils.isEmpty(newNameEdit) && !same;
        newName = newNameEdit;
        setToolBarRightEnable(changed);
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.user_name);
    }


}
