/*
 * Shows a pick list of stories so the user can choose which to add to an album, with the stories
 * already saved passed in as orginsels. convert binds each row's cover, title, subtitle, album
 * name, member tag, duration and play count. It also marks any story whose id appears in orginsels
 * as locked. innerItemListner reads the story back from the row's tag on click. Saved stories get
 * a toast and paid ones a purchase dialog; any other story has its selection toggled, UpdateNotify
 * is told, and the row is redrawn.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;

import java.util.List;

public class AblumRecommandRecyclerAdapter extends BaseQuickAdapter<StoryBean, BaseViewHolder> {
    /**
     * These view fields are reassigned on every convert call, so each one points at the views of
     * the row bound most recently, not at any particular story.
     */
    private SimpleDraweeView simple_icon_drawwview;
    private ImageView tv_ablum_flag;
    private ImageView image_check;
    private TextView tv_story_name;
    private TextView tv_time_text;
    private TextView tv_show_count;
    private View relativeLayout_show_count;
    /**
     * Stories already saved in the album, scanned by story id in both convert and the click
     * handler, so the list must not be null.
     */
    private List<StoryBean> orginsels;
    private TextView tv_shoulu;
    /**
     * Told about each selection toggle; when it is null, toggles only redraw the row.
     */
    private UpdateNotify updateNotify;

    public void setUpdateNotify(UpdateNotify updateNotify) {
        this.updateNotify = updateNotify;
    }

    public AblumRecommandRecyclerAdapter(List<StoryBean> orginsels) {
        // Null data makes the base adapter start with an empty list.
        super(R.layout.rrr_item_common_story_list_select, null);
        this.orginsels = orginsels;
    }

    private Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryBean storyDetailBean, int size) {
        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        simple_icon_drawwview = helper.getView(R.id.seed_icon);
        image_check = helper.getView(R.id.image_check);
        tv_story_name = helper.getView(R.id.seed_name);
        tv_time_text = helper.getView(R.id.tv_show_time);
        tv_show_count = helper.getView(R.id.tv_show_count);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
        tv_shoulu = helper.getView(R.id.tv_shoulu);
        // Views are looked up before this check, but a null item leaves the recycled row showing
        // the previous story's content.
        if (storyDetailBean == null) {
            return;
        }

        String ablumname = storyDetailBean.getAblumname();
        if (TextUtils.isEmpty(ablumname)) {
            tv_shoulu.setVisibility(View.GONE);
        } else {
            tv_shoulu.setVisibility(View.VISIBLE);
            tv_shoulu.setText(ablumname);
        }

        if (TextUtils.isEmpty(storyDetailBean.getSubhead())) {
            // INVISIBLE keeps the subtitle's space in the layout, while the album-name label above
            // collapses with GONE.
            helper.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.seed_name_sub)).setText(storyDetailBean.getSubhead());
        }

        // Fee type "01" shows the member tag, loaded through a resource URI built from the package
        // name and drawable id.
        if ("01".equals(storyDetailBean.getFeetype())) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            tv_ablum_flag.setImageURI(Uri.parse("android.resource://com.ks.kaishustory/" + R.drawable.icon_vip_tag_left_round));//设置会员标签
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }

        // innerItemListner reads this tag on click, so every bound row must carry its story.
        helper.itemView.setTag(storyDetailBean);

        // With an empty cover URL no image request is made and the view is left as it is.
        if (!TextUtils.isEmpty(storyDetailBean.getCoverurl())) {
            FrescoUtils.setImageWebpUrl(mContext, simple_icon_drawwview, storyDetailBean.getCoverurl(), CommonUtils.dp2px(60), CommonUtils.dp2px(60));
        }

        // Example: if orginsels holds ids 5 and 8, the story with id 8 is locked and shows the
        // cannot-choose icon whatever its bSelect flag says.
        for (StoryBean bean : orginsels) {
            if (bean.getStoryid() == storyDetailBean.getStoryid()) {
                storyDetailBean.isLockSelect = true;
            }
        }

        // A lock takes priority over the selected or unselected state.
        if (storyDetailBean.isLockSelect) {
            image_check.setImageResource(R.drawable.icon_album_cannotchoose);
        } else {
            if (storyDetailBean.isbSelect()) {
                image_check.setImageResource(R.drawable.icon_story_selected);
            } else {
                image_check.setImageResource(R.drawable.icon_story_unselected);
            }
        }

        tv_story_name.setText(storyDetailBean.getStoryname());

        // Stories that still need buying get a grey title.
        if (MemberStoryPlayUtils.isNeedToBuy(storyDetailBean)) {
            tv_story_name.setTextColor(getContext().getResources().getColor(R.color.gray_9b9b9b));
        } else {
            tv_story_name.setTextColor(getContext().getResources().getColor(R.color.black_494949));
        }

        tv_time_text.setText(CommonBaseUtils.getDuration(storyDetailBean.getDuration()));

        // A play count of zero or less hides the whole count block.
        if (storyDetailBean.getPlaycount() > 0){
            relativeLayout_show_count.setVisibility(View.VISIBLE);
            tv_show_count.setText(CommonUtils.playcountExchange(storyDetailBean.getPlaycount()));
        }else{
            relativeLayout_show_count.setVisibility(View.GONE);
        }
    }

    //数据展现后的事件
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Both animations start together and run for 300 ms, scaling the row from 1.0 to 1.05
            // and back.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f, 1.05f, 1.0f}).setDuration(300);
            animator1.start();
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0f, 1.05f, 1.0f}).setDuration(300);
            animator2.start();

            StoryBean tag = (StoryBean) view.getTag();
            if (tag != null) {
                // Repeats the id check from convert: a story already in the album only shows a
                // toast and its selection is left alone.
                for (StoryBean bean : orginsels) {
                    if (bean.getStoryid() == tag.getStoryid()) {
                        ToastUtil.showMessage("该故事已保存在专辑中");
                        return;
                    }
                }

                // Paid stories cannot be selected; the dialog's confirm button opens the product
                // page with source "album_select". The cast requires the adapter's context to be
                // an Activity.
                if (MemberStoryPlayUtils.isNeedToBuy(tag)) {
                    DialogFactory.showCommonDialog2("付费内容", "该内容需购买后才能选择", "查看详情", "稍后再说", (Activity) getContext(), l -> {
                        StarterUtils.startActivity(mContext, tag.getProduct(), null, "album_select", 0);
                    }, null);
                    return;
                }

                //切换选中状态后回调
                tag.setbSelect(!tag.isbSelect());
                if (updateNotify != null) {
                    updateNotify.onItemClick(tag);
                }
                // Rebinding the row at the given position swaps the check icon to match the new
                // bSelect value.
                notifyItemChanged(position);
            }
        }
    };
}
