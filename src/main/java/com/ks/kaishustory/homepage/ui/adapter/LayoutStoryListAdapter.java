/*
 * Binds a sectioned list of story and album rows under text headers, and sends taps to playback,
 * downloads, album pages, product detail or payment. convertHead fills header rows and convert
 * fills content rows; convert tags row views with their StoryBean, AblumBean or
 * CommonProductsBean, and the download listener and the handlers in innerItemListner read those
 * tags back to decide what to do. How a header looks depends on flags set beforehand through
 * setAlbumMore and setStoryListStatus, and on bexistAblum, which an album header sets and nothing
 * here clears. After a purchase, notifyItemChangeBuyed marks the matching model as bought and
 * rebinds that row.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V2;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.homepage.ui.activity.LayoutMoreStoryListActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.kspayimpl.KsPayManager;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.storyaudioservice.PlayingJumpGlobalUtil;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LayoutStoryListAdapter extends RecyclerArrayAdaperDownload_V2<StoryAblumRecommendSection, BaseViewHolder> {
    /**
     * These view fields are reassigned on every convert call, so they always point at the row
     * bound most recently and must not be read outside a bind.
     */
    private TextView tv_show_time;
    private TextView tv_show_count;
    private View relativeLayout_show_count;
    private ImageView iv_story_duration;
    private TextView updateDescTv;
    private ImageView tv_ablum_flag; // 左上角的标签
    private SimpleDraweeView seed_icon;
    private TextView storyName;
    private Button buyBtn;

    /**
     * Becomes true once a header exactly equal to "专辑" is bound, and stays true for this adapter,
     * so it only affects headers bound after the album header.
     */
    boolean bexistAblum = false;
    /**
     * Both flags are read in convertHead, so they must be set before header rows are bound or
     * refreshed.
     */
    private boolean isHaveMoreAlbum, isStoryListEmpty;
    /**
     * Stays null when the constructor gets a null name; it is sent as the "title" value in
     * analytics, to the look-more screen and to the player.
     */
    private String layoutString;
    /**
     * Passed unchanged to LayoutMoreStoryListActivity when look-more is tapped.
     */
    private int layoutid;

    /**
     * Content rows use the common story item layout and header rows use the charge list head
     * layout; the holder map starts empty and convert fills it.
     */
    public LayoutStoryListAdapter(int layoutid, String layoutName, boolean isFromMemberCenter) {
        super(R.layout.rrr_item_common_story_list, R.layout.charge_listtype_head, null);
        this.layoutid = layoutid;
        this.isFromMemberCenter = isFromMemberCenter;
        mViewHolderArray = new HashMap<>();
        if (null != layoutName) {
            this.layoutString = layoutName;
        }
    }

    public void setAlbumMore(boolean isHaveMoreAlbum) {
        this.isHaveMoreAlbum = isHaveMoreAlbum;
    }

    public void setStoryListStatus(boolean isEmpty) {
        this.isStoryListEmpty = isEmpty;
    }

    private boolean isSearchType = false;
    private String keyword;
    private final boolean isFromMemberCenter;

    public void setSearchType(boolean isSearch, String searchKeyword) {
        this.isSearchType = isSearch;
        this.keyword = searchKeyword;
    }

    /**
     * Header text is "name;count": the part before ";" becomes the title, and for any header other
     * than "专辑" the part after it fills the story count. For example, "故事;12" shows "故事" and
     * "共12个故事". A non-album header without ";" makes split(";")[1] throw.
     */
    @Override
    protected void convertHead(BaseViewHolder helper, StoryAblumRecommendSection item) {
        TextView headerTv = helper.getView(R.id.header);
        headerTv.setText(item.header.split(";")[0]);
        RelativeLayout headerRL = helper.getView(R.id.fuhe_real_head_layout);
        helper.getView(R.id.iv_header).setVisibility(View.GONE);
        //判断里面是否存在专辑，如果存在就需要显示那个查看更多的按钮
        if ("专辑".equals(item.header)) {
            bexistAblum = true;
            headerRL.setVisibility(View.VISIBLE);
            helper.getView(R.id.header_end).setVisibility(View.GONE);
            helper.getView(R.id.linexxx).setVisibility(View.GONE);
            helper.getView(R.id.rl_lookmore).setVisibility(View.GONE);
            // Rows are recycled, so the look-more listener is cleared here; otherwise a listener
            // set while binding a story header could fire from an album header.
            helper.getView(R.id.bt_lookmore).setOnClickListener(null);
        } else {
            // With no stories but more albums, the whole header is hidden and only the look-more
            // button remains, so the album section still leads to the full list.
            if (isStoryListEmpty && bexistAblum && isHaveMoreAlbum) {
                headerRL.setVisibility(View.GONE);
                helper.getView(R.id.linexxx).setVisibility(View.GONE);
                helper.getView(R.id.rl_lookmore).setVisibility(View.VISIBLE);
                helper.getView(R.id.bt_lookmore).setOnClickListener(v -> {
                    JSONObject paramJson = new JSONObject();
                    paramJson.put("title", layoutString);
                    AnalysisBehaviorPointRecoder.layout_more(paramJson.toString());
                    LayoutMoreStoryListActivity.startActivity(getContext(), layoutid, layoutString, "ablum",isFromMemberCenter);
                });
            } else {
                headerRL.setVisibility(View.VISIBLE);
                helper.getView(R.id.header_end).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.header_end)).setText(String.format("共%s个故事", item.header.split(";")[1]));
                // The divider and look-more button appear under a story header only when an album
                // header was bound earlier and more albums exist.
                if (bexistAblum && isHaveMoreAlbum) {
                    helper.getView(R.id.linexxx).setVisibility(View.VISIBLE);
                    helper.getView(R.id.rl_lookmore).setVisibility(View.VISIBLE);
                    helper.getView(R.id.bt_lookmore).setOnClickListener(v -> {
                        JSONObject paramJson = new JSONObject();
                        paramJson.put("title", layoutString);
                        AnalysisBehaviorPointRecoder.layout_more(paramJson.toString());
                        LayoutMoreStoryListActivity.startActivity(getContext(), layoutid, layoutString, "ablum",isFromMemberCenter);
                    });
                } else {
                    helper.getView(R.id.rl_lookmore).setVisibility(View.GONE);
                    helper.getView(R.id.linexxx).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns the base adapter's mContext; the click handlers below and the look-more lambdas use
     * it as the launch context.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(final BaseViewHolder holder, StoryAblumRecommendSection item, int position) {
        // The parent bind runs first; iv_state, progressBar and myFileDownloadListener are not
        // assigned in this file and are read from the parent class.
        super.convert(holder, item, position);
        tv_ablum_flag = holder.getView(R.id.tv_ablum_flag); // 左上角的标签
        seed_icon = holder.getView(R.id.seed_icon);
        storyName = holder.getView(R.id.seed_name);
        tv_show_time = holder.getView(R.id.tv_show_time);
        tv_show_count = holder.getView(R.id.tv_show_count);
        relativeLayout_show_count = holder.getView(R.id.relativeLayout_show_count);
        holder.getView(R.id.rl_show_reviewcount).setVisibility(View.GONE);
        updateDescTv = holder.getView(R.id.tv_shoulu);
        buyBtn = holder.getView(R.id.bt_buy);
        iv_story_duration = (ImageView) holder.getView(R.id.view_show_time_icon);

        holder.addOnClickListener(R.id.iv_state);
        holder.addOnClickListener(R.id.bt_buy);

        StoryAblumRecommend t = item.t;

        // Hidden by default so an album row, or a row with no data, never shows a play count left
        // over from a recycled story row.
        relativeLayout_show_count.setVisibility(View.GONE);

        //设置数据
        if (t != null) {
            if (t.storyvalue != null) {
                // An empty subhead uses INVISIBLE rather than GONE, so the subhead keeps its space
                // and the row height stays the same.
                if(TextUtils.isEmpty(t.storyvalue.getSubhead()))holder.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
                else{
                    holder.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView(R.id.seed_name_sub)).setText(t.storyvalue.getSubhead());
                }
                final StoryBean bean = t.storyvalue;
                // The row's root view carries the StoryBean; innerItemListner reads this tag to
                // choose between playing the story and opening product detail.
                holder.getConvertView().setTag(bean);
                // Registers this holder under the story's id-type key, so later lookups by that
                // key reach the row currently showing the story.
                mViewHolderArray.put(bean.getIdTypeKey(), holder);
                final String iconUrl = bean.getIconurl();
                if (!TextUtils.isEmpty(iconUrl)) {
                    seed_icon.setImageURI(Uri.parse(iconUrl));
                }
                final String storyname = bean.getStoryname();
                storyName.setText(storyname);
                tv_show_time.setText(CommonBaseUtils.getDuration(bean.getDuration()));
                // A play count of zero or less hides the count group instead of showing "0".
                if (bean.getPlaycount() > 0) {
                    relativeLayout_show_count.setVisibility(View.VISIBLE);
                    tv_show_count.setText(CommonUtils.playcountExchange(bean.getPlaycount()));
                } else {
                    relativeLayout_show_count.setVisibility(View.GONE);
                }

                String ablumname = bean.getAblumname();
                if (TextUtils.isEmpty(ablumname)) {
                    updateDescTv.setVisibility(View.GONE);
                } else {
                    updateDescTv.setVisibility(View.VISIBLE);
                    updateDescTv.setText(ablumname);
                    // Album names in story rows use grey, while update notes in album rows use
                    // orange, and both share this TextView.
                    updateDescTv.setTextColor(Color.parseColor("#9b9b9b"));
                }

                holder.itemView.setTag(bean);
                // The download button and progress bar carry the bean, so the download click
                // handler works on whichever story the recycled view shows now.
                iv_state.setTag(bean);

                progressBar.setTag(bean);

                // Download state is applied before the feetype check, so the visibility and
                // clickability set below for rows that need a purchase come last and win.
                ylcDownloadState(holder, bean.getIdTypeKey());
                // Feetype "01" shows the corner tag with type 1; if MemberStoryPlayUtils says the
                // story must be bought, the download button is hidden and disabled and the buy
                // button shows the price.
                if ("01".equals(bean.getFeetype())) {
                    tv_ablum_flag.setVisibility(View.VISIBLE);
                    tv_ablum_flag.setImageURI(CommonProductsBean.gettagUriByType(1));
                    boolean notMember = MemberStoryPlayUtils.isNeedToBuy(bean);
                    if (notMember) {
                        iv_state.setVisibility(View.INVISIBLE);
                        iv_state.setClickable(false);
                        buyBtn.setVisibility(View.VISIBLE);
                        CommonProductsBean productsBean = bean.getProduct();
                        if (null != productsBean) {
                            buyBtn.setText(productsBean.getStringRealityprice());
                            // The buy button carries the product; onItemChildClick reads this tag
                            // to start payment.
                            buyBtn.setTag(productsBean);
                        }
                    } else {
                        iv_state.setClickable(true);
                        buyBtn.setVisibility(View.GONE);
                    }
                } else {
                    tv_ablum_flag.setVisibility(View.GONE);
                    iv_state.setClickable(true);
                    buyBtn.setVisibility(View.GONE);
                }
                // 下载 stands while the download button or its progress does
                holder.getView(R.id.tv_state_word).setVisibility(iv_state.getVisibility() == View.VISIBLE || progressBar.getVisibility() == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);

                // Downloading needs a login; without one, the phone login route opens with
                // argument 2 and no task is added.
                iv_state.setOnClickListener((v) -> {
                    StoryBean tag = (StoryBean) v.getTag();
                    if (LoginController.isLogined()) {
                        addDownloadTask(tag, myFileDownloadListener);
                    } else {
                        KsRouterHelper.loginByPhone(2);
                    }
                });

                // Story rows show the time icon beside the duration; album rows set a different
                // icon, so each branch must set its own.
                iv_story_duration.setImageDrawable(getContext().getResources().getDrawable(R.drawable.subject_icon_time));
            } else if (t.ablumvalue != null) {
                // Album rows are tagged with AblumBean, so innerItemListner opens the album list
                // or product detail for them instead of playing.
                if(TextUtils.isEmpty(t.ablumvalue.getSubhead()))holder.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
                else{
                    holder.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView(R.id.seed_name_sub)).setText(t.ablumvalue.getSubhead());
                }
                AblumBean bean = t.ablumvalue;
                holder.getConvertView().setTag(bean);
                /**
                 * 更新日期
                 */
                String lastupdatedesc = bean.getLastupdatedesc();
                if (TextUtils.isEmpty(lastupdatedesc)) {
                    updateDescTv.setVisibility(View.GONE);
                } else {
                    updateDescTv.setVisibility(View.VISIBLE);
                    updateDescTv.setText(lastupdatedesc);
                    updateDescTv.setTextColor(Color.parseColor("#ffac2d"));
                }
                if ("01".equals(bean.getFeetype())) {
                    tv_ablum_flag.setVisibility(View.VISIBLE);
                    // Unlike story rows, which always use tag type 1, the corner tag type here
                    // comes from the album's product.
                    int leftTopTagType = CommonProductsBean.getLeftTopTagType(bean.getProduct());
                    tv_ablum_flag.setImageURI(CommonProductsBean.gettagUriByType(leftTopTagType));
                    boolean notMember = MemberStoryPlayUtils.isNeedToBuy(bean);
                    if (notMember) {
                        iv_state.setVisibility(View.INVISIBLE);
                        buyBtn.setVisibility(View.VISIBLE);
                        CommonProductsBean productsBean = bean.getProduct();
                        if (null != productsBean) {
                            buyBtn.setText(productsBean.getStringRealityprice());
                            buyBtn.setTag(productsBean);
                        }
                    } else {
                        iv_state.setVisibility(View.VISIBLE);
                        buyBtn.setVisibility(View.GONE);
                    }
                } else {
                    tv_ablum_flag.setVisibility(View.GONE);
                    iv_state.setVisibility(View.VISIBLE);
                    buyBtn.setVisibility(View.GONE);
                }
                // Album rows reuse the download button as a plain arrow, make it non-clickable and
                // hide progress and the label, resetting state a recycled story row may have left.
                iv_state.setImageResource(R.drawable.icon_arrow_right);
                iv_state.setClickable(false);
                progressBar.setVisibility(View.GONE);
                holder.getView(R.id.tv_state_word).setVisibility(View.INVISIBLE);


                seed_icon.setImageURI(Uri.parse(bean.getIconurl()));

                storyName.setText(bean.getAblumname());
                //处理数据显示
                tv_show_time.setText(String.format("%d个故事", bean.getStorycount()));
                iv_story_duration.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_show_time2));
            }
        }
    }

    /**
     * Handles row taps and child-view taps by reading the tags that convert placed on the views.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object tag = view.getTag();
            String title = "";
            if (null != tag && tag instanceof StoryBean) {
                // Both axes scale 1 → 1.05 → 1 over 300 ms, giving a short pulse before
                // navigation.
                ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300);
                ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f).setDuration(300);
                scaleYAnim.start();
                scaleXAnim.start();

                StoryBean bean = (StoryBean) tag;
                if (bean == null) return;
                JSONObject paramJson = new JSONObject();
                paramJson.put("contentid", bean.getStoryid() + "");
                paramJson.put("contenttype", "故事");
                paramJson.put("title", layoutString);
                title = paramJson.toString();
                // A story that must be bought opens VIP product detail with source "layout";
                // otherwise playback starts with the rest of the section's playable stories.
                boolean notMember = MemberStoryPlayUtils.isNeedToBuy(bean);
                if (notMember) {
                    CommonProductsBean product = bean.getProduct();
                    KaishuJumpUtils.jumpVipProductDetail(getContext(), product, bean, "layout");

                } else {
                    toPlayStroy(bean);
                }
            } else if (null != tag && tag instanceof AblumBean) {
                ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300);
                ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f).setDuration(300);
                scaleYAnim.start();
                scaleXAnim.start();

                AblumBean bean = (AblumBean) tag;
                if (bean == null) return;
                JSONObject paramJson = new JSONObject();
                paramJson.put("contentid", bean.getAblumid() + "");
                paramJson.put("contenttype", "专辑");
                paramJson.put("title", layoutString);
                title = paramJson.toString();
                // Albums without feetype "01" open the album list directly; those with it go to
                // product detail, with no story passed.
                if (!"01".equals(bean.getFeetype())) {
                    SystemAblumListActivity.startActivity(getContext(), bean);
                } else {
                    CommonProductsBean product = bean.getProduct();
                    KaishuJumpUtils.jumpVipProductDetail(getContext(), product, null, "layout");
                }
            }
            // The click event is always recorded; if the tag was neither a story nor an album, the
            // title sent is the empty string.
            AnalysisBehaviorPointRecoder.layout_click(title);
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Adding a story to a user album needs a login; without one, phone login opens with
            // argument 0.
            if (view.getId() == R.id.tvadd) {
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                    return;
                }
                StoryBean tag = (StoryBean) view.getTag();
                if (null != tag) {
                    KsRouterHelper.myAblumList(tag.getStoryid());
                }
            } else if (view.getId() == R.id.bt_buy) {
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                } else {
                    // The product comes from the tag set on the buy button in convert; its source
                    // code is set to "layout" before payment starts.
                    CommonProductsBean tag = (CommonProductsBean) view.getTag();
                    if (tag == null) return;
                    tag.setSourceCode("layout");
                    // The context is cast to Activity, so this adapter must be attached to an
                    // Activity context when the buy button is tapped.
                    KsPayManager.getKsPayManager().payForProductBuy((Activity) getContext(), tag, 0);
                }
            }
        }
    };

    //局部刷新购买状态使用
    public void notifyItemChangeBuyed(List<Integer> productIds) {
        // A null list does nothing and an empty list does nothing; a single id and several ids
        // both end up calling the per-id method once for each id.
        if (null != productIds) {
            int count = productIds.size();
            if (count == 1) {
                notifyItemChangeBuyed(productIds.get(0));
            } else {
                for (int i = 0; i < productIds.size(); i++) {
                    notifyItemChangeBuyed(productIds.get(i));
                }
            }
        }
    }

    //局部刷新购买状态使用
    public void notifyItemChangeBuyed(int productId) {
        // Scans the data in order and updates only the first row whose feetype is "01" and whose
        // product id matches; the break stops the scan, so a product shown in two rows refreshes
        // only the first.
        int dataSize = getData().size();
        for (int i = 0; i < dataSize; i++) {
            StoryAblumRecommendSection entity = getData().get(i);
            if (entity == null || entity.t == null) continue;
            StoryAblumRecommend recommend = entity.t;
            if (recommend.ablumvalue != null) {
                String feetype = recommend.ablumvalue.getFeetype();
                CommonProductsBean product = recommend.ablumvalue.getProduct();
                if ("01".equals(feetype) && product != null && product.getProductid() == productId) {
                    //修改model数据中的金额状态
                    recommend.ablumvalue.setAlreadybuy(1);
                    product.setAlreadybuy(1);
                    // The data index is shifted by the header count, e.g. with one header a match
                    // at data index 3 refreshes adapter position 4.
                    notifyItemChanged(i + getHeaderLayoutCount()); //因为外面的head 占一个款了，所以要保持index不变。才行
                    break;
                }
            } else if (recommend.storyvalue != null) {
                String feetype = recommend.storyvalue.getFeetype();
                CommonProductsBean product = recommend.storyvalue.getProduct();
                if ("01".equals(feetype) && product != null && product.getProductid() == productId) {
                    //修改model数据中的金额状态
                    recommend.storyvalue.setAlreadybuy(1);
                    product.setAlreadybuy(1);
                    notifyItemChanged(i + getHeaderLayoutCount()); //因为外面的head 占一个款了，所以要保持index不变。才行
                    break;
                }
            }
        }
    }

    //故事点击跳到播放也面
    private void toPlayStroy(StoryBean storyBean) {
        List<StoryAblumRecommendSection> canPlayData = getData();
        if (null == canPlayData || canPlayData.isEmpty()) {
            return;
        }
        // Builds the playable story list from all sections; if it is empty, nothing is played.
        ArrayList<StoryBean> canPlayData_Sec = OuterMemberStoryPlayUtils.getCanPlayData_Sec(canPlayData);
        if (canPlayData_Sec.size() == 0) return;
        // Stays -1 when the tapped story is not found among the playable stories, and that -1 is
        // passed on to the player unchanged.
        int index = -1;
        for (int i = 0; i < canPlayData_Sec.size(); i++) {
            if (canPlayData_Sec.get(i).getStoryid() == storyBean.getStoryid()) {
                index = i;
                break;
            }
        }
        // Hands the player the playable list, the layout title and the position of the tapped
        // story.
        PlayingJumpGlobalUtil.jump1(getContext(), null, false, canPlayData_Sec,
                layoutString, index);
    }
}
