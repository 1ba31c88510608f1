/*
 * Shows a paged list of albums for one layout, identified by the id, title and type passed in
 * through startActivity. initView reads those extras, registers on the event bus and calls
 * onRefresh, which requests page 1 and replaces the adapter's data. Scrolling then calls
 * onLoadMore, which requests the page after the inherited page counter and appends it. Both
 * request paths share the inherited page and bCanloadMore fields, and only successful replies
 * change them. Bus events for payment and playback state update the rows and the title-bar audio
 * icon, and the bus registration lasts from initView to onDestroy.
 */
package com.ks.kaishustory.pages.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.homepage.ui.adapter.MoreAblumListAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.AudioIconClickEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class LayoutMoreStoryListActivity extends RecycleViewActivityTwinklingRefresh {


    private int layoutid;
    private String layouttype;
    private int sumStoryCount;
    private String layoutString;

    protected void initView(Bundle savedInstanceState) {
        // Each extra is read under the key startActivity writes; layoutid is unboxed from an
        // Integer, so that extra must be present.
        layoutid = (int) getIntent().getSerializableExtra("layoutid");
        layoutString = (String) getIntent().getSerializableExtra("layoutString");
        layouttype = (String) getIntent().getSerializableExtra("layouttype");
        // A non-positive id closes the screen before super.initView, so no views are bound,
        // nothing is registered on the bus and no request is sent.
        if (layoutid <= 0) {
            finish();
            return;
        } else {
            // An empty title is replaced here, so getTitleName returns a non-empty string whenever
            // an id was valid.
            if (TextUtils.isEmpty(layoutString)) {
                layoutString = "故事列表";
            }
            super.initView(savedInstanceState);
            BusProvider.getInstance().register(this);

            // Sharing is hidden on this screen; the null check allows layouts that have no share
            // view.
            view_share = findViewById(R.id.view_share);
            if (view_share != null) {
                view_share.setVisibility(View.GONE);
            }


            mAudioPlayIcon = (ImageView) findViewById(R.id.title_audio_state_iv);
            // A tap only posts an AudioIconClickEvent on the bus; the icon itself does not change
            // playback here.
            mAudioPlayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusProvider.getInstance().post(new AudioIconClickEvent());
                }
            });
            // The refresh indicator is shown first, and each reply path of the page-1 request
            // (success, error, network error) calls endFreshingView to hide it.
            showFreshingView();
            onRefresh();

        }

    }


    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    private void setSumStoryCount(int sumStoryCount) {
        if (headerView != null) {
            headerView.setVisibility(View.VISIBLE);
            tv_sum_story_count.setText("共" + sumStoryCount + "个故事");
        }
    }

    private void setHeaderViewGone() {
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
    }


    @Override
    protected String getUmPageName() {
        return "专辑展示内容页";
    }

    private TextView tv_sum_story_count;
    private View view_share;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_system_storylist;
    }


    private MoreAblumListAdapter adapter;

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Built once and cached, so the load-more listener and the item touch listener are
        // attached to the RecyclerView only on the first call; later calls return the same
        // instance.
        if (adapter == null) {
            adapter = new MoreAblumListAdapter();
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

        // Logs an album view with the current title each time the screen returns to the front.
        AnalysisBehaviorPointRecoder.album_show(getTitleName());

        // Playback may have started or stopped while the screen was paused, so the icon is redrawn
        // and the rows are rebound on every resume.
        freshPlayingIcon();
        if (adapter != null) adapter.notifyDataSetChanged();
    }




    @Override
    public void onLoadMore() {
        //如果是空 但是加载更多 执行这里，
        if (isStoryEmpty && this.isAlbumHasMore) {
            adapterLoadEmptyMoreView();
            adapterLoadComplete();
            return;
        } else if (isStoryEmpty && !this.isAlbumHasMore) {
            adapterLoadComplete();
            return;
        }

        // Once the last reply said there are no more pages, loading is marked complete and no
        // request goes out.
        if (!bCanloadMore) {
            adapterLoadComplete();
            endFreshingView();
            return;
        }
        // Asks for the page after the current counter; with page at 1 this requests page 2.
        HttpRequestHelper.layoutStoryAndAblumList(layoutid, layouttype, (page + 1), page_size, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                endFreshingView();
                AblumBeanData ecommendDate = AblumBeanData.parse(response);


                // A reply that fails to parse or carries a non-zero errcode leaves page and
                // bCanloadMore unchanged, so the next scroll retries the same page.
                if (ecommendDate != null && ecommendDate.errcode == 0 && ecommendDate.result != null) {
                    List<AblumBean> recommends = ecommendDate.result.list;
                    // More pages are allowed only if the server says so and this page held items:
                    // more=true with an empty list still gives false, which stops further
                    // requests.
                    bCanloadMore = ecommendDate.result.more && recommends != null && recommends.size() > 0;
                    // The counter takes the server's page_no rather than the number requested, so
                    // the next load asks for page_no + 1.
                    page = ecommendDate.result.page_no;
                    if (recommends != null) {
                        // An empty page shows the empty-album view instead of appending; a
                        // non-empty page is added after the rows already shown.
                        if (ecommendDate.result.list.size() == 0) {
                            adapterEmpty(R.drawable.empty_album, "没有更多专辑", true);
                        } else {
                            adapterLoadMore(ecommendDate.result.list);
                        }
                    } else {
                        adapterEmpty(R.drawable.empty_album, "没有更多专辑", true);
                    }

                }
                // The parsed object, which may be null, is handed back to the callback.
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
        // The request below always asks for page 1; page changes only when it succeeds.
        if (layoutid > 0) {
            tagRecommandStoryAndAblumList();
        } else {
            endFreshingView();
        }
    }


    private boolean isStoryEmpty;
    private boolean isAlbumHasMore;

    private void tagRecommandStoryAndAblumList() {

        // Always page 1, and adapterFresh replaces the list rather than appending, so a refresh
        // restarts paging from the server's first page.
        HttpRequestHelper.layoutStoryAndAblumList(layoutid, layouttype, 1, page_size, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                endFreshingView();
                AblumBeanData ecommendDate = AblumBeanData.parse(response);

                if (ecommendDate != null && ecommendDate.errcode == 0 && ecommendDate.result != null) {

                    List<AblumBean> recommends = ecommendDate.result.list;
                    // Same rule as in onLoadMore: an empty first page disables load more until the
                    // next successful refresh.
                    bCanloadMore = ecommendDate.result.more && recommends != null && recommends.size() > 0;
                    page = ecommendDate.result.page_no;

                    if (ecommendDate.result.list != null) {
                        if (ecommendDate.result.list.size() == 0) {
                            adapterEmpty(R.drawable.empty_album, "没有更多专辑", true);
                        } else {
                            adapterFresh(ecommendDate.result.list);
                        }
                    } else {
                        adapterEmpty(R.drawable.empty_album, "没有更多专辑", true);
                    }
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
     * The caller's values go into a Bundle under the three keys initView reads; layoutid must be
     * positive or the new screen closes at once.
     */
    public static void startActivity(Context context, int layoutid, String layoutString, String layouttype) {
        Intent it = new Intent(context, LayoutMoreStoryListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("layoutid", layoutid);
        bundle.putSerializable("layoutString", layoutString);
        bundle.putSerializable("layouttype", layouttype);
        it.putExtras(bundle);
        context.startActivity(it);
    }


    private ImageView mAudioPlayIcon;


    private void freshPlayingIcon() {
        // Null until initView has passed the id check, so onResume or bus events after an early
        // finish leave the icon alone.
        if (mAudioPlayIcon != null) {
            if (MusicServiceUtil.isPlaying()) {

                // While audio plays, the animated equalizer is shown and started; otherwise a
                // static drawable is shown. The cast requires this drawable resource to be an
                // AnimationDrawable.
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
        // The back event is recorded before the base class handles the pause.
        AnalysisBehaviorPointRecoder.tag_back();
        super.onPause();
    }

    @Subscribe
    public void onEventpayOk(PayOkEvent event) {
        List<Integer> productids = event.productids;
        // Rows are updated for the purchased product ids only when there is at least one id and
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
        // Unregisters from the bus to pair with the registration in initView.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

}
