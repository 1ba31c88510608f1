/*
 * Draws parsed lyric lines stacked around the vertical centre, with the current line drawn in a
 * larger highlight paint. init() loads the lines from the parser's tree map, and showLrc(progress)
 * moves the current line. A tap is mapped back to a line by its distance from the centre and
 * reported as that line's start time. Until setHasLrc(true) is called and at least one line
 * exists, only a placeholder is drawn and taps are ignored.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.happy.lyrics.model.LyricsLineInfo;
import com.ks.kaishustory.utils.LyricsParserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 多行歌词：当前行居中高亮，点击某一行回调该行的开始时间
 */
public class ManyLineLyricsView extends View {

    public interface OnLrcClickListener {
        void onLrcPlayClicked(int progress);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<LyricsLineInfo> mLines = new ArrayList<>();
    /**
     * Vertical distance between baselines in pixels, scaled the same way as the text.
     */
    private final float mLineHeight;
    private final GestureDetector mGestureDetector;
    private boolean mHasLrc = false;
    private int mCurLine = 0;
    private OnLrcClickListener mOnLrcClickListener;

    public ManyLineLyricsView(Context context) {
        this(context, null);
    }

    public ManyLineLyricsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // scaledDensity makes text size and row spacing follow the system font scale.
        float density = getResources().getDisplayMetrics().scaledDensity;
        mPaint.setTextSize(15 * density);
        mPaint.setColor(0xff999999);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mCurPaint.setTextSize(17 * density);
        mCurPaint.setColor(0xffffb400);
        mCurPaint.setTextAlign(Paint.Align.CENTER);
        mLineHeight = 34 * density;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is required for the detector to deliver the later
                // single tap.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // lineAt gives -1 for taps off the lyric rows or when no lyrics are shown, and
                // then no callback is made.
                int line = lineAt(e.getY());
                if (line >= 0 && mOnLrcClickListener != null) {
                    mOnLrcClickListener.onLrcPlayClicked(mLines.get(line).getStartTime());
                }
                return true;
            }
        });
    }

    public void init(LyricsParserUtil lyricsParser) {
        mLines.clear();
        mCurLine = 0;
        if (lyricsParser != null) {
            TreeMap<Integer, LyricsLineInfo> lineMap = lyricsParser.getDefLyricsLineTreeMap();
            if (lineMap != null) {
                // TreeMap values come out in ascending key order; showLrc's early break assumes
                // the list is sorted by start time.
                mLines.addAll(lineMap.values());
            }
        }
        invalidate();
    }

    public void setHasLrc(boolean hasLrc) {
        mHasLrc = hasLrc;
        invalidate();
    }

    public void setOnLrcClickListener(OnLrcClickListener listener) {
        mOnLrcClickListener = listener;
    }

    /**
     * 按播放进度（毫秒）找到当前行并重绘
     */
    public void showLrc(int progress) {
        int line = 0;
        for (int i = 0; i < mLines.size(); i++) {
            if (mLines.get(i).getStartTime() <= progress) {
                line = i;
            } else {
                break;
            }
        }
        // Redraws only when the line changes, avoiding repeated invalidates for the same line.
        if (line != mCurLine) {
            mCurLine = line;
            invalidate();
        }
    }

    private int lineAt(float y) {
        if (!mHasLrc || mLines.isEmpty()) {
            return -1;
        }
        int line = mCurLine + Math.round((y - getHeight() / 2f) / mLineHeight);
        return line >= 0 && line < mLines.size() ? line : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector returns true from ACTION_DOWN onward, so the base View handler only runs
        // for events the detector leaves unhandled.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        if (!mHasLrc || mLines.isEmpty()) {
            canvas.drawText("暂无歌词", centerX, centerY, mPaint);
            return;
        }
        for (int i = 0; i < mLines.size(); i++) {
            // The current line lands on the centre; line i is drawn (i - mCurLine) rows above or
            // below it.
            float y = centerY + (i - mCurLine) * mLineHeight;
            // Lines more than one row outside the view are skipped.
            if (y < -mLineHeight || y > getHeight() + mLineHeight) {
                continue;
            }
            String text = mLines.get(i).getLineLyrics();
            canvas.drawText(text == null ? "" : text, centerX, y, i == mCurLine ? mCurPaint : mPaint);
        }
    }
}
