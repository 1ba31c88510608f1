/*
 * Fills the rows of a multi-type member-center list and routes taps on them. The constructor maps
 * integer item types to layouts, and `convert` sends each `MemberCenterShowItem` to a setter for
 * its type. Each setter fills the row's views and stores a model object (story, album, special,
 * ad, camp, product or content bean) in a view tag. The public `innerItemListner` reads those tags
 * back on item and child clicks, checks their runtime type and picks navigation, analytics and
 * stored flags from it. Video rows put a `GSYVideoOptionBuilder` in the player's tag before
 * `setVideoData` reads and builds it. Shared state is a click-throttle timestamp, one date
 * formatter and the video-prepared listener.
 */
package com.ks.kaishustory.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.QinziLayoutAdver;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryLayoutAdver;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.bean.member.MemberCardBean;
import com.ks.kaishustory.bean.member.MemberCenterFloorListBean;
import com.ks.kaishustory.bean.member.MemberCenterShowItem;
import com.ks.kaishustory.bean.vip.UserVip;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.Camp;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listner.OnItemVideoPreparedListener;
import com.ks.kaishustory.pages.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.ui.activity.ManageAutoChargeActivity;
import com.ks.kaishustory.ui.activity.MemberBenefitsActivity;
import com.ks.kaishustory.ui.activity.MemberBenefitsDetailActivity;
import com.ks.kaishustory.ui.activity.OpenMemberActivity;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.HomeTagJumpUtil;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.video.MultiSampleVideo;
import com.ks.kaishustory.view.IconFontTextview;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * classDes: 会员中心
 */

public class MemberCenterAdapter extends BaseMultiItemQuickAdapter<MemberCenterShowItem, BaseViewHolder> {
	
	/**
	 * Created once in the constructor and reused for every VIP header bind. It turns an expiry
	 * timestamp in milliseconds into a four-digit year, two-digit month and two-digit day, joined
	 * by dots.
	 */
	private SimpleDateFormat mSdf;//格式化时间
	/**
	 * Passed to every video builder as its play tag, together with the adapter position. The
	 * player options use the pair to tell which row of this list a player belongs to.
	 */
	public final static String PLAYTAG = "RecyclerView2List";
	/**
	 * May be null. `onPrepared` checks it before forwarding the prepared player's key.
	 */
	private OnItemVideoPreparedListener mItemVideoPreparedListener;
	
	/**
	 * Time in milliseconds of the last item click that `isFastClick` let through. Only accepted
	 * clicks update it, so the one-second window is measured from the last accepted click.
	 */
	private volatile long mLastClickTime;
	
	/**
	 * Passing null to super starts the adapter with no data; rows arrive later through the base
	 * adapter's data methods. Several types share one layout: 202, 203, 207 and 210 all inflate
	 * the ratio-1:1 album layout. Types 14 and 16 use different layouts but are bound by the same
	 * title setter.
	 */
	public MemberCenterAdapter(OnItemVideoPreparedListener videoPreparedListener) {
		super(null);
		mItemVideoPreparedListener = videoPreparedListener;
		// Type 10 is the header for users without membership, bound by `setNormalHeader`. Type 11
		// is the member header, bound by `setVipHeader`.
		addItemType(10, R.layout.item_member_center_header_normal);
		addItemType(11, R.layout.item_member_center_header_vip);
		//标题
		addItemType(14, R.layout.item_member_center_floor_title);
		//会员权益
		addItemType(16, R.layout.item_member_center_rights_title);
		// Type 12 holds the horizontal list of rights cards, which `setVipRights` fills with a
		// nested adapter.
		addItemType(12, R.layout.item_member_center_rights_rv);
		//一列氛围大图
		addItemType(201, R.layout.item_home_storyablum_recommend);
		//一行二列小图
		addItemType(202, R.layout.item_home_storyablum_recommend_ratio11);
		//专辑
		addItemType(210, R.layout.item_home_storyablum_recommend_ratio11);
		addItemType(203, R.layout.item_home_storyablum_recommend_ratio11);
		//故事分类
		addItemType(204, R.layout.item_home_lc_classic);
		//专辑
		addItemType(205, R.layout.item_qinziheji_recommend);
		//微课
		addItemType(206, R.layout.item_qinzi_recommend_a3);
		//专辑
		addItemType(207, R.layout.item_home_storyablum_recommend_ratio11);
		//「训练营」支持缩放的商品列表
		addItemType(208, R.layout.item_qinzi_training_stress);
		//「训练营」不支持缩放的商品列表
		addItemType(209, R.layout.item_qinzi_training_normal);
		// Type 211 is the e-commerce product cell bound by `setEBusiness`. Its item tag is later
		// opened by the last branch of `onSimpleItemClick`.
		addItemType(211, R.layout.item_member_center_ecommerce);
		
		// Type 20001 is the full-width ad row bound by `setAdver`. Type 15 is the question row,
		// whose only behaviour is the click listener set in `convert`.
		addItemType(20001, R.layout.item_home_storyablum_recommend_adver);
		addItemType(15, R.layout.item_member_center_qa);
		// The format uses the device's default locale. Only the day-level date is shown, so the
		// time of day in the expiry timestamp is dropped.
		mSdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
    }
	
	/**
	 * Dispatches on `getItemType()`, and every type registered in the constructor has a case here.
	 * The type is forwarded to setters that change their layout by it: 204 hides the corner flag,
	 * and 205 picks the subscriber and lesson-count texts. An unregistered type matches no case
	 * and leaves the row as inflated.
	 */
	@Override
	protected void convert(BaseViewHolder helper, MemberCenterShowItem item, int position) {
		switch (item.getItemType()) {
			case 10:
				setNormalHeader(helper, item, position);
				break;
			
			case 11:
				setVipHeader(helper, item);
				break;
			
			case 14:
			case 16:
				setFloorTitle(helper, item);
				break;
			
			case 12:
				setVipRights(helper, item);
				break;
			
			// The story, album and special group. The item type is passed along so
			// `setHomeStoryStyleItem` can suppress the top-right tag icon for type 204, which uses
			// the classic layout.
			case 210:
			case 202:
			case 201:
			case 204:
			case 203:
				setHomeStoryStyleItem(helper, item, item.getItemType());
				break;
			
			// The item type is passed as the layout selector. With 205, `setCollectionList` shows
			// "subscribed" counts and a lesson count instead of a duration.
			case 205:
				setCollectionList(helper, item, item.getItemType());
				break;
			
			case 211:
				setEBusiness(helper, item, position);
				break;
			
			case 206:
				setWeikeList(helper, item);
				break;
			
			case 207:
				setOneLineThreeGraph(helper, item, item.getItemType());
				break;
			
			case 208:
				setCampOneLineOnVideo(helper, item, position);
				break;
			
			case 209:
				setCampList(helper, item, position);
				break;
			
			case 20001:
				setAdver(helper, item, position);
				break;
			
			// The listener is replaced on every bind, because a view holds a single click
			// listener. A tap first records the question-button analytics event, then opens a web
			// view titled with the FAQ label at the member-problem URL.
			case 15:
				helper.itemView.setOnClickListener(v -> {
					AnalysisBehaviorPointRecoder.member_center_button_click("button_click", "question", "vip_center");
					KsRouterHelper.commonWebView("常见问题", HttpRequestHelper.getMemberProblemUrl());
				});
				break;
		}
	}
	
	/**
	 * Applies the item's horizontal margins before any check, so even a row that returns early
	 * gets the margins of its current item. The cast requires the RecyclerView to use a
	 * `GridLayoutManager`. Prices are joined as text; for example an old price of 99 and a member
	 * price of 59 give "99元" and "会员价59元".
	 */
	private void setEBusiness(BaseViewHolder helper, MemberCenterShowItem item, int position) {
		SimpleDraweeView mSdImg = (SimpleDraweeView) helper.getView(R.id.sd_member_center_commerce_icon);
		TextView mTvTitle = (TextView) helper.getView(R.id.tv_member_center_commerce_title);
		TextView mTvVipPrice = (TextView) helper.getView(R.id.tv_member_center_commerce_vip_price);
		TextView mTvOriPrice = (TextView) helper.getView(R.id.tv_member_center_commerce_origin_price);

		GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
		lp.leftMargin = item.marginLeft;
		lp.rightMargin = item.marginRight;
		helper.getConvertView().setLayoutParams(lp);
		
		MemberCenterFloorListBean.ContentBean currentItem;
		// A row that is not an e-commerce item, or has no floor bean, returns here. Its image and
		// texts keep whatever a previous bind left in the recycled views.
		if (!item.isEBussinessItem()) {
			return;
		}
		
		if (item.memberCenterFloorItemBean == null) {
			return;
		}
		
		currentItem = item.memberCenterFloorItemBean;
		
		//封面
		mSdImg.setImageURI(currentItem.getCoverurl());
		mTvTitle.setText(currentItem.getTitle());
		mTvOriPrice.setText(currentItem.getEcOldPrice() + "元");
		mTvVipPrice.setText("会员价" + currentItem.getEcMemberPrice() + "元");
		
		// The `ContentBean` tag is what `onSimpleItemClick` checks last. It only opens the bean's
		// e-commerce URL when its content type is "ecProduct".
		helper.itemView.setTag(currentItem);
	}
	
	//广告
	private void setAdver(BaseViewHolder helper, MemberCenterShowItem item, int position) {
		// Fresco autoplay makes animated covers such as animated WebP start on their own. The
		// close icon gets the ad as its tag only when closing is allowed. `onItemChildClick` casts
		// that tag to `StoryLayoutAdver` to record which ad was closed.
		SimpleDraweeView mSdImg = (SimpleDraweeView) helper.getView(R.id.main_img);
		
		AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
				.setUri(item.adver.coverurl)
				.setAutoPlayAnimations(true)//如果是webp图片，自动播放
				.build();
		mSdImg.setController(controller);
		
		ImageView mIcClose = (ImageView) helper.getView(R.id.iv_close_ad);
		// `allowclose` of 0 hides the close icon. Any other value shows it and tags it with the
		// ad.
		if (item.adver.allowclose == 0) {
			//不允许关闭，则不让显示
			mIcClose.setVisibility(View.GONE);
		} else {
			mIcClose.setTag(item.adver);
			mIcClose.setVisibility(View.VISIBLE);
		}
		// A null item tag matches none of the `instanceof` branches in `onSimpleItemClick`, so a
		// tap on a non-clickable ad does nothing.
		if (item.adver.allowclick == 0) {
			//不允许点击，删除tag，在点击事件中由于没有tag判断不予跳转
			helper.itemView.setTag(null);
		} else {
			helper.itemView.setTag(item.adver);
		}
		
		// Registers the close icon as a child view, so taps on it reach `onItemChildClick` instead
		// of the item click.
		helper.addOnClickListener(R.id.iv_close_ad);
	}
	
	/**
	 * Binds a training-camp card with no scaling. It first hides every status view, then shows
	 * only those that fit the purchase state and enrolment status. This reset matters because
	 * recycled rows would otherwise keep views from an earlier state.
	 */
	private void setCampList(BaseViewHolder helper, MemberCenterShowItem item, int position) {
		GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
		lp.leftMargin = item.marginLeft;
		lp.rightMargin = item.marginRight;
		helper.getConvertView().setLayoutParams(lp);
		
		Camp currentItem;
		
		SimpleDraweeView mMainImg = (SimpleDraweeView) helper.getView(R.id.main_img);
		TextView stTitle = (TextView) helper.getView(R.id.st_title);
		TextView stSubTitle = (TextView) helper.getView(R.id.st_subtitle);
		View mRlPriceView = helper.getView(R.id.rl_price_view);
		TextView mTvPrice = (TextView) helper.getView(R.id.realityprice_tv);
		TextView mTvLastUpdateDesc = (TextView) helper.getView(R.id.tv_lastupdatedesc);
		TextView mTvUpdateTime = (TextView) helper.getView(R.id.tv_update_flag);
		TextView mTvOverFlag = (TextView) helper.getView(R.id.tv_over_flag);
		TextView mTvTest = (TextView) helper.getView(R.id.free_to_listen);
		TextView mTvPersonCount = (TextView) helper.getView(R.id.tv_stage_personcount);
		TextView mTvOpenTime = (TextView) helper.getView(R.id.tv_openclass_time);
		TextView tvPrice = (TextView) helper.getView(R.id.tv_member_price);
		TextView tvMemberTip = (TextView) helper.getView(R.id.tv_member_tag);
		
		// The floor bean is used without a null check, so rows of type 209 must carry a non-null
		// `memberCenterFloorItemBean`. An empty cover URL leaves the previous image in place.
		if (!TextUtils.isEmpty(item.memberCenterFloorItemBean.getCoverurl())) {
			mMainImg.setImageURI(item.memberCenterFloorItemBean.getCoverurl());
		}
		
		// Hidden with INVISIBLE rather than GONE, so the count area keeps its space in the layout.
		if (helper.getView(R.id.rl_count_withjump) != null) {
			helper.getView(R.id.rl_count_withjump).setVisibility(View.INVISIBLE);
		}
		// Only content type "camp" fills the text views. A row of any other type shows just its
		// cover, and a camp without a product stops here.
		if ("camp".equals(item.memberCenterFloorItemBean.getContenttype())) {
			currentItem = item.memberCenterFloorItemBean.camp;
			if (currentItem == null) {
				return;
			}
			CommonProductsBean product = currentItem.product;
			if (product == null) {
				return;
			}
			// The `Camp` tag makes a tap open the training-camp detail page by product id.
			// `onSimpleItemClick` pauses all video first.
			helper.itemView.setTag(currentItem);
			stTitle.setText(currentItem.title);
			mTvPrice.setVisibility(View.GONE);
			mTvOverFlag.setVisibility(View.GONE);
			mTvUpdateTime.setVisibility(View.GONE);
			mTvLastUpdateDesc.setVisibility(View.GONE);
			mTvTest.setVisibility(View.GONE);
			
			mTvPersonCount.setVisibility(View.GONE);
			mTvOpenTime.setVisibility(View.GONE);
			
			// Purchased camps show progress instead of a price. If classes have started, the row
			// shows the latest update time and title. Otherwise it shows the stage and head count
			// plus the start date.
			if (product != null && product.isAlreadybuyed()) {//已购买
				mTvPrice.setVisibility(View.GONE);
				if (currentItem.started) {//已开班
					mTvUpdateTime.setVisibility(View.VISIBLE);
					mTvLastUpdateDesc.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(currentItem.lasterupdatetime)) {
						mTvUpdateTime.setVisibility(View.VISIBLE);
						mTvUpdateTime.setText(currentItem.lasterupdatetime);
					} else {
						mTvUpdateTime.setVisibility(View.GONE);
					}
					if (TextUtils.isEmpty(currentItem.lastertitle)) {
						mTvLastUpdateDesc.setVisibility(View.GONE);
					} else {
						mTvLastUpdateDesc.setVisibility(View.VISIBLE);
						mTvLastUpdateDesc.setText(currentItem.lastertitle);
						// A latest update flagged with `lastupdateaudition` 1 is drawn in yellow.
						// Any other value uses the gray text colour.
						if (product.getLastupdateaudition() == 1) {
							mTvLastUpdateDesc.setTextColor(mContext.getResources().getColor(R.color.colorYellow));
						} else {
							mTvLastUpdateDesc.setTextColor(mContext.getResources().getColor(R.color.gray_4a));
						}
					}
				} else {
					mTvPersonCount.setVisibility(View.VISIBLE);
					mTvOpenTime.setVisibility(View.VISIBLE);
					// For example, stage 3 with 1200 sales gives "第3期/1200人已参加". The start time is
					// reduced to month and day by `CommonUtils`.
					mTvPersonCount.setText(String.format("第%d期/%d人已参加", currentItem.stage, product.getSalenumber()));
					mTvOpenTime.setText(String.format("%s开课", CommonUtils.getOnlyMonthDayFormatTime(currentItem.classstarttime)));
				}
			} else if (product != null && product.isNotbuyed()) {//未购买
				// 0 means sign-up has not opened: the row shows the head count and start date. 1
				// means sign-up is open: it shows the price, the member label and an optional
				// trial button. 2 means sign-up has ended: it shows the closed flag. Any other
				// status leaves every status view hidden from the reset above.
				switch (currentItem.enrolmentstatus) {
					case 0://未开始报名
						mTvPersonCount.setVisibility(View.VISIBLE);
						mTvPersonCount.setText(String.format("第%d期/%d人已参加", currentItem.stage, product.getSalenumber()));
						mTvOpenTime.setVisibility(View.VISIBLE);
						mTvOpenTime.setText(String.format("%s开课", CommonUtils.getOnlyMonthDayFormatTime(currentItem.classstarttime)));
						break;
					case 1://报名中
						mTvPersonCount.setVisibility(View.VISIBLE);
						mTvPersonCount.setText(String.format("第%d期/%d人已参加", currentItem.stage, product.getSalenumber()));
						mRlPriceView.setVisibility(View.VISIBLE);
						// Writes the price and its colour. The lines after it then hide the
						// member-price view again and show the member tag instead.
						setPriceAndMemeberTag(mTvPrice, tvPrice, product);
						tvMemberTip.setVisibility(View.VISIBLE);
						tvPrice.setVisibility(View.GONE);
						
						// Label types 1 and 4 use the fixed "free for year members" strings. Types
						// 2–3 and 5–6 fill the member price into a format string, after
						// `getEffectiveNum` trims it. Any other type leaves the tag's previous
						// text.
						switch (product.getVipLabelType()) {
							case 1:
								tvMemberTip.setText(mContext.getString(R.string.str_free_for_year_member_home));
								break;
							case 2:
							case 3:
								tvMemberTip.setText(mContext.getString(R.string.str_year_member_price_home, CommonUtils.getEffectiveNum(product.getVipPrice())));
								break;
							case 4:
								tvMemberTip.setText(mContext.getString(R.string.str_free_for_year_member_home_special));
								break;
							case 5:
							case 6:
								tvMemberTip.setText(mContext.getString(R.string.str_year_member_special_price_home, CommonUtils.getEffectiveNum(product.getVipPrice())));
								break;
						}
						
						// With a free trial, the trial button is registered as a child view and
						// tagged with the camp. `onItemChildClick` then opens the second
						// training-camp detail route for that camp's product id.
						if (currentItem.hasfreetrial == 1) {//有试听
							//设置点击根据类型
							helper.addOnClickListener(R.id.free_to_listen);
							helper.getView(R.id.free_to_listen).setTag(currentItem);
							mTvTest.setVisibility(View.VISIBLE);
						} else {
							mTvTest.setVisibility(View.GONE);
						}
						mTvTest.setVisibility(View.GONE);
						break;
					// Sign-up has ended, so price and update time are hidden and the row shows
					// only the head count plus the "招生已结束" flag.
					case 2://报名已结束
						mTvPersonCount.setVisibility(View.VISIBLE);
						mTvPersonCount.setText(String.format("第%d期/%d人已参加", currentItem.stage, product.getSalenumber()));
						mRlPriceView.setVisibility(View.GONE);
						mTvUpdateTime.setVisibility(View.GONE);
						mTvOverFlag.setVisibility(View.VISIBLE);
						mTvOverFlag.setText("招生已结束");
						break;
				}
			}
		}
	}
	
	/**
	 * Binds a card with an inline video for either a camp or a video-album product. A new
	 * `SimpleDraweeView` built on the application context serves as the player's thumbnail on each
	 * bind. It is given the same cover URL as the main image and handed to `setVideoData`.
	 */
	private void setCampOneLineOnVideo(BaseViewHolder helper, MemberCenterShowItem item, int position) {
		GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
		lp.leftMargin = item.marginLeft;
		lp.rightMargin = item.marginRight;
		helper.getConvertView().setLayoutParams(lp);
		
		String title = "";
		String subtitle = "";
		String personCount = "";
		CommonProductsBean product = null;
		
		SimpleDraweeView mMainImg = (SimpleDraweeView) helper.getView(R.id.main_img);
		SimpleDraweeView mThumbImg = new SimpleDraweeView(KaishuApplication.getContext());
		TextView mTvJoinIn = (TextView) helper.getView(R.id.bt_joinin);
		TextView mTvState = (TextView) helper.getView(R.id.tv_state_joinin);
		TextView stTitle = (TextView) helper.getView(R.id.st_title);
		TextView stSubTitle = (TextView) helper.getView(R.id.st_subtitle);
		MultiSampleVideo mVideoPlayer = (MultiSampleVideo) helper.getView(R.id.video_item_player);
		
		// A fresh builder goes into the player view's tag on each bind. This must happen before
		// `setVideoData`, which reads it back with `getTag()` and builds the player from it. The
		// player is also registered for child clicks.
		helper.setTag(R.id.video_item_player, new GSYVideoOptionBuilder());
		helper.addOnClickListener(R.id.video_item_player);
		
		if (!TextUtils.isEmpty(item.memberCenterFloorItemBean.getCoverurl())) {
			mMainImg.setImageURI(item.memberCenterFloorItemBean.getCoverurl());
			mThumbImg.setImageURI(item.memberCenterFloorItemBean.getCoverurl());
		}
		
		if (helper.getView(R.id.rl_count_withjump) != null) {
			helper.getView(R.id.rl_count_withjump).setVisibility(View.INVISIBLE);
		}
		// For a camp, the head-count text ("第3期/1200人已参加" for stage 3 and 1200 sales) is both the
		// video title and the state label. The `Camp` tag sends taps to the camp detail page.
		if ("camp".equals(item.memberCenterFloorItemBean.getContenttype())) {
			Camp currentItem = item.memberCenterFloorItemBean.camp;
			if (currentItem == null) {
				return;
			}
			product = currentItem.product;
			if (product == null) {
				return;
			}
			helper.itemView.setTag(currentItem);
			title = currentItem.title;
			subtitle = currentItem.subtitle;
			personCount = "第" + currentItem.stage + "期/" + product.getSalenumber() + "人已参加";
			setVideoData(helper, item.memberCenterFloorItemBean.videourl, position, mThumbImg, personCount);
		} else if ("product_wkvideo_ablum".equals(item.memberCenterFloorItemBean.getContenttype())) {
			//专辑类视频
			product = item.memberCenterFloorItemBean.product;
			if (product == null) {
				return;
			}
			
			mTvJoinIn.setText("查看");
			
			product.setContentStr(item.memberCenterFloorItemBean.getContenttype());
			helper.itemView.setTag(product);
			title = product.getProductname();
			subtitle = product.getContentdesc();
			personCount = product.getSalenumber() + "人已订阅";
			setVideoData(helper, item.memberCenterFloorItemBean.videourl, position, mThumbImg, personCount);
		}
		
		// For content types other than the two handled above, `personCount` and title stay empty
		// and the join button keeps its visibility. A bought product hides the join button with
		// INVISIBLE, so the layout does not shift.
		mTvState.setText(personCount);
		if (product != null) {
			if (product.isAlreadybuyed()) {
				mTvJoinIn.setVisibility(View.INVISIBLE);
			} else {
				mTvJoinIn.setVisibility(View.VISIBLE);
			}
		}
		stTitle.setText(title);
		// An empty subtitle is hidden with INVISIBLE, so the title keeps its position.
		if (TextUtils.isEmpty(subtitle)) {
			stSubTitle.setVisibility(View.INVISIBLE);
		} else {
			stSubTitle.setVisibility(View.VISIBLE);
			stSubTitle.setText(subtitle);
		}
	}
	
	/**
	 * A view can have only one parent, so the thumbnail is detached from any previous parent
	 * before the player takes it. Only a non-empty URL configures and builds the player; title and
	 * back button are hidden either way. The builder turns on lazy set-up and a Wi-Fi tip, and
	 * turns off caching while playing. It hides the controls after 5000 ms and identifies the row
	 * by `PLAYTAG` plus the adapter position.
	 */
	private void setVideoData(BaseViewHolder helper, String videoUrl, int position, SimpleDraweeView mThumbImg, String customTitle) {
		if (mThumbImg.getParent() != null) {
			ViewGroup parent = (ViewGroup) mThumbImg.getParent();
			parent.removeView(mThumbImg);
		}
		
		final MultiSampleVideo gsyVideoPlayer = (MultiSampleVideo) helper.getView(R.id.video_item_player);
		
		if (!TextUtils.isEmpty(videoUrl)) {
			((GSYVideoOptionBuilder) gsyVideoPlayer.getTag())
					.setIsTouchWiget(false)
					.setThumbImageView(mThumbImg)
					.setUrl(videoUrl)
					.setNeedShowWifiTip(true)
					.setSetUpLazy(true)
					.setVideoTitle(customTitle)
					.setCacheWithPlay(false)//是否边播放边缓存
					.setRotateViewAuto(true)//自动旋转
					.setEnablePortraitCastScreen(true)
					.setEnableLandscapeCastScreen(true)
					.setLockLand(true)
					.setDismissControlTime(5000)//控制条显示时间
					.setPlayTag(PLAYTAG)
					.setShowFullAnimation(true)//播放缩放全屏效果
					.setNeedLockFull(true)
					.setPlayPosition(position)
					.setVideoAllCallBack(new GSYSampleCallBack() {
						
						@Override
						public void onClickSeekbarFullscreen(String url, Object... objects) {
							LogUtil.d("onClickSeekbarFullscreen");
						}
						
						@Override
						public void onCastScreen(String url, Object... objects) {
							AnalysisBehaviorPointRecoder.projection("", "");
						}
						
						@Override
						public void onCastScreenEnd(String url, Object... objects) {
							AnalysisBehaviorPointRecoder.exitProjection("", "");
						}
						
						// After the base handling, the player's key goes to the host's listener,
						// if one was supplied. The host can then track which row's video is ready.
						@Override
						public void onPrepared(String url, Object... objects) {
							super.onPrepared(url, objects);
							if (mItemVideoPreparedListener != null) {
								mItemVideoPreparedListener.onVideoPrepared(gsyVideoPlayer.getKey());
							}
						}
						
						// Background audio is paused before the base start handling runs, so audio
						// and video do not play at the same time.
						@Override
						public void onClickStartIcon(String url, Object... objects) {
							//如果音乐在播放  暂停
							if (MusicServiceUtil.isPlaying()) {
								MusicServiceUtil.pausePlay(KaishuApplication.getContext());
							}
							super.onClickStartIcon(url, objects);
						}
						
						@Override
						public void onQuitFullscreen(String url, Object... objects) {
							super.onQuitFullscreen(url, objects);
						}
						
						// The first callback argument is cast to String and put in the title view
						// of the current (full-screen) player. The list player's own title view is
						// hidden at the end of `setVideoData`.
						@Override
						public void onEnterFullscreen(String url, Object... objects) {
							super.onEnterFullscreen(url, objects);
							gsyVideoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
						}
						
						@Override
						public void onClickSeekbar(String url, Object... objects) {
						
						}
						
						// Returns the fixed content type "preview" for these list videos.
						@Override
						public String onGetContentType() {
							return "preview";
						}
						
					}).build(gsyVideoPlayer);
			
			// Both the start button and the play icon get a `TouchListener`. On finger-up it
			// pauses every other player and any background audio. It does not consume the touch,
			// so the buttons' own click handling still runs.
			gsyVideoPlayer.getStartButton().setOnTouchListener(new TouchListener(gsyVideoPlayer));
			gsyVideoPlayer.getPlayIcon().setOnTouchListener(new TouchListener(gsyVideoPlayer));
			//设置全屏按键功能
			gsyVideoPlayer.getFullscreenButton().setOnClickListener(v -> {
				if (MusicServiceUtil.isPlaying()) { //如果音乐在播放  暂停
					MusicServiceUtil.pausePlay(KaishuApplication.getContext());
				}
				resolveFullBtn(gsyVideoPlayer);
			});
		}
		
		gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
		gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
	}
	
	/**
	 * Binds the album-list card (type 205) for ad or product content. The content type comes from
	 * `getContenttype`, with `getContentType` as the fallback when it is empty. Product types set
	 * `pay_type` to "01", which turns on the price, purchase and trial logic. The `layout`
	 * argument picks between subscriber counts with lesson counts, and purchase counts with
	 * durations.
	 */
	private void setCollectionList(BaseViewHolder helper, MemberCenterShowItem item, int layout) {
		SimpleDraweeView mMainImg = (SimpleDraweeView) helper.getView(R.id.main_img);
		View mRlPriceView = helper.getView(R.id.rl_price_view);
		TextView mTvPrice = (TextView) helper.getView(R.id.realityprice_tv);
		TextView mTvClassCount = (TextView) helper.getView(R.id.tv_class_count);
		TextView mTvBuyCount = (TextView) helper.getView(R.id.tv_buyedcount);
		TextView stTitle = (TextView) helper.getView(R.id.st_title);
		TextView stSubTitle = (TextView) helper.getView(R.id.st_subtitle);
		TextView mTvLastUpdateDesc = (TextView) helper.getView(R.id.tv_lastupdatedesc);
		TextView mTvUpdateTime = (TextView) helper.getView(R.id.tv_update_flag);
		View mTvTest = helper.getView(R.id.free_to_listen);
		View mToRightArrow = helper.getView(R.id.iv_toright);
		TextView mTvToListen = (TextView) helper.getView(R.id.tv_free_to_listen);
		SimpleDraweeView ivVideoTag = (SimpleDraweeView) helper.getView(R.id.iv_video_tag);
		
		
		TextView mTvMemberPrice = (TextView) helper.getView(R.id.tv_member_price);
		TextView mTvMemberTag =  helper.getView(R.id.tv_member_tag);
		
		// The arrow is hidden before the null check, so even an item with no data loses it.
		if (mToRightArrow != null) {
			mToRightArrow.setVisibility(View.GONE);
		}
		if (item == null || item.memberCenterFloorItemBean == null) {
			return;
		}
		
		if (!TextUtils.isEmpty(item.memberCenterFloorItemBean.getCoverurl())) {
			mMainImg.setImageURI(item.memberCenterFloorItemBean.getCoverurl());
		}
		
		if (helper.getView(R.id.rl_count_withjump) != null) {
			helper.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
		}
		
		
		String typeName = "";
		
		// Prefers `getContenttype()` and falls back to `getContentType()` only when the first is
		// empty or null.
		if (TextUtils.isEmpty(item.memberCenterFloorItemBean.getContenttype())) {
			typeName = item.memberCenterFloorItemBean.getContentType();
		} else {
			typeName = item.memberCenterFloorItemBean.getContenttype();
		}
		
		CommonProductsBean product = null;//将专辑/故事统一为这一个item
		String title = "";
		String subtitle = "";
		String pay_type = "";
		// The video badge is hidden first and turned on only for "product_wkvideo_ablum". A
		// recycled row therefore does not keep a badge from an earlier video item.
		ivVideoTag.setVisibility(View.GONE);
		//是否需要支付
		if ("adver".equals(typeName)) {
			if (item.adver == null) {
				return;
			}
			
			helper.itemView.setTag(item.adver);
			title = item.adver.layoutTitle;
			pay_type = "00";
			
		} else if ("product_mmwk".equals(typeName) || "product_mmwk_ablum".equals(typeName) || "product_wkvideo_ablum".equals(typeName)) {
			//如果是 妙妙屋专辑 product_mmwk_ablum
			product = item.memberCenterFloorItemBean.product;
			if (product == null) {
				return;
			}

			// Records the content type on the product. `onItemChildClick` uses it to tell video
			// albums from audio trials. The trial button gets the same product tag as the row.
			product.setContentStr(typeName);

			helper.itemView.setTag(product);
			helper.getView(R.id.free_to_listen).setTag(product);
			
			title = product.getProductname();
			subtitle = product.getContentdesc();
			
			if("product_wkvideo_ablum".equals(typeName)) {
				//如果是视频
				ivVideoTag.setVisibility(View.VISIBLE);
				// The trial label reads "try to view" for video albums and "try to listen"
				// otherwise. It is replaced only when the product has a non-empty audition
				// description.
				if(!TextUtils.isEmpty(product.getAuditidesc())) {
					mTvToListen.setText(R.string.str_try_to_view);
				}
			} else {
				if(!TextUtils.isEmpty(product.getAuditidesc())) {
					mTvToListen.setText(R.string.str_try_to_listen);
				}
			}
			pay_type = "01";
		}
		stTitle.setText(title);
		if (TextUtils.isEmpty(subtitle)) {
			stSubTitle.setVisibility(View.GONE);
		} else {
			stSubTitle.setVisibility(View.VISIBLE);
			stSubTitle.setText(subtitle);
		}
		
		if ("01".equals(pay_type)) {
			mRlPriceView.setVisibility(View.VISIBLE);
			mTvPrice.setVisibility(View.VISIBLE);
			if (product != null) {
				// A product the user can view shows its last update instead of a price. The update
				// strip is tagged and registered as a child view only when an update description
				// exists; otherwise its tag is cleared.
				if (product.isAvailableViewProduct()) {//已购买
					helper.getView(R.id.view_jumpjump).setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(product.getLastupdatedesc())) {
						mTvLastUpdateDesc.setVisibility(View.GONE);
						helper.getView(R.id.view_jumpjump).setTag(null);
					} else {
						mTvLastUpdateDesc.setVisibility(View.VISIBLE);
						mTvLastUpdateDesc.setText(product.getLastupdatedesc());
						// Same colour rule as in the camp list: audition flag 1 means yellow,
						// anything else means gray.
						if (product.getLastupdateaudition() == 1) {
							mTvLastUpdateDesc.setTextColor(mContext.getResources().getColor(R.color.colorYellow));
						} else {
							mTvLastUpdateDesc.setTextColor(mContext.getResources().getColor(R.color.gray_4a));
						}
						helper.getView(R.id.view_jumpjump).setTag(product);
						helper.addOnClickListener(R.id.view_jumpjump);
					}
					if (mTvUpdateTime != null) {
						if (!TextUtils.isEmpty(product.getLastupdatetime())) {
							mTvUpdateTime.setVisibility(View.VISIBLE);
							mTvUpdateTime.setText(product.getLastupdatetime());
						} else {
							mTvUpdateTime.setVisibility(View.GONE);
						}
					}
					mRlPriceView.setVisibility(View.GONE);
					mTvPrice.setVisibility(View.GONE);
					mTvClassCount.setVisibility(View.GONE);
					mTvBuyCount.setVisibility(View.GONE);
					mTvTest.setVisibility(View.GONE);
				} else if (product.isNotbuyed()) {//未购买
					mRlPriceView.setVisibility(View.VISIBLE);
					mTvPrice.setVisibility(View.VISIBLE);
					mTvClassCount.setVisibility(View.VISIBLE);
					mTvBuyCount.setVisibility(View.VISIBLE);
					
					if (layout == 206) {//人数
						mTvBuyCount.setText(String.format("%d人已购买", product.getSalenumber()));
					} else if (layout == 205) {
						mTvBuyCount.setText(String.format("%d人已订阅", product.getSalenumber()));
					}
					setPriceAndMemeberTag(mTvPrice, mTvMemberPrice, product);
					//故事数/时长
					if (layout == 205) {
						//故事数
						if (product.getStorycount() > 0) {
							// For example, a story count of 12 gives "/12课". A count of 0 or less
							// clears the label.
							mTvClassCount.setText(String.format("/%d课", product.getStorycount()));
						} else {
							mTvClassCount.setText("");
						}
					} else if (layout == 206) {
						//时长
						try {
							// 总秒
							if (Long.parseLong(product.getDuration()) > 0) {
								mTvClassCount.setText(String.format("/%d分钟", Long.parseLong(product.getDuration()) / 60));
							} else {
								mTvClassCount.setText("");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					helper.getView(R.id.view_jumpjump).setVisibility(View.GONE);
					
					// After `setPriceAndMemeberTag`, the member-price view is forced hidden and
					// the member tag shown. Only the price text and colour from the helper survive
					// in this row.
					mTvMemberTag.setVisibility(View.VISIBLE);
					mTvMemberPrice.setVisibility(View.GONE);
					switch (product.getVipLabelType()) {
						case 1:
							mTvMemberTag.setText(mContext.getString(R.string.str_free_for_year_member_home));
							break;
						case 2:
						case 3:
							mTvMemberTag.setText(mContext.getString(R.string.str_year_member_price_home, CommonUtils.getEffectiveNum(product.getVipPrice())));
							break;
						case 4:
							mTvMemberTag.setText(mContext.getString(R.string.str_free_for_year_member_home_special));
							break;
						case 5:
						case 6:
							mTvMemberTag.setText(mContext.getString(R.string.str_year_member_special_price_home, CommonUtils.getEffectiveNum(product.getVipPrice())));
							break;
					}
				}
			}
			
			// The trial button is hidden for viewable products. For the two album types it appears
			// only when an audition description exists and the layout is 205, and then it is
			// registered as a child view. Every other case hides it.
			if (product != null && product.isAvailableViewProduct()) {//已购买
				mTvTest.setVisibility(View.GONE);
			} else {
				//试听
				if ("product_mmwk_ablum".equals(typeName) || "product_wkvideo_ablum".equals(typeName)) {
					if (!TextUtils.isEmpty(product.getAuditidesc())) {//有试听
						if (layout == 205) {
							mTvTest.setVisibility(View.VISIBLE);
							helper.addOnClickListener(R.id.free_to_listen);
						}
					} else {
						mTvTest.setVisibility(View.GONE);
					}
				} else {
					mTvTest.setVisibility(View.GONE);
				}
			}
			
		}
	}
	
	/**
	 * Binds the one-column course card (type 206). Only ad or the three product content types get
	 * past the type check; any other type returns before the count area is shown again. Unlike the
	 * other setters, this one reads only `getContenttype()`, with no fallback spelling.
	 */
	private void setWeikeList(BaseViewHolder helper, MemberCenterShowItem item) {
		//一行一列大图  微课列表
		SimpleDraweeView mMainImg = (SimpleDraweeView) helper.getView(R.id.main_img);
		View mRlPriceView = helper.getView(R.id.rl_price_view);
		TextView mTvPrice = (TextView) helper.getView(R.id.realityprice_tv);
		TextView stTitle = (TextView) helper.getView(R.id.st_title);
		TextView mTvAuthor = (TextView) helper.getView(R.id.tv_author);
		TextView mTvBuyCount = (TextView) helper.getView(R.id.tv_buyperson_count);
		TextView mTvTime = (TextView) helper.getView(R.id.tv_weike_time_copy);
		TextView mTvTimeToBuy = (TextView) helper.getView(R.id.tv_weike_time);
		TextView mTvTimeCopy = (TextView) helper.getView(R.id.tv_weike_time_bak);
		TextView mTvBuyState = (TextView) helper.getView(R.id.tv_update_flag);
		TextView tvAuthorDesc = (TextView) helper.getView(R.id.tv_author_desc);
		View mToRightArrow = helper.getView(R.id.iv_toright);
		TextView mTvMemberPrice = (TextView) helper.getView(R.id.tv_member_price);
		TextView mTvMemberTag =  helper.getView(R.id.tv_member_tag);
		
		if (mToRightArrow != null) {
			mToRightArrow.setVisibility(View.GONE);
		}
		// The floor bean is used without a null check, so rows of type 206 must carry one.
		if (!TextUtils.isEmpty(item.memberCenterFloorItemBean.getCoverurl())) {
			mMainImg.setImageURI(item.memberCenterFloorItemBean.getCoverurl());
		}
		
		if (helper.getView(R.id.rl_count_withjump) != null) {
			helper.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
		}
		
		CommonProductsBean product;
		String title = "";
		String pay_type = "";
		if ("adver".equals(item.memberCenterFloorItemBean.getContenttype())) {
			if (item.adver == null) {
				return;
			}
			helper.itemView.setTag(item.adver);
			product = null;
			title = item.adver.layoutTitle;
			pay_type = "00";
		} else if ("product_mmwk".equals(item.memberCenterFloorItemBean.getContenttype())//妙妙屋微课
				|| "product_mmwk_ablum".equals(item.memberCenterFloorItemBean.getContenttype()) //妙妙屋专辑
				|| "product_wkvideo_ablum".equals(item.memberCenterFloorItemBean.getContenttype())) { //微课视频
			product = item.memberCenterFloorItemBean.product;
			if (product == null) {
				return;
			}
			
			product.setContentStr(item.memberCenterFloorItemBean.getContenttype());
			
			helper.itemView.setTag(product);
			title = product.getProductname();
			pay_type = "01";
		} else {
			return;
		}
		
		if (helper.getView(R.id.rl_count_withjump) != null) {
			helper.getView(R.id.rl_count_withjump).setVisibility(View.VISIBLE);
		}
		
		// The author line and author description are shown only when they are non-empty. The sales
		// count uses "%d人已购买", for example "350人已购买".
		if (product != null) {
			//作者不为空，且不为空字符串，显示作者
			if (product.getAuthor() == null || TextUtils.isEmpty(product.getAuthor())) {
				mTvAuthor.setVisibility(View.GONE);
			} else {
				mTvAuthor.setVisibility(View.VISIBLE);
				mTvAuthor.setText(product.getAuthor() != null ? product.getAuthor() : "");
			}
			//作者简介不为空
			if (!TextUtils.isEmpty(product.getAuthordescribe())) {
				tvAuthorDesc.setVisibility(View.VISIBLE);
				tvAuthorDesc.setText(product.getAuthordescribe());
			} else {
				tvAuthorDesc.setVisibility(View.GONE);
			}
			mTvBuyCount.setText(String.format("%d人已购买", product.getSalenumber()));
		} else {
			mTvAuthor.setVisibility(View.GONE);
			mTvBuyCount.setVisibility(View.GONE);
		}
		
		stTitle.setText(title);
		if ("01".equals(pay_type)) {
			mRlPriceView.setVisibility(View.VISIBLE);
			mTvPrice.setVisibility(View.VISIBLE);
			mTvTimeCopy.setVisibility(View.VISIBLE);
			
			if (product != null) {
				// A viewable product drops the price block and shows the full length instead, for
				// example "时长：30分钟" for a duration of "1830". A non-empty duration has to be a
				// numeric string of seconds here.
				if (product.isAvailableViewProduct()) {//已购买
					mTvPrice.setVisibility(View.GONE);
					mRlPriceView.setVisibility(View.GONE);
					mTvTimeCopy.setVisibility(View.GONE);
					mTvTimeToBuy.setVisibility(View.VISIBLE);
					mTvTime.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(product.getDuration())) {
						mTvTimeToBuy.setText(String.format("时长：%d分钟", Long.parseLong(product.getDuration()) / 60));
					}
				} else if (product.isNotbuyed()) {//未购买
					// For an unbought product, the member-price text is filled and then hidden,
					// and the member tag carries the label instead. The duration appears after the
					// price, for example "/30分钟".
					mTvTimeToBuy.setVisibility(View.GONE);
					mTvTime.setVisibility(View.GONE);
					setPriceAndMemeberTag(mTvPrice, mTvMemberPrice, product);
					mTvMemberPrice.setText(product.getVipPriceByFormatWithYuan());
					if (!TextUtils.isEmpty(product.getDuration())) {
						mTvTimeCopy.setText(String.format("/%d分钟", Long.parseLong(product.getDuration()) / 60));
					}
					
					mTvMemberTag.setVisibility(View.VISIBLE);
					mTvMemberPrice.setVisibility(View.GONE);
					
					switch (product.getVipLabelType()) {
						case 1:
							mTvMemberTag.setText(mContext.getString(R.string.str_free_for_year_member_home));
							break;
						case 2:
						case 3:
							mTvMemberTag.setText(mContext.getString(R.string.str_year_member_price_home, CommonUtils.getEffectiveNum(product.getVipPrice())));
							break;
						case 4:
							mTvMemberTag.setText(mContext.getString(R.string.str_free_for_year_member_home_special));
							break;
						case 5:
						case 6:
							mTvMemberTag.setText(mContext.getString(R.string.str_year_member_special_price_home, CommonUtils.getEffectiveNum(product.getVipPrice())));
							break;
					}
				}
			}
		}
	}
	
	/**
	 * Binds a small cell in a three-per-row grid (type 207). The title is constrained to both
	 * parent edges, which centres it horizontally. This cast needs the title to sit in a
	 * `ConstraintLayout`. Subtitle, flag, count and play-count views are hidden, and only the
	 * three product types set the title and the product tag.
	 */
	private void setOneLineThreeGraph(BaseViewHolder helper, MemberCenterShowItem item, int layout) {
		
		//一行三列小图
		SimpleDraweeView mMainImg = (SimpleDraweeView) helper.getView(R.id.main_img);
		TextView st_title = (TextView) helper.getView(R.id.st_title);
		ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams) st_title.getLayoutParams();
		lp1.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
		lp1.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
		st_title.setLayoutParams(lp1);
		TextView stSubTitle = (TextView) helper.getView(R.id.st_subtitle);
		if (stSubTitle != null) {
			stSubTitle.setVisibility(View.GONE);
		}
		// These three views are looked up without null checks, so the layout for type 207 must
		// contain all of them.
		helper.getView(R.id.tv_flag).setVisibility(View.GONE);
		helper.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
		helper.getView(R.id.tv_play_count).setVisibility(View.GONE);
		
		GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
		lp.leftMargin = item.marginLeft;
		lp.rightMargin = item.marginRight;
		helper.getConvertView().setLayoutParams(lp);
		
		MemberCenterFloorListBean.ContentBean currentItem;
		if (item.memberCenterFloorItemBean == null) {
			return;
		}
		
		currentItem = item.memberCenterFloorItemBean;
		mMainImg.setImageURI(currentItem.getCoverurl());
		
		String typeName = "";
		
		if (TextUtils.isEmpty(currentItem.getContenttype())) {
			typeName = currentItem.getContentType();
		} else {
			typeName = currentItem.getContenttype();
		}
		
		// Rows of other types keep the cover image but get neither title nor tag, so taps on them
		// match no click branch.
		if (layout == 207) {
			if ("product_mmwk".equals(typeName) || "product_mmwk_ablum".equals(typeName) || "product_wkvideo_ablum".equals(typeName)) {//产品类型
				
				CommonProductsBean product = currentItem.product;
				if (product == null) {
					return;
				}
				st_title.setText(product.getProductname());
				
				product.setContentStr(typeName);
				helper.itemView.setTag(product);
				
			}
		}
	}
	
	/**
	 * Writes the regular price, then adjusts it by label type. Types 1 and 4 hide the member
	 * price; 4 greys out the regular price and 1 keeps it dark gray. Types 5 and 6 replace the
	 * price text with the formatted member price and hide the member view. Any other type shows
	 * the member view with the formatted member price, so label 2 shows both prices.
	 */
	private void setPriceAndMemeberTag(TextView priceTv, TextView memberPriceView, CommonProductsBean product) {
		priceTv.setText(product.getStringRealityprice());
		switch (product.getVipLabelType()) {
			case 1:
			case 4:
				memberPriceView.setVisibility(View.GONE);
				//在无特权时，年卡用户价格展示灰色
				if (4 == product.getVipLabelType()){
					priceTv.setTextColor(KaishuApplication.getContext().getResources().getColor(R.color.color_808080));
				}else{
					priceTv.setTextColor(KaishuApplication.getContext().getResources().getColor(R.color.gray_4a));
				}
				
				break;
			case 5:
			case 6: {
				priceTv.setTextColor(KaishuApplication.getContext().getResources().getColor(R.color.gray_4a));
				priceTv.setText(product.getVipPriceByFormatWithYuan());
				memberPriceView.setVisibility(View.GONE);
			}
			break;
			default:
				memberPriceView.setVisibility(View.VISIBLE);
				memberPriceView.setText(product.getVipPriceByFormatWithYuan());
				priceTv.setTextColor(KaishuApplication.getContext().getResources().getColor(R.color.gray_4a));
				break;
		}
	}
	
	/**
	 * Binds story, album and special cells. It picks a cover, fills title and subtitle, shows
	 * counts and decides on a top-right tag icon. The content bean is read without a null check,
	 * so these row types must carry one. The cover is loaded as WebP, resized to 165 dp square.
	 */
	private void setHomeStoryStyleItem(BaseViewHolder helper, MemberCenterShowItem item, int currentLayout) {
		GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
		lp.leftMargin = item.marginLeft;
		lp.rightMargin = item.marginRight;
		helper.getConvertView().setLayoutParams(lp);
		SimpleDraweeView mMainImg = (SimpleDraweeView) helper.getView(R.id.main_img);
		
		TextView stTitle = (TextView) helper.getView(R.id.st_title);
		TextView st_subTitle = (TextView) helper.getView(R.id.st_subtitle);
		
		ImageView ivFlag = (ImageView) helper.getView(R.id.tv_flag);
		
		TextView mTvAblumCount = (TextView) helper.getView(R.id.ablum_count);
		TextView mTvPlayCount = (TextView) helper.getView(R.id.tv_play_count);
		TextView mLastDesc = (TextView) helper.getView(R.id.athree_ablum_lastdesc_tv);
		ImageView mToRightArrow = (ImageView) helper.getView(R.id.iv_toright);
		
		if (mToRightArrow != null) {
			mToRightArrow.setVisibility(View.GONE);
		}
		MemberCenterFloorListBean.ContentBean currentItem = item.memberCenterFloorItemBean;
		
		String typeName = "";
		
		if (TextUtils.isEmpty(currentItem.getContenttype())) {
			typeName = currentItem.getContentType();
		} else {
			typeName = currentItem.getContenttype();
		}
		
		// Cover priority: the floor bean's own cover, then the story cover for stories, then the
		// album icon or album cover for albums. A special without a floor cover ends with an empty
		// URL.
		String picUrl = "";
		if (!TextUtils.isEmpty(item.memberCenterFloorItemBean.getCoverurl())) {
			picUrl = item.memberCenterFloorItemBean.getCoverurl();
		} else {//按 typeName 取封面
			if ("story".equals(typeName)) {//故事
				if (item.memberCenterFloorItemBean.getStory() != null && !TextUtils.isEmpty(item.memberCenterFloorItemBean.getStory().getCoverurl())) {
					picUrl = item.memberCenterFloorItemBean.getStory().getCoverurl();
				}
			} else if ("ablum".equals(typeName)) {
				if (item.memberCenterFloorItemBean.getAblum() != null) {
					if (!TextUtils.isEmpty(item.memberCenterFloorItemBean.getAblum().getIconurl())) {
						picUrl = item.memberCenterFloorItemBean.getAblum().getIconurl();
					} else {
						picUrl = item.memberCenterFloorItemBean.getAblum().getCoverurl();
					}
				}
			}
		}
		
		FrescoUtils.setImageWebpUrl(mContext, mMainImg, picUrl, CommonUtils.dp2px(165f), CommonUtils.dp2px(165f));
		// Play count is hidden by default and shown only for a story with a positive count,
		// formatted by `playcountExchange`.
		if (mTvPlayCount != null) {
			mTvPlayCount.setVisibility(View.GONE);
		}
		
		String title = "";
		String pay_type = "";
		String subtitle = "";
		String countStr = "";
		CommonProductsBean product = null;
		
		if ("story".equals(typeName)) {//故事
			StoryBean currentStory = item.memberCenterFloorItemBean.getStory();
			
			if (currentStory == null) {
				return;
			}
			
			helper.itemView.setTag(currentStory);
			
			title = currentStory.getStoryname();
			subtitle = currentStory.getSubhead();
			pay_type = currentStory.getFeetype();
			product = currentStory.getProduct();
			
			if (helper.getView(R.id.rl_count_withjump) != null) {
				helper.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
			}
			
			if (mTvPlayCount != null && currentStory.getPlaycount() > 0) {
				mTvPlayCount.setVisibility(View.VISIBLE);
				mTvPlayCount.setText(CommonUtils.playcountExchange(currentStory.getPlaycount()));
			}
			
		} else if ("ablum".equals(typeName)) {//专辑
			AblumBean currentAblum = item.memberCenterFloorItemBean.getAblum();
			
			if (currentAblum == null) {
				return;
			}
			
			helper.itemView.setTag(currentAblum);
			
			title = currentAblum.getAblumname();
			subtitle = currentAblum.getSubhead();
			pay_type = currentAblum.getFeetype();
			product = currentAblum.getProduct();
			
			if (helper.getView(R.id.rl_count_withjump) != null) {
				helper.getView(R.id.rl_count_withjump).setVisibility(View.VISIBLE);
				// An album still growing shows "published/planned". For example, 8 stories out of
				// 20 planned gives "8/20个". Otherwise it shows just "8个".
				if (currentAblum.getPrestorycount() > 0 && currentAblum.getPrestorycount() > currentAblum.getStorycount()) {
					countStr = String.format("%d/%d个", currentAblum.getStorycount(), currentAblum.getPrestorycount());
					mTvAblumCount.setText(countStr);
				} else {
					countStr = String.format("%d个", currentAblum.getStorycount());
					mTvAblumCount.setText(countStr);
				}
			}
			
			if (mLastDesc != null) {
				String lastUpDateDesc = currentAblum.getLastupdatedesc();
				if (TextUtils.isEmpty(lastUpDateDesc)) {
					mLastDesc.setVisibility(View.GONE);
				} else {
					mLastDesc.setVisibility(View.VISIBLE);
					mLastDesc.setText(lastUpDateDesc);
				}
			}
			
		} else if ("special".equals(typeName)) {//专题
			MemberCenterFloorListBean.ContentBean.SpecialBean currentSpecail = item.memberCenterFloorItemBean.getSpecial();
			if (currentSpecail == null) {
				return;
			}
			
			// The tag is the `SpecialBean` itself. `onSimpleItemClick` opens the special only when
			// its id is positive.
			helper.itemView.setTag(currentSpecail);
			
			title = currentSpecail.getName();
			subtitle = currentSpecail.getSubhead();
			pay_type = "00";
			
			if (helper.getView(R.id.rl_count_withjump) != null) {//专题含多少个内容
				helper.getView(R.id.rl_count_withjump).setVisibility(View.VISIBLE);
			}
			if (mTvAblumCount != null) {
				mTvAblumCount.setText(String.format("%d个", currentSpecail.getContentcount()));
			}
			
		}
		// A type that matches none of the three branches still gets an empty title, a hidden
		// subtitle and a hidden flag, since `pay_type` stays empty.
		stTitle.setText(title);
		if (st_subTitle != null) {
			if (!TextUtils.isEmpty(subtitle)) {
				st_subTitle.setVisibility(View.VISIBLE);
			} else {
				st_subTitle.setVisibility(View.GONE);
			}
			st_subTitle.setText(subtitle);
		}
		if (ivFlag != null) {
			// The corner icon appears only for paid content ("01") with a product. It also needs
			// `getRightTopTagIcon` to return a non-zero resource id and the row not to be type
			// 204. A "camp" type hides it in every case.
			if ("01".equals(pay_type)) {
				ivFlag.setVisibility(View.GONE);
				if (product != null) {
					int iconId = product.getRightTopTagIcon(typeName);
					if (iconId == 0 || currentLayout == 204) {
						ivFlag.setVisibility(View.GONE);
					} else {
						ivFlag.setVisibility(View.VISIBLE);
						
						if (mContext != null && mContext.getResources() != null) {
							ivFlag.setImageDrawable(mContext.getResources().getDrawable(iconId));
						}
					}
				}
			} else {
				ivFlag.setVisibility(View.GONE);
			}
			if ("camp".equals(typeName)) {
				ivFlag.setVisibility(View.GONE);
			}
		}
	}
	
	private void setNormalRights(BaseViewHolder helper, MemberCenterShowItem item, int position) {
		SimpleDraweeView rightsIcon = helper.getView(R.id.iv_item_member_center_rights_icon);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rightsIcon.getLayoutParams();
		params.setMargins(item.marginLeft, 0, item.marginRight, 0);
		rightsIcon.setLayoutParams(params);
		TextView rightsName = helper.getView(R.id.tv_item_member_center_rights_name);
		if (item.rightsBean != null) {
			MemberCardBean.RightsBean rightsBean = item.rightsBean;
			rightsIcon.setImageURI(rightsBean.getIconUrl());
			rightsName.setText(rightsBean.getRightsName());
			helper.itemView.setOnClickListener(v -> {
				try {
					MemberBenefitsDetailActivity.startMemberBenefitsDetailActivity(mContext, Integer.parseInt(rightsBean.getId()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				AnalysisBehaviorPointRecoder.member_center_button_click("button_click", "rights_detail", "vip_center");
			});
		}
		
	}
	
	/**
	 * Shows the floor name, an optional countdown and the "more" button. That button is tagged
	 * with the show item and gets its own click listener. The listener builds the navigation
	 * target from the item's fields at click time and then records an analytics event.
	 */
	private void setFloorTitle(BaseViewHolder helper, MemberCenterShowItem item) {
		TextView title = helper.getView(R.id.tv_member_center_floor_title);
		IconFontTextview more = helper.getView(R.id.view_more);
		
		TextView tvTitleTimer = helper.getView(R.id.tv_member_center_floor_title_remain_time);
		if (tvTitleTimer != null) {
			if (item.showTimer) {
				tvTitleTimer.setVisibility(View.VISIBLE);
				setTimerShow(tvTitleTimer, item);
			} else {
				tvTitleTimer.setVisibility(View.GONE);
			}
		}
		
		more.setText(item.floorTitleRightContent);
		helper.addOnClickListener(R.id.view_more);
		helper.getView(R.id.view_more).setTag(item);
		// `showMore()` on the item decides whether the button is visible. Its text comes from
		// `floorTitleRightContent`.
		if (item.showMore()) {
			more.setVisibility(View.VISIBLE);
		} else {
			more.setVisibility(View.GONE);
		}
		
		title.setText(item.floorTitleName);
		more.setText(item.floorTitleRightContent);
		
		more.setOnClickListener(v -> {
			//优先判断是否有跳转链接
			if (!TextUtils.isEmpty(item.nextPointEcUrl)) {
				KsRouterHelper.youzan(item.nextPointEcUrl);
			} else {//根据nextpoint跳转
				switch (item.nextpoint) {
					case 0:
						if (item.isQinziTitle()) {
							KsRouterHelper.layoutQinziMore(item.layoutid, item.floorTitleName, item.layout, true);
						} else {
							KsRouterHelper.layoutStoryList(item.layoutid, item.floorTitleName, "", true);
						}
						break;
					case 1:
						KsRouterHelper.allVipProduct();
						break;
					case 2:
						KsRouterHelper.allSpecial();
						break;
					case -101:
						MemberBenefitsActivity.startMemberBenefitsActivity(mContext);
						AnalysisBehaviorPointRecoder.member_center_button_click("button_click", "rights_detail", "vip_center");
						break;
				}
			}
			
			// The "vip_center"/"back" event is recorded after whichever navigation ran, including
			// when no route matched.
			AnalysisEventItem eventItem = new AnalysisEventItem("vip_center", "back", "", "", "");
			JsonObject json = new JsonObject();
			json.addProperty("title", item.floorTitleName);
			json.addProperty("layoutNumber", item.layoutNumber);
			AnalysisBehaviorPointRecoder.commonInput(eventItem);
		});
		
	}
	
	/**
	 * The countdown text is worked out once, at bind time, from the current clock. An end time at
	 * or before now switches to the ended background and the "活动已结束" text.
	 */
	private void setTimerShow(TextView tvTitleTimer, MemberCenterShowItem item) {
		//活动结束时间已过
		if (item.endTimeMs <= System.currentTimeMillis()) {
			tvTitleTimer.setBackground(mContext.getResources().getDrawable(R.drawable.icon_member_center_title_timer_end_time_bg));
			tvTitleTimer.setText("活动已结束");
		} else {
			String formatTime = formatTime(item.endTimeMs);
			tvTitleTimer.setText(formatTime);
			tvTitleTimer.setBackground(mContext.getResources().getDrawable(R.drawable.icon_member_center_title_timer_bg));
		}
	}
	
	/**
	 * Splits the remaining time into whole days plus a remainder. For example a gap of 183,845,000
	 * ms is more than 86,400,000, giving 2 days ("02天"), and a remainder of 11,045,000 ms goes to
	 * `handleLessDay` as "03:04:05". A gap of exactly one day fails the strict > test and shows
	 * "0天24:00:00".
	 */
	private static String formatTime(long endTimeMs) {
		StringBuilder builder = new StringBuilder();
		long cutDownGap = endTimeMs - System.currentTimeMillis();
		
		builder.append("距结束 ");
		if (cutDownGap > 24 * 3600 * 1000) {
			long second = cutDownGap / (24 * 3600 * 1000);
			
			// Days below 10 get a leading zero. Counts of 100 or more print all their digits.
			if (second < 10) {
				builder.append("0");
			}
			builder.append(second);
			builder.append("天");
			return handleLessDay(cutDownGap - second * (24 * 3600 * 1000), builder);
		} else {
			builder.append("0天");
			return handleLessDay(cutDownGap, builder);
		}
	}
	
	/**
	 * Splits the remainder into hours, minutes and seconds by integer division, so the part under
	 * one second is dropped. Each field is padded to two digits. For example 245,000 ms left after
	 * 3 hours gives 4 minutes and 5 seconds.
	 */
	private static String handleLessDay(long lastMillSecond, StringBuilder builder) {
		long hour = (lastMillSecond / (60 * 60 * 1000));
		long hour_gap = (lastMillSecond - hour * 60 * 60 * 1000);
		
		long minus = (hour_gap / (60 * 1000));
		long minus_gap = (hour_gap - minus * 60 * 1000);
		
		long second = (minus_gap / (1000));
		// 设置时间
		if (hour < 10) {
			builder.append("0");
		}
		builder.append(hour);
		builder.append(":");
		if (minus < 10) {
			builder.append("0");
		}
		builder.append(minus);
		builder.append(":");
		if (second < 10) {
			builder.append("0");
		}
		builder.append(second);
		
		return builder.toString();
	}
	
	/**
	 * Creates a new horizontal layout manager and a new `VipRightsAdapter` on every bind. The
	 * item's `rightsBeanList` is handed over directly, so it must not be null: the nested adapter
	 * calls `size()` on it.
	 */
	private void setVipRights(BaseViewHolder helper, MemberCenterShowItem item) {
		RecyclerView vipRights = helper.getView(R.id.rv_member_center_vip_rights);
		vipRights.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
		vipRights.setClickable(false);
		vipRights.setAdapter(new VipRightsAdapter(item.rightsBeanList));
	}
	
	/**
	 * Returns early when there is no card bean. The buy button is registered as a child view,
	 * which `onItemChildClick` turns into opening the membership page. When logged out, the login
	 * event is recorded on each bind and the status text opens phone login. The lambda checks
	 * login again, so a listener left on a recycled row does nothing once the user has logged in.
	 */
	private void setNormalHeader(BaseViewHolder helper, MemberCenterShowItem item, int position) {
		SimpleDraweeView mUserHeaderSDImg = helper.getView(R.id.iv_member_card_avatar);
		if (item.memberCardBean == null) {
			return;
		}
		MemberCardBean cardBean = item.memberCardBean;
		//state
		TextView mUserState = helper.getView(R.id.tv_member_card_status);
		//coupon
		TextView mConponTv = helper.getView(R.id.tv_member_card_desc);
		//btn
		TextView mLoginBtn = helper.getView(R.id.tv_member_card_buy);
		helper.addOnClickListener(R.id.tv_member_card_buy);
		mLoginBtn.setText("开通");

		if (!LoginController.isLogined()) {
			AnalysisBehaviorPointRecoder.member_center_button_click("card_click", "card_login", "vip_center");
			//未登录
			mUserState.setText("请点击登录");
			mUserState.setOnClickListener(v -> {
				if (!LoginController.isLogined()) {
					KsRouterHelper.loginByPhone(0);
				}
			});
			mConponTv.setText("登录后可享受更多会员权益");
			return;
		}
		// When logged in, the avatar is taken from the logged-in user, and both texts are fixed
		// promotional strings.
		mUserHeaderSDImg.setImageURI(LoginController.getMasterUser().getHeadimgurl());
		mUserState.setText("尚未开通会员");
		mConponTv.setText("首月8元，10000+精品内容免费听");
	}
	
	/**
	 * The recharge and help views are registered as child views. The card bean goes into the help
	 * icon's tag, where `showTipPopWindow` reads the details text. The auto-charge link opens its
	 * screen with two zero arguments. All of this happens before the null check, so these
	 * listeners exist even on an incomplete card.
	 */
	private void setVipHeader(BaseViewHolder helper, MemberCenterShowItem item) {
		SimpleDraweeView mUserHeaderSDImg = helper.getView(R.id.iv_vip_member_card_avatar);
		TextView mUserState = helper.getView(R.id.tv_vip_member_card_vip_status);
		TextView manageAutoCharge = helper.getView(R.id.tv_member_card_manage_auto_charge);
		TextView rechargeBtn = helper.getView(R.id.tv_member_card_recharge);
		View btnHelp = helper.getView(R.id.iv_vip_member_card_question);
		TextView tvMemberCardTip = helper.getView(R.id.tv_member_card_tip);
		helper.addOnClickListener(R.id.tv_member_card_recharge);
		helper.addOnClickListener(R.id.iv_vip_member_card_question);
		helper.setTag(R.id.iv_vip_member_card_question, item.memberCardBean);
		ImageView ivCrown = helper.getView(R.id.iv_member_card_avatar_crown);
		manageAutoCharge.setOnClickListener(v -> {
			ManageAutoChargeActivity.startActivity(mContext, 0, 0);
		});

		if (item.memberCardBean == null || item.memberCardBean.getVipUser() == null) {
			return;
		}
		//已开通会员
		MemberCardBean.VipUserBean vipUser = item.memberCardBean.getVipUser();
		String monthlyCardStatus = item.memberCardBean.getVipUser().getMonthlyCardStatus();
		MasterUser masterUser = LoginController.getMasterUser();
		if (masterUser != null){
			mUserHeaderSDImg.setImageURI(masterUser.getHeadimgurl());
		}

		// The notice line is shown only for a membership that has expired or been refunded.
		if (vipUser.isVipExpired() || vipUser.isVipRefund()) {//过期 资格变更
			tvMemberCardTip.setVisibility(View.VISIBLE);
		} else {
			tvMemberCardTip.setVisibility(View.GONE);
		}

		UserVip userVip = MemberUtils.getUserVipInfo();
		// `&&` binds tighter than `||`. The brown button with white text is used when a non-null
		// vip record has `remainTime` of at most 6 and membership is available, or when the user
		// is an experience member. For example, `remainTime` 3 with available membership
		// qualifies.
		if (userVip != null && userVip.remainTime <= 6 && MemberUtils.isMemberAvailable() || MemberUtils.isExpreienceMember()){
			rechargeBtn.setBackgroundResource(R.drawable.bg_recharge_zongse);
			rechargeBtn.setTextColor(Color.WHITE);
		}else {
			rechargeBtn.setBackgroundResource(R.drawable.bg_recharge);
			rechargeBtn.setTextColor(KaishuApplication.getContext().getResources().getColor(R.color.member_card_text_color));
		}

		// A frozen membership hides both buttons. Otherwise recharge is shown, and auto-charge
		// management is hidden only for a monthly status of "1". An empty status leaves the
		// auto-charge view as it was.
		if (vipUser.isVipFrozen()) {
			manageAutoCharge.setVisibility(View.GONE);
			rechargeBtn.setVisibility(View.GONE);
		} else {
			rechargeBtn.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(monthlyCardStatus)) {
				if ("1".equals(monthlyCardStatus)) {
					manageAutoCharge.setVisibility(View.GONE);
				} else {
					manageAutoCharge.setVisibility(View.VISIBLE);
				}
			}
		}

		//按钮文字取 btnText，最多两个字，为空时用“续费”
		String rechargeText = TextUtils.isEmpty(item.memberCardBean.getBtnText()) ? "续费" : item.memberCardBean.getBtnText().length() > 2 ? item.memberCardBean.getBtnText().substring(0, 2) : item.memberCardBean.getBtnText();

		// The help icon, which opens the card-details popup, appears only for a valid membership.
		if (vipUser.isVipValid()){
			btnHelp.setVisibility(View.VISIBLE);
		}else {
			btnHelp.setVisibility(View.GONE);
		}

		rechargeBtn.setText(rechargeText);

		// Status priority: an available year membership shows its expiry date, then continuous
		// monthly shows a fixed text. A valid membership also shows its date, then frozen and then
		// expired or refunded get fixed texts. If none match, the text is set to null, which
		// clears it. An expiry time that is not a number of milliseconds throws inside the try and
		// leaves the status text unchanged.
		String userExpireTime = null;
		try {
			if (MemberUtils.isAvailableYearMember()) {
				userExpireTime = mSdf.format(new Date(Long.parseLong(vipUser.getExpireTime()))) + " 到期";
			}
			//有效连续包月
			else if (MemberUtils.isContinuousMonthlyMember()) {
				userExpireTime = "已开通连续包月";
			} else if (vipUser.isVipValid()) {
				userExpireTime = mSdf.format(new Date(Long.parseLong(vipUser.getExpireTime()))) + " 到期";
			} else if (vipUser.isVipFrozen()) {
				userExpireTime = "会员已冻结";
			} else if (vipUser.isVipExpired() || vipUser.isVipRefund()) {
				userExpireTime = "会员已过期";
			}
			mUserState.setText(userExpireTime);
		}catch (Exception e){
			e.printStackTrace();
		}
		

		// The crown icon is the active version only for a valid membership.
		if (vipUser.isVipValid()) {
			ivCrown.setImageResource(R.drawable.icon_vip);
		} else {
			ivCrown.setImageResource(R.drawable.icon_vip_invalid);
		}
	}
	
	/**
	 * Rejects a click that comes less than 1000 ms after the last accepted one. For example,
	 * clicks at 0, 600 and 1100 ms are accepted, rejected and accepted. The 600 ms click does not
	 * move the window.
	 */
	private boolean isFastClick() {
		long clickTime = System.currentTimeMillis();
		if (clickTime - mLastClickTime < 1000) {
			return true;
		}
		mLastClickTime = clickTime;
		return false;
	}
	
	/**
	 * On finger-up it pauses every other player, by this player's key, and any background audio.
	 * It returns false in all cases, so the touched view still gets its normal click.
	 */
	public class TouchListener implements View.OnTouchListener {
		
		private final MultiSampleVideo mGsyVideoPlayer;
		
		public TouchListener(MultiSampleVideo mGsyVideoPlayer) {
			this.mGsyVideoPlayer = mGsyVideoPlayer;
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
				if (mGsyVideoPlayer == null) {
					return false;
				}
				CustomManager.onPauseOthers(mGsyVideoPlayer.getKey());
				if (MusicServiceUtil.isPlaying())
					MusicServiceUtil.pausePlay(KaishuApplication.getContext());
			}
			return false;
		}
	}
	
	/**
	 * Meant to be attached by the host as the list's click handler. Item clicks go by the runtime
	 * type of the clicked view's tag, as set by the bind methods above. Child clicks go by view
	 * id. The `getData().get(position)` casts assume every list item is a `MemberCenterShowItem`.
	 */
	public final BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
		// Dropped when it comes within one second of the last accepted click. The tag is then
		// tested in a fixed order: story, album, special, layout ad, category item, camp,
		// broadcast id, product, qinzi ad, content bean. A null tag matches none of them.
		@Override
		public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
			
			if (isFastClick()) {
				LogUtil.d("fast simple item click!!! ");
				return;
			}
			
			Object data = view.getTag();
			if (data != null && data instanceof StoryBean) {
				StoryBean currentStory = (StoryBean) data;
				
				String pay_type = currentStory.getFeetype();
				// A story that must be bought opens its product detail page with source "home".
				// Any other story is fetched and played through `clickStory`. Either way, an
				// analytics record is built from the floor row at this position.
				if (MemberStoryPlayUtils.isNeedToBuy(currentStory)) {//付费，需要购买
					CommonProductsBean product = currentStory.getProduct();
					KaishuJumpUtils.jumpVipProductDetail(mContext, product, currentStory, "home");
				} else {
					clickStory(currentStory);
				}
				
				//多布局
				MemberCenterShowItem showItem = (MemberCenterShowItem) adapter.getData().get(position);
				AnalysisBehaviorPointRecoder.member_center_story_abulm(getStorysisJsonText(showItem, currentStory));
			} else if (data != null && data instanceof AblumBean) {
				AblumBean currentAblum = (AblumBean) data;
				String pay_type = currentAblum.getFeetype();
				CommonProductsBean product = currentAblum.getProduct();
				// A paid album ("01") opens product detail. Any other album is stored in the
				// static `innerAblum` field before the system album page is routed to.
				if ("01".equals(pay_type)) {
					KaishuJumpUtils.jumpVipProductDetail(mContext, product, null, "MemberCenter");
				} else {
					KaishuApplication.innerAblum = currentAblum;
					KsRouterHelper.systemAblum();
				}
				//多布局
				MemberCenterShowItem showItem = (MemberCenterShowItem) adapter.getData().get(position);
				AnalysisBehaviorPointRecoder.member_center_story_abulm(getAblumsisJsonText(showItem, currentAblum));
			} else if (data != null && data instanceof MemberCenterFloorListBean.ContentBean.SpecialBean) {
				MemberCenterFloorListBean.ContentBean.SpecialBean currentSpecial = (MemberCenterFloorListBean.ContentBean.SpecialBean) data;
				if (currentSpecial.getId() > 0) {
					KsRouterHelper.special(currentSpecial.getId());
				}
				//多布局
				MemberCenterShowItem showItem = (MemberCenterShowItem) adapter.getData().get(position);
				AnalysisBehaviorPointRecoder.member_center_story_abulm(getSpecialJsonText(showItem, currentSpecial));
				
			} else if (data != null && data instanceof StoryLayoutAdver) {//广告
				StoryLayoutAdver advertBean = (StoryLayoutAdver) data;
				// A one-time ad stores the current time under its id as a preference key. For
				// example, id 42 uses the key "42".
				boolean isDisposable = advertBean.disposable == 1 ? true : false;
				
				if (isDisposable) {//一次性广告
					SPUtils.put(advertBean.adverid + "", System.currentTimeMillis());//存入广告id时该广告最后一次被浏览时间的时间戳
				}
				AnalysisBehaviorPointRecoder.member_center_ad(getAdverJsonText(advertBean));
				KaishuJumpUtils.homeFlowerAdaverJump(mContext, advertBean, -1);
			} else if (data != null && data instanceof StoryLayoutItem) {//分类
				StoryLayoutItem layoutItem = (StoryLayoutItem) data;
				
				HomeTagJumpUtil.tagJumpFromHomeStoryFloor(mContext, layoutItem, false);
			} else if (data != null && data instanceof Camp) {
				// All video players are paused before leaving for the camp detail. Nothing happens
				// when the camp has no product.
				CustomManager.onPauseAll();
				Camp currentCamp = (Camp) data;
				MemberCenterShowItem showItem = (MemberCenterShowItem) adapter.getData().get(position);
				if (currentCamp.product != null) {
					AnalysisBehaviorPointRecoder.more_detail_content_click(currentCamp.product.getProductid(), "fmxly");
					KsRouterHelper.trainingCampDetail(String.valueOf(currentCamp.product.getProductid()), "vip_center");
				}
			} else if (data != null && data instanceof Integer) {
				
				// A positive broadcast id opens that station for a logged-in user. A logged-out
				// user is sent to phone login instead, and ids of zero or less are ignored.
				int broadcastid = (int) data;
				if (broadcastid <= 0) {
					return;
				}
				if (LoginController.isLogined()) {
					KsRouterHelper.broadcastStation(broadcastid);
				} else {
					KsRouterHelper.loginByPhone(0);
				}
				
			} else if (data != null && data instanceof CommonProductsBean) {//微课
				CommonProductsBean currentWeike = (CommonProductsBean) data;
				KaishuJumpUtils.jumpVipProductDetail(mContext, currentWeike, null, "parenting-home");
			} else if (data != null && data instanceof QinziLayoutAdver) {
				QinziLayoutAdver advertBean = (QinziLayoutAdver) data;
				boolean isDisposable = advertBean.disposable == 1;
				
				if (isDisposable) {//一次性广告
					SPUtils.put(advertBean.adid + "", System.currentTimeMillis());//存入广告id时该广告最后一次被浏览时间的时间戳
				}
				KaishuJumpUtils.homeQinziFlowerAdaverJump(mContext, advertBean);
			} else if (data instanceof MemberCenterFloorListBean.ContentBean) {
				MemberCenterFloorListBean.ContentBean ecBean = (MemberCenterFloorListBean.ContentBean) data;
				if ("ecProduct".equals(ecBean.getContenttype())) {
					KsRouterHelper.youzan(ecBean.getEcUrl());
				}
			}
		}
		
		// Child clicks are routed by view id: trial button, ad close, buy, recharge and help icon.
		// Any other registered id is ignored.
		@Override
		public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
			//实现特殊点击，如点击更多等
			int id = view.getId();
			if (id == R.id.free_to_listen) {
				//试听
				Object tempTag = view.getTag();
				if (tempTag != null && tempTag instanceof CommonProductsBean) {
					CommonProductsBean currentProduct = (CommonProductsBean) tempTag;
					if (currentProduct == null) {
						return;
					}
					
					//如果是专辑类视频 查看
					if ("product_wkvideo_ablum".equals(currentProduct.getContentStr()) || currentProduct.getContenttype() == 13) {
						//不走试听逻辑，直接进入专辑页面
						MemberCenterShowItem showItem = (MemberCenterShowItem) adapter.getData().get(position);
						AnalysisBehaviorPointRecoder.member_center_story_abulm(getWeikeJsonText(showItem, currentProduct));
						StarterUtils.startActivityToMiddle(mContext, currentProduct, null, "parenting-home", 1);
					} else {
						//试听
						AnalysisBehaviorPointRecoder.more_detail_audition(currentProduct.getProductid(), "them");
						//多布局
						if (getData() != null) {
							MemberCenterShowItem showItem = (MemberCenterShowItem) adapter.getData().get(position);
							AnalysisBehaviorPointRecoder.member_center_story_abulm(getWeikeJsonText(showItem, currentProduct));
						}
						VipDetailMiddleStorysFragment.setToPlayAttempt(true);
						StarterUtils.startActivityToMiddle(mContext, currentProduct, null, "parenting-home", 0);
					}
				} else if (tempTag != null && tempTag instanceof Camp) {
					Camp currentCamp = (Camp) tempTag;
					if (currentCamp == null) {
						return;
					}
					if (currentCamp.product != null) {
						MemberCenterShowItem showItem = (MemberCenterShowItem) adapter.getData().get(position);
						KsRouterHelper.trainingCampDetail2(currentCamp.product.getProductid() + "");
					}
				}
			} else if (id == R.id.iv_close_ad) {//关闭广告
				// The close icon's tag must be a `StoryLayoutAdver`, as set by `setAdver`. The
				// forbidden flag is stored per user when logged in. For example, ad 42 with user 7
				// uses "adforbid42uid7", and the logged-out key is "adforbid42".
				StoryLayoutAdver tag = (StoryLayoutAdver) view.getTag();
				if (tag == null) {
					return;
				}
				//保存用户关闭过的广告id
				Boolean adForbidden = true;
				if (LoginController.isLogined()) {
					SPUtils.put("adforbid" + tag.adverid + "uid" + LoginController.getMasterUser().getUserid(), adForbidden);
				} else {
					SPUtils.put("adforbid" + tag.adverid, adForbidden);
				}
				// The row is removed from the data and the whole list is refreshed, so the
				// positions of later rows move up by one.
				getData().remove(position);
				notifyDataSetChanged();
			} else if (id == R.id.tv_member_card_buy) {//开通
				//到会员选择中间页
				OpenMemberActivity.startActivity(mContext, "vip_center");
			} else if (id == R.id.tv_member_card_recharge) {//充值
				AnalysisBehaviorPointRecoder.member_center_button_click("card_click", "card_fee", "vip_center");
				OpenMemberActivity.startActivity(mContext, "vip_center");
			} else if (id == R.id.iv_vip_member_card_question) {//帮助弹窗
				showTipPopWindow(view);
			}
		}
		
		// Builds a new full-width popup on each tap, with the card's details text. The arrow's x
		// is the tapped icon's screen x minus 15 dp. Outside-touch dismissal relies on the popup
		// being focusable and outside-touchable and having a background drawable.
		private void showTipPopWindow(View view) {
			int[] position = new int[2];
			view.getLocationOnScreen(position);
			MemberCardBean memberCardBean = (MemberCardBean) view.getTag();
			String cardDetailsText = "";
			if (memberCardBean != null && memberCardBean.getVipUser() != null) {
				cardDetailsText = memberCardBean.getVipUser().getCardDetailsText();
			}
			View popupView = View.inflate(mContext, R.layout.popupwindow_member_center_tip, null);
			View ivArrow = popupView.findViewById(R.id.iv_member_center_ppwindow_arrow);
			ivArrow.setX(position[0] - DeviceUtils.dp2px(15f));
			PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			TextView tvContent = popupView.findViewById(R.id.tv_member_center_ppwindow_card_detail);
			tvContent.setText(cardDetailsText);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.showAsDropDown(view);
			}
		}
	};
	
	/**
	 * Serialises the ad's tracking fields with fastjson. Ids are turned into strings by
	 * concatenation, and a null ad gives an empty string.
	 */
	private String getAdverJsonText(StoryLayoutAdver advertBean) {
		if (advertBean == null) {
			return "";
		}
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("adverid", "" + advertBean.adverid);
		jsonObject.put("contentid", "" + advertBean.contentid);
		jsonObject.put("contenttype", advertBean.contenttype);
		jsonObject.put("layoutNumber", advertBean.layoutIndex);
		jsonObject.put("layout", advertBean.layout);
		jsonObject.put("title", advertBean.layoutTitle);
		jsonObject.put("layoutid", advertBean.layoutId);
		jsonObject.put("shownumber", advertBean.layoutShowNumber);
		return jsonObject.toString();
	}
	
	/**
	 * Hands the story id to `CommonNetRepUtil`, which does the fetch and playback. The two boolean
	 * arguments are passed as false.
	 */
	private void clickStory(StoryBean story) {
		CommonNetRepUtil.getGlobalStoryInfo(mContext, story.getStoryid(), false, false);
	}
	
	/*
	  "pay_type": 故事出现的时候是否付费 pay free
	   "is_buyed": 故事是否购买
	    "contenttype": 区分故事或专辑
	    "contentid": 故事或专辑id
	    "shownumber":"",
	    "subscript":""
	    */
	private String getStorysisJsonText(MemberCenterShowItem item, StoryBean story) {
		// Null inputs give "", and an exception while building gives "{}". The content type falls
		// back to "story" when the item has none. `pay_type` is "pay" only for fee type "01".
		if (item == null || item.memberCenterFloorItemBean == null || story == null) {
			return "";
		}
		
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("contentid", "" + story.getStoryid());
			jsonObject.put("contenttype", TextUtils.isEmpty(item.contentType) ? "story" : item.contentType);
			jsonObject.put("layoutNumber", item.layoutNumber);
			jsonObject.put("layout", item.layout);
			jsonObject.put("title", item.floorTitleName);
			jsonObject.put("layoutid", item.layoutid);
			jsonObject.put("shownumber", "");
			jsonObject.put("subscript", "");
			jsonObject.put("is_buyed", story.isAlreadybuyed() ? "1" : "0");
			jsonObject.put("pay_type", "01".equals(story.getFeetype()) ? "pay" : "free");
			return jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "{}";
	}
	
	/*
	  "pay_type": 专辑出现的时候是否付费 pay free
	   "is_buyed": 是否购买
	    "contenttype": 区分故事或专辑
	    "contentid": 故事或专辑id
	    "shownumber":"",
	    "subscript":""
	    */
	private String getAblumsisJsonText(MemberCenterShowItem item, AblumBean ablum) {
		// Falls back to "ablum" as the content type. `is_buyed` and `pay_type` are written only
		// when the album has a product, so an album without one sends neither key.
		if (item == null || item.memberCenterFloorItemBean == null || ablum == null) {
			return "";
		}
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("contentid", "" + ablum.getAblumid());
		jsonObject.put("contenttype", TextUtils.isEmpty(item.contentType) ? "ablum" : item.contentType);
		jsonObject.put("layoutNumber", item.layoutNumber);
		jsonObject.put("layout", item.layout);
		jsonObject.put("title", item.floorTitleName);
		jsonObject.put("layoutid", item.layoutid);
		jsonObject.put("shownumber", "");
		jsonObject.put("subscript", "");
		
		CommonProductsBean product = ablum.getProduct();
		if (product != null) {
			jsonObject.put("is_buyed", product.isAlreadybuyed() ? "1" : "0");
			jsonObject.put("pay_type", "01".equals(ablum.getFeetype()) ? "pay" : "free");
		}
		return jsonObject.toString();
	}
	
	private String getSpecialJsonText(MemberCenterShowItem item, MemberCenterFloorListBean.ContentBean.SpecialBean special) {
		if (item == null || item.memberCenterFloorItemBean == null || special == null) {
			return "";
		}
		
		// The content type falls back to "special". Purchase and pay fields are fixed at "0" and
		// "free".
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("contentid", "" + special.getId());
			jsonObject.put("contenttype", TextUtils.isEmpty(item.contentType) ? "special" : item.contentType);
			jsonObject.put("layoutNumber", item.layoutNumber);
			jsonObject.put("layout", item.layout);
			jsonObject.put("title", item.floorTitleName);
			jsonObject.put("layoutid", item.layoutid);
			jsonObject.put("shownumber", "");
			jsonObject.put("subscript", "");
			jsonObject.put("is_buyed", "0");//直接写死的
			jsonObject.put("pay_type", "free");//直接写死的
			return jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "{}";
	}
	
	/*
		  "pay_type": 是否付费
		   "is_buyed": 是否购买
		    "contenttype": 内容类型
		    "contentid": 内容id
		    "shownumber":"",
		    "subscript":""
		    */
	private String getWeikeJsonText(MemberCenterShowItem item, @NonNull CommonProductsBean weike) {
		// The content id is taken from the first source that has one: the floor product's
		// `contentid`, then its `productid`, then the floor bean's `contentid`, then the clicked
		// product's `contentid` (or "-1"). A floor product with neither id positive sends no
		// contentid key.
		if (item == null || item.memberCenterFloorItemBean == null) {
			return "";
		}
		
		JSONObject jsonObject = new JSONObject();
		
		jsonObject.put("layoutNumber", item.layoutNumber);
		jsonObject.put("layout", item.layout);
		jsonObject.put("title", item.floorTitleName);
		jsonObject.put("layoutid", item.layoutid);
		jsonObject.put("contenttype", item.contentType);
		jsonObject.put("is_buyed", weike.isAlreadybuyed() ? "1" : "0");
		jsonObject.put("pay_type", false);
		
		if (item.memberCenterFloorItemBean.product != null) {
			//优先取 product 的 contentid，其次 productid
			if (item.memberCenterFloorItemBean.product.getContentid() > 0) {
				jsonObject.put("contentid", item.memberCenterFloorItemBean.product.getContentid());
			} else if (item.memberCenterFloorItemBean.product.getProductid() > 0) {
				jsonObject.put("contentid", item.memberCenterFloorItemBean.product.getProductid());
			}
		} else if (item.memberCenterFloorItemBean != null && item.memberCenterFloorItemBean.getContentid() > 0) {
			jsonObject.put("contentid", item.memberCenterFloorItemBean.getContentid());
		} else {
			if (weike.getContentid() != -1) {
				jsonObject.put("contentid", weike.getContentid());
			} else {
				jsonObject.put("contentid", "-1");
			}
		}
		jsonObject.put("shownumber", "");
		jsonObject.put("subscript", "");
		return jsonObject.toString();
	}
	
	/**
	 * Opens the player in a full-screen window. The two true flags are the library's action-bar
	 * and status-bar arguments.
	 */
	private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
		standardGSYVideoPlayer.startWindowFullscreen(mContext, true, true);
	}
	
	/**
	 * A plain adapter for the horizontal rights strip. It keeps the list it is given in place of
	 * the empty field default.
	 */
	class VipRightsAdapter extends RecyclerView.Adapter<VipRightsAdapter.MyHolder> {
		
		private List<MemberCardBean.RightsBean> rightsBeans = new ArrayList<>();
		
		public VipRightsAdapter(List<MemberCardBean.RightsBean> rightsBeans) {
			this.rightsBeans = rightsBeans;
		}
		
		@Override
		public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_member_center_rights_item, parent, false));
		}
		
		@Override
		public void onBindViewHolder(MyHolder holder, int position) {
			// Positions past the end of the list bind nothing.
			if (position >= rightsBeans.size()) {
				return;
			}
			// The bean is tagged before binding because the click listener set in the holder's
			// constructor reads this tag at tap time. The listener is created only once per
			// holder.
			holder.itemView.setTag(rightsBeans.get(position));
			holder.bindView(rightsBeans.get(position), position);
		}
		
		@Override
		public int getItemCount() {
			return rightsBeans.size();
		}
		
		class MyHolder extends RecyclerView.ViewHolder {
			
			private TextView tvRightName;
			private SimpleDraweeView sdRightIcon;
			private final View layoutMemberRights;
			
			public MyHolder(View itemView) {
				super(itemView);
				// Opens the rights detail page for the bean's id after parsing it as an int; a
				// parse failure is caught. The "my_rights" analytics event is recorded in both
				// cases.
				itemView.setOnClickListener(v -> {
					if (itemView.getTag() instanceof MemberCardBean.RightsBean) {
						MemberCardBean.RightsBean rightsBean = (MemberCardBean.RightsBean) itemView.getTag();
						try {
							MemberBenefitsDetailActivity.startMemberBenefitsDetailActivity(mContext, Integer.parseInt(rightsBean.getId()));
						} catch (Exception e) {
							e.printStackTrace();
						}
						AnalysisBehaviorPointRecoder.member_center_button_click("my_rights", rightsBean.getRightsName(), "vip_center");
					}
				});
				tvRightName = itemView.findViewById(R.id.tv_item_member_center_rights_name);
				sdRightIcon = itemView.findViewById(R.id.iv_item_member_center_rights_icon);
				layoutMemberRights = itemView.findViewById(R.id.ll_member_center_rights);
				
				//如果是ViewGroup.MarginLayoutParams类型，那么修改边距
				if (sdRightIcon.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sdRightIcon.getLayoutParams();
					params.setMargins(DeviceUtils.dp2px(15f), 0, DeviceUtils.dp2px(15f), 0);
					sdRightIcon.setLayoutParams(params);
				}
			}
			
			public void bindView(MemberCardBean.RightsBean rightsBean, int position) {
				
				ViewGroup.LayoutParams params = layoutMemberRights.getLayoutParams();
				// Each card is the screen width divided by 4.5. For example, 1080 px gives 240 px,
				// so about four and a half cards are visible.
				params.width = (int) (DeviceUtils.getScreenWith() / 4.5);
				
				layoutMemberRights.setLayoutParams(params);
				
				tvRightName.setText(rightsBean.getRightsName());
				sdRightIcon.setImageURI(rightsBean.getIconUrl());
			}
		}
	}
	
}
