/*
 * Displays an unread count as badge text. It hides itself for zero, caps the text at 99+, and uses
 * wider side padding for one-digit counts. Three dp-based padding sizes are computed per instance
 * and then scaled once by the optional scale attribute of the REDDotView styleable.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ks.kaishustory.app.R;

public class RedDotTextView extends TextView {

    /**
     * Field initializers run after the super constructor and before init, so init scales values
     * already converted to pixels. Each is first truncated to whole pixels; after scaling it may
     * be fractional again and is truncated at use. At density 3, mDp1 is 3, with scale 1.5 it
     * becomes 4.5, and it pads 4 pixels.
     */
    private float mDp6 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    private float mDp4 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    private float mDp1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

    public RedDotTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    public RedDotTextView(Context context) {
        this(context, null);
    }

    public RedDotTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.REDDotView);

        // Defaults to 1 when the attribute is absent, leaving the three sizes unchanged.
        float scale = typedArray.getFloat(R.styleable.REDDotView_scale, 1);

        mDp6 = mDp6 * scale;
        mDp4 = mDp4 * scale;
        mDp1 = mDp1 * scale;

        typedArray.recycle();
    }

    public void setRedDotCount(int redCount) {
        // Only exactly 0 hides the badge; a negative count is shown as its number with
        // single-digit padding, since it is below 10.
        if (redCount == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Any count above 99 shows the fixed text, so 100 and 5000 both read "99+".
            if (redCount > 99) {
                setText("99+");
            } else {
                setText(redCount + "");
            }

            // Counts of 10 and above, including the "99+" case, use the narrower 4dp sides because
            // the text already adds width.
            if (redCount >= 10) {
                setPadding((int) mDp4, (int) mDp1, (int) mDp4, (int) mDp1);
            } else {
                //一位数
                setPadding((int) mDp6, (int) mDp1, (int) mDp6, (int) mDp1);
            }
        }
    }
}
