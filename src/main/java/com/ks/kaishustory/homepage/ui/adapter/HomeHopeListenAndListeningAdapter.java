/*
 * Shows a home-page row of cards, each an album or a single free story, taken from the section
 * passed to setListData. onBindViewHolder tags the card and calls buildUI to size it. It then
 * calls handleEvent, which fills the texts and sets the tap listener for the item's type. An album
 * tap either uses the story attached to the album, or rebuilds one from the saved play position
 * and fetches it from the server. handleData then chooses between jumping to playback and opening
 * the product page, and finally clears the album's update badge. All listeners share one
 * FastClickChecker, which each holder registers its views on.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.event.HomePageHopeListenAndListeningTitleResultEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.homepage.ui.activity.WantToListenActivity;
import com.ks.kaishustory.homepage.utils.ExposureDataManager;
import com.ks.kaishustory.homepage.utils.WantToListenManager;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.vipplaypostion.VipPlayPostionUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.ksjgs.app.libmedia.utils.FastClickChecker;

import java.util.List;

public class HomeHopeListenAndListeningAdapter extends RecyclerView.Adapter<HomeHopeListenAndListeningAdapter.MyHomeViewViewHolder> {

    /**
     * Section descriptor from setListData; used as the exposure tag, in click analytics, in the
     * title event and in the "more" JSON.
     */
    private StoryCustomShowItem storyCustomShowItem;
    /**
     * Section's showmore value, forwarded unchanged in the title event that buildUI posts.
     */
    private int showMore;

    public static final String STORY_TYPE = "story";//故事
    public static final String STORY_ABLUM_TYPE = "ablum";//专辑
    public static final int THREE_LINE = 3;
    /**
     * getIsfinish value meaning the album is complete; any other non-empty value is shown as still
     * updating.
     */
    public static final String STORY_ISFINISH_FLAG = "1";
    private List<StoryLayoutItem> mListData;
    private final String mGroupName;
    private final int mLayoutGroupId;
    /**
     * Single checker for the whole adapter; every holder registers its two clickable layouts on it
     * in its constructor.
     */
    private FastClickChecker mFastClickChecker = new FastClickChecker();
    private Context mContext;
    private boolean showLookMoreForHopeListening;
    private ExposureDataManager instance;

    public HomeHopeListenAndListeningAdapter(Context context ,int layoutGroupId,String groupName) {
        this.mContext = context;
        this.mLayoutGroupId = layoutGroupId;
        this.mGroupName = groupName;
    }

    public List<StoryLayoutItem> getListData() {
        return mListData;
    }

    /**
     * Until this runs, getItemCount returns 0, so no bind reads the unset section. The item list
     * is kept by reference, not copied, and a null argument throws at the first field read.
     */
    public void setListData(StoryCustomShowItem storyCustomShowItem) {
        this.storyCustomShowItem = storyCustomShowItem;
        mListData = storyCustomShowItem.storyLayoutItems;
        showLookMoreForHopeListening =   storyCustomShowItem.showLookMoreForHopeListening;
        this.storyCustomShowItem = storyCustomShowItem;
        this.showMore = storyCustomShowItem.showmore;
        notifyDataSetChanged();
    }

    @Override
    public MyHomeViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_hope_listen_and_listening, parent, false);
        return new MyHomeViewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHomeViewViewHolder holder, final int position) {
        // Guard matching getItemCount, which already reports 0 in this case.
        if (mListData == null || mListData.isEmpty()) {
            return;
        }
        final StoryLayoutItem vipItem = mListData.get(position);
        if (vipItem  == null){
            return;
        }
        // This tag may be replaced in handleEvent by the album or story bean; the exposure tag
        // under layout_group_exposure stays the section.
        holder.itemView.setTag(vipItem);
        holder.itemView.setTag(R.id.layout_group_exposure,storyCustomShowItem);
        // Layout is sized first; handleEvent then sets content and replaces the left-content tap
        // listener for this position.
        buildUI(holder, position);
        handleEvent(holder, vipItem, position);
    }

    /**
     * Items whose contenttype is null, or neither "ablum" nor "story", get no text or listener
     * from this method.
     */
    private void handleEvent(final MyHomeViewViewHolder holder, final StoryLayoutItem vipItem, int position) {
        //根据数据类型处理
        if (vipItem.contenttype != null) {
            //根据是否更新，是否完结，显示状态
            //专辑
            if (vipItem.contenttype.equals(STORY_ABLUM_TYPE)) {
                // Album item without an album bean returns before any text, image or listener is
                // set.
                if(vipItem.ablum == null){
                    return;
                }

                holder.itemView.setTag(vipItem.ablum);
                vipItem.ablum.getAblumid();

                // 更新状态
                holder.mIvUpdate.setVisibility(vipItem.ablum.updateCount > 0 ? View.VISIBLE : View.GONE);
                // Finished albums read "N个故事全", e.g. 20 stories gives "20个故事全"; any other
                // non-empty flag reads "已更新N" with the same story count; an empty flag leaves
                // story_numbers untouched.
                if (!TextUtils.isEmpty(vipItem.ablum.getIsfinish())) {
                    if (vipItem.ablum.getIsfinish().equals(STORY_ISFINISH_FLAG)) {
                        int storyCount = vipItem.ablum.getStorycount();
                        holder.story_numbers .setText(String.format("%d个故事全", storyCount));
                    } else {
                        int updateCount = vipItem.ablum.getStorycount();
                        holder.story_numbers .setText(String.format("已更新%d个", updateCount));
                    }
                }
                //封面和标题显示
                FrescoUtils.setImageWebpUrl(mContext,holder.main_img, vipItem.coverurl, CommonUtils.dp2px(105), CommonUtils.dp2px(105));
                holder.title.setText(vipItem.ablum.getAblumname());
                holder.img_bottom_bg.setVisibility(View.VISIBLE);
                //从记录数据里面取，下次播放那首歌
                if (vipItem.ablum.story != null) {
                    // A story already attached to the album takes precedence: subtitle is the
                    // subhead and the tap passes that story on directly, with readLocalFlag false.
                    holder.subtitle.setText(vipItem.ablum.getSubhead());
                    handleAblumClickEvent(vipItem, holder, false, position);
                } else if (vipItem.ablum.story == null && isLocalPlayed(vipItem.ablum)) {
                    // The story rebuilt from the saved position is not cached on the album, so
                    // later binds take this branch again and the tap resolves the story. If
                    // changeStoryBean returns null, a tap does nothing.
                    if("01".equals(vipItem.ablum.getFeetype())){
                        // Fee type "01" keys the saved play position by product id, any other fee
                        // type by album id; isLocalPlayed and changeStoryBean use the same split.
                        CommonProductsBean product = vipItem.ablum.getProduct();
                        if(product == null){
                            return;
                        }
                        String languageTitle = VipPlayPostionUtils.getProductPlayStoryName(product.getProductid());
                        // Subtitle becomes "继续听" plus the saved story's name, pointing the user at
                        // where playback stopped.
                        holder.subtitle.setText("继续听" + languageTitle);
                    }else{
                        String languageTitle = VipPlayPostionUtils.getAblumPlayStoryName(vipItem.ablum.getAblumid());
                        holder.subtitle.setText("继续听" + languageTitle);
                    }
                    handleAblumClickEvent(vipItem, holder, true, position);
                } else if(vipItem.ablum.story == null && !isLocalPlayed(vipItem.ablum)){
                    // No attached story and no saved position: same display and tap handling as
                    // the attached-story branch.
                    holder.subtitle.setText(vipItem.ablum.getSubhead());
                    handleAblumClickEvent(vipItem, holder, false, position);
                }
            }
            //单个故事 只有免费
            else if (vipItem.contenttype.equals(STORY_TYPE)){
                // 显示封面 标题 点击事件
                FrescoUtils.setImageWebpUrl(mContext,holder.main_img,vipItem.coverurl, CommonUtils.dp2px(102), CommonUtils.dp2px(102));
                // The story name fills both title and subtitle; the count text, bottom background
                // and update badge are blanked because they belong to album cards and the holder
                // may have shown one before.
                String libraryname = vipItem.story.getStoryname();
                vipItem.story.getStoryid();
                holder.title.setText(libraryname);
                holder.subtitle.setText("继续听" + libraryname);
                holder.story_numbers.setText("");
                holder.img_bottom_bg.setVisibility(View.INVISIBLE);
                holder.mIvUpdate.setVisibility(View.GONE);
                holder.itemView.setTag(vipItem.story);
                //点击事件单个故事
                holder.llayout_left_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps counted as fast by the shared checker are dropped before analytics,
                        // so a double tap records and plays once.
                        if(mFastClickChecker.isFastClick(holder.llayout_left_content)){
                            return;
                        }
                        AnalysisBehaviorPointRecoder.hopeListeningPointItemClick(storyCustomShowItem,vipItem, position,mLayoutGroupId,mGroupName);
                        handleFreeStoryTypeClickEvent(vipItem);
                    }
                });
            }
        }
    }

    /**
     * True when a saved story id exists for the album's key. False when the lookup returns -1, or
     * when a fee-type "01" album has no product. Example: album 12 with saved story 345 gives
     * true; a lookup result of -1 gives false.
     */
    private boolean isLocalPlayed(AblumBean ablum) {
        long playStoryId = 0;
        boolean isLocalPlayed = true;
        if ("01".equals(ablum.getFeetype())){
            CommonProductsBean product = ablum.getProduct();
            if (product == null){
                return false;
            }
            int productid = product.getProductid();
            playStoryId = VipPlayPostionUtils.getProductPlayStoryId(productid);
        }else{
            int ablumid = ablum.getAblumid();
            playStoryId = VipPlayPostionUtils.getAblumPlayStoryId(ablumid);
        }
        if (playStoryId == -1){
            isLocalPlayed = false;
        }
        return isLocalPlayed;
    }

    /**
     * Starts playback of the item's story, then opens the player screen.
     */
    private void handleFreeStoryTypeClickEvent(StoryLayoutItem vipItem) {
        PlayingControlHelper.toPlayAudio(mContext, vipItem.story);
        StoryPlayerActivity.show(mContext);
    }

    /**
     * Besides sizing, posts a title event with the section's home position and showmore on every
     * bind, so subscribers get one event per bound card.
     */
    private void buildUI(MyHomeViewViewHolder holder, int position) {
        BusProvider.getInstance().post(new HomePageHopeListenAndListeningTitleResultEvent(storyCustomShowItem.positionInHomeAllItems,showMore));
        //小于等于3条不显示更多
        if (mListData.size() > 3) {
            // The last card reuses the width and height already in its layout params, which on a
            // reused holder may be a width set by the branches below. Only its margins change.
            if (position == (mListData.size()-1) ){
                if (showLookMoreForHopeListening){
                    // Load-more panel follows the last card, so only a 15dp left margin is set.
                    holder.llayout_right_load_more.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams leftLp = holder.llayout_left_content.getLayoutParams();
                    int width = leftLp.width;
                    int height = leftLp.height;
                    LinearLayout.LayoutParams leftLps = new  LinearLayout.LayoutParams(width,height) ;
                    leftLps.setMargins(DeviceUtils.dp2px(15), 0, 0, 0);
                    holder.llayout_left_content.setLayoutParams(leftLps);
                }else{
                    holder.llayout_right_load_more.setVisibility(View.GONE);
                    ViewGroup.LayoutParams leftLp = holder.llayout_left_content.getLayoutParams();
                    int width = leftLp.width;
                    int height = leftLp.height;
                    LinearLayout.LayoutParams leftLps = new  LinearLayout.LayoutParams(width,height) ;
                    // Without the panel, a 15dp right margin closes the row.
                    leftLps.setMargins(DeviceUtils.dp2px(15), 0, DeviceUtils.dp2px(15), 0);
                    holder.llayout_left_content.setLayoutParams(leftLps);
                }
            }else{
                holder.llayout_right_load_more.setVisibility(View.GONE);
                // Four 15dp gaps are subtracted before dividing. If dp2px(15) returns 45 on a
                // 1080px screen, the width is (1080 - 180) / 3.2 = 281px, and part of a fourth
                // card peeks in.
                int margin = DeviceUtils.dp2px(15) * 4;
                int maxMoreLayoutWidth = (int)((DeviceUtils.getScreenWith() - margin) / 3.2f);
                int leftHeight =    holder.llayout_left_content.getLayoutParams().height;
                LinearLayout.LayoutParams leftLps = new  LinearLayout.LayoutParams(maxMoreLayoutWidth,leftHeight) ;
                leftLps.setMargins(DeviceUtils.dp2px(15), 0, 0, 0);
                holder.llayout_left_content.setLayoutParams(leftLps);
            }
        } else {
            holder.llayout_right_load_more.setVisibility(View.GONE);
            int margin = DeviceUtils.dp2px(15) * 4;
            // Integer division by 3: with the same numbers, 900 / 3 = 300px each.
            int maxMoreLayoutWidth = (DeviceUtils.getScreenWith() - margin) / 3;
            int leftHeight =    holder.llayout_left_content.getLayoutParams().height;
            LinearLayout.LayoutParams leftLps = new  LinearLayout.LayoutParams(maxMoreLayoutWidth,leftHeight) ;
            leftLps.setMargins(DeviceUtils.dp2px(15), 0, 0, 0);
            holder.llayout_left_content.setLayoutParams(leftLps);
        }
    }

    //专辑
    private void handleAblumClickEvent(final StoryLayoutItem vipItem, final MyHomeViewViewHolder holder, final boolean readLocalFlag, final int position) {
        // Replaces the left-content listener on each bind. readLocalFlag picks the story source:
        // true rebuilds the story from the saved position, false uses the album's attached story.
        holder.llayout_left_content.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View view) {
                if(mFastClickChecker.isFastClick(holder.llayout_left_content)){
                    return;
                }
                if(vipItem == null){
                    return;
                }
                AnalysisBehaviorPointRecoder.hopeListeningPointItemClick(storyCustomShowItem,vipItem, position,mLayoutGroupId,mGroupName);
                // With readLocalFlag, a saved id of 0 or an empty saved name makes changeStoryBean
                // return null, and the tap then ends below with no action.
                StoryBean story = readLocalFlag ? changeStoryBean(vipItem.ablum) : vipItem.ablum.story;
                final AblumBean ablum = vipItem.ablum;
                if (readLocalFlag) {
                    if (story == null) {
                        return;
                    } else if(vipItem.ablum == null){
                        return;
                    }
                    String ablumId = String.valueOf(vipItem.ablum.getAblumid());

                    // productid stays null for albums without a product and is passed to
                    // getStroyInfo as null.
                    String productid = null;
                    if (vipItem.ablum.getProduct() != null) {
                        productid = String.valueOf(vipItem.ablum.getProduct().getProductid());
                    }
                    // Fetches full story info by story, product and album id. The result goes to
                    // handleData with the ablum and vipItem captured for this tap, so it applies
                    // to the tapped item even if the holder is rebound meanwhile. An error ends
                    // with no action.
                    new HomeCommonServiceImpl().getStroyInfo(String.valueOf(story.getStoryid()), productid, ablumId)
                            .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                            .subscribe(storyBean -> handleData(storyBean, ablum, vipItem),
                                    throwable -> {
                                    });
                } else {
                    // Attached-story path skips the network and decides immediately.
                    handleData(story, ablum, vipItem);
                }
            }
        });
    }

    /**
     * Fee type "00" always jumps to the album. Otherwise a product is required: without one there
     * is no jump. A null story jumps to the album. A story with trial time or already bought
     * plays. Otherwise, with no available membership or when the story must be bought, the product
     * page opens. Example: trial 0, not bought, no membership gives the product detail page for
     * that product id.
     */
    private void handleData(StoryBean story, AblumBean ablum, StoryLayoutItem vipItem) {
        if (ablum != null) {
            if ("00".equals(ablum.getFeetype())) {
                OuterMemberStoryPlayUtils.ablumJump(mContext,vipItem.ablum, story);
            } else {
                CommonProductsBean product = ablum.getProduct();
                if (product != null) {
                    if (story == null){
                        //没有合适的故事
                        OuterMemberStoryPlayUtils.ablumJump(mContext,vipItem.ablum, story);
                    }else{
                        // Product is attached before the checks and the jump, which both receive
                        // this story.
                        story.setProduct(product);
                        if (story.getAuditiduration() > 0 || story.isAlreadybuyed()){
                            //可试听或已购买，直接播放
                            OuterMemberStoryPlayUtils.ablumJump(mContext,vipItem.ablum, story);
                        }else {
                            // A member may still be sent to the product page when isNeedToBuy
                            // reports the story must be bought.
                            if (!MemberUtils.isMemberAvailable() || MemberStoryPlayUtils.isNeedToBuy(story)) {
                                VipProductDetailActivity_N.startActivity(mContext,product.getProductid(),false,0);
                            }else{
                                //播放
                                OuterMemberStoryPlayUtils.ablumJump(mContext,vipItem.ablum, story);
                            }
                        }
                    }
                }
            }
            //清除更新条数
            WantToListenManager.getInstance().updateMark(ablum.getAblumid(), ablum.getStorycount(), 0, false);
            // Runs for every non-null album, even when no jump happened. updateMark stores the
            // current story count with zero new, and resetting updateCount hides the badge on
            // rebind. notifyDataSetChanged rebinds every card, rerunning buildUI and its event.
            ablum.updateCount = 0;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Same empty test as onBindViewHolder, so both agree before setListData runs.
        if (mListData == null || mListData.isEmpty()) {
            return 0;
        }
        return mListData.size();
    }

    /**
     * Builds a minimal StoryBean from the saved position's id and name. Returns null for a null
     * album, a fee-type "01" album without a product, an empty name or an id not above 0. Example:
     * saved id 345 with a name gives StoryBean(345, name); id -1 gives null. The long id is cast
     * to int.
     */
    public   StoryBean changeStoryBean(AblumBean ablum) {
        if (ablum == null){
            return null;
        }
        String feetype = ablum.getFeetype();
        String languageTitle = "";
        long playStoryId = 0L;
        if("01".equals(feetype)){
            CommonProductsBean product = ablum.getProduct();
            if(product != null){
                int productid = product.getProductid();
                languageTitle = VipPlayPostionUtils.getProductPlayStoryName(productid);
                playStoryId = VipPlayPostionUtils.getProductPlayStoryId(productid);
            }
        }else{
            int ablumid = ablum.getAblumid();
            languageTitle = VipPlayPostionUtils.getAblumPlayStoryName(ablumid);
            playStoryId = VipPlayPostionUtils.getAblumPlayStoryId(ablumid);
        }
        if(!TextUtils.isEmpty(languageTitle) && playStoryId > 0){
            return new  StoryBean( (int)playStoryId, languageTitle);
        }
        return null;
    }

    /**
     * Inner class so its listener reaches the adapter's checker, context and current section.
     */
    class MyHomeViewViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView subtitle;
        private TextView story_numbers;
        private LinearLayout llayout_left_content;
        private LinearLayout llayout_right_load_more;
        private SimpleDraweeView main_img;
        private ImageView img_bottom_bg;
        private ImageView mIvUpdate;

        public MyHomeViewViewHolder(View itemView) {
            super(itemView);
            llayout_left_content = (LinearLayout) itemView.findViewById(R.id.llayout_left_hope_listen_and_listening);
            llayout_right_load_more = (LinearLayout)itemView.findViewById(R.id.llayout_right_hope_listen_and_listening);
            main_img = (SimpleDraweeView) itemView.findViewById(R.id.img_hope_listen_and_listening);
            img_bottom_bg = (ImageView) itemView.findViewById(R.id.img_hope_listen_and_listening_layout_bottom_bg);
            title = (TextView) itemView.findViewById(R.id.txt_titile_hope_listen_and_listening);
            subtitle = (TextView) itemView.findViewById(R.id.txt_subtitile_hope_listen_and_listening);
            story_numbers = (TextView) itemView.findViewById(R.id.txt_hope_listen_and_listening_story_numbers);
            mIvUpdate = (ImageView) itemView.findViewById(R.id.iv_update);
            // Both clickable layouts must be registered before isFastClick is asked about them.
            mFastClickChecker.setView(llayout_left_content);
            mFastClickChecker.setView(llayout_right_load_more);
            // Set once per holder, not per bind; storyCustomShowItem is read at tap time, so it
            // follows the latest setListData. Logged-out users get no action.
            llayout_right_load_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mFastClickChecker.isFastClick(llayout_right_load_more)){
                        return;
                    }
                    if(LoginController.isLogined()) {
                        // Position is always sent as 1 for the more button.
                        AnalysisBehaviorPointRecoder.home_more(getMoreJsonText(storyCustomShowItem,1));
                        CommonUtils.startActivity(WantToListenActivity.class,mContext);
                    }
                }
            });
        }
    }

    /**
     * Builds the analytics JSON for the more button from the section fields plus this adapter's
     * tab id and name. A null section yields an empty string.
     */
    private String getMoreJsonText(StoryCustomShowItem storyCustomShowItem, int position) {
        if( storyCustomShowItem == null){
            return "";
        }
        JSONObject json = new JSONObject();
        json.put("layoutNumber",storyCustomShowItem.layoutIndex);
        json.put("layout",storyCustomShowItem.layout);
        json.put("title",storyCustomShowItem.title);
        json.put("layoutid",storyCustomShowItem.layoutid);
        json.put("shownumber",storyCustomShowItem.shownumber);
        json.put("position", position);
        json.put("tab_id",mLayoutGroupId);
        json.put("tab_name",mGroupName);
        return json.toString();
    }
}
