/*
 * Lists albums so the user can pick one as a target, and marks paid albums that still need buying.
 * convert binds each row and tags its item view with the AblumBean, which the tap listener reads
 * back. Albums that MemberStoryPlayUtils.isNeedToBuy reports open a purchase dialog; any other
 * album is passed to the UpdateNotify set through setUpdateNotify. After a purchase,
 * notifyItemChangeBuyed marks matching albums as bought and refreshes their rows.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;

import java.util.List;

/**
 * 用来选择ablum、添加到专辑
 */
public class MyAblumSelectListAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {

    /**
     * These view fields are reassigned on every bind and refer to the last bound row only.
     */
    private SimpleDraweeView image_icon;
    private UpdateNotify updateNotify;

    private TextView tv_ablum_name; // 专辑名称
    private TextView tv_ablum_story_count; // 专辑故事数量
    private ImageView tv_ablum_flag; // 专辑标识位


    /**
     * Rows use the album selection layout; the list data is supplied later.
     */
    public MyAblumSelectListAdapter() {
        super(R.layout.rrr_item_myalbum_selectalbum_list, null);
    }

    public void setUpdateNotify(UpdateNotify notify){
        this.updateNotify = notify;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The cast to Activity in the paid branch requires the adapter's context to be an Activity.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            ObjectAnimator.ofFloat(view, "scaleY",1f, 1.05f, 1f).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX",1f, 1.05f, 1f).setDuration(300).start();
            AblumBean ablumBean = (AblumBean) view.getTag();
            if(ablumBean == null){
                return;
            }
            // Albums that still need buying cannot be picked: the dialog's first button opens the
            // product detail with the source album_select, the second has no handler, and
            // updateNotify is not called.
            if(MemberStoryPlayUtils.isNeedToBuy(ablumBean)){
                DialogFactory.showCommonDialog2("付费内容","该内容需购买后才能选择","查看详情","稍后再说", (Activity) getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        KaishuJumpUtils.jumpVipProductDetail(mContext,ablumBean.getProduct(),null,"album_select");
                    }
                }, null);
                return;
            }
            // With no UpdateNotify set, a tap only animates the row.
            if(updateNotify != null){
                updateNotify.onItemClick(ablumBean);
            }
        }
    };

    @Override
    protected void convert(BaseViewHolder holder, AblumBean albumModele, int position) {
        tv_ablum_flag = (ImageView) holder.getView(R.id.tv_ablum_flag);
        image_icon = (SimpleDraweeView) holder.getView(R.id.seed_icon);
        tv_ablum_name = (TextView) holder.getView(R.id.seed_name);
        TextView tv_ablum_lastupdatedesc = (TextView) holder.getView(R.id.tv_lastlisten);
        // The cover is loaded only when a URL exists, at 60 dp square.
        if(albumModele !=null && !TextUtils.isEmpty(albumModele.getIconurl())){
            FrescoUtils.setImageWebpUrl(mContext,image_icon,albumModele.getIconurl(),CommonUtils.dp2px(60f), CommonUtils.dp2px(60f));
        }

        tv_ablum_story_count = holder.getView(R.id.tv_show_time);
        // The play-count block is hidden whenever the layout contains it.
        if(holder.getView(R.id.relativeLayout_show_count) != null){
            holder.getView(R.id.relativeLayout_show_count).setVisibility(View.GONE);
        }

        // Fee type 01 shows a corner tag whose image is chosen from the product's tag type; any
        // other fee type hides it.
        if ("01".equals(albumModele.getFeetype())) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            int tagType = CommonProductsBean.getLeftTopTagType(albumModele.getProduct());
            tv_ablum_flag.setImageURI(CommonProductsBean.gettagUriByType(tagType));
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }

        // INVISIBLE keeps the subtitle's space in the layout when there is no subtitle.
        if (TextUtils.isEmpty(albumModele.getSubhead())) {
            holder.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.seed_name_sub)).setText(albumModele.getSubhead());
        }

        if (!TextUtils.isEmpty(albumModele.getLastupdatedesc())) {
            tv_ablum_lastupdatedesc.setVisibility(View.VISIBLE);
            tv_ablum_lastupdatedesc.setText(albumModele.getLastupdatedesc());
        } else {
            tv_ablum_lastupdatedesc.setVisibility(View.GONE);
        }



        holder.itemView.setTag(albumModele);

        tv_ablum_name.setText(albumModele.getAblumname());

        // Names of albums that still need buying are shown in gray, and all others in dark
        // gray-black.
        if(MemberStoryPlayUtils.isNeedToBuy(albumModele)){
            tv_ablum_name.setTextColor(getContext().getResources().getColor(R.color.gray_9b9b9b));
        }else{
            tv_ablum_name.setTextColor(getContext().getResources().getColor(R.color.black_494949));
        }

        // For example, a count of 8 renders as 8个故事.
        String storyCountStr = String.valueOf(albumModele.getStorycount());
        tv_ablum_story_count.setText(String.format("%s个故事", storyCountStr));
        holder.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time2);

    }

    /**
     * Each id triggers a full scan of the data, so ids [5, 7] scan the list twice; the size-one
     * branch does the same thing as the loop.
     */
    public void notifyItemChangeBuyed(List<Integer> productids){
        if(productids == null){
            return;
        }else if(productids.size()==1){
            notifyItemChangeBuyed(productids.get(0));
        }else{
            for (int i = 0; i < productids.size(); i++) {
                notifyItemChangeBuyed(productids.get(i));
            }
        }
    }

    /**
     * Every album with fee type 01 whose product id matches is marked bought on both the album and
     * its product. Its row is refreshed at the header count plus its index, so one header and
     * index 3 refresh position 4. Rows that do not match or are not paid stay untouched.
     */
    public void notifyItemChangeBuyed(int productid){
        final List<AblumBean> data = getData();
        if(data != null && !data.isEmpty()){
            for (int i = 0; i < data.size(); i++) {
                AblumBean ablumBean = data.get(i);
                if(ablumBean != null && "01".equals(ablumBean.getFeetype())){
                    CommonProductsBean ablumPaymentInfo = ablumBean.getProduct();
                    if(ablumPaymentInfo != null){
                        if(ablumPaymentInfo.getProductid() == productid){
                            ablumBean.setAlreadybuy(1);
                            ablumPaymentInfo.setAlreadybuy(1);
                            notifyItemChanged(getHeaderLayoutCount() + i);
                        }
                    }
                }
            }
        }
    }
}
