/*
 * Shows the starting page of the shop search: search history read from the local database, and hot
 * words passed in by the caller. Tapping a word logs it, stores it in the history and opens the
 * results page. The hot words and the category id travel in the arguments and are read in
 * initView. The history is read again from the database in onResume and after the delete button
 * clears it. Every search goes through search(), which ignores blank words and does nothing while
 * the fragment has no activity.
 */
package com.ks.kaishustory.pages.shopping.fragment;

import android.os.Bundle;
import android.view.View;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.pages.shopping.ShoppingSearchActivity;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.ksui.tag.TagBean;
import com.ks.ksui.tag.TagGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商城搜索的初始页：搜索历史与热门搜索，点一个词即按它搜索
 */
public class ShoppingSearchFirstFragment extends AbstractFatherFragment {

    /**
     * Hot words and the category id as read from the arguments. The id is passed on with every
     * search.
     */
    private List<TagBean> mHotWords;
    private int mCategoryId;
    private View mHistoryLayout;
    private TagGroup mHistoryGroup;

    /**
     * Constructor the system uses when it recreates the fragment. The values then come from the
     * saved arguments.
     */
    public ShoppingSearchFirstFragment() {
    }

    public ShoppingSearchFirstFragment(List<TagBean> hotWords, int categoryId) {
        // Kept in the arguments, which the system gives back when it makes the page again.
        Bundle args = new Bundle();
        // The cast only succeeds when the list passed in is serializable.
        args.putSerializable("hotWords", (Serializable) hotWords);
        args.putInt("categoryId", categoryId);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_search_first_fragment;
    }

    @Override
    protected void initView(View view) {
        // With no arguments, mHotWords stays null and mCategoryId stays 0, so the hot section is
        // hidden.
        if (getArguments() != null) {
            mHotWords = (List<TagBean>) getArguments().getSerializable("hotWords");
            mCategoryId = getArguments().getInt("categoryId");
        }
        mHistoryLayout = view.findViewById(R.id.ll_search_history);
        mHistoryGroup = (TagGroup) view.findViewById(R.id.tag_search_history);
        // Taps are marked "history" or "hot" in the behavior log.
        mHistoryGroup.setOnTagClickListener((tagView, tagBean) -> search("history", tagBean.tagname));
        view.findViewById(R.id.img_search_history_delete).setOnClickListener(v -> {
            KSStoryDatabaseHelper.getInstance().deleteShoppingSearchData();
            refreshHistory();
        });

        View hotLayout = view.findViewById(R.id.ll_search_hot);
        TagGroup hotGroup = (TagGroup) view.findViewById(R.id.tag_search_hot);
        // An empty or missing hot-word list hides the whole hot section.
        if (mHotWords == null || mHotWords.isEmpty()) {
            hotLayout.setVisibility(View.GONE);
        } else {
            hotLayout.setVisibility(View.VISIBLE);
            hotGroup.setTags(mHotWords);
            hotGroup.setOnTagClickListener((tagView, tagBean) -> search("hot", tagBean.tagname));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A search from the box adds to the history, so it is read again on every return.
        refreshHistory();
    }

    private void refreshHistory() {
        // Returns without action when initView has not yet looked up the history views.
        if (mHistoryGroup == null) {
            return;
        }
        ArrayList<String> history = KSStoryDatabaseHelper.getInstance().queryShoppingSearchData();
        // An empty history hides the whole history section instead of showing an empty tag group.
        if (history == null || history.isEmpty()) {
            mHistoryLayout.setVisibility(View.GONE);
            return;
        }
        List<TagBean> tags = new ArrayList<>();
        for (String word : history) {
            tags.add(new TagBean(word));
        }
        mHistoryGroup.setTags(tags);
        mHistoryLayout.setVisibility(View.VISIBLE);
    }

    private void search(String type, String keyword) {
        // Blank or whitespace-only words, and a fragment that has no activity, cause nothing to be
        // logged, stored or opened.
        if (keyword == null || keyword.trim().isEmpty() || getActivity() == null) {
            return;
        }
        AnalysisBehaviorPointRecoder.e_search_content_click(type, keyword);
        // The word is stored before leaving the page, so the history shown in onResume on return
        // already contains it.
        KSStoryDatabaseHelper.getInstance().insertShoppingSearchData(keyword);
        KsRouterHelper.shoppingSearchAfter(getActivity(), keyword, mCategoryId, ShoppingSearchActivity.REQUEST_CODE);
    }
}
