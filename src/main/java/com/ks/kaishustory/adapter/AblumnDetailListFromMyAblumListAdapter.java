/*
 * Shows the stories of one user album as a list, one StoryBean per row, where tapping a row either
 * starts playback or asks the user to buy. convert fills each row and puts the same StoryBean on
 * the row and on its child views as a tag, and innerItemListner reads those tags back to know
 * which story was tapped. Playback hands the playable stories, the album and the start index to
 * PlayingControlHelper. Downloads go through the base class's addDownloadTask, and they may first
 * fill the shared album's story list from the adapter data.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.StringUtils;

import java.util.ArrayList;

public class AblumnDetailListFromMyAblumListAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean,BaseViewHolder> {
    /**
     * Album these stories belong to; when it is null, playback starts without an album.
     */
    private AblumBean ablumBean;

    public AblumnDetailListFromMyAblumListAdapter(AblumBean ablumBean){
        super(R.layout.rrr_item_common_story_list, null);
        this.ablumBean = ablumBean;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Finds the first story whose voice URL equals url and redraws only that row; header rows come
     * before the data, so with one header the story at data index 2 is adapter position 3.
     */
    private void notifyItemChange(String url){
        for (int i = 0; i < getData().size(); i++) {
            StoryBean commonProductsBean = (StoryBean)getData().get(i);
            if(commonProductsBean.getVoiceurl().equals(url)){
                notifyItemChanged(getHeaderLayoutCount() + i);
                break;
            }
        }
    }

    /** 加入我的专辑 */
    public ImageView iv_addtoAblum;
    /**
     * Like the other view fields here, reassigned on every convert call, so it points only at the
     * views of the row bound last.
     */
    private SimpleDraweeView seed_icon;
    private TextView seed_name;
    private TextView tv_show_time;
    private TextView tv_show_count;
    private View relativeLayout_show_count;
    private SimpleDraweeView tv_ablum_flag;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoryBean commonProductsBean) {
        super.convert(baseViewHolder, commonProductsBean);

        /** 专辑角标 */
        tv_ablum_flag = (SimpleDraweeView)baseViewHolder.getView(R.id.tv_ablum_flag);

        seed_icon = (SimpleDraweeView) baseViewHolder.getView(R.id.seed_icon);
        seed_name = (TextView) baseViewHolder.getView(R.id.seed_name);
        //购买按钮不显示
        baseViewHolder.getView(R.id.bt_buy).setVisibility(View.GONE);

        baseViewHolder.getView(R.id.tv_shoulu).setVisibility(View.GONE);

        // INVISIBLE rather than GONE keeps the subtitle's space, so rows with and without a
        // subtitle keep the same layout.
        if(TextUtils.isEmpty(commonProductsBean.getSubhead())){
            baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
        }else{
            baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
            TextView seed_name_sub = (TextView) baseViewHolder.getView(R.id.seed_name_sub);
            seed_name_sub.setText(commonProductsBean.getSubhead());
        }
        tv_show_time = (TextView) baseViewHolder.getView(R.id.tv_show_time);
        tv_show_count = (TextView) baseViewHolder.getView (R.id.tv_show_count);
        relativeLayout_show_count = baseViewHolder.getView(R.id.relativeLayout_show_count);

        //  加入专辑
        iv_addtoAblum = baseViewHolder.getView(R.id.tvadd);

        // Clicks on the add and download icons go to onItemChildClick in innerItemListner, not to
        // the row click.
        baseViewHolder.addOnClickListener(R.id.tvadd);
        /** 下载状态 */
        baseViewHolder.addOnClickListener(R.id.iv_state);

        if(commonProductsBean != null){
            // The row, the add button, the download icon and the progress bar all carry the same
            // StoryBean, since the click handlers get only the view and read the story back from
            // its tag.
            baseViewHolder.getConvertView().setTag(commonProductsBean);
            mViewHolderArray.put(commonProductsBean.getVoiceurl(),baseViewHolder);
            baseViewHolder.itemView.setTag(commonProductsBean);
            iv_addtoAblum.setTag(commonProductsBean);
            iv_state.setTag(commonProductsBean);
            progressBar.setTag(commonProductsBean);

            String feetype = commonProductsBean.getFeetype();
            // Only a fee type of exactly "01" shows the corner flag; its image is set only when
            // PrefStore holds a VIP tag URL.
            if ("01".equals (feetype)) {

                tv_ablum_flag.setVisibility(View.VISIBLE);
                if(!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())){
                    tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
                }
            } else {
                tv_ablum_flag.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(commonProductsBean.getIconurl())){
                seed_icon.setImageURI(Uri.parse(commonProductsBean.getIconurl()));
            }

            // A story listed more than once gets its count appended, so "Tiger" with a repeat
            // count of 3 reads "Tiger    x3".
            if(commonProductsBean.getRepeatcount() > 1){
                seed_name.setText(commonProductsBean.getStoryname() + "    x" + commonProductsBean.getRepeatcount());
            }else {
                seed_name.setText(commonProductsBean.getStoryname());
            }

            tv_show_time.setText(CommonUtils.getDuration (commonProductsBean.getDuration()));


            // A play count of zero or less hides the whole count block instead of showing a zero.
            if (commonProductsBean.getPlaycount () > 0) {
                relativeLayout_show_count.setVisibility(View.VISIBLE);
                tv_show_count.setText (CommonUtils.playcountExchange(commonProductsBean.getPlaycount()));
            } else {
                relativeLayout_show_count.setVisibility(View.GONE);
            }

            boolean bNeedbuy = false;
            // A story needs buying only when it is not bought, has a product with a positive id
            // and the user has no VIP info; such rows get a gray name and no download icon.
            if (commonProductsBean.isNotbuyed() && commonProductsBean.getProduct() != null && commonProductsBean.getProduct().getProductid() > 0 && !KaishuApplication.isHaveVipInfo()) {
                bNeedbuy = true;
                ((TextView) baseViewHolder.getView(R.id.seed_name)).setTextColor(getContext().getResources().getColor(R.color.gray_666));
            }else {
                ((TextView) baseViewHolder.getView(R.id.seed_name)).setTextColor(getContext().getResources().getColor(R.color.black));
            }

            if(!bNeedbuy){
                ylcDownloadState(baseViewHolder,commonProductsBean.getVoiceurl());
            }else {
                baseViewHolder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
            }
    }



    }

    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            // Both animators run at once over 300 ms, giving the tapped row a brief 5 percent
            // pulse.
            ObjectAnimator.ofFloat(view, "scaleY",1.0f,1.05f, 1.0f).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX",1.0f, 1.05f, 1.0f).setDuration(300).start();

            StoryBean ob = (StoryBean)view.getTag();
            if(ob != null ){
                AnalysisBehaviorPointRecoder.my_album_detailed_click_story(ob.getStoryname());

                boolean vipInfoTimeException = KaishuApplication.isVipInfoTimeException();

                // The first two branches share the unbought-product test and differ on VIP info:
                // without it a purchase dialog opens, with it and a VIP time exception a dialog
                // about that opens, and in every other case the story plays.
                if (ob.isNotbuyed() && ob.getProduct() != null && ob.getProduct().getProductid() > 0 && !KaishuApplication.isHaveVipInfo()) {
                    CommonUtils.showjumpDialog(getContext(), "体验期内喜欢的未购买的内容，需购买后收听",
                            ob.getProduct(),"AblumnDetailListFromMyAblumListAdapter");
                } else if(ob.isNotbuyed() && ob.getProduct() != null && ob.getProduct().getProductid() > 0 && KaishuApplication.isHaveVipInfo() && vipInfoTimeException){
                    CommonUtils.vipTimeExceptionDialog(getContext());
                } else {
                    // The play queue holds only the stories CommonUtils accepts as playable, not
                    // the full adapter list; when there are none, the tap does nothing.
                    ArrayList<StoryBean> playList = CommonUtils.getCanPlayData(getData());
                    if(playList == null || playList.size() == 0){
                        return;
                    }

                    // Position of the tapped story in playList; indexOf gives -1 if it is not
                    // there.
                    int currentPlayIndex = playList.indexOf(ob);
                    // The album flags and album are set before the list and start index, and play
                    // is called last so the helper starts from this state.
                    if(ablumBean != null){
                        PlayingControlHelper.setSystemAblumFlag(false);
                        PlayingControlHelper.setUserAblumFlag(true);
                        PlayingControlHelper.setAblumBean(ablumBean);
                    }else{
                        PlayingControlHelper.setAblumBean(null);
                    }
                    PlayingControlHelper.setPlayingList(playList);

                    PlayingControlHelper.setTitle("");
                    PlayingControlHelper.setPlayFrom(currentPlayIndex);
                    PlayingControlHelper.play(getContext());
                    CommonUtils.startActivity(StoryPlayingActivity.class, getContext ());
                }
            }

        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if(view.getId() == R.id.tvadd){
                // Adding to an album needs a login; without one the login screen opens and nothing
                // is added.
                if(!KaishuApplication.isLogined()){
                    LoginChooseActivity.startActivity(getContext());
                }else{
                    StoryBean ob = (StoryBean)view.getTag();
                    if(ob != null ){
                        MyAblumListActivity.startActivity(getContext(), ob.getStoryid());
                    }
                }
            }else if(view.getId() == R.id.iv_state){
                StoryBean item = (StoryBean)view.getTag();
                if(item != null){
                    // The analytics event is recorded before the login check, so it is logged even
                    // when the login screen opens instead.
                    AnalysisBehaviorPointRecoder.my_album_detailed_download_story(item.getStoryname());
                }
                if(KaishuApplication.isLogined()){
                    // When the album has no story list yet, the adapter's current stories are
                    // stored on it before the download task is added.
                    if(ablumBean != null && (ablumBean.getList() == null || ablumBean.getList().size() == 0)){
                        ablumBean.setList(getData());
                    }
                    addDownloadTask(ablumBean , item, myFileDownloadListener);
                }else {
                    LoginChooseActivity.startActivity(getContext());
                }
            }
        }
    };

}
