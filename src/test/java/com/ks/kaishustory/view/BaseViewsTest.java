/*
 * Exercises four custom views inside a plain Robolectric Activity, running under the stock
 * Application class set by @Config. Each test builds its view in code, drives it through public
 * methods or touch handlers, and checks the children, offsets, visibility or reported choices that
 * result.
 */
package com.ks.kaishustory.view;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ks.kaishustory.adapter.base.SpaceItemDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseViewsTest {

    @Test
    public void tagsViewShowsOneOrTwoTagsAndHidesWithoutTags() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TagsView tagsView = new TagsView(activity);

        // Four tags with one empty: the empty one is skipped and the flag true shows two, so the
        // second child is the third tag given; with false only one is shown.
        tagsView.setTags(Arrays.asList("睡前", "", "英语", "成长"), true);
        assertEquals(View.VISIBLE, tagsView.getVisibility());
        assertEquals(2, tagsView.getChildCount());
        assertEquals("英语", ((TextView) tagsView.getChildAt(1)).getText().toString());

        tagsView.setTags(Arrays.asList("睡前", "英语"), false);
        assertEquals(1, tagsView.getChildCount());

        // An empty list hides the whole view.
        tagsView.setTags(Collections.<String>emptyList(), true);
        assertEquals(View.GONE, tagsView.getVisibility());
    }

    @Test
    public void spaceItemDecorationSplitsTheGapBetweenThreeColumns() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.addItemDecoration(new SpaceItemDecoration(30));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        activity.setContentView(recyclerView, new FrameLayout.LayoutParams(900, 1600));
        // Measuring and laying out at 900 × 1600 creates the children; 100 px rows all fit, so
        // getChildAt(i) finds each of the six items.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 900, 1600);

        // Left, right and top per item in a 3-column grid with a 30 px space: left is column × 10
        // and right is 20 − column × 10, so every item gives up 20 px and each of the two inner
        // gaps totals 30 px; only the second row gets a 30 px top.
        int[][] expected = {{0, 20, 0}, {10, 10, 0}, {20, 0, 0}, {0, 20, 30}, {10, 10, 30}, {20, 0, 30}};
        for (int i = 0; i < 6; i++) {
            Rect outRect = new Rect();
            recyclerView.getItemDecorationAt(0).getItemOffsets(outRect, recyclerView.getChildAt(i), recyclerView, new RecyclerView.State());
            assertEquals("left of " + i, expected[i][0], outRect.left);
            assertEquals("right of " + i, expected[i][1], outRect.right);
            assertEquals("top of " + i, expected[i][2], outRect.top);
        }
    }

    @Test
    public void noScrollViewPagerIgnoresSwipesOnlyWhileNoScroll() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        NoScrollViewPager pager = new NoScrollViewPager(activity);
        // The adapter with pages matters because ViewPager's own onTouchEvent returns false when
        // there is no adapter or it has no pages, which would make the last check fail for an
        // unrelated reason.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // One down event at (500, 100) is reused for all three calls.
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 500, 100, 0);

        // While no-scroll is on the pager neither intercepts nor consumes the touch; once off, the
        // down event is consumed as usual.
        pager.setNoScroll(true);
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));

        pager.setNoScroll(false);
        assertTrue(pager.onTouchEvent(down));
    }

    @Test
    public void buyedMoreMenuReportsTheChosenItemOrNullWhenClosedWithoutChoice() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View anchor = new View(activity);
        // The anchor gets a generated id and becomes the content view, so showLocation can be
        // given that id.
        anchor.setId(View.generateViewId());
        activity.setContentView(anchor);
        final List<BuyedMorePopupMenu.MENUITEM> reported = new ArrayList<>();
        BuyedMorePopupMenu menu = new BuyedMorePopupMenu(activity);
        menu.setOnItemClickListener(new BuyedMorePopupMenu.OnItemClickListener() {
            @Override
            public void onClick(BuyedMorePopupMenu.MENUITEM item) {
                reported.add(item);
            }
        });

        menu.showLocation(anchor.getId());
        assertTrue(menu.isShowing());
        ViewGroup content = (ViewGroup) menu.getContentView();
        // Clicking the second row of the content reports ITEM2 and closes the menu.
        content.getChildAt(1).performClick();
        assertFalse(menu.isShowing());

        menu.showLocation(anchor.getId());
        // Closing without a choice still reports, this time with null.
        menu.dismiss();

        assertEquals(2, reported.size());
        assertEquals(BuyedMorePopupMenu.MENUITEM.ITEM2, reported.get(0));
        assertNull(reported.get(1));
    }
}
