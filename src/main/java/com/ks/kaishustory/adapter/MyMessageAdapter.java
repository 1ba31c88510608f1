/*
 * Binds each MessageBean to a new_item_message row: nickname, relative time, title, content text
 * and two optional images, with row swiping turned off. The message is stored as a tag on the
 * content area and on the delete button, and both click listeners read it back from the clicked
 * view. A content click records an analytics point and opens a screen chosen by contenttype. A
 * delete click removes the message from the adapter list, notifies the removal, and deletes it
 * from the local database. The view fields are reassigned on every bind, so between binds they
 * hold the views of the last bound row.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.homepage.ui.activity.CommonWebviewActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.messagepage.data.protocol.MessageBean;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.DataUtils;
import com.tubb.smrv.SwipeMenuLayout;
import com.ks.kaishustory.ui.activity.YouzanActivity;

public class MyMessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    private SimpleDraweeView seed_icon;
    private SimpleDraweeView icon_image;
    private TextView tv_nickname;
    private TextView tv_time;
    private TextView tv_title;
    private TextView tv_content;
    public  View btDelete;
    public SwipeMenuLayout swipeMenuLayout;

    public MyMessageAdapter( ) {
        super(R.layout.new_item_message,null);
    }
    /**
     * Returns the base adapter's context; the click listeners use it to start each destination
     * activity.
     */
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final MessageBean person) {
        seed_icon = baseViewHolder.getView(R.id.seed_icon);
        icon_image = baseViewHolder.getView(R.id.icon_image);
        tv_nickname = (TextView) baseViewHolder.getView(R.id.tv_nickname);
        tv_time = (TextView) baseViewHolder.getView(R.id.st_subtitle);
        btDelete = baseViewHolder.getView(R.id.tv_delete);
        tv_title = (TextView) baseViewHolder.getView(R.id.tv_title);
        tv_content = (TextView) baseViewHolder.getView(R.id.tv_content);
        swipeMenuLayout = (SwipeMenuLayout) baseViewHolder.getView(R.id.sml);
        // Swiping is disabled for every row, whatever the message.
        swipeMenuLayout.setSwipeEnable(false);
        tv_nickname.setText(person.nickname);
        tv_time.setText(DataUtils.getTimeBefore(person.createtime));
        tv_title.setText(person.title);
        tv_content.setText(person.content);

        // An empty URL clears the view's current image.
        if (!TextUtils.isEmpty(person.imgurl)){
            icon_image.setImageURI(Uri.parse(person.imgurl));
        } else {
            icon_image.setImageURI((Uri) null);
        }
        if (!TextUtils.isEmpty(person.iconurl)){
            seed_icon.setImageURI(Uri.parse(person.iconurl));
        } else {
            seed_icon.setImageURI((Uri) null);
        }

        // The tags carry the bound message to the listeners, so a recycled row's views act on the
        // message last bound to them rather than an earlier one.
        baseViewHolder.getView(R.id.tv_delete).setTag(person);
        baseViewHolder.getView(R.id.linearLayout_content).setTag(person);
        baseViewHolder.getView(R.id.linearLayout_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageBean mb = (MessageBean) v.getTag();
                // A view without a message tag, or a message without a contenttype, is ignored
                // before any analytics point is recorded.
                if (mb == null){
                    return;
                }

                if (mb.contenttype == null){
                    return;
                }

                AnalysisBehaviorPointRecoder.message_list_view_message();

                // Types are matched exactly except for the product family; any unmatched type
                // records the analytics point and then does nothing.
                if ("web".equals(mb.contenttype)) {
                    CommonWebviewActivity.startActivity(MyMessageAdapter.this.getContext(), mb.title, mb.linkurl, false);
                }else if ("youzan_web".equals(mb.contenttype)){
                    if (!TextUtils.isEmpty(mb.linkurl)) {
                        YouzanActivity.startActivity(MyMessageAdapter.this.getContext(), null, mb.linkurl);
                    }
                }else if ("ablum".equals(mb.contenttype)){
                    AblumBean ab = new AblumBean();
                    ab.setAblumname(mb.title);
                    ab.setAblumid(mb.contentid);
                    SystemAblumListActivity.startActivity(MyMessageAdapter.this.getContext(),ab);
                }else if ("story".equals(mb.contenttype)){
                    // Negative content ids are skipped; id 0 and above trigger the story lookup.
                    if (mb.contentid >= 0) {
                        CommonNetRepUtil.getGlobalStoryInfo(mb.contentid);
                    }
                }else if (mb.contenttype.startsWith("product")) {

                    // Product subtypes map to numeric content types: product_story 2,
                    // product_ablum 1, product_yearpackage 3, product_mmwk 4, product_mmwk_ablum
                    // 7; any other value starting with product, such as product_x, keeps the
                    // default 1.
                    int productType = 1;
                    if (mb.contenttype.equals("product_story")) {
                        productType = 2;
                    } else if ("product_ablum".equals(mb.contenttype)) {
                        productType = 1;
                    } else if ("product_mmwk".equals(mb.contenttype)){
                        productType = 4;
                    } else if ("product_yearpackage".equals(mb.contenttype)){
                        productType = 3;
                    } else if ("product_mmwk_ablum".equals(mb.contenttype)){
                        productType = 7;
                    }

                    CommonProductsBean productsBean = new CommonProductsBean();
                    productsBean.setProductid(mb.contentid);
                    productsBean.setProductname(mb.title);
                    productsBean.setContenttype(productType);
                    VipProductDetailActivity.startActivity(MyMessageAdapter.this.getContext(), productsBean, null, "message-list", false);
                }

            }
        });
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageBean model= (MessageBean) v.getTag();
                if(model != null){
                    // The adapter position is taken before removal, while indexOf still finds the
                    // message, and is shifted by the header count: with one header, list index 2
                    // becomes position 3.
                    notifyItemRemoved(getData().indexOf(model) + getHeaderLayoutCount());
                    getData().remove(model);
                    KSStoryDatabaseHelper mHistoryDao = KSStoryDatabaseHelper.getInstance();
                    mHistoryDao.delMessage(model);
                }
            }
        });
    }
}
