/*
 * Shows the user's update-reminder subscriptions in a RecyclerView. initView attaches the adapter
 * from getAdapter, inflates an empty-state view, shows a loading dialog and sends one request
 * through getSubData. The response callback dismisses the dialog and parses the body. It then
 * either hands the converted multi-type items to the adapter or falls back to adapterEmpty, which
 * fills the empty-state view with an icon and a message and hides its go-home button. getAdapter
 * creates the adapter lazily, so recyclerView must already be assigned before its first call.
 */
package com.ks.kaishustory.pages.mybuyed;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.MySubcribeRecylcerAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MySubcripMultItem;
import com.ks.kaishustory.bean.MySubscripBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

public class MyBuyeSubscribeActivity extends KSAbstractActivity {

    private RecyclerView recyclerView;
    private MySubcribeRecylcerAdapter mAdapter;
    /**
     * Inflated once in initView and reused by every adapterEmpty call; while it is still null,
     * adapterEmpty does nothing.
     */
    private View notDataView;


    @Override
    protected String getTitleName() {
        return "更新提醒";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findViewById(R.id.subcribe_recycler_view);
        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The first getAdapter call happens here, after recyclerView is found, because getAdapter
        // registers the adapter's item-touch listener on recyclerView.
        recyclerView.setAdapter(getAdapter());
        // Inflated against the list's parent for layout params but not attached (false); the
        // adapter attaches it later as its empty view.
        notDataView = getLayoutInflater().inflate(R.layout.view_adapter_empty_without_tablayout, (ViewGroup) recyclerView.getParent(), false);
        // Both callbacks of getSubData dismiss this dialog, so it closes on success and on failure
        // alike.
        showLoadingDialog();
        getSubData();

    }

    @Override
    protected String getUmPageName() {
        return "更新提醒";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_buyed_subscribe;
    }

    private void getSubData(){
        HttpRequestHelper.getMySubList(new StringCallbackRequestCall(){
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoadingDialog();
                adapterEmpty();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                dismissLoadingDialog();
                MySubscripBean subscripBean = MySubscripBean.parse(response);
                // Four cases end in the empty state: a failed request, a response without errcode
                // 0 or a result, an empty album list, and an empty converted item list. Only a
                // non-empty converted list reaches the adapter.
                if (subscripBean != null && subscripBean.errcode == 0 && subscripBean.result!=null){
                    List<MySubscripBean.AlbumlistBean>  abListData =subscripBean.result.getAlbumlist();
                    if (abListData!=null&&!abListData.isEmpty()){
                        List<MySubcripMultItem> mulLit= subscripBean.result.changeItemData();
                        if (mulLit==null||mulLit.isEmpty()){
                            adapterEmpty();
                        }else {
                            mAdapter.setNewData(mulLit);
                        }
                    }else {
                        adapterEmpty();
                    }
                }else {
                    adapterEmpty();
                }


                // The parsed bean, which may be null, is handed back to the
                // StringCallbackRequestCall base.
                return subscripBean;
            }
        });
    }

    /**
     * Creates the adapter on first use and registers its click listener once, so repeated calls
     * return the same instance without adding listeners twice.
     */
    protected BaseQuickAdapter<MySubcripMultItem, BaseViewHolder> getAdapter(){
        if (mAdapter == null){
            mAdapter = new MySubcribeRecylcerAdapter();
            recyclerView.addOnItemTouchListener(mAdapter.innerItemClickListener);
        }
        return mAdapter;
    }
    protected void adapterEmpty() {
        if (notDataView == null || getAdapter() == null) {
            return;
        }
        SimpleDraweeView imgView = (SimpleDraweeView) notDataView.findViewById(R.id.simple_icon_drawwview);
        if (imgView != null) {
            imgView.setVisibility(View.VISIBLE);
            imgView.setImageResource(R.drawable.ic_update_remind);
        }
        TextView tv_empty = (TextView) notDataView.findViewById(R.id.tv_empty);
        if (tv_empty != null) {
            tv_empty.setVisibility(View.VISIBLE);
            tv_empty.setText("还没有内容可以设置更新提醒哦～");
        }

        TextView goBtn = (TextView) notDataView.findViewById(R.id.tv_go_home);
        if (goBtn != null) {
            // The go-home button is hidden, so this empty state shows only the icon and the
            // message.
            goBtn.setVisibility(View.GONE);
        }

        getAdapter().setEmptyView(notDataView);

    }

}
