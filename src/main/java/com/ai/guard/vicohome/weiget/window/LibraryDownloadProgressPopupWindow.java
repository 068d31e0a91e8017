// The small floating bar that shows the progress of the library downloads ("2/5" and "40%") at the
// bottom of the screen; when they are done it says so, and tapping it runs the finish action (the
// caller opens the gallery).
package com.ai.guard.vicohome.weiget.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ai.guard.vicohome.R;

import java.util.Locale;

public class LibraryDownloadProgressPopupWindow extends PopupWindow {
    private final Context mContext;
    private final TextView mTvCurrDownload;
    private final TextView mTvProgress;
    private final ProgressBar mPbDownload;

    public LibraryDownloadProgressPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_window_download, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContext = context;
        View content = getContentView();
        mTvCurrDownload = content.findViewById(R.id.tv_curr_download);
        mTvProgress = content.findViewById(R.id.tv_progress);
        mPbDownload = content.findViewById(R.id.pb_download);
        mPbDownload.setMax(100);
        // not focusable: the screen under it stays usable
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        prepare();
    }

    /** Back to the state before any progress: 0 % and no finish action. */
    public void prepare() {
        getContentView().setOnClickListener(null);
        mTvCurrDownload.setText(mContext.getString(R.string.library_downloading));
        mTvProgress.setText(percentText(0));
        mPbDownload.setProgress(0);
        setShowProgress(true);
    }

    /** Shows (true) or hides the progress line and figure. */
    public void setShowProgress(boolean show) {
        mTvProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        mPbDownload.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** index (1-based) of the file being downloaded out of total, and the overall percent. */
    public void updateProgress(int index, int total, int percent) {
        getContentView().setOnClickListener(null);
        setShowProgress(true);
        int p = Math.max(0, Math.min(100, percent));
        mTvCurrDownload.setText(mContext.getString(R.string.library_download_index, index, total));
        mTvProgress.setText(percentText(p));
        mPbDownload.setProgress(p);
    }

    /** The downloads are over: says so and runs listener on a tap. */
    public void finish(View.OnClickListener listener) {
        setShowProgress(false);
        mTvCurrDownload.setText(mContext.getString(R.string.library_download_finished));
        getContentView().setOnClickListener(listener);
    }

    private static String percentText(int percent) {
        return String.format(Locale.getDefault(), "%d%%", percent);
    }
}
