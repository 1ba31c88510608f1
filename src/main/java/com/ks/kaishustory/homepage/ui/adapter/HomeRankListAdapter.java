/*
 * Shows the home page's ranking section as a horizontal row of cards, one per non-empty ranking
 * list. setListData turns a show item's rank data into at most two HomeRankListData entries, a
 * story list and a product list, and refreshes the view. onBindViewHolder styles each card's
 * header and hands its entries to a HomeRankStoryItemAdapter inside the card's HomeRankListView.
 * Row taps come back through onHomeRankListItemClick, which plays stories or opens a product page
 * and then records an analytics event built by the two JSON helpers. The show item kept by
 * setListData is read by both binding and click handling.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.HomeRankListData;
import com.ks.kaishustory.bean.RankListData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutRankListData;
import com.ks.kaishustory.homepage.ui.activity.RankListActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.homepage.widgets.HomeRankListView;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.uuzuche.lib_zxing.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every inner row adapter it creates, so taps on rows in any card
 * all arrive in this one object.
 */
public class HomeRankListAdapter extends RecyclerView.Adapter<HomeRankListAdapter.MyHomeViewViewHolder> implements HomeRankStoryItemAdapter.HomeRankListItemClickListener {
    private       Context                 mContext;
    private       List<HomeRankListData>  mListData;
    private final int                     mLayoutGroupId;
    private final String                  mGroupName;
    /**
     * Show item from the last setListData call that had rank data; given to each new inner adapter
     * and used for analytics fields.
     */
    private       StoryCustomShowItem     storyCustomShowItem;
    /**
     * Holds only the most recently created inner adapter; each card's view keeps its own adapter,
     * and binding reads that one, not this field.
     */
    private       HomeRankStoryItemAdapter homeRankStoryItemAdapter;
    /**
     * Card width chosen so one and a half cards fit between the two 15dp side paddings.
     */
    private final int oneHalfWidth;
    private final int mDp15;
    /**
     * A single params object given to every card; each bind rewrites its margins before assigning
     * it.
     */
    private       RelativeLayout.LayoutParams itemThreeHalfParams;

    public HomeRankListAdapter(Context context, int layoutgroupid, String groupName) {
        this.mContext = context;
        mDp15 = CommonUtils.dp2px(15);
        // Example: a 1080px screen at density 3 gives mDp15 = 45, so (1080 - 90) / 1.5 = 660px per
        // card.
        oneHalfWidth = (int) ((DisplayUtil.screenWidthPx - mDp15 * 2) / 1.5f);
        itemThreeHalfParams = new RelativeLayout.LayoutParams(oneHalfWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutGroupId = layoutgroupid;
        mGroupName = groupName;
    }

    public List<HomeRankListData> getListData() {
        return mListData;
    }

    public void setListData(StoryCustomShowItem showItem) {
        // Missing rank data leaves the previous list and show item in place and skips the refresh.
        if(showItem.rankListData== null){
            return;
        }
        StoryLayoutRankListData data = showItem.rankListData;
        ArrayList<HomeRankListData>  homeRankListDatas = new ArrayList<>();
        // Null or empty lists are left out, so the adapter holds zero, one or two cards, and the
        // story list comes first when present. The first constructor argument becomes the inner
        // adapter's content type: story rows show story names, anything else shows product names.
        if(data.hotlist != null &&  data.hotlist.size() != 0) {
            homeRankListDatas.add(new HomeRankListData("story","热播榜",data.hotlist, R.drawable.icon_ranklist_hot, R.drawable.shape_home_ranklist_item_bg_2,"#cb800d"));
        }
        if(data.viplist != null &&  data.viplist.size() != 0) {
            homeRankListDatas.add(new HomeRankListData("product","精品榜",data.viplist, R.drawable.icon_ranklist_vip, R.drawable.shape_home_ranklist_item_bg_3,"#736fa4"));
        }
        this.mListData = homeRankListDatas;
        this.storyCustomShowItem = showItem;
        notifyDataSetChanged();
    }



    @Override
    public MyHomeViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHomeViewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_ranklist, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHomeViewViewHolder holder, int position) {

        if (mListData == null || mListData.isEmpty()) {
            return;
        }

        HomeRankListData data =  mListData.get(position);

        if(data == null){
            return;
        }

        List<RankListData.ListBean> list = data.list;

        int drawableId = data.drawableId;
        String  fontColor = data.fontColor;
        String  title = data.title;
        holder.icon.setImageDrawable(mContext.getResources().getDrawable(drawableId));
        holder.tv_title.setText(title);
        // fontColor must be a string Color.parseColor accepts; setListData only ever supplies
        // fixed hex values.
        holder.tv_title.setTextColor(Color.parseColor(fontColor));
        holder.rl_title.setBackground(mContext.getResources().getDrawable(data.bgDrawable));

        // The inner adapter is created and wired to this listener only the first time a holder is
        // bound; a recycled holder reuses its adapter and just receives the new list and content
        // type.
        if(!list.isEmpty()){
            if(holder.home_rank_list.getmAdapter() == null) {
                homeRankStoryItemAdapter = new HomeRankStoryItemAdapter(list, storyCustomShowItem);
                homeRankStoryItemAdapter.setHomeRankListItemClickListener(this);
                holder.home_rank_list.setAdapter(homeRankStoryItemAdapter);
            }

            HomeRankStoryItemAdapter adapter = (HomeRankStoryItemAdapter) holder.home_rank_list.getmAdapter();
            if (adapter != null) {
                adapter.setData(list);
            }
            adapter.setContentType(data.contentType);
        }
        // start() runs even when the list is empty, on whatever the inner view already holds.
        holder.home_rank_list.start();

        //配置位置和大小
        if (position == mListData.size() - 1) {
            // Only the last card gets a right margin, so the row ends with 15dp of space; the
            // others are spaced by the next card's left margin.
            itemThreeHalfParams.setMargins(mDp15, 0, mDp15, mDp15);
        } else {
            itemThreeHalfParams.setMargins(mDp15, 0, 0, mDp15);
        }
        holder.itemView.setLayoutParams(itemThreeHalfParams);
        holder.rl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mContext != null ) {
                    // Passes the card's adapter position, which is 0 for the story list and 1 for
                    // the product list only when both lists were non-empty.
                    RankListActivity.show(mContext, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        if (mListData == null || mListData.isEmpty()) {
            return  0;
        }else {
            return  mListData.size();
        }
    }


    /**
     * Routes a tapped row by the row's own contenttype. A story that still needs buying opens its
     * product page, but only if a product is attached; otherwise it plays with every story in the
     * same list as the queue. Any other type is treated as a product. The analytics event uses the
     * storyCustomShowItem field; the itemSt argument is not read.
     */
    @Override
    public void onHomeRankListItemClick(RankListData.ListBean listBean,List<RankListData.ListBean> data,StoryCustomShowItem itemSt) {
        if("story".equals(listBean.contenttype)){
            StoryBean story = listBean.story;
            if(story != null) {
                if (MemberStoryPlayUtils.isNeedToBuy(story)) {
                    if (story.getProduct() != null) {
                        VipProductDetailActivity_N.startActivity(mContext, story.getProduct().getProductid(), false, 0);
                    }
                } else {
                    // getStoryData keeps list order, so the play queue follows the ranking order.
                    OuterMemberStoryPlayUtils.runPlay(mContext,null,story.getProduct(),"排行榜", story, getStoryData(data));
                }
                // Recorded after either the buy or the play branch, including when no product was
                // attached and nothing opened.
                AnalysisBehaviorPointRecoder.home_story_abulm(getStorysisJsonText(storyCustomShowItem, story));
            }
        }else{
            CommonProductsBean product = listBean.product;
            if(product != null) {
                VipProductDetailActivity_N.startActivity(mContext, product.getProductid(), false, 0);
                AnalysisBehaviorPointRecoder.home_story_abulm(getAblumsisJsonText(storyCustomShowItem, product));
            }
        }
    }
    /**
     * Builds the analytics JSON for a product row, or an empty string if either input is null.
     * Unlike the story variant it always reports pay_type as pay, fills type1 and ablity_id with
     * -, and catches no exceptions.
     */
    public String getAblumsisJsonText(StoryCustomShowItem itemSt, CommonProductsBean productsBean)
    {
        if(itemSt==null || productsBean ==null)return "";

        JSONObject jsonObject=new JSONObject();
        jsonObject.put("contentid",""+productsBean.getProductid());
        jsonObject.put("contenttype","product");
        jsonObject.put("layoutNumber",itemSt.layoutIndex);
        jsonObject.put("layout",itemSt.layout);
        jsonObject.put("title",itemSt.title);
        jsonObject.put("layoutid",itemSt.layoutid);
        jsonObject.put("shownumber",itemSt.shownumber);
        jsonObject.put("subscript","-");
        jsonObject.put("is_buyed",productsBean.isAlreadybuyed()?"1":"0");
        jsonObject.put("pay_type","pay");
        jsonObject.put("algs",itemSt.algs);
        jsonObject.put("alg_group",itemSt.alggroup);
        jsonObject.put("iid",itemSt.iid);
        jsonObject.put("tab_id",mLayoutGroupId);
        jsonObject.put("tab_name",mGroupName);
        jsonObject.put("type1", "-");
        jsonObject.put("ablity_id", "-");
        return jsonObject.toString();
    }

    /**
     * Builds the analytics JSON for a story row: an empty string for null inputs, {} if building
     * throws. contenttype falls back to story when the show item has none, and pay_type is pay
     * only for feetype 01 and free for anything else, null included.
     */
    public String getStorysisJsonText(StoryCustomShowItem itemSt, StoryBean storyBean)
    {
        if(itemSt==null || storyBean ==null)return "";
        try
        {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("contentid",""+storyBean.getStoryid());
            jsonObject.put("contenttype",TextUtils.isEmpty(itemSt.contenttype)?"story":itemSt.contenttype);
            jsonObject.put("layoutNumber",itemSt.layoutIndex);
            jsonObject.put("layout",itemSt.layout);
            jsonObject.put("title",itemSt.title);
            jsonObject.put("layoutid",itemSt.layoutid);
            jsonObject.put("shownumber",itemSt.shownumber);
            jsonObject.put("subscript","-");
            jsonObject.put("is_buyed",storyBean.isAlreadybuyed()?"1":"0");
            jsonObject.put("pay_type", "01".equals(storyBean.getFeetype()) ? "pay" : "free");
            jsonObject.put("algs",itemSt.algs);
            jsonObject.put("alg_group",itemSt.alggroup);
            jsonObject.put("iid",itemSt.iid);
            jsonObject.put("tab_id",mLayoutGroupId);
            jsonObject.put("tab_name",mGroupName);
            return jsonObject.toString();
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return "{}";
    }

    /**
     * Collects the non-null stories in order and drops product rows: [story A, product P, story B]
     * gives [A, B]; null or empty input gives an empty list.
     */
    private List<StoryBean> getStoryData(List<RankListData.ListBean> data) {

        List<StoryBean> listData = new ArrayList<>();
        if (data != null && data.size() > 0) {

            for(int i=0 ;i< data.size();i++) {
                StoryBean story = data.get(i).story;
                if(story != null) {
                    listData.add(story);
                }
            }
        }
        return listData;
    }

    /**
     * Finds the header container, icon, title and inner rank list view once per inflated
     * item_home_ranklist view.
     */
    static class MyHomeViewViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_title;
        public ImageView          icon;
        public TextView tv_title;
        public HomeRankListView   home_rank_list;

        MyHomeViewViewHolder(View itemView) {
            super(itemView);
            rl_title = itemView.findViewById(R.id.rl_title);
            icon = itemView.findViewById(R.id.icon);
            tv_title = itemView.findViewById(R.id.tv_title);
            home_rank_list = itemView.findViewById(R.id.home_ranklist_view);
        }
    }
}
