/*
 * Lists stories for selection and deletion, with per-row add-to-album and download actions, on top
 * of a download-aware base adapter. convert binds each row, tags its views with the StoryBean and
 * records the holder in mViewHolderArray under the story's id-type key. Tapping a row toggles its
 * selection and tells MyBatchDeleteActivity whether to show the delete control and whether every
 * story is selected. Child clicks open MyAblumListActivity in add mode or start a download, and
 * both require login. The swipe delete button removes a single story from the list and the
 * database and reports it through updateNotify.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.minepage.ui.activity.MyBatchDeleteActivity;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.HashMap;

public class MyBatchDeleteRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {
    /**
     * These view fields are reassigned on every bind and refer to the last bound row only.
     */
    private TextView storyName, subTitleTv, tv_show_time, tv_show_count;
    private SimpleDraweeView seed_icon;
    private View btDelete, relativeLayout_show_count;
    private ImageView iv_addtoAblum;
    private SwipeMenuLayout swipeMenuLayout;
    private UpdateNotify updateNotify; //对删除实现更新ui
    private ImageView tv_ablum_flag; // 故事是否是收费专辑里的故事
    private ImageView iv_select_state; // 故事选择标志

    /**
     * item onclick 事件
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemLongClick(adapter, view, position);

        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f).setDuration(300).start();

            // The bean comes from the itemView tag set in convert; untagged rows do nothing.
            StoryBean storyBean = (StoryBean) view.getTag();
            if (storyBean != null) {
                // 改变状态
                int location = getData().indexOf(storyBean);
                // Flipping the flag and refreshing the row at its data index lets convert redraw
                // the check mark from isbSelect.
                boolean isSelect = !storyBean.isbSelect();
                storyBean.setbSelect(isSelect);
                notifyItemChanged(location);

                // 显示删除按钮
                if (getContext() != null && getContext() instanceof MyBatchDeleteActivity) {
                    MyBatchDeleteActivity activity = (MyBatchDeleteActivity) getContext();

                    // After selecting, the delete control is shown, and select-all is set only if
                    // every story is now selected. For example, with three stories and two already
                    // selected, selecting the third passes true.
                    if(isSelect){
                        // 全选按钮
                        boolean isAllSelect = true;
                        if (getData() != null) {
                            for (int i = 0; i < getData().size(); i++) {
                                StoryBean item = getData().get(i);
                                if (!item.isbSelect()) {
                                    isAllSelect = false;
                                    break;
                                }
                            }
                            activity.setView_delete(true);
                            activity.doSelectAll(isAllSelect);
                        }
                    }else{
                        // After deselecting, select-all is always false, and the delete control
                        // stays visible only while at least one story is still selected.
                        boolean isNeedShowDelete = false;
                        for (int i = 0; i < getData().size(); i++) {
                            StoryBean item = getData().get(i);
                            if (item.isbSelect()) {
                                isNeedShowDelete = true;
                                break;
                            }
                        }
                        activity.setView_delete(isNeedShowDelete);
                        activity.doSelectAll(false);
                    }

                }

            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemChildClick(adapter, view, position);
            int id = view.getId();
            // Adding to an album needs login; a logged-out user is sent to phone login with
            // argument 0.
            if (id == R.id.tvadd) {
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                    return;
                }

                StoryBean listeditem = (StoryBean) view.getTag();
                if (listeditem != null) {
                    String storyIdStr = String.valueOf(listeditem.getStoryid());
                    Intent intent = new Intent(getContext(), MyAblumListActivity.class);
                    intent.putExtra("type", "add");
                    intent.putExtra("clickStoryId", listeditem.getStoryid());
                    getContext().startActivity(intent);
                }
            } else if (id == R.id.iv_state) {
                // Downloading also needs login, with phone login argument 2; when logged in, the
                // tap is logged and the story is queued through the inherited addDownloadTask with
                // the shared download listener.
                StoryBean storyBean = (StoryBean) view.getTag();
                if (LoginController.isLogined()) {
                    AnalysisBehaviorPointRecoder.my_heard_download_story(String.valueOf(storyBean.getStoryid()));
                    addDownloadTask(null, storyBean, myFileDownloadListener);
                } else {
                    KsRouterHelper.loginByPhone(2);
                }
            }
        }
    };

    /**
     * The holder map is created here and filled by convert.
     */
    public MyBatchDeleteRecyclerAdapter(UpdateNotify updateNotify) {
        super(R.layout.new_item_download_story_delete, null);
        mViewHolderArray = new HashMap<>();
        this.updateNotify = updateNotify;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryBean item, int position) {
        // The inherited binding runs first, even when the item is null.
        super.convert(helper, item, position);
        if (item == null) {
            return;
        }
        swipeMenuLayout = (SwipeMenuLayout) helper.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);
        tv_ablum_flag = (ImageView) helper.getView(R.id.tv_ablum_flag);

        seed_icon = (SimpleDraweeView) helper.getView(R.id.seed_icon);
        storyName = (TextView) helper.getView(R.id.seed_name);
        subTitleTv = (TextView) helper.getView(R.id.seed_name_sub);
        tv_show_time = (TextView) helper.getView(R.id.tv_show_time);
        tv_show_count = (TextView) helper.getView(R.id.tv_show_count);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
        iv_addtoAblum = helper.getView(R.id.tvadd);
        btDelete = helper.getView(R.id.tv_delete);
        iv_select_state = helper.getView(R.id.iv_select_state);
        // The check mark mirrors the selection flag that the row tap toggles.
        if (item.isbSelect()) {
            iv_select_state.setSelected(true);
        } else {
            iv_select_state.setSelected(false);
        }

        // 下载删除界面不显示付费
        helper.getView(R.id.bt_buy).setVisibility(View.GONE);
        helper.getView(R.id.tv_shoulu).setVisibility(View.GONE);

        // 删除故事
        btDelete.setOnClickListener(view -> {
            // Deletes this one story at once, with no confirmation and regardless of the selection
            // state.
            StoryBean storyBean = (StoryBean) view.getTag();
            if (storyBean == null) {
                return;
            }

            AnalysisBehaviorPointRecoder.my_heard_delete_story(String.valueOf(storyBean.getStoryid()));
            // The position is taken before the bean is removed from the data and is offset by the
            // header count, so index 4 with one header removes position 5.
            notifyItemRemoved(getData().indexOf(storyBean) + getHeaderLayoutCount());
            getData().remove(storyBean);

            // 数据库删除
            KSStoryDatabaseHelper.getInstance().delListnedStory(storyBean);

            // updateNotify receives the removed story so the screen can update.
            if (updateNotify != null) {
                updateNotify.onItemClick(storyBean);
            }

        });

        // Registers these two views as child-click targets, which onItemChildClick handles.
        helper.addOnClickListener(R.id.tvadd);
        helper.addOnClickListener(R.id.iv_state);

        helper.getConvertView().setTag(item);
        // A later bind of a story with the same key replaces the stored holder.
        mViewHolderArray.put(item.getIdTypeKey(), helper);
        // Each clickable view carries the bean so its listener can find the story without a
        // position.
        btDelete.setTag(item);
        iv_state.setTag(item);
        iv_addtoAblum.setTag(item);
        helper.itemView.setTag(item);
        progressBar.setTag(item);

        String subtitle = item.getSubhead();

        // INVISIBLE keeps the subtitle's space in the layout when there is no subtitle.
        if (TextUtils.isEmpty(subtitle)) {
            subTitleTv.setVisibility(View.INVISIBLE);
        } else {
            subTitleTv.setVisibility(View.VISIBLE);
            subTitleTv.setText(subtitle);
        }

        // 专辑标识位
        if ("01".equals(item.getFeetype())) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            int tagType = CommonProductsBean.getLeftTopTagType(item.getProduct());
            tv_ablum_flag.setImageURI(CommonProductsBean.gettagUriByType(tagType));
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }

        // An empty icon URL clears the image by passing a null Uri.
        if (!TextUtils.isEmpty(item.getIconurl())) {
            seed_icon.setImageURI(Uri.parse(item.getIconurl()));
        } else {
            seed_icon.setImageURI((Uri) null);
        }
        storyName.setText(item.getStoryname());

        // Counts above zero are shown through playcountExchange, which replaces the %d text set
        // just before. A zero or negative count, or any exception, hides the count block.
        try {
            int countshow = item.getPlaycount();
            if (countshow > 0) {
                relativeLayout_show_count.setVisibility(View.VISIBLE);
                tv_show_count.setText(String.format("%d", countshow));
                tv_show_count.setText(CommonUtils.playcountExchange(countshow));
            } else {
                relativeLayout_show_count.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            relativeLayout_show_count.setVisibility(View.GONE);
        }
        tv_show_time.setText(CommonBaseUtils.getDuration(item.getDuration()));

        // The download state icon is hidden on this screen but still takes up its space.
        View ivStateView = helper.getView(R.id.iv_state);
        ivStateView.setVisibility(View.INVISIBLE);
    }
}
