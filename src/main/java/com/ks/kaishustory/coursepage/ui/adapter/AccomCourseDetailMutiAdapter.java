/*
 * Renders a course detail page as a list of typed rows, each bound in convert by view type: a
 * horizontal video-name strip with a download button (2), an HTML description in a WebView (1), a
 * horizontal image strip (3), a clickable audio card (4) and a comment list (5). Type 6 has a
 * layout but no case in convert, so it shows as inflated. The WebView is first capped at 580dp and
 * an expand button restores full height. The host calls setVideoSelectPosition to set
 * mSelectViewIndex, which the type 2 row reads on each bind. Video clicks pass through
 * onVideoItemClick to the listener from setVideoItemOnClickListener. setCommentAdapterData
 * converts comments off the main thread, stores them in mCommentList and rebinds the list, which
 * fills the type 5 row.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentsCompatible;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.accompany.MutiCourseDescItem;
import com.ks.kaishustory.bean.accompany.VideoName;
import com.ks.kaishustory.coursepage.ui.activity.AccomCourseDetailActivity;
import com.ks.kaishustory.event.DownloadCourseEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommentsCompatibleUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.Mobile;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.BetterRecyclerView;
import com.ks.kaishustory.view.MyWebViewClient;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class AccomCourseDetailMutiAdapter extends BaseMultiItemQuickAdapter<MutiCourseDescItem, BaseViewHolder> implements VideoNameAdapter.VideoItemOnClickListener {
    private CommentsCompatibleAdapter accomCourseDetailCommentAdapter;
    private int storyId;
    /**
     * Reset on every bind of the web row and set by setWebViewHeight, so only the first positive
     * height reported after a load resizes the view.
     */
    private boolean mHasShow;
    private VideoNameAdapter nameAdapter;
    /**
     * Holds the last bound web row's view; the expand click handler reads this field rather than a
     * local.
     */
    private WebView mWebView;
    private int videoSelectPosition; //当前选中第几课程
    private VideoNameAdapter.VideoItemOnClickListener mVideoItemClickListener;
    private StoryBean mStoryInfo;
    /**
     * Total comment count from the server's page info; a value above zero shows the "more
     * comments" entry.
     */
    private int mCommentListCount;
    private List<CommentsCompatible> mCommentList;
    /**
     * Index of the selected video; it starts at 0, so the first video is marked selected on the
     * first bind.
     */
    private int mSelectViewIndex;
    private int webViewHeight;

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateDefViewHolder(parent, viewType);
        return baseViewHolder;
    }

    /**
     * The adapter starts with no data (super(null)). Types 2 and 3 share one layout, which is why
     * the type 2 branch must make the download area visible itself.
     */
    public AccomCourseDetailMutiAdapter(Context mContext) {
        super(null);
        this.mContext = mContext;
        addItemType(6, R.layout.item_course_title);
        addItemType(2, R.layout.item_course_recycleview);
        addItemType(1, R.layout.product_detail_web_info_floor);
        addItemType(3, R.layout.item_course_recycleview);
        addItemType(4, R.layout.item_course_psychological);
        addItemType(5, R.layout.item_course_comment_recycleview);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MutiCourseDescItem mutiCourseDescItem, int position) {
        // Each view type gets its own holders, so a holder is only rebound with items of the same
        // type.
        switch (baseViewHolder.getItemViewType()) {
            case 3:  //练习册

                TextView tvTitle = baseViewHolder.getView(R.id.tvTitle);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(mutiCourseDescItem.title != null ? mutiCourseDescItem.title : "");

                BetterRecyclerView recyclerView = baseViewHolder.getView(R.id.recycleview);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setHasFixedSize(true);

                // The layout manager and adapter are created only the first time a holder is
                // bound. Later binds reuse them and only replace the image list.
                if (recyclerView.getLayoutManager() == null) {
                    LinearLayoutManager manager = new LinearLayoutManager(mContext);
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(manager);
                }
                if (recyclerView.getAdapter() == null) {
                    recyclerView.setAdapter(new TipCardAdapter());
                }

                if (mutiCourseDescItem != null && mutiCourseDescItem.contentImg != null) {
                    try {
                        // For example, "a.jpg,b.jpg" becomes two entries, each shown as one card
                        // in the horizontal strip.
                        List<String> test = Arrays.asList(mutiCourseDescItem.contentImg.split(","));//按逗号分割图片地址
                        if (!test.isEmpty()) {
                            TipCardAdapter adapter = (TipCardAdapter) recyclerView.getAdapter();
                            if (adapter != null) {
                                adapter.setListData(test);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 2:  //课程内容
                TextView courseTitle = baseViewHolder.getView(R.id.tvTitle);
                SimpleDraweeView sdv_download = baseViewHolder.getView(R.id.iv_download);
                baseViewHolder.getView(R.id.layout_download).setVisibility(View.VISIBLE);
                courseTitle.setVisibility(View.VISIBLE);
                courseTitle.setText(mutiCourseDescItem.title != null ? mutiCourseDescItem.title : "");

                RecyclerView recyclerView1 = baseViewHolder.getView(R.id.recycleview);
                recyclerView1.setNestedScrollingEnabled(false);

                // Posts the item's whole video list on the event bus. Whatever subscribes to
                // DownloadCourseEvent does the downloading.
                sdv_download.setOnClickListener(v -> {
                    if (mutiCourseDescItem != null && mutiCourseDescItem.contentInfo != null) {
                        BusProvider.getInstance().post(new DownloadCourseEvent(mutiCourseDescItem.contentInfo.videoList));
                    }
                });
                if (recyclerView1.getLayoutManager() == null) {

                    LinearLayoutManager manager1 = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    manager1.setAutoMeasureEnabled(true);
                    recyclerView1.setLayoutManager(manager1);
                }
                // The VideoNameAdapter is created once per holder and kept in nameAdapter so
                // setVideoSelectPosition can reach it later. This adapter listens for its item
                // clicks.
                if (recyclerView1.getAdapter() == null) {
                    nameAdapter = new VideoNameAdapter();
                    nameAdapter.setVideoItemOnClickListener(this);
                    recyclerView1.setAdapter(nameAdapter);
                    nameAdapter.bindRecycleView(new WeakReference<>(recyclerView1).get());
                }

                if (mutiCourseDescItem != null && mutiCourseDescItem.contentInfo!= null) {
                    if (mutiCourseDescItem.contentInfo.videoList != null) {
                        VideoNameAdapter myVideoNameAdapter = (VideoNameAdapter) recyclerView1.getAdapter();
                        if (myVideoNameAdapter != null) {
                            // mSelectViewIndex must be smaller than the list size. For example, an
                            // index of 2 with three videos flags the third as selected before the
                            // list is handed over, then scrolls to it.
                            if (mSelectViewIndex >= 0) {
                                if (mutiCourseDescItem.contentInfo.videoList.size() > 0) {
                                    VideoName videoName = mutiCourseDescItem.contentInfo.videoList.get(mSelectViewIndex);
                                    if (videoName != null) {
                                        videoName.setSelected(true);
                                    }
                                    myVideoNameAdapter.setListData(mutiCourseDescItem.contentInfo.videoList);
                                    recyclerView1.smoothScrollToPosition(mSelectViewIndex);
                                }
                            }
                        }
                    }
                }
                break;
            case 4:
                TextView tvView = baseViewHolder.getView(R.id.tvView);
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) baseViewHolder.getView(R.id.simpleDraweeView);
                TextView tvContent = baseViewHolder.getView(R.id.tvContent);
                tvView.setVisibility(View.VISIBLE);
                // Stores the bound item on the row view as its tag.
                baseViewHolder.itemView.setTag(mutiCourseDescItem);
                if (mutiCourseDescItem != null) {
                    tvView.setText(mutiCourseDescItem.title != null ? mutiCourseDescItem.title : "");
                    tvContent.setText(mutiCourseDescItem.content != null ? mutiCourseDescItem.content : "");
                    simpleDraweeView.setImageURI(mutiCourseDescItem.contentImg != null ? Uri.parse(mutiCourseDescItem.contentImg).toString() : "");
                    // Opens the audio document by the item's contentId with the source label
                    // "accom_course".
                    baseViewHolder.itemView.setOnClickListener(v -> CommonUtils.getAudioDocument(mContext, mutiCourseDescItem.contentId, "accom_course"));

                }
                break;
            case 5://评论
                setCommentAdapter(baseViewHolder);
                break;
            case 1://webview
                TextView webTitle = baseViewHolder.getView(R.id.tvTitle);
                webTitle.setVisibility(View.VISIBLE);
                webTitle.setText(mutiCourseDescItem.title != null ? mutiCourseDescItem.title : "");
                mWebView = baseViewHolder.getView(R.id.product_detail_desc_webview);
                final RelativeLayout operalDescView = baseViewHolder.getView(R.id.product_detail_operal_desc_view);
                // Cleared so the height reported for this newly bound content is applied once.
                mHasShow = false;
                WebSettings webSettings = mWebView.getSettings();
                mWebView.setFocusable(false);
                webSettings.setJavaScriptEnabled(true);
                Mobile mobile = new Mobile();
                // The same Mobile instance goes to the page's JavaScript as "mobile" and to
                // MyWebViewClient, which passes page heights to the callback below.
                mWebView.addJavascriptInterface(mobile, "mobile");
                // Ignores zero or negative heights and any height after the first one, until the
                // next bind clears mHasShow.
                mWebView.setWebViewClient(new MyWebViewClient(mobile, (int webHight)-> {
                    if (webHight > 0 && !mHasShow) {
                        webViewHeight = webHight;
                        setWebViewHeight(webHight, mWebView, operalDescView);
                    }
                }));
                if (mWebView != null && !TextUtils.isEmpty(mutiCourseDescItem.content)) {
                    try {
                        // Loads the HTML string directly with no base URL. If this throws, a toast
                        // is shown and a fixed fallback page is loaded.
                        mWebView.loadDataWithBaseURL(null, mutiCourseDescItem.content, "text/html", "utf-8", null);
                    } catch (Exception e) {
                        ToastUtil.showMessage("网页内核异常");
                        mWebView.loadUrl("http://www.webhome.example/");
                    }
                }

                //课程详情点击展开全部字数按钮
                operalDescView.setOnClickListener(v -> {
                    if (mWebView != null) {
                        if (mContext != null) {
                            if (mContext instanceof AccomCourseDetailActivity) {
                                JSONObject analysisData = ((AccomCourseDetailActivity) mContext).getAnalysisData();
                                if (analysisData != null) {
                                    AnalysisBehaviorPointRecoder.parenting_unfold_text(analysisData.toString(), "陪娃神器");
                                }
                            }
                        }
                        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                                , ViewGroup.LayoutParams.WRAP_CONTENT);
                        rl.setMargins(0, CommonUtils.dp2px(21), 0, CommonUtils.dp2px(20));
                        mWebView.setLayoutParams(rl);
                        operalDescView.setVisibility(View.GONE);

                    }
                });

                break;
        }
    }

    /**
     * Binds the comment row. The inner list cannot scroll vertically, so the outer page does all
     * the scrolling. The comment adapter, its touch listener and the holder reference are set up
     * only on a holder's first bind. Data is applied only once mCommentList has arrived from
     * setCommentAdapterData.
     */
    private void setCommentAdapter(BaseViewHolder baseViewHolder) {
        RecyclerView recyclerView = baseViewHolder.getView(R.id.recycleview);
        LinearLayout commentListMoreview = baseViewHolder.getView(R.id.comment_list_moreview);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            recyclerView.setHasFixedSize(true);
        }
        if (recyclerView.getAdapter() == null) {
            accomCourseDetailCommentAdapter = new CommentsCompatibleAdapter("accompany");
            accomCourseDetailCommentAdapter.setStoryId(storyId);
            accomCourseDetailCommentAdapter.setDisableItemAction(true);
            recyclerView.setAdapter(accomCourseDetailCommentAdapter);
            // Added only together with a new adapter, so rebinding never stacks duplicate touch
            // listeners.
            recyclerView.addOnItemTouchListener(accomCourseDetailCommentAdapter.innerItemListner);
            accomCourseDetailCommentAdapter.bindToRecyclerView(recyclerView);
            // The holder is kept so getNestRecyclerView can find this row's inner list later.
            accomCourseDetailCommentAdapter.setHolder(baseViewHolder);
        }
        if (mCommentList != null) {

            accomCourseDetailCommentAdapter.setCommentTotalCount(mCommentListCount);
            accomCourseDetailCommentAdapter.setNewData(mCommentList);
            if(mCommentListCount > 0) {
                commentListMoreview.setVisibility(View.VISIBLE);
                // Before routing, the click changes the shared mStoryInfo. It marks it bought,
                // sets fee type "01" when empty and attaches a product carrying the activity's
                // product id. It then opens the comment list with type 2.
                commentListMoreview.setOnClickListener(v -> {
                    if (mStoryInfo != null) {
                        mStoryInfo.setAlreadybuy(1);
                        if (TextUtils.isEmpty(mStoryInfo.getFeetype()))
                            mStoryInfo.setFeetype("01");

                        if (mContext != null) {
                            if (mContext instanceof AccomCourseDetailActivity) {
                                AccomCourseDetailActivity accomCourseDetailActivity = (AccomCourseDetailActivity) mContext;
                                CommonProductsBean bean = new CommonProductsBean();
                                bean.setProductid(accomCourseDetailActivity.getProductId());
                                mStoryInfo.setProduct(bean);
                                if (accomCourseDetailActivity.getAnalysisData() != null) {
                                    AnalysisBehaviorPointRecoder.parenting_all_comment(accomCourseDetailActivity.getAnalysisData().toString(), "陪娃神器");
                                }
                            }
                        }
                        KsRouterHelper.commentListMutilType(2, mStoryInfo);
                    }
                });
            }else {
                commentListMoreview.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Returns null until a comment row has been bound at least once.
     */
    public RecyclerView getNestRecyclerView() {
        if (accomCourseDetailCommentAdapter != null) {
            return accomCourseDetailCommentAdapter.getHolder().getView(R.id.recycleview);
        }
        return null;
    }

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }

    /**
     * Sets mHasShow before the null check, so later callbacks are ignored even when no view
     * exists. For example, at a density where 580dp is 1740px, a reported 2000px is capped at 1740
     * and the expand button shown. A reported 1200px uses wrap-content and hides the button.
     */
    private void setWebViewHeight(int webViewHeight, final WebView mWebView, final RelativeLayout relativeLayout) {
        mHasShow = true;
        if (mWebView == null)
            return;
        if (webViewHeight > CommonUtils.dp2px(580)) {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(580));
            rl.setMargins(0, CommonUtils.dp2px(21), 0, CommonUtils.dp2px(20));
            mWebView.setLayoutParams(rl);
            relativeLayout.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            rl.setMargins(0, CommonUtils.dp2px(21), 0, CommonUtils.dp2px(20));
            mWebView.setLayoutParams(rl);
            relativeLayout.setVisibility(View.GONE);

        }

    }

    public void setVideoItemOnClickListener(VideoNameAdapter.VideoItemOnClickListener listener) {
        this.mVideoItemClickListener = listener;
    }

    /**
     * Always stores the index for the next bind of the video row. If the strip is already bound,
     * it also clears every flag, selects the new position, scrolls one item past it and redraws.
     * An out-of-range position throws inside the try, and only the stack trace is printed.
     */
    public void setVideoSelectPosition(int position) {
        // 点击或定位之前先将所有老的选中课程都设置为未选中，然后将定位
        // 或点击的置为选中状态
        try {
            mSelectViewIndex = position;
            if (nameAdapter != null) {
                List<VideoName> list = nameAdapter.getmListData();
                if (list != null) {
                    for (VideoName videoName : list) {
                        videoName.setSelected(false);
                    }
                    list.get(position).setSelected(true);
                    nameAdapter.getRecycleView().smoothScrollToPosition(position + 1);
                    nameAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Relays clicks from the inner video strip. Nothing happens if no outside listener was set.
     */
    @Override
    public void onVideoItemClick(int position, VideoName videoName) {
        if (mVideoItemClickListener != null)
            mVideoItemClickListener.onVideoItemClick(position, videoName);
    }

    public void setStoryInfo(StoryBean storyInfo) {
        this.mStoryInfo = storyInfo;
    }

    /**
     * The total count is updated at once, and only when page info is present; otherwise the
     * previous count stays. The list conversion runs on a computation thread, and the result is
     * delivered on the main thread.
     */
    public void setCommentAdapterData(CommentData commentAdapterData) {
        if (commentAdapterData != null) {
            if (commentAdapterData.pageinfo != null) {
                mCommentListCount = commentAdapterData.pageinfo.total_count;
            }
        }
        Observable.create(new ObservableOnSubscribe<List<CommentsCompatible>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CommentsCompatible>> emitter) throws Exception {
                emitter.onNext(CommentsCompatibleUtil.changeToViewModule(commentAdapterData, false));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.computation())//计算密集型操作
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CommentsCompatible>>() {
                    @Override
                    public void accept(List<CommentsCompatible> generList) throws Exception {
                        updateCommentListData(generList);
                    }
                }, (Throwable e) -> {e.printStackTrace();});
    }

    private void updateCommentListData(List<CommentsCompatible> generList) {
        mCommentList = generList;
        // Rebinds every row, not just the comment row. The web row therefore reloads its HTML and
        // re-measures its height.
        notifyDataSetChanged();
    }
}
