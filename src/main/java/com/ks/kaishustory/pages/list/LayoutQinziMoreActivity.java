/*
 * Shows a paged grid of items for one layout, using the layout id, title and integer layout type
 * passed in through startActivity. initView reads the extras and builds a small JSON title payload
 * for the show and back analytics events. It then registers on the event bus and calls onRefresh.
 * Page 1 replaces the adapter's data with display items converted for the layout type, preceded by
 * one default item, and onLoadMore appends the pages that follow. The inherited page and
 * bCanloadMore fields link the two request paths, and only successful replies change them.
 */
package com.ks.kaishustory.pages.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.coursepage.ui.adapter.HomeQinziRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.QinziCustomShowItem;
import com.ks.kaishustory.bean.QinziLayoutItem;
import com.ks.kaishustory.bean.QinziLayoutPageNextData;
import com.ks.kaishustory.event.AudioIconClickEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class LayoutQinziMoreActivity extends RecycleViewActivityTwinklingRefresh {


    private int layoutid;
    private int layout;
    private int sumStoryCount;
    private String layoutString;

    private String layoutTileJsonText;

    protected void initView(Bundle savedInstanceState) {
        // The keys match those startActivity writes; layoutid and layouttype are unboxed from
        // Integer extras, so both must be present.
        layoutid = (int) getIntent().getSerializableExtra("layoutid");
        layoutString = (String) getIntent().getSerializableExtra("layoutString");
        layout = (int) getIntent().getSerializableExtra("layouttype");
        // A non-positive id finishes the screen before any view binding, bus registration or
        // request.
        if (layoutid <= 0) {
            finish();
            return;
        } else {
            // The title is set only for a non-empty string; getTitleName falls back to a default
            // only when layoutString is null.
            if (!TextUtils.isEmpty(layoutString)) {
                setTitle(layoutString);
            }
            // Serialized once here and reused unchanged by layout_show in onResume and layout_back
            // in onPause.
            JSONObject titleJson = new JSONObject();
            titleJson.put("title", layoutString);
            layoutTileJsonText = titleJson.toString();

            super.initView(savedInstanceState);
            BusProvider.getInstance().register(this);

            view_share = findViewById(R.id.view_share);
            if (view_share != null) {
                view_share.setVisibility(View.GONE);
            }

            mAudioPlayIcon = (ImageView) findViewById(R.id.title_audio_state_iv);
            mAudioPlayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusProvider.getInstance().post(new AudioIconClickEvent());
                }
            });
            // Each reply path of the page-1 request ends the refresh indicator shown here.
            showFreshingView();
            onRefresh();
        }
    }


    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }


    @Override
    protected String getUmPageName() {
        return "专辑展示内容页";
    }

    private View view_share;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_qinzimore_list;
    }


    private HomeQinziRecyclerAdapter adapter;

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (adapter == null) {
            adapter = new HomeQinziRecyclerAdapter();
            //1.稍微麻烦一些，定义Item类型
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6);
            getRecyclerView().setLayoutManager(gridLayoutManager);


            adapter = new HomeQinziRecyclerAdapter();
            // Spans come from the items themselves, which must be QinziCustomShowItem instances; a
            // failed lookup or cast is logged and leaves the span at 0, and an empty data list
            // also gives 0.
            adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {

                    int result = 0;
                    if (adapter.getData() != null && adapter.getData().size() != 0) {
                        try {
                            result = ((QinziCustomShowItem) adapter.getData().get(i)).getSpanSize();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        result = 0;
                    }
                    return result;
                }
            });


            // The listeners are registered once, because the adapter is cached and later calls
            // skip this branch.
            adapter.setOnLoadMoreListener(this);

            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);


            return adapter;
        } else {
            return adapter;
        }
    }


    @Override
    protected String getTitleName() {
        return layoutString != null ? layoutString : "故事列表";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The title JSON goes with the show event on each resume; the icon and rows are then
        // refreshed because playback may have changed while the screen was paused.
        AnalysisBehaviorPointRecoder.layout_show(layoutTileJsonText);
        freshPlayingIcon();
        if (adapter != null) adapter.notifyDataSetChanged();
    }




    @Override
    public void onLoadMore() {

        // No request is sent once a reply has said there are no further pages.
        if (!bCanloadMore) {
            adapterLoadComplete();
            endFreshingView();
            return;
        }
        // Requests page + 1 with an empty string as the type argument; the integer layout type is
        // used only when converting the reply.
        HttpRequestHelper.layoutQinziMoreList(layoutid, "", (page + 1), page_size, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                endFreshingView();
                QinziLayoutPageNextData ecommendDate = QinziLayoutPageNextData.parse(response);


                if (ecommendDate != null && ecommendDate.errcode == 0 && ecommendDate.result != null) {

                    List<QinziLayoutItem> recommends = ecommendDate.result.list;
                    // For example, more=true with an empty list gives false, so paging stops
                    // there.
                    bCanloadMore = ecommendDate.result.more && recommends != null && recommends.size() > 0;

                    // The counter follows the server's page_no, so a reply for page 3 makes the
                    // next request ask for page 4.
                    page = ecommendDate.result.page_no;


                    // Converts the raw items for this layout type; unlike the first page, no
                    // leading item is added, and an empty result appends nothing.
                    List<QinziCustomShowItem> showItems = ecommendDate.result.changeToShowItem(layout);
                    if (showItems != null && !showItems.isEmpty()) {
                        adapterLoadMore(showItems);
                    }

                } else {

                    // On a failed reply, page and bCanloadMore keep their values, so the next
                    // scroll asks for the same page again.
                    endFreshingView();
                }
                return ecommendDate;
            }

            @Override
            public void netError() {
                endFreshingView();
            }
        });

    }

    @Override
    public void onRefresh() {
        // The request below asks for page 1; page is updated only when the reply succeeds.
        if (layoutid > 0) {
            tagRecommandStoryAndAblumList();
        } else {
            endFreshingView();
        }
    }


    private void tagRecommandStoryAndAblumList() {

        // Always asks for page 1 and replaces the adapter's data, so a refresh restarts paging.
        HttpRequestHelper.layoutQinziMoreList(layoutid, "", 1, page_size, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                endFreshingView();
                QinziLayoutPageNextData ecommendDate = QinziLayoutPageNextData.parse(response);

                if (ecommendDate != null && ecommendDate.errcode == 0 && ecommendDate.result != null) {

                    List<QinziLayoutItem> recommends = ecommendDate.result.list;
                    bCanloadMore = ecommendDate.result.more && recommends != null && recommends.size() > 0;

                    page = ecommendDate.result.page_no;

                    List<QinziCustomShowItem> showItems = ecommendDate.result.changeToShowItem(layout);
                    if (showItems != null) {
                        // A default-constructed item is inserted at position 0 of the first page
                        // only, so it appears once at the top of the grid, ahead of the page's
                        // items.
                        showItems.add(0, new QinziCustomShowItem());
                    }
                    adapterFresh(showItems);

                } else {
                    // A failed or unparsable page-1 reply shows the raw response text as a toast
                    // and leaves the current list as it is.
                    ToastUtil.showMessage(response);
                }
                return ecommendDate;
            }

            @Override
            public void netError() {
                endFreshingView();
            }
        });


    }


    /**
     * layouttype is an int here and is stored under the "layouttype" key that initView unboxes as
     * an int.
     */
    public static void startActivity(Context context, int layoutid, String layoutString, int layouttype) {
        Intent it = new Intent(context, LayoutQinziMoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("layoutid", layoutid);
        bundle.putSerializable("layoutString", layoutString);
        bundle.putSerializable("layouttype", layouttype);
        it.putExtras(bundle);
        context.startActivity(it);
    }


    private ImageView mAudioPlayIcon;


    private void freshPlayingIcon() {
        // Null if the screen finished early in initView; then nothing is drawn.
        if (mAudioPlayIcon != null) {
            if (MusicServiceUtil.isPlaying()) {

                // The animated equalizer is shown while audio plays and a static icon otherwise;
                // the icon is made visible either way.
                AnimationDrawable mEqualizer = (AnimationDrawable)
                        ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_newyear_red_36dp);
                mAudioPlayIcon.setImageDrawable(mEqualizer);
                mAudioPlayIcon.setVisibility(View.VISIBLE);
                mEqualizer.start();
            } else {
                Drawable playDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer1_red_36dp);
                mAudioPlayIcon.setImageDrawable(playDrawable);
                mAudioPlayIcon.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    protected void onPause() {
        // The back event carries the same title JSON as the show event.
        AnalysisBehaviorPointRecoder.layout_back(layoutTileJsonText);
        super.onPause();
    }

    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        List<Integer> productids = event.productids;
        // Purchased product ids are passed to the adapter only when there is at least one id and
        // the adapter exists.
        if (productids != null && productids.size() != 0 && adapter != null) {
            adapter.notifyItemChangeBuyed(productids);
        }

    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        freshPlayingIcon();
    }


    @Override
    public void onDestroy() {
        // Pairs with the bus registration in initView.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

}
