// The feedback form of the support centre: the user describes the problem (a subject line and a
// description) and sends it; it is filed in the cloud as a support request of the signed-in user
// (ZenDeskRequestManager). The caller gets RESULT_OK once it is sent.
package com.ai.addxbase.zendesk;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.ai.addxbase.R;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.ProgressSubscriber;

public class FeedbackActivity extends BaseToolBarActivity {

    private EditText etSubject;
    private EditText etDescription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zendesk_feedback;
    }

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.feedback);
    }

    @Override
    protected void initView() {
        super.initView();
        etSubject = findViewById(R.id.et_feedback_subject);
        etDescription = findViewById(R.id.et_feedback_description);
        TextView submit = findViewById(R.id.tv_feedback_submit);
        submit.setOnClickListener(v -> submit());
    }

    private void submit() {
        String subject = etSubject.getText().toString().trim();
        String description = etDescription.getText().toString().trim();
        if (TextUtils.isEmpty(description)) {
            ToastUtils.showShort(R.string.feedback_description_required);
            return;
        }
        if (TextUtils.isEmpty(subject)) {
            // The first line of the description names the request when no subject is given.
            int end = description.indexOf('\n');
            subject = end > 0 ? description.substring(0, end) : description;
        }
        ZenDeskRequestManager.getInstance().createRequest(subject, description,
                new ProgressSubscriber<BaseResponse>(this, false) {
                    @Override
                    public void doOnNext(BaseResponse response) {
                        if (response.getResult() < 0) {
                            ToastUtils.showShort(R.string.other_error_with_code);
                            return;
                        }
                        ToastUtils.showShort(R.string.feedback_sent);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
