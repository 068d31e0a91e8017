// Click callback of a theme's views to their host: the clicked view and a ThemeClickType code.
package com.ai.addxbase.theme;

import android.view.View;

public interface ThemeOnItemClickListener {
    void onClickListener(View view, int type);
}
