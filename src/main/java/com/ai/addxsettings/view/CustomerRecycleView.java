// The voice-assistant pages' pull-to-refresh list, under the name their code imports: the app's CustomerRecycleView.
package com.ai.addxsettings.view;

import android.content.Context;
import android.util.AttributeSet;

public class CustomerRecycleView extends com.ai.guard.vicohome.weiget.view.CustomerRecycleView {

    public CustomerRecycleView(Context context) {
        super(context);
    }

    public CustomerRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
