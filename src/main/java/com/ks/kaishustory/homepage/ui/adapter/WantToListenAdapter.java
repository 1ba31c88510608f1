/*
 * Binds each "want to listen" album row: its cover, name, update badge, optional source name, a
 * subtitle chosen from the finish state and update text, and a "continue listening" entry for the
 * last story. Tapping the row opens an album list or a product detail page, chosen by fee type,
 * and then calls WantToListenManager.updateMark. Tapping the last-story entry plays the story
 * directly, or first runs MemberUtils' purchase and membership check, fetching fresh story info
 * beforehand when the story is local. Long press (after confirmation) and the delete button both
 * go through onDeleteItemEvent, deleteItem and favoriteAblumCancel, which removes the entry
 * through the manager and, in its callback, drops the row and posts MyDesiredNotifyChangeEvent.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.MyDesiredNotifyChangeEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.homepage.utils.WantToListenManager;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.view.RedDotTextView;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.sobot.chat.utils.FastClickChecker;
import com.tubb.smrv.SwipeMenuLayout;

import me.drakeet.materialdialog.MaterialDialog;

public class WantToListenAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {

    /**
     * View fields are reassigned on every convert call, so outside convert they point at the row
     * bound most recently.
     */
    private ImageView tv_ablum_flag;
    private TextView sub_title_tv;
    private TextView mTvAblumName;
    private SimpleDraweeView seed_icon;
    private SwipeMenuLayout swipeMenuLayout;
    private View rightIv;
    private View mRlUpdateTipDot;//小红点
    private LinearLayout mLLContent;
    private RedDotTextView mTvUpdateCount;//角标
    private View btDelete;
    private TextView mTvLastListen;//最后一次听的故事
    private View mLLLastListen;//最后一次听的故事
    private View mFlSource;
    private TextView mTvNameSource;
    /**
     * Set through setShowSourceTitle; when true, every row bound afterwards hides the source frame
     * instead of showing sourcename.
     */
    private boolean onlyShowMydesired;//是否仅仅展示我想听的
    /**
     * One checker is shared by all rows; the constructor gives it a 1000 ms span and convert
     * registers each row's last-listen view with it.
     */
    private final FastClickChecker fastClickChecker = new FastClickChecker();

    public WantToListenAdapter() {
        super(R.layout.new_item_adsired_ablum, null);
        fastClickChecker.setTimeSpan(1000);
    }

    private Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AblumBean blog, final int position) {
        // Views are looked up before the null check, so a null item still refreshes the fields but
        // leaves the row showing whatever it displayed before.
        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        sub_title_tv = helper.getView(R.id.seed_name_sub);
        mTvAblumName = helper.getView(R.id.seed_name);
        seed_icon = helper.getView(R.id.seed_icon);
        swipeMenuLayout = helper.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);
        btDelete = helper.getView(R.id.tv_delete);
        rightIv = helper.getView(R.id.iv_state);
        mRlUpdateTipDot = helper.getView(R.id.rl_sub_title_update_tips);
        mTvLastListen = helper.getView(R.id.tv_lastlisten);
        mTvUpdateCount = helper.getView(R.id.tv_update_count);
        mLLContent = helper.getView(R.id.ll_content);
        mFlSource = helper.getView(R.id.fl_source);
        mTvNameSource = helper.getView(R.id.tv_sourcename);
        mLLLastListen = helper.getView(R.id.rl_listen);

        if (blog == null) {
            return;
        }
        final CommonProductsBean blogProduct = blog.getProduct();
        String feetype = blog.getFeetype();
        final StoryBean story = blog.story;

        // Only fee type "01" shows the top-left tag image derived from the product; any other
        // value, null included, hides it.
        if ("01".equals(feetype)) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            int leftTopTagType = CommonProductsBean.getLeftTopTagType(blog.getProduct());
            tv_ablum_flag.setImageURI(CommonProductsBean.gettagUriByType(leftTopTagType));
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }

        //上次播放的故事
        String storyName = "";
        // storyName stays empty when there is no last story; TextUtils.isEmpty below also covers a
        // null story name.
        if (null != story) {
            storyName = story.getStoryname();
        }

        if(onlyShowMydesired){
            mFlSource.setVisibility(View.GONE);
        }else{
            mFlSource.setVisibility(View.VISIBLE);
            mTvNameSource.setText(blog.sourcename);
        }

        mTvUpdateCount.setRedDotCount(blog.updateCount);
        mTvAblumName.setText(blog.getAblumname());
        FrescoUtils.setImageWebpUrl(mContext, seed_icon, blog.getIconurl(), CommonUtils.dp2px(60f), CommonUtils.dp2px(60f));

        // The long-click and delete listeners read the item back from these tags rather than from
        // the captured parameter.
        btDelete.setTag(blog);
        mLLContent.setTag(blog);

        String subtitle = blog.getSubhead();//小故事主题
        sub_title_tv.setText(subtitle);

        String updateInfo = blog.getLastupdatedesc();//更新的故事主题
        //如果专辑未完结，则显示已更新 XXX
        if (!TextUtils.equals(blog.getIsfinish(), "1")) {
            if (!TextUtils.isEmpty(updateInfo)) {
                mRlUpdateTipDot.setVisibility(View.VISIBLE);
                sub_title_tv.setText(updateInfo);
            } else {
                mRlUpdateTipDot.setVisibility(View.GONE);
                sub_title_tv.setText(String.format("%d个故事全", blog.getStorycount()));
            }
        } else {
            mRlUpdateTipDot.setVisibility(View.GONE);
            sub_title_tv.setText(String.format("%d个故事全", blog.getStorycount()));
        }

        if (!TextUtils.isEmpty(storyName)) {
            mTvLastListen.setVisibility(View.VISIBLE);
            mTvLastListen.setText("继续听: " + storyName);
        } else {
            mTvLastListen.setVisibility(View.GONE);
        }

        // The entry carries the story (possibly null) as its tag and is hidden when there is none;
        // its click handler reads this tag and returns on null.
        mLLLastListen.setTag(story);
        mLLLastListen.setVisibility(null == story ? View.GONE : View.VISIBLE);
        fastClickChecker.setView(mLLLastListen);


        //长按删除
        mLLContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onDeleteItemEvent((AblumBean) v.getTag(), true);
                return true;
            }
        });

        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteItemEvent((AblumBean) v.getTag(), false);
            }
        });

        //专辑点击
        mLLContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (blog == null)
                    return;
                String feetype = blog.getFeetype();
                if (TextUtils.isEmpty(feetype))
                    return;
                // Fee type "00" opens the album list and logs product id 0. Any other non-empty
                // type needs a product: contenttype 13 passes 1 as the last detail-page argument,
                // otherwise 0. With no product nothing opens, yet updateMark below still runs.
                if ("00".equals(feetype)) {
                    AnalysisBehaviorPointRecoder.want_listen_content_click(blog.getAblumid(), 0);
                    SystemAblumListActivity.startActivity(getContext(), blog);
                } else {
                    CommonProductsBean product = blog.getProduct();
                    if (product != null) {
                        boolean needTeacherDetailPage = product.getContenttype() == 13;
                        AnalysisBehaviorPointRecoder.want_listen_content_click(blog.getAblumid(), product.getProductid());
                        VipProductDetailActivity_N.startActivity(getContext(), blogProduct, 0, "my-collect", needTeacherDetailPage ? 1 : 0);
                    }
                }

                // Runs after either branch with the position this row was bound at, marking the
                // album's current story count.
                WantToListenManager.getInstance().updateMark(blog.getAblumid(),blog.getStorycount() , position, true);
            }
        });

        //故事点击
        mLLLastListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttled through the shared checker with its 1000 ms span.
                if (fastClickChecker.isFastClick(mLLLastListen))
                    return;
                StoryBean story = (StoryBean) v.getTag();

                if (blog == null || story == null)
                    return;

                int storyId = story.getStoryid();
                int ablumId = blog.getAblumid();
                int productId = 0;
                if (blog.getProduct() != null) {
                    productId = blog.getProduct().getProductid();
                }

                // Paid ("01") items need a product. A local story is refreshed from the network
                // before the membership check; any other story is checked as is. All other fee
                // types jump straight to playback. The early returns also skip the analytics call
                // at the end.
                if ("01".equals(blog.getFeetype())) {
                    if (blog.getProduct() == null) {
                        return;
                    }
                    if (story.isLocal) {
                        requestNetStroyAndHanlerClickStory(story, blog, blog.getProduct());
                    } else {
                        handlerClickStory(story, blog, blog.getProduct());
                    }
                } else {
                    OuterMemberStoryPlayUtils.ablumJump(mContext, blog, story);
                }
                AnalysisBehaviorPointRecoder.want_listen_clause_click(storyId, ablumId, productId);
            }
        });
    }

    /**
     * Requests story info by story, product and album id, each sent as a string, on the default
     * schedulers. On success the fetched story, not the local one, goes through handlerClickStory;
     * on error only a "网络异常" toast is shown and nothing plays. The returned subscription is not
     * kept.
     */
    @SuppressLint("CheckResult")
    private void requestNetStroyAndHanlerClickStory(StoryBean story, AblumBean ablumBean, CommonProductsBean product) {
        new HomeCommonServiceImpl().getStroyInfo(String.valueOf(story.getStoryid()),String.valueOf(product.getProductid()),String.valueOf(ablumBean.getAblumid())).
                compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).
                subscribe(storyBean -> handlerClickStory(storyBean,ablumBean,product),throwable -> {
                    ToastUtil.showMessage("网络异常");
                });
    }

    /**
     * Attaches the product to the story, then lets MemberUtils pick exactly one callback. Every
     * dialog branch casts the adapter's context to Activity, so the adapter must be used with an
     * Activity context.
     */
    private void handlerClickStory(StoryBean story, AblumBean ablumBean, CommonProductsBean product) {
        story.setProduct(product);
        MemberUtils.handleStoryProductMember(story, product, new MemberUtils.BuyedProductOrBuyedMemberListener() {
            @Override
            public void noBuyProductAndNoBuyMember() {
                DialogFactory.showCommonDialog2("购买后收听",
                        "该内容需购买后才能收听", "查看详情", "稍后再说", (Activity) getContext(), v -> {
                            if (product == null || product.getProductid() <= 0)
                                return;
                            VipProductDetailActivity_N.startActivity(mContext, product.getProductid(), false, 0);
                        }, null);
            }

            @Override
            public void noBuyProductAndBuyedMemberAndMemberInvalid(int state) {
                // State 2 (expired) offers renewal through the member router; state 3 (frozen)
                // confirms into the product detail page when the product id is positive; any other
                // state falls back to the level-too-low dialog.
                switch (state) {
                    case 2:
                        DialogFactory.showCommonDialog2("会员已到期", "立即续费享畅听", "立即续费", "我知道了", (Activity) getContext(), view -> KsRouterHelper.openMember("want_listen"), view -> {
                        });
                        break;
                    case 3:
                        DialogFactory.showCommonDialog2("会员已冻结", "如有疑问，请联系客服", "继续收听", "我知道了", (Activity) getContext(), v -> {
                            if (product == null || product.getProductid() <= 0)
                                return;
                            VipProductDetailActivity_N.startActivity(getContext(), product.getProductid(), false, 0);
                        }, v -> {
                        });
                        break;
                    default:
                        noBuyProductAndBuyedMemberAndMemberLevelLow();
                        break;
                }
            }

            @Override
            public void productFreeOrBuyedProductOk() {
                OuterMemberStoryPlayUtils.ablumJump(mContext, ablumBean, story);
            }

            @Override
            public void noBuyProductAndBuyedMemberAndMemberLevelLow() {
                DialogFactory.showCommonDialog2("暂时无法收听", "请开通会员继续享畅听～", "开通会员", (Activity) getContext(), "want_listen");
            }
        });
    }

    /**
     * For "01" items the removal uses the product id, flagged as a teacher album, and a missing
     * product aborts; otherwise the album id is used. The position comes from deleteItem's lookup
     * at delete time.
     */
    private void favoriteAblumCancel(AblumBean blog, final int position) {
        if (null == blog)
            return;
        boolean isTeacherAlbum = false;
        int productId = 0;
        if ("01".equals(blog.getFeetype())) {
            isTeacherAlbum = true;
            CommonProductsBean product = blog.getProduct();
            if (product == null) {
                return;
            }
            productId = product.getProductid();
        } else {
            productId = blog.getAblumid();
        }

        // Only once the manager invokes this callback is the row removed by position, the whole
        // list redrawn and the change event posted.
        WantToListenManager.getInstance().removDesirFromList(isTeacherAlbum, productId, () -> {
            getData().remove(position);
            notifyDataSetChanged();
            BusProvider.getInstance().post(new MyDesiredNotifyChangeEvent());
        });
    }

    public void setShowSourceTitle(boolean onlyShow) {
        this.onlyShowMydesired = onlyShow;
    }

    /**
     * A long press (fromLongClick true) asks for confirmation first and deletes only on the
     * positive button; the delete button deletes immediately.
     */
    private void onDeleteItemEvent(final AblumBean item, boolean fromLongClick) {
        if (item == null)
            return;
        if (!fromLongClick) {
            deleteItem(item);
            return;
        }
        final MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setTitle(getContext().getString(R.string.str_list_item_delete_confirm_dialog_title));
        dialog.setMessage(getContext().getString(R.string.str_list_item_delete_confirm_dialog_content));
        dialog.setPositiveButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_yes), v -> {
            dialog.dismiss();
            deleteItem(item);
        });
        dialog.setNegativeButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_no), v -> dialog.dismiss());
        dialog.show();
    }

    private void deleteItem(AblumBean item) {
        // indexOf uses AblumBean's equals; when the item is no longer in the data it returns -1
        // and nothing is removed.
        int position = getData().indexOf(item);
        if (-1 != position)
            favoriteAblumCancel(item, position);
    }
}
