// A dialog at the bottom of the screen listing choices (each with an optional description under it),
// an optional title and subtitle, and a cancel row. Tapping a choice dismisses the dialog and reports the
// choice's position and text. Built with CommonBottomDialog.Builder; a custom layout must hold the ids
// title, sub_title, item_root (the choices' container) and cancel.
package com.ai.addxsettings.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ai.addxsettings.R;

import java.util.Map;

public class CommonBottomDialog extends Dialog {

    public interface OnItemClickListener {
        void onItemClick(int position, String value);
    }

    /**
     * Private, so dialogs are made only through Builder.create, which fills in the content and
     * window.
     */
    private CommonBottomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        /**
         * An empty array is the default, and displayedValues turns null into one, so create adds
         * no choices instead of failing.
         */
        private String[] mValues = new String[0];
        /**
         * May stay null; createItem then shows no description under any choice.
         */
        private Map<String, String> mSubValues;
        private String mTitle;
        private String mSubTitle;
        /**
         * Default layout; LayoutId replaces it, and the new layout is searched for the same ids.
         */
        private int mLayoutId = R.layout.dialog_common_bottom;
        private OnItemClickListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder displayedValues(String[] values) {
            mValues = values == null ? new String[0] : values;
            return this;
        }

        /** Descriptions shown under the choices, keyed by the choice's text. */
        public Builder subDisplayedValues(Map<String, String> subValues) {
            mSubValues = subValues;
            return this;
        }

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Builder subTitle(String subTitle) {
            mSubTitle = subTitle;
            return this;
        }

        public Builder LayoutId(int layoutId) {
            mLayoutId = layoutId;
            return this;
        }

        public Builder itemClick(OnItemClickListener listener) {
            mListener = listener;
            return this;
        }

        public CommonBottomDialog create() {
            final CommonBottomDialog dialog = new CommonBottomDialog(mContext);
            // The no-title feature is requested before setContentView, because Android rejects
            // window features requested after content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Inflated without a parent, so the window size comes from setLayout below rather than
            // from the root's own layout params.
            View content = LayoutInflater.from(mContext).inflate(mLayoutId, null, false);
            dialog.setContentView(content);

            // A null or empty title or subtitle hides its view; a layout without these views is
            // passed over, since setTextOrHide skips a null view.
            setTextOrHide((TextView) content.findViewById(R.id.title), mTitle);
            setTextOrHide((TextView) content.findViewById(R.id.sub_title), mSubTitle);
            ViewGroup itemRoot = content.findViewById(R.id.item_root);
            for (int i = 0; i < mValues.length; i++) {
                // The position reported on a tap is the index in values: with values {"50 Hz", "60
                // Hz"}, tapping the second reports (1, "60 Hz").
                itemRoot.addView(createItem(dialog, i, mValues[i]));
            }
            View cancel = content.findViewById(R.id.cancel);
            // The cancel row is optional; without it the dialog closes only through a choice or
            // the system's dismiss.
            if (cancel != null) {
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background lets the layout's own background show; bottom
                // gravity with full width and wrapped height places it as a sheet along the
                // screen's bottom edge.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        /**
         * Each call builds and shows a new dialog, so two calls show two dialogs.
         */
        public CommonBottomDialog show() {
            CommonBottomDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /** Shows the dialog for a tap on anchor; the anchor stays disabled until the dialog closes, so a
         *  second tap can't open a second dialog. */
        public CommonBottomDialog show(final View anchor) {
            CommonBottomDialog dialog = create();
            if (anchor != null) {
                anchor.setEnabled(false);
                // Runs on every dismissal, whether from a choice, the cancel row or the system, so
                // the anchor is always re-enabled.
                dialog.setOnDismissListener(d -> anchor.setEnabled(true));
            }
            dialog.show();
            return dialog;
        }

        private static void setTextOrHide(TextView view, String text) {
            if (view == null) {
                return;
            }
            if (TextUtils.isEmpty(text)) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(text);
                view.setVisibility(View.VISIBLE);
            }
        }

        private View createItem(final Dialog dialog, final int position, final String value) {
            // Each choice is built in code: a vertical row with the choice's text and, below it,
            // an optional smaller gray description.
            LinearLayout item = new LinearLayout(mContext);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setMinimumHeight(dp(52));
            item.setPadding(dp(16), dp(8), dp(16), dp(8));
            TextView text = new TextView(mContext);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setTextColor(Color.BLACK);
            text.setText(value);
            item.addView(text);
            // The description is looked up by the choice's text, so two choices with equal text
            // get the same description; a missing or empty one adds no second line.
            String sub = mSubValues == null ? null : mSubValues.get(value);
            if (!TextUtils.isEmpty(sub)) {
                TextView subText = new TextView(mContext);
                subText.setGravity(Gravity.CENTER);
                subText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                subText.setTextColor(Color.GRAY);
                subText.setText(sub);
                item.addView(subText);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes on every tap, whether or not a listener is set.
                    dialog.dismiss();
                    if (mListener != null) {
                        mListener.onItemClick(position, value);
                    }
                }
            });
            return item;
        }

        private int dp(float value) {
            // Converts dp to pixels with the display density and truncates: 52 dp at density 2.625
            // is 136.5 and becomes 136 px.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    mContext.getResources().getDisplayMetrics());
        }
    }
}
