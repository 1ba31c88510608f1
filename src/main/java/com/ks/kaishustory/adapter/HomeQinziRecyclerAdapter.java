/*
 * Binds a mixed list of section titles, product or ad cards and spacers to a RecyclerView, and
 * handles taps on them. The constructor ties six integer view types to layouts. convert fills each
 * row from a QinziCustomShowItem and stores the ad or product bean as a view tag, so the click
 * listener can read it back later. innerItemListner reads those tags, records an analytics event
 * built by the three JSON helpers, and opens the matching screen, login or payment sheet.
 * notifyItemChangeBuyed marks matching products as bought in the data and rebinds those rows, so
 * their price views are hidden on the next convert.
 */
package com.ks.kaishustory.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.homepage.ui.activity.AllVipProductActivity;
import com.ks.kaishustory.homepage.ui.activity.CommonWebviewActivity;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.activity.impl.WorksWebviewActivity;
import com.ks.kaishustory.pages.simple.YearGiftActivity;
import com.ks.kaishustory.coursepage.ui.activity.LayoutQinziMoreActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.QinziCustomShowItem;
import com.ks.kaishustory.bean.QinziLayoutAdver;
import com.ks.kaishustory.bean.QinziLayoutItem;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.ui.activity.YouzanActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页容器列表
 */
public class HomeQinziRecyclerAdapter extends BaseMultiItemQuickAdapter<QinziCustomShowItem, BaseViewHolder> {

    public HomeQinziRecyclerAdapter() {
        // Starts with no data; rows arrive later through the base adapter's data methods. Each
        // addItemType pairs the type number an item reports with one layout, and convert switches
        // on the same numbers, so a new type needs a change in both places.
        super(null);
        this.addItemType(200, R.layout.item_qinzi_title);
        this.addItemType(100, R.layout.item_qinziheji_recommend);
        this.addItemType(101, R.layout.item_qinzi_recommend_a1);
        this.addItemType(102, R.layout.item_qinzi_recommend_a2);
        this.addItemType(103, R.layout.item_qinzi_recommend_a3);
        // Type 106 has no case in convert, so its layout is shown as inflated with nothing bound.
        this.addItemType(106, R.layout.item_space);
    }

    /**
     * Gives the listener below the context held by the base adapter, which it uses to start
     * activities and read colors.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * These refer to the views of the card being bound. convert reassigns them on every bind of
     * types 100 to 103, so outside convert they point at whichever card was bound last.
     */
    public SimpleDraweeView main_img;
    public TextView st_title;
    public TextView st_subtitle;
    public TextView tv_author;
    private TextView tv_lastdesc;
    private TextView tv_update_flag;
    private TextView vipPriceTv;
    private TextView huaPriceTv;
    private View iv_toright;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, QinziCustomShowItem item) {

        // Types 100 to 103 share one card binder and 200 is the section title. Any other type,
        // such as 106, matches no case and is left as inflated.
        switch (baseViewHolder.getItemViewType()) {
            case 100:
            case 101:
            case 102:
            case 103:
                // Registering the price view as a child click routes taps on it to the
                // realityprice_tv branch of innerItemListner. The tag set near the end of this
                // case decides whether that tap does anything.
                baseViewHolder.addOnClickListener(R.id.realityprice_tv);
                main_img = baseViewHolder.getView(R.id.main_img);
                vipPriceTv = baseViewHolder.getView(R.id.realityprice_tv);
                huaPriceTv = baseViewHolder.getView(R.id.huaprice_tv);
                // setFlags replaces all paint flags, so anti-aliasing is added back together with
                // the strike-through.
                huaPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                st_title = baseViewHolder.getView(R.id.st_title);
                st_subtitle = baseViewHolder.getView(R.id.st_subtitle);

                tv_author = baseViewHolder.getView(R.id.ablum_count);
                tv_update_flag = baseViewHolder.getView(R.id.tv_update_flag);
                tv_lastdesc = baseViewHolder.getView(R.id.athree_ablum_lastdesc_tv);
                // getView gives null when a card layout lacks that id, which is why the arrow,
                // divider and jump row are null-checked before use.
                iv_toright = baseViewHolder.getView(R.id.iv_toright);
                if (iv_toright != null) {
                    // The arrow starts hidden on every bind, because a recycled holder may still
                    // show it from an earlier item.
                    iv_toright.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
                    main_img.setImageURI(item.listenItem.coverurl);
                }
                // feeType stays empty when neither content branch below matches. It is "00" for an
                // ad and "01" for a product, and only "01" turns on the price block further down.
                String feeType = "";
                String strTitle = "";
                String strsubTitle = "";
                CommonProductsBean product = null;

                // INVISIBLE rather than GONE keeps the divider's space, so rows keep the same
                // height whether or not the line shows.
                if (baseViewHolder.getView(R.id.item_divider_line) != null) {
                    if (item.showBottomLine) {
                        baseViewHolder.getView(R.id.item_divider_line).setVisibility(View.VISIBLE);
                    } else {
                        baseViewHolder.getView(R.id.item_divider_line).setVisibility(View.INVISIBLE);
                    }
                }

                if (baseViewHolder.getView(R.id.rl_count_withjump) != null) {
                    // The count and jump row starts hidden. It is shown again only for a type-103
                    // product, or for a type-100 product that has an update description.
                    baseViewHolder.getView(R.id.rl_count_withjump).setVisibility(View.INVISIBLE);
                }

                // An ad tags the whole row with its QinziLayoutAdver, so onSimpleItemClick can
                // open its target. A null ad leaves the switch at once, and the title and price
                // views keep whatever they showed before.
                if ("adver".equals(item.listenItem.contenttype)) {
                    QinziLayoutAdver adverqinzi = item.listenItem.adver;
                    if (adverqinzi == null) {
                        break;
                    }
                    baseViewHolder.itemView.setTag(adverqinzi);
                    strTitle = adverqinzi.title;
                    strsubTitle = "";
                    feeType = "00";
                    product = null;
                } else if ("product_mmwk".equals(item.listenItem.contenttype)
                        || "product_mmwk_ablum".equals(item.listenItem.contenttype)) {
                    // A product tags the row with its CommonProductsBean in the same way, and also
                    // leaves the switch early when the bean is null.
                    CommonProductsBean productsBean = item.listenItem.product;
                    if (productsBean == null) {
                        break;
                    }
                    baseViewHolder.itemView.setTag(productsBean);
                    strTitle = productsBean.getProductname();
                    strsubTitle = productsBean.getContentdesc();
                    feeType = "01";
                    product = productsBean;

                    //更新文字
                    if (tv_update_flag != null) {
                        // The update flag shows the product's last-update value turned into text.
                        if (!TextUtils.isEmpty(product.getLastupdatetime() + "")) {
                            tv_update_flag.setVisibility(View.VISIBLE);
                            tv_update_flag.setText(product.getLastupdatetime() + "");
                        } else {
                            tv_update_flag.setVisibility(View.INVISIBLE);
                        }
                    }

                    // On a type-103 card, the author and the author description are each hidden
                    // with INVISIBLE when empty and filled in otherwise.
                    if (baseViewHolder.getItemViewType() == 103) {
                        //第3张卡片
                        if (baseViewHolder.getView(R.id.rl_count_withjump) != null) {
                            baseViewHolder.getView(R.id.rl_count_withjump).setVisibility(View.VISIBLE);
                        }

                        if (TextUtils.isEmpty(productsBean.getAuthor())) {
                            tv_author.setVisibility(View.INVISIBLE);
                        } else {
                            tv_author.setVisibility(View.VISIBLE);
                            tv_author.setText(productsBean.getAuthor());
                        }

                        if (TextUtils.isEmpty(productsBean.getAuthordescribe())) {
                            tv_lastdesc.setVisibility(View.INVISIBLE);
                        } else {
                            tv_lastdesc.setVisibility(View.VISIBLE);
                            tv_lastdesc.setText(productsBean.getAuthordescribe());
                        }
                    } else if (baseViewHolder.getItemViewType() == 100) {
                        //第0张卡片
                        if (TextUtils.isEmpty(productsBean.getLastupdatedesc())) {
                            tv_author.setVisibility(View.INVISIBLE);
                            if (baseViewHolder.getView(R.id.rl_count_withjump) != null) {
                                baseViewHolder.getView(R.id.rl_count_withjump).setVisibility(View.INVISIBLE);
                            }
                            // With no update description the jump view's tag is cleared. A tap on
                            // it then finds no CommonProductsBean, and the view_jumpjump branch
                            // does nothing.
                            baseViewHolder.getView(R.id.view_jumpjump).setTag(null);
                        } else {
                            tv_author.setVisibility(View.VISIBLE);
                            tv_author.setText(productsBean.getLastupdatedesc());
                            // A value of 1 picks yellow text and any other value dark gray. Both
                            // colors are set explicitly because the holder may be reused.
                            if (productsBean.getLastupdateaudition() == 1) {
                                tv_author.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
                            } else {
                                tv_author.setTextColor(getContext().getResources().getColor(R.color.gray_333));
                            }
                            if (baseViewHolder.getView(R.id.rl_count_withjump) != null) {
                                baseViewHolder.getView(R.id.rl_count_withjump).setVisibility(View.VISIBLE);
                            }
                            // Tagging the jump view with the product and registering the click
                            // lets the view_jumpjump branch open product detail, passing true as
                            // the last argument.
                            baseViewHolder.getView(R.id.view_jumpjump).setTag(productsBean);
                            baseViewHolder.addOnClickListener(R.id.view_jumpjump);
                        }

                    }
                }

                // Ads always have an empty subtitle here, so for an ad the next check hides the
                // subtitle view.
                st_title.setText(strTitle);
                if (TextUtils.isEmpty(strsubTitle)) {
                    st_subtitle.setVisibility(View.INVISIBLE);
                } else {
                    st_subtitle.setVisibility(View.VISIBLE);
                    st_subtitle.setText(strsubTitle);
                }

                // These overrides run after the title and subtitle were set. A type-101 card hides
                // the title, and a type-102 card removes the subtitle from the layout.
                if (baseViewHolder.getItemViewType() == 101) {
                    //第1种卡片
                    st_title.setVisibility(View.INVISIBLE);
                } else if (baseViewHolder.getItemViewType() == 102) {
                    //第2种卡片
                    st_subtitle.setVisibility(View.GONE);
                }

                // The price block runs only for products. An ad, with feeType "00", leaves both
                // price views as a recycled holder last had them.
                if ("01".equals(feeType)) {
                    //付费
                    vipPriceTv.setVisibility(View.VISIBLE);
                    huaPriceTv.setVisibility(View.VISIBLE);
                    // An already bought product hides both prices. A value of 0 goes to the
                    // pricing branch, and any other value keeps both prices visible.
                    if (product != null && product.getAlreadybuy() == 1) {
                        //已经购买
                        vipPriceTv.setVisibility(View.INVISIBLE);
                        huaPriceTv.setVisibility(View.INVISIBLE);

                        if (baseViewHolder.getItemViewType() == 103) {
                            if ("ablum".equals(item.listenItem.contenttype)) {
                                if (iv_toright != null) {
                                    iv_toright.setVisibility(View.VISIBLE);
                                }
                            } else {
                                //不显示右侧箭头
                                if (iv_toright != null) {
                                    iv_toright.setVisibility(View.GONE);
                                }
                            }
                        }

                    } else if (product != null && product.getAlreadybuy() == 0) {
                        //未购买
                        double realPrice = product.getRealityprice();
                        // Prices are formatted through CommonUtils.getDoubleStringDefault9999 with
                        // the 元 suffix added. For example, a realityprice of 9.9 gives "9.9" from
                        // Double.toString, which is then formatted.
                        String realStringPrice = Double.toString(realPrice);
                        if (TextUtils.isEmpty(realStringPrice)) {
                            vipPriceTv.setText("0元");
                        } else {
                            vipPriceTv.setText(CommonUtils.getDoubleStringDefault9999(realStringPrice) + "元");
                        }

                        double showPrice = product.getShowprice();
                        String showStringPrice = product.getShowpriceString();
                        if (TextUtils.isEmpty(showStringPrice)) {
                            huaPriceTv.setText("0元");
                        } else {
                            huaPriceTv.setText(CommonUtils.getDoubleStringDefault9999(showStringPrice) + "元");
                        }

                        // The crossed-out price is shown only when it differs from the real price.
                        // For example, 19.9 against 9.9 shows it, while 9.9 against 9.9 hides it.
                        if (realPrice == showPrice) {
                            huaPriceTv.setVisibility(View.INVISIBLE);
                        } else {
                            huaPriceTv.setVisibility(View.VISIBLE);
                        }
                    }

                    // Only type 103 tags the price view with the product. On other card types the
                    // tag is null, and a tap on the price is ignored by the click handler. Both
                    // branches end with the crossed-out price invisible.
                    if (baseViewHolder.getItemViewType() == 103) {
                        vipPriceTv.setTag(product);
                        huaPriceTv.setVisibility(View.INVISIBLE);//第3张卡片不显示划线的原价
                    } else {
                        vipPriceTv.setTag(null);
                        huaPriceTv.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case 200:

                // Only the first item in the adapter data hides the top line. indexOf does a
                // linear search, so the cost grows with the size of the list.
                if (getData().indexOf(item) == 0) {
                    baseViewHolder.getView(R.id.titleline).setVisibility(View.INVISIBLE);
                } else {
                    baseViewHolder.getView(R.id.titleline).setVisibility(View.VISIBLE);
                }

                //更多
                RelativeLayout notLineLayout = baseViewHolder.getView(R.id.title_line_ofbottom_layout);
                String titleText = item.title;
                // An empty title hides the whole header area and stops. The more button is then
                // neither registered nor tagged.
                if (TextUtils.isEmpty(titleText)) {
                    notLineLayout.setVisibility(View.GONE);
                    break;
                }
                notLineLayout.setVisibility(View.VISIBLE);
                // The more button is registered and tagged with the item, so the click handler can
                // read layoutid, nextpoint and title from it.
                baseViewHolder.addOnClickListener(R.id.view_more);
                TextView tv1 = baseViewHolder.getView(R.id.t1);
                tv1.setText(item.title);
                if (item.showmore == 1) {
                    baseViewHolder.getView(R.id.view_more).setVisibility(View.VISIBLE);
                } else {
                    baseViewHolder.getView(R.id.view_more).setVisibility(View.INVISIBLE);
                }
                baseViewHolder.getView(R.id.view_more).setTag(item);
                break;
        }

    }

    /**
     * 更新购买状态
     */
    public void notifyItemChangeBuyed(List<Integer> productids) {
        // A null list is ignored. Each id scans the whole data list once, so n ids cost n passes.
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

    public void notifyItemChangeBuyed(int productid) {
        // Every row whose product id matches is marked as bought, so duplicate products are all
        // updated.
        for (int i = 0; i < getData().size(); i++) {
            QinziCustomShowItem item = getData().get(i);

            QinziLayoutItem listenItem = item.listenItem;
            if (listenItem != null && listenItem.product != null && listenItem.product.getProductid() == productid) {
                //找到更新
                listenItem.product.setAlreadybuy(1);
                // getData() indexes skip header views, but notifyItemChanged takes adapter
                // positions. Adding the header count keeps the right row refreshed.
                notifyItemChanged(getHeaderLayoutCount() + i);
            }
        }
    }

    public Map<Integer, RecyclerView> map = new HashMap<>();


    /**
     * onItemChildClick handles the child views registered with addOnClickListener in convert, and
     * onSimpleItemClick handles whole-row taps. Both act on the tags that convert attached.
     */
    public OnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
            if (view.getId() == R.id.view_more) {
                //跳转更多
                QinziCustomShowItem bean = (QinziCustomShowItem) view.getTag();
                // Navigation happens only when layoutid is greater than 0. A nextpoint of 0 opens
                // the layout's more list, and any other value opens the all-paid-products screen.
                // With no network the early return also skips the analytics event below.
                if (bean.layoutid > 0) {
                    if (bean.nextpoint == 0) {
                        LayoutQinziMoreActivity.startActivity(getContext(), bean.layoutid, bean.title, bean.layout);
                    } else {
                        //跳转到所有付费产品界面
                        if (!CommonUtils.isNetworkAvailable()) {
                            return;
                        }
                        CommonUtils.startActivity(AllVipProductActivity.class, getContext());
                    }
                }

                // The more event is recorded even when layoutid is 0 or less and nothing was
                // opened.
                String moreJsonText = getMoreJsonText(bean);
                AnalysisBehaviorPointRecoder.mama_list_more(moreJsonText);

            } else if (view.getId() == R.id.view_jumpjump) {
                Object ob = view.getTag();
                // The tag is null on type-100 cards with no update description, so those taps fall
                // through with no action.
                if (ob != null && ob instanceof CommonProductsBean) {
                    CommonProductsBean pBean = (CommonProductsBean) ob;
                    if (pBean != null) {
                        //埋点
                        QinziCustomShowItem showItem = getData().get(position);
                        AnalysisBehaviorPointRecoder.mama_list_item(getItemJsonText(showItem));

                        VipProductDetailActivity.startActivity(getContext(), pBean, null, "parenting-home", true);
                    }
                }
            } else if (view.getId() == R.id.iv_close_ad) {
                // Closing an ad stores true under a key built from the ad id, with the user id
                // added when a user is logged in. For example, adid 5 and uid 42 give
                // "qinziadforbid5uid42", and a logged-out user gives "qinziadforbid5".
                final QinziLayoutAdver adver = (QinziLayoutAdver) view.getTag();
                if (adver != null) {
                    if (KaishuApplication.isLogined() && KaishuApplication.getMasterUser() != null) {
                        SPUtils.put("qinziadforbid" + adver.adid + "uid" + KaishuApplication.getMasterUser().getUserid(), true);
                    } else {
                        SPUtils.put("qinziadforbid" + adver.adid, true);
                    }

                    // The row is removed at the clicked position and the whole list is refreshed.
                    getData().remove(position);
                    notifyDataSetChanged();

                    String ansisJsonText = getAdverJsonText(adver);
                    AnalysisBehaviorPointRecoder.mama_list_ad_close(ansisJsonText);
                }

            } else if (view.getId() == R.id.realityprice_tv) {
                // The tag is a product only on type-103 cards. Otherwise it is null and nothing
                // happens. An already bought product shows a toast, a logged-out user goes to
                // login, and anyone else gets the payment sheet.
                CommonProductsBean productsBean = (CommonProductsBean) view.getTag();
                if (productsBean != null) {
                    //已经购买
                    if (productsBean.getAlreadybuy() == 1) {
                        ToastUtil.showMessage("您已购买啦");

                    } else {
                        //未购买
                        if (!KaishuApplication.isLogined()) {
                            LoginChooseActivity.startActivity(getContext());
                        } else {
                            // The cast requires the adapter's context to be an Activity.
                            PayUiUtils.paySelectSheet((Activity) getContext(), productsBean, R.id.realityprice_tv);
                        }
                    }

                }
            }
        }

        // Marks this callback as needing API 21 or higher for lint checks.
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            // The row tag is the product or ad set in convert. Rows without either, such as
            // titles, are ignored.
            Object ob = view.getTag();

            if (ob != null && ob instanceof CommonProductsBean) {
                CommonProductsBean pBean = (CommonProductsBean) ob;
                if (pBean != null) {
                    //跳转
                    //埋点
                    QinziCustomShowItem showItem = getData().get(position);
                    AnalysisBehaviorPointRecoder.mama_list_item(getItemJsonText(showItem));

                    // Same product detail screen as the jump view, but with false as the last
                    // argument.
                    VipProductDetailActivity.startActivity(getContext(), pBean, null, "parenting-home", false);
                }
            } else if (ob != null && ob instanceof QinziLayoutAdver) {
                QinziLayoutAdver adBanner = (QinziLayoutAdver) ob;
                if (adBanner != null) {
                    // A disposable ad stores the current time in preferences under its id as a
                    // plain string. For example, adid 7 is stored under "7".
                    boolean isGoneDispareNextData = adBanner.disposable == 1;
                    if (isGoneDispareNextData) {
                        //隐藏即消失 的广告
                        SPUtils.put("" + adBanner.adid, System.currentTimeMillis());

                    }
                    String ansisJsonText = getAdverJsonText(adBanner);
                    AnalysisBehaviorPointRecoder.mama_list_ad(ansisJsonText);

                    // The ad's contenttype picks the target screen. Web and the other link-based
                    // types need a non-empty link. A web link with one fixed prefix that also
                    // contains "?type=se&" opens the works webview, and any other web link opens
                    // the common webview. "packs" opens the year gift screen only for one fixed
                    // contentid; any other packs ad matches no branch.
                    if ("web".equals(adBanner.contenttype)) {
                        if (!TextUtils.isEmpty(adBanner.link)) {
                            if (adBanner.link.startsWith("http://weixin.app.example/")
                                    && adBanner.link.contains("?type=se&")) {
                                //作品的webview界面
                                WorksWebviewActivity.startWorksWebActivity(getContext(), "", adBanner.link);
                            } else {
                                CommonWebviewActivity.startActivity(getContext(), "", adBanner.link, false);
                            }
                        }
                    } else if ("youzan_web".equals(adBanner.contenttype)) {
                        if (!TextUtils.isEmpty(adBanner.link)) {
                            YouzanActivity.startActivity(getContext(),
                                    null,
                                    adBanner.link);
                        }
                    } else if ("ablum".equals(adBanner.contenttype)) {
                        // Album ads build a minimal AblumBean with a fixed display name and the
                        // ad's contentid.
                        AblumBean ablumData = new AblumBean();
                        ablumData.setAblumname("专辑");
                        ablumData.setAblumid(adBanner.contentid);
                        SystemAblumListActivity.startActivity(getContext(), ablumData);
                    } else if ("story".equals(adBanner.contenttype)) {
                        // Story ads with a contentid of 0 or more fetch the story through
                        // CommonNetRepUtil. Negative ids do nothing.
                        if (adBanner.contentid >= 0) {
                            CommonNetRepUtil.getGlobalStoryInfo(adBanner.contentid);
                        }
                    } else if ("packs".equals(adBanner.contenttype) && adBanner.contentid == 20170127) {
                        //年包页面
                        CommonUtils.startActivity(YearGiftActivity.class, getContext());
                    } else if (adBanner.contenttype != null && adBanner.contenttype.startsWith("product")) {
                        // Any contenttype starting with "product" maps to a numeric content type:
                        // product_story is 2, product_ablum is 1, product_yearpackage is 3,
                        // product_mmwk is 4 and product_mmwk_ablum is 7. Any other product suffix
                        // keeps the default 1.
                        int productContentType = 1;

                        if (adBanner.contenttype.equals("product_story")) {
                            productContentType = 2;
                        } else if ("product_ablum".equals(adBanner.contenttype)) {
                            productContentType = 1;
                        } else if ("product_mmwk".equals(adBanner.contenttype)) {
                            productContentType = 4;
                        } else if ("product_yearpackage".equals(adBanner.contenttype)) {
                            productContentType = 3;
                        } else if ("product_mmwk_ablum".equals(adBanner.contenttype)) {
                            productContentType = 7;
                        }

                        // The detail screen gets a bean that holds only the id, name and content
                        // type taken from the ad.
                        CommonProductsBean productsBean = new CommonProductsBean();
                        productsBean.setProductid(adBanner.contentid);
                        productsBean.setProductname(adBanner.title);
                        productsBean.setContenttype(productContentType);
                        VipProductDetailActivity.startActivity(getContext(), productsBean, null, "parenting-home", false);
                    }
                }
            }
        }
    };

    //cell ，模块 点击埋点拼接json
    private String getItemJsonText(QinziCustomShowItem ablumItemBean) {
        // Returns an empty string when the item or its listenItem is null. Otherwise it returns
        // the layout fields plus the card's index under "subscript".
        String s = "";

        if (ablumItemBean != null && ablumItemBean.listenItem != null) {
            JSONObject adverCloseJson = new JSONObject();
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

    //更多  点击埋点拼接json
    private String getMoreJsonText(QinziCustomShowItem bean) {
        // Same layout fields as getItemJsonText but without "subscript"; a null item gives an
        // empty string.
        String s = "";

        if (bean == null) {
            return s;
        } else {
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

    //广告点击埋点拼接json
    private String getAdverJsonText(QinziLayoutAdver adver) {
        // The ad's link is used as "adverid", and appending "" turns a null link into "null". The
        // layout keys are filled with empty strings, so this event has the same keys as
        // getMoreJsonText.
        String s = "";

        if (adver == null) {
            return s;
        } else {
            JSONObject adverCloseJson = new JSONObject();
            adverCloseJson.put("adverid", adver.link + "");
            adverCloseJson.put("layoutNumber", "");
            adverCloseJson.put("layout", "");
            adverCloseJson.put("title", "");
            adverCloseJson.put("layoutid", "");
            adverCloseJson.put("shownumber", "");
            s = adverCloseJson.toString();
        }

        return s;
    }

}
