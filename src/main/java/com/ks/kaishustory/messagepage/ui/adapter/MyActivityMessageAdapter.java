/*
 * Binds each message to an activity-message row and turns a tap into navigation to the content the
 * message points at. convert fills the row, decides from the previous data entry whether to show
 * the time header, and styles the row from messageStatus. A tap opens web and youzan content at
 * once; every other non-text type first goes through checkJump, which asks MyMessageService and
 * calls jumpMstItem only when the reply allows it. The service instance is created on first use
 * and reused for all later taps.
 */
package com.ks.kaishustory.messagepage.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.messagepage.data.protocol.MessageBean;
import com.ks.kaishustory.messagepage.service.MyMessageService;
import com.ks.kaishustory.messagepage.service.impl.MyMessageServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyActivityMessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    /**
     * These view fields are reassigned on every convert call, so they only ever hold the views of
     * the row bound last and are read only inside that call.
     */
    private TextView tv_time;
    private SimpleDraweeView icon_activity_cover;
    private TextView tv_activity_end;
    private TextView tv_title;
    private View rl_content;
    private TextView tv_desc;
    /**
     * Left null until checkMessageService runs, so no service object exists until a row is tapped.
     */
    private MyMessageService mService;

    public MyActivityMessageAdapter() {
        // Rows are inflated from this layout and the list starts with no data.
        super(R.layout.new_item_activity_message_content, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item, int position) {

        tv_time = helper.getView(R.id.tv_time);
        icon_activity_cover = helper.getView(R.id.icon_activity_cover);
        tv_activity_end = helper.getView(R.id.tv_activity_end);

        tv_title = helper.getView(R.id.tv_title);
        tv_desc = helper.getView(R.id.tv_desc);
        rl_content = helper.getView(R.id.rl_content);

        // Time is formatted to the minute before getCommonItemTime, so two messages sent within
        // the same minute always produce the same text.
        String time = creatTimeString(item.sendtime);
        // Row 1 always shows its time; each later row hides it when its time text matches that of
        // the entry two positions back in getData().
        if(position == 1){
            tv_time.setVisibility(View.VISIBLE);
        }else if(position > 1){
            // For example, the row at position 3 is compared with getData().get(1).
            MessageBean beforeBean = getData().get(position-2);
            if(beforeBean != null){
                String time1 = creatTimeString(beforeBean.sendtime);
                LogUtil.e("  time = "+time+"  time1 = "+time1);
                if(time1.equals(time)){
                    tv_time.setVisibility(View.GONE);
                }else {
                    tv_time.setVisibility(View.VISIBLE);
                }
            }else{
                // With no previous entry to compare against, the time header is hidden.
                tv_time.setVisibility(View.GONE);
            }
        }
        // ReadFlag is true only when messageStatus is 0; it shows the end label, switches both
        // texts to the first colour of each pair and turns off taps.
        final boolean ReadFlag = item.messageStatus == 0?true:false;
        tv_activity_end.setVisibility(ReadFlag?View.VISIBLE:View.GONE);
        tv_title.setTextColor(ReadFlag?Color.parseColor("#9b9b9b"):Color.parseColor("#494949"));
        tv_desc.setTextColor(ReadFlag?Color.parseColor("#c2c2c2"):Color.parseColor("#9b9b9b"));
        tv_time.setText(time);
        tv_title.setText(item.msgtitle);
        tv_desc.setText(item.msgbody);
        FrescoUtils.bindFresco(icon_activity_cover,item.msgimg);
        // The bean is kept on the view so the listener reads the item this row was last bound to.
        rl_content.setTag(item);
        rl_content.setOnClickListener(view -> {
            // Rows with ReadFlag set ignore taps entirely, including the analytics event.
            if(ReadFlag){
                return;
            }
            MessageBean bean = (MessageBean) view.getTag();
            if(bean == null){
                return;
            }
            // The click is recorded before the text check, so taps on plain-text messages are
            // still counted.
            AnalysisBehaviorPointRecoder.message_list_content_click(bean.msgid);

            if(bean.contenttype == MessageBean.MSG_TEXT){
                return;
            }

            // Web and youzan links open without the server check; a youzan message with empty
            // content does nothing.
            switch (bean.contenttype){
                case MessageBean.MSG_WEB:
                    KsRouterHelper.commonWebView(bean.msgtitle,bean.content);
                    break;
                case MessageBean.MSG_YOUZAN:
                    if(TextUtils.isEmpty(bean.content))
                        return;
                    KsRouterHelper.youzan(bean.content);
                    break;
                default:checkJump(bean);
            }
        });
    }

    /**
     * A new SimpleDateFormat is made on each call, using the device's default time zone for the
     * epoch-millisecond value.
     */
    private String creatTimeString(long sendTime){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return CommonUtils.getCommonItemTime(sdf.format(new Date(sendTime)));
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
        // Only a reply with jump set leads to navigation; a failed request is received by an empty
        // handler and nothing happens.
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
     * Content types not listed below, such as MSG_WEB reached this way, fall through the switch
     * and do nothing.
     */
    private void jumpMstItem(MessageBean messageBeanItem){
        if(messageBeanItem == null){
            return;
        }

        switch (messageBeanItem.contenttype){
            case MessageBean.MSG_ALBUM:
                AblumBean ablumBean = new AblumBean();
                ablumBean.setAblumname(messageBeanItem.msgtitle);
                // content must be a decimal integer here, or Integer.parseInt throws
                // NumberFormatException.
                ablumBean.setAblumid(Integer.parseInt(messageBeanItem.content));
                // The album goes into an application-wide static field, so each album tap replaces
                // the one stored by the previous tap.
                KaishuApplication.innerAblum = ablumBean;
                KsRouterHelper.systemAblum();
                break;

            case MessageBean.MSG_STORY:
                int id = Integer.parseInt(messageBeanItem.content);
                // Story ids of zero or below are skipped without navigation.
                if(id <= 0){
                    return;
                }
                CommonNetRepUtil.getGlobalStoryInfo(getContext(),id,false,false);
                break;

            case MessageBean.MSG_PRODUCT:
                if(TextUtils.isEmpty(messageBeanItem.contentsecondtype))
                    return;

                // Camp products pass content as a string and skip the numeric type mapping below.
                if("product_camp".equals(messageBeanItem.contentsecondtype)){
                    KsRouterHelper.trainingCampDetail(messageBeanItem.content,"message-list");
                }else{
                    // Every branch below assigns type, so this starting value is never the one
                    // used; for example product_yearpackage gives 3.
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
                    else if("product_yearpackage".equals(messageBeanItem.contentsecondtype)) {
                        type = 3;
                    }
                    else if ("product_mmwk_ablum".equals(messageBeanItem.contentsecondtype)) {
                        type = 7; //mmwk专辑
                    }
                    else if ("product_wkvideo_ablum".equals(messageBeanItem.contentsecondtype)) {
                        type = 13; //WKVideo 专辑
                    }
                    else {
                        // Any second type not matched above, for example an unknown one, is
                        // treated as type 1.
                        type = 1;
                    }
                    CommonProductsBean bean = new CommonProductsBean();
                    // Same integer requirement on content as the album case.
                    bean.setProductid(Integer.parseInt(messageBeanItem.content));
                    bean.setProductname(messageBeanItem.msgtitle);
                    bean.setContenttype(type);
                    KaishuJumpUtils.jumpVipProductDetail(getContext(), bean, null, "message-list");
                }
                break;

            // Member messages open the member centre without reading content.
            case MessageBean.MSG_MEMBER:
                KsRouterHelper.memberCenter();
                break;
        }
    }

}
