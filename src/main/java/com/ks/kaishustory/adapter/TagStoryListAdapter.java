/*
 * Binds a sectioned list of story rows and album rows under header rows, for a tag page or a
 * search result page. Header rows read a "title;count" header string and choose whether to show a
 * button that opens more albums. That choice uses the flags from setAlbumMore and
 * setStoryListStatus and also bexistAblum, which is set when the album header is bound. Item rows
 * fill the icon, name, duration or story count, the paid badge and the buy button, and story rows
 * are registered for download state. Clicks go through innerItemListener, and
 * notifyItemChangeBuyed marks products as bought after payment and redraws their rows.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V2;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.pages.simple.MoreAblumListActivity;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TagStoryListAdapter extends RecyclerArrayAdaperDownload_V2<StoryAblumRecommendSection, BaseViewHolder> {

    /**
     * These view fields are reassigned on every convert call, so they only point at the row bound
     * most recently.
     */
    private TextView storyName;
    private TextView updateDescTv;
    private SimpleDraweeView seed_icon;
    private TextView tv_show_time;
    private Button buyBtn;
    private TextView tv_show_count;
    private View relativeLayout_show_count;
    /**
     * Used as the playlist title when toPlayStroy starts playback.
     */
    private String tagName;
    private boolean isSearchType = false;//是否是搜索跳转
    /**
     * Sent as "keyword" in every analytics JSON and passed on to MoreAblumListActivity.
     */
    private String keyword;//关键字
    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * The item and header layouts go to the base adapter, and data starts as null until items are
     * supplied. A null tagBean leaves tagName null.
     */
    public TagStoryListAdapter(TagBean tagBean) {
        super(R.layout.rrr_item_common_story_list, R.layout.charge_listtype_head, null);
        // Maps a story's voice URL to the holder that shows it, so download state can be written
        // back to that row.
        mViewHolderArray = new HashMap<>();
        mTagBean = tagBean;
        if(tagBean != null){
            tagName = tagBean.getTagname();
        }
    }

    /**
     * Call this before rows are bound, because click handlers read isSearchType and keyword when
     * they run.
     */
    public void setSearchType(boolean isSearch, String keyword) {
        isSearchType = isSearch;
        this.keyword = keyword;
    }

    private SimpleDraweeView tv_ablum_flag;
    private TagBean mTagBean;
    private boolean isHaveMoreAlbum;//是否有更多专辑
    private boolean isStoryListEmpty;//故事列表是否为空

    /**
     * Together with isStoryListEmpty and bexistAblum, this decides whether convertHead shows the
     * more-albums button.
     */
    public void setAlbumMore(boolean isHaveMore) {
        this.isHaveMoreAlbum = isHaveMore;
    }

    public void setStoryListStatus(boolean isEmpty) {
        this.isStoryListEmpty = isEmpty;
    }

    /**
     * Set to true when the album header row is bound. Story headers read it, so the more-albums
     * button only shows if the album header was bound before the story header.
     */
    boolean bexistAblum = false;
    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, final StoryAblumRecommendSection myListTypeSection) {
        TextView headerTv = baseViewHolder.getView(R.id.header);
        // The header has the form "title;count", and only the title part is shown here. For
        // example, "故事;12" shows "故事".
        headerTv.setText(myListTypeSection.header.split(";")[0]);
        RelativeLayout realHeadLayout = baseViewHolder.getView(R.id.fuhe_real_head_layout);
        baseViewHolder.getView(R.id.iv_header).setVisibility(View.GONE);

        // The whole header must equal "专辑" with no ";count" part, or the album header falls into
        // the story branch.
        if(myListTypeSection.header.equals("专辑")){
            bexistAblum = true;
            realHeadLayout.setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.header_end).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.linexxx).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.rl_lookmore).setVisibility(View.GONE);
            // Removing the listener stops a recycled holder from keeping a click handler left over
            // from a story header.
            baseViewHolder.getView(R.id.bt_lookmore).setOnClickListener(null);
        }
        else{
            // When there are no stories, the story header shrinks to just the more-albums button.
            // This click also logs the keyword.
            if(isStoryListEmpty && bexistAblum && isHaveMoreAlbum){
                realHeadLayout.setVisibility(View.GONE);
                baseViewHolder.getView(R.id.linexxx).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.rl_lookmore).setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.bt_lookmore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalysisBehaviorPointRecoder.moreAlbum(keyword);
                        MoreAblumListActivity.startActivity(getContext(), mTagBean,isSearchType,keyword);
                    }
                });
            }
            else {
                realHeadLayout.setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.header_end).setVisibility(View.VISIBLE);
                TextView headerEndTv = baseViewHolder.getView(R.id.header_end);
                String[] storystr = myListTypeSection.header.split(";");
                // If there is no count part, the text is cleared so a recycled view doesn't show
                // an old count. For example, "故事;12" gives "共12个故事".
                if(storystr.length > 1){
                    headerEndTv.setText("共" + storystr[1] + "个故事");
                }
                else {
                    headerEndTv.setText("");
                }
                // With stories present, the more-albums button sits under the header only when an
                // album section exists and more albums are available.
                if(bexistAblum && isHaveMoreAlbum){
                    baseViewHolder.getView(R.id.linexxx).setVisibility(View.VISIBLE);
                    baseViewHolder.getView(R.id.rl_lookmore).setVisibility(View.VISIBLE);
                    baseViewHolder.getView(R.id.bt_lookmore).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MoreAblumListActivity.startActivity(getContext(), mTagBean,isSearchType,keyword);
                        }
                    });
                }
                else{
                    baseViewHolder.getView(R.id.rl_lookmore).setVisibility(View.GONE);
                    baseViewHolder.getView(R.id.linexxx).setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * 通知已经购买了
     * @param productids
     */
    public void notifyItemChangeBuyed(List<Integer> productids){
        // A null list is ignored. Each id is handled by the single-id overload.
        if(productids != null ){
            // A one-element list takes the same path as the loop below, just without the loop.
            if (productids.size()==1){
                notifyItemChangeBuyed(productids.get(0));
                return;
            }
            int mid = 0;
            for(int m = 0 ;m < productids.size();m++ ){
                mid = productids.get(m);
                notifyItemChangeBuyed(mid);

            }
        }
    }
    /**
     * 通知已经购买了
     * @param productid
     */
    public void notifyItemChangeBuyed(int productid){
        // Marks every paid ("01") album or story whose product id matches as bought and redraws
        // those rows.
        StoryAblumRecommendSection itemSection = null;
        // Every data entry is scanned, so one product id can mark several rows.
        for(int i = 0 ;i < getData().size();i++ ){
            itemSection = getData().get(i);
            if(itemSection != null && itemSection.t != null){
                StoryAblumRecommend recommend = itemSection.t;
                //专收
                if(recommend.ablumvalue != null){
                    String feetype = recommend.ablumvalue.getFeetype();
                    CommonProductsBean productsBean = recommend.ablumvalue.getProduct();
                    if("01".equals(feetype) && productsBean != null && productsBean.getProductid() == productid){
                        //需要更新
                        recommend.ablumvalue.setAlreadybuy(1);
                        productsBean.setAlreadybuy(1);
                        // Data index i is shifted by the number of adapter header views to get the
                        // adapter position. For example, with one header view, i = 3 updates
                        // position 4.
                        notifyItemChanged(getHeaderLayoutCount() + i);
                    }
                }else if(recommend.storyvalue != null){
                    //单收
                    String feetype = recommend.storyvalue.getFeetype();
                    CommonProductsBean productsBean = recommend.storyvalue.getProduct();
                    if("01".equals(feetype) && productsBean != null && productsBean.getProductid() == productid){
                        //需要更新
                        recommend.storyvalue.setAlreadybuy(1);
                        productsBean.setAlreadybuy(1);
                        notifyItemChanged(getHeaderLayoutCount()+i);
                    }
                }

            }
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoryAblumRecommendSection srecommend) {
        // The base class binding runs first, before this row's own fields are filled.
        super.convert(baseViewHolder, srecommend);
        tv_ablum_flag = baseViewHolder.getView(R.id.tv_ablum_flag);
        seed_icon = baseViewHolder.getView(R.id.seed_icon);
        storyName = baseViewHolder.getView(R.id.seed_name);
        tv_show_time = baseViewHolder.getView(R.id.tv_show_time);
        tv_show_count = baseViewHolder.getView(R.id.tv_show_count);
        relativeLayout_show_count = baseViewHolder.getView(R.id.relativeLayout_show_count);
        updateDescTv = baseViewHolder.getView(R.id.tv_shoulu);
        buyBtn = baseViewHolder.getView(R.id.bt_buy);
        // These child clicks are passed to onItemChildClick. For iv_state, the listener set
        // further down also handles the click.
        baseViewHolder.addOnClickListener(R.id.iv_state);
        baseViewHolder.addOnClickListener(R.id.bt_buy);
        // A section with no t is a header-like entry and leaves the row unchanged.
        StoryAblumRecommend recommend = srecommend.t;
        if (recommend != null) {
            if (recommend.storyvalue != null) {//故事
                // An empty subtitle uses INVISIBLE, not GONE, so the row keeps its layout height.
                if (TextUtils.isEmpty(recommend.storyvalue.getSubhead())) {
                    baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
                } else {
                    baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
                    TextView seed_name_sub = baseViewHolder.getView(R.id.seed_name_sub);
                    seed_name_sub.setText(recommend.storyvalue.getSubhead());
                }
                StoryBean storyBean = null;

                storyBean = recommend.storyvalue;

                // innerItemListener reads this tag to tell a story row from an album row.
                baseViewHolder.getConvertView().setTag(storyBean);
                // A later bind with the same voice URL replaces the earlier holder.
                mViewHolderArray.put(storyBean.getVoiceurl(), baseViewHolder);

                if(!TextUtils.isEmpty(storyBean.getIconurl())){
                    seed_icon.setImageURI(Uri.parse(storyBean.getIconurl()));
                }

                storyName.setText(storyBean.getStoryname());
                tv_show_time.setText(CommonUtils.getDuration(storyBean.getDuration()));
                // A play count of zero or less hides the whole count block.
                if(storyBean.getPlaycount() > 0){
                    relativeLayout_show_count.setVisibility(View.VISIBLE);
                    tv_show_count.setText(CommonUtils.playcountExchange(storyBean.getPlaycount()));

                }else{
                    relativeLayout_show_count.setVisibility(View.GONE);
                }
                String ablumname = storyBean.getAblumname();
                if(TextUtils.isEmpty(ablumname)){
                    updateDescTv.setVisibility(View.GONE);
                }else{
                    updateDescTv.setVisibility(View.VISIBLE);
                    updateDescTv.setText(ablumname);
                    // Story rows show the album name in gray, while album rows show their update
                    // text in orange.
                    updateDescTv.setTextColor(Color.parseColor("#9b9b9b"));
                }

                baseViewHolder.itemView.setTag(storyBean);
                // The download button and progress bar carry the story so their handlers can find
                // it. ylcDownloadState then shows this URL's download state in the row.
                iv_state.setTag(storyBean);
                progressBar.setTag(storyBean);
                ylcDownloadState(baseViewHolder, storyBean.getVoiceurl());
                //赋值其他

                String feetTp = storyBean.getFeetype();
                // "01" marks a paid story: it shows the paid badge and, if it is not bought yet,
                // the price button.
                if ("01".equals(feetTp)) {//收费
                    tv_ablum_flag.setVisibility(View.VISIBLE);
                    // The badge image only loads when a URL is stored; otherwise the view keeps
                    // whatever image it had before.
                    if(!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())){
                        tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
                    }

                    CommonProductsBean productsBean = storyBean.getProduct();

                    if (productsBean != null) {
                        if (productsBean.isAlreadybuyed()) {
                            iv_state.setClickable(true);
                            buyBtn.setVisibility(View.GONE);
                        } else {
                            // An unbought story hides the download control and shows the price.
                            // The product is stored on the button for the bt_buy child click.
                            iv_state.setVisibility(View.INVISIBLE);
                            iv_state.setClickable(false);
                            buyBtn.setVisibility(View.VISIBLE);

                            buyBtn.setText(productsBean.getStringRealityprice());
                            buyBtn.setTag(productsBean);

                        }
                    }

                } else {//免费
                    tv_ablum_flag.setVisibility(View.GONE);
                    iv_state.setClickable(true);
                    buyBtn.setVisibility(View.GONE);
                }
                // A signed-in user's tap logs the story name and the keyword plus story id, then
                // queues the download. A user who is not signed in is sent to login instead.
                iv_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StoryBean item = (StoryBean) v.getTag();
                        if (KaishuApplication.isLogined()) {
                            if(item != null){
                                AnalysisBehaviorPointRecoder.tag_download(item.getStoryname());

                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("keyword",keyword);
                                jsonObject.put("story_id",item.getStoryid());
                                AnalysisBehaviorPointRecoder.search_result_download_story(jsonObject.toString());

                            }

                            addDownloadTask(item, myFileDownloadListener);
                        } else {
                            LoginChooseActivity.startActivity(getContext());
                        }
                    }
                });
                // Story rows use the clock icon; album rows switch to a different icon.
                baseViewHolder.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time);
            }else if(recommend.ablumvalue != null){
                if (TextUtils.isEmpty(recommend.ablumvalue.getSubhead())) {
                    baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
                } else {
                    baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
                    TextView seed_name_sub = baseViewHolder.getView(R.id.seed_name_sub);
                    seed_name_sub.setText(recommend.ablumvalue.getSubhead());
                }

                // Albums have no play count, so the count block is always hidden for them.
                relativeLayout_show_count.setVisibility(View.GONE);

                //专收
                AblumBean ablumBean = null;
                ablumBean = recommend.ablumvalue;

                baseViewHolder.getConvertView().setTag(ablumBean);
                String lastUpDataDesc = ablumBean.getLastupdatedesc();
                if(TextUtils.isEmpty(lastUpDataDesc)){
                    updateDescTv.setVisibility(View.GONE);
                }else{
                    updateDescTv.setVisibility(View.VISIBLE);
                    updateDescTv.setText(lastUpDataDesc);
                    updateDescTv.setTextColor(Color.parseColor("#ffac2d"));
                }

                String feetype = ablumBean.getFeetype();
                // A paid album shows the badge. If it is bought it shows the arrow; if not, it
                // shows the price button carrying the product.
                if ("01".equals(feetype)) {//收费
                    tv_ablum_flag.setVisibility(View.VISIBLE);
                    if(!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())){
                        tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
                    }


                    CommonProductsBean productsBean = ablumBean.getProduct();
                    if (productsBean != null) {
                        if (productsBean.isAlreadybuyed()) {
                            iv_state.setVisibility(View.VISIBLE);
                            buyBtn.setVisibility(View.GONE);
                        } else {
                            iv_state.setVisibility(View.INVISIBLE);
                            buyBtn.setVisibility(View.VISIBLE);
                            buyBtn.setText(productsBean.getStringRealityprice());
                            buyBtn.setTag(productsBean);

                        }
                    }

                } else {//免费
                    tv_ablum_flag.setVisibility(View.GONE);
                    iv_state.setVisibility(View.VISIBLE);
                    buyBtn.setVisibility(View.GONE);
                }
                // Album rows use the arrow image, can't be clicked and hide download progress, so
                // a recycled story row loses its download controls.
                iv_state.setImageResource(R.drawable.icon_arrow_right);
                iv_state.setClickable(false);
                progressBar.setVisibility(View.GONE);


                if(!TextUtils.isEmpty(ablumBean.getIconurl())){
                    seed_icon.setImageURI(Uri.parse(ablumBean.getIconurl()));
                }
                storyName.setText(ablumBean.getAblumname());
                // For example, a story count of 8 shows "8个故事".
                tv_show_time.setText(ablumBean.getStorycount() + "个故事");

                baseViewHolder.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time2);
            }
        }
    }


    /**
     * 故事单体点击
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        // The row's tag, set in convert, decides the action: a free story starts playback, a free
        // album opens its story list, and a paid story or album opens product details.
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View v, int position) {
            Object ob = v.getTag();
            if (ob != null && ob instanceof StoryBean) {
                // Both axes scale 1.0 → 1.05 → 1.0 over 300 ms, which gives a short pulse on tap.
                ObjectAnimator.ofFloat(v, "scaleY", new float[]{1.0F, 1.05F, 1.0F}).setDuration(300l).start();
                ObjectAnimator.ofFloat(v, "scaleX", new float[]{1.0F, 1.05F, 1.0F}).setDuration(300l).start();
                StoryBean storyBean = (StoryBean) ob;
                if (storyBean != null) {
                    //添加日志记录
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("keyword",keyword);
                    jsonObject.put("story_id",storyBean.getStoryid());
                    AnalysisBehaviorPointRecoder.abulmClick(jsonObject.toString());
                    AnalysisBehaviorPointRecoder.tag_click_story(storyBean.getStoryname());
                    String feetype = storyBean.getFeetype();
                    // Any fee type other than "01", including null, counts as free and plays right
                    // away.
                    if (!"01".equals(feetype)) {//是否收费
                        toPlayStroy(storyBean);

                    } else {//收费
                        //查看商品状态
                        CommonProductsBean productsBean = storyBean.getProduct();
                        if (productsBean != null) {
                            // A paid story with no product does nothing on tap.
                            VipProductDetailActivity.startActivity(getContext(), productsBean, storyBean,"tag");
                        }
                    }
                }
            } else if (ob != null && ob instanceof AblumBean) {
                ObjectAnimator.ofFloat(v, "scaleY", new float[]{1.0F, 1.05F, 1.0F}).setDuration(300l).start();
                ObjectAnimator.ofFloat(v, "scaleX", new float[]{1.0F, 1.05F, 1.0F}).setDuration(300l).start();
                AblumBean ablumBean = (AblumBean) ob;
                if (ablumBean != null) {
                    AnalysisBehaviorPointRecoder.tag_click_story(ablumBean.getAblumname());
                    //添加日志记录
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("keyword",keyword);
                    jsonObject.put("album_id",ablumBean.getAblumid());
                    AnalysisBehaviorPointRecoder.abulmClick(jsonObject.toString());
                    String feetype = ablumBean.getFeetype();
                    if (!"01".equals(feetype)) {//不收费
                        SystemAblumListActivity.startActivity(getContext(), ablumBean);
                    } else {//收费
                        //查看商品状态
                        CommonProductsBean productsBean = ablumBean.getProduct();
                        if (productsBean != null) {

                            // An album reached from search with a story id above zero opens the
                            // product at that story, tagged "search". Otherwise it opens tagged
                            // "tag" with no story.
                            if(ablumBean.getSearchstoryid() > 0){
                                VipProductDetailActivity.startActivity(getContext(), productsBean, ablumBean.getSearchstoryid(),"search");
                            }else{
                                VipProductDetailActivity.startActivity(getContext(), productsBean, null,"tag");
                            }
                        }
                    }
                }
            }
        }

        // Both child actions send a user who is not signed in to login before doing anything else.
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
            if (v.getId() == R.id.tvadd) {//添加到专辑
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                    return;
                }

                StoryBean post = (StoryBean) v.getTag();
                if (post != null) {
                    MyAblumListActivity.startActivity(getContext(), post.getStoryid());
                }
            } else if (v.getId() == R.id.bt_buy) {
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                    return;
                }

                // The product was stored on the button by convert for unbought paid items.
                CommonProductsBean productsBean = (CommonProductsBean) v.getTag();
                if (productsBean != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("keyword",keyword);
                    jsonObject.put("story_id",productsBean.getContentid());
                    AnalysisBehaviorPointRecoder.clickPricePay(jsonObject.toString());

                    // The context is cast to Activity, so the adapter must be attached inside an
                    // Activity.
                    PayUiUtils.paySelectSheet((Activity)getContext(), productsBean, R.id.bt_buy);
                }
            }
        }
    };

    /**
     * Builds the playlist from the free stories only, in list order, and starts at the tapped
     * story's index. For example, data [album, free A, paid B, free C] with C tapped gives [A, C]
     * and start index 1.
     */
    private void toPlayStroy(StoryBean storyBean) {
        List<StoryAblumRecommendSection> storyBeanList = getData();
        // An empty or null data list starts nothing.
        if(null==storyBeanList||storyBeanList.isEmpty()){
            return;
        }

        ArrayList<StoryBean> list = new ArrayList<>();
        StoryAblumRecommend sar;
        for (int k = 0; k < getData().size(); k++) {
            StoryAblumRecommendSection myListTypeSection = getData().get(k);
            sar = myListTypeSection.t;
            if (sar != null && sar.storyvalue != null) {
                if (!"01".equals(sar.storyvalue.getFeetype())) {//不收费故事
                    list.add(sar.storyvalue);
                }
            }
        }
        // If there are no free stories, playback is skipped.
        if (list.size() != 0) {
            //当前播放位置
            int k = -1;
            for (int m = 0; m < list.size(); m++) {
                if (list.get(m).getStoryid() == storyBean.getStoryid()) {
                    k = m;
                    break;
                }
            }

            // Clearing the album means the playlist belongs to the tag rather than an album, and
            // it is titled with tagName.
            PlayingControlHelper.setAblumBean(null);
            PlayingControlHelper.setTitle(tagName);
            PlayingControlHelper.setPlayingList(list);
            PlayingControlHelper.setPlayFrom(k);
            PlayingControlHelper.play(getContext());
            // The player screen opens after playback has been started.
            CommonUtils.startActivity(StoryPlayingActivity.class, getContext());

        }
    }
}
