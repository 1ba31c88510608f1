/*
 * Tests the list base class through a small fragment that pages a local list of names ten at a
 * time, checking first load, load more and the last page, the empty state, and the network-error
 * retry page. NamesFragment builds its views in code and turns each refresh or load-more into one
 * synchronous load() against its source list. Robolectric hosts the fragment in a
 * FragmentActivity. Each test lays out the RecyclerView and idles the main looper so the adapter
 * can bind rows and ask for the next page.
 */
package com.ks.kaishustory.base.fragment.impl;

import android.app.Application;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.ks.kaishustory.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinearListFragmentTest {

    /**
     * A list screen on the base: pages of ten names, an empty result shows the empty state and a
     * failed request shows the retry page.
     */
    public static class NamesFragment extends AbstractLinearRecycleViewFregmengTwinkling<String> {
        /**
         * Backing rows for every load; tests fill it before calling onRefresh.
         */
        final List<String> source = new ArrayList<>();
        /**
         * When true, load() shows the network-error page instead of rows.
         */
        boolean offline;
        /**
         * Counts load() calls so tests can see whether load more fired.
         */
        int requests;

        @Override
        protected int getLayoutId() {
            // No layout resource is used, because onCreateView builds the view tree itself.
            return 0;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // hview is kept across calls, so a repeated onCreateView returns the same tree instead
            // of building and initializing a second one.
            if (hview == null) {
                TwinklingRefreshLayout refresh = new TwinklingRefreshLayout(getContext());
                // The ids match the ones initView looks up, so the base class finds the refresh
                // layout and list.
                refresh.setId(R.id.swipe_refresh_widget);
                RecyclerView list = new RecyclerView(getContext());
                list.setId(R.id.recycler_view);
                refresh.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                FrameLayout root = new FrameLayout(getContext());
                root.addView(refresh, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                hview = root;
                initView(hview);
            }
            return hview;
        }

        @Override
        protected BaseQuickAdapter createAdapter() {
            BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    helper.setText(android.R.id.text1, item);
                }
            };
            // The fragment is the load-more listener, so the adapter's load-more requests end in
            // onLoadMore.
            adapter.setOnLoadMoreListener(this);
            return adapter;
        }

        @Override
        public void onRefresh() {
            // Refresh always restarts from the first page, which clears what earlier load-more
            // calls appended.
            page = 0;
            load();
        }

        @Override
        protected void onLoadMore() {
            page++;
            load();
        }

        private void load() {
            requests++;
            // The refresh spinner is ended before every outcome, error and empty included.
            endFreshingView();
            if (offline) {
                // Retry runs onRefresh again, so it rereads the offline flag and source.
                adapterNetworkError(v -> onRefresh());
                return;
            }
            int from = page * page_size;
            // Both ends are clamped to the source size, so a page past the end yields an empty
            // list instead of an exception.
            List<String> rows = new ArrayList<>(source.subList(Math.min(from, source.size()), Math.min(from + page_size, source.size())));
            if (page == 0) {
                // Only an empty first page shows the empty state; an empty later page is simply
                // appended.
                if (rows.isEmpty()) {
                    adapterFresh(null);
                    adapterEmpty(-1, "还没有内容", false, false);
                    return;
                }
                adapterFresh(rows);
            } else {
                adapterLoadMore(rows);
            }
            // Example with 15 names: page 0 gives from 0, rows 0 to 9, and 10 >= 15 is false, so
            // more may load; page 1 gives from 10, rows 10 to 14, and 20 >= 15, so loading is
            // marked complete.
            if (from + page_size >= source.size()) {
                adapterLoadComplete();
            }
        }

        @Override
        protected String getTitleStr() {
            return "names";
        }

        @Override
        protected String getUmengPageName() {
            return "names";
        }
    }

    private FragmentActivity activity;

    @Before
    public void setUp() {
        // Fresco is initialized once per process, so later setUp runs skip it.
        if (!Fresco.hasBeenInitialized()) {
            Application app = RuntimeEnvironment.getApplication();
            // The native library directory may be null under Robolectric, so it is set to the
            // files directory before Fresco starts.
            if (app.getApplicationInfo().nativeLibraryDir == null) {
                app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getAbsolutePath();
            }
            Fresco.initialize(app);
        }
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private NamesFragment show(NamesFragment fragment) {
        // commitNow attaches the fragment at once, so its views exist when the test goes on.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private void layout(RecyclerView list) {
        // A tall, exact size gives the list room to bind every row; idling the looper then runs
        // any posted adapter work.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstPageThenLoadMoreUntilTheLastPage() {
        NamesFragment fragment = new NamesFragment();
        for (int i = 0; i < 15; i++) {
            fragment.source.add("name" + i);
        }
        show(fragment).onRefresh();
        assertEquals(10, fragment.getAdapter().getData().size());

        // Laying out binds the last of the ten rows, and the adapter then requests page 1, which
        // is the second load.
        layout(fragment.getRecyclerView());
        assertEquals(15, fragment.getAdapter().getData().size());
        assertEquals(2, fragment.requests);

        layout(fragment.getRecyclerView());
        // Loading was marked complete after page 1, so a further layout must not request again.
        assertEquals(2, fragment.requests);

        fragment.onRefresh();
        assertEquals(10, fragment.getAdapter().getData().size());
    }

    @Test
    public void emptyResultShowsTheEmptyStateAndOfflineShowsRetry() {
        NamesFragment fragment = show(new NamesFragment());
        // With an empty source the first page is empty, so the empty view holds the given text.
        fragment.onRefresh();
        layout(fragment.getRecyclerView());
        TextView empty = fragment.getRecyclerView().findViewById(R.id.tv_empty);
        assertNotNull(empty);
        assertEquals("还没有内容", empty.getText().toString());

        fragment.offline = true;
        fragment.onRefresh();
        layout(fragment.getRecyclerView());
        View retry = fragment.getRecyclerView().findViewById(R.id.tv_net_retry);
        assertNotNull(retry);
        fragment.offline = false;
        fragment.source.add("name0");
        // The retry click refreshes with the flag cleared, and one name now loads.
        retry.performClick();
        assertEquals(1, fragment.getAdapter().getData().size());
    }
}
