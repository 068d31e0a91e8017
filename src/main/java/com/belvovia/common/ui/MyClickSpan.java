// The app's clickable span: a ClickableSpan drawn
// without the link underline. Subclasses supply onClick.
package com.belvovia.common.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class MyClickSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
