/*
 * Lists the cards given to friends in one of three display modes that is fixed for the whole
 * adapter: giftable, already received, or expired. convert fills the card name, date text and
 * receiver info, then shows or hides views according to the mode. In giftable mode a tap reads the
 * row's card from its tag and passes it to giftShare. giftShare asks the service for share info
 * for the logged-in user, and on success toShare builds a link and shares it directly to WeChat.
 * An analytics event is logged right after the request starts, without waiting for the result.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.data.protocol.FriendCardBean;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.MemberFriendCardActivity;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 赠送朋友的卡
 */
public class MemberFriendCardRecylcerAdapter extends BaseQuickAdapter<FriendCardBean.ListItem, BaseViewHolder> {
    /**
     * If the value matches none of the MemberFriendCardActivity constants, convert sets the texts
     * but toggles no visibility.
     */
    private int mCardType;//0 未受赠、1 已受赠、2 过期卡

    /**
     * These view fields are reassigned on every bind and only point at the most recently bound
     * row.
     */
    private TextView cardNameTv,expiredCardNameTv;
    private TextView cardTimeTv,expiredCardTimeTv;
    private TextView cardPersonTv;
    private SimpleDraweeView headIv;
    private View expiredMidView,expiredTagV;
    /**
     * The service is created in the constructor, and giftShare recreates it if it is null.
     */
    private HomeMineService mService;

    /**
     * cardtype applies to every row, so all cards in one adapter share a single display mode.
     */
    public MemberFriendCardRecylcerAdapter(int cardtype) {
        super(R.layout.item_friend_card, null);
        mCardType = cardtype;
        mService = new HomeMineServiceImpl();
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendCardBean.ListItem item, int position) {
        cardNameTv = helper.getView(R.id.item_friendcard_nametv);
        cardTimeTv = helper.getView(R.id.item_friendcard_timetv);
        TextView giftBtn = helper.getView(R.id.item_friendcard_giftbtn);
        headIv = helper.getView(R.id.item_friendcard_headiv);
        cardPersonTv = helper.getView(R.id.item_friendcard_persontv);
        expiredMidView = helper.getView(R.id.item_cardexpried_midv);
        expiredCardNameTv = helper.getView(R.id.item_cardexpried_nametv);
        expiredCardTimeTv = helper.getView(R.id.item_cardexpried_timetv);
        expiredTagV = helper.getView(R.id.item_cardexpried_tagv);

        // The views are looked up before this check, so a null item returns with the recycled
        // row's old content still in place.
        if(item==null){
            return;
        }
        // The click listener reads this tag to know which card was tapped.
        helper.itemView.setTag(item);

        cardNameTv.setText(item.getCardName());
        expiredCardNameTv.setText(item.getCardName());

        // Java string concatenation turns a null date into the text "null" in the lines below.
        String carddate = item.getCardDateTime();
        // The receiver name and avatar are set in every mode but shown only in the
        // already-received mode.
        cardPersonTv.setText("领取人："+item.getDrawUserName());
        if (!TextUtils.isEmpty(item.getDrawUserHeadImage())){
            headIv.setImageURI(Uri.parse(item.getDrawUserHeadImage()));
        } else {
            headIv.setImageURI((Uri) null);
        }

        // Each branch writes both the normal and the expired time text, but only the expired mode
        // shows the expired middle view and tag.
        if (mCardType == MemberFriendCardActivity.TYPE_CARD_CANGIFT) {//0未受赠
            cardTimeTv.setText("赠送有效期至" + carddate);
            expiredCardTimeTv.setText("赠送有效期至" + carddate);
            expiredMidView.setVisibility(View.GONE);
            expiredTagV.setVisibility(View.GONE);
            headIv.setVisibility(View.GONE);
            cardPersonTv.setVisibility(View.GONE);
            cardNameTv.setVisibility(View.VISIBLE);
            cardTimeTv.setVisibility(View.VISIBLE);
            giftBtn.setVisibility(View.VISIBLE);
        } else if (MemberFriendCardActivity.TYPE_CARD_ALREADY == mCardType) {//1已受赠
            cardTimeTv.setText(carddate+"已领取");
            expiredCardTimeTv.setText(carddate+"已领取");
            expiredMidView.setVisibility(View.GONE);
            expiredTagV.setVisibility(View.GONE);
            giftBtn.setVisibility(View.GONE);
            cardNameTv.setVisibility(View.VISIBLE);
            cardTimeTv.setVisibility(View.VISIBLE);
            headIv.setVisibility(View.VISIBLE);
            cardPersonTv.setVisibility(View.VISIBLE);

        } else if (MemberFriendCardActivity.TYPE_CARD_EXPIRED == mCardType) {//过期卡
            // For example, a card date D shows as D followed by "已过期"; the normal name and time
            // are hidden, and only the expired widgets are made visible.
            cardTimeTv.setText(carddate+"已过期");
            expiredCardTimeTv.setText(carddate+"已过期");
            cardNameTv.setVisibility(View.GONE);
            cardTimeTv.setVisibility(View.GONE);
            giftBtn.setVisibility(View.GONE);
            headIv.setVisibility(View.GONE);
            cardPersonTv.setVisibility(View.GONE);
            expiredMidView.setVisibility(View.VISIBLE);
            expiredTagV.setVisibility(View.VISIBLE);
        }
    }

    //卡分享
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            // Taps are ignored in the received and expired modes, so only giftable cards can be
            // shared.
            if (mCardType != MemberFriendCardActivity.TYPE_CARD_CANGIFT) {
                return;
            }
            FriendCardBean.ListItem listItem = (FriendCardBean.ListItem) view.getTag();
            if(listItem==null){
                return;
            }
            //这里进行分享操作
            giftShare(listItem);
            // This event is logged as soon as the request starts, so it counts taps whether or not
            // the share succeeds.
            JSONObject obj = new JSONObject();
            obj.put("button_name","give");
            obj.put("coupon_id",listItem.getCardNo());
            AnalysisBehaviorPointRecoder.my_coupon_detail_back(obj.toString());
        }
    };

    @SuppressLint("CheckResult")
    private void giftShare(FriendCardBean.ListItem listItem) {
        if(mService==null){
            mService = new HomeMineServiceImpl();
        }
        final MasterUser masterUser = UserInfoCenterBridge.getMasterUser();
        // Without a logged-in user nothing is requested or shared.
        if(masterUser==null){
            return;
        }
        // The request sends the user's id, nickname and avatar together with the card number and
        // gift id, using the default schedulers.
        mService.getCardShareInfo(masterUser.getUserid(), masterUser.getNickname(), masterUser.getHeadimgurl(), listItem.getCardNo(), listItem.getGiftId())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(bean -> {
                    // A null response is dropped silently, and a request error is shown as a toast
                    // with its message.
                    if(bean==null){
                        return;
                    }
                    // The response's giftId is passed as qrType and ends up as the giftId query
                    // parameter.
                    toShare(masterUser.getUserid(),listItem.getCardName(),bean.giftId,bean.shareId);
                },e-> ToastUtil.showCustom(e.getMessage()));
    }

    /**
     * The values are appended unencoded; for example, with userId "u1", shareId 5 and qrType 9 the
     * link is the base URL followed by "&userId=u1&shareId=5&giftId=9".
     */
    private void toShare(String loggotoken,String cardname,int qrType,int shareId) {
        //卡券微信分享地址
        String openurl = HttpRequestHelper.getCouponGiftShareUrl() +"&userId="+loggotoken+"&shareId="+shareId+"&giftId="+qrType;

        UMImage image =  new UMImage(getContext(), R.drawable.ic_share_member_friend);//资源文件
        // The context is cast to MemberFriendCardActivity, so this adapter must be hosted by that
        // activity, and the link is shared straight to WeChat with no chooser dialog.
        CommonShareCleanUtils.shareDirectWithoutDialog((MemberFriendCardActivity) getContext(),"member_card",  openurl,
                "送你一张童话电台会员卡", "畅听10000+儿童精品内容，让孩子收获知识，快乐成长！",
                 "", image, getPonitJson(),
                CommonShareCleanUtils.ShortType.TYPE_COMMON, "", SHARE_MEDIA.WEIXIN);
    }

    private String getPonitJson() {
        return null;
    }

}
