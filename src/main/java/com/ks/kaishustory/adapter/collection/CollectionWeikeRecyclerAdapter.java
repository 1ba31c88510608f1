/*
 * Shows the user's liked stories as swipeable rows and handles the actions on each row. convert
 * binds a StoryBean into its row, tags each clickable view with that story, and records the holder
 * per voice URL in mViewHolderArray. The public innerItemListner reads those tags or the adapter
 * position to play, add to an album, download, or unlike a story. Each unlike path sends the
 * favorite-cancel request. When the reply parses with errcode 0, it shows a toast, posts
 * NotifyChangeEvent and drops the id from FavorStoryCacheUtil, while netOk removes the row from
 * the data and the view.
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
import com.ks.kaishustory.utils.ToastUtil;
import com.tubb.smrv.SwipeMenuLayout;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

public class CollectionWeikeRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {
    /**
     * These view fields hold the views of whichever row convert bound last; they are overwritten
     * on every bind, so they never refer to one particular row later on.
     */
    private TextView seed_name;
    private TextView sub_title_tv;
    private SimpleDraweeView seed_icon;
    private SwipeMenuLayout swipeMenuLayout;
    private View btDelete;
    private View smContentView;
    private View iv_add;

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Starts with no data and creates the inherited mViewHolderArray, which convert fills with
     * voice URL to holder entries.
     */
    public CollectionWeikeRecyclerAdapter() {
        super(R.layout.new_item_collection_story, null);
        mViewHolderArray = new HashMap<>();
    }

    /**
     * Finds the first story whose voice URL equals url and refreshes its row, shifting by the
     * header count: with one header and a match at data index 2, adapter position 3 is refreshed.
     */
    private void notifyItemChange(String url) {
        for (int i = 0; i < getData().size(); i++) {
            StoryBean item = getData().get(i);
            if (item.getVoiceurl().equals(url)) {
                notifyItemChanged(getHeaderLayoutCount() + i);
                break;
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoryBean st) {
        // super.convert runs before this row's own binding; iv_state and progressBar, tagged
        // below, are base-class fields.
        super.convert(baseViewHolder, st);
        seed_name = (TextView) baseViewHolder.getView(R.id.seed_name);
        sub_title_tv = (TextView) baseViewHolder.getView(R.id.seed_name_sub);
        seed_icon = (SimpleDraweeView) baseViewHolder.getView(R.id.seed_icon);
        swipeMenuLayout = (SwipeMenuLayout) baseViewHolder.getView(R.id.sml);
        // Swipe is re-enabled on every bind, so a reused holder always lets the delete button be
        // revealed.
        swipeMenuLayout.setSwipeEnable(true);
        smContentView = baseViewHolder.getView(R.id.smContentView);
        iv_add = baseViewHolder.getView(R.id.tvadd);
        btDelete = baseViewHolder.getView(R.id.tv_delete);

        seed_name.setText(st.getStoryname());
        // With an empty icon URL no image is set, so a reused row keeps whatever image it showed
        // before.
        if (!TextUtils.isEmpty(st.getIconurl()))
            seed_icon.setImageURI(Uri.parse(st.getIconurl()));
        TextView tv_show_time = (TextView) baseViewHolder.getView(R.id.tv_show_time);
        tv_show_time.setText(CommonUtils.getDuration(st.getDuration()));
        baseViewHolder.getView(R.id.bt_buy).setVisibility(View.GONE);
        // 隐藏收录信息
        baseViewHolder.getView(R.id.tv_shoulu).setVisibility(View.GONE);

        String subHeadText = st.getSubhead();
        if (TextUtils.isEmpty(subHeadText)) {
            // INVISIBLE rather than GONE keeps the subtitle's space, so rows with and without a
            // subhead lay out the same.
            sub_title_tv.setVisibility(View.INVISIBLE);
        } else {
            sub_title_tv.setVisibility(View.VISIBLE);
            sub_title_tv.setText(subHeadText);
        }
        baseViewHolder.getConvertView().setTag(st);
        // Keyed by voice URL, so a later bind of a story with the same URL replaces the earlier
        // holder.
        mViewHolderArray.put(st.getVoiceurl(), baseViewHolder);

        // The click handlers recover the row's story from these tags rather than from a position
        // that may have shifted.
        btDelete.setTag(st);
        iv_state.setTag(st);
        iv_add.setTag(st);
        baseViewHolder.itemView.setTag(st);
        progressBar.setTag(st);

        baseViewHolder.addOnClickListener(R.id.tv_delete);
        baseViewHolder.addOnClickListener(R.id.tvadd);
        baseViewHolder.addOnClickListener(R.id.iv_state);

        // Setting a listener directly replaces any click listener the delete view already had.
        // This handler works from the view's tag.
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final StoryBean clickedStory = (StoryBean) v.getTag();
                if (clickedStory != null) {
                    AnalysisBehaviorPointRecoder.my_collect_delete_classes(clickedStory.getStoryname());
                    HttpRequestHelper.favoriteStoryCancel(clickedStory.getStoryid(), new StringCallbackRequestCall() {
                        @Override
                        public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                            PublicUseBean commonUseBean = PublicUseBean.parse(response);
                            if (commonUseBean != null) {
                                if (commonUseBean.errcode == 0) {
                                    ToastUtil.showMessage("删除成功");
                                    BusProvider.getInstance().post(new NotifyChangeEvent());
                                    FavorStoryCacheUtil.removeFovorStoryId(clickedStory.getStoryid());
                                }
                            }
                            return commonUseBean;
                        }

                        @Override
                        public void netOk() {
                            // The index is read before the story is removed, so the notification
                            // targets the slot the story held, offset by the headers.
                            notifyItemRemoved(getData().indexOf(clickedStory) + getHeaderLayoutCount());
                            getData().remove(clickedStory);
                        }
                    });
                }
            }
        });
        // A story needs buying when it is unbought, has a product with an id above zero, and the
        // user has no VIP info. Such rows get a gray name and a hidden download icon.
        boolean bNeedbuy = false;
        if (st.isNotbuyed() && st.getProduct() != null && st.getProduct().getProductid() > 0 && !KaishuApplication.isHaveVipInfo()) {
            bNeedbuy = true;
            seed_name.setTextColor(getContext().getResources().getColor(R.color.gray_666));
        } else {
            seed_name.setTextColor(getContext().getResources().getColor(R.color.black));
        }

        if (!bNeedbuy) {
            // Only rows that can be played show their download state, looked up by voice URL.
            ylcDownloadState(baseViewHolder, st.getVoiceurl());
        } else {
            baseViewHolder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Row callbacks, exposed as a public field for the list's owner to attach to this adapter.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemLongClick(adapter, view, position);
            StoryBean tag = (StoryBean) view.getTag();
            // position is the adapter position, headers included; cancelDialog subtracts the
            // header count itself.
            cancelDialog(position);
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View v, int i) {
            // Both axes pulse from 1.0 up to 1.05 and back over 300 ms as tap feedback.
            ObjectAnimator
                    .ofFloat(v, "scaleY", new float[]{1.0F, 1.05F, 1.0F})
                    .setDuration(300).start();

            ObjectAnimator
                    .ofFloat(v, "scaleX", new float[]{1.0F, 1.05F, 1.0F})
                    .setDuration(300).start();
            StoryBean st = (StoryBean) v.getTag();
            if (st != null) {
                AnalysisBehaviorPointRecoder.my_collect_click_classes(st.getStoryname());
                boolean timeException = KaishuApplication.isVipInfoTimeException();
                // The first two branches share the purchase test: without VIP the user is sent to
                // buy the product, and with VIP but a flagged VIP-time problem a warning dialog
                // appears instead.
                if (st.isNotbuyed() && st.getProduct() != null && st.getProduct().getProductid() > 0 && !KaishuApplication.isHaveVipInfo()) {
                    CommonUtils.showjumpDialog(getContext(), "体验期内喜欢的未购买的内容，需购买后收听", st.getProduct(), "CollectionWeikeRecyclerAdapter");
                } else if (st.isNotbuyed() && st.getProduct() != null && st.getProduct().getProductid() > 0 && KaishuApplication.isHaveVipInfo() && timeException) {
                    CommonUtils.vipTimeExceptionDialog(getContext());
                } else {
                    // The queue is the playable subset of the data, so the start index is the
                    // story's place in that subset. For data [A, B, C] where only A and C are
                    // playable, tapping C starts at index 1.
                    ArrayList<StoryBean> dataList = CommonUtils.getCanPlayData(getData());
                    if (dataList != null && dataList.size() != 0) {
                        int currentPlayIndex = dataList.indexOf(st);
                        // Player state, namely no album, the list, the title and the start index,
                        // is set before play so playback begins from the tapped story.
                        PlayingControlHelper.setAblumBean(null);
                        PlayingControlHelper.setPlayingList(dataList);
                        PlayingControlHelper.setTitle("我喜欢的");
                        PlayingControlHelper.setPlayFrom(currentPlayIndex);
                        PlayingControlHelper.play(getContext());
                        CommonUtils.startActivity(StoryPlayingActivity.class, getContext());
                    }
                }
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
            if (v.getId() == R.id.tv_delete) {
                // The header count is subtracted to get a data index: with 2 headers, position 5
                // maps to data index 3. Positions outside the data are ignored.
                int realPos = position - getHeaderLayoutCount();
                if (realPos >= 0 && realPos < getData().size()) {
                    final StoryBean model = (StoryBean) getData().get(realPos);
                    HttpRequestHelper.favoriteStoryCancel(model.getStoryid(), new StringCallbackRequestCall() {
                        @Override
                        public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                            PublicUseBean commonUseBean = PublicUseBean.parse(response);
                            if (commonUseBean != null) {
                                if (commonUseBean.errcode == 0) {
                                    ToastUtil.showMessage("删除成功");
                                    BusProvider.getInstance().post(new NotifyChangeEvent());
                                    FavorStoryCacheUtil.removeFovorStoryId(model.getStoryid());
                                }
                            }
                            return commonUseBean;
                        }

                        @Override
                        public void netOk() {
                            // The story is looked up again because the list can change while the
                            // request runs. A story already gone gives -1 and is skipped.
                            int index = getData().indexOf(model);
                            if (index >= 0) {
                                getData().remove(index);
                                notifyItemRemoved(index + getHeaderLayoutCount());
                            }
                        }
                    });
                }
            } else if (v.getId() == R.id.tvadd) {
                // Adding to an album needs a login. The album screen gets mode "add" and the story
                // id as a string.
                if (KaishuApplication.isLogined()) {
                    StoryBean post = (StoryBean) v.getTag();
                    if (post != null) {
                        String storyId = String.valueOf(post.getStoryid());
                        Intent intent = new Intent(getContext(), MyAblumListActivity.class);
                        intent.putExtra("type", "add");
                        intent.putExtra("clickStoryId", storyId);
                        getContext().startActivity(intent);
                    }
                } else {
                    LoginChooseActivity.startActivity(getContext());
                }
            } else if (v.getId() == R.id.smContentView) {

            } else if (v.getId() == R.id.iv_state) {
                StoryBean item = (StoryBean) v.getTag();
                if (KaishuApplication.isLogined()) {
                    // Downloads also need a login, and they go through the base class with the
                    // adapter's file-download listener.
                    addDownloadTask(null, item, myFileDownloadListener);
                } else {
                    LoginChooseActivity.startActivity(getContext());
                }
            }
        }
    };

    /**
     * Asks for confirmation before unliking the row at this adapter position. Only the confirm
     * button sends the request, and both buttons close the dialog first.
     */
    private void cancelDialog(int position) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
        mMaterialDialog.setTitle("我喜欢的");
        mMaterialDialog.setMessage("取消喜欢该项？");
        mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMaterialDialog != null) {
                    mMaterialDialog.dismiss();
                }
                // The position captured when the dialog opened is used as-is, so the bounds check
                // guards against the data having shrunk meanwhile.
                int realPos = position - getHeaderLayoutCount();
                if (realPos >= 0 && realPos < getData().size()) {
                    final StoryBean model = (StoryBean) getData().get(realPos);
                    HttpRequestHelper.favoriteStoryCancel(model.getStoryid(), new StringCallbackRequestCall() {
                        @Override
                        public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                            PublicUseBean commonUseBean = PublicUseBean.parse(response);
                            if (commonUseBean != null) {
                                if (commonUseBean.errcode == 0) {
                                    ToastUtil.showMessage("删除成功");
                                    BusProvider.getInstance().post(new NotifyChangeEvent());
                                    FavorStoryCacheUtil.removeFovorStoryId(model.getStoryid());
                                }
                            }
                            return commonUseBean;
                        }

                        @Override
                        public void netOk() {
                            int index = getData().indexOf(model);
                            if (index >= 0) {
                                getData().remove(index);
                                notifyItemRemoved(index + getHeaderLayoutCount());
                            }
                        }
                    });
                }
            }
        });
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
