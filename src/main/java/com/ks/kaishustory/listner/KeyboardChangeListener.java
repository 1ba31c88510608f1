/*
 * Detects the soft keyboard by watching layout passes of the activity's content view. Each pass
 * compares the visible window height with the first nonzero height seen and treats the shortfall
 * as the keyboard height. The listener is told only when the height differs from the previous
 * pass. The constructor registers the observer, and destroy must be called to remove it.
 */
package com.ks.kaishustory.listner;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 通过可见区域的变化判断软键盘的显示与隐藏
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Stays null when the activity is null or has no content view. In that case nothing is
     * registered, so onGlobalLayout never runs.
     */
    private View mContentView;
    /**
     * The baseline is the first nonzero visible height, taken as the keyboard-hidden height. It is
     * never updated after that.
     */
    private int mOriginHeight;
    private int mPreHeight;
    private KeyBoardListener mKeyBoardListen;

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    public KeyboardChangeListener(Activity contextObj) {
        if (contextObj == null) {
            return;
        }
        mContentView = contextObj.findViewById(android.R.id.content);
        if (mContentView != null) {
            mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListen) {
        this.mKeyBoardListen = keyBoardListen;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        mContentView.getWindowVisibleDisplayFrame(rect);
        int currHeight = rect.height();
        // Passes before the window has a size report 0 and are skipped, so they cannot become the
        // baseline.
        if (currHeight == 0) {
            return;
        }
        // The first real pass only records the baseline and the previous height. No callback fires
        // for it.
        if (mOriginHeight == 0) {
            mOriginHeight = currHeight;
            mPreHeight = currHeight;
            return;
        }
        if (mPreHeight == currHeight) {
            return;
        }
        mPreHeight = currHeight;
        if (mKeyBoardListen != null) {
            // For example, a baseline of 1920 and a current height of 1200 report shown with 720.
            // A height of 2000 gives −80 and reports hidden with 0.
            int keyboardHeight = mOriginHeight - currHeight;
            mKeyBoardListen.onKeyboardChange(keyboardHeight > 0, Math.max(keyboardHeight, 0));
        }
    }

    /**
     * Removes the observer that the constructor added. It is a no-op when nothing was registered.
     */
    public void destroy() {
        if (mContentView != null) {
            mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
