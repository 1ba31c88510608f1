/*
 * Binds a mixed list of parent-child tag content to rows: training camps, albums, single story
 * courses, section headers and "more" links, each with its own view type and layout registered in
 * the constructor. convert dispatches on the holder's view type to one builder per content kind,
 * and each builder reads the matching field of StoryAblumCampMultiForQinzi and decides which
 * price, member-tag, update and trial views to show. The builders store beans in view tags, and
 * innerItemListener later reads those tags to decide what a tap does: play audio, open a product
 * or camp detail page, buy, open a "more" list or start a trial. notifyItemChangeBuyed lets
 * callers mark purchased products and refresh only the affected rows.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V3;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryAblumCampMultiForQinzi;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.Camp;
import com.ks.kaishustory.coursepage.ui.activity.MoreQinziAblumListActivity;
import com.ks.kaishustory.coursepage.ui.activity.MoreQinziCampListActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampDetailActivity;
import com.ks.kaishustory.kspayimpl.KsPayManager;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 亲子标签列表的adapter
 */
public class TagQinziListAdapterMulti extends RecyclerArrayAdaperDownload_V3<StoryAblumCampMultiForQinzi, BaseViewHolder> {

    /**
     * Set from the TagBean in the constructor and used as the play-queue title in toPlayStroy;
     * stays null when no TagBean is given.
     */
    private String tagName;

    /**
     * Exposes the base adapter's context so the builders can load colors and strings and the click
     * listener can start activities with it.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Handed unchanged to the "more" album and camp list activities when a bt_lookmore button is
     * tapped.
     */
    private TagBean mTagBean;

    /**
     * Starts with no data. Rows are added later through the base adapter, and each row's view type
     * picks one of the five layouts registered below.
     */
    public TagQinziListAdapterMulti(TagBean tagBean) {
        super(null);
        mViewHolderArray = new HashMap<>();
        // Each view type here must match a case in convert's switch, so adding a row kind means
        // changing both places.
        addItemType(901, R.layout.item_qinzi_training_normal);
        addItemType(902, R.layout.item_qinziheji_recommend);
        addItemType(903, R.layout.item_qinzi_recommend_a3);
        addItemType(904, R.layout.qinzi_taglist_listtype_head);
        addItemType(905, R.layout.qinzi_taglist_listtype_morejump);
        this.mTagBean = tagBean;
        // A null TagBean leaves tagName and mTagBean null, and the "more" activities then receive
        // null.
        if (this.mTagBean != null) {
            tagName = this.mTagBean.getTagname();
        }
    }

    /**
     * A null list is ignored and an empty list does nothing. Each id goes through the single-id
     * overload, so the size-one branch behaves the same as one pass of the loop.
     */
    public void notifyItemChangeBuyed(List<Integer> productIds) {
        if (productIds == null) {return;}
        if (productIds.size() == 1) {
            notifyItemChangeBuyed(productIds.get(0));
            return;
        }
        for (int i = 0; i < productIds.size(); i++) {
            notifyItemChangeBuyed(productIds.get(i));
        }
    }

    /**
     * Scans the data from the start and stops at the first row whose value has fee type "01" and a
     * product with this id. It marks both the bean and its product as bought, then refreshes only
     * that row, so later rows with the same product id are left unchanged.
     */
    public void notifyItemChangeBuyed(int productid) {
        StoryAblumCampMultiForQinzi unitInfo;
        for (int position = 0; position < getData().size(); position++) {
            unitInfo = getData().get(position);
            if (unitInfo == null) {continue;}
            // Rows that carry none of the three values, such as header and "more" rows, can never
            // match and are skipped.
            if (unitInfo.storyvalue == null && unitInfo.ablumvalue == null && unitInfo.campvalue == null) {continue;}
            // The else-if chain means a row holding an album value is checked only as an album;
            // its story or camp value, if set, is never compared.
            if (unitInfo.ablumvalue != null) {
                String feetype = unitInfo.ablumvalue.getFeetype();
                CommonProductsBean product = unitInfo.ablumvalue.getProduct();
                if ("01".equals(feetype) && product != null && product.getProductid() == productid) {
                    unitInfo.ablumvalue.setAlreadybuy(1);
                    product.setAlreadybuy(1);
                    // Adapter positions count header rows before data rows. With two headers and a
                    // match at data index 3, row 5 is refreshed.
                    notifyItemChanged(position + getHeaderLayoutCount());
                    return;
                }
            }
            else if (unitInfo.storyvalue != null) {
                String feetype = unitInfo.storyvalue.getFeetype();
                CommonProductsBean product = unitInfo.storyvalue.getProduct();
                if ("01".equals(feetype) && product != null && product.getProductid() == productid) {
                    unitInfo.storyvalue.setAlreadybuy(1);
                    product.setAlreadybuy(1);
                    notifyItemChanged(position + getHeaderLayoutCount());
                    return;
                }
            }
            else if (unitInfo.campvalue != null) {
                String feetype = unitInfo.campvalue.feetype;
                CommonProductsBean product = unitInfo.campvalue.product;
                if ("01".equals(feetype) && product != null && product.getProductid() == productid) {
                    unitInfo.campvalue.alreadybuy = 1;
                    product.setAlreadybuy(1);
                    notifyItemChanged(position + getHeaderLayoutCount());
                    return;
                }
            }
        }
    }

    /**
     * The base class binding runs first, then the view type picks the builder. Type 905 only
     * registers the child click and stores moreType in the button's tag, which onItemChildClick
     * reads later.
     */
    @Override
    protected void convert(BaseViewHolder holder, StoryAblumCampMultiForQinzi data, int position) {
        super.convert(holder, data, position);
        switch (holder.getItemViewType()) {
            case 901: //课程 营类型
                buildUI_QinziCamp(holder,data);
                break;
            case 902: //专辑
                buildUI_AAA(holder,data);
                break;
            case 903: //单品课程
                buildUI_A3(holder,data);
                break;
            case 904: //标题的在左边的类型
                ((TextView)holder.getView(R.id.header)).setText(data.titleLeft);
                ((TextView)holder.getView(R.id.header_end)).setText(data.titleRight);
                // Nothing follows the switch, so returning here has the same effect as breaking.
                return;
            case 905: //查看更多的跳转
                // Routes taps on the button to the adapter's child click callback;
                // innerItemListener handles this id by reading the tag set on the next line.
                holder.addOnClickListener(R.id.bt_lookmore);
                // Expected to be an Integer: 1 opens the album list and 2 opens the camp list. Any
                // other value, or a non-Integer tag, makes the tap do nothing.
                holder.getView(R.id.bt_lookmore).setTag(data.moreType);
                break;
        }
    }

    /**
     * 亲子 A3 单品课程
     */
    @SuppressLint("SetTextI18n")
    private void buildUI_A3(BaseViewHolder holder, StoryAblumCampMultiForQinzi data) {
        // Binds a story course from data.storyvalue. A missing story or product stops binding
        // early, and for fee type "01" isNeedToBuy decides between a price-and-member-tag layout
        // and a duration-only layout.
        SimpleDraweeView main_img = holder.getView(R.id.main_img);
        View rl_price_view = holder.getView(R.id.rl_price_view);
        TextView realityprice_tv = holder.getView(R.id.realityprice_tv);
        TextView st_title = holder.getView(R.id.st_title);
        TextView tv_author = holder.getView(R.id.tv_author);
        TextView buyperson_count_tv = holder.getView(R.id.tv_buyperson_count);
        TextView weike_time_tv = holder.getView(R.id.tv_weike_time);
        TextView weike_time_tv_bak = holder.getView(R.id.tv_weike_time_bak);
        TextView tv_update_flag = holder.getView(R.id.tv_update_flag);
        TextView tv_author_desc = holder.getView(R.id.tv_author_desc);

        TextView tv_member_price = holder.getView(R.id.tv_member_price);
        TextView tv_member_tag = holder.getView(R.id.tv_member_tag);

        // The arrow is hidden before the null check, so it is hidden even when no story is bound.
        View view_jumpjump = holder.getView(R.id.iv_toright);
        if (view_jumpjump != null) {
            view_jumpjump.setVisibility(View.GONE);
        }
        // Without a story nothing below is bound and the row's tag is not changed.
        if (data == null || data.storyvalue == null) {return;}
        StoryBean storyBean = data.storyvalue;
        // An empty icon URL skips loading, so the image view is not updated.
        if (!TextUtils.isEmpty(storyBean.getIconurl())) {
            main_img.setImageURI(storyBean.getIconurl());
        }
        // The count row is hidden first and only made visible again once a product is known, so
        // rows without a product keep it hidden.
        if (holder.getView(R.id.rl_count_withjump) != null) {
            holder.getView(R.id.rl_count_withjump).setVisibility(View.INVISIBLE);
        }
        CommonProductsBean commonProductsBean = storyBean.getProduct();
        // Clearing the tag makes onSimpleItemClick match none of its type checks, so taps on a row
        // without a product do nothing.
        if (commonProductsBean == null) {
            holder.itemView.setTag(null);
            return;
        }
        // The click listener recognises story rows by checking this tag with instanceof StoryBean.
        holder.itemView.setTag(storyBean);
        String productName = commonProductsBean.getProductname();
        String feeType = storyBean.getFeetype();
        if (holder.getView(R.id.rl_count_withjump) != null) {
            holder.getView(R.id.rl_count_withjump).setVisibility(View.VISIBLE);
        }
        // INVISIBLE keeps the text's space, so rows with and without an author keep the same
        // layout.
        if (TextUtils.isEmpty(storyBean.getAuthor())) {
            tv_author.setVisibility(View.INVISIBLE);
        } else {
            tv_author.setVisibility(View.VISIBLE);
            tv_author.setText(storyBean.getAuthor());
        }

        if (TextUtils.isEmpty(storyBean.getAuthordescribe())) {
            tv_author_desc.setVisibility(View.INVISIBLE);
        } else {
            tv_author_desc.setVisibility(View.VISIBLE);
            tv_author_desc.setText(storyBean.getAuthordescribe());
        }

        st_title.setText(productName);

        // A sale count of 1200 is shown as "1200人已购买".
        buyperson_count_tv.setText(String.format("%d人已购买", commonProductsBean.getSalenumber()));
        // Only fee type "01" can show a price. Every other fee type takes the last branch, which
        // hides all price, member and duration views.
        if ("01".equals(feeType)) {
            rl_price_view.setVisibility(View.VISIBLE);
            realityprice_tv.setVisibility(View.VISIBLE);
            weike_time_tv_bak.setVisibility(View.VISIBLE);
            // 是否需要购买  在单品课程里面  需要购买 就需要展示 会员价 不需要购买 就不展示
            if(MemberStoryPlayUtils.isNeedToBuy(storyBean)) {
                weike_time_tv.setVisibility(View.GONE);
                // setPriceAndMemeberTag sets this text again and, for label types 5 and 6,
                // replaces it with the VIP price.
                realityprice_tv.setText(commonProductsBean.getStringRealityprice());   //核价 售价
                setPriceAndMemeberTag(realityprice_tv, tv_member_price, commonProductsBean);  //会员折扣价
                tv_member_tag.setVisibility(View.VISIBLE);   //展示会员标签
                // Hidden after setPriceAndMemeberTag may have shown it, so in this layout the
                // member price reaches the user only through tv_member_tag's text.
                tv_member_price.setVisibility(View.GONE);   //不展示会员的现价
                // Types 1 and 4 show free-for-member texts, 2 and 3 the member price, and 5 and 6
                // the special price, with the VIP price passed through getEffectiveNum. Any other
                // value sets no text while the tag stays visible.
                switch (commonProductsBean.getVipLabelType()) {
                    case 1:
                        tv_member_tag.setText(mContext.getString(R.string.str_free_for_year_member_home));
                        break;
                    case 2:
                        //显示的是会员价
                        tv_member_tag.setText(mContext.getString(R.string.str_year_member_price_home,CommonUtils.getEffectiveNum(commonProductsBean.getVipPrice())));
                        break;
                    case 3:
                        //显示的是会员价
                        tv_member_tag.setText(mContext.getString(R.string.str_year_member_price_home,CommonUtils.getEffectiveNum(commonProductsBean.getVipPrice())));
                        break;
                    case 4:
                        tv_member_tag.setText(mContext.getString(R.string.str_free_for_year_member_home_special));
                        break;
                    case 5:
                        tv_member_tag.setText(mContext.getString(R.string.str_year_member_special_price_home,CommonUtils.getEffectiveNum(commonProductsBean.getVipPrice())));
                        break;
                    case 6:
                        tv_member_tag.setText(mContext.getString(R.string.str_year_member_special_price_home,CommonUtils.getEffectiveNum(commonProductsBean.getVipPrice())));
                        break;
                }
                if (storyBean.getDuration() > 0) {
                    // Duration is divided by 60 for minutes with integer division, so 1850 gives
                    // "/30分钟". A duration of zero or less leaves the text unchanged.
                    weike_time_tv_bak.setText(String.format("/%d分钟", storyBean.getDuration() / 60));
                }
            }else{
                // No purchase is needed, so the price block is hidden and the duration moves to
                // weike_time_tv with its own "时长：" prefix.
                rl_price_view.setVisibility(View.GONE);
                realityprice_tv.setVisibility(View.GONE);
                weike_time_tv_bak.setVisibility(View.GONE);
                weike_time_tv.setVisibility(View.VISIBLE);
                if (storyBean.getDuration() > 0) {
                    weike_time_tv.setText(String.format("时长：%d分钟", storyBean.getDuration() / 60));
                }
            }
        } else {
            // The member tag and member price are hidden only in this branch; the not-need-to-buy
            // branch above leaves them as they were.
            rl_price_view.setVisibility(View.GONE);
            realityprice_tv.setVisibility(View.GONE);
            tv_member_tag.setVisibility(View.GONE);
            tv_member_price.setVisibility(View.GONE);
            weike_time_tv_bak.setVisibility(View.GONE);
            weike_time_tv.setVisibility(View.GONE);
        }

    }

    /**
     * 亲子专辑UI
     */
    private void buildUI_AAA(BaseViewHolder holder, StoryAblumCampMultiForQinzi data) {
        // Binds an album from data.ablumvalue. Fee type "00" shows latest-update info, "01" splits
        // on isNeedToBuy into a price layout or an update layout, and any other fee type sets only
        // the image, video badge, title and subtitle.
        SimpleDraweeView main_img = holder.getView(R.id.main_img);  //课程封面图
        View rl_price_view = holder.getView(R.id.rl_price_view);
        TextView realityprice_tv = holder.getView(R.id.realityprice_tv);  //课程 非会员所需的 的售价

        TextView tv_class_count = holder.getView(R.id.tv_class_count);  //展示课程的总数
        TextView tv_buyedcount = holder.getView(R.id.tv_buyedcount);  //购买人数
        TextView st_title = holder.getView(R.id.st_title);     //课程标题
        TextView st_subtitle = holder.getView(R.id.st_subtitle);  //课程副标题 描述
        TextView tv_lastupdatedesc = holder.getView(R.id.tv_lastupdatedesc);  //最新一节课的 描述
        TextView tv_update_flag = holder.getView(R.id.tv_update_flag);    //更新时间
        View free_to_listen = holder.getView(R.id.free_to_listen);        //试听
        View view_jumpjump = holder.getView(R.id.iv_toright);
        TextView tv_member_price = holder.getView(R.id.tv_member_price);
        SimpleDraweeView imageView = holder.getView(R.id.iv_video_tag);
        TextView tv_member_tag = holder.getView(R.id.tv_member_tag);
        // The trial view starts hidden; only the "01" need-to-buy path with a non-empty audition
        // description shows it.
        free_to_listen.setVisibility(View.GONE);//默认是不需要显示试听的

        if (view_jumpjump != null) {
            view_jumpjump.setVisibility(View.GONE);
        }
        if (data == null || data.ablumvalue == null) {return;}

        AblumBean ablumBean = data.ablumvalue;
        holder.getConvertView().setTag(ablumBean);

        if (!TextUtils.isEmpty(ablumBean.getIconurl())) {
            main_img.setImageURI(ablumBean.getIconurl());
        }

        //视频类型标识
        if (ablumBean.getProduct() != null && 13 == ablumBean.getProduct().getContenttype()) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        if (holder.getView(R.id.rl_count_withjump) != null) {
            holder.getView(R.id.rl_count_withjump).setVisibility(View.INVISIBLE);
        }

        // onSimpleItemClick recognises album rows by this tag and opens either the plain album or
        // the member product detail page.
        holder.itemView.setTag(ablumBean);
        String productName = ablumBean.getAblumname();
        String subtitle = ablumBean.getSubhead();
        String feeType = ablumBean.getFeetype();

        st_title.setText(productName);
        // INVISIBLE keeps the subtitle's space so titles stay aligned across rows.
        if (TextUtils.isEmpty(subtitle)) {
            st_subtitle.setVisibility(View.INVISIBLE);
        } else {
            st_subtitle.setVisibility(View.VISIBLE);
            st_subtitle.setText(subtitle);
        }

        // For "00" the latest-update row is shown with its text and time, and every price, count
        // and trial view is hidden.
        if ("00".equals(feeType)) {
            // 免费内容
            holder.getView(R.id.view_jumpjump).setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(ablumBean.getLastupdatedesc())) {
                tv_lastupdatedesc.setVisibility(View.INVISIBLE);
            } else {
                tv_lastupdatedesc.setVisibility(View.VISIBLE);
                tv_lastupdatedesc.setText(ablumBean.getLastupdatedesc());
            }

            // tv_update_flag is null-checked because not every layout may contain it; without it
            // only the description is bound.
            if (tv_update_flag != null) {
                if (!TextUtils.isEmpty(ablumBean.getLastupdatetime())) {
                    tv_update_flag.setVisibility(View.VISIBLE);
                    tv_update_flag.setText(ablumBean.getLastupdatetime());
                } else {
                    tv_update_flag.setVisibility(View.GONE);
                }
            }

            rl_price_view.setVisibility(View.GONE);
            realityprice_tv.setVisibility(View.GONE);
            tv_class_count.setVisibility(View.GONE);
            tv_buyedcount.setVisibility(View.GONE);
            free_to_listen.setVisibility(View.GONE);


        } else if ("01".equals(feeType)) {
            //会员内容
            CommonProductsBean commonProductsBean = ablumBean.getProduct();
            // Without a product the method returns here, so none of the price, update or trial
            // views are set for this row.
            if (commonProductsBean == null) {
                return;
            }
            // Computed once and used twice, first for the price or update layout and then for the
            // trial view below.
            boolean needToBuy = MemberStoryPlayUtils.isNeedToBuy(ablumBean);
            if (needToBuy) {
                rl_price_view.setVisibility(View.VISIBLE);
                realityprice_tv.setVisibility(View.VISIBLE);
                tv_class_count.setVisibility(View.VISIBLE);
                tv_buyedcount.setVisibility(View.VISIBLE);
                // A sale count of 350 is shown as "350人已订阅".
                tv_buyedcount.setText(String.format("%d人已订阅", commonProductsBean.getSalenumber()));
                realityprice_tv.setText(commonProductsBean.getStringRealityprice());   //核价 售价
                // 调整价格颜色
                setPriceAndMemeberTag(realityprice_tv, tv_member_price, commonProductsBean);

                tv_member_tag.setVisibility(View.VISIBLE);   //展示会员标签
                tv_member_price.setVisibility(View.GONE);   //不展示会员的现价
                switch (commonProductsBean.getVipLabelType()) {
                    case 1:
                        tv_member_tag.setText(mContext.getString(R.string.str_free_for_year_member_home));
                        break;
                    case 2:
                        //显示的是会员价
                        tv_member_tag.setText(mContext.getString(R.string.str_year_member_price_home,CommonUtils.getEffectiveNum(commonProductsBean.getVipPrice())));
                        break;
                    case 3:
                        //显示的是会员价
                        tv_member_tag.setText(mContext.getString(R.string.str_year_member_price_home,CommonUtils.getEffectiveNum(commonProductsBean.getVipPrice())));
                        break;
                    case 4:
                        tv_member_tag.setText(mContext.getString(R.string.str_free_for_year_member_home_special));
                        break;
                    case 5:
                        tv_member_tag.setText(mContext.getString(R.string.str_year_member_special_price_home,CommonUtils.getEffectiveNum(commonProductsBean.getVipPrice())));
                        break;
                    case 6:
                        tv_member_tag.setText(mContext.getString(R.string.str_year_member_special_price_home,CommonUtils.getEffectiveNum(commonProductsBean.getVipPrice())));
                        break;
                }
                // A count of 12 shows "/12课"; zero or less clears the text.
                if (ablumBean.getStorycount() > 0) {
                    tv_class_count.setText(String.format("/%d课", ablumBean.getStorycount()));
                } else {
                    tv_class_count.setText("");
                }
                // The latest-update row is hidden whenever the price layout is shown.
                holder.getView(R.id.view_jumpjump).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.view_jumpjump).setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(ablumBean.getLastupdatedesc())) {
                    tv_lastupdatedesc.setVisibility(View.INVISIBLE);
                    // Clearing the tag means a reused holder does not keep another album's product
                    // on the update row.
                    holder.getView(R.id.view_jumpjump).setTag(null);
                } else {
                    tv_lastupdatedesc.setVisibility(View.VISIBLE);
                    tv_lastupdatedesc.setText(ablumBean.getLastupdatedesc());

                    // 此专辑的 最新课程是否可以免费试听
                    if (commonProductsBean.getLastupdateaudition() == 1) {
                        //特殊颜色提醒用户 最新这一节课可以免费试听
                        tv_lastupdatedesc.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
                    } else {
                        // The color is set in both branches because holders are reused; without
                        // this, a yellow color from an earlier row would stay.
                        tv_lastupdatedesc.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
                    }
                    //在最新节点处 设置点击事件
                    holder.getView(R.id.view_jumpjump).setTag(commonProductsBean);
                    // The product stored in the tag above is what a tap on the update row carries
                    // to the child click callback.
                    holder.addOnClickListener(R.id.view_jumpjump);
                }

                if (tv_update_flag != null) {
                    if (!TextUtils.isEmpty(ablumBean.getLastupdatetime())) {
                        tv_update_flag.setVisibility(View.VISIBLE);
                        tv_update_flag.setText(ablumBean.getLastupdatetime());
                    } else {
                        tv_update_flag.setVisibility(View.GONE);
                    }
                }

                //会员内容 无需购买
                rl_price_view.setVisibility(View.GONE);
                realityprice_tv.setVisibility(View.GONE);
                tv_class_count.setVisibility(View.GONE);
                tv_buyedcount.setVisibility(View.GONE);
                free_to_listen.setVisibility(View.GONE);
            }
            // The trial tag is cleared before the checks below so only a row that shows the trial
            // carries a product in it.
            holder.getView(R.id.free_to_listen).setTag(null);

            // 无需购买的情况下，隐藏试听，UI固定占位置
            if (needToBuy) {
                // With an empty audition description the trial is INVISIBLE rather than GONE,
                // keeping its space. Otherwise its tag carries the product, which onItemChildClick
                // uses to open the middle page in trial mode.
                if (TextUtils.isEmpty(ablumBean.getAuditidesc())) {
                    free_to_listen.setVisibility(View.INVISIBLE);
                } else {
                    free_to_listen.setVisibility(View.VISIBLE);
                    holder.getView(R.id.free_to_listen).setTag(commonProductsBean);
                    holder.addOnClickListener(R.id.free_to_listen);
                }
            } else {
                free_to_listen.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * 构建亲子课程 训练营的专属UI
     */
    @SuppressLint("SetTextI18n")
    private void buildUI_QinziCamp(BaseViewHolder helper, StoryAblumCampMultiForQinzi data) {
        // Binds a training camp from data.campvalue. When the product can be viewed, it shows the
        // start date or the latest lesson depending on campValue.started. When the product is not
        // bought, it branches on enrolmentstatus. When neither holds, only the image and title are
        // bound.
        SimpleDraweeView main_img = helper.getView(R.id.main_img);
        TextView st_title = helper.getView(R.id.st_title);
        TextView st_subtitle = helper.getView(R.id.st_subtitle);

        View rl_price_view = helper.getView(R.id.rl_price_view);
        TextView realityprice_tv = helper.getView(R.id.realityprice_tv);
        TextView tv_lastupdatedesc = helper.getView(R.id.tv_lastupdatedesc);
        TextView tv_update_flag = helper.getView(R.id.tv_update_flag);
        TextView tv_over_flag = helper.getView(R.id.tv_over_flag);
        TextView free_to_listen = helper.getView(R.id.free_to_listen);
        TextView tv_stage_personcount =  helper.getView(R.id.tv_stage_personcount);
        TextView tv_openclass_time =  helper.getView(R.id.tv_openclass_time);

        TextView tv_member_price = helper.getView(R.id.tv_member_price);
        TextView tv_member_tag = helper.getView(R.id.tv_member_tag);

        // A missing camp, or an id of zero or less, stops binding before the image is loaded.
        if (data.campvalue == null || data.campvalue.id <= 0) {return;}

        if (!TextUtils.isEmpty(data.campvalue.coverurl)) {
            main_img.setImageURI(data.campvalue.coverurl);
        }

        if (helper.getView(R.id.rl_count_withjump) != null) {
            helper.getView(R.id.rl_count_withjump).setVisibility(View.INVISIBLE);
        }

        Camp campValue = data.campvalue;
        if (campValue == null) {return;}
        CommonProductsBean commodity = campValue.product;
        // Without a product, binding stops before the row tag is set and before the views are
        // reset below.
        if (commodity == null) {return;}

        // onSimpleItemClick recognises camp rows by this tag and opens TrainingCampDetailActivity
        // for the camp's product id.
        helper.itemView.setTag(campValue);

        st_title.setText(campValue.title);

        // Every optional view is reset to GONE first, so each branch below only has to turn on
        // what it needs; this matters because holders are reused.
        rl_price_view.setVisibility(View.GONE);    //售价UI
        realityprice_tv.setVisibility(View.GONE);  //售价
        tv_member_tag.setVisibility(View.GONE);
        tv_member_price.setVisibility(View.GONE);
        tv_update_flag.setVisibility(View.GONE);   //更新时间
        tv_over_flag.setVisibility(View.GONE);
        tv_lastupdatedesc.setVisibility(View.GONE);     //课程更新情况
        free_to_listen.setVisibility(View.GONE);   //试听
        tv_stage_personcount.setVisibility(View.GONE); //期数和参加人数
        tv_openclass_time.setVisibility(View.GONE);     //开课时间

        /*****************************************以下判断的是 商品本身的内容**********************************************/
        if (commodity != null && commodity.isAvailableViewProduct()) {
            //商品可查看
            rl_price_view.setVisibility(View.GONE);
            // No price or member views are shown once the product can be viewed.
            realityprice_tv.setVisibility(View.GONE);
            tv_member_tag.setVisibility(View.GONE);
            tv_member_price.setVisibility(View.GONE);

            // Before the course starts, the row shows the stage and buyer count plus the start
            // date; after it starts, it shows the latest update time and lesson title instead.
            if (!campValue.started) {
                //尚未开课：展示参加人数和开课时间
                tv_stage_personcount.setVisibility(View.VISIBLE);
                tv_openclass_time.setVisibility(View.VISIBLE);
                // Stage 3 with a sale count of 250 is shown as "第3期/250人已参加".
                tv_stage_personcount.setText(String.format("第%d期/%d人已参加", campValue.stage, commodity.getSalenumber()));
                // The start time is formatted by getOnlyMonthDayFormatTime and followed by "开课".
                tv_openclass_time.setText(String.format("%s开课", CommonUtils.getOnlyMonthDayFormatTime(campValue.classstarttime)));
            } else {
                // Both views are made visible here and then hidden again below when their text is
                // empty.
                tv_update_flag.setVisibility(View.VISIBLE);
                tv_lastupdatedesc.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(campValue.lasterupdatetime)) {
                    tv_update_flag.setVisibility(View.VISIBLE);
                    tv_update_flag.setText(campValue.lasterupdatetime);
                } else {
                    tv_update_flag.setVisibility(View.GONE);
                }

                //商品开课了，展示更新的节点
                if (TextUtils.isEmpty(campValue.lastertitle)) {
                    tv_lastupdatedesc.setVisibility(View.GONE);
                } else {
                    tv_lastupdatedesc.setVisibility(View.VISIBLE);
                    tv_lastupdatedesc.setText(campValue.lastertitle);
                    // 最新课程是否可以免费试听
                    if (commodity.getLastupdateaudition() == 1) {
                        //特殊颜色提醒用户 最新这一节课可以免费试听
                        tv_lastupdatedesc.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
                    } else {
                        // Both colors are set because the view is reused across rows.
                        tv_lastupdatedesc.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
                    }
                }

            }
        }
        /*****************************************以下判断的是 商品未购买时期的内容**********************************************/
        else if (commodity != null && commodity.isNotbuyed()) //商品未购买
        {
            //1 招生中 0未开始报名   2 招生结束

            switch (campValue.enrolmentstatus) {
                //未开始报名
                case 0:
                    // Before enrolment opens, only the stage, buyer count and start date are
                    // shown; there is no price.
                    tv_stage_personcount.setVisibility(View.VISIBLE); //展示期数和参加人数
                    tv_stage_personcount.setText(String.format("第%d期/%d人已参加", campValue.stage, commodity.getSalenumber()));
                    tv_openclass_time.setVisibility(View.VISIBLE); //开课时间
                    tv_openclass_time.setText(String.format("%s开课", CommonUtils.getOnlyMonthDayFormatTime(campValue.classstarttime)));
                    break;

                //正常招生中
                case 1:
                    // During enrolment the price, member tag and optional trial are shown, with
                    // the same label-type texts as the album and story builders.
                    tv_stage_personcount.setVisibility(View.VISIBLE); //展示期数和参加人数
                    tv_stage_personcount.setText(String.format("第%d期/%d人已参加", campValue.stage, commodity.getSalenumber()));

                    //官价
                    rl_price_view.setVisibility(View.VISIBLE);
                    realityprice_tv.setVisibility(View.VISIBLE);
                    realityprice_tv.setText(commodity.getStringRealityprice());   //核价 售价
                    // 调整价格颜色
                    setPriceAndMemeberTag(realityprice_tv, tv_member_price, commodity);  //会员折扣价

                    tv_member_tag.setVisibility(View.VISIBLE);   //展示会员标签
                    tv_member_price.setVisibility(View.GONE);   //不展示会员的现价
                    switch (commodity.getVipLabelType()) {
                        case 1:
                            tv_member_tag.setText(mContext.getString(R.string.str_free_for_year_member_home));
                            break;
                        case 2:
                            //显示的是会员价
                            tv_member_tag.setText(mContext.getString(R.string.str_year_member_price_home,CommonUtils.getEffectiveNum(commodity.getVipPrice())));
                            break;
                        case 3:
                            //显示的是会员价
                            tv_member_tag.setText(mContext.getString(R.string.str_year_member_price_home,CommonUtils.getEffectiveNum(commodity.getVipPrice())));
                            break;
                        case 4:
                            tv_member_tag.setText(mContext.getString(R.string.str_free_for_year_member_home_special));
                            break;
                        case 5:
                            tv_member_tag.setText(mContext.getString(R.string.str_year_member_special_price_home,CommonUtils.getEffectiveNum(commodity.getVipPrice())));
                            break;
                        case 6:
                            tv_member_tag.setText(mContext.getString(R.string.str_year_member_special_price_home,CommonUtils.getEffectiveNum(commodity.getVipPrice())));
                            break;
                    }

                    // 有免费试听时 设置试听点击
                    if (campValue.hasfreetrial == 1) {
                        // The tag carries the Camp, which onItemChildClick sends to
                        // TrainingCampDetailActivity.startActivityToFreeLook.
                        free_to_listen.setVisibility(View.VISIBLE);
                        helper.addOnClickListener(R.id.free_to_listen);
                        helper.getView(R.id.free_to_listen).setTag(campValue);
                    } else {
                        free_to_listen.setVisibility(View.GONE);
                    }
                    break;

                //已结束招生
                case 2:
                    // Once enrolment has ended, the stage count and the ended notice are shown.
                    // Any other status value leaves everything hidden from the reset above.
                    tv_stage_personcount.setVisibility(View.VISIBLE); //展示期数和参加人数
                    tv_stage_personcount.setText(String.format("第%d期/%d人已参加", campValue.stage, commodity.getSalenumber()));
                    tv_update_flag.setVisibility(View.GONE);
                    tv_over_flag.setVisibility(View.VISIBLE);
                    tv_over_flag.setText("招生已结束");
                    break;
            }


        }


    }


    /**
     * 设置价格和会员标签
     */
    private void setPriceAndMemeberTag(TextView priceTextView, TextView target, CommonProductsBean commodity) {
        // Label types 1 and 4 hide the member price: 1 uses gray_4a, while 4 uses color_808080
        // with a normal typeface. Types 5 and 6 replace the price text with the VIP price with
        // yuan and hide the member price. Any other type shows the member price only when it is
        // above zero; for example, type 2 with a VIP price of 0 hides it.
        int memberType = commodity.getVipLabelType();
        priceTextView.setText(commodity.getStringRealityprice());
        if (memberType == 1 || memberType == 4) {
            // 会员免费
            target.setVisibility(View.GONE);
            if (memberType == 1) {
                priceTextView.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
            } else {
                priceTextView.setTextColor(getContext().getResources().getColor(R.color.color_808080));
                priceTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        } else if (memberType == 5 || memberType == 6) {
            // 限时专享价
            priceTextView.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
            priceTextView.setText(commodity.getVipPriceByFormatWithYuan());
            target.setVisibility(View.GONE);
        } else {
            //显示的是会员价
            priceTextView.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
            // The text is set even when the view is hidden, so a later visibility change would
            // show the current value.
            target.setVisibility(commodity.getVipPrice() > 0 ? View.VISIBLE : View.GONE);
            target.setText(commodity.getVipPriceByFormatWithYuan());
        }
    }

    /**
     * Both callbacks read the tag that the builders stored on the tapped view, so the tag's type,
     * or the Integer on bt_lookmore, decides the action. A view whose tag is null does nothing.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Story, album and camp rows each match one branch below; rows tagged with anything
            // else, or with null, are ignored.
            Object object = view.getTag();
            if (object != null && object instanceof StoryBean) {
                // Pulses the row to 1.05 scale and back over 300 ms on both axes before
                // navigating.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f).setDuration(300);
                animator.start();
                animator = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f).setDuration(300);
                animator.start();
                StoryBean storyBean = (StoryBean) object;
                if(storyBean == null){return;}
                AnalysisBehaviorPointRecoder.tag_click_story(storyBean.getStoryname());
                String feetype = storyBean.getFeetype();
                // When a purchase is needed, the tap logs the event and opens the member product
                // detail page. Otherwise a fee type other than "01" plays the story, while "01"
                // plays it only for content type 4 and opens the detail page for any other type.
                boolean needBuy = MemberStoryPlayUtils.isNeedToBuy(storyBean);
                CommonProductsBean commodity =  storyBean.getProduct();
                if(needBuy)
                {
                    AnalysisBehaviorPointRecoder.nav_detail_content_click(commodity.getProductid(), "mcores"); //mcores ---会员故事
                    KaishuJumpUtils.jumpVipProductDetail(getContext(), commodity, storyBean, "tag");
                }else {
                   if(!"01".equals(feetype)){
                        // Playback queues every playable story in the list, not just the tapped
                        // one.
                        toPlayStroy(storyBean);
                    } else {
                        //是不是超级会员的单品课
                       if(commodity!=null &&commodity.getContenttype() == 4 )
                       {
                           toPlayStroy(storyBean);
                       }else {
                           AnalysisBehaviorPointRecoder.nav_detail_content_click(commodity.getProductid(), "mcores"); //mcores ---会员故事
                           KaishuJumpUtils.jumpVipProductDetail(getContext(), commodity, storyBean,"tag");
                       }
                    }
                }

            } else if (object != null && object instanceof AblumBean) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f).setDuration(300);
                animator.start();
                animator = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f).setDuration(300);
                animator.start();
                AblumBean ablumBean = (AblumBean) object;
                if(ablumBean == null){return;}
                //埋点 点击内容名称
                AnalysisBehaviorPointRecoder.tag_click_story(ablumBean.getAblumname());
                // Albums whose fee type is not "01" are handed over through the static
                // KaishuApplication.innerAblum, set before the route call.
                if (!"01".equals(ablumBean.getFeetype())) {
                    //进入普通专辑
                    KaishuApplication.innerAblum = ablumBean;
                    KsRouterHelper.systemAblum();
                } else {
                    //进入会员专辑详情
                    CommonProductsBean commodity = ablumBean.getProduct();
                    // The analytics event needs the product id, so it is skipped without a
                    // product; the detail jump is called either way.
                    if (commodity != null) {
                        //埋点数据 (productid, type) productid 商品ID, type 专辑还是故事或营
                        AnalysisBehaviorPointRecoder.nav_detail_content_click(commodity.getProductid(), "them");
                    }

                    KaishuJumpUtils.jumpVipProductDetail(getContext(), commodity,null, "tag");
                }
            }
            else if (object != null && object instanceof Camp)  //亲子课  营
            {
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f).setDuration(300);
                animator.start();
                animator = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f).setDuration(300);
                animator.start();
                Camp camp = (Camp)object;
                if(camp==null)
                    return;
                // The detail page is opened only for a positive product id, which is passed as a
                // string together with the "nav_detail" source.
                if (camp != null && camp.product != null && camp.product.getProductid() > 0) {
                    AnalysisBehaviorPointRecoder.nav_detail_content_click(camp.product.getProductid(), "fmxly");
                    TrainingCampDetailActivity.startActivity(getContext(), String.valueOf(camp.product.getProductid()), "nav_detail");
                }
            }



        }

        // Dispatches on the tapped child's id: buy, "more" lists and trial. Each branch reads the
        // tag set during binding.
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int id = view.getId();
            if (id == R.id.bt_buy) {

                if (!LoginController.isLogined()) {
                    // A user who is not logged in is sent to phone login, and the purchase is not
                    // resumed afterwards.
                    KsRouterHelper.loginByPhone(0);
                } else {
                    Object object = view.getTag();

                    CommonProductsBean tag = (CommonProductsBean) object;
                    if (tag == null) {
                        return;
                    }
                    tag.setSourceCode("album");
                    // The source code "album" is written into the product before payment starts.
                    // The adapter's context must be an Activity here because of the cast.
                    KsPayManager.getKsPayManager().payForProductBuy((Activity) getContext(), tag, 0);
                }

            }
            else   if (id == R.id.bt_lookmore)
            {
                Object object = view.getTag();
                if (object == null) {
                    return;
                }
                // Type 1 opens the album list and logs "them"; type 2 logs "fmxly" and opens the
                // camp list.
                if (object instanceof Integer)
                {
                    int moreType =  (int)object;
                    if(moreType==1)
                    {
                        MoreQinziAblumListActivity.startActivity(getContext(),mTagBean);
                        AnalysisBehaviorPointRecoder.navdetail_more("them");  // them代表更多专辑
                    } else if(moreType == 2)
                    {
                        AnalysisBehaviorPointRecoder.navdetail_more("fmxly");  // fmxly代表更多训练营
                        MoreQinziCampListActivity.startActivity(getContext(),mTagBean);
                    }
                }
            }
           //试听按钮
            else if (id == R.id.free_to_listen) {
                Object object = view.getTag();
                if (object == null) {
                    return;
                }
                // The trial tag is a CommonProductsBean when set by the album builder and a Camp
                // when set by the camp builder.
                if ( object != null && object instanceof CommonProductsBean) {
                    CommonProductsBean commonProductsBean = (CommonProductsBean) object;
                    if(commonProductsBean== null)
                        return;
                    // The static trial flag is set before the middle page is started, with
                    // "parenting-home" as the source.
                    VipDetailMiddleStorysFragment.setToPlayAttempt(true);
                    StarterUtils.startActivityToMiddle(getContext(),commonProductsBean,null,"parenting-home",0);
                }

                else if (object != null && object instanceof Camp) {
                    //训练营的试听
                    Camp camp = (Camp)object;
                    if(camp==null)
                        return;
                    if (camp.product != null ) {
                        // The analytics id is the product id when the product's content is
                        // non-null, and 0 otherwise.
                        AnalysisBehaviorPointRecoder.nav_detail_audition((camp.product.getContent()!=null)?(camp.product.getProductid()):0, "fmxly");
                        TrainingCampDetailActivity.startActivityToFreeLook(getContext(), String.valueOf(camp.product.getProductid()), "nav_detail");
                    }
                }
            }
            }



    };



    /**
     * Builds the play queue from all adapter rows through getCanPlayData_qinziSTABCAM, finds the
     * tapped story in it by story id, then sets the title, queue and start index, starts playback
     * and opens the player. Empty data or an empty playable list ends the method before anything
     * is played.
     */
    private void toPlayStroy(StoryBean storyBean) {
        List<StoryAblumCampMultiForQinzi> dataByLevel = getData();
        if (dataByLevel == null || dataByLevel.isEmpty()) {
            return;
        }
        ArrayList<StoryBean> storyBeans = OuterMemberStoryPlayUtils.getCanPlayData_qinziSTABCAM(dataByLevel);
        if (storyBeans.size() == 0) {

            return;
        }
        // Stays -1 when the tapped story is not in the playable list, and is passed on to
        // setPlayingList unchanged.
        int index = -1;
        for (int i = 0; i < storyBeans.size(); i++) {
            // The first story with a matching id wins if the queue holds duplicates.
            if (storyBeans.get(i).getStoryid() == storyBean.getStoryid()) {
                index = i;
                break;
            }
        }
        // The title and queue are set before play is called, and the player screen is opened last.
        PlayingControlHelper.setTitle(tagName);
        PlayingControlHelper.setPlayingList(storyBeans, index, null, null);
        PlayingControlHelper.play(getContext());
        StarterUtils.startStoryPlayer(null, null, false, null);

    }

}
