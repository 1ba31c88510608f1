/*
 * An AppCompatEditText that forwards every onTextChanged call, whether from typing, pasting or
 * setText, to one optional listener with the same arguments.
 */
package com.ks.kaishustory.coursepage.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 输入框：输入或粘贴引起的文字变化都通知监听者
 */
public class EditTextWidthClipboard extends AppCompatEditText {

    /**
     * Receives the start index, the length replaced and the new length, exactly as onTextChanged
     * passes them.
     */
    public interface OnTextChangeListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    /**
     * The longest text that a publish accepts.
     */
    private static final int MAX_TEXT_LENGTH_DEFAULT = 500;

    private OnTextChangeListener mOnTextChangeListener;

    public EditTextWidthClipboard(Context context) {
        super(context);
    }

    public EditTextWidthClipboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWidthClipboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getMaxTextLengthDefault() {
        return MAX_TEXT_LENGTH_DEFAULT;
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mOnTextChangeListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The listener is null until one is set; this check covers any text change made before
        // that.
        if (mOnTextChangeListener != null) {
            mOnTextChangeListener.onTextChanged(text, start, lengthBefore, lengthAfter);
        }
    }
}
