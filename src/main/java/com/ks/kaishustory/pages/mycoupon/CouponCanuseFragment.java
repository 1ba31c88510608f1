/*
 * Loads coupons with list type 1 from getMyCouponList, one page at a time, using the inherited
 * page counter and adapter helpers. onRefresh starts again at page 1 and replaces the rows, and
 * onLoadMore moves to the next page and appends while bCanloadMore is true. When a load-more
 * request fails, page is decremented so that the failed page is asked for again.
 */
package com.ks.kaishustory.pages.mycoupon;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.MyCouponAdapter;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.MyCouponItem;
import com.ks.kaishustory.bean.MyCouponListBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

/**
 * 可以使用的优惠券
 * */
public class CouponCanuseFragment extends AbstractLinearRecycleViewFregmengTwinkling {

	private MyCouponAdapter mAdapter;

	@Override
	protected String getTitleStr() {
		return "";
	}
	
	@Override
	protected void initView(View view) {
		super.initView(view);
		// Keeps this fragment instance across configuration changes.
		setRetainInstance(true);
		showFreshingView();
		// Loads page 1 as soon as the view exists.
		onRefresh();
	}

	private void getBuyedListData(final boolean isRefresh){
		// 1 selects the list type; page is read at call time.
		HttpRequestHelper.getMyCouponList(1,page, new StringCallbackRequestCall(){

			@Override
			public void onError(Call call, Exception e, int id) {
				endFreshingView();
				// onLoadMore has already incremented page, so only a load-more failure steps it
				// back; a refresh leaves it at 1.
				if(!isRefresh){
					page--;
					adapterLoadError();
				}
			}

			@Override
			public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {

				endFreshingView();

				MyCouponListBean orderBean = MyCouponListBean.parse(response);
				// A null result or non-zero errcode leaves the list and bCanloadMore unchanged; a
				// failed load-more steps the page back.
				if(orderBean==null || orderBean.errcode!=0){
					if(!isRefresh){
						page--;
						adapterLoadError();
					}
					return orderBean;
				}

				// Rows from a non-empty page replace the list when refreshing and are appended
				// otherwise.
				if(orderBean.result!=null && orderBean.result.getList()!=null && !orderBean.result.getList().isEmpty()){
					if(isRefresh){
						adapterFresh(orderBean.result.getList());
					}else{
						adapterLoadMore(orderBean.result.getList());
					}

					// Further pages are requested only while isMore is true and this page was
					// non-empty.
					bCanloadMore = orderBean.result.isMore()&&orderBean.result.getList()!=null&&orderBean.result.getList().size()>0;
				}else{
					// The empty placeholder appears only for an empty first page; an empty later
					// page changes nothing and returns null.
					if(page==1){
						adapterEmpty(R.drawable.ic_coupon, "暂时没有优惠券哦~", false, false);
					}
					return null;
				}
				return orderBean;
			}

			@Override
			public void netError() {
				endFreshingView();
				if(!isRefresh){
					page--;
					adapterLoadError();
				}
			}
		});
	}
	
	@Override
	protected String getUmengPageName() {
		return "";
	}

	@Override
	protected BaseQuickAdapter<MyCouponItem, BaseViewHolder> createAdapter() {
		page_size = 10;
		// true is the second adapter argument here, where the expired-coupon list passes false.
		mAdapter = new MyCouponAdapter(getContext(), true);
		mAdapter.setOnLoadMoreListener(this);
		// Lets the adapter's item listener receive touches on list rows.
		getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
		return mAdapter;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.recycleview_coupon_fragment;
	}

	@Override
	public void onRefresh() {
		page = 1;
		getBuyedListData(true);
	}

	@Override
	public void onLoadMore() {
		// No request is made once bCanloadMore is false; the footer is simply closed.
		if(!bCanloadMore){
			adapterLoadComplete();
		}else {
			page++;
			getBuyedListData(false);
		}
	}
}
