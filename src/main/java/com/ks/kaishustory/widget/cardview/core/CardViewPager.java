/*
 * A ViewPager that builds each page from a data item through a CardHandler, held by a private
 * adapter that rebuilds every page when notified. The card look is set in dp by three setters,
 * then turned into pixels and applied by notifyUI. Any mode other than MODE_CARD clears padding,
 * margin and transformer. Because bind only swaps the adapter, notifyUI may come before or after
 * it.
 */
package com.ks.kaishustory.widget.cardview.core;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager that shows its pages as cards: the neighbours peek in beside the current card
 * (padding), keep a gap (margin), and shrink and slide toward the middle (transformer).
 * The settings take effect on {@link #notifyUI(int)}.
 */
public class CardViewPager extends ViewPager {

    public static final int MODE_CARD = 0;
    public static final int MODE_NORMAL = 1;

    private float mDensity;
    private float mMaxOffsetDp;
    private float mScaleRate;
    private float mCardPaddingDp;
    private float mCardMarginDp;

    public CardViewPager(Context context) {
        this(context, null);
    }

    public CardViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Shows one card per item, built by the handler; the titles are the pages' titles (tabs).
     * The fragment manager is taken for the callers' form: the cards are plain views.
     */
    public <T> void bind(FragmentManager fragmentManager, CardHandler<T> handler, List<T> data, List<String> titles) {
        setAdapter(new CardPagerAdapter<>(handler, data, titles));
    }

    /**
     * Only stores the values. Example: maxOffsetDp 20 at density 3 becomes a 60 px shift, and a
     * scaleRate of 0.1 leaves a neighbour at 90 percent size.
     */
    public void setCardTransformer(Context context, float maxOffsetDp, float scaleRate) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mMaxOffsetDp = maxOffsetDp;
        mScaleRate = scaleRate;
    }

    public void setCardPadding(float paddingDp) {
        mCardPaddingDp = paddingDp;
    }

    public void setCardMargin(float marginDp) {
        mCardMarginDp = marginDp;
    }

    public void notifyUI(int mode) {
        if (mode == MODE_CARD) {
            // The same padding goes on both sides, for example 30 dp at density 3 gives 90 px
            // each. The transformer gets that same 90 px to undo it.
            int padding = (int) (mCardPaddingDp * mDensity);
            setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
            // With clipping off, neighbours are drawn into the padding and peek in beside the
            // current card.
            setClipToPadding(false);
            setPageMargin((int) (mCardMarginDp * mDensity));
            setPageTransformer(false, new CardTransformer(mMaxOffsetDp * mDensity, mScaleRate, padding));
        } else {
            setPadding(0, getPaddingTop(), 0, getPaddingBottom());
            setClipToPadding(true);
            setPageMargin(0);
            setPageTransformer(false, null);
        }
        PagerAdapter adapter = getAdapter();
        if (adapter != null) {
            // The adapter answers POSITION_NONE, so every page is rebuilt and fresh views get the
            // new padding and transformer.
            adapter.notifyDataSetChanged();
        }
    }

    public void setCurrentIndex(int index, boolean smoothScroll) {
        setCurrentItem(index, smoothScroll);
    }

    public int getCurrentIndex() {
        return getCurrentItem();
    }

    private static class CardTransformer implements PageTransformer {
        private final float mMaxOffset;
        private final float mScaleRate;
        private final int mPadding;

        CardTransformer(float maxOffset, float scaleRate, int padding) {
            mMaxOffset = maxOffset;
            mScaleRate = scaleRate;
            mPadding = padding;
        }

        @Override
        public void transformPage(View page, float position) {
            // With padding the pager reports positions relative to its full width: shift them so
            // that the card in the middle is at 0.
            ViewPager pager = (ViewPager) page.getParent();
            // Example: a 1080 px pager with 90 px padding has a client width of 900. The middle
            // card gets 0, and a neighbour one page away gets 1, or slightly more with a page
            // margin. Before measurement the width is 0 or less, and the pager's own position is
            // kept.
            int clientWidth = pager.getMeasuredWidth() - 2 * mPadding;
            if (clientWidth > 0) {
                position = (page.getLeft() - pager.getScrollX() - mPadding) / (float) clientWidth;
            }
            // Clamping keeps farther pages from shrinking or shifting more than a direct
            // neighbour.
            float offset = Math.max(-1f, Math.min(1f, position));
            float scale = 1f - mScaleRate * Math.abs(offset);
            page.setScaleX(scale);
            page.setScaleY(scale);
            // A page right of the middle (positive offset) moves left and one on the left moves
            // right, both toward the middle card. At offset 1 with a 60 px maximum, the shift is
            // 60 px.
            page.setTranslationX(-mMaxOffset * offset);
        }
    }

    private static class CardPagerAdapter<T> extends PagerAdapter {
        private final CardHandler<T> mHandler;
        private final List<T> mData;
        private final List<String> mTitles;

        CardPagerAdapter(CardHandler<T> handler, List<T> data, List<String> titles) {
            mHandler = handler;
            // A null list becomes an empty one, so the pager shows no cards.
            mData = data == null ? new ArrayList<T>() : data;
            mTitles = titles;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Missing or too few titles give an empty title.
            return mTitles != null && position < mTitles.size() ? mTitles.get(position) : "";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The handler builds a new view on each call and nothing is reused; destroyItem
            // removes it again.
            View view = mHandler.onBind(container.getContext(), mData.get(position), position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
