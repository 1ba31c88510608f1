/*
 * Shows the user's purchased subscriptions. initView wires the RecyclerView to a lazily created
 * adapter, prepares an empty-state view, shows a loading dialog and fetches the list once. The
 * response is turned into multi-type items by changeItemData. A network error, a non-zero errcode,
 * a missing result or an empty list all show the empty view instead.
 */
package com.ks.kaishustory.activity.impl;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.minepage.ui.adapter.MySubcribeRecylcerAdapter;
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
	private View notDataView;

	@Override
	protected String getTitleName() {
		return "订阅设置";
	}

	@Override
	protected boolean isFragmentContainer() {
		return false;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		recyclerView = (RecyclerView)findViewById(R.id.subcribe_recycler_view);
		RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		// getAdapter must run after recyclerView is assigned, because it adds the adapter's touch
		// listener to it.
		recyclerView.setAdapter(getAdapter());
		// Inflated with the parent only for layout params and not attached, so the adapter can
		// later take it as its empty view.
		notDataView = getLayoutInflater().inflate(R.layout.myorder_empty_view, (ViewGroup) recyclerView.getParent(), false);
		showLoadingDialog();
		getSubData();
	}

	@Override
	protected String getUmPageName() {
		return "订阅设置";
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_my_buyed_subscribe;
	}



	private void getSubData() {
		HttpRequestHelper.getMySubList(new StringCallbackRequestCall() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// A network failure shows the same empty state as having no subscriptions.
				dismissLoadingDialog();
				adapterEmpty();
			}

			@Override
			public PublicUseBean onResponse(RequestCall call, String response, int id) {
				dismissLoadingDialog();
				MySubscripBean subscripBean = MySubscripBean.parse(response);
				if (subscripBean != null && subscripBean.errcode == 0 && subscripBean.result != null) {
					List<MySubscripBean.AlbumlistBean> subList = subscripBean.result.getAlbumlist();
					// The raw album list is checked first, and the converted items are checked
					// again, since changeItemData may still yield nothing.
					if (subList != null && !subList.isEmpty()) {
						List<MySubcripMultItem> mulLit = subscripBean.result.changeItemData();
						if (mulLit == null || mulLit.isEmpty())
							adapterEmpty();
						else
							mAdapter.setNewData(mulLit);
					} else {
						adapterEmpty();
					}
				} else {
					adapterEmpty();
				}
				return subscripBean;
			}
		});
	}

	protected BaseQuickAdapter<MySubcripMultItem, BaseViewHolder> getAdapter() {
		if (mAdapter == null) {
			mAdapter = new MySubcribeRecylcerAdapter();
			recyclerView.addOnItemTouchListener(mAdapter.innerItemClickListener);

		}
		return mAdapter;
	}

	/**
	 * Reuses the order screen's empty layout: the image and text are swapped for subscription
	 * content and the go-home button is hidden. Each lookup is null-checked before use.
	 */
	protected void adapterEmpty() {
		SimpleDraweeView imgView = (SimpleDraweeView) notDataView.findViewById(R.id.simple_icon_drawwview);
		if (imgView != null) {
			imgView.setVisibility(View.VISIBLE);
			imgView.setImageResource(R.drawable.empty_subscribe);
		}
		TextView tv_empty = (TextView) notDataView.findViewById(R.id.tv_empty);
		if (tv_empty != null) {
			tv_empty.setVisibility(View.VISIBLE);
			tv_empty.setText("您还没有购买订阅产品");
		}
		Button goBtn = (Button)notDataView.findViewById(R.id.tv_go_home);
		if (goBtn != null) {
			goBtn.setVisibility(View.GONE);
		}
		// The same view object is passed on every call, so repeated failures simply re-show it.
		getAdapter().setEmptyView(notDataView);
	}

}
