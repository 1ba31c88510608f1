/*
 * Shows one product selector's page, with a header (name, specialty, description and avatar) above
 * a two-column product grid and a bar title that fades in as the header scrolls away.
 * initContentView reads the selectid extra, builds the grid, header and scroll listener, then
 * either loads at once or shows a network error page whose retry loads later. Loading runs in two
 * chained steps: onRefresh asks the presenter for selector info, and refreshSelectorInfo fills the
 * header and then asks for recommended products. refreshSelectorRecommendData marks items by index
 * parity on a background thread, then hands the list to the adapter on the main thread.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.shopping.ShoppingSelector;
import com.ks.kaishustory.bean.shopping.ShoppingSelectorProductData;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingSelectorDetailAdapter;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingSelectorDetailPresenterImpl;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 选品官详情
 */
public class ShoppingSelectorDetailActivity extends BaseCommonAudioColumnActivity {

    private final String finalString = "选品官";

    /**
     * Opens this page for the given selectid and does nothing for a null context. A context that
     * is not an Activity gets FLAG_ACTIVITY_NEW_TASK, which Android needs to start an activity
     * from outside an activity.
     */
    public static void startActivity(Context mContext, int selectid){
        if (mContext == null) return;
        Intent intent = new Intent(mContext, ShoppingSelectorDetailActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("selectid", selectid);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_activity_selector_main;
    }

    @Override
    protected void setContentViewBefore() {
    	super.setContentViewBefore();
    }
    private ShoppingSelectorDetailPresenterImpl presenter;

    private int selectid;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The presenter is created only once per instance and is built with this activity.
        if (presenter == null) {
            presenter =  new ShoppingSelectorDetailPresenterImpl(this);
        }
        // If the extra is missing, selectid is -1, and that value goes unchanged into both
        // presenter requests.
        selectid = getIntent().getIntExtra("selectid", -1);
        findViewById(R.id.titleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar_title = (TextView) findViewById(R.id.bar_title);
        // The grid has two spans and scrolls vertically. Its layout manager extends
        // LinearLayoutManager, which the cast in titleScroll relies on.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recylcevv);
        recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new ShoppingSelectorDetailAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(adapter.innerItemListner);
        View head = creatHeaderView();
        // bHeadered makes sure the header is added only once per instance. headView keeps the
        // inflated view so that refreshSelectorInfo can fill it later.
        if(adapter!=null&&head!=null&&bHeadered==false){
            adapter.addHeaderView(head);
            bHeadered = true;
        }
        titleScroll(recyclerView);
        // When there is no network, the retry handler checks the network again and does nothing
        // while still offline. Only once online does it remove the error page and load.
        if(!ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null)){
			showNetworkErrorPage(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null))return;
					removeNetworkErrorPage();
					onRefresh();
				}
			},false);
        }else{
            onRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalysisBehaviorPointRecoder.app_version_show();
    }

    private boolean  bHeadered;

    private View headView;

    /**
     * Inflates the header without a parent and stores it in headView. It must run before
     * refreshSelectorInfo, which finds its child views there.
     */
    private View creatHeaderView() {
        headView = LayoutInflater.from(getContext()).inflate(R.layout.shopping_activity_selector_header, null, false);
        headView.setLayoutParams(new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return headView;
    }
    private TextView bar_title;

    /**
     * Shows or hides bar_title from how far the header, at adapter position 0, has scrolled. A
     * null RecyclerView adds no listener.
     */
    private void titleScroll(final RecyclerView rlvCourseInfo) {
        if(rlvCourseInfo==null)return;
        rlvCourseInfo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager= ( LinearLayoutManager)recyclerView.getLayoutManager();
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                if (firstItem==0){
                    View itemView = layoutManager.findViewByPosition(firstItem);
                    itemView.getHeight();
                    // scrollY is how far the header's top sits above the list. For example, a
                    // 400px header with its top at -100 gives scrollY 100 and alpha 100/400 =
                    // 0.25. A top at 0 or below the list top hides the title.
                    int scrollY = -itemView.getTop();
                    if (scrollY<=0){
                        bar_title.setVisibility(View.GONE);

                    }else {
                        bar_title.setVisibility(View.VISIBLE);
                        bar_title.setAlpha((float)scrollY/itemView.getHeight());
                    }
                }else {
                    bar_title.setVisibility(View.VISIBLE);
                    bar_title.setAlpha(1);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
    }




    ShoppingSelectorDetailAdapter  adapter;


    /**
     * Requests only the selector info. Recommended products are requested from
     * refreshSelectorInfo, so the two loads always run in that order.
     */
    private void onRefresh(){
        presenter.requestSelectorInfoData(selectid);
    }

    private View tv_context_flag;

    /**
     * Fills the header from response. An exception, such as from a null response or null image
     * URL, is caught and printed. The recommendation request at the end still runs after it, and
     * also runs when headView is null.
     */
    public void refreshSelectorInfo(ShoppingSelector  response){
        if (headView != null) {

            try {
                TextView tv_name = (TextView) headView.findViewById(R.id.tv_name);
                TextView tvDesc = (TextView) headView.findViewById(R.id.tvDesc);
                TextView tvMajor = (TextView) headView.findViewById(R.id.tvMajor);
                bar_title.setText("选品官•" + response.getSelectorName());
                tv_context_flag = headView.findViewById(R.id.tv_context_flag);
                // The product-section marker starts hidden. Being assigned here also lets
                // refreshSelectorRecommendData proceed, since that method returns early while it
                // is null.
                tv_context_flag.setVisibility(View.INVISIBLE);
                SimpleDraweeView selector_icon = (SimpleDraweeView) headView.findViewById(R.id.selector_icon);
                tvMajor.setText(response.getMajor());
                tv_name.setText(response.getSelectorName());
                tvDesc.setText(response.getSelectorDesc());
                selector_icon.setImageURI(Uri.parse(response.getSelectorImageUrl()));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        presenter.requestSelectorRecommendData(selectid);
    }

    /**
     * Does nothing unless the header was filled first. A null or empty product list leaves the
     * marker hidden and the adapter untouched.
     */
    public void refreshSelectorRecommendData(final ShoppingSelectorProductData  response){
        if(tv_context_flag==null)return;
        tv_context_flag.setVisibility(View.INVISIBLE);
        if(response== null || response.getResultList()  == null ||response.getResultList().size() == 0)return;
        tv_context_flag.setVisibility(View.VISIBLE);

        // Sets each product's right-margin flag on a new thread and emits no items, only
        // completion. So the first consumer never runs, and the list reaches the adapter in the
        // completion action.
        Observable.create(new ObservableOnSubscribe<List>() {

            @Override
            public void subscribe(ObservableEmitter<List> emitter) throws Exception {
                for(int ii = 0 ;  ii < response.getResultList().size(); ii++ ){
                    ShoppingSelectorProductData.ShoppingSelectorProduct  head =  response.getResultList().get(ii);
                    // Odd indices get true and even ones false. For example, four products get
                    // false, true, false, true.
                    if (ii % 2 == 1){
                        head.setRightMargin(true);
                    }else{
                        head.setRightMargin(false);
                    }
                }
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List>() {
                               @Override
                               public void accept(List list) throws Exception {
                               }
                           }, new Consumer<Throwable>() {
                               // An exception thrown in the loop ends here, so the adapter is not
                               // updated for that response.
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                               }
                           },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                                // Runs on the main thread after every flag is set, so the adapter
                                // never sees a half-marked list.
                                adapter.setListData(response.getResultList());
                            }
                        });




    }


    @Override
    protected String getTitleName() {
        return finalString;
    }

    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String type) {
        return -1;
    }

    @Override
    protected String getUmPageName() {
        return "选品官";
    }
}
