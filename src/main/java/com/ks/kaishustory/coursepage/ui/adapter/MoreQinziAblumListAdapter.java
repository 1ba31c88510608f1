/*
 * Binds album entries into recommendation rows and reacts to taps on a row or on its trial-listen
 * child. For each row it chooses between two layouts. Free albums ("00") and already-bought paid
 * albums ("01") show update info and hide all price views. Unbought paid albums show the price,
 * subscriber count, lesson count and a member label instead. Each row's AblumBean is stored as the
 * view tag, and the trial view gets its CommonProductsBean as a tag; innerItemListner reads these
 * tags back on click. notifyItemChangeBuyed marks matching paid albums as bought and rebinds their
 * rows, so the next convert picks the bought layout.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.animation.ObjectAnimator;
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
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.Camp;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampDetailActivity;
import com.ks.kaishustory.kspayimpl.KsPayManager;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.List;

public class MoreQinziAblumListAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {

    /**
     * Exposes the adapter's context to the anonymous listener and to setPriceAndMemeberTag for
     * resources and navigation.
     */
    public Context getContext() {
        return mContext;
    }

    public MoreQinziAblumListAdapter() {
        super(R.layout.item_qinziheji_recommend, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AblumBean albumBean, final int position) {
        // All binding is delegated, so the position argument is not used.
        buildUI_AAA(helper, albumBean);
    }

    /**
     * 处理亲子合辑的数据
     *
     * @param helper
     * @param albumBean
     */
    private void buildUI_AAA(BaseViewHolder helper, final AblumBean albumBean) {
        SimpleDraweeView imgAlbum = helper.getView(R.id.main_img);
        TextView tvPrice = helper.getView(R.id.realityprice_tv);//价格
        TextView tvClassCount = helper.getView(R.id.tv_class_count);//共几节课
        TextView tvArriveCount = helper.getView(R.id.tv_buyedcount);//到课人数
        TextView tvTitle = helper.getView(R.id.st_title);
        TextView tvSubtitle = helper.getView(R.id.st_subtitle);
        TextView tvLastUpdateDesc = helper.getView(R.id.tv_lastupdatedesc);//更新状态
        TextView tvUpdateFlag = helper.getView(R.id.tv_update_flag);//更新时间
        View freeToListen = helper.getView(R.id.free_to_listen);//试听
        TextView tvMemberPrice = helper.getView(R.id.tv_member_price);//会员价
        SimpleDraweeView ivVideoTag = helper.getView(R.id.iv_video_tag);//视频播放中三角形
        TextView tvMemberTag = helper.getView(R.id.tv_member_tag);

        // Done before the null check, so the arrow is hidden even when the album is null.
        View ivToRight = helper.getView(R.id.iv_toright);
        if (ivToRight != null) {
            ivToRight.setVisibility(View.GONE);
        }
        AblumBean ablumBean = albumBean;
        // On a null album the row keeps whatever a recycled view last showed, apart from the
        // hidden arrow.
        if (ablumBean == null) return;

        // The click handler reads this tag back with view.getTag() to find which album was tapped.
        helper.getConvertView().setTag(albumBean);
        // With an empty icon URL the image is left unchanged, so a reused row can keep the
        // previous album's picture.
        if (!TextUtils.isEmpty(ablumBean.getIconurl())) {
            imgAlbum.setImageURI(albumBean.getIconurl());
        }
        // The tag is shown only when the product exists and its content type equals 13. Both
        // branches set visibility so that recycled rows are reset.
        if (ablumBean.getProduct() != null && 13 == ablumBean.getProduct().getContenttype()) {
            ivVideoTag.setVisibility(View.VISIBLE);
        } else {
            ivVideoTag.setVisibility(View.GONE);
        }

        // Hidden with INVISIBLE rather than GONE, so the container still takes its space in the
        // layout.
        if (helper.getView(R.id.rl_count_withjump) != null) {
            helper.getView(R.id.rl_count_withjump).setVisibility(View.INVISIBLE);
        }
        helper.itemView.setTag(ablumBean);
        String title = ablumBean.getAblumname();
        String subTitle = ablumBean.getSubhead();
        String feetype = ablumBean.getFeetype();

        tvTitle.setText(title);
        // INVISIBLE keeps the subtitle's space, so titles line up whether or not a subtitle
        // exists.
        if (TextUtils.isEmpty(subTitle)) {
            tvSubtitle.setVisibility(View.INVISIBLE);
        } else {
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(subTitle);
        }
        if ("00".equals(feetype)) {//免费专辑
            helper.getView(R.id.view_jumpjump).setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(ablumBean.getLastupdatedesc())) {
                tvLastUpdateDesc.setVisibility(View.INVISIBLE);
            } else {
                tvLastUpdateDesc.setVisibility(View.VISIBLE);
                tvLastUpdateDesc.setText(ablumBean.getLastupdatedesc());
            }
            // The update time view is looked up but may be absent from the layout, hence the null
            // check.
            if (tvUpdateFlag != null) {
                if (!TextUtils.isEmpty(ablumBean.getLastupdatetime())) {
                    tvUpdateFlag.setVisibility(View.VISIBLE);
                    tvUpdateFlag.setText(ablumBean.getLastupdatetime());
                } else {
                    tvUpdateFlag.setVisibility(View.GONE);
                }
            }
            //一下赋值为了给convertView赋值。
            tvMemberPrice.setVisibility(View.GONE);
            tvMemberTag.setVisibility(View.GONE);
            tvPrice.setVisibility(View.GONE);
            tvClassCount.setVisibility(View.GONE);
            tvArriveCount.setVisibility(View.GONE);
            freeToListen.setVisibility(View.GONE);
        } else if ("01".equals(feetype)) {//付费专辑
            CommonProductsBean productsBean = ablumBean.getProduct();
            // Without a product the paid branch stops here, leaving the views as a previous
            // binding left them.
            if (productsBean == null) return;
            // This single flag chooses both the layout below and the trial-listen handling after
            // it.
            boolean NeedToBuy = MemberStoryPlayUtils.isNeedToBuy(ablumBean);
            if (NeedToBuy) {    //未购买...
                tvPrice.setVisibility(View.VISIBLE);
                tvClassCount.setVisibility(View.VISIBLE);
                tvArriveCount.setVisibility(View.VISIBLE);


                //已购人数
                tvArriveCount.setText(String.format("%d人已订阅", productsBean.getSalenumber()));
                tvPrice.setText(productsBean.getStringRealityprice());
                // tvPrice is passed as the helper's tvPriceTag, and tvMemberPrice as its tvPrice.
                setPriceAndMemeberTag(tvPrice, tvMemberPrice, productsBean);


                // 会员价,跳转。
                tvMemberTag.setVisibility(View.VISIBLE);
                // Runs after the helper, so tvMemberPrice ends GONE whatever the helper set for
                // it.
                tvMemberPrice.setVisibility(View.GONE);
                switch (productsBean.getVipLabelType()) {
                    case 1: // 付费会员价“年会员免费听”
                        tvMemberTag.setText(mContext.getString(R.string.str_free_for_year_member_home));
                        break;
                    case 2: // 付费会员价“年度会员折线说明”
                    case 3: // 付费会员价“普通年度会员折线说明”
                        // Label types 2 and 3 share one string, filled with the VIP price passed
                        // through CommonUtils.getEffectiveNum.
                        tvMemberTag.setText(mContext.getString(R.string.str_year_member_price_home, CommonUtils.getEffectiveNum(productsBean.getVipPrice())));
                        break;
                    case 4: // 付费会员价“年度会员专属免费听”
                        tvMemberTag.setText(mContext.getString(R.string.str_free_for_year_member_home_special));
                        break;
                    case 5: // 付费会员价“年度会员专属价折线说明”
                    case 6: // 付费会员价“年度会员专属分组相邻度会员价折线说明”
                        // Types 5 and 6 share the special-price string, filled in the same way as
                        // types 2 and 3.
                        tvMemberTag.setText(mContext.getString(R.string.str_year_member_special_price_home, CommonUtils.getEffectiveNum(productsBean.getVipPrice())));
                        break;
                }


                // For example, a story count of 12 gives "/12课"; zero or a negative count clears
                // the text.
                if (ablumBean.getStorycount() > 0) {
                    tvClassCount.setText(String.format("/%d课", ablumBean.getStorycount()));
                } else {
                    tvClassCount.setText("");
                }
                // The jump area is hidden for unbought albums and shown for bought and free ones.
                helper.getView(R.id.view_jumpjump).setVisibility(View.GONE);
            } else {//已购买...
                helper.getView(R.id.view_jumpjump).setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(ablumBean.getLastupdatedesc())) {
                    tvLastUpdateDesc.setVisibility(View.INVISIBLE);
                } else {
                    tvLastUpdateDesc.setVisibility(View.VISIBLE);
                    tvLastUpdateDesc.setText(ablumBean.getLastupdatedesc());
                    // A value of 1 colours the update text yellow; any other value uses grey.
                    if (productsBean.getLastupdateaudition() == 1) {
                        tvLastUpdateDesc.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
                    } else {
                        tvLastUpdateDesc.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
                    }
                }

                if (tvUpdateFlag != null) {
                    if (!TextUtils.isEmpty(ablumBean.getLastupdatetime())) {
                        tvUpdateFlag.setVisibility(View.VISIBLE);
                        tvUpdateFlag.setText(ablumBean.getLastupdatetime());
                    } else {
                        tvUpdateFlag.setVisibility(View.GONE);
                    }
                }
                //一下赋值为了给converView赋值。
                tvMemberPrice.setVisibility(View.GONE);
                tvMemberTag.setVisibility(View.GONE);
                tvPrice.setVisibility(View.GONE);
                tvClassCount.setVisibility(View.GONE);
                tvArriveCount.setVisibility(View.GONE);
                freeToListen.setVisibility(View.GONE);
            }

            // Clears the tag first so that a recycled row cannot carry an earlier product into the
            // trial click handler.
            helper.getView(R.id.free_to_listen).setTag(null);
            if (NeedToBuy) {//未购买
                // Trial listening is offered only while unbought and only when an audition
                // description exists; the click listener is registered only in that case.
                if (TextUtils.isEmpty(ablumBean.getAuditidesc())) {
                    freeToListen.setVisibility(View.INVISIBLE);
                } else {
                    freeToListen.setVisibility(View.VISIBLE);
                    helper.getView(R.id.free_to_listen).setTag(productsBean);
                    helper.addOnClickListener(R.id.free_to_listen);

                }
            } else {//已购买
                // INVISIBLE keeps the trial view's slot so the row layout does not shift.
                freeToListen.setVisibility(View.INVISIBLE);

            }

        }
    }

    /**
     * Styles the main price view (tvPriceTag) and the secondary price view (tvPrice) by VIP label
     * type. Types 1 and 4 hide tvPrice: type 1 makes the price yellow and bold, type 4 grey and
     * normal. Types 5 and 6 hide tvPrice and replace the main text with the VIP price. Any other
     * type shows tvPrice only when the VIP price is above 0; for example, a VIP price of 0 leaves
     * it GONE.
     */
    private void setPriceAndMemeberTag(TextView tvPriceTag, TextView tvPrice, CommonProductsBean productsBean) {
        // Set first so that every label type starts from the real price, and only types 5 and 6
        // overwrite it.
        tvPriceTag.setText(productsBean.getStringRealityprice());
        switch (productsBean.getVipLabelType()) {
            case 1: // 付费会员价“年会员免费听”
            case 4: // 付费会员价“年度会员专属免费听”
                tvPrice.setVisibility(View.GONE);
                if (productsBean.getVipLabelType() == 1) {
                    tvPriceTag.setTextColor(getContext().getResources().getColor(R.color.Yellow));
                    tvPriceTag.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tvPriceTag.setTextColor(getContext().getResources().getColor(R.color.color_808080));
                    tvPriceTag.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                break;
            case 5: // 付费会员价“年度会员专属价折线说明”
            case 6: // 付费会员价“年度会员专属分组相邻度会员价折线说明”
                tvPrice.setVisibility(View.GONE);
                tvPriceTag.setTextColor(getContext().getResources().getColor(R.color.Yellow));
                tvPriceTag.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvPriceTag.setText(productsBean.getVipPriceByFormatWithYuan());
                break;
            default:// 付费会员价
                tvPrice.setVisibility(productsBean.getVipPrice() > 0 ? View.VISIBLE : View.GONE);
                tvPrice.setText(productsBean.getVipPriceByFormatWithYuan());
                tvPriceTag.setTextColor(getContext().getResources().getColor(R.color.Yellow));
                tvPriceTag.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }
    }

    /**
     * 订阅状态改变回调(多个)
     *
     * @param prodictId
     */
    public void notifyItemChangeBuyed(List<Integer> prodictId) {
        // A null list does nothing. Each id goes through the single-id version, which scans the
        // whole data list, so n ids cost n full scans.
        if (prodictId != null) {
            if (prodictId.size() == 1) {
                notifyItemChangeBuyed(prodictId.get(0));
            } else {
                for (int i = 0; i < prodictId.size(); i++) {
                    notifyItemChangeBuyed(prodictId.get(i));
                }
            }
        }
    }

    /**
     * 订阅状态改变回调
     */
    public void notifyItemChangeBuyed(int prodictId) {
        // Every paid album whose product id matches is updated, so duplicate entries for one
        // product are all refreshed.
        List<AblumBean> data = getData();
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                AblumBean bean = data.get(i);
                if (bean != null && ("01".equals(bean.getFeetype()))) {
                    CommonProductsBean productsBean = bean.getProduct();
                    if (productsBean != null && (productsBean.getProductid() == prodictId)) {
                        // The bought flag is set on both the album and its product before the row
                        // is rebound.
                        bean.setAlreadybuy(1);
                        productsBean.setAlreadybuy(1);
                        // Adapter positions include header views, so the header count is added to
                        // the data index.
                        notifyItemChanged(getHeaderLayoutCount() + i);
                    }
                }
            }
        }
    }

    //内部item点击事件处理
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Plays a 300 ms pulse from 1 to 1.05 and back on both axes at the same time before
            // navigating.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f);
            animator1.setDuration(300L);
            animator1.start();
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f);
            animator2.setDuration(300L);
            animator2.start();

            // The tag is the AblumBean set in convert; a null tag means the row was never bound
            // and the tap is ignored.
            AblumBean ablumBean = (AblumBean) view.getTag();
            if (ablumBean == null) return;
            String feetype = ablumBean.getFeetype();
            CommonProductsBean productsBean = ablumBean.getProduct();

            if ("01".equals(feetype)) {
                // Paid albums open the product detail with "my-album-list" as the source.
                KaishuJumpUtils.jumpVipProductDetail(getContext(), productsBean, null, "my-album-list");
            } else {
                // The album is stored in a static field before routing, so it must be set first.
                KaishuApplication.innerAblum = ablumBean;
                KsRouterHelper.systemAblum();
            }
            // Recorded for both paid and free albums, after navigation has been started.
            AnalysisBehaviorPointRecoder.my_album_list_click_ablum(ablumBean.getAblumname());
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            if (view.getId() == R.id.bt_buy) {// this function is for buy qinziheji ablum

                // Buying requires a login; without one the phone login route opens and nothing is
                // bought.
                if (!LoginController.isLogined()) { // not login
                    KsRouterHelper.loginByPhone(0);
                } else {
                    // Returns quietly when the tag is missing or the product has no name.
                    CommonProductsBean productsBean = (CommonProductsBean) view.getTag();
                    if (productsBean == null || TextUtils.isEmpty(productsBean.getProductname()))
                        return;
                    // The source code is set on the product before payment starts. The cast
                    // requires the adapter's context to be an Activity.
                    productsBean.setSourceCode("fmxly_detail");
                    KsPayManager.getKsPayManager().payForProductBuy((Activity) getContext(), productsBean, 0);
                }
            } else if (view.getId() == R.id.free_to_listen) {// 试听
                Object tag = view.getTag();
                // A null tag, such as the one convert sets on non-trial rows, ends the click here.
                if (tag == null) return;

                if (tag != null && tag instanceof CommonProductsBean) {

                    CommonProductsBean productsBean = (CommonProductsBean) tag;
                    if (productsBean == null) return;
                    // Sets the trial-play flag before opening the product detail, with
                    // "parenting-home" as the source.
                    VipDetailMiddleStorysFragment.setToPlayAttempt(true);
                    KaishuJumpUtils.jumpVipProductDetail(getContext(), productsBean, null, "parenting-home");
                } else if (tag != null && tag instanceof Camp) {
                    Camp camp = (Camp) tag;
                    if (camp == null) return;
                    // A camp without a product opens nothing. Otherwise its product id is passed
                    // as a string.
                    if (camp.product != null) {
                        TrainingCampDetailActivity.startActivityToFreeLook(getContext(), String.valueOf(camp.product.getProductid()), "my-album-list");
                    }

                }
            }
        }
    };
}
