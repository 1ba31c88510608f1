/*
 * Builds a product detail page as a multi-type list of four floors, each taking its data from the
 * item's mNormalLayoutItem: an HTML description (type 1), a list of free sample stories or videos
 * (type 2), up to three comments (type 3) and an HTML purchase notice (type 4). The host should
 * call setProduct and setProductType before the type 2 floor is bound. That floor's nested adapter
 * is built from mProduct, mSourceCode and mProductType only once, the first time its RecyclerView
 * has no adapter. Bound views are kept in fields: the two WebViews are handed out through getters,
 * and mStroyRV with its nested adapter is what onPlaybackStatusChanged refreshes. Click handlers
 * log analytics built by getAnalysisData, choosing the event family by mProductType.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.adapter.ProductDetailCommentItemAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MultiProductDescTabItem;
import com.ks.kaishustory.bean.ProductsDetailBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.ToStoryEvent;
import com.ks.kaishustory.homepage.ui.activity.ProductGoodCommetListActivity;
import com.ks.kaishustory.listner.WebViewHeightCallback;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.Mobile;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.MyWebViewClient;

import java.util.List;

import org.json.JSONObject;

public class ProductDescMutiListAdapter extends BaseMultiItemQuickAdapter<MultiProductDescTabItem, BaseViewHolder> {

    /**
     * Last positive height reported by the description page, saved before it is applied.
     */
    public int webViewHeight;
    private RecyclerView mStroyRV;
    private CommonProductsBean mProduct;
    private Activity mActivity;
    /**
     * Makes the height callback apply only the first positive height after each bind.
     * setWebViewHeight sets it, and every bind of the description floor clears it.
     */
    private boolean hasShow;
    private boolean isAvailableListenStory;
    private WebView mWebView;
    private WebView mProductNotice;
    private ProductDetailStoryItemAdapter picAdapter;
    /**
     * 1 selects the mama_* analytics events and any other value the vip_* events.
     */
    private int mProductType;
    private boolean mIsFromWeiKe;
    private String mProductId;
    private ProductVideoDetailListAdapter videoAdapter;

    private String mSourceCode;

    public boolean isNeedScrollToMiddle = false;
    int middleY = 0;

    /**
     * The product id is kept for analytics and for opening the full comment list. Item types 1 to
     * 4 map to the four floor layouts registered here.
     */
    public ProductDescMutiListAdapter(Activity activity, String productId) {
        super(null);
        mProductId = productId;
        mActivity = activity;
        addItemType(1,R.layout.product_detail_web_info_floor);
        addItemType(2,R.layout.product_detail_free_story_list_floor);
        addItemType(3,R.layout.product_detail_comment_list_floor);
        addItemType(4,R.layout.product_detail_buy_notice_floor);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiProductDescTabItem item, int position) {
        ProductsDetailBean normalLayoutItem = item.mNormalLayoutItem;
        // Items without mNormalLayoutItem produce no content, leaving a recycled holder's previous
        // views.
        if (normalLayoutItem == null){
            return;
        }
        switch (helper.getItemViewType()) {
            case 1:
                mWebView = helper.getView(R.id.product_detail_desc_webview);
                RelativeLayout opertationView = helper.getView(R.id.product_detail_operal_desc_view);
                String content = normalLayoutItem.content;
                // The description loads only when the content is non-empty. If loading throws, a
                // toast reports a web-engine error and a fixed page is loaded instead.
                if (mWebView != null && !TextUtils.isEmpty(content)) {
                    try {
                        mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                    } catch (Exception e) {
                        ToastUtil.showMessage("网页内核异常");
                        mWebView.loadUrl("http://www.storyapp.example/");
                    }
                }
                hasShow = false;
                mWebView.getSettings().setJavaScriptEnabled(true);
                Mobile mobile = new Mobile();
                // The same Mobile object is exposed to page script under the name "mobile" and
                // handed to MyWebViewClient, which passes page heights to the callback below.
                mWebView.addJavascriptInterface(mobile, "mobile");
                MyWebViewClient mWebViewClient = new MyWebViewClient(mobile, new WebViewHeightCallback() {
                    @Override
                    public void onWebViewHeihgt(int height) {
                        // Zero or negative heights are ignored. Once one height has been applied,
                        // hasShow blocks any later report until the next bind.
                        if (height <= 0) {
                            return;
                        }
                        if (hasShow) {
                            return;
                        }
                        webViewHeight = height;
                        setWebViewHeight(height, mWebView, opertationView);
                    }
                });

                mWebView.setWebViewClient(mWebViewClient);

                // The expand view removes the height cap: it logs the tap, switches the WebView to
                // WRAP_CONTENT with the same margins, and hides itself.
                opertationView.setOnClickListener(v -> {
                    if (mProductType == 1) {
                        AnalysisBehaviorPointRecoder.mama_detail_unfold_text(getAnalysisData().toString(),mSourceCode);
                    } else {
                        AnalysisBehaviorPointRecoder.vip_story_more_detail(getAnalysisData().toString(),mSourceCode);
                    }

                    if (mWebView != null) {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, CommonUtils.dp2px(21), 0, CommonUtils.dp2px(20));
                        mWebView.setLayoutParams(lp);
                        opertationView.setVisibility(View.GONE);
                    }
                });
                break;
            case 2:
                mStroyRV = helper.getView(R.id.rv_free_story_lsit);
                TextView freeStoryTitleTv = helper.getView(R.id.tv_floor);
                // The floor title is shown only when item.title is non-empty.
                if (!TextUtils.isEmpty(item.title)) {
                    freeStoryTitleTv.setVisibility(View.VISIBLE);
                    freeStoryTitleTv.setText(item.title);
                }
                LinearLayout freeStoryMoreLLView = helper.getView(R.id.product_free_story_list_moreview);
                freeStoryMoreLLView.setOnClickListener(v -> {
                    if (mProductType == 1) {
                        AnalysisBehaviorPointRecoder.mama_detail_more_course(getAnalysisData().toString(),mSourceCode);
                    } else {
                        AnalysisBehaviorPointRecoder.vip_story_more_story(getAnalysisData().toString(),mSourceCode);
                    }
                    // The more button posts a ToStoryEvent on the shared bus rather than starting
                    // a screen itself.
                    BusProvider.getInstance().post(new ToStoryEvent());
                });

                if (mStroyRV.getLayoutManager() == null) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    mStroyRV.setLayoutManager(layoutManager);
                }
                List<StoryBean> auditions = normalLayoutItem.auditions;
                // The nested adapter is created only when the RecyclerView has none, so rebinding
                // a holder that already has one leaves the first list in place. mProductType 0
                // builds a story adapter and any other value a video adapter. auditions must be
                // non-null because isEmpty is called on it.
                if (mStroyRV.getAdapter() == null){
                    if(mProductType == 0){
                        picAdapter = new ProductDetailStoryItemAdapter(mActivity,mProduct,mSourceCode);
                        picAdapter.setProductType(mProductType);
                        mStroyRV.setAdapter(picAdapter);
                        if (!auditions.isEmpty()) {
                            picAdapter.setListData(auditions);
                        }
                    }else {
                        videoAdapter = new ProductVideoDetailListAdapter(mActivity,mSourceCode);
                        videoAdapter.setShowMoreCourse(false);
                        mStroyRV.setAdapter(videoAdapter);
                        videoAdapter.setProductData(mProduct);
                        if (!auditions.isEmpty()) {
                            videoAdapter.addAll(auditions);
                        }
                    }
                }

                break;
            case 3:
                TextView tv_floor = helper.getView(R.id.tv_floor);
                LinearLayout tv_more_comment_list = helper.getView(R.id.product_comment_list_moreview);
                //标题
                tv_floor.setText(item.title);
                List<Comment> comments = normalLayoutItem.comments;
                // The title and the more-comments button appear only when there is at least one
                // comment.
                if (comments != null && comments.size() > 0) {
                    tv_floor.setVisibility(View.VISIBLE);
                    tv_more_comment_list.setVisibility(View.VISIBLE);
                } else {
                    tv_floor.setVisibility(View.GONE);
                    tv_more_comment_list.setVisibility(View.GONE);
                }
                RecyclerView rv_comment_lsit = helper.getView(R.id.rv_comment_lsit);
                tv_more_comment_list.setOnClickListener(v -> {
                    if (mProductType == 1) {
                        AnalysisBehaviorPointRecoder.mama_detail_more_talk(getAnalysisData().toString(),mSourceCode);
                    } else {
                        AnalysisBehaviorPointRecoder.vip_story_more_comment(getAnalysisData().toString(),mSourceCode);
                    }
                    ProductGoodCommetListActivity.startActivity(mActivity, mProductId);
                });
                if (rv_comment_lsit.getLayoutManager() == null) {
                    rv_comment_lsit.setLayoutManager(new LinearLayoutManager(mContext));
                }
                if (rv_comment_lsit.getAdapter() == null) {
                    rv_comment_lsit.setAdapter(new ProductDetailCommentItemAdapter(mContext));
                }
                if (comments != null && !comments.isEmpty()) {
                    List<Comment> mediaComments = comments;
                    // At most three comments are shown. With five comments, subList(0, 3) passes
                    // items 0, 1 and 2; with two, the whole list is passed. An empty or null list
                    // leaves the nested adapter's earlier data unchanged.
                    if (comments.size() > 3) {
                        mediaComments = comments.subList(0, 3);
                    }
                    ((ProductDetailCommentItemAdapter) rv_comment_lsit.getAdapter()).setListData(mediaComments);
                }
                break;
            case 4:
                 tv_floor = helper.getView(R.id.tv_floor);
                tv_floor.setText(item.title);
                mProductNotice = helper.getView(R.id.product_detail_buy_notice_webview);
                String boughtNoticeContent = normalLayoutItem.content;
                // A load failure gets the same toast and fixed fallback page as the description
                // floor.
                try {
                    mProductNotice.loadDataWithBaseURL(null, boughtNoticeContent, "text/html", "utf-8", null);
                } catch (Exception e) {
                    ToastUtil.showMessage("网页内核异常");
                    mProductNotice.loadUrl("http://www.storyapp.example/");
                }

                break;
        }
    }


    /**
     * Builds the analytics payload. product_id is mProductId turned into text, so a null id
     * becomes "null", and is_buyed is "Y" or "N" from isAvailableListenStory. If a put throws,
     * null is returned.
     */
    public JSONObject getAnalysisData(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("product_id","" + mProductId);
            jsonObject.put("is_buyed",isAvailableListenStory ?"Y":"N");
        } catch (Exception e) {
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * Caps the description at 580dp, keeping 21dp top and 20dp bottom margins in both branches. On
     * a screen where dp2px(580) gives 1160, a reported 1500 gets a 1160 px WebView and the expand
     * view is shown, while 900 gets WRAP_CONTENT and the expand view is hidden. hasShow is set
     * first, so even a null WebView counts as handled.
     */
    private void setWebViewHeight(int height, WebView wv, RelativeLayout rv) {
        hasShow = true;
        if (wv == null) {
            return;
        }
        if (height > CommonUtils.dp2px(580)) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(580));
            lp.setMargins(0, CommonUtils.dp2px(21), 0, CommonUtils.dp2px(20));
            wv.setLayoutParams(lp);
            rv.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, CommonUtils.dp2px(21), 0, CommonUtils.dp2px(20));
            wv.setLayoutParams(lp);
            rv.setVisibility(View.GONE);
        }
    }

    public void setIsFromWeiKe(boolean isFromWeiKe) {
        mIsFromWeiKe = isFromWeiKe;
    }

    /**
     * Refreshes the nested story or video list after a playback change. Posting to mStroyRV runs
     * the notify on the UI thread, and nothing happens before the story floor has been bound.
     */
    public void onPlaybackStatusChanged() {
        if (mStroyRV != null) {
            mStroyRV.post(() -> {
                if (picAdapter != null){
                    picAdapter.notifyDataSetChanged();
                }
                if (videoAdapter != null) {
                    videoAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Must come before the story floor is first bound, since the nested adapters take mProduct and
     * mSourceCode only when they are created. mSourceCode is also sent with every analytics event.
     */
    public void setProduct(CommonProductsBean product, String sourceCode) {
        mProduct = product;
        mSourceCode = sourceCode;
    }

    /**
     * Returns the last bound description WebView, or null before the first bind.
     */
    public WebView getmWebView() {
        return mWebView;
    }

    public WebView getmProductNotice() {
        return mProductNotice;
    }

    /**
     * Changes only the is_buyed value of analytics payloads built later.
     */
    public void setIsAvailableListenStory(boolean isAvailableListenStory) {
        this.isAvailableListenStory = isAvailableListenStory;
    }

    /**
     * Should be set before the floors are bound, since it chooses both the analytics event family
     * and which nested adapter the story floor builds.
     */
    public void setProductType(int productType) {
        mProductType = productType;
    }
}
