/*
 * Shows the user's liked stories as swipeable rows and handles playing, removing, adding to an
 * album and downloading them. convert binds each StoryBean to its row, tags the row's views with
 * that bean, and records the holder in mViewHolderArray under the story's voice URL.
 * innerItemListner dispatches clicks: a tap rebuilds the playing list from playable stories, and a
 * long press or the delete button asks the server to cancel the like. When the cancel request
 * succeeds, the story leaves the local liked-story cache and a NotifyChangeEvent is posted. netOk
 * then removes the story from mData and notifies the adapter, adding getHeaderLayoutCount() to the
 * data index.
 */
package com.ks.kaishustory.adapter.collection;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.favorstroycache.FavorStoryCacheUtil;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.tubb.smrv.SwipeMenuLayout;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

public class CollectionStoryRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Starts with the collection-story row layout and no data. It creates the voice-URL-to-holder
     * map read by the inherited download code.
     */
    public CollectionStoryRecyclerAdapter() {
        super(R.layout.new_item_collection_story,null);
        mViewHolderArray = new HashMap<String, BaseViewHolder>();
    }

    //通知列表更新 不定位
    private void notifyItemChange(String url) {
        for (int i = 0; i < mData.size(); i++) {
            StoryBean item = mData.get(i);
            if (item.getVoiceurl().equals(url)) {
                notifyItemChanged(i + getHeaderLayoutCount());
                break;
            }
        }
    }


    /**
     * These view fields are reassigned on every convert call, so between binds they point at the
     * views of the most recently bound row.
     */
    private SimpleDraweeView tv_ablum_flag;
    private TextView seed_name;
    private TextView sub_title_tv;
    private SimpleDraweeView seed_icon;
    private SwipeMenuLayout swipeMenuLayout;
    private View smContentView;
    private View iv_add;
    private View btDelete;

    private View relativeLayout_show_count;
    private TextView tv_show_count;

    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemLongClick(adapter,view, position);
            StoryBean tag = (StoryBean) view.getTag();
            showCancelDialog(position);
        }


        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View v, int i) {
            // Pulses the tapped row to 105% height and width and back over 300 ms, as feedback
            // before playback starts.
            ObjectAnimator.ofFloat(v, "scaleY", new float[]{1.0F, 1.05F, 1.0F}).setDuration(300).start();
            ObjectAnimator.ofFloat(v, "scaleX", new float[]{1.0F, 1.05F, 1.0F}).setDuration(300).start();
            StoryBean st = (StoryBean) v.getTag();
            if (st != null) {
                AnalysisBehaviorPointRecoder.my_collect_click_story(st.getStoryname());
                // Read up front, but it is only consulted when the story is an unbought product
                // and VIP info exists.
                boolean timeException = KaishuApplication.isVipInfoTimeException();
                // A story counts as locked when it is unbought and linked to a product with a
                // positive id. Without VIP info the user gets a purchase dialog. With VIP info but
                // a time exception they get the VIP-time dialog. Every other case falls through to
                // playback.
                if (st.isNotbuyed() && st.getProduct() != null && st.getProduct().getProductid() > 0) {
                    //如果是未购买的，就弹出购买框
                    if (!KaishuApplication.isHaveVipInfo()) {
                        CommonUtils.showjumpDialog(getContext(), "体验期内喜欢的未购买的内容，需购买后收听", st.getProduct(), "CollectionStoryRecyclerAdapter");
                        return;
                    }else if(KaishuApplication.isHaveVipInfo() && timeException){
                        CommonUtils.vipTimeExceptionDialog(getContext());
                        return;
                    }
                }

                //重新组织播放列表 只包含可播放的，然后按照先后顺序排列
                ArrayList<StoryBean> canPlayDatas = CommonUtils.getCanPlayData(getData());
                if (canPlayDatas == null || canPlayDatas.size() == 0) {
                    return;
                }
                // The start index is taken within the filtered queue, not the adapter. If the
                // tapped story was filtered out, indexOf returns -1 and that value is passed on.
                int currentPlayIndex = canPlayDatas.indexOf(st);

                // The album is cleared and the new list, title and start index are set before play
                // is called. The playing screen is opened last.
                PlayingControlHelper.setAblumBean(null);
                PlayingControlHelper.setPlayingList(canPlayDatas);
                PlayingControlHelper.setTitle("我喜欢的");
                PlayingControlHelper.setPlayFrom(currentPlayIndex);
                PlayingControlHelper.play(getContext());
                CommonUtils.startActivity(StoryPlayingActivity.class,getContext());
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View v, final int position) {
            int i = v.getId();
            if (i == R.id.tv_delete) {
                // The click position includes header rows, so the header count is subtracted to
                // reach the data index. With one header, position 3 maps to data item 2. Positions
                // outside the data, such as headers, are ignored.
                int realPos = position - getHeaderLayoutCount();
                if (realPos < 0 || realPos >= getData().size()) return;
                final StoryBean model = getData().get(realPos);
                // onResponse parses the reply and, only when errcode is 0, shows the toast, drops
                // the id from the liked-story cache and posts the change event.
                HttpRequestHelper.favoriteStoryCancel(model.getStoryid(), new StringCallbackRequestCall() {
                    @Override
                    public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                        PublicUseBean commonUseBean = PublicUseBean.parse(response);
                        if (commonUseBean != null && commonUseBean.errcode == 0) {
                            ToastUtil.showMessage("删除成功");
                            FavorStoryCacheUtil.removeFovorStoryId(model.getStoryid());
                            BusProvider.getInstance().post(new NotifyChangeEvent());
                        }
                        return commonUseBean;
                    }

                    @Override
                    public void netOk() {
                        //移除
                        int index = getData().indexOf(model);
                        if (index < 0) return;
                        getData().remove(index);
                        notifyItemRemoved(index + getHeaderLayoutCount());
                    }
                });

            } else if (i == R.id.tvadd) {
                // Adding to an album requires login. A logged-out user is sent to the login
                // chooser instead.
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                    return;
                }
                StoryBean post = (StoryBean) v.getTag();
                if (post != null) {
                    String storyId = String.valueOf(post.getStoryid());
                    // Opens the user's album list in "add" mode, passing the story id as a string
                    // under "clickStoryId".
                    Intent intent = new Intent(getContext(), MyAblumListActivity.class);
                    intent.putExtra("type", "add");
                    intent.putExtra("clickStoryId", storyId);
                    getContext().startActivity(intent);
                }

            } else if (i == R.id.smContentView) {
            } else if (i == R.id.iv_state) {
                // The analytics event is logged only when the tag holds a story. The download
                // itself is gated by login status and uses the inherited download listener.
                StoryBean item = (StoryBean) v.getTag();
                if (item != null) {
                    AnalysisBehaviorPointRecoder.my_collect_downloadstory(item.getStoryname());
                }
                if (KaishuApplication.isLogined()) {
                    addDownloadTask(null, item,myFileDownloadListener);
                } else {
                    LoginChooseActivity.startActivity(getContext());
                }
            }
        }
    };

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, StoryBean st) {
        // super.convert runs first. iv_state and progressBar, inherited fields used further down,
        // are read after it.
        super.convert(baseViewHolder, st);

        tv_ablum_flag = (SimpleDraweeView) baseViewHolder.getView(R.id.tv_ablum_flag);
        seed_name = (TextView) baseViewHolder.getView(R.id.seed_name);
        sub_title_tv = (TextView) baseViewHolder.getView(R.id.seed_name_sub);
        seed_icon = (SimpleDraweeView) baseViewHolder.getView(R.id.seed_icon);
        swipeMenuLayout = (SwipeMenuLayout) baseViewHolder.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);
        smContentView = baseViewHolder.getView(R.id.smContentView);
        iv_add = baseViewHolder.getView(R.id.tvadd);
        btDelete = baseViewHolder.getView(R.id.tv_delete);
        TextView tv_show_time = (TextView) baseViewHolder.getView(R.id.tv_show_time);
        //播放计数
        tv_show_count = (TextView) baseViewHolder.getView(R.id.tv_show_count);
        relativeLayout_show_count = baseViewHolder.getView(R.id.relativeLayout_show_count);

        tv_show_time.setText(CommonUtils.getDuration(st.getDuration()));
        // The play-count badge appears only for a positive count and is removed from the layout
        // otherwise.
        if (st.getPlaycount() > 0) {
            relativeLayout_show_count.setVisibility(View.VISIBLE);
            tv_show_count.setText(CommonUtils.playcountExchange(st.getPlaycount()));
        } else {
            relativeLayout_show_count.setVisibility(View.GONE);
        }

        seed_name.setText(st.getStoryname());

        if (!TextUtils.isEmpty(st.getIconurl())) {
            seed_icon.setImageURI(Uri.parse(st.getIconurl()));
        }


        // The buy button and the inclusion label are always hidden in this list.
        baseViewHolder.getView(R.id.bt_buy).setVisibility(View.GONE);
        baseViewHolder.getView(R.id.tv_shoulu).setVisibility(View.GONE);

        String feetype = st.getFeetype();

        //如果是会员就是收录收费就是付费
        if ("01".equals(feetype)) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())) {
                tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
            }
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }

        String subHeadText = st.getSubhead();
        if (TextUtils.isEmpty(subHeadText)) {
            // An empty subtitle uses INVISIBLE rather than GONE, so the row keeps the subtitle's
            // space.
            sub_title_tv.setVisibility(View.INVISIBLE);
        } else {
            sub_title_tv.setVisibility(View.VISIBLE);
            sub_title_tv.setText(subHeadText);
        }

        // Each clickable view carries the bound story as its tag, so click handlers read the story
        // from the view instead of resolving a position.
        baseViewHolder.getConvertView().setTag(st);
        // A later bind of a story with the same voice URL replaces the earlier holder in this map.
        mViewHolderArray.put(st.getVoiceurl(), baseViewHolder);

        btDelete.setTag(st);
        this.iv_state.setTag(st);
        iv_add.setTag(st);
        baseViewHolder.itemView.setTag(st);
        progressBar.setTag(st);

        baseViewHolder.addOnClickListener(R.id.tv_delete);
        baseViewHolder.addOnClickListener(R.id.tvadd);
        baseViewHolder.addOnClickListener(R.id.iv_state);
        // This listener captures the story from the button's tag at click time. After a successful
        // request it notifies removal at the story's current index plus the header count, then
        // removes the story from mData.
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final StoryBean clickedStory = (StoryBean) v.getTag();

                if (clickedStory != null) {
                    AnalysisBehaviorPointRecoder.my_collect_delete_story(clickedStory.getStoryname());
                    HttpRequestHelper.favoriteStoryCancel(clickedStory.getStoryid(), new StringCallbackRequestCall() {
                        @Override
                        public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                            PublicUseBean commonUseBean = PublicUseBean.parse(response);
                            if (commonUseBean != null && commonUseBean.errcode == 0) {
                                 ToastUtil.showMessage("删除成功");
                                 FavorStoryCacheUtil.removeFovorStoryId(clickedStory.getStoryid());
                                 BusProvider.getInstance().post(new NotifyChangeEvent());
                            }

                            return commonUseBean;
                        }

                        @Override
                        public void netOk() {
                            notifyItemRemoved(getData().indexOf(clickedStory)+getHeaderLayoutCount());
                            getData().remove(clickedStory);
                        }
                    });
                }
            }
        });


        // bNeedbuy is true only for a locked story (unbought, product id above zero) when there is
        // no VIP info. Such rows get a gray title and a hidden download state. All other rows get
        // a black title and the inherited download-state display keyed by voice URL.
        boolean bNeedbuy = false;
        if (st.isNotbuyed() && st.getProduct() != null && st.getProduct().getProductid() > 0) {
            if (!KaishuApplication.isHaveVipInfo()) {
                seed_name.setTextColor(getContext().getResources().getColor(R.color.gray_666));
                bNeedbuy = true;
            } else {
                seed_name.setTextColor(getContext().getResources().getColor(R.color.black));
            }
        } else {
            seed_name.setTextColor(getContext().getResources().getColor(R.color.black));
        }


        if (!bNeedbuy) {
            ylcDownloadState(baseViewHolder, st.getVoiceurl());
        } else {
            baseViewHolder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
        }
    }
    /**
     * position is the adapter position from the long press, header offset included. The dialog
     * dismisses itself before resolving the story. The story is re-read from the data at confirm
     * time, so a list that shrank meanwhile hits the bounds check and nothing happens.
     */
    private void showCancelDialog( final int position) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
        mMaterialDialog.setTitle("我喜欢的");
        mMaterialDialog.setMessage("取消喜欢该项？");
        mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMaterialDialog != null) {
                    mMaterialDialog.dismiss();
                }
                int realPos = position - getHeaderLayoutCount();
                if (realPos < 0 || realPos >= getData().size()) return;
                final StoryBean model = getData().get(realPos);

                AnalysisBehaviorPointRecoder.my_collect_delete_story(model.getStoryname());
                HttpRequestHelper.favoriteStoryCancel(model.getStoryid(), new StringCallbackRequestCall() {
                    @Override
                    public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                        PublicUseBean commonUseBean = PublicUseBean.parse(response);
                        if (commonUseBean != null && commonUseBean.errcode == 0) {
                            ToastUtil.showMessage("删除成功");
                            FavorStoryCacheUtil.removeFovorStoryId(model.getStoryid());
                            BusProvider.getInstance().post(new NotifyChangeEvent());
                        }
                        return commonUseBean;
                    }

                    @Override
                    public void netOk() {
                        //移除
                        int index = getData().indexOf(model);
                        if (index < 0) return;
                        getData().remove(index);
                        notifyItemRemoved(index + getHeaderLayoutCount());
                    }
                });
            }
        });
        // Cancelling only closes the dialog. No request is sent.
        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMaterialDialog != null) {
                    mMaterialDialog.dismiss();
                }
            }
        });
        mMaterialDialog.show();

    }
}
