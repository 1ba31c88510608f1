/*
 * Binds a list of story items to rows of a recycler list, shows each row's paid marker, buy
 * button, play count and download state, and turns row taps into playback, purchase or download
 * actions. Each bind stores the story on the row's views as a tag, and the click listener reads
 * those tags back to learn which story was tapped. Stories whose fee type is "01" are treated as
 * paid: tapping them opens a product page, and they are left out of the play queue. After a
 * purchase, callers pass product ids back so the matching rows are marked as bought and redrawn.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.HomeNavItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LastestStroryAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder>{

    /**
     * These view fields are reassigned on every bind, so they point at the views of whichever row
     * was bound most recently and are only meaningful inside convert.
     */
    private Button buyBtn;
    private AblumBean ablumBean;
    private HomeNavItem tag;
    private SimpleDraweeView tv_ablum_flag;
    private ImageView iv_addtoAblum;
    private TextView tvShoulu;
    private SimpleDraweeView seed_icon;
    private TextView storyName;
    private TextView tv_show_time;
    private TextView tv_show_count;
    private View relativeLayout_show_count;

    /**
     * Starts with no data and a fresh URL-to-holder map; the album and tag may be null and only
     * change how the play queue is titled and labelled in jumpToPlaying.
     */
    public LastestStroryAdapter(AblumBean ablumBean,HomeNavItem tag) {
        super(R.layout.rrr_item_common_story_list,null);
        mViewHolderArray = new HashMap<>();
        this.ablumBean = ablumBean;
        this.tag =tag;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final StoryBean storyBean) {
        // The parent's binding runs first, before this row's own views are filled in.
        super.convert(baseViewHolder,storyBean);
        tv_ablum_flag = baseViewHolder.getView(R.id.tv_ablum_flag);
        seed_icon = baseViewHolder.getView(R.id.seed_icon);
        storyName = baseViewHolder.getView(R.id.seed_name);
        tv_show_time = baseViewHolder.getView(R.id.tv_show_time);
        tv_show_count = baseViewHolder.getView(R.id.tv_show_count);
        relativeLayout_show_count = baseViewHolder.getView(R.id.relativeLayout_show_count);
        tvShoulu = baseViewHolder.getView(R.id.tv_shoulu);
        iv_addtoAblum = baseViewHolder.getView(R.id.tvadd);
        progressBar = baseViewHolder.getView(R.id.progress);
        iv_state = baseViewHolder.getView(R.id.iv_state);
        buyBtn = baseViewHolder.getView(R.id.bt_buy);
        // Registering these three child views is what routes their taps to onItemChildClick
        // instead of the whole-row click.
        baseViewHolder.addOnClickListener(R.id.bt_buy);
        baseViewHolder.addOnClickListener(R.id.tvadd);
        baseViewHolder.addOnClickListener(R.id.iv_state);
       if(storyBean != null){
           // INVISIBLE rather than GONE keeps the subtitle's space, so rows with and without a
           // subtitle keep the same layout.
           if(TextUtils.isEmpty(storyBean.getSubhead())){
               baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
           }else{
               baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
               TextView seed_name_sub = baseViewHolder.getView(R.id.seed_name_sub);
               seed_name_sub.setText(storyBean.getSubhead());
           }
           String albumName = storyBean.getAblumname();
           if(TextUtils.isEmpty(albumName)){
               tvShoulu.setVisibility(View.GONE);
           }else{
               tvShoulu.setVisibility(View.VISIBLE);
               tvShoulu.setText(albumName);
           }
           // The story is attached as a tag to the row and to each clickable child, because the
           // click handlers have only the view and read the story back from its tag.
           baseViewHolder.getConvertView().setTag(storyBean);

           // Holders are indexed by voice URL; a later row with the same URL replaces the earlier
           // entry in the map.
           mViewHolderArray.put(storyBean.getVoiceurl(),baseViewHolder);

           baseViewHolder.itemView.setTag(storyBean);
           iv_addtoAblum.setTag(storyBean);
           iv_state.setTag(storyBean);
           progressBar.setTag(storyBean);
           //加载图片

           if(!TextUtils.isEmpty(storyBean.getIconurl())){
               seed_icon.setImageURI(Uri.parse(storyBean.getIconurl()));
           }
           storyName.setText(storyBean.getStoryname());
           tv_show_time.setText(CommonUtils.getDuration(storyBean.getDuration()));
           // A count of zero or below hides the whole count area rather than showing "0".
           if (storyBean.getPlaycount() > 0) {
               relativeLayout_show_count.setVisibility(View.VISIBLE);
               tv_show_count.setText(CommonUtils.playcountExchange(storyBean.getPlaycount()));
           } else {
               relativeLayout_show_count.setVisibility(View.GONE);
           }

           // Refreshes the download indicator for this row, keyed by the same voice URL used in
           // the holder map.
           ylcDownloadState(baseViewHolder, storyBean.getVoiceurl());
           String feetype = storyBean.getFeetype();
           // Fee type "01" marks a paid story: the VIP flag is shown, and the download button
           // works only once the product is bought; otherwise the buy button shows the price.
           if("01".equals(feetype)){
               tv_ablum_flag.setVisibility(View.VISIBLE);
              if(!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())){
                  tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
              }
               CommonProductsBean productsBean = storyBean.getProduct();
               if(productsBean != null){
                   if(productsBean.isAlreadybuyed()){
                       iv_state.setClickable(true);
                       buyBtn.setVisibility(View.GONE);
                   }else{
                       iv_state.setVisibility(View.INVISIBLE);
                       iv_state.setClickable(false);
                       buyBtn.setVisibility(View.VISIBLE);
                       buyBtn.setText(productsBean.getStringRealityprice());
                       // The product is stored on the buy button so the bt_buy click can read it
                       // back without searching the data.
                       buyBtn.setTag(productsBean);
                   }

               }else{
                   buyBtn.setVisibility(View.GONE);
                   // Clearing the tag makes a later bt_buy click on this recycled view do nothing.
                   buyBtn.setTag(null);
               }
           }else {
               tv_ablum_flag.setVisibility(View.GONE);
               iv_state.setClickable(true);
               buyBtn.setVisibility(View.GONE);
           }
       }

    }

    /**
     * Handles both whole-row taps and taps on the three registered child views, acting on the
     * story or product stored in the tapped view's tag.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
            // The X and Y animators run together, growing the row by 5% and back over 300 ms as
            // tap feedback.
            ObjectAnimator animScaleY =
                    ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f)
                            .setDuration(300);
            animScaleY.start();
            ObjectAnimator animScaleX =
                    ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f)
                            .setDuration(300);
            animScaleX.start();
            StoryBean post = (StoryBean) view.getTag();
            if (post != null) {
                AnalysisBehaviorPointRecoder.album_click_story(post.getStoryname());
                String feetype = post.getFeetype();
                // A paid story opens its product page, tagged with the "album" source, instead of
                // playing; with no product attached the tap does nothing beyond the animation and
                // the analytics event.
                if("01".equals(feetype)){
                    CommonProductsBean productsBean = post.getProduct();
                    if(productsBean != null){
                        VipProductDetailActivity.startActivity(getContext(),productsBean,null,"album");
                    }

                }else{
                    jumpToPlaying(post);
                }


            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
            // Every child action first requires login; when not logged in the login screen opens
            // and the action is dropped.
            if(v.getId() == R.id.tvadd){
                if(!KaishuApplication.isLogined()){
                    LoginChooseActivity.startActivity(getContext());
                    return;
                }
                StoryBean post = (StoryBean) v.getTag();
                if (post != null) {

                    MyAblumListActivity.startActivity(getContext(), post.getStoryid());
                }

            }else  if(v.getId() == R.id.iv_state){
                StoryBean item = (StoryBean) v.getTag();
                if(KaishuApplication.isLogined()){
                    if(item != null)
                        AnalysisBehaviorPointRecoder.album_download(item.getStoryname());
                    // Queues a download for the tagged story, using the adapter's shared download
                    // listener.
                    addDownloadTask(null,item,myFileDownloadListener);

                }else{
                    LoginChooseActivity.startActivity(getContext());
                    return;
                }
            }else if(v.getId() == R.id.bt_buy){
                if(!KaishuApplication.isLogined()){
                    LoginChooseActivity.startActivity(getContext());
                    return;
                }else{
                    // The product comes from the tag set in convert, so it exists only on rows
                    // that are paid and not yet bought, and a product without a name is ignored;
                    // the context is cast to Activity, so this adapter must be given an Activity
                    // context.
                    CommonProductsBean productsBean = (CommonProductsBean) v.getTag();
                    if(productsBean != null&& !TextUtils.isEmpty(productsBean.getProductname())){
                        PayUiUtils.paySelectSheet((Activity) getContext(), productsBean, R.id.bt_buy);
                    }
                }

            }

        }
    };


    /**
     * Builds a play queue from the adapter's free stories and starts playback at the tapped one.
     * Example: data [A free, B "01", C free] and a tap on C gives the queue [A, C] and start index
     * 1.
     */
    private void jumpToPlaying(StoryBean storyBean) {
        List<StoryBean> storyBeanList = getData();
        if (storyBeanList == null || storyBeanList.isEmpty()) {
            return;
        }
        ArrayList<StoryBean> canPlayingList = new ArrayList<>(); //排除掉vip的StoryBean
        for (StoryBean storyData : storyBeanList) {
            if("01".equals(storyData.getFeetype())){
                continue;
            }
            canPlayingList.add(storyData);
        }

        int currentPlayIndex = canPlayingList.indexOf(storyBean);
        // With an album the player is flagged as playing a system album, not a user album; without
        // one the album is cleared so none is left over from an earlier queue.
        if (ablumBean != null) {
            PlayingControlHelper.setTitle(ablumBean.getAblumname());
            PlayingControlHelper.setSystemAblumFlag(true);
            PlayingControlHelper.setUserAblumFlag(false);
            PlayingControlHelper.setAblumBean(ablumBean);
        }else{
            PlayingControlHelper.setAblumBean(null);
        }
        PlayingControlHelper.setPlayingList(canPlayingList);
        // This title replaces the album name set above, so the final title is the tag's name, or
        // empty when there is no tag.
        if(tag!=null)
            PlayingControlHelper.setTitle(tag.name);
        else
            PlayingControlHelper.setTitle("");
        PlayingControlHelper.setPlayFrom(currentPlayIndex);
        PlayingControlHelper.play(getContext());
        CommonUtils.startActivity(StoryPlayingActivity.class, getContext());
    }


    /**
     * 更新修改了的ITEM的状态
     * @param url
     */
    private void notifyItemChange(String url) {
        // Only the first row with a matching voice URL is refreshed; the header count is added
        // because the adapter's positions include header views.
        for (int i = 0; i < getData().size(); i++) {
            StoryBean item = getData().get(i);
            if (item.getVoiceurl().equals(url)) {
                notifyItemChanged(getHeaderLayoutCount() + i);
                break;
            }
        }
    }

    /**
     *
     * 购买成功后，1，Item显示为已购买
     * @param productids  已经成功购买的产品
     */
    public void notifyItemChangeBuyed(List<Integer> productids){
        // A null list is ignored; each id, whether one or many, is handled by the single-id
        // overload below.
        if(productids != null){
            if(productids.size() == 1){
                notifyItemChangeBuyed(productids.get(0).intValue());
            }else{
                for(int m= 0;m<productids.size();m++){
                    int mid = productids.get(m);
                    notifyItemChangeBuyed(mid);
                }
            }

        }

    }

    /**
     * Marks every paid story whose product id matches, on both the story and its product, then
     * redraws each such row at its position after the headers, so the next bind sees the bought
     * state.
     */
    public void notifyItemChangeBuyed(int productidfromWeixin) {
        List<StoryBean> storyBeanList = getData();
        if (storyBeanList == null || storyBeanList.isEmpty()) return;
        for (int i = 0; i < storyBeanList.size(); i++) {
            StoryBean storyBean = storyBeanList.get(i);
            if (storyBean != null) {
                String feetype = storyBean.getFeetype();
                if ("01".equals(feetype)) {
                    CommonProductsBean productsBean = storyBean.getProduct();
                    if (productsBean != null && productsBean.getProductid() == productidfromWeixin) {
                        storyBean.setAlreadybuy(1);
                        productsBean.setAlreadybuy(1);
                        notifyItemChanged(getHeaderLayoutCount() + i);
                    }
                }
            }

        }
    }
}
