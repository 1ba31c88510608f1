/*
 * Shows a product's comments in a swipe-to-refresh RecyclerView and loads them over HTTP.
 * onCreateView reads the product id from the "good_p_id" argument before handing off to the base
 * class. initView wires the refresh listener, layout manager and the lazily created adapter. A
 * pull to refresh resets page to 1 and calls getGoodList, whose callback clears the adapter,
 * parses the response and either fills the list or shows the empty-text view. The adapter, page
 * and empty view are shared between the view setup and these callbacks.
 */
package com.ks.kaishustory.fragment.impl;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.CommentRecyclerAdapter;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.scrollposition.AppBarManager;
import com.ks.kaishustory.view.scrollposition.RecyclerLayoutManager;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import okhttp3.Call;

@SuppressLint("ValidFragment")
public class VipDetailRightCommentFragment extends AbstractFatherFragment implements SwipeRefreshLayout.OnRefreshListener {

    private CommentRecyclerAdapter mAdapter;
    private String mProductId;
    protected SwipeRefreshLayout refreshLayout;
    private TextView mEmptyTv;
    private RecyclerView recyclerView;

    private int page = 1;



    /**
     * The hosting context is cast to AppBarManager, so a context that does not implement it throws
     * ClassCastException here.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        RecyclerLayoutManager recyclerLayoutManager = new RecyclerLayoutManager(getContext());
        recyclerLayoutManager.setAppBarManager((AppBarManager) getContext());
        return recyclerLayoutManager;
    }

    /**
     * Builds the adapter once and then reuses it, so the RecyclerView and the getGoodList
     * callback, which uses mAdapter directly, work on the same instance.
     */
    protected RecyclerArrayAdapter getAdater() {
        if (mAdapter == null) {
            mAdapter = new CommentRecyclerAdapter(getContext());
            mAdapter.isChoiceness();
        }
        return mAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setRetainInstance(true);
        // A fragment created without arguments throws NullPointerException here; a missing key
        // leaves mProductId null, which getGoodList then rejects.
        mProductId = getArguments().getString("good_p_id");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        setRetainInstance(true);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) hview.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(getAdater());
        mEmptyTv = (TextView) view.findViewById(R.id.detail_fragment_empty_tv);
        mEmptyTv.setText("凯叔还没有收到留言哦");
    }

    /**
     * Requests one page of 30 comments for the current page value; without a product id it shows a
     * toast and returns before starting the spinner.
     */
    public void getGoodList() {
        if (TextUtils.isEmpty(mProductId)) {
            ToastUtil.showMessage("商品信息不完整");
            return;
        }
        refreshLayout.setRefreshing(true);
        HttpRequestHelper.storyGoodCommentList(mProductId, page + "", "30", new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                refreshLayout.setRefreshing(false);
                ToastUtil.toast("服务异常");
                // The empty view only appears for page 1, and the adapter is not cleared on error,
                // so rows already shown stay visible.
                if (page == 1) mEmptyTv.setVisibility(View.VISIBLE);
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                refreshLayout.setRefreshing(false);
                // Clearing before parsing means each response, including a failed or empty one,
                // replaces the list instead of appending to it.
                mAdapter.clear();
                CommentData categoryItemDate = CommentData.parse(response);
                // Each failure path (unparsable response, nonzero errcode, missing result or list,
                // empty list) sets categoryItemDate to null, so the callback returns data only
                // when rows were actually added.
                if (categoryItemDate == null || categoryItemDate.errcode != 0) {
                    if (page == 1) mEmptyTv.setVisibility(View.VISIBLE);
                    categoryItemDate = null;
                } else {
                    if (categoryItemDate.result == null || categoryItemDate.result.list == null) {
                        if (page == 1) mEmptyTv.setVisibility(View.VISIBLE);
                        categoryItemDate = null;
                    } else {
                        ArrayList<Comment> categoryItems = categoryItemDate.result.list;
                        if (categoryItems.isEmpty()) {
                            if (page == 1) mEmptyTv.setVisibility(View.VISIBLE);
                            categoryItemDate = null;
                        } else {
                            mEmptyTv.setVisibility(View.GONE);
                            mAdapter.addAll(categoryItems);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                return categoryItemDate;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vip_detail_commonlist;
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Going back to page 1 lets the empty view be shown again if the reload brings nothing.
        page = 1;
        getGoodList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter != null){
            mAdapter.clear();
        }
        super.onDestroyView();
    }
}
