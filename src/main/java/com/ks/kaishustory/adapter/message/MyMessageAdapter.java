/*
 * Binds MessageBean notifications to new_item_message_content rows and routes a tapped
 * notification by its contenttype. convert fills in the sender name, time, body, image and avatar,
 * stores the bean as the row tag, and sets a click listener that reads it back. Types 6 and 10
 * open a web view or YouzanActivity directly, and type 7 does nothing. Every other type first asks
 * the server through checkMsgJump, and only a positive answer reaches jumpMstItem, which opens a
 * story, an album or a product detail page. message.content carries the target: passed as text for
 * types 6 and 10, and parsed as an int id for types 4, 5 and 8.
 */
package com.ks.kaishustory.adapter.message;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.messagepage.data.protocol.MessageBean;
import com.ks.kaishustory.bean.MessageCheckJumpData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.homepage.ui.activity.CommonWebviewActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.ui.activity.YouzanActivity;
import com.zhy.http.okhttp.request.RequestCall;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

/**
 * 通知列表adapter
 */
public class MyMessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {


    /**
     * Shared across all rows and reassigned at the start of each convert call, so during that call
     * they refer to the row being bound.
     */
    private SimpleDraweeView seed_icon, icon_image;
    private TextView tv_nickname, tv_time, tv_content;

    /**
     * Exposes the context held by BaseQuickAdapter so the anonymous listener and the jump methods
     * can start activities.
     */
    public Context  getContext()
    {
        return mContext;
    }

    public MyMessageAdapter() {
        // Starts with no data; rows come from data supplied later through BaseQuickAdapter.
        super(R.layout.new_item_message_content, null);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, final MessageBean person) {
        seed_icon = (SimpleDraweeView) baseViewHolder.getView(R.id.seed_icon);
        icon_image = (SimpleDraweeView)baseViewHolder.getView(R.id.icon_image);
        tv_nickname = (TextView) baseViewHolder.getView(R.id.tv_nickname);
        tv_time = (TextView) baseViewHolder.getView(R.id.st_subtitle);
        tv_content = (TextView) baseViewHolder.getView(R.id.tv_content);
        tv_nickname.setText(person.sendernickname);
        // sendtime is preferred, with createtime as the fallback when sendtime is null or empty.
        // The chosen string is read as milliseconds since the epoch, formatted as yyyy-MM-dd HH:mm
        // in the device's default time zone, then handed to CommonUtils.getCommonItemTime for
        // display.
        String timeStr = person.sendtime;
        if(TextUtils.isEmpty(timeStr))
        {
            timeStr = person.createtime;
        }
        long createTime = Long.parseLong(timeStr);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String timeValue = formatter.format(new Date(createTime));
        tv_time.setText(CommonUtils.getCommonItemTime(timeValue));
        // Rows are recycled, so the body, image and avatar are each set or cleared on both
        // branches.
        if(TextUtils.isEmpty(person.msgbody))
        {
            tv_content.setVisibility(View.GONE);
        }
        else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(person.msgbody);
        }
        if(!TextUtils.isEmpty(person.msgimg))
        {
            icon_image.setVisibility(View.VISIBLE);
            icon_image.setImageURI(Uri.parse(person.msgimg));
        }
        else {
            icon_image.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(person.senderheadicon)) {
            seed_icon.setImageURI(Uri.parse(person.senderheadicon));
        } else {
            seed_icon.setImageURI((Uri) null);
        }
        // The tag is refreshed on every bind, so the listener reads the bean currently shown by
        // this row.
        baseViewHolder.itemView.setTag(person);
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageBean message = (MessageBean)view.getTag();
                if(message != null)
                {
                    // Type 7 neither records the analytics event nor navigates.
                    if(message.contenttype == 7){
                        //类型7不跳转
                    }else {
                        // Every other type logs one view event labelled "通知" before routing, even
                        // if the server later refuses the jump.
                        AnalysisBehaviorPointRecoder.message_list_view_message("通知");
                        switch (message.contenttype){
                            case 6:
                                //url
                                CommonWebviewActivity.startActivity(MyMessageAdapter.this.getContext(), message.msgtitle, message.content);
                                break;
                            case 10:
                                //有赞跳转
                                if(!TextUtils.isEmpty(message.content)){
                                    // Type 10 opens YouzanActivity with null as its second
                                    // argument, and only when content is non-empty.
                                    YouzanActivity.startActivity(MyMessageAdapter.this.getContext(), null, message.content);
                                }
                                break;
                            default:
                                checkJump(message);
                                break;
                        }

                    }
                }
            }
        });
    }

    //校验是否跳转，其余类型走跳转校验
    private void checkJump(final MessageBean message) {
        // Sends content and the type as a string, for example "5" for an album, to the server.
        // Errors are ignored, so a failed check neither navigates nor shows a toast.
        if(message != null){
            HttpRequestHelper.checkMsgJump(message.content, "" + message.contenttype, new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }
                @Override
                public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                    MessageCheckJumpData checkJumpData = MessageCheckJumpData.parse(response);
                    // A jump happens only when the response parses, errcode is 0, result exists
                    // and result.jump is true; a refusal shows result.msg as a toast.
                    if (checkJumpData != null && checkJumpData.errcode == 0 && checkJumpData.result != null) {
                        if (checkJumpData.result.jump) {
                            jumpMstItem(message);
                        }else {
                            ToastUtil.showMessage(checkJumpData.result.msg);
                        }
                    }
                    return checkJumpData;
                }
            });
        }
    }
    /**
     * 校验完成，通知通知列表跳转mst内容
     * @param message
     */
    private void jumpMstItem(MessageBean message) {
        if(message != null){
            // Only types 4, 5 and 8 navigate; any other type that passed the check does nothing.
            switch (message.contenttype) {
                case 4:
                    //mst_story_id
                    int storyId = Integer.parseInt(message.content);
                    // Story ids of zero or below are ignored; positive ids are handed to
                    // CommonNetRepUtil.getGlobalStoryInfo.
                    if(storyId > 0){
                        CommonNetRepUtil.getGlobalStoryInfo(storyId);
                    }
                    break;
                case 5:
                    //ablum
                    AblumBean albumData = new AblumBean();
                    albumData.setAblumname(message.msgtitle);
                    albumData.setAblumid(Integer.parseInt(message.content));
                    SystemAblumListActivity.startActivity(getContext(), albumData);
                    break;
                case 8:
                    //详情页
                    int productContentType = 1;
                    if ("product_story".equals(message.contentsecondtype)) {
                        productContentType = 2;
                    }else if("product_ablum".equals(message.contentsecondtype)){
                        productContentType = 1;
                    }else if("product_mmwk".equals(message.contentsecondtype)){
                        productContentType = 4;
                    }else if("product_yearpackage".equals(message.contentsecondtype)){
                        productContentType = 3;
                    }else if("product_mmwk_ablum".equals(message.contentsecondtype)){
                        productContentType = 7;
                    }

                    CommonProductsBean productsBean = new CommonProductsBean();
                    productsBean.setProductid(Integer.parseInt(message.content));
                    productsBean.setProductname(message.msgtitle);
                    productsBean.setContenttype(productContentType);
                    // Opened with a null story and source "message-list", unlike the home cards,
                    // which pass "home".
                    VipProductDetailActivity.startActivity(getContext(), productsBean, null, "message-list");
                    break;
                default:
                    break;
            }
        }
    }
}
