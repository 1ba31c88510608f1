/*
 * Drives the want-to-listen screen: it loads the paged album list, fetches and submits recommended
 * items, sends button taps to other pages and builds two dialogs. Album pages go from
 * HomeCommonService through apply and changeList. Those two report paging to the view and attach a
 * locally built StoryBean to any album that has no story, before the list reaches
 * onGetAblumListResult. Recommendations come from a separate request and reach the view only when
 * the response holds exactly SHOW_RECOMMENDLIST_SIZE items. showRecommonedList hands the view an
 * unshown dialog and its grid adapter. Every result goes back through mView, and mActivity is read
 * only as a null guard in jumpTo.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.presenter.view.WantToListenView;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.WantToListenActivity;
import com.ks.kaishustory.homepage.ui.adapter.WantToListenRecommonedListAdapter;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.vipplaypostion.VipPlayPostionUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * mView, lifecycleProvider, bindLifecycleSchedulers, isLogined and isNetworkAvailableNoTip are not
 * declared here, so they come from BasePresenter.
 */
public class WantToListenListPresenter extends BasePresenter<WantToListenView> {
    /**
     * The exact number of recommended items a response must hold to be shown; a list of any other
     * length is dropped.
     */
    private final int SHOW_RECOMMENDLIST_SIZE = 9;
    private final HomeCommonService mService;
    private final WantToListenActivity mActivity;

    public WantToListenListPresenter(WantToListenActivity mActivity, WantToListenView wantToListenView) {
        super(mActivity, wantToListenView);
        this.mActivity = mActivity;
        // Each presenter gets its own service instance, and every request below goes through it.
        mService = new HomeCommonServiceImpl();
    }

    /**
     * The page decides error handling: page 0 checks the network first, a page 1 failure reports a
     * load error, and other pages only stop the refresh.
     */
    @SuppressLint("CheckResult")
    public void getAblumList(int page, int pageSize, int queryPlayHistory) {

        // Only page 0 checks the network up front. When offline it stops the refresh and shows the
        // adapter's error page instead of sending a request.
        if (page == 0) {
            if (!CommonBaseUtils.isNetworkAvailable()) {
                mView.onEndFreshingView();
                mView.onAdapterNetworkError();
                return;
            }else {
                // When online, any error page left by an earlier offline attempt is cleared before
                // loading.
                mView.onRemoveNetworkErrorPage();
            }
        }

        // When not logged in, no request is sent and no further view callback follows, so on page
        // 0 the refresh indicator is not ended here.
        if (!isLogined()) {
            return;
        }

        // apply turns the response into a plain list and reports paging before the subscriber
        // runs, so for a non-empty page onSetPageInfo always comes before onGetAblumListResult.
        bindLifecycleSchedulers(mService.getWantToListenList(page, pageSize, queryPlayHistory))
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribeOn(Schedulers.computation())
                .map(this::apply)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list->{
                    mView.onEndFreshingView();
                    mView.onGetAblumListResult(list);
                },throwable -> {
                    // A page 1 failure is shown as a load error. Every other page just ends the
                    // refresh indicator.
                    if (page == 1) {
                        mView.onGetAblumListError();
                    }else {
                        // This branch also takes page 0 failures, so a failed first request only
                        // stops the refresh.
                        mView.onEndFreshingView();
                    }
                });
    }

    /**
     * Returns an empty list, without calling onSetPageInfo, when the data or its list is null or
     * empty. Example: more=true, page_no=2 with five albums calls onSetPageInfo(true, 2) and
     * returns those five albums after changeList.
     */
    private List<AblumBean> apply(AblumBeanData ablumBeanData) {
        List<AblumBean> newList = new ArrayList<>();
        if (ablumBeanData != null && ablumBeanData.list != null && ablumBeanData.list.size() != 0) {
            List<AblumBean> list = ablumBeanData.list;
            // The outer check already ensures the list is non-null and non-empty, so mMore equals
            // the server's more flag.
            boolean mMore = ablumBeanData.more && list != null && list.size() > 0;
            int mPageNo = ablumBeanData.page_no;
            if (mView != null) {
                mView.onSetPageInfo(mMore, mPageNo);
            }
            if (list != null) {
                newList.addAll(changeList(list));
            }
        }
        return newList;
    }

    /**
     * Changes the beans in place and returns the same list object, not a copy.
     */
    private List<AblumBean> changeList(List<AblumBean> list) {
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                AblumBean ablumBean = list.get(i);
                // Only albums without a story are filled. When changeStoryBean returns null the
                // story stays null.
                if (ablumBean.story == null) {
                    ablumBean.story = changeStoryBean(ablumBean);
                }
            }
        }
        return list;
    }

    /**
     * Builds a StoryBean from the play position stored through VipPlayPostionUtils, keyed by
     * product id or album id. Returns null when the album is null, the lookup gives no name, or
     * the id is 0.
     */
    public StoryBean changeStoryBean(AblumBean ablumBean) {
        if (ablumBean == null) {
            return null;
        }
        String productPlayStoryName = "";
        int productPlayStoryId = 0;
        String feetype = ablumBean.getFeetype();
        // "01" selects the product path. Any other feetype, including null, uses the album id.
        // With "01" and a null product, the name stays empty and the method returns null.
        if ("01".equals(feetype)) {
            //买商品
            CommonProductsBean product = ablumBean.getProduct();
            if (product != null) {
                int productid = product.getProductid();
                productPlayStoryName = VipPlayPostionUtils.getProductPlayStoryName(productid);
                productPlayStoryId = VipPlayPostionUtils.getProductPlayStoryId(productid);
            }
        } else {
            int ablumid = ablumBean.getAblumid();
            productPlayStoryName = VipPlayPostionUtils.getAblumPlayStoryName(ablumid);
            productPlayStoryId = VipPlayPostionUtils.getAblumPlayStoryId(ablumid);
        }

        // Both values must be present. Example: a stored name with id 0 still gives null.
        if (TextUtils.isEmpty(productPlayStoryName) || productPlayStoryId == 0) {
            return null;
        }
        StoryBean storyBean = new StoryBean(productPlayStoryId, productPlayStoryName);
        // Marks the bean as built on the device and not taken from the response.
        storyBean.isLocal = true;
        return storyBean;
    }

    /**
     * Builds the recommendation dialog but never shows it. The view gets the dialog together with
     * the adapter.
     */
    public void showRecommonedList(WantToListenActivity context) {
        ViewHolder holder = new ViewHolder(R.layout.dialog_mydesired_recommoned_list);
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.shape_mydesired_recommoned_list_bg)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        // The analytics event is recorded before dismissing.
        dialog.findViewById(R.id.iv_close).setOnClickListener(view -> {
            AnalysisBehaviorPointRecoder.want_listen_popup_click("close");
            dialog.dismiss();
        });

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        // Three columns, so the nine required items fill three full rows.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(manager);
        WantToListenRecommonedListAdapter recommonedListAdapter = new WantToListenRecommonedListAdapter();
        recyclerView.setAdapter(recommonedListAdapter);
        // With no view attached, the dialog and adapter are dropped unused.
        if (mView != null) {
            mView.setRecommonedListAdapter(dialog, recommonedListAdapter);
        }
    }

    @SuppressLint("CheckResult")
    public void getRecommendWantToListenList() {
        // When offline this returns quietly, with no tip and no callback.
        if (!isNetworkAvailableNoTip()) {
            return;
        }

        bindLifecycleSchedulers(mService.getRecommendWantToListenList())
                .subscribe(bean -> {
                    // Lists of any other size, for example 8 or 10 items, are ignored, and so are
                    // errors in the handler below.
                    if (bean != null && bean.list != null && bean.list.size() == SHOW_RECOMMENDLIST_SIZE) {
                        if (mView != null) {
                            mView.loadRecommonListSuccess(bean.list);
                        }
                    }
                }, throwable -> {

                });
    }

    @SuppressLint("CheckResult")
    public void addRecommonToList(StringBuilder is_recommend_list,StringBuilder smart_recommend_list) {
        if (!isNetworkAvailableNoTip()) {
            return;
        }

        // Each builder is read once as a string.
        bindLifecycleSchedulers(mService.addRecommendWantToListenList(is_recommend_list.toString(), smart_recommend_list.toString()))
                .subscribe(bean -> {
                    // A null body counts as a failure, the same as an error.
                    if (bean != null) {
                        mView.addRecommonListSuccess();
                    }else {
                        mView.addRecommonListFail();
                    }
                }, throwable -> {
                    mView.addRecommonListFail();
                });
    }

    /**
     * The login check comes before the type check, so a logged-out user is sent to phone login
     * even when type is empty.
     */
    public void jumpTo(String type) {
        if (mActivity == null) return;
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        if (TextUtils.isEmpty(type)) return;
        // Recorded for every non-empty type, including types the switch below does not know.
        AnalysisBehaviorPointRecoder.want_listen_button_click(type);

        // Stays -1 for unknown types, which fall to default and do nothing. Example: "my_heard"
        // maps to 2 and opens myLastPlay.
        int jumpToType = -1;
        switch (type) {
            case "remind"://要提醒
                jumpToType = 0;
                break;
            case "my_bought"://已经购买
                jumpToType = 1;
                break;
            case "my_heard"://听过
                jumpToType = 2;
                break;
            case "my_collect"://收藏了
                jumpToType = 3;
                break;
            case "my_download"://下载
                jumpToType = 4;
                break;
        }

        switch (jumpToType) {
            case 0: {
                KsRouterHelper.myBuyedsubscribe();
            }
            break;
            case 1: {
                KsRouterHelper.myBuyed("");
            }
            break;
            case 2: {
                KsRouterHelper.myLastPlay();
            }
            break;
            case 3: {
                KsRouterHelper.myCollection();
            }
            break;
            case 4: {
                KsRouterHelper.myDowload(0,0);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Builds and shows a one-off tip dialog with styled text. Both buttons only close it.
     */
    public void showTip(WantToListenActivity context) {
        if (context == null) return;

        ViewHolder holder = new ViewHolder(R.layout.dialog_mydesired_tip);
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.shape_mydesired_recommoned_list_bg)
                .setMargin(CommonUtils.dp2px(40), 0, CommonUtils.dp2px(40), 0)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        // The span offsets below are fixed character positions in this exact text. If the text
        // changes they must be recomputed, and setSpan throws when an end passes the text length.
        String title = "为了帮助宝贝儿更方便地收听，我们将正在听的内容，也添加到了这里。如果要过滤掉这些内容，可在关闭弹窗后，选择“只显示我想听的”。";
        SpannableString styledText = new SpannableString(title);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 1, 53, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#ffac2d")), 54, 61, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 62, styledText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Bold covers the same 54 to 61 range as the second colour.
        styledText.setSpan(new StyleSpan(Typeface.BOLD), 54, 61, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        tv_content.setText(styledText);

        dialog.findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing guard makes a second tap do nothing.
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // Shown only when not already visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

}
