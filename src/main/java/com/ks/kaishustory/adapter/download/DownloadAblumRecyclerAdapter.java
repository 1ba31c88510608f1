/*
 * Binds downloaded albums into list rows and handles deleting or opening each one. convert fills a
 * row from an AblumBean and tags the row view and the delete button with that bean. Each listener
 * reads the bean back from the tag when it is tapped. Deleting removes the row at once and asks
 * DownloaderManager to drop the album. It then deletes every story's download task on an AsyncTask
 * background thread and reports back on the main thread. A host can supply an
 * IShowLoadingDialogListner to bracket that deletion with a loading dialog, and can use
 * innerItemListner to open an album's story list.
 */
package com.ks.kaishustory.adapter.download;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.IShowLoadingDialogListner;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.event.BatchDeleteEvent;
import com.ks.kaishustory.event.DeleteAblumEvent;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.ui.activity.DownloadAblumListActivity;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.Iterator;
import java.util.List;

// 下载专辑

public class DownloadAblumRecyclerAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {


    /**
     * Row view references are reassigned on every convert call, so between binds they hold the
     * views of the most recently bound row.
     */
    private SimpleDraweeView tv_ablum_flag;
    private TextView tvcount,subTitleTv;
    private View btDelete;
    private TextView ablumBeanName;

    private SimpleDraweeView seed_icon;
    private SwipeMenuLayout swipeMenuLayout;
    private View smContentView;

    protected ImageView iv_state;

    /**
     * Optional. When it is null, the delete flow skips showing and dismissing the loading dialog.
     */
    private IShowLoadingDialogListner showLoadingDialogListner;

    public Context getContext(){
        return this.mContext;
    }

    public DownloadAblumRecyclerAdapter() {
        super(R.layout.new_item_download_ablum, null);
    }

    public void setShowLoadingDialogListner(IShowLoadingDialogListner showLoadingDialogListner) {
        this.showLoadingDialogListner = showLoadingDialogListner;
    }

    @Override
    protected void convert(BaseViewHolder helper, AblumBean item) {
        if (item != null) {
            tv_ablum_flag =  helper.getView(R.id.tv_ablum_flag);
            ablumBeanName = helper.getView(R.id.seed_name);
            subTitleTv = helper.getView(R.id.seed_name_sub);
            tvcount = helper.getView(R.id.tv_show_time);

            seed_icon = helper.getView(R.id.seed_icon);
            swipeMenuLayout = helper.getView(R.id.sml);
            swipeMenuLayout.setSwipeEnable(true);
            smContentView = helper.getView(R.id.smContentView);
            btDelete = helper.getView(R.id.tv_delete);
            iv_state =  helper.getView(R.id.iv_state);
            iv_state.setImageResource(R.drawable.icon_arrow_right);
            iv_state.setClickable(false);
            helper.getView(R.id.bt_buy).setVisibility(View.GONE);
            helper.getView(R.id.tv_shoulu).setVisibility(View.GONE);
            String subheadText = item.getSubhead();
            // An empty or null subhead uses INVISIBLE rather than GONE, so the subtitle keeps its
            // space in the row layout.
            if(TextUtils.isEmpty(subheadText)){
                subTitleTv.setVisibility(View.INVISIBLE);
            }else{
                subTitleTv.setVisibility(View.VISIBLE);
                subTitleTv.setText(subheadText);
            }

            String feetype =  item.getFeetype();
            // Only feetype "01" shows the flag image. Its picture comes from the tag URL in
            // PrefStore and is left unset when that URL is empty.
            if("01".equals(feetype)){
                tv_ablum_flag.setVisibility(View.VISIBLE);
                if(!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl()))
                    tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
            }else{
                tv_ablum_flag.setVisibility(View.GONE);
            }
            String showCountStr = "";
            // Example: 12 stories with havedownloadcount 12 give "共12个     已全部下载", and 12 with 5
            // give "共12个     下载5个". A storycount of 0 always takes the second form, e.g. "共0个
            // 下载0个".
            if(item.getStorycount()>0 && item.getStorycount()==item.havedownloadcount){
                showCountStr = "共"+item.getStorycount()+"个     已全部下载";
            }else{
                showCountStr = "共"+item.getStorycount()+"个     下载"+item.havedownloadcount+"个";
            }
            tvcount.setText(showCountStr);
            helper.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time2);
            // The row view and the delete button both carry the bean. innerItemListner reads it
            // from the row view, and the delete listener reads it from the button.
            helper.itemView.setTag(item);
            ablumBeanName.setText(item.getAblumname());
            btDelete.setTag(item);
            if (!TextUtils.isEmpty(item.getCoverurl())){
                seed_icon.setImageURI(Uri.parse(item.getCoverurl()));
            } else {
                // Passing a null Uri clears the image, so a recycled row does not keep the
                // previous album's cover.
                seed_icon.setImageURI((Uri) null);
            }

            btDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final AblumBean model = (AblumBean) v.getTag();
                    // The bean must still be in the adapter data. A second tap on a row that is
                    // already removed therefore does nothing.
                    if(model!=null && getData().indexOf(model) >= 0){
                        if (model.getAblumid() > 0) {
                            AnalysisBehaviorPointRecoder.my_download_delete_ablum(String.valueOf(model.getAblumid()));
                        }
                        if(showLoadingDialogListner!=null)
                            showLoadingDialogListner.showLoadingDialog();
                        // The position is taken before the bean is removed, because indexOf
                        // returns -1 afterwards. The header count is added because data index 0
                        // sits after any header rows.
                        notifyItemRemoved(getData().indexOf(model) + getHeaderLayoutCount());
                        getData().remove(model);

                        // This runs on the main thread before the background task starts.
                        // Per-story task deletion follows in deleteAbContent.
                        DownloaderManager.getInstance().deleteAblum(model.getAblumid());
                        // 在后台线程中删除专辑内容
                        new AsyncTask<Void, Void, Void>(){
                            @Override
                            protected Void doInBackground(Void... voids) {
                                deleteAbContent(model);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                // onPostExecute runs on the main thread after deleteAbContent has
                                // returned. So the toast, the DeleteAblumEvent and the dialog
                                // dismissal come only after all story tasks are deleted.
                                ToastUtil.showMessage("删除专辑成功");
                                BusProvider.getInstance().post(new DeleteAblumEvent());
                                if(showLoadingDialogListner!=null)
                                    showLoadingDialogListner.dismissLoadingDialog();
                            }
                        }.execute();
                    }

                }
            });



        }
    }
    /**
     * Deletes every story's download task for one album while holding the application-context
     * lock, so callers sharing that lock run one at a time. It uses the bean's in-memory list and
     * falls back to parsing the liststory JSON when that list is null or empty. Each story is
     * removed through the iterator before its task is deleted, which leaves the in-memory list
     * empty without a ConcurrentModificationException. BatchDeleteEvent is posted only when at
     * least one story was found.
     */
    private void deleteAbContent(AblumBean model){
        synchronized (KaishuApplication.getContext()){
            List<StoryBean> lstBeans = model.getList();
            if(lstBeans==null || lstBeans.size()==0)
                lstBeans = JSON.parseArray(model.liststory,StoryBean.class);
            if(lstBeans!=null && lstBeans.size()>0){
                for (Iterator<StoryBean> it = lstBeans.iterator(); it.hasNext();) {
                    StoryBean st = it.next();
                    it.remove();
                    DownloaderManager.getInstance().deleteTask(st);
                }
                BusProvider.getInstance().post(new BatchDeleteEvent());
            }
        }
    }
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Pulses the row 1 → 1.05 → 1 on both axes over 300 ms. It then opens the album's
            // story list with the bean tagged in convert; a row without a tag does nothing more.
            // Analytics are sent only for a positive album id.
            ObjectAnimator.ofFloat(view, "scaleY",1f,1.05f, 1f).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX",1f,1.05f, 1f).setDuration(300).start();
            final AblumBean st = (AblumBean) view.getTag();
            if(st!=null){
                if (st.getAblumid() > 0) {
                    AnalysisBehaviorPointRecoder.my_download_click_ablum(String.valueOf(st.getAblumid()));
                }
                DownloadAblumListActivity.startActivityFromDownload(getContext(), st);
            }
        }
    };


}
