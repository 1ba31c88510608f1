/*
 * Shows the user's subscribed albums for update reminders, or an empty-state view. initView
 * attaches the lazily created adapter, inflates the empty view and starts getSubData, which skips
 * the request when logged out or offline and otherwise subscribes to
 * HomeMineServiceImpl.getMySubList on the default schedulers. A non-empty album list is turned
 * into multi-type items by changeItemData and set on the adapter; every other outcome, errors
 * included, falls back to adapterEmpty. The subscription is kept so onDestroy can dispose it.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MySubcripMultItem;
import com.ks.kaishustory.bean.MySubscripBean;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.adapter.MySubcribeRecylcerAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.userinfocenter.UserInfoCenterBridge;

import java.util.List;

import io.reactivex.disposables.Disposable;

@Route(path = "/ks_mine_center/my_buyed+subscribe")
public class MyBuyeSubscribeActivity extends KSAbstractActivity {

    private MySubcribeRecylcerAdapter mAdapter;
    private RecyclerView recyclerView;
    private View notDataView ;
    private Disposable mSubDisposable;

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.subcribe_recycler_view);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager=new WrapContentLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter is attached before notDataView exists, and adapterEmpty checks for that
        // view, so the empty state can only be set after the next line runs.
        recyclerView.setAdapter(getAdapter());
        // Inflating against the list's parent with attachToRoot false gives the empty view that
        // parent's layout params without adding it to the hierarchy.
        notDataView = getLayoutInflater().inflate(R.layout.view_adapter_empty_without_tablayout, (ViewGroup) recyclerView.getParent(), false);
        // The loading dialog is dismissed on every branch of getSubData, including the early
        // returns and the error handler.
        showLoadingDialog();
        getSubData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_buyed_subscribe;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getUmPageName() {
        return "更新提醒";
    }

    @Override
    protected String getTitleName() {
        return "更新提醒";
    }
    @SuppressLint("CheckResult")
    private void getSubData(){
        // When not logged in or offline, no request is made; the loading dialog is dismissed and
        // the empty view is shown.
        if (!UserInfoCenterBridge.isLogined()){
            dismissLoadingDialog();
            adapterEmpty();
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailableNoTip()){
            dismissLoadingDialog();
            adapterEmpty();
            return;
        }
        // Storing the Disposable lets onDestroy cancel a request still in flight, so its callbacks
        // do not run against a destroyed screen.
        mSubDisposable = new HomeMineServiceImpl().getMySubList()
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(bean -> {
                    dismissLoadingDialog();
                    if (bean == null){
                        adapterEmpty();
                        return;
                    }
                    // An empty album list shows the empty view before changeItemData is tried; the
                    // converted list is then checked again for null or empty.
                    List<MySubscripBean.AlbumlistBean> list = bean.getAlbumlist();
                    if (list == null || list.isEmpty()){
                        adapterEmpty();
                        return;
                    }
                    List<MySubcripMultItem>  result = bean.changeItemData();
                    if (result != null && !result.isEmpty()){
                        mAdapter.setNewData(result);
                    }else {
                        adapterEmpty();
                    }
                },e -> {
                    // A failed request is not reported to the user and looks the same as having no
                    // subscriptions.
                    dismissLoadingDialog();
                    adapterEmpty();
                });
    }

    @Override
    protected void onDestroy() {
        if (mSubDisposable != null) {
            mSubDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Lazy creation means the item click listener is added to the list only once, however often
     * this is called.
     */
    private BaseQuickAdapter<MySubcripMultItem, BaseViewHolder> getAdapter(){
        if (mAdapter == null){
            mAdapter = new MySubcribeRecylcerAdapter();
            recyclerView.addOnItemTouchListener(mAdapter.innerItemClickListener);

        }
        return mAdapter;
    }

    /**
     * Rebuilds the empty view's contents on each call: it shows the notification icon and hint
     * text, hides the go-home link, then sets the view as the adapter's empty view. It does
     * nothing if called before notDataView is inflated.
     */
    private void adapterEmpty(){
        if (notDataView != null && getAdapter() != null){
            SimpleDraweeView imageView=(SimpleDraweeView)notDataView.findViewById(R.id.simple_icon_drawwview);
            if(imageView!=null){
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_permission_notification);
            }
            TextView tv_empty= notDataView.findViewById(R.id.tv_empty);
            if(tv_empty!=null){
                tv_empty.setVisibility(View.VISIBLE);
                tv_empty.setText("还没有内容可以设置更新提醒哦～");
            }
            TextView tv_go_home=notDataView.findViewById(R.id.tv_go_home);
            if(tv_go_home != null){
                tv_go_home.setVisibility(View.GONE);

            }
            getAdapter().setEmptyView(notDataView);
        }
    }
}
