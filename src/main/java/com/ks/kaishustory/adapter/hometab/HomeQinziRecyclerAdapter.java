/*
 * Binds a list of QinziCustomShowItem rows to seven registered view types and handles taps on
 * them. convert picks the binding by view type: 200 is a section title, 100–103 are product or
 * advert cards built by buildUI, 106 is a spacer, and 107 is a three-slot list of stories and
 * articles. convert and buildUI put beans and keyed extras on views as tags. The public
 * innerItemListner field reads those tags back to start detail pages, playback, payment or login,
 * and to record analytics. The "qinziclick" preference flag is shared state: it controls the red
 * point on type 107, and dismissPoint sets it once and rebinds the affected rows.
 */
package com.ks.kaishustory.adapter.hometab;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PlayingArticle;
import com.ks.kaishustory.bean.QinziCustomShowItem;
import com.ks.kaishustory.bean.QinziLayoutAdver;
import com.ks.kaishustory.bean.QinziLayoutItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.coursepage.ui.activity.LayoutQinziMoreActivity;
import com.ks.kaishustory.pages.list.XiaozhishiMoreListActivity;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.homepage.ui.activity.AllVipProductActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc 亲子适配器
 */

public class HomeQinziRecyclerAdapter extends BaseMultiItemQuickAdapter<QinziCustomShowItem, BaseViewHolder>  {

    /**
     * These view fields are reassigned on every buildUI call to the views of the holder being
     * bound, so they only describe the row currently being bound and hold no per-row state.
     */
    private TextView vipPriceTv ;  //会员价格
    private TextView huaPriceTv ;
    private SimpleDraweeView main_img;//图片
    private TextView st_title ;
    private TextView st_subtitle ;
    private TextView tv_author;
    private TextView tv_update_flag;
    private TextView tvListendDescTv;
    /**
     * Filled with the product's author description, and only on type 103 cards.
     */
    private TextView tv_lastdesc;     //三行数据的时候会用到这个
    private View iv_toright ;

    private Map<Integer, RecyclerView> map = new HashMap<>();

    /**
     * Returns the base adapter's mContext; the click handlers use it to start activities, and the
     * pay sheet casts it to Activity.
     */
    public Context getContext(){
        return mContext;
    }

    /**
     * Starts with no data and maps each item type to a layout; for example, an item whose type is
     * 101 inflates item_qinzi_recommend_a1. Type 106 has no case in convert, so its spacer layout
     * is inflated and nothing is bound to it.
     */
    public HomeQinziRecyclerAdapter() {
        super(null);
        addItemType(200,R.layout.item_qinzi_title);
        addItemType(100,R.layout.item_qinziheji_recommend);
        addItemType(101,R.layout.item_qinzi_recommend_a1);
        addItemType(102,R.layout.item_qinzi_recommend_a2);
        addItemType(103,R.layout.item_qinzi_recommend_a3);
        addItemType(106,R.layout.item_space);
        addItemType(107,R.layout.item_qinzi_recommen_knowledge);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, final QinziCustomShowItem st) {
        // Cases follow the types registered in the constructor; any other type falls through with
        // no binding.
        switch (baseViewHolder.getItemViewType()){
            case 200:
                // indexOf gives the position in the data list, which does not count header views.
                // Only the row at index 0 hides the top line, and INVISIBLE keeps the line's space
                // in the layout.
                if(getData().indexOf(st) == 0){
                    baseViewHolder.getView(R.id.titleline).setVisibility(View.INVISIBLE);
                }else{
                    baseViewHolder.getView(R.id.titleline).setVisibility(View.VISIBLE);
                }
                RelativeLayout notLineLayout = baseViewHolder.getView(R.id.title_line_ofbottom_layout) ;
                String titleText = st.title ;
                // An empty title hides the whole title bar, and the view_more listener and tag are
                // then left untouched.
                if(TextUtils.isEmpty(titleText)){
                    notLineLayout.setVisibility(View.GONE);
                }else{
                    notLineLayout.setVisibility(View.VISIBLE);
                    baseViewHolder.addOnClickListener(R.id.view_more);
                    final TextView tv1 = baseViewHolder.getView(R.id.t1) ;
                    tv1.setText(st.title);
                    // The tag below is set whether or not "more" is visible; the view_more branch
                    // of onItemChildClick casts it back to QinziCustomShowItem to choose a
                    // destination.
                    if(st.showmore == 1){
                        baseViewHolder.getView(R.id.view_more).setVisibility(View.VISIBLE);
                    }else{
                        baseViewHolder.getView(R.id.view_more).setVisibility(View.INVISIBLE);
                    }
                    baseViewHolder.getView(R.id.view_more).setTag(st);
                }
                break;
            case 100:
            case 101:
            case 102:
            case 103 :
                buildUI(baseViewHolder,st );
                break;
            case 107:
                // When "more" is hidden, the tag and listener are cleared so that a reused holder
                // does not keep the previous row's target.
                if(st.showmore == 1){
                    baseViewHolder.getView(R.id.view_more).setVisibility(View.VISIBLE);
                    baseViewHolder.getView(R.id.view_more).setTag(st);
                    baseViewHolder.addOnClickListener(R.id.view_more);
                }else{
                    baseViewHolder.getView(R.id.view_more).setVisibility(View.INVISIBLE);
                    baseViewHolder.getView(R.id.view_more).setTag(null);
                    baseViewHolder.getView(R.id.view_more).setOnClickListener(null);
                }
                TextView tv_qinzixiaozhishi =  baseViewHolder.getView(R.id.tv_qinzixiaozhishi);
                tv_qinzixiaozhishi.setText(st.title);

                View red_point_qinzi = baseViewHolder.getView(R.id.red_point_qinzi);
                // The red point stays visible until dismissPoint stores true under "qinziclick".
                boolean qinziclick = (boolean)SPUtils.get("qinziclick",false);
                if(qinziclick){
                    red_point_qinzi.setVisibility(View.GONE);
                }else{
                    red_point_qinzi.setVisibility(View.VISIBLE);
                }

                TextView tvzhishi1 = baseViewHolder.getView(R.id.tv_zhishi1);
                TextView tvzhishi2  =  baseViewHolder.getView(R.id.tv_zhishi2);
                TextView tvzhishi3 =  baseViewHolder.getView(R.id.tv_zhishi3);
                // The title, icon and click-view lists are index-aligned, so slot m uses element m
                // of each list.
                ArrayList<TextView> zhishiViews = new ArrayList<>();
                zhishiViews.add( tvzhishi1);
                zhishiViews.add( tvzhishi2);
                zhishiViews.add( tvzhishi3);

                SimpleDraweeView ivzhishi1 = baseViewHolder.getView(R.id.iv_zhishi1);
                SimpleDraweeView ivzhishi2 =  baseViewHolder.getView(R.id.iv_zhishi2);
                SimpleDraweeView ivzhishi3 =  baseViewHolder.getView(R.id.iv_zhishi3);
                ArrayList<SimpleDraweeView> simpleViews  = new ArrayList<>();
                simpleViews.add(ivzhishi1 );
                simpleViews.add(ivzhishi2);
                simpleViews.add(ivzhishi3);
                //点击view
                View view1 = baseViewHolder.getView(R.id.view_1);
                View view2 = baseViewHolder.getView(R.id.view_2);
                View view3 = baseViewHolder.getView(R.id.view_3);
                ArrayList<View> clickviews  = new ArrayList<>();
                clickviews.add(view1 );
                clickviews.add(view2);
                clickviews.add(view3);
                if(st.qinziLayoutItems != null && st.qinziLayoutItems.size() > 0){
                    List<QinziLayoutItem> items = st.qinziLayoutItems ;
                    // One list is shared by every story slot of this row, and it is tagged on each
                    // slot while still being filled, so at click time it holds all of the row's
                    // stories. Example: items [story A, article B, story C] give [A, C]; tapping C
                    // finds it at index 1 and playback starts from 1.
                    ArrayList<StoryBean> canPlayBeans = new ArrayList<>();
                    for (int m = 0; m < clickviews.size() ; m++) {
                        // Slots past the end of the items are hidden and their tags reset; with
                        // two items, view_3 becomes GONE.
                        if(m < items.size()){
                            clickviews.get(m).setVisibility(View.VISIBLE);
                            QinziLayoutItem item  = items.get(m);
                            // A story slot needs a non-null story object. Its plain tag is the
                            // StoryBean, and the keyed tags carry the section title, date, content
                            // id and the shared list that the view_1–view_3 click branch reads.
                            if("story".equals(item.contenttype) && item.story != null){
                                canPlayBeans.add(item.story);
                                zhishiViews.get(m).setText(item.story.getStoryname());
                                clickviews.get(m).setTag(item.story);
                                clickviews.get(m).setTag(R.id.ks_xiaozhishi_name,st.title );
                                clickviews.get(m).setTag(R.id.ks_xiaozhishi_date,st.lasterupdatedate);
                                clickviews.get(m).setTag(R.id.ks_xiaozhishi_id,st.contentId);
                                clickviews.get(m).setTag(R.id.ks_xiaozhishi_list,canPlayBeans);
                                //设置播放icon
                                if(MusicServiceUtil.getVoiceId() == item.story.getStoryid()){
                                    if(MusicServiceUtil.isPlaying()){
                                        FrescoUtils.bindFrescoFromResource(simpleViews.get(m),R.drawable.qinzi1_topause);
                                    }else{
                                        FrescoUtils.bindFrescoFromResource(simpleViews.get(m),R.drawable.qinzi1_topause2);
                                    }
                                    zhishiViews.get(m).setSelected(true);
                                }else{
                                    FrescoUtils.bindFrescoFromResource(simpleViews.get(m),R.drawable.qinzi1_toplay);
                                    zhishiViews.get(m).setSelected(false);
                                }
                            }else if( "article".equals(item.contenttype) && item.article != null){
                                FrescoUtils.bindFrescoFromResource(simpleViews.get(m),R.drawable.qinzi1_doc);
                                zhishiViews.get(m).setText(item.article.articlename);
                                clickviews.get(m).setTag(R.id.ks_xiaozhishi_name,st.title );
                                clickviews.get(m).setTag(R.id.ks_xiaozhishi_date,st.lasterupdatedate);
                                clickviews.get(m).setTag(R.id.ks_xiaozhishi_id,st.contentId);
                                clickviews.get(m).setTag(item.article);
                            }else{
                                // An unknown content type, or a matching type with a null payload,
                                // hides the slot and resets its tags.
                                clickviews.get(m).setVisibility(View.GONE);
                                clickviews.get(m).setTag(null);
                                clickviews.get(m).setTag(R.id.ks_xiaozhishi_name,null );
                                clickviews.get(m).setTag(R.id.ks_xiaozhishi_date,0);
                                clickviews.get(m).setTag(R.id.ks_xiaozhishi_id,-1);
                            }
                        }else{
                            clickviews.get(m).setVisibility(View.GONE);
                            clickviews.get(m).setTag(null);
                            clickviews.get(m).setTag(R.id.ks_xiaozhishi_name,null );
                            clickviews.get(m).setTag(R.id.ks_xiaozhishi_date,0);
                            clickviews.get(m).setTag(R.id.ks_xiaozhishi_id,-1);
                        }
                    }
                }

                // All three slot listeners are registered whatever the item count; hidden slots
                // are GONE and cannot be tapped.
                baseViewHolder.addOnClickListener(R.id.view_1);
                baseViewHolder.addOnClickListener(R.id.view_2);
                baseViewHolder.addOnClickListener(R.id.view_3);
                break;
        }
    }

    /**
     * Binds card types 100–103 from st.listenItem, which is dereferenced without a null check and
     * so must be set. The content type chooses the title, subtitle and fee type. "adver" gives
     * feeType "00"; the two product types give "01" and fill the type-specific fields. A null
     * payload returns early, before the title and price section are bound.
     */
    private void buildUI(BaseViewHolder baseViewHolder,QinziCustomShowItem st ) {

        // Type 101 cards take margins from bRightMargin: true gives left 5dp and right 10dp, false
        // gives left 10dp and right 5dp. The cast requires the RecyclerView to use a
        // GridLayoutManager.
        if(baseViewHolder.getItemViewType() == 101){
            if(st.bRightMargin){
                GridLayoutManager.LayoutParams layoutParams = ((GridLayoutManager.LayoutParams) baseViewHolder.getConvertView().getLayoutParams());
                layoutParams.leftMargin = CommonUtils.dp2px(5);
                layoutParams.rightMargin = CommonUtils.dp2px(10);
                baseViewHolder.getConvertView().setLayoutParams(layoutParams);
            }else {
                GridLayoutManager.LayoutParams layoutParams = ((GridLayoutManager.LayoutParams) baseViewHolder.getConvertView().getLayoutParams());
                layoutParams.leftMargin = CommonUtils.dp2px(10);
                layoutParams.rightMargin = CommonUtils.dp2px(5);
                baseViewHolder.getConvertView().setLayoutParams(layoutParams);
            }
        }

        // The price tap is registered on every card. Its handler reads the tag that the fee
        // section below sets: the product for type 103, null for other product cards.
        baseViewHolder.addOnClickListener(R.id.realityprice_tv);
        //findview
        main_img = baseViewHolder.getView(R.id.main_img);
        vipPriceTv  =baseViewHolder.getView(R.id.realityprice_tv);
        huaPriceTv  =baseViewHolder.getView(R.id.huaprice_tv);
        // Draws the second price with a strike-through; anti-aliasing is set in the same flags
        // call.
        huaPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        st_title= baseViewHolder.getView(R.id.st_title) ;
        st_subtitle= baseViewHolder.getView(R.id.st_subtitle) ;
        tv_author = baseViewHolder.getView(R.id.ablum_count);
        tv_update_flag= baseViewHolder.getView(R.id.tv_update_flag) ;
        tvListendDescTv=  baseViewHolder.getView(R.id.item_heji_listendetail_tv);
        tv_lastdesc= baseViewHolder.getView(R.id.athree_ablum_lastdesc_tv);
        iv_toright = baseViewHolder.getView(R.id.iv_toright) ;
        // The arrow is hidden by default and shown later only for a bought "product_mmwk_ablum" on
        // a type 103 card.
        if(iv_toright != null){
            iv_toright.setVisibility(View.GONE);
        }
        // The cover is set only when the URL is non-empty.
        if(!TextUtils.isEmpty(st.listenItem.coverurl)){
            main_img.setImageURI(st.listenItem.coverurl);
        }
        // feeType drives the price section at the end: "00" for adverts, "01" for products. Other
        // content types leave it empty, so the price section is skipped and the title is set to
        // "".
        String feeType = "";
        String strTitle = "";
        String strsubTitle = "";
        CommonProductsBean product = null ;

        // These views exist only in some of the card layouts, hence the null checks.
        if(baseViewHolder.getView(R.id.item_divider_line) != null){
            if(st.showBottomLine){
                baseViewHolder.getView(R.id.item_divider_line).setVisibility(View.VISIBLE);
            }else{
                baseViewHolder.getView(R.id.item_divider_line).setVisibility(View.INVISIBLE);
            }
        }
        if(baseViewHolder.getView(R.id.rl_count_withjump) != null){
            baseViewHolder.getView(R.id.rl_count_withjump).setVisibility(View.INVISIBLE);
        }
        // The advert becomes the itemView tag, which onSimpleItemClick routes to the advert jump.
        if("adver".equals(st.listenItem.contenttype)){
            QinziLayoutAdver adverqinzi = st.listenItem.adver ;
            if(adverqinzi == null){
                return;
            }
            baseViewHolder.itemView.setTag(adverqinzi);
            strTitle = adverqinzi.title ;
            strsubTitle = "" ;
            feeType = "00" ;
        }else if("product_mmwk".equals(st.listenItem.contenttype) || "product_mmwk_ablum".equals(st.listenItem.contenttype)){
            CommonProductsBean productsBean = st.listenItem.product ;
            if(productsBean == null){
                return;
            }
            baseViewHolder.itemView.setTag(productsBean);
             strTitle = productsBean.getProductname() ;
             strsubTitle = productsBean.getContentdesc() ;
             feeType = "01" ;
             product = productsBean;
            // The tv_update_flag check also guards the tvListendDescTv use below, so layouts that
            // have the update flag are expected to have that view too.
            if(tv_update_flag != null  ){
                if(!TextUtils.isEmpty(product.getLastupdatetime())){
                    tv_update_flag.setVisibility(View.VISIBLE);
                    tv_update_flag.setText(product.getLastupdatetime());
                }else{
                    tv_update_flag.setVisibility(View.GONE);
                }
                // The description is hidden once the product is bought or the user has VIP info,
                // and also when the description text is empty.
                if(product.isAlreadybuyed() || KaishuApplication.isHaveVipInfo()){
                    tvListendDescTv.setVisibility(View.INVISIBLE);
                }else if(!TextUtils.isEmpty(product.getAuditidesc())){
                    tvListendDescTv.setVisibility(View.VISIBLE);
                    tvListendDescTv.setText(product.getAuditidesc());
                }else{
                    tvListendDescTv.setVisibility(View.INVISIBLE);
                }
            }
            // Type 103 shows the count-and-jump area with the author and the author description,
            // each made invisible when its text is empty.
            if(baseViewHolder.getItemViewType() == 103){
                if(baseViewHolder.getView(R.id.rl_count_withjump) != null){
                    baseViewHolder.getView(R.id.rl_count_withjump).setVisibility(View.VISIBLE);
                }
                if(TextUtils.isEmpty(productsBean.getAuthor())){
                    tv_author.setVisibility(View.INVISIBLE);
                }else{
                    tv_author.setVisibility(View.VISIBLE);
                    tv_author.setText(productsBean.getAuthor());
                }
                if(TextUtils.isEmpty(productsBean.getAuthordescribe())){
                    tv_lastdesc.setVisibility(View.INVISIBLE);
                }else{
                    tv_lastdesc.setVisibility(View.VISIBLE);
                    tv_lastdesc.setText(productsBean.getAuthordescribe());
                }

            }else if(baseViewHolder.getItemViewType() == 100) {
                if (TextUtils.isEmpty(productsBean.getLastupdatedesc())) {
                    tv_author.setVisibility(View.INVISIBLE);
                    if(baseViewHolder.getView(R.id.rl_count_withjump) != null){
                        baseViewHolder.getView(R.id.rl_count_withjump).setVisibility(View.INVISIBLE);
                    }
                    baseViewHolder.getView(R.id.view_jumpjump).setTag(null);
                } else {
                    tv_author.setVisibility(View.VISIBLE);
                    tv_author.setText(productsBean.getLastupdatedesc());
                    if(productsBean.getLastupdateaudition() == 1){
                        tv_author.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
                    }else{ tv_author.setTextColor(getContext().getResources().getColor(R.color.gray_333)); }
                    if(baseViewHolder.getView(R.id.rl_count_withjump) != null){
                        baseViewHolder.getView(R.id.rl_count_withjump).setVisibility(View.VISIBLE);
                    }
                    baseViewHolder.getView(R.id.view_jumpjump).setTag(productsBean);
                    baseViewHolder.addOnClickListener(R.id.view_jumpjump);
                }
            }
        }
        // Title and subtitle are bound for every card type, then hidden per type: 101 hides the
        // title, and 102 removes the subtitle entirely.
        st_title.setText(strTitle);
        if(TextUtils.isEmpty(strsubTitle)){
            st_subtitle.setVisibility(View.INVISIBLE);
        }else{
            st_subtitle.setVisibility(View.VISIBLE);
            st_subtitle.setText(strsubTitle);
        }
        if(baseViewHolder. getItemViewType() == 101){
            st_title.setVisibility(View.INVISIBLE);
        }else  if(baseViewHolder. getItemViewType() == 102){
            st_subtitle.setVisibility(View.GONE);
        }
        // Runs only for products. A bought product hides both prices, and on type 103 the arrow
        // shows for albums and stays hidden otherwise. A product that is not yet bought shows its
        // price strings.
        if("01".equals(feeType)){
            vipPriceTv.setVisibility(View.VISIBLE);
            huaPriceTv.setVisibility(View.VISIBLE);
            if(product != null && product.isAlreadybuyed()){
                vipPriceTv.setVisibility(View.INVISIBLE);
                huaPriceTv.setVisibility(View.INVISIBLE);
                if(baseViewHolder.getItemViewType() == 103){
                    if("product_mmwk_ablum".equals(st.listenItem.contenttype)){
                        if(iv_toright != null){
                            iv_toright.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if(iv_toright != null){
                            iv_toright.setVisibility(View.GONE);
                        }
                    }
                }
            }else if(product != null && product.isNotbuyed()){
                // Both price texts come from the product's string getters; the numeric prices are
                // compared only to pick the second price's visibility.
                vipPriceTv.setText(product.getStringRealityprice());
                huaPriceTv.setText(product.getStringShowprice());
                if(product.getRealityprice() == product.getShowprice()){
                    huaPriceTv.setVisibility(View.INVISIBLE);
                }else{
                    huaPriceTv.setVisibility(View.VISIBLE);
                }
            }
            // Only type 103 keeps the product on the price view, so only there does a price tap
            // reach the pay sheet.
            if(baseViewHolder. getItemViewType() == 103){
                vipPriceTv.setTag(product);
                huaPriceTv.setVisibility(View.INVISIBLE);
            }else{
                vipPriceTv.setTag(null);
                huaPriceTv.setVisibility(View.INVISIBLE);
            }

        }
    }


    /**
     * Hands each id to the int overload, which scans every row; for example, 3 ids over 20 rows
     * gives 60 checks. A null list is ignored.
     */
    public  void notifyItemChangeBuyed(List<Integer> productids){
        if(productids != null){
            if(productids.size() == 1){
                notifyItemChangeBuyed(productids.get(0));
            }else{
                for (int m = 0; m < productids.size(); m++) {
                    final int  mid = productids.get(m);
                    notifyItemChangeBuyed(mid);
                }
            }
        }
    }

    /**
     * Rebinds the rows whose layoutid, nextpoint and contentId match the condition under which the
     * view_more branch opens XiaozhishiMoreListActivity. Positions are shifted by the header count
     * because the data list does not include headers.
     */
    public  void notifyItemChangeListned(String voiceUrl,int voiceId){
        for (int i = 0; i < getData().size(); i++) {
            QinziCustomShowItem item = getData().get(i) ;
            if(item.layoutid > 0 && item.nextpoint == 0 && item.contentId > 0){
                notifyItemChanged(getHeaderLayoutCount() + i);
            }
        }
    }

    /**
     * Every row whose product id matches is marked bought (alreadybuy set to 1) and rebound.
     * Duplicate rows for the same product are all updated, and the header count is added to turn a
     * data index into an adapter position.
     */
    public  void notifyItemChangeBuyed(int productid){
        for (int i = 0; i < getData().size(); i++) {
            QinziCustomShowItem item = getData().get(i) ;
            QinziLayoutItem layoutItem = item.listenItem  ;
            if(layoutItem != null   && layoutItem.product != null && layoutItem.product.getProductid() == productid ){
                layoutItem.product.setAlreadybuy(1) ;
                notifyItemChanged(getHeaderLayoutCount() + i);
            }
        }
    }

    /**
     * The constructor does not register this listener; it is exposed as a public field.
     * onSimpleItemClick reads the itemView tag that buildUI sets.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        @RequiresApi(api = 21)
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            // A product tag records item analytics and opens the product detail page with the
            // source "parenting-home". An advert tag takes the advert path instead.
            Object ob = view.getTag() ;
            if(ob != null && ob instanceof  CommonProductsBean){
                CommonProductsBean productsBean = (CommonProductsBean)ob ;
                if(productsBean != null){
                    QinziCustomShowItem showItem = getData().get(position);
                    AnalysisBehaviorPointRecoder.mama_list_item(getItemJsonText(showItem));
                    VipProductDetailActivity.startActivity(getContext(), productsBean ,null,"parenting-home");
                }
            }else if(ob != null && ob instanceof QinziLayoutAdver){
                QinziLayoutAdver adBanner = (QinziLayoutAdver)ob ;
                if (adBanner != null) {
                    // When disposable is 1, the click time is stored under the advert id as a
                    // string key, such as "12" for adid 12.
                    boolean disposable = adBanner.disposable == 1;
                    if(disposable ){
                        SPUtils.put("" + adBanner.adid, System.currentTimeMillis());
                    }
                    String ansisJsonText = getAdverJsonText(adBanner) ;
                    AnalysisBehaviorPointRecoder.mama_list_ad(ansisJsonText);
                    KaishuJumpUtils.homeQinziFlowerAdaverJump(getContext(),adBanner);
                }
            }
        }
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // For "more": any layoutid above 0 with nextpoint 0 opens the xiaozhishi list when
            // contentId is above 0, and otherwise opens the layout list. A non-zero nextpoint
            // opens the VIP product list, but only with network; without network it returns before
            // analytics. When layoutid is 0 or less, no page opens but analytics are still
            // recorded.
            if(view.getId() == R.id.view_more){
                dismissPoint();
                // The cast relies on view_more's listener being added only in places that also set
                // this tag to the row item.
                QinziCustomShowItem bean = (QinziCustomShowItem)view.getTag() ;
                if(bean.layoutid > 0){
                    if(bean.nextpoint == 0){
                        if(bean.contentId > 0) {
                            XiaozhishiMoreListActivity.startActivity(getContext(), bean.contentId, bean.title, false);
                        }else {
                            LayoutQinziMoreActivity.startActivity(getContext(), bean.layoutid, bean.title,bean.layout);
                        }
                    }else {
                        if (!CommonUtils.isNetworkAvailable()) {
                            return;
                        }
                        CommonUtils.startActivity(AllVipProductActivity.class, getContext());
                    }
                }
                String moreJsonText = getMoreJsonText(bean) ;
                AnalysisBehaviorPointRecoder.mama_list_more(moreJsonText);
            }else if(view.getId() == R.id.view_jumpjump){
                Object ob = view.getTag();
                if(ob != null  && ob instanceof CommonProductsBean){
                    CommonProductsBean pBean = (CommonProductsBean)ob;
                    if(pBean != null) {
                        QinziCustomShowItem showItem = getData().get(position);
                        AnalysisBehaviorPointRecoder.mama_list_item(getItemJsonText(showItem));
                        VipProductDetailActivity.startActivityToMiddle(getContext(), pBean ,null,"parenting-home");
                    }
                }
            }else if(view.getId() == R.id.iv_close_ad){
                QinziLayoutAdver adver = (QinziLayoutAdver)view.getTag();
                if(adver != null){
                    if(KaishuApplication.isLogined()){
                        SPUtils.put("qinziadforbid"+adver.adid+"uid"+KaishuApplication.getMasterUser().getUserid(),true) ;
                    }else{
                        SPUtils.put("qinziadforbid"+adver.adid,true) ;
                    }
                    getData().remove(position);
                    notifyDataSetChanged();
                    String ansisJsonText = getAdverJsonText(adver) ;
                    AnalysisBehaviorPointRecoder.mama_list_ad_close(ansisJsonText);
                }
            }else if(view.getId() == R.id.realityprice_tv){
                CommonProductsBean productsBean = (CommonProductsBean)view.getTag() ;
                if(productsBean != null){
                    if(productsBean.isAlreadybuyed()){
                        ToastUtil.showMessage("您已购买啦");
                    }else{
                        if (KaishuApplication.isLogined()) {
                            PayUiUtils.paySelectSheet((Activity) getContext(), productsBean   , R.id.realityprice_tv);
                        } else {
                            LoginChooseActivity.startActivity(getContext());
                        }
                    }
                }
            }else if(view.getId() == R.id.view_1 || view.getId() == R.id.view_2 || view.getId() == R.id.view_3){
                dismissPoint();
                QinziCustomShowItem showItem = getData().get(position);
                AnalysisBehaviorPointRecoder.mama_list_item(getItemJsonText(showItem));
                Object ob = view.getTag() ;
                if(ob != null  && ob instanceof StoryBean){
                    StoryBean tempStory = (StoryBean) ob ;
                    List<StoryBean> items = (List<StoryBean>)view.getTag(R.id.ks_xiaozhishi_list) ;
                    String title =(String) view.getTag(R.id.ks_xiaozhishi_name) ;
                    int id = (int)view.getTag(R.id.ks_xiaozhishi_id) ;
                    long time = (long)view.getTag(R.id.ks_xiaozhishi_date) ;
                    // Finds the tapped story in the shared row list by id so that playback can
                    // start from its index. Audio is set up and played only when the voice URL is
                    // non-empty, with no album and product id -1. The document opens when
                    // articleid is above 0, otherwise a toast appears. Analytics are recorded on
                    // the match either way, and the loop stops at the first match.
                    for (int m = 0; m < items.size() ; m++) {
                        if(items.get(m).getStoryid() == tempStory.getStoryid()){
                            if(!TextUtils.isEmpty(tempStory.getVoiceurl())){
                                PlayingControlHelper.setAblumBean(null);
                                PlayingControlHelper.setTitle(title);
                                PlayingControlHelper.setPlayingList(items);
                                PlayingControlHelper.setPlayFrom(m);
                                PlayingControlHelper.setBelongProductId(-1);
                                PlayingControlHelper.play(getContext());
                                if(tempStory.getArticleid() > 0){
                                    CommonUtils.getAudioDocument(getContext(),tempStory.getArticleid());
                                }else{
                                    ToastUtil.showMessage("没有对应的文稿");
                                }
                            }
                            AnalysisBehaviorPointRecoder.v350ylc_qinzi_zhishi_story_click(CommonUtils.longToTimeNotHour(time),id,tempStory.getStoryid(),"story",m);
                            break ;
                        }
                    }
                }else   if(ob != null  && ob instanceof PlayingArticle){
                    // Articles are logged with index -1 because they are not in the playing list,
                    // and then their document is opened.
                    PlayingArticle tempArticleBean = (PlayingArticle) ob ;
                    int id = (int)view.getTag(R.id.ks_xiaozhishi_id) ;
                    long time = (long)view.getTag(R.id.ks_xiaozhishi_date) ;
                    AnalysisBehaviorPointRecoder.v350ylc_qinzi_zhishi_story_click(CommonUtils.longToTimeNotHour(time),id,tempArticleBean.articleid,"article",-1);
                    CommonUtils.getAudioDocument(getContext(),tempArticleBean.articleid);
                }
            }
        }
    };

    /**
     * Acts only once: the first call stores "qinziclick" as true, rebinds the xiaozhishi rows so
     * their red point is hidden, and hides the badge when hosted by MainTabActivity. Later calls
     * find the flag set and do nothing.
     */
    private void dismissPoint() {
        boolean qinziclick = (boolean)SPUtils.get("qinziclick",false);
        if(!qinziclick){
            SPUtils.put("qinziclick",true) ;
            notifyItemChangeListned(null,-1);
            if(getContext() != null && getContext() instanceof MainTabActivity){
                MainTabActivity fActivity = (MainTabActivity)getContext() ;
                if(fActivity != null){
                    fActivity.hideQinziBadeItem();
                }
            }
        }
    }

    /**
     * Returns "" when the item or its listenItem is null. Otherwise "contentid" is the product id
     * when it is above 0, else the string "-1"; "subscript" is the listenItem's index.
     */
    private String getItemJsonText(QinziCustomShowItem ablumItemBean) {
        String s = "";
        if (ablumItemBean != null&&ablumItemBean.listenItem != null ) {
            JSONObject adverCloseJson = new JSONObject();
            adverCloseJson.put("layoutNumber", ablumItemBean.layoutIndex);
            adverCloseJson.put("layout", ablumItemBean.layout);
            adverCloseJson.put("title", ablumItemBean.title);
            adverCloseJson.put("layoutid", ablumItemBean.layoutid);
            if (ablumItemBean.listenItem != null&& ablumItemBean.listenItem.product != null && ablumItemBean.listenItem.product.getProductid() > 0) {
                adverCloseJson.put("contentid", ablumItemBean.listenItem.product.getProductid());
            } else {
                adverCloseJson.put("contentid", "-1");
            }
            adverCloseJson.put("shownumber", ablumItemBean.shownumber);
            adverCloseJson.put("subscript", ablumItemBean.listenItem.index);
            s = adverCloseJson.toString();
        }
        return s;
    }

    /**
     * Builds the "more" analytics payload from the row's layout fields; a null bean gives "".
     */
    private String getMoreJsonText(QinziCustomShowItem bean){
        String s = "";
        if(bean != null){
            JSONObject adverCloseJson = new JSONObject();
            adverCloseJson.put("layoutNumber", bean.layoutIndex);
            adverCloseJson.put("layout", bean.layout);
            adverCloseJson.put("title", bean.title);
            adverCloseJson.put("layoutid", bean.layoutid);
            adverCloseJson.put("shownumber", bean.shownumber);
            s = adverCloseJson.toString() ;
        }
        return s ;
    }

    /**
     * Only "adverid" carries a value, taken from the advert's link; the layout fields are sent as
     * empty strings.
     */
    private String getAdverJsonText(QinziLayoutAdver adver){
        String s = "" ;
        if(adver != null){
            JSONObject adverCloseJson = new JSONObject();
            adverCloseJson.put("adverid", ""+ adver.link );
            adverCloseJson.put("layoutNumber", "");
            adverCloseJson.put("layout", "");
            adverCloseJson.put("layoutid", "");
            adverCloseJson.put("title", "");
            adverCloseJson.put("shownumber", "");
            s = adverCloseJson.toString() ;
        }
        return s ;
    }
}
