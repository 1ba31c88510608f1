/*
 * Lists user comments for one product, identified by the "good_p_id" argument, in a RecyclerView,
 * with an icon and a text shown when nothing can be listed. onCreateView reads the product id, and
 * initView builds the views and the adapter. getGoodList, which onRefresh also runs, requests one
 * page of 30 comments and hands the result to the adapter. Each response first clears the adapter,
 * so it replaces the list rather than appending to it. Pull-to-refresh is switched off, so a swipe
 * never reaches onRefresh.
 */
package com.ks.kaishustory.pages.vipproduct;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.CommentRecyclerAdapter;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.homepage.data.protocol.GoodsCommentData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.scrollposition.AppBarManager;
import com.ks.kaishustory.view.scrollposition.RecyclerLayoutManager;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import okhttp3.Call;

@SuppressLint("ValidFragment")
public class VipDetailRightCommentFragment extends AbstractFatherFragment implements SwipeRefreshLayout.OnRefreshListener{
    protected SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommentRecyclerAdapter mAdapter;
    private SimpleDraweeView simple_icon_drawwview;
    private TextView tv_empty;
    /**
     * The page number sent with each request. Only onRefresh assigns it, resetting it to 1, and
     * the empty-state views appear only while it is 1.
     */
    private int page = 1;

    protected RecyclerView.LayoutManager getLayoutManager() {
        // The host is passed as the app bar manager only when it implements AppBarManager.
        RecyclerLayoutManager recyclerLayoutManager = new RecyclerLayoutManager(getContext());
        // A host without an app bar (ProductGoodCommetListActivity) leaves the manager without one.
        recyclerLayoutManager.setAppBarManager(getContext() instanceof AppBarManager ? (AppBarManager) getContext() : null);
        return recyclerLayoutManager;
    }

    protected RecyclerArrayAdapter getAdater() {
        // Creates the adapter once and reuses it across views. The response callback uses mAdapter
        // directly, so initView must have run before results arrive.
        if (mAdapter == null) {
            mAdapter = new CommentRecyclerAdapter(getContext());
            mAdapter.isChoiceness();
        }
        return mAdapter;
    }

    private String mProductId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Retaining the instance keeps mProductId, page and the adapter across configuration
        // changes. Arguments must be set before this point, because getArguments() returns null
        // otherwise and the next line throws.
        setRetainInstance(true);
        mProductId =  getArguments().getString("good_p_id");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view)  {
        setRetainInstance(true);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3,
                R.color.color4);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnabled(false);//禁止刷新

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(getAdater());
        simple_icon_drawwview=(SimpleDraweeView) view.findViewById(R.id.simple_icon_drawwview);
        tv_empty= (TextView) view.findViewById(R.id.tv_empty);
        FrescoUtils.bindFrescoFromResource(simple_icon_drawwview,R.drawable.ic_leave_word);
    }

    public void getGoodList() {

        // Without a product id, no request is sent. A toast is shown and the list is left as it
        // is.
        if (TextUtils.isEmpty(mProductId)) {
            ToastUtil.showMessage("商品信息不完整");
            return;
        }


        // The page is sent as a string and the page size is fixed at 30. For example, the first
        // request asks for page "1" with 30 items.
        HttpRequestHelper.storyGoodCommentList(mProductId, page + "", "30", new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure stops the refresh indicator and, on page 1, shows the
                // empty-state views. Items already in the adapter are left as they are.
                refreshLayout.setRefreshing(false);
                ToastUtil.toast("服务异常");

                if(page==1){

                    simple_icon_drawwview.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {


                refreshLayout.setRefreshing(false);
                // Clearing before parsing means an unparsable response or an error code also
                // leaves the list empty.
                mAdapter.clear();

                String categoryItemJsonStr = response;
                GoodsCommentData categoryItemDate = GoodsCommentData.parse(categoryItemJsonStr);
                // The checks run in this order: unparsable response (returns null), non-zero
                // errcode, missing result or list, then an empty list. Each of these shows the
                // empty-state views on page 1 and returns without adding items.
                if (categoryItemDate == null) {
                    if (page == 1) {
                        simple_icon_drawwview.setVisibility(View.VISIBLE);
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                    return null;
                }

                if (categoryItemDate.errcode != 0) {
                    if(page == 1) {
                        simple_icon_drawwview.setVisibility(View.VISIBLE);
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                    return categoryItemDate;
                }
                if(categoryItemDate.result == null || categoryItemDate.result.list == null) {
                    if(page == 1){
                        simple_icon_drawwview.setVisibility(View.VISIBLE);
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                    return categoryItemDate;
                }
                ArrayList<Comment> categoryItems = categoryItemDate.result.list;
                if (categoryItems.isEmpty()) {
                    if (page == 1) {
                        simple_icon_drawwview.setVisibility(View.VISIBLE);
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // For example, 12 comments on page 1 hide the empty-state views and fill the
                    // cleared adapter with exactly those 12.
                    simple_icon_drawwview.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.GONE);
                    mAdapter.addAll(categoryItems);
                    mAdapter.notifyDataSetChanged();
                }
                return categoryItemDate;
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.vip_detail_commonlist;
    }

    @Override
    public void onRefresh() {
        page = 1;
        getGoodList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mAdapter != null){
            // Empties the adapter when the view goes away. The same adapter instance is handed to
            // the next view by getAdater.
            mAdapter.clear();
        }
        super.onDestroyView();
    }
}
