/*
 * Binds each notice message to a row showing sender, time, body and an optional image, and routes
 * a tap to the linked content. convert hides the body or image views when their strings are empty.
 * A tap on a non-text message logs a view event, opens web and youzan content directly and sends
 * every other type through checkJump. checkJump asks MyMessageServiceImpl whether to jump, and
 * jumpMstItem then picks the screen from contenttype and contentsecondtype.
 */
package com.ks.kaishustory.messagepage.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.messagepage.data.protocol.MessageBean;
import com.ks.kaishustory.messagepage.service.impl.MyMessageServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyMessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    /**
     * Reassigned on every convert call, so these fields point at the views of the row bound most
     * recently.
     */
    private SimpleDraweeView seed_icon;
    private SimpleDraweeView icon_image;
    private TextView tv_nickname;
    private TextView tv_time;
    private TextView tv_content;
    /**
     * Created on the first tap that reaches checkJump and reused after that.
     */
    private MyMessageServiceImpl mService;


    public MyMessageAdapter() {
        // Rows come from this layout; the adapter starts with no data.
        super(R.layout.new_item_message_content, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item, int position) {

        seed_icon = helper.getView(R.id.seed_icon);
        icon_image = helper.getView(R.id.icon_image);
        tv_nickname = helper.getView(R.id.tv_nickname);
        // The time text is shown in the view whose id is st_subtitle.
        tv_time = helper.getView(R.id.st_subtitle);
        tv_content = helper.getView(R.id.tv_content);


        tv_nickname.setText(item.sendernickname);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Formatted to the minute with the device time zone, then passed to getCommonItemTime for
        // display.
        String time = CommonUtils.getCommonItemTime(sdf.format(new Date(item.sendtime)));
        tv_time.setText(time);
        // An empty or null body hides the text view; visibility is set in both branches because
        // recycled rows keep the last state.
        if(TextUtils.isEmpty(item.msgbody)){
            tv_content.setVisibility(View.GONE);
        }else{
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(item.msgbody);
        }

        // The image URI is set straight on the view and the view is hidden when msgimg is empty.
        if(!TextUtils.isEmpty(item.msgimg)){
            icon_image.setVisibility(View.VISIBLE);
            icon_image.setImageURI(Uri.parse(item.msgimg));
        }else {
            icon_image.setVisibility(View.GONE);
        }

        // With an empty head icon, the avatar is cleared.
        if(!TextUtils.isEmpty(item.senderheadicon)){
            seed_icon.setImageURI(Uri.parse(item.senderheadicon));
        }else {
            seed_icon.setImageURI((Uri) null);
        }

        // The whole row is the click target and carries the bound bean as its tag.
        helper.itemView.setTag(item);
        helper.itemView.setOnClickListener(view -> {
            MessageBean bean = (MessageBean) view.getTag();
            if(bean == null){
                return;
            }

            // Plain-text messages return before the analytics call, so their taps are not counted.
            if(bean.contenttype == MessageBean.MSG_TEXT){
                return;
            }

            // Logged with a fixed label for every tapped non-text message.
            AnalysisBehaviorPointRecoder.message_list_view_message("通知");

            // Web and youzan skip the server check; youzan with empty content does nothing.
            switch (bean.contenttype){
                case MessageBean.MSG_WEB:
                    KsRouterHelper.commonWebView(bean.msgtitle,bean.content);
                    break;
                case MessageBean.MSG_YOUZAN:
                    if(TextUtils.isEmpty(bean.content))
                        return;
                    KsRouterHelper.youzan(bean.content);
                    break;
                default: checkJump(bean);
            }
        });
    }

    private Context getContext() {
        return mContext;
    }

    @SuppressLint("CheckResult")
    private void checkJump(MessageBean bean){
        if(bean == null){
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            return;
        }
        checkMessageService();
        // Navigation only follows a reply whose jump is true; errors reach an empty handler.
        mService.checkMsgJump(bean.content, bean.contenttype)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(data -> {
                    if (data.jump) {
                        jumpMstItem(bean);
                    }
                }, throwable -> {
                });
    }

    private void checkMessageService() {
        if (mService == null)
            mService = new MyMessageServiceImpl();
    }

    /**
     * Types other than album, story, product and member do nothing.
     */
    private void jumpMstItem(MessageBean messageBeanItem){
        if(messageBeanItem == null){
            return;
        }

        switch (messageBeanItem.contenttype){
            case MessageBean.MSG_ALBUM:
                AblumBean ablumBean = new AblumBean();
                ablumBean.setAblumname(messageBeanItem.msgtitle);
                // content must parse as an int, otherwise NumberFormatException is thrown.
                ablumBean.setAblumid(Integer.parseInt(messageBeanItem.content));
                // Stored in a shared static field that each album tap overwrites.
                KaishuApplication.innerAblum = ablumBean;
                KsRouterHelper.systemAblum();
                break;

            case MessageBean.MSG_STORY:
                int id = Integer.parseInt(messageBeanItem.content);
                // Non-positive story ids end the tap with no navigation.
                if(id <= 0){
                    return;
                }
                CommonNetRepUtil.getGlobalStoryInfo(getContext(),id,false,false);
                break;

            case MessageBean.MSG_PRODUCT:
                if(TextUtils.isEmpty(messageBeanItem.contentsecondtype))
                    return;

                // Camp products are opened by the content string with the message-list source.
                if("product_camp".equals(messageBeanItem.contentsecondtype)){
                    KsRouterHelper.trainingCampDetail(messageBeanItem.content,"message-list");
                }else{
                    // Every branch below assigns type; for example product_mmwk_ablum yields 7 and
                    // an unmatched value yields 1.
                    int type = 4;
                    if("product_story".equals(messageBeanItem.contentsecondtype)){
                        type = 2;
                    }
                    else if("product_ablum".equals(messageBeanItem.contentsecondtype)){
                        type = 1;
                    }
                    else if("product_mmwk".equals(messageBeanItem.contentsecondtype)){
                        type = 4;
                    }
                    else if("product_yearpackage".equals(messageBeanItem.contentsecondtype)){
                        type = 3;
                    }
                    else if ("product_mmwk_ablum".equals(messageBeanItem.contentsecondtype)) {
                        type = 7; //mmwk专辑
                    }
                    else if ("product_wkvideo_ablum".equals(messageBeanItem.contentsecondtype)) {
                        type = 13; //WKVideo 专辑
                    }
                    else {
                        type = 1;
                    }
                    CommonProductsBean bean = new CommonProductsBean();
                    // Needs numeric content, like the album case.
                    bean.setProductid(Integer.parseInt(messageBeanItem.content));
                    bean.setProductname(messageBeanItem.msgtitle);
                    bean.setContenttype(type);
                    KaishuJumpUtils.jumpVipProductDetail(getContext(), bean, null,"message-list");
                }
                break;

            // Opens the member centre regardless of content.
            case MessageBean.MSG_MEMBER:
                KsRouterHelper.memberCenter();
                break;
        }
    }
}
