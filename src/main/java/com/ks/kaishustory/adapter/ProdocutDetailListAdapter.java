/*
 * Backs a product's story list in a RecyclerView that has one sticky header and one row per
 * StoryBean. The header shows the story count text, the sort toggle, download-all, play-all and a
 * "last listened" bar, and each row shows a story with its play-count, comment and download state
 * and either a download control or a trial button. State is shared through fields: setProductData
 * fills mProductData and derives isWeikeType and sortType, scrollToStoryId drives both the header
 * bar and the row tips, and orderList flips isNormalSort. Row taps, play-all and the last-listened
 * bar all go through clickItem, which checks purchase, filters the playable list and hands it to
 * PlayingControlHelper. Until setProductData and setHeaderInfo have been called, the header count
 * text stays empty and clickItem returns at once.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.BaseViewHolderDownload;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload;
import com.ks.kaishustory.adapter.groupadapter.IDowloadAllClick;
import com.ks.kaishustory.adapter.groupadapter.IDowloadOneClick;
import com.ks.kaishustory.adapter.groupadapter.ILastTimeClick;
import com.ks.kaishustory.adapter.groupadapter.ISortClick;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ProductHeaderInfo;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.VipProductPurchaseDialogShow;
import com.ks.kaishustory.event.ShowPayTipEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.pages.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ReviewUtils;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * getHeaderId returns 1 for every position, so a single sticky header spans the whole list.
 * setData registers each row holder in mViewHolderArray under its story's id-type key.
 */
public class ProdocutDetailListAdapter extends RecyclerArrayAdaperDownload<StoryBean> implements StickyRecyclerHeadersAdapter {
    /**
     * Stays null until setProductData gets a non-null bean, which is why most paths below check it
     * first.
     */
    private CommonProductsBean mProductData;
    /**
     * Derived in setProductData from content types 4, 7 or 13. It picks the analytics event
     * family, the header count wording and whether row names may wrap to two lines.
     */
    private boolean isWeikeType;
    private String mSourceCode;
    private int mCampType;
    /**
     * -1 means no last-listened story. Any value above 0 shows the header's last-listened bar,
     * lets play-all resume that story and marks the matching row "上次听到这里".
     */
    private int scrollToStoryId = -1;
    /**
     * Only stored and returned through its getter and setter here.
     */
    private int searchToStoryId = -1;
    private String mAlbumName;
    private int mAlbumId;

    /**
     * Both values are read only when mSourceCode is "album", to build the last-listened show and
     * click analytics JSON.
     */
    public void setPointAlbumInfo(String albumName, int albumId) {
        this.mAlbumName = albumName;
        this.mAlbumId = albumId;
    }

    /**
     * True while rows are in their loaded order. orderList flips it each time it reverses the
     * list, and it picks the header icon, the label and the start index for play-all.
     */
    public boolean isNormalSort = true;
    /**
     * Copied from getIssort. A value of 1 keeps the header order layout visible even without a
     * download listener, and lets play-all resume from scrollToStoryId.
     */
    private int sortType;
    private View view;
    private ProductHeaderInfo mHeaderInfo;
    /**
     * Counts row binds that showed the trial button. The one-time automatic trial play fires only
     * while it is still 0, and nothing here resets it.
     */
    private int tryListenCount = 0;
    private ILastTimeClick mILastClickLisener;
    private ISortClick mISortLisener;
    private IDowloadAllClick mIDownlaodClickLisener;
    private IDowloadOneClick mIDownOneLisener;
    /**
     * When true, hides both the download-all control and the play-all control in the header.
     */
    private boolean mNeedShowPackPerStyle;
    /**
     * Filled by setStoryInfoPointJson during header binding and reused by the last-listened click
     * handler for its analytics.
     */
    private String mStoryPointJson;
    /**
     * Last story whose trial button was tapped; read only inside that click handler.
     */
    private StoryBean tempClickStory;

    public ProdocutDetailListAdapter(Context context, String sourceCode) {
        super(context);
        // The holder map is created here so that setData can register rows under their story key.
        mViewHolderArray = new HashMap<>();
        mSourceCode = sourceCode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Each header creation overwrites the view field with the newly inflated layout.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_header_layout, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Visibility rules. When sortType is 1, the order layout always shows, and download-all
        // shows only if a download listener is set and pack-per style is off. Otherwise the order
        // layout shows only when a download listener exists. For example, sortType 0 with no
        // listener hides the whole order row.
        HeaderViewHolder viewholder = (HeaderViewHolder) holder;
        //头部显示的：正序、反序、全部下载
        if (sortType == 1) {
            viewholder.mOrderLayout.setVisibility(View.VISIBLE);
            if (mIDownlaodClickLisener != null) {//付费专辑，全部下载
                viewholder.downloadLayout.setVisibility(View.VISIBLE);
                if (mNeedShowPackPerStyle) {
                    viewholder.downloadLayout.setVisibility(View.GONE);
                }
            }
        } else {
            if (mIDownlaodClickLisener != null) {
                viewholder.mOrderLayout.setVisibility(View.VISIBLE);
                viewholder.downloadLayout.setVisibility(View.VISIBLE);
                if (mNeedShowPackPerStyle) {
                    viewholder.downloadLayout.setVisibility(View.GONE);
                }
            } else {//公开专辑 无顶部排序
                viewholder.mOrderLayout.setVisibility(View.GONE);
            }
        }
        // The text is chosen in this order: a finished product gives "已全部更新"; otherwise the
        // product type and camp type pick audio, course or story wording. Content type 1 then
        // overrides both with "共N个故事". Example: unfinished, isWeikeType, camp type 3 and
        // loadallstorycount 12 give "已更新12个音频".
        String storycount = "";
        if (mProductData != null && mHeaderInfo != null) {
            if (mProductData.getIsfinish() == 1) {
                if (!isWeikeType) {
                    storycount = "已全部更新";
                } else {
                    storycount = "已全部更新";
                }
            } else {
                if (isWeikeType) {
                    if (mCampType == 3) {
                        storycount = "已更新" + mHeaderInfo.loadallstorycount + "个音频";
                    } else {
                        storycount = "已更新" + mHeaderInfo.loadallstorycount + "个微课";
                    }
                } else {
                    storycount = "已更新" + mHeaderInfo.loadallstorycount + "个故事";
                }
            }
            if (1 == mProductData.getContenttype()) {
                storycount = "共" + mHeaderInfo.loadallstorycount + "个故事";
            }
        }
        viewholder.mShowNumTv.setText(storycount);
        //一键播放
        viewholder.mRlPlayALl.setVisibility(mProductData != null && mProductData.isAvailableViewProduct() ? View.VISIBLE : View.GONE);
        if (mNeedShowPackPerStyle) {
            viewholder.mRlPlayALl.setVisibility(View.GONE);
        }

        if (isNormalSort) {
            viewholder.mOrderIv.setImageResource(R.drawable.ic_sort_zheng);
        } else {
            viewholder.mOrderIv.setImageResource(R.drawable.ic_sort_dao);
        }
        ((TextView) viewholder.itemView.findViewById(R.id.vipdetail_sort_tv)).setText(isNormalSort ? "正序" : "倒序");
        //显示播放时间
        if (scrollToStoryId > 0) {
            viewholder.lastTimeLayout.setVisibility(View.VISIBLE);
            String name = "";
            int storyId = 0;
            for (int k = 0; k < getDatas().size(); k++) {
                if (getDatas().get(k).getStoryid() == scrollToStoryId) {
                    name = getDatas().get(k).getStoryname();
                    storyId = getDatas().get(k).getStoryid();
                    break;
                }
            }
            // This must run before the show events, because it fills mStoryPointJson, which they
            // send and which the bar's click handler reuses.
            setStoryInfoPointJson(name, storyId);
            // For the "album" source, the event uses its own JSON with the album id, the album
            // name and the product's bought flag instead of mStoryPointJson.
            if ("album".equals(mSourceCode)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ablum_id", mAlbumId);
                jsonObject.put("ablum_name", mAlbumName);
                jsonObject.put("is_free", (mProductData != null && mProductData.isAlreadybuyed() ? "Y" : "N"));
                AnalysisBehaviorPointRecoder.album_my_history_heard_show(jsonObject.toString());
            } else if (isWeikeType)
                AnalysisBehaviorPointRecoder.mama_detail_my_history_heard_show(mStoryPointJson, mSourceCode);
            else
                AnalysisBehaviorPointRecoder.vip_story_my_history_heard_show(mStoryPointJson, mSourceCode);
            viewholder.mTvPlayStatus.setText("继续听");

            if (!TextUtils.isEmpty(name)) {
                viewholder.lastTimeNameTv.setText(String.format("上次听到: %s", name));
            } else {
                viewholder.lastTimeLayout.setVisibility(View.GONE);
            }
        } else {

            viewholder.mTvPlayStatus.setText("播放全部");
            viewholder.lastTimeLayout.setVisibility(View.GONE);
        }

        /*====进入每天学练页面不展示下载和排序====*/
        if (mCampType == 3) {
            viewholder.downloadLayout.setVisibility(View.INVISIBLE);
            viewholder.sortLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Built with fastjson, so put needs no try/catch. The product id and bought flag are added
     * only when product data is set.
     */
    private void setStoryInfoPointJson(String name, int storyId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("story-name", name);
        jsonObject.put("story-id", storyId);
        if (mProductData != null) {
            jsonObject.put("product_id", mProductData.getProductid());
            jsonObject.put("is_buyed", mProductData.isAlreadybuyed() ? "Y" : "N");
        }
        mStoryPointJson = jsonObject.toString();
    }

    @Override
    public long getHeaderId(int position) {

        return 1;
    }

    /**
     * 设置上次播放
     *
     * @param listener
     */
    public void setILastTimeClickListener(ILastTimeClick listener) {
        mILastClickLisener = listener;
    }

    /**
     * 设置点击全部下载回调
     *
     * @param listener
     */
    public void setIDowloadAllClickListener(IDowloadAllClick listener) {
        mIDownlaodClickLisener = listener;
    }

    /**
     * 单个下载
     *
     * @param listener
     */
    public void setIDownOneListener(IDowloadOneClick listener) {
        mIDownOneLisener = listener;
    }

    /**
     * 点击正反序回调
     *
     * @param listener
     */
    public void setmISortClickListener(ISortClick listener) {
        mISortLisener = listener;
    }

    /**
     * A null bean is ignored and keeps any earlier data. Content type 7 sets isWeikeType true, and
     * type 1 sets it false. The method does not notify, so the caller must refresh the list for
     * the header and rows to change.
     */
    public void setProductData(CommonProductsBean productData) {
        if (productData == null) {
            return;
        }
        mProductData = productData;
        sortType = productData.getIssort();
        int contenttype = mProductData.getContenttype();
        if (contenttype == 4 || contenttype == 7 || contenttype == 13) {
            isWeikeType = true;
        } else {
            isWeikeType = false;
        }
    }

    public int getScrollToStoryId() {
        return scrollToStoryId;
    }

    /**
     * No notify happens here, so the new id takes effect on the next header or row bind.
     */
    public void setScrollToStoryId(int scrollToStoryId) {
        this.scrollToStoryId = scrollToStoryId;
    }

    public int getSearchToStoryId() {
        return searchToStoryId;
    }

    public void setSearchToStoryId(int searchToStoryId) {
        this.searchToStoryId = searchToStoryId;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductListViewHolder(parent);
    }

    /**
     * Handles a story tap. It logs analytics, then plays when MemberStoryPlayUtils says no
     * purchase is needed, or otherwise shows a purchase message or event. isFromWakeModel also
     * opens the player screen after playback starts. forbidTrial makes purchase-required stories
     * stop with a toast.
     */
    public void clickItem(StoryBean storyBean, boolean isFromWakeModel, boolean forbidTrial) {
        if (mProductData == null || storyBean == null) {
            return;
        }
        //======预告故事不能点击=============
        if (storyBean.getIspreparation() == 1) {
            return;
        }
        if (mCampType == 3) {
            if (mProductData != null) {
                AnalysisBehaviorPointRecoder.
                        fmxly_detail_moerduo_music(String.valueOf(mProductData.getProductid()),
                                mProductData.campId);
            }
        }
        int contenttype = mProductData.getContenttype();
        // Uses org.json, whose put throws checked JSONException, unlike the fastjson objects used
        // in the header. Content types 4 and 7 log a class click without the bought flag, and all
        // other types log a story click with it.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("story_id", "" + storyBean.getStoryid());
            if (contenttype == 4 || contenttype == 7) {
                AnalysisBehaviorPointRecoder.mama_detail_click_class(jsonObject.toString(), mSourceCode);
            } else {
                jsonObject.put("is_buyed", (mProductData != null && mProductData.isAlreadybuyed() ? "Y" : "N"));
                AnalysisBehaviorPointRecoder.vip_story_click_story(jsonObject.toString(), mSourceCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!MemberStoryPlayUtils.isNeedToBuy(storyBean, mProductData)) {
            // The queue is all loaded rows filtered by getCanPlayData, and the start index is the
            // tapped story's position in that filtered list. An empty result stops here without
            // playing.
            List<StoryBean> tempList = OuterMemberStoryPlayUtils.getCanPlayData(mObjects, mProductData);
            if (tempList == null || tempList.isEmpty()) return;
            AblumBean ablumBean = null;
            // Content types 1 and 3 get an AblumBean with fee type "01", and the player title is
            // the product name. Other types pass a null bean and use the story name as the title.
            if (contenttype == 1 || contenttype == 3) {
                ablumBean = new AblumBean();
                ablumBean.setAblumname(mProductData.getProductname());
                ablumBean.setAblumid(mProductData.getContentid());
                ablumBean.setFeetype("01");
                ablumBean.setAlreadybuy(mProductData.getAlreadybuy());
                PlayingControlHelper.setTitle(ablumBean.getAblumname());
            } else {
                PlayingControlHelper.setTitle(storyBean.getStoryname());
            }
            // The list and index are set before play is called, so playback starts from this
            // queue.
            PlayingControlHelper.setPlayingList(tempList, tempList.indexOf(storyBean), mProductData, ablumBean);
            //===设置统计参数====
            String productid = null;
            if (mProductData != null) {
                productid = String.valueOf(mProductData.getProductid());
            }
            PlayingControlHelper.play(getContext());

            if (isFromWakeModel) {
                // Passes the product id and a copy of the child product list to the player screen.
                StarterUtils.startStoryPlayer(null, productid, false, getAlbumList());
            }
        } else {
            // Purchase-required path, checked in order: forbidTrial; then a sellway other than 1,
            // where the toast depends on whether a parent id is set; then VIP label types 1 or 4,
            // which post a purchase dialog event; anything else falls through to a plain toast.
            if (forbidTrial) {
                ToastUtil.showMessage("该商品还不支持试听,购买后才能收听");
                return;
            }
            if (mProductData != null && mProductData.getSellway() != 1) {
                if (mProductData.getParentId() != 0) {
                    ToastUtil.showMessage("购买后才能收听");
                } else {
                    ToastUtil.showMessage("非售卖商品");
                }
                return;
            }
            if (mProductData != null && (mProductData.getVipLabelType() == 1 || mProductData.getVipLabelType() == 4)) {
                BusProvider.getInstance().post(new VipProductPurchaseDialogShow(false));
            } else
                ToastUtil.showMessage("购买后才能收听");

        }
    }

    /**
     * Returns a new ArrayList of the child products, or null when the product, its child info or
     * its list is missing.
     */
    private ArrayList<CommonProductsBean> getAlbumList() {
        if (mProductData != null && mProductData.getChildproductinfo() != null && mProductData.getChildproductinfo().list != null) {
            return new ArrayList<>(mProductData.getChildproductinfo().list);
        }
        return null;
    }

    /**
     * Returns null for an empty adapter, otherwise the same filtered playable list that clickItem
     * builds.
     */
    public List<StoryBean> getRealPlayList() {
        if (mObjects == null || mObjects.isEmpty()) return null;
        return OuterMemberStoryPlayUtils.getCanPlayData(mObjects, mProductData);
    }

    /**
     * Plays a story without clickItem's purchase check, analytics or album bean. The title is
     * always the story name, and the id is passed to the player only when the product id is above
     * 0. Used by the trial button and by the automatic trial play in setData.
     */
    private void toPlayAudio(StoryBean storyBean, boolean isFromWakeModel) {
        if (storyBean == null) {
            return;
        }
        if (mObjects == null || mObjects.isEmpty()) return;

        List<StoryBean> tempList = OuterMemberStoryPlayUtils.getCanPlayData(mObjects, mProductData);

        PlayingControlHelper.setTitle(storyBean.getStoryname());

        Log.e("ProductDetail", "tempList.indexOf(storyBean)=" + tempList.indexOf(storyBean));
        PlayingControlHelper.setPlayingList(tempList, tempList.indexOf(storyBean), mProductData, null);
        String albumId = null;
        if (mProductData != null && mProductData.getProductid() > 0) {
            albumId = String.valueOf(mProductData.getProductid());
        }
        PlayingControlHelper.play(getContext());

        if (isFromWakeModel) {
            StarterUtils.startStoryPlayer(null, albumId, false, getAlbumList());
        }
    }

    /**
     * 排序
     */
    private void orderList() {
        // Does nothing on an empty list. Otherwise it reverses getDatas, flips isNormalSort and
        // refreshes, so the header icon and label redraw with the new state.
        List<StoryBean> list = getDatas();
        if (list == null || list.isEmpty()) return;
        Collections.reverse(list);
        isNormalSort = !isNormalSort;
        notifyDataSetChanged();
        if (mProductData != null) {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            try {
                jsonObject.put("product_id", mProductData.getProductid());
                // The flag has already been flipped here, so returning to the loaded order logs
                // "DESC" and reversing it logs "ASC".
                jsonObject.put("ranking", isNormalSort ? "DESC" : "ASC");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (isWeikeType) {
                AnalysisBehaviorPointRecoder.mama_detail_ranking_click(jsonObject.toString(), mSourceCode);
            } else {
                AnalysisBehaviorPointRecoder.vip_story_ranking_click(jsonObject.toString(), mSourceCode);
            }
        }
    }

    /**
     * 弹出收费tips
     */
    private void popBuyTip() {
        // Shows a centered purchase prompt for the current product. Show, close, cancel and pay
        // are each logged with a label of "微课" for content type 4 and "收费故事" for all other types.
        if (mProductData != null) {
            if (mProductData.getContenttype() == 4) {
                AnalysisBehaviorPointRecoder.pay_dialog_show(mProductData.getProductname(), "微课");
            } else {
                AnalysisBehaviorPointRecoder.pay_dialog_show(mProductData.getProductname(), "收费故事");
            }
        }
        ViewHolder viewHolder = new ViewHolder(R.layout.dialog_to_buy_tip);
        DialogPlus alertDialog = DialogPlus.newDialog(getContext())
                .setContentHolder(viewHolder)
                .setGravity(Gravity.CENTER)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        if (mProductData != null) {
                            if (mProductData.getContenttype() == 4) {
                                AnalysisBehaviorPointRecoder.pay_dialog_close(mProductData.getProductname(), "微课");
                            } else {
                                AnalysisBehaviorPointRecoder.pay_dialog_close(mProductData.getProductname(), "收费故事");
                            }
                        }
                    }
                })
                .setContentBackgroundResource(R.drawable.rectangle_buytip_white_corner_bg)
                .setMargin(DeviceUtils.dp2px(35), 0, DeviceUtils.dp2px(35), 0)
                .create();

        // Both buttons dismiss the dialog first, which also triggers the close analytics. Cancel
        // only logs, while pay logs the id and price and posts ShowPayTipEvent when product data
        // exists.
        View.OnClickListener onClickListener = v -> {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            int id = v.getId();
            if (id == R.id.dialog_buy_tip_cancel_tv) {
                if (mProductData != null) {
                    if (mProductData.getContenttype() == 4) {
                        AnalysisBehaviorPointRecoder.pay_dialog_cancel(mProductData.getProductname(), "微课");
                    } else {
                        AnalysisBehaviorPointRecoder.pay_dialog_cancel(mProductData.getProductname(), "收费故事");
                    }
                }
            } else if (id == R.id.dialog_buy_tip_pay_tv) {
                if (mProductData != null) {
                    if (mProductData.getContenttype() == 4) {
                        AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(mProductData.getProductid()),
                                String.valueOf(mProductData.getRealityprice()), "微课");
                    } else {
                        AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(mProductData.getProductid()),
                                String.valueOf(mProductData.getRealityprice()), "收费故事");
                    }
                    BusProvider.getInstance().post(new ShowPayTipEvent());
                }
            }
        };
        //set content
        TextView titleTv = (TextView) alertDialog.findViewById(R.id.dialog_buy_tip_title_tv);
        SimpleDraweeView mDraweeViewSeedIcon = (SimpleDraweeView) alertDialog.findViewById(R.id.dialog_buy_tip_seed_icon);
        TextView mtvSeedName = (TextView) alertDialog.findViewById(R.id.dialog_buy_tip_name_tv);
        TextView dialog_buy_tip_price_tv = (TextView) alertDialog.findViewById(R.id.dialog_buy_tip_price_tv);
        View mTvCancel = alertDialog.findViewById(R.id.dialog_buy_tip_cancel_tv);
        View mTvPay = alertDialog.findViewById(R.id.dialog_buy_tip_pay_tv);
        mTvCancel.setOnClickListener(onClickListener);
        mTvPay.setOnClickListener(onClickListener);

        //内容填充
        if (mProductData != null) {
            // Content types 1, 2 and 3 have their own titles, and every other type falls to the
            // course wording.
            switch (mProductData.getContenttype()) {
                case 1:
                    titleTv.setText("您需要先购买专辑");
                    break;
                case 2:
                    titleTv.setText("您需要先购买故事");
                    break;
                case 3:
                    titleTv.setText("您需要先购买年包");
                    break;
                default:
                    titleTv.setText("您需要先购买微课");
                    break;
            }
            if (!TextUtils.isEmpty(mProductData.getIconurl())) {
                mDraweeViewSeedIcon.setImageURI(Uri.parse(mProductData.getIconurl()));
            }
            mtvSeedName.setText(mProductData.getProductname());
            // Prefixes the product's price string with "¥", so "9.9" shows as "¥9.9".
            dialog_buy_tip_price_tv.setText(String.format("¥%s", mProductData.getStringShowpriceWithoutYuan()));
        }
        alertDialog.show();
    }

    /**
     * Stored without a refresh, so the header reads these values on its next bind.
     */
    public void setHeaderInfo(ProductHeaderInfo headerInfo, boolean needShowPackPerStyle) {
        mHeaderInfo = headerInfo;
        mNeedShowPackPerStyle = needShowPackPerStyle;
    }

    public void setCampType(int campType) {
        mCampType = campType;
    }

    /**
     * Story row holder. Its click listeners are created once, and they read the current StoryBean
     * from view tags that setData sets on every bind.
     */
    class ProductListViewHolder extends BaseViewHolderDownload<StoryBean> {
        private TextView tvshoulu;
        private TextView storynamesub;
        public View tvSubtitleDot;
        public SimpleDraweeView seed_icon;//icon图标
        public TextView storyNameTv;//名称
        private View bottomTimeView;//底部时间栏可见的父view
        public TextView tv_show_time;//时间
        private View addDownloadLayout;
        public LinearLayout buy_bt;
        private TextView yugaoTv;//预告tv
        private TextView yugaoUpdateTimeTv;//预估更新时间
        private View relativeLayout_show_count;//播放量
        public View llCommentCount;
        private TextView tv_show_count;//播放量
        public TextView mTvCommentCount;
        public SimpleDraweeView mIvPlayStatus;
        private View mLlSubTtitle;

        public ProductListViewHolder(ViewGroup parent) {
            super(parent, R.layout.vipdetail_mid_story_list);
            tvshoulu = $(R.id.tv_shoulu);
            storynamesub = $(R.id.seed_name_sub);
            tvSubtitleDot = $(R.id.tv_subtitle_dot);
            seed_icon = $(R.id.seed_icon);
            storyNameTv = $(R.id.seed_name);
            bottomTimeView = $(R.id.relativeLayout_middle_bottom);
            tv_show_time = $(R.id.tv_show_time);
            addDownloadLayout = $(R.id.linearLayout_right);
            buy_bt = $(R.id.bt_buy);
            yugaoTv = $(R.id.detail_item_yugao_tv);
            yugaoUpdateTimeTv = $(R.id.yugao_update_time_tv);
            relativeLayout_show_count = $(R.id.relativeLayout_show_count);
            llCommentCount = $(R.id.ll_comment_count);
            tv_show_count = $(R.id.tv_show_count);
            mTvCommentCount = $(R.id.tv_comment_count);
            mIvPlayStatus = $(R.id.iv_play_status);
            mLlSubTtitle = $(R.id.ll_sub_title);
            // The tag set in setData identifies the story, and the tap is ignored until product
            // data exists.
            itemView.setOnClickListener(v -> {
                Object obj = v.getTag();
                if (mProductData == null || obj == null || !(obj instanceof StoryBean)) return;
                StoryBean story = (StoryBean) obj;
                clickItem(story, true, false);
            });
            /**
             * 下载
             */
            iv_state.setOnClickListener(v -> {
                StoryBean story = (StoryBean) v.getTag();
                if (story == null) {
                    return;
                }
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(2);
                    return;
                }

                int contenttype = 0;
                if (mProductData != null) {
                    contenttype = mProductData.getContenttype();
                    if (story.getProduct() == null) {
                        story.setProduct(mProductData);
                    }
                }
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                try {
                    jsonObject.put("story_id", story.getStoryid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!MemberStoryPlayUtils.isNeedToBuy(story, mProductData)) {
                    if (contenttype == 4 || contenttype == 7) {
                        AnalysisBehaviorPointRecoder.mama_detail_download(jsonObject.toString(), mSourceCode);
                    } else {
                        AnalysisBehaviorPointRecoder.vip_story_download(jsonObject.toString(), mSourceCode);
                    }
                    addDownloadTask(getContext(), story, myFileDownloadListener);
                    if (mIDownOneLisener != null) {
                        mIDownOneLisener.clickOneToDownload(story);
                    }
                } else {
                    ToastUtil.showMessage("请购买后收听！");
                }
            });

            // Trial button. When the same story is already playing, a tap pauses it. Otherwise the
            // tap logs the trial and plays it through toPlayAudio when the single-argument
            // isNeedToBuy says no purchase is needed. The play call sits inside the try, so a
            // JSONException from put skips it.
            buy_bt.setOnClickListener(v -> {
                tempClickStory = (StoryBean) v.getTag();
                if (tempClickStory == null) return;
                if (MusicServiceUtil.isPlaying() && MusicServiceUtil.getVoiceId() == tempClickStory.getStoryid()) {
                    MusicServiceUtil.pausePlay(itemView.getContext());
                    return;
                }
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                try {
                    jsonObject.put("story_id", tempClickStory.getStoryid());
                    if (isWeikeType) {
                        AnalysisBehaviorPointRecoder.mama_detail_audition(jsonObject.toString(), mSourceCode);
                    } else {
                        jsonObject.put("is_buyed", (mProductData != null && mProductData.isAlreadybuyed() ? "Y" : "N"));
                        jsonObject.put("tab", "收听故事");
                        AnalysisBehaviorPointRecoder.vip_story_audition(jsonObject.toString(), mSourceCode);
                    }
                    if (!MemberStoryPlayUtils.isNeedToBuy(tempClickStory)) {
                        ProdocutDetailListAdapter.this.toPlayAudio(tempClickStory, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }

        @Override
        public void setData(StoryBean story) {
            super.setData(story);

            // The holder is registered under the story's id-type key so the download state for
            // that key can reach this row.
            setDownloadId(story.getIdTypeKey());
            mViewHolderArray.put(story.getIdTypeKey(), this);

            if (!TextUtils.isEmpty(story.getCoverurl())) {
                FrescoUtils.setImageWebpUrl(getContext(), seed_icon, story.getCoverurl(), CommonUtils.dp2px(60), CommonUtils.dp2px(60));
            }
            storyNameTv.setText(story.getStoryname());
            tvshoulu.setVisibility(View.GONE);
            if (isWeikeType) {
                storyNameTv.setSingleLine(false);
                storyNameTv.setMaxLines(2);
                mLlSubTtitle.setVisibility(View.GONE);
            } else {
                storyNameTv.setSingleLine(true);
                storyNameTv.setEllipsize(TextUtils.TruncateAt.END);
                if (TextUtils.isEmpty(story.getSubhead())) {
                    mLlSubTtitle.setVisibility(View.GONE);
                } else {
                    mLlSubTtitle.setVisibility(View.VISIBLE);
                    storynamesub.setText(story.getSubhead());
                }
            }
            mTvCommentCount.setText(CommonUtils.playcountExchange(story.getCommentcount()));
            // Shows the play icon only when playback is running and its voice id equals this
            // story's id; every other row shows the suspend icon.
            if (MusicServiceUtil.isPlaying()) {
                if (MusicServiceUtil.getVoiceId() == story.getStoryid()) {
                    FrescoUtils.bindFrescoFromResource(mIvPlayStatus, R.drawable.page_icon_play);
                } else {
                    FrescoUtils.bindFrescoFromResource(mIvPlayStatus, R.drawable.page_icon_suspend);
                }
            } else {
                FrescoUtils.bindFrescoFromResource(mIvPlayStatus, R.drawable.page_icon_suspend);
            }
            llCommentCount.setOnClickListener(v -> {
                ReviewUtils.Jump2List(getContext(), story);
            });

            // Tip priority: the latest-played story in an unfinished product gets "最新更新" ahead of
            // the last-listened mark. Example: with scrollToStoryId 42, lasterstoryid 42 and
            // isfinish 0, row 42 shows "最新更新".
            String statusTip = "";
            if (PlayingControlHelper.lasterstoryid > 0 && PlayingControlHelper.lasterstoryid == story.getStoryid()
                    && mProductData != null && mProductData.getIsfinish() == 0) {
                //最新更新（仅适用于连载课程且有最近播放的故事）
                tvSubtitleDot.setVisibility(View.VISIBLE);
                statusTip = "最新更新";
            } else if (scrollToStoryId > 0 && scrollToStoryId == story.getStoryid()) {
                tvSubtitleDot.setVisibility(View.VISIBLE);
                statusTip = "上次听到这里";
            } else {
                tvSubtitleDot.setVisibility(View.GONE);
                tvshoulu.setVisibility(View.GONE);
                tvshoulu.setTextColor(tv_show_time.getTextColors());
            }
            // A tip forces the subtitle line visible in yellow with a single-line name. Without
            // one, course items may wrap and the subtitle goes back to grey.
            if (!TextUtils.isEmpty(statusTip)) {
                mLlSubTtitle.setVisibility(View.VISIBLE);
                storyNameTv.setSingleLine(true);
                storynamesub.setVisibility(View.VISIBLE);
                storynamesub.setText(statusTip);
                storynamesub.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
            } else {
                if (isWeikeType) {
                    storyNameTv.setSingleLine(false);
                } else {
                    storyNameTv.setSingleLine(true);
                }
                storynamesub.setTextColor(getContext().getResources().getColor(R.color.textcolor_9b));
            }
            relativeLayout_show_count.setVisibility(View.VISIBLE);
            tv_show_count.setText(CommonUtils.playcountExchange(story.getPlaycount()));//播放量
            tv_show_time.setText(CommonBaseUtils.getDuration(story.getDuration()));
            // A trial length above 0 is one of the conditions that makes the trial button visible
            // below.
            int auditiduration = story.getAuditiduration();
            // Preview rows show a grey name and the expected update date from saletime, and hide
            // the time bar, download control and trial button.
            if (story.getIspreparation() == 1) {//预告片
                storyNameTv.setTextColor(Color.parseColor("#BDBDBD"));
                yugaoTv.setVisibility(View.VISIBLE);
                yugaoUpdateTimeTv.setVisibility(View.VISIBLE);
                yugaoUpdateTimeTv.setText(String.format("预计%s更新", CommonUtils.getOnlyMonthDayFormatTime(story.getSaletime())));
                bottomTimeView.setVisibility(View.GONE);
                addDownloadLayout.setVisibility(View.GONE);
                buy_bt.setVisibility(View.GONE);
            } else {
                storyNameTv.setTextColor(Color.parseColor("#404040"));
                yugaoTv.setVisibility(View.GONE);
                yugaoUpdateTimeTv.setVisibility(View.GONE);
                bottomTimeView.setVisibility(View.VISIBLE);
                //做互斥效果
                if (mProductData == null) {
                    if (story.isAlreadybuyed()) {//已购显示下载icon
                        addDownloadLayout.setVisibility(View.VISIBLE);
                        buy_bt.setVisibility(View.GONE);
                    } else {
                        if (auditiduration > 0 || story.packPer == 1) {
                            addDownloadLayout.setVisibility(View.GONE);
                            buy_bt.setVisibility(View.VISIBLE);
                            // VipDetailMiddleStorysFragment's static flag requests one automatic
                            // trial. It is cleared here and fires only for the first
                            // trial-eligible bind, because tryListenCount is 0 only then.
                            if (VipDetailMiddleStorysFragment.isToPlayAttempt() && tryListenCount == 0) {
                                VipDetailMiddleStorysFragment.setToPlayAttempt(false);
                                toPlayAudio(story, false);
                            }
                            tryListenCount++;
                        } else {
                            addDownloadLayout.setVisibility(View.GONE);
                            buy_bt.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // The download control shows when both product and story are bought or the
                    // product is viewable. The trial button shows when an unbought product has a
                    // trial length, or when packPer is 1. Otherwise both are hidden.
                    if ((mProductData != null && mProductData.isAlreadybuyed() && story.isAlreadybuyed()) || mProductData.isAvailableViewProduct()) {
                        addDownloadLayout.setVisibility(View.VISIBLE);
                        buy_bt.setVisibility(View.GONE);
                    } else if ((mProductData != null && mProductData.isNotbuyed() && auditiduration > 0) || story.packPer == 1) {
                        addDownloadLayout.setVisibility(View.GONE);
                        buy_bt.setVisibility(View.VISIBLE);
                        // Same one-time automatic trial as the branch without product data: only
                        // the bind where tryListenCount is still 0 can consume the flag.
                        if (VipDetailMiddleStorysFragment.isToPlayAttempt() && tryListenCount == 0) {
                            VipDetailMiddleStorysFragment.setToPlayAttempt(false);
                            toPlayAudio(story, false);
                        }
                        tryListenCount++;
                    } else {
                        addDownloadLayout.setVisibility(View.GONE);
                        buy_bt.setVisibility(View.GONE);
                    }
                }

            }
            //每天学练没下载模块
            if (mCampType == 3) {
                addDownloadLayout.setVisibility(View.GONE);
            }

            // Tags are set on every clickable view here, so the constructor's listeners act on the
            // story bound now. The download state is refreshed last, with the listener and the
            // id-type key.
            progressBar.setMax(100);
            itemView.setTag(story);
            iv_state.setTag(story);
            progressBar.setTag(story);
            buy_bt.setTag(story);
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setClickable(true);
            ylcDownloadStateRRR(myFileDownloadListener, story.getIdTypeKey());
        }
    }

    /**
     * Holds the header views and wires their clicks. The visibility and text are set in
     * onBindHeaderViewHolder.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView mShowNumTv;
        private ImageView mOrderIv;
        private View downloadLayout;
        private View lastTimeLayout;
        private TextView lastTimeNameTv;
        private View mOrderLayout;
        private LinearLayout sortLayout;
        private RelativeLayout mRlPlayALl;
        private TextView mTvPlayStatus;

        public HeaderViewHolder(View view) {
            super(view);

            mOrderLayout = view.findViewById(R.id.vip_detail_mid_top_layout);
            sortLayout = view.findViewById(R.id.vipdetail_sort_layout);
            mOrderIv = view.findViewById(R.id.vipdetail_sort_iv);
            mShowNumTv = view.findViewById(R.id.vipdetail_top_storycount_tv);
            downloadLayout = view.findViewById(R.id.group_header_download_all);
            lastTimeLayout = view.findViewById(R.id.vip_detail_mid_top_listen_layout);
            lastTimeNameTv = view.findViewById(R.id.listento_pre_tv);
            mRlPlayALl = view.findViewById(R.id.rl_play);
            mTvPlayStatus = view.findViewById(R.id.tv_play_status);
            // orderList runs first, so the listener receives the already flipped isNormalSort.
            sortLayout.setOnClickListener(v -> {
                //正反序转换
                orderList();
                if (mISortLisener != null) {
                    mISortLisener.clickToSort(isNormalSort);
                }
            });
            /*
           下载
         */
            downloadLayout.setOnClickListener(v -> {
                if (mIDownlaodClickLisener != null) {
                    mIDownlaodClickLisener.clickToDownLoad();
                }
            });

            // Play-all. With sortType 1 and a last-listened id, it plays that story if it is in
            // the playable list and otherwise plays nothing. Without those, it starts at the top
            // of the current order: 5 playable stories reversed start at index 4.
            mRlPlayALl.setOnClickListener(v -> {
                //一键播放
                List<StoryBean> tempList = OuterMemberStoryPlayUtils.getCanPlayData(mObjects, mProductData);
                if (tempList == null || tempList.isEmpty()) return;
                if (scrollToStoryId > 0 && sortType == 1) {
                    for (int k = 0; k < tempList.size(); k++) {
                        if (tempList.get(k).getStoryid() == scrollToStoryId) {
                            clickItem(tempList.get(k), true, false);
                            break;
                        }
                    }
                } else {
                    int index = isNormalSort ? 0 : tempList.size() - 1;
                    clickItem(tempList.get(index), true, false);
                }
                if (mCampType == 3 && mProductData != null) {
                    AnalysisBehaviorPointRecoder.fmxly_detail_resume(String.valueOf(mProductData.getProductid()),
                            mProductData.campId);
                }
            });
            /**
             * 上次播放条，点击进入播放页面
             */
            lastTimeLayout.setOnClickListener(v -> {
                if (mILastClickLisener != null) {
                    if ("album".equals(mSourceCode)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("ablum_id", mAlbumId);
                        jsonObject.put("ablum_name", mAlbumName);
                        jsonObject.put("is_free", (mProductData != null && mProductData.isAlreadybuyed() ? "Y" : "N"));
                        AnalysisBehaviorPointRecoder.album_my_history_heard_click(jsonObject.toString());
                    } else if (isWeikeType)
                        AnalysisBehaviorPointRecoder.mama_detail_my_history_heard_click(mStoryPointJson, mSourceCode);
                    else
                        AnalysisBehaviorPointRecoder.vip_story_my_history_heard_click(mStoryPointJson, mSourceCode);
                    mILastClickLisener.clickToScroll(scrollToStoryId);
                    if (mCampType == 3) {
                        AnalysisBehaviorPointRecoder.fmxly_detail_resume_bar(String.valueOf(mProductData.getProductid()),
                                mProductData.campId);
                    }
                    /*====播放上次播放的记录======*/
                    List<StoryBean> tempList = OuterMemberStoryPlayUtils.getCanPlayData(mObjects, mProductData);
                    if (tempList == null || tempList.isEmpty()) return;
                    for (int k = 0; k < tempList.size(); k++) {
                        if (tempList.get(k).getStoryid() == scrollToStoryId) {
                            clickItem(tempList.get(k), true, false);
                            break;
                        }
                    }
                }
            });
        }
    }
}
