/*
 * Shows a horizontal row of tab tiles, each with a name, an icon, a background that shows only
 * when the tab is selected, and a VIP tag. Tapping a tile goes to the listener. For a VIP tile
 * whose user is not both a member and logged in, it opens that tile's product page instead. After
 * either case the tapped tile becomes the only checked one and every row is rebound. Call
 * setItemSize before binding in half mode, because the LayoutParams that half mode applies are
 * built only there.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdapter;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CSBottomTabBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.sobot.chat.utils.FastClickChecker;
import com.uuzuche.lib_zxing.DisplayUtil;

import java.util.ArrayList;

public class CoaxSleepBottomTabAdapter extends RecyclerArrayAdapter<CSBottomTabBean, RecyclerView.ViewHolder> {

    /**
     * May be null. Taps then only move the selection and never reach a caller.
     */
    private final ItemClickListener mItemClickListener;

    public CoaxSleepBottomTabAdapter(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coaxsleep_bottom_tab_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * Layout is applied before the null-item check, so even an empty slot keeps the tile sizing or
     * padding for its mode.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Context mContext = holder.itemView.getContext();
        Resources res = mContext.getResources();
        final CSBottomTabBean item = getItem(position);
        View flParent = holder.itemView.findViewById(R.id.fl_tab_icon);
        TextView tvName = holder.itemView.findViewById(R.id.tv_tab_name);
        SimpleDraweeView iv_icon = holder.itemView.findViewById(R.id.iv_tab_icon);
        SimpleDraweeView iv_icon_bg = holder.itemView.findViewById(R.id.iv_tab_icon_bg);
        ImageView iv_vip_tag = holder.itemView.findViewById(R.id.iv_vip_tag);
        // In half mode every tile takes the square sizes built in setItemSize. A null params field
        // here means setItemSize was not called first.
        if (showHalf) { //列表形式展示
            flParent.setLayoutParams(itemParams);
            iv_icon_bg.setLayoutParams(itemBgParams);
            iv_icon.setLayoutParams(iconParams);
            iv_vip_tag.setLayoutParams(tagParams);
        } else {
            // Outside half mode only the last tile gets 20 dp of right padding. The others are
            // reset to 0 because recycled views may still carry it.
            if (position == getItemCount() - 1) {
                holder.itemView.setPadding(0, 0, CommonUtils.dp2px(20), 0);
            } else {
                holder.itemView.setPadding(0, 0, 0, 0);
            }
        }

        if (item == null) {
            return;
        }
        // One checker is created lazily and shared by all rows, with a span of 1000. Each bind
        // points it at the current row's view.
        if (fastClickChecker == null) {
            fastClickChecker = new FastClickChecker();
            fastClickChecker.setTimeSpan(1000);
        }
        fastClickChecker.setView(holder.itemView);

        tvName.setText(item.displayName);
        iv_icon.setImageURI(Uri.parse(item.contentImgUrl));
        iv_icon_bg.setImageURI(Uri.parse(item.backImgUrl));
        //vip标记
        iv_vip_tag.setVisibility(item.isVipFlag() ? View.VISIBLE : View.GONE);
        // Selection is shown by two things together: the background image is visible and the name
        // uses the pressed color.
        if (item.isCheck) {
            iv_icon_bg.setVisibility(View.VISIBLE);
            tvName.setTextColor(res.getColor(R.color.coax_tab_color_press));
        } else {
            tvName.setTextColor(res.getColor(R.color.coax_tab_color));
            iv_icon_bg.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(v -> {
            // A tap is dropped entirely while the checker reports a fast click, including the
            // selection update below.
            if (!fastClickChecker.isFastClick(holder.itemView)) {

                if (item == null) {
                    return;
                }
                // Routing needs both the listener and the icon frame. Without them no callback or
                // jump happens, but the selection still moves.
                if (mItemClickListener != null && flParent != null) {
                    Context context = flParent.getContext();
                    boolean vipFlag = item.isVipFlag();
                    if (!vipFlag) {
                        mItemClickListener.onItemClick(item, position);
                    } else {
                        boolean memberAvailable = MemberUtils.isMemberAvailable();
                        // VIP tiles reach the listener only when membership is available and the
                        // user is logged in. Failing either check sends the user to the tile's own
                        // product.
                        if (memberAvailable && LoginController.isLogined()) {
                            mItemClickListener.onItemClick(item, position);
                        } else {
                            //使用每个item内带的点击跳转链接
                            CommonProductsBean product = item.product;
                            if (product != null && context != null) {
                                KaishuJumpUtils.jumpVipProductDetail(context, product, null, "radio_sleep");
                            }
                        }
                    }
                }


                // The selection changes whichever branch ran above, so a VIP tile that opened a
                // product page is still marked checked. The loop marks exactly the item at the
                // captured bind position.
                ArrayList<CSBottomTabBean> items = getItems();
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        CSBottomTabBean tabBean = items.get(i);
                        if (i == position) {
                            tabBean.isCheck = true;
                        } else {
                            tabBean.isCheck = false;
                        }
                    }
                }
                // The whole list is rebound so that the old tile loses and the new tile gains its
                // background and text color.
                notifyDataSetChanged();
            }
        });
    }

    private int mDp4;

    private RelativeLayout.LayoutParams itemParams;
    private FrameLayout.LayoutParams itemBgParams;
    private FrameLayout.LayoutParams iconParams;
    private FrameLayout.LayoutParams tagParams;
    private int itemIconWidth;
    private boolean showHalf;
    private int everyItemWidth;
    private FastClickChecker fastClickChecker;

    /**
     * Builds all half-mode LayoutParams from the screen width and stores the mode. It then rebinds
     * so existing tiles pick them up.
     */
    public void setItemSize(Context mContext, boolean showHalf) {
        this.showHalf = showHalf;
        mDp4 = CommonUtils.dp2px(10);

        // The screen width is split into 4.5 tiles, showing four and a half tiles at once. On a
        // 1080 px screen each tile is 240 px square. If 20 dp is 60 px, the icon below is 240 - 60
        // = 180 px, centered.
        everyItemWidth = (int) (DisplayUtil.screenWidthPx * 1f / 4.5);
        itemParams = new RelativeLayout.LayoutParams(everyItemWidth, everyItemWidth);
        // The selected background fills the whole square tile.
        itemBgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        itemIconWidth = everyItemWidth - CommonUtils.dp2px(20);
        iconParams = new FrameLayout.LayoutParams(itemIconWidth, itemIconWidth);
        iconParams.gravity = Gravity.CENTER;

        // The VIP tag wraps its content, sits at the right, and has 10 dp margins on every side,
        // held in mDp4.
        tagParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tagParams.gravity = Gravity.RIGHT;
        tagParams.setMargins(mDp4, mDp4, mDp4, mDp4);

        notifyDataSetChanged();
    }

    /**
     * Receives the tapped tab and the adapter position it was bound at.
     */
    public interface ItemClickListener {
        void onItemClick(CSBottomTabBean item, int position);
    }
}
