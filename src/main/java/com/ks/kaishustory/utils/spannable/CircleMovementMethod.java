/*
 * Handles touches on a TextView whose text holds ClickableSpans. ACTION_DOWN finds the span under
 * the finger and highlights it with a background span and a selection, or tints the whole view
 * when no span is hit. ACTION_UP fires the stored span's onClick, and UP and CANCEL both call
 * clear to undo the highlight. The fields carry that state from DOWN to the later event.
 */
package com.ks.kaishustory.utils.spannable;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 文字里可点击部分的点击处理：按下时给那段文字加背景色，抬起时触发点击
 */
public class CircleMovementMethod extends BaseMovementMethod {

    private final int clickableSpanBgColor;
    private final int textViewBgColor;
    /**
     * The span hit on the last ACTION_DOWN, or null when the press missed all spans.
     */
    private ClickableSpan mClickLink;
    /**
     * The highlight added on ACTION_DOWN, kept so that clear removes exactly this span.
     */
    private BackgroundColorSpan mBgSpan;

    public CircleMovementMethod(int clickableSpanBgColor, int textViewBgColor) {
        this.clickableSpanBgColor = clickableSpanBgColor;
        this.textViewBgColor = textViewBgColor;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Converts view coordinates into layout coordinates by removing padding and adding the
            // scroll offset, so scrolled or padded text maps to the right character.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            // Before the first layout pass there is no Layout, and the event is left unhandled.
            if (layout == null) {
                return false;
            }
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (links.length > 0) {
                // When spans overlap at this offset, only the first one returned is used.
                mClickLink = links[0];
                mBgSpan = new BackgroundColorSpan(clickableSpanBgColor);
                buffer.setSpan(mBgSpan, buffer.getSpanStart(mClickLink), buffer.getSpanEnd(mClickLink), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                Selection.setSelection(buffer, buffer.getSpanStart(mClickLink), buffer.getSpanEnd(mClickLink));
            } else {
                // A press outside any link tints the whole view. clear later resets the background
                // to transparent, replacing any background set earlier.
                widget.setBackgroundColor(textViewBgColor);
            }
            // Returning true on DOWN consumes the gesture, so the matching UP or CANCEL is
            // delivered to this method.
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            if (mClickLink != null) {
                mClickLink.onClick(widget);
            }
            clear(widget, buffer);
            return true;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture removes the highlight without clicking.
            clear(widget, buffer);
            return true;
        }
        // Other actions, such as moves, go to the base class.
        return super.onTouchEvent(widget, buffer, event);
    }

    private void clear(TextView widget, Spannable buffer) {
        if (mBgSpan != null) {
            buffer.removeSpan(mBgSpan);
        }
        mBgSpan = null;
        mClickLink = null;
        Selection.removeSelection(buffer);
        // Always resets the view background to transparent, not to its earlier colour.
        widget.setBackgroundColor(android.graphics.Color.TRANSPARENT);
    }
}
