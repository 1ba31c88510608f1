/*
 * Lays out gift hats four to a row, and after any tap at most one of them stays chosen. Each bind
 * copies a fixed 90 dp avatar size and sets margins by column so the gaps across a row are even.
 * It wires both the avatar and the row to clickItem, which flips the tapped item's adorn flag,
 * clears all others, rebinds the list and notifies the registered listener.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.GiftHatInfo;
import com.ks.kaishustory.homepage.lisenter.ItemClickListener;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.view.KsAvatarView;
import com.uuzuche.lib_zxing.DisplayUtil;

import java.util.List;

public class MorningCallGiftHatAdapter extends BaseQuickAdapter<GiftHatInfo, BaseViewHolder> {

    private final Resources resources;
    private ItemClickListener mLisenter;
    //屏幕总宽度-4个item的总宽度
    private final int averageMargin = (int)((DisplayUtil.screenWidthPx - 4 * CommonUtils.dp2px(90)) * 1f / 5);
    private final int halfAverageMargin = averageMargin/2;
    /**
     * Size template for the avatar area; every bind sets its margins on a fresh LayoutParams object.
     */
    private final RelativeLayout.LayoutParams mRlLayoutParmars = new RelativeLayout.LayoutParams(CommonUtils.dp2px(90),
            CommonUtils.dp2px(90));
    private final int mMarginTop = CommonUtils.dp2px(18);

    public MorningCallGiftHatAdapter(Context context){
        super(R.layout.morningcall_gift_list_item, null);
        resources = context.getResources();
    }
    @Override
    protected void convert(BaseViewHolder helper, GiftHatInfo item, int position) {
        // Each row gets its own copy because one shared params object would carry the margins of
        // whichever row was bound last.
        RelativeLayout.LayoutParams mRlLayoutParmars = new RelativeLayout.LayoutParams(this.mRlLayoutParmars);

        // Outer columns get a full gap on their outer side, and neighbours each give half a gap.
        // With the numbers above, a row reads 72, 36+36, 36+36, 36+36, 72 and uses the whole
        // width.
        switch (position%4){
            case 0:
                mRlLayoutParmars.setMargins(averageMargin,mMarginTop,halfAverageMargin,0);
                break;
            case 1:
            case 2:
                mRlLayoutParmars.setMargins(halfAverageMargin,mMarginTop,halfAverageMargin,0);
                break;
            case 3:
                mRlLayoutParmars.setMargins(halfAverageMargin,mMarginTop,averageMargin,0);
                break;
            default:
                break;
        }
        helper.getView(R.id.rl_avatar).setLayoutParams(mRlLayoutParmars);

        KsAvatarView ksAvatarView = helper.getView(R.id.ksavatar);
        ImageView ivChoose = helper.getView(R.id.iv_choose);
        TextView tvName = helper.getView(R.id.tv_gift_name);

        ksAvatarView.setBigIcon(item.modelImgUrl,item.giftImgUrl);
        tvName.setText(item.giftName);
        ivChoose.setVisibility(item.adorn ? View.VISIBLE : View.GONE);
        ksAvatarView.setOnKsAvatarClickLisenter(new KsAvatarView.KSAvatarClickLisenter() {
            @Override
            public void onAvatarClick() {
                clickItem(position);
            }
        });
        helper.itemView.setOnClickListener(v -> clickItem(position));
    }

    /**
     * Tapping the chosen item unchooses it, and tapping another item moves the choice there. The
     * listener is called after the refresh and receives only the position, with null as its second
     * argument.
     */
    private void clickItem(int position) {
        List<GiftHatInfo> datas = getData();
        if(datas != null){
            for (int i = 0; i < datas.size(); i++) {
                GiftHatInfo info = datas.get(i);
                if(i == position){
                    info.adorn = !info.adorn;
                }else{
                    info.adorn = false;
                }
            }
        }
        notifyDataSetChanged();
        if (mLisenter != null) {
            mLisenter.onItemClieck(position, null);
        }
    }

    public void setItemClickClisenter(ItemClickListener clickClisenter) {
        this.mLisenter = clickClisenter;
    }
}
