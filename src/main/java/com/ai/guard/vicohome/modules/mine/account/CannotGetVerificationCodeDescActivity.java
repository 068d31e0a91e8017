/*
 * Help screen listing reasons a verification code may not arrive. Four string resources are joined
 * into one HTML fragment and rendered in a single TextView.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.text.Html;
import android.widget.TextView;

import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.guard.vicohome.R;

public class CannotGetVerificationCodeDescActivity extends BaseToolBarActivity {


    @Override
    public String getToolBarTitle() {
        return getString(R.string.cannot_receive_code);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_cannot_get_verification_code;
    }

    @Override
    protected void initView() {
        super.initView();
        setTextSpan();
    }

    private void setTextSpan() {
        String s1 = getString(R.string.cannot_receive_code_reason1);
        String s2 = getString(R.string.cannot_receive_code_reason2);
        String s3 = getString(R.string.cannot_receive_code_reason3);
        String s4 = getString(R.string.cannot_receive_code_reason4);
        TextView tvTip = findViewById(R.id.verification_code_tips);
        // Layout of the text: reason 1, a blank line, reason 2, reason 3 on the next line, another
        // blank line, then reason 4. The line breaks come from the br tags.
        String refundtxt = "<span style=\"font-size:30px;font-family:PingFangSC-Regular, PingFang SC;font-weight:400;line-height:48px;color:#333333;\"><font>" + s1 + "</font>" +
                "<br /><br /><font>" + s2 + "</font>" +
                "<br /><font>" + s3 + "</font>" +
                "<br /><br /><font>" + s4 + "</font>" +
                "</span>";
        // Html.fromHtml converts the markup into styled text, so the br tags become real line
        // breaks in the TextView.
        tvTip.setText(Html.fromHtml(refundtxt));
    }
}
