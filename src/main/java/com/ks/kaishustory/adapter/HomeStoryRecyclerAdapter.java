/*
 * Binds a mixed home-feed list in which each StoryCustomShowItem picks one of eight registered row
 * layouts: section titles, ad banners, single story or album cards with price labels, and rows
 * that embed a horizontal RecyclerView with its own adapter. convert fills each row and stores the
 * bound bean as a view tag. The public innerItemListner later reads those tags to route clicks to
 * detail, purchase, web or login screens and to send analytics JSON. Rows with embedded lists
 * register their inner RecyclerView in map, which notifyItemChangeBuyed uses to refresh a single
 * nested cell after a purchase.
 */
package com.ks.kaishustory.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.homepage.ui.activity.AllVipProductActivity;
import com.ks.kaishustory.homepage.ui.activity.CommonWebviewActivity;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.activity.impl.WorksWebviewActivity;
import com.ks.kaishustory.pages.simple.YearGiftActivity;
import com.ks.kaishustory.homepage.ui.activity.LayoutStoryListActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutAdver;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.kaishustory.ui.activity.YouzanActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts with null data passed to the base adapter. View types 104 and 105 share one layout and
 * differ only in the nested adapter that convert installs.
 */
public class HomeStoryRecyclerAdapter extends BaseMultiItemQuickAdapter<StoryCustomShowItem, BaseViewHolder> {

    /**
     * Maps the contentid of a list row's first nested item to the inner RecyclerView that
     * displayed that row. Entries are written only in convert for view types 104 and 105, and
     * notifyItemChangeBuyed reads them to notify the inner adapter directly.
     */
    public Map<Integer, RecyclerView> map = new HashMap<>();

    /**
     * These view fields are shared by all rows and are overwritten on every convert of types 100
     * to 103, so each one refers only to the row bound most recently.
     */
    private TextView vipPriceTv,huaPriceTv;
    public View tv_flag;
    public TextView tv_count;
    private TextView tv_lastdesc;
    public TextView  st_title, st_subtitle;
    public SimpleDraweeView main_img;
    private View iv_toright;

    /**
     * Registers each view type with its layout resource; BaseMultiItemQuickAdapter chooses the
     * layout from each item's type value.
     */
    public HomeStoryRecyclerAdapter() {
        super(null);
        addItemType(200, R.layout.item_home_storyablum_recommend_title);
        addItemType(201, R.layout.item_home_storyablum_recommend_adver);
        addItemType(100, R.layout.item_home_storyablum_recommend);
        addItemType(101, R.layout.item_home_storyablum_recommend_a1);
        addItemType(102, R.layout.item_home_storyablum_recommend_a2);
        addItemType(103, R.layout.item_home_storyablum_recommend_a3);
        addItemType(104, R.layout.item_home_storyablum_recommend_list);
        addItemType(105, R.layout.item_home_storyablum_recommend_list);
    }

    /**
     * Exposes the base adapter's mContext to the anonymous click listener and to the nested
     * adapters created in convert; the price click casts it to Activity.
     */
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoryCustomShowItem st) {
        switch (baseViewHolder.getItemViewType()) {
            case 100:
            case 101:
            case 102:
            case 103:
                // Registers the price label as a child click so that onItemChildClick receives it.
                // The click only acts when the label carries a product tag, and that tag is set
                // only for view type 103.
                baseViewHolder.addOnClickListener(R.id.realityprice_tv);
                main_img = baseViewHolder.getView(R.id.main_img);
                vipPriceTv = baseViewHolder.getView(R.id.realityprice_tv);
                huaPriceTv = baseViewHolder.getView(R.id.huaprice_tv);
                // setFlags replaces the paint's whole flag set, so the original price is drawn
                // struck through with anti-aliasing and no other flags.
                huaPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                st_title = baseViewHolder.getView(R.id.st_title);
                st_subtitle = baseViewHolder.getView(R.id.st_subtitle);
                tv_flag = baseViewHolder.getView(R.id.tv_flag);
                tv_count = baseViewHolder.getView(R.id.ablum_count);
                tv_lastdesc = baseViewHolder.getView(R.id.athree_ablum_lastdesc_tv);
                // The arrow is hidden first because recycled views keep the previous row's
                // visibility. It is shown again below only for type 103 album rows that are free
                // or already bought.
                iv_toright = baseViewHolder.getView(R.id.iv_toright);
                if (iv_toright != null) {
                    iv_toright.setVisibility(View.GONE);
                }

                // An empty cover URL leaves the image the recycled view already held.
                if (!TextUtils.isEmpty(st.listenItem.coverurl)) {
                    main_img.setImageURI(st.listenItem.coverurl);
                }
                String strTitle = "";
                String strsubTitle = "";
                String feeType = "";
                CommonProductsBean product = null;
                // contenttype decides which bean supplies the title, subtitle, fee type and
                // product. That bean also becomes the item view's tag, which onSimpleItemClick
                // reads.
                if ("story".equals(st.listenItem.contenttype)) {
                    StoryBean storyItem = st.listenItem.story;
                    // With a null story bean the switch is left here, and the title and price
                    // views are not updated for this bind.
                    if (storyItem == null)
                        break;
                    baseViewHolder.itemView.setTag(storyItem);
                    strTitle = storyItem.getStoryname();
                    strsubTitle = storyItem.getSubhead();
                    feeType = storyItem.getFeetype();
                    product = storyItem.getProduct();

                    // The count block is used only by album rows; layouts without it return null
                    // from getView.
                    if (baseViewHolder.getView(R.id.rl_count_withjump) != null) {
                        baseViewHolder.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
                    }
                } else if ("ablum".equals(st.listenItem.contenttype)) {
                    AblumBean ablumItem = st.listenItem.ablum;
                    if (ablumItem == null)
                        break;
                    baseViewHolder.itemView.setTag(ablumItem);
                    strTitle = ablumItem.getAblumname();
                    strsubTitle = ablumItem.getSubhead();
                    feeType = ablumItem.getFeetype();
                    product = ablumItem.getProduct();
                    String lastDescText = ablumItem.getLastupdatedesc();
                    if (baseViewHolder.getView(R.id.rl_count_withjump) != null) {
                        baseViewHolder.getView(R.id.rl_count_withjump).setVisibility(View.VISIBLE);
                        // A planned total above the current count shows progress. For example,
                        // storycount 5 and prestorycount 12 give "5/12" followed by the escaped
                        // unit text. With prestorycount 0, or not above storycount, only "5" and
                        // the unit appear.
                        if (ablumItem.getPrestorycount() > 0 && ablumItem.getPrestorycount() > ablumItem.getStorycount()) {
                            tv_count.setText(ablumItem.getStorycount() + "/" + ablumItem.getPrestorycount() + "\u4e2a");
                        } else {
                            tv_count.setText(ablumItem.getStorycount() + "\u4e2a");
                        }
                    }
                    if (tv_lastdesc != null) {
                        if (TextUtils.isEmpty(lastDescText)) {
                            tv_lastdesc.setVisibility(View.GONE);
                        } else {
                            tv_lastdesc.setVisibility(View.VISIBLE);
                            tv_lastdesc.setText(lastDescText);
                        }
                    }
                } else {
                    // An unknown content type shows a toast and continues with an empty title,
                    // subtitle and fee type, so the row takes the free-content branch below.
                    ToastUtil.showMessage("\u6ca1\u6709\u8fd9\u79cd\u7c7b\u578b");
                }

                st_title.setText(strTitle);
                if (TextUtils.isEmpty(strsubTitle)) {
                    st_subtitle.setVisibility(View.GONE);
                } else {
                    st_subtitle.setVisibility(View.VISIBLE);
                    st_subtitle.setText(strsubTitle);
                }
                // Fee type "01" marks paid content: both prices and the flag are shown first, then
                // narrowed by purchase state. Any other fee type hides all three views.
                if ("01".equals(feeType)) {
                    vipPriceTv.setVisibility(View.VISIBLE);
                    huaPriceTv.setVisibility(View.VISIBLE);
                    tv_flag.setVisibility(View.VISIBLE);
                    // For a product that is already bought, the prices are hidden, and for type
                    // 103 album cards the arrow takes their place.
                    if (product != null && product.getAlreadybuy() == 1) {
                        vipPriceTv.setVisibility(View.GONE);
                        huaPriceTv.setVisibility(View.GONE);
                        if (baseViewHolder.getItemViewType() == 103) {
                            if ("ablum".equals(st.listenItem.contenttype)) {
                                if (iv_toright != null) {
                                    iv_toright.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (iv_toright != null) {
                                    iv_toright.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else if (product != null && product.getAlreadybuy() == 0) {
                        double realPrice = product.getRealityprice();
                        String realStringPrice = Double.toString(realPrice);
                        if (TextUtils.isEmpty(realStringPrice)) {
                            vipPriceTv.setText("" + 0 + "\u5143");
                        } else {
                            vipPriceTv.setText(CommonUtils.getDoubleStringDefault9999(realStringPrice) + "\u5143");
                        }
                        double showPrice = product.getShowprice();
                        // The struck-through text comes from getShowpriceString, while the
                        // equality check below compares the numeric getShowprice.
                        String showStringPrice = product.getShowpriceString();
                        if (TextUtils.isEmpty(showStringPrice)) {
                            huaPriceTv.setText("" + 0 + "\u5143");
                        } else {
                            huaPriceTv.setText(CommonUtils.getDoubleStringDefault9999(showStringPrice) + "\u5143");
                        }
                        // The struck-through price is hidden when it equals the real price. For
                        // example, 9.9 and 9.9 show one price, and 9.9 and 19.9 show both.
                        if (realPrice == showPrice) {
                            huaPriceTv.setVisibility(View.GONE);
                        } else {
                            huaPriceTv.setVisibility(View.VISIBLE);
                        }
                    }
                    // Only type 103 keeps the product on the price label so that tapping it opens
                    // the purchase flow. That type also hides the struck-through price regardless
                    // of the equality check above.
                    if (baseViewHolder.getItemViewType() == 103) {
                        vipPriceTv.setTag(product);
                        huaPriceTv.setVisibility(View.GONE);
                    } else {
                        // Clearing the tag on the other types stops a recycled label from carrying
                        // an old product into onItemChildClick.
                        vipPriceTv.setTag(null);
                    }
                } else {
                    tv_flag.setVisibility(View.GONE);
                    vipPriceTv.setVisibility(View.GONE);
                    huaPriceTv.setVisibility(View.GONE);
                    if (baseViewHolder.getItemViewType() == 103) {
                        if ("ablum".equals(st.listenItem.contenttype)) {
                            if (iv_toright != null) {
                                iv_toright.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (iv_toright != null) {
                                iv_toright.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
            // The layout manager and adapter are created once per holder. Later binds of the same
            // holder reuse them and only swap the list data.
            case 104: {
                RecyclerView bannerrecyclerView = baseViewHolder.getView(R.id.home_vip_recycler_view);
                RecyclerView.LayoutManager layoutManager;
                if (bannerrecyclerView.getLayoutManager() == null) {
                    layoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                    bannerrecyclerView.setLayoutManager(layoutManager);
                }
                if (bannerrecyclerView.getAdapter() == null) {
                    HomeVipListAdapter mVipadatersmall = new HomeVipListAdapter(getContext());
                    bannerrecyclerView.setAdapter(mVipadatersmall);
                }
                // With a null or empty list, the inner adapter keeps its previous data and no map
                // entry is written.
                if (st.storyLayoutItems != null && st.storyLayoutItems.size() > 0) {
                    HomeVipListAdapter vipAdapter = (HomeVipListAdapter) bannerrecyclerView.getAdapter();
                    vipAdapter.setListData(st.storyLayoutItems);
                    // Keying by the first nested contentid lets notifyItemChangeBuyed find this
                    // inner list from the data alone. A later row with the same first contentid
                    // replaces the entry.
                    map.put(st.storyLayoutItems.get(0).contentid, bannerrecyclerView);
                }

            }
            break;
            case 105: {
                // Same flow as type 104, with HomeVipListAdapterBig as the inner adapter.
                // RecyclerView keeps holders separate per view type, so the cast below matches the
                // adapter created here.
                RecyclerView bannerrecyclerView = baseViewHolder.getView(R.id.home_vip_recycler_view);
                RecyclerView.LayoutManager layoutManager;
                if (bannerrecyclerView.getLayoutManager() == null) {
                    layoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                    bannerrecyclerView.setLayoutManager(layoutManager);
                }
                if (bannerrecyclerView.getAdapter() == null) {
                    HomeVipListAdapterBig mVipadaterbig = new HomeVipListAdapterBig(getContext());
                    bannerrecyclerView.setAdapter(mVipadaterbig);
                }
                if (st.storyLayoutItems != null && st.storyLayoutItems.size() > 0) {
                    HomeVipListAdapterBig vipAdapter = (HomeVipListAdapterBig) bannerrecyclerView.getAdapter();
                    vipAdapter.setListData(st.storyLayoutItems);

                    map.put(st.storyLayoutItems.get(0).contentid, bannerrecyclerView);
                }

            }
            break;
            case 200:
                // indexOf compares with equals and returns the index in the data list, which does
                // not count header views.
                int posNum = getData().indexOf(st);
                // the first title row has no separator line above it
                if (posNum == 0) {
                    baseViewHolder.getView(R.id.titleline).setVisibility(View.GONE);
                } else {
                    baseViewHolder.getView(R.id.titleline).setVisibility(View.VISIBLE);
                }

                // Without a title, the whole title block is hidden, including the more button.
                RelativeLayout notLineLayout = baseViewHolder.getView(R.id.title_line_ofbottom_layout);
                String titleText = st.title;
                if (TextUtils.isEmpty(titleText)) {
                    notLineLayout.setVisibility(View.GONE);
                } else {
                    notLineLayout.setVisibility(View.VISIBLE);

                    baseViewHolder.addOnClickListener(R.id.view_more);
                    TextView tv1 = baseViewHolder.getView(R.id.t1);
                    tv1.setText(st.title);//title
                    TextView tv2 = baseViewHolder.getView(R.id.t2);
                    // The subtitle is a list that CommonUtils.listToString joins into a single
                    // string.
                    tv2.setText(CommonUtils.listToString(st.subtitle));
                    if (st.showmore == 1) {
                        baseViewHolder.getView(R.id.view_more).setVisibility(View.VISIBLE);
                    } else {
                        baseViewHolder.getView(R.id.view_more).setVisibility(View.GONE);
                    }
                    // The item itself is attached to the more button so that the click handler can
                    // read layoutid, nextpoint and title.
                    baseViewHolder.getView(R.id.view_more).setTag(st);
                }
                break;
            case 201:
                SimpleDraweeView simpleDraweeView1 = baseViewHolder.getView(R.id.main_img);
                // A Fresco controller with auto-play starts animated covers playing as soon as
                // they load.
                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(st.adver.coverurl)
                        .setAutoPlayAnimations(true)
                        .build();
                simpleDraweeView1.setController(draweeController);
                ImageView closeIv = baseViewHolder.getView(R.id.iv_close_ad);
                // allowclose 0 hides the close button and leaves its tag unset. A visible button
                // carries the ad for onItemChildClick.
                if (st.adver.allowclose == 0) {
                    closeIv.setVisibility(View.GONE);
                } else {
                    closeIv.setTag(st.adver);
                    closeIv.setVisibility(View.VISIBLE);
                }
                // a null tag makes the banner ignore clicks
                if (st.adver.allowclick == 0) {
                    baseViewHolder.itemView.setTag(null);
                } else {
                    baseViewHolder.itemView.setTag(st.adver);
                }
                // The close click is registered whether or not the button is visible.
                baseViewHolder.addOnClickListener(R.id.iv_close_ad);
                break;
        }

    }

    /**
     * Each id goes through the single-id overload, which scans the whole data list; null input
     * does nothing. The branch for a single id has the same effect as the loop.
     */
    public void notifyItemChangeBuyed(List<Integer> productids) {
        if (productids != null) {
            if (productids.size() == 1) {
                notifyItemChangeBuyed(productids.get(0));
            } else {
                for (int m = 0; m < productids.size(); m++) {
                    int mid = productids.get(m);
                    notifyItemChangeBuyed(mid);
                }
            }
        }
    }

    // Marks the product as bought and refreshes the rows that show it.
    public void notifyItemChangeBuyed(int productid) {

        // i is a data index. Top-level rows are refreshed at getHeaderLayoutCount() + i because
        // adapter positions count header views first; for example, one header and i = 4 notify
        // position 5.
        for (int i = 0; i < this.getData().size(); i++) {

            StoryCustomShowItem item = this.getData().get(i);
            // layouts 3 and 6 hold a horizontal list with its own adapter
            if (item.layout == 3 || item.layout == 6) {
                // Each nested bean is updated in place, so the inner adapter sees alreadybuy 1
                // when it rebinds cell j. Without a map entry, only the data changes.
                if (item.storyLayoutItems != null && item.storyLayoutItems.size() > 0) {

                    for (int j = 0; j < item.storyLayoutItems.size(); j++) {
                        StoryLayoutItem layoutItem = item.storyLayoutItems.get(j);
                        if ("ablum".equals(layoutItem.contenttype)) {
                            AblumBean ablumBean = layoutItem.ablum;
                            if (ablumBean != null && ablumBean.getProduct() != null && ablumBean.getProduct().getProductid() == productid) {
                                ablumBean.getProduct().setAlreadybuy(1);
                                if (map.get(item.storyLayoutItems.get(0).contentid) != null) {
                                    RecyclerView rr = map.get(item.storyLayoutItems.get(0).contentid);
                                    if (rr.getAdapter() != null) {
                                        rr.getAdapter().notifyItemChanged(j);
                                        // Scanning of this row stops once the cell has been
                                        // notified.
                                        break;
                                    }
                                }
                            }
                        } else if ("story".equals(layoutItem.contenttype)) {
                            StoryBean storyBean = layoutItem.story;
                            if (storyBean != null && storyBean.getProduct() != null && storyBean.getProduct().getProductid() == productid) {
                                storyBean.getProduct().setAlreadybuy(1);
                                if (map.get(item.storyLayoutItems.get(0).contentid) != null) {
                                    RecyclerView rr = map.get(item.storyLayoutItems.get(0).contentid);
                                    if (rr.getAdapter() != null) {
                                        rr.getAdapter().notifyItemChanged(j);
                                    }
                                }
                                // Scanning of this row stops at the first matching story, whether
                                // or not a cell was notified.
                                break;
                            }
                        }


                    }


                }

            } else {
                // Single-item rows keep their content in listenItem. A match marks the product
                // bought and rebinds the row, and convert then hides its prices.
                StoryLayoutItem listenItem = item.listenItem;
                if (listenItem != null) {
                    if ("ablum".equals(listenItem.contenttype)) {
                        AblumBean ablumBean = listenItem.ablum;
                        if (ablumBean != null && ablumBean.getProduct() != null && ablumBean.getProduct().getProductid() == productid) {
                            ablumBean.getProduct().setAlreadybuy(1);
                            notifyItemChanged(getHeaderLayoutCount() + i);
                        }
                    } else if ("story".equals(listenItem.contenttype)) {
                        StoryBean storyBean = listenItem.story;
                        if (storyBean != null && storyBean.getProduct() != null && storyBean.getProduct().getProductid() == productid) {
                            storyBean.getProduct().setAlreadybuy(1);
                            notifyItemChanged(getHeaderLayoutCount() + i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the analytics JSON for an album tap from the row's layout data, the album id and the
     * item index, with a fixed escaped label as contenttype. Returns an empty string when the row,
     * its listenItem or the album is null.
     */
    private String getAblumsisJsonText(StoryCustomShowItem ablumItemBean, AblumBean ablumBean) {
        String s = "";
        if (ablumItemBean != null && ablumItemBean.listenItem != null && ablumBean != null) {
            JSONObject adverCloseJson = new JSONObject();
            adverCloseJson.put("contentid", "" + ablumBean.getAblumid());
            adverCloseJson.put("contenttype", "\u4e13\u8f91");
            adverCloseJson.put("layoutNumber", ablumItemBean.layoutIndex);
            adverCloseJson.put("layout", ablumItemBean.layout);
            adverCloseJson.put("title", ablumItemBean.title);
            adverCloseJson.put("layoutid", ablumItemBean.layoutid);
            adverCloseJson.put("shownumber", ablumItemBean.shownumber);
            adverCloseJson.put("subscript", ablumItemBean.listenItem.index);
            s = adverCloseJson.toString();
        }
        return s;
    }

    /**
     * Story counterpart of getAblumsisJsonText, with the story id as contentid and its own fixed
     * label.
     */
    private String getStorysisJsonText(StoryCustomShowItem storyItemBean, StoryBean storyBean) {
        String s = "";
        if (storyItemBean != null && storyItemBean.listenItem != null && storyBean != null) {
            JSONObject adverCloseJson = new JSONObject();
            adverCloseJson.put("contentid", "" + storyBean.getStoryid());
            adverCloseJson.put("contenttype", "\u6545\u4e8b");
            adverCloseJson.put("layoutNumber", storyItemBean.layoutIndex);
            adverCloseJson.put("layout", storyItemBean.layout);
            adverCloseJson.put("title", storyItemBean.title);
            adverCloseJson.put("layoutid", storyItemBean.layoutid);
            adverCloseJson.put("shownumber", storyItemBean.shownumber);
            adverCloseJson.put("subscript", storyItemBean.listenItem.index);
            s = adverCloseJson.toString();
        }
        return s;
    }

    /**
     * Builds the layout-only analytics payload for the more button; a null bean gives an empty
     * string.
     */
    private String getMoreJsonText(StoryCustomShowItem bean) {
        String s = "";
        if (bean != null) {
            JSONObject adverCloseJson = new JSONObject();
            adverCloseJson.put("layoutNumber", bean.layoutIndex);
            adverCloseJson.put("layout", bean.layout);
            adverCloseJson.put("title", bean.title);
            adverCloseJson.put("layoutid", bean.layoutid);
            adverCloseJson.put("shownumber", bean.shownumber);
            s = adverCloseJson.toString();
        }

        return s;
    }

    /**
     * Builds the ad analytics payload used both for ad clicks and for closing an ad; ids are sent
     * as strings.
     */
    private String getAdverJsonText(StoryLayoutAdver adver) {
        String s = "";
        if (adver != null) {
            JSONObject adverCloseJson = new JSONObject();
            adverCloseJson.put("adverid", "" + adver.adverid);
            adverCloseJson.put("contentid", "" + adver.contentid);
            adverCloseJson.put("contenttype", adver.contenttype);
            adverCloseJson.put("layoutNumber", adver.layoutIndex);
            adverCloseJson.put("layout", adver.layout);
            adverCloseJson.put("title", adver.layoutTitle);
            adverCloseJson.put("layoutid", adver.layoutId);
            adverCloseJson.put("shownumber", adver.layoutShowNumber);
            s = adverCloseJson.toString();
        }

        return s;
    }

    /**
     * Opens a story through CommonUtils.clickStory with this adapter's context; used for stories
     * whose fee type is not "01".
     */
    private void clickStory(StoryBean sb) {
        CommonUtils.clickStory(sb, getContext());
    }

    /**
     * Formats seconds as an optional day part, optional unpadded hours, then mm:ss. For example,
     * 3725 gives hour 1, min 2, sec 5, so "1:02:05". 90061 gives day 1 with the escaped unit text,
     * then "1:01:01". 0 gives "00:00" and null gives "0". When days are present but hours are
     * zero, "00:" is inserted.
     */
    private String refreshSumText(Integer sumDuration) {
        String s = "0";
        if (sumDuration != null && !sumDuration.equals("")) {
            int sec = sumDuration % 60;
            int min = sumDuration % 3600 / 60;
            int hour = sumDuration % 86400 / 3600;
            int day = sumDuration / 86400;
            StringBuffer str = new StringBuffer("");

            if (day != 0) {
                str.append(day + "\u5929 ");
            }
            if (hour != 0) {
                str.append(hour + ":");
            } else if (day != 0) {
                str.append("00:");
            }
            if (min != 0) {
                if (min < 10) {
                    str.append("0" + min + ":");
                } else {
                    str.append(min + ":");
                }
            } else {
                str.append("00:");
            }
            if (sec != 0) {
                if (sec < 10) {
                    str.append("0" + sec);
                } else {
                    str.append(sec);
                }
            } else {
                str.append("00");
            }
            s = str.toString();
        }
        return s;
    }

    /**
     * Dispatches child clicks by view id and row clicks by the type of the item view's tag;
     * convert writes all of those tags.
     */
    public OnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.view_more) {
                StoryCustomShowItem bean = (StoryCustomShowItem) view.getTag();
                // Only a positive layoutid opens a screen. nextpoint 0 opens the layout's story
                // list, and any other value opens the full product list when the network is
                // available. The analytics event below is sent even when no screen opens, unless
                // the offline return exits first.
                if (bean.layoutid > 0) {
                    if (bean.nextpoint == 0) {
                        LayoutStoryListActivity.startActivity(getContext(), bean.layoutid, bean.title, "");
                    } else {
                        if (!CommonUtils.isNetworkAvailable()) return;
                        CommonUtils.startActivity(AllVipProductActivity.class, getContext());
                    }
                }
                String moreJsonText = getMoreJsonText(bean);
                AnalysisBehaviorPointRecoder.home_more(moreJsonText);

            } else if (view.getId() == R.id.iv_close_ad) {
                StoryLayoutAdver adver = (StoryLayoutAdver) view.getTag();
                if (adver != null) {
                    // remember the closed ad, per user when logged in
                    if (KaishuApplication.isLogined() && KaishuApplication.getMasterUser() != null) {
                        // The preference key combines adverid with the user id when someone is
                        // logged in, so each account gets its own closed flag.
                        SPUtils.put("adforbid" + adver.adverid + "uid" + KaishuApplication.getMasterUser().getUserid(), true);
                    } else {
                        SPUtils.put("adforbid" + adver.adverid, true);
                    }
                    // Removes the item at the clicked position and redraws the whole list.
                    getData().remove(position);
                    notifyDataSetChanged();

                    String ansisJsonText = getAdverJsonText(adver);
                    AnalysisBehaviorPointRecoder.home_ad_close(ansisJsonText);
                }
            } else if (view.getId() == R.id.realityprice_tv) {
                CommonProductsBean productsBean = (CommonProductsBean) view.getTag();
                if (productsBean != null) {
                    // A product that is already bought only shows a toast. Otherwise an anonymous
                    // user is sent to login first, and a logged-in user gets the payment sheet,
                    // which requires getContext() to be an Activity.
                    if (productsBean.getAlreadybuy() == 1) {
                        ToastUtil.showMessage("\u60a8\u5df2\u8d2d\u4e70\u5566");
                    } else {
                        if (!KaishuApplication.isLogined()) {
                            LoginChooseActivity.startActivity(getContext());
                        } else {
                            PayUiUtils.paySelectSheet((Activity) getContext(), productsBean, R.id.realityprice_tv);
                        }
                    }
                }
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            // the bound bean was stored as the item view's tag in convert
            Object ob = view.getTag();
            if (ob != null && ob instanceof StoryBean) {
                StoryBean storyBean = (StoryBean) ob;
                String feeType = storyBean.getFeetype();
                // Paid stories go to the product detail screen through alreadyPurchasedStoryClick,
                // which does nothing without a product. All other stories open through clickStory.
                if ("01".equals(feeType)) {
                    alreadyPurchasedStoryClick(storyBean);
                } else {
                    clickStory(storyBean);
                }

                // Analytics reads getData().get(position), so this callback's position is used
                // directly as a data index.
                StoryCustomShowItem storyItemBean = getData().get(position);
                String ansisStoryJsonText = getStorysisJsonText(storyItemBean, storyBean);
                AnalysisBehaviorPointRecoder.home_story_abulm(ansisStoryJsonText);

            } else if (ob != null && ob instanceof AblumBean) {

                AblumBean ablumBean = (AblumBean) ob;
                String feeType = ablumBean.getFeetype();
                CommonProductsBean productsBean = ablumBean.getProduct();
                // Paid albums open the product detail screen when they have a product; free albums
                // open the album's story list.
                if ("01".equals(feeType)) {
                    if (productsBean != null) {
                        VipProductDetailActivity.startActivity(getContext(), productsBean, null, "home", false);
                    }
                } else {
                    SystemAblumListActivity.startActivity(getContext(), ablumBean);
                }

                StoryCustomShowItem ablumItemBean = getData().get(position);
                String ansisAblumJsonText = getAblumsisJsonText(ablumItemBean, ablumBean);
                AnalysisBehaviorPointRecoder.home_story_abulm(ansisAblumJsonText);
            } else if (ob != null && ob instanceof StoryLayoutAdver) {
                StoryLayoutAdver adBanner = (StoryLayoutAdver) ob;

                if (adBanner!=null){
                    boolean isGoneDispareNextData = false;
                    // a one-time ad records when it was clicked
                    if (adBanner.disposable == 1)
                    {
                        isGoneDispareNextData = true;
                    }
                    if (isGoneDispareNextData) {
                        // The key is the bare adverid and the value is the click time in
                        // milliseconds. The analytics event below is sent before any navigation.
                        SPUtils.put(""+adBanner.adverid, System.currentTimeMillis());
                    }
                    String ansisJsonText = getAdverJsonText(adBanner);
                    AnalysisBehaviorPointRecoder.home_ad(ansisJsonText);
                    // contenttype selects the destination; an unmatched type only records
                    // analytics.
                    if ("web".equals(adBanner.contenttype)) {
                        if (!TextUtils.isEmpty(adBanner.link)) {
                            // Links with one specific host prefix and a "?type=se&" query open
                            // WorksWebviewActivity. Every other non-empty link opens the common
                            // web view with the layout title.
                            if (adBanner.link.startsWith("http://weixin.app-host.example/") && adBanner.link.contains("?type=se&")) {
                                WorksWebviewActivity.startWorksWebActivity(getContext(), adBanner.layoutTitle, adBanner.link);
                            }else{
                                CommonWebviewActivity.startActivity(getContext(), adBanner.layoutTitle, adBanner.link, false);
                            }


                        }
                    } else if ("youzan_web".equals(adBanner.contenttype)) {
                        if (!TextUtils.isEmpty(adBanner.link)) {
                            YouzanActivity.startActivity(getContext(), null, adBanner.link);
                        }
                    } else if ("ablum".equals(adBanner.contenttype)) {
                        // Only the album id is known here, so a bean holding just that id and a
                        // fixed escaped name is passed to the list screen.
                        AblumBean data = new AblumBean();
                        data.setAblumname("\u4e13\u8f91");
                        data.setAblumid(adBanner.contentid);
                        SystemAblumListActivity.startActivity(getContext(), data);
                    } else if ("story".equals(adBanner.contenttype)) {
                        // Story ads fetch the story through CommonNetRepUtil.getGlobalStoryInfo
                        // instead of opening a screen here; negative ids are ignored.
                        if (adBanner.contentid >= 0) {
                            Log.e("home_story", "\u53bb\u7f51\u7edc\u83b7\u53d6\u6545\u4e8b\u4fe1\u606f_" + adBanner.contentid);
                            CommonNetRepUtil.getGlobalStoryInfo(adBanner.contentid);
                        }
                    } else if ("packs".equals(adBanner.contenttype)) {
                        // Packs ads act only for this single hard-coded contentid.
                        if (adBanner.contentid == 20170127) {
                            CommonUtils.startActivity(YearGiftActivity.class, getContext());

                        }
                    } else if (adBanner.contenttype.startsWith("product")) {
                        // Maps the product suffix to a product content type: story 2, ablum 1,
                        // mmwk 4, yearpackage 3, mmwk_ablum 7. Any other "product" prefix falls
                        // back to 1. A product bean holding only the id, a fixed escaped name and
                        // that type goes to the detail screen.
                        int producttype = 1;
                        if (adBanner.contenttype.equals("product_story")) {
                            producttype = 2;
                        } else if ("product_ablum".equals(adBanner.contenttype)) {
                            producttype = 1;
                        } else if ("product_mmwk".equals(adBanner.contenttype)) {
                            producttype = 4;
                        } else if ("product_yearpackage".equals(adBanner.contenttype)) {
                            producttype = 3;
                        } else if ("product_mmwk_ablum".equals(adBanner.contenttype)) {
                            producttype = 7;
                        }
                        CommonProductsBean productsBean = new CommonProductsBean();
                        productsBean.setProductid(adBanner.contentid);
                        productsBean.setProductname("\u5546\u54c1");
                        productsBean.setContenttype(producttype);
                        VipProductDetailActivity.startActivity(getContext(), productsBean, null, "home", false);
                    }
                }

            }
        }

    };

    /**
     * Opens the product detail screen with the story attached; does nothing when the story or its
     * product is null.
     */
    private void alreadyPurchasedStoryClick(StoryBean storyBean) {
        if (storyBean!=null){
            if (storyBean.getProduct()!=null){
                CommonProductsBean productsBean=storyBean.getProduct();
                if (productsBean!=null){
                    VipProductDetailActivity.startActivity(getContext(), productsBean, storyBean, "home", false);
                }
            }

        }

    }
}
