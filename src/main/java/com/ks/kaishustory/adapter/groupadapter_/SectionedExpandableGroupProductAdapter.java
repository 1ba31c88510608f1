/*
 * Shows a product's stories as one RecyclerView list of group rows (Section) and story rows
 * (StoryBean), plus a single sticky header. mDataArrayList holds both kinds of row, and each
 * position's class picks its layout. mObjects holds the full story list given through
 * setTempAllDatas. Story clicks build a play list from mObjects, hand it to PlayingControlHelper
 * and open the playing screen. Group clicks flip Section.isExpanded and report it to the section
 * listener. setProductData should run before binding, since purchase display, item clicks and
 * analytics all read mProductData, and item clicks do nothing while it is null.
 */
package com.ks.kaishustory.adapter.groupadapter_;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SectionedExpandableGroupProductAdapter extends RecyclerGroupAdaperDownload implements StickyRecyclerHeadersAdapter {
	/**
	 * The view type constants are layout resource ids, so onCreateViewHolder can inflate the view
	 * type directly and the holder can branch on it.
	 */
	private static final int VIEW_TYPE_SECTION = R.layout.product_group_item;
	private static final int VIEW_TYPE_ITEM = R.layout.vipdetail_group_miditem_story_list;
	private final SectionStateChangeListener mSectionStateChangeListener;
	private ArrayList<Object> mDataArrayList;
	/**
	 * -1 means no target. Both this and searchToStoryId only take effect in binding when greater
	 * than 0.
	 */
	private int scrollToStoryId = -1;
	private int searchToStoryId = -1;
	private Context mContext;
	// all story data
	private List<StoryBean> mObjects = new ArrayList<StoryBean>();

	/**
	 * Flipped by the header's sort click. It picks the sort icon and the "ranking" value sent to
	 * analytics: true gives "DESC", false gives "ASC".
	 */
	private boolean isNormalSort = true;
	private IGroupSortListener mSortListener;
	private IDowloadAllClick mIDownlaodClickLisener;
	private IDowloadOneClick mDownloadOneListner;
	private CommonProductsBean mProductData;
	/**
	 * Copied from the product's issort. A value of 1 shows the sort bar and allows the "last
	 * listened" row in the header.
	 */
	private int sortType;
	/**
	 * Set for content types 4 and 7. It switches story titles to two lines and the header count
	 * word to "微课", and selects the mama_detail analytics calls.
	 */
	private boolean isWeikeType;
	private ILastTimeClick mILastClickLisener;
	/**
	 * Group mirrored in the header's floating group bar. Any group toggle, from a row or from the
	 * bar, resets it to null, which hides the bar on the next header bind.
	 */
	private Section mTopFirstSection;
	/**
	 * Built by setStoryInfoPointJson during header binding. The "last listened" click later reuses
	 * it, so it stays null until the header has been bound with a last-listened story.
	 */
	private String mStoryPointJson;
	private String mSourceCode;
	private String mAlbumName;
	private int mAlbumId;

	/**
	 * @param context
	 *            The activity context
	 * @param dataArrayList
	 *            List of objects to display in a list
	 * @param sectionStateChangeListener
	 *            A listener for changes in a section
	 */
	public SectionedExpandableGroupProductAdapter(Context context, ArrayList<Object> dataArrayList, SectionStateChangeListener sectionStateChangeListener, IGroupSortListener sortListener, ILastTimeClick iLastTimeClickListener, String sourceCode) {
		mContext = context;
		mSectionStateChangeListener = sectionStateChangeListener;
		mSortListener = sortListener;
		mDataArrayList = dataArrayList;
		mSourceCode = sourceCode;
		mILastClickLisener = iLastTimeClickListener;	}

	/**
	 *  set product info
	 * @param productBean
	 */
	public void setProductData(CommonProductsBean productBean) {
		// A null product is ignored and the earlier product, sort type and type flag are kept.
		if (productBean != null) {
			mProductData = productBean;
			sortType = productBean.getIssort();

			int contentType = productBean.getContenttype();
			if (contentType == 4 || contentType == 7) {
				// mama story
				isWeikeType = true;
			} else {
				isWeikeType = false;
			}
		}
	}

	public void setScrollToStoryId(int stId) {
		scrollToStoryId = stId;
	}

	public int getScrollToStoryId() {
		return scrollToStoryId;
	}

	public int getSearchToStoryId() {
		return searchToStoryId;
	}

	public void setSearchToStoryId(int searchToStoryId) {
		this.searchToStoryId = searchToStoryId;
	}

	public void setIDowloadAllClickListener(IDowloadAllClick downlaodClickLisener) {
		mIDownlaodClickLisener = downlaodClickLisener;
	}

	public void setIDownOneListener(IDowloadOneClick downOneListener) {
		mDownloadOneListner = downOneListener;
	}

	private boolean isSection(int position) {
		return mDataArrayList.get(position) instanceof Section;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType is a layout id from getItemViewType, and it is stored in the holder so binding
		// can pick the right branch.
		return  new ViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false), viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		final ViewHolder holder = (ViewHolder) viewHolder;
		
		if(holder != null)
		switch (holder.viewType) {
  default:
			break;

		// Group row: the top spacer appears only at position 0, and the bottom cap appears only
		// while the group is collapsed.
		case VIEW_TYPE_SECTION:
			final Section section = (Section) mDataArrayList.get(position);
			if (section != null) {
				Log.e("lzm", "position="+position);
				if (position == 0) {
					holder.groupFirstTopView.setVisibility(View.VISIBLE);
				} else {
					holder.groupFirstTopView.setVisibility(View.GONE);
				}

				if (section.isExpanded) {
					holder.groupClosedBottomView.setVisibility(View.GONE);
				} else {
					holder.groupClosedBottomView.setVisibility(View.VISIBLE);
				}
				String bgUrl = section.bgurl;
				String iconUrl = section.iconurl;
				int yuqiNum = section.prestorycount;
				int haveNum = section.loadstorycount;

				// Empty URLs hide the image view instead of loading nothing, so a recycled holder
				// does not keep an old picture.
				if (!TextUtils.isEmpty(bgUrl)) {
					holder.bgIv.setVisibility(View.VISIBLE);
					holder.bgIv.setImageURI(Uri.parse(bgUrl));
				} else {
					holder.bgIv.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(iconUrl)) {
					holder.iconIv.setVisibility(View.VISIBLE);
					holder.iconIv.setImageURI(Uri.parse(iconUrl));
				} else {
					holder.iconIv.setVisibility(View.GONE);
				}
				holder.groupTv.setText(section.getName());

				// Groups marked isQidai show "敬请期待" in orange in place of a count; their row click
				// is also ignored.
				if (section.isQidai) {
					holder.groupNumTv.setTextColor(Color.parseColor("#ffac2d"));
					holder.groupNumTv.setText("敬请期待");
				} else {
					holder.groupNumTv.setTextColor(Color.parseColor("#999999"));
					// With 10 stories loaded out of 10 expected, the count reads "10期". With 3 out
					// of 10, it reads "3/10期". Loaded counts above the expected count also use the
					// short form.
					if (haveNum >= yuqiNum) {
						holder.groupNumTv.setText(haveNum + "期");
					} else {
						holder.groupNumTv.setText(haveNum + "/" + yuqiNum + "期");
					}
				}
				// The tag carries the Section to the groupLayout click listener set up in the
				// holder.
				holder.groupLayout.setTag(section);

			}
			break;

		case VIEW_TYPE_ITEM:
			// display item in list
			final Object obj = mDataArrayList.get(position);
			// A position that is not a Section is taken to be a StoryBean; any other object would
			// fail this cast.
			StoryBean sectionItem = (StoryBean) obj;
			if (sectionItem != null) {
				// The holder is keyed by the story's voice URL and stored in the inherited map
				// under the same key. ylcDownloadState at the end of this branch uses that URL
				// too.
				holder.setDownloadId(sectionItem.getVoiceurl());
				mViewHolderArray.put(sectionItem.getVoiceurl(), holder);
				// The group-first and group-last flags on the story control the shadow above the
				// first row and the bottom cap under the last row. The last row has no divider
				// line.
				if (sectionItem.isGroupFisrt()) {
					holder.itemShadowTopView.setVisibility(View.VISIBLE);
				} else {
					holder.itemShadowTopView.setVisibility(View.GONE);
				}
				
				if (sectionItem.isGroupLast()) {
					holder.itemDividerLine.setVisibility(View.GONE);
					holder.itemBottomDividerView.setVisibility(View.VISIBLE);
				} else {
					holder.itemDividerLine.setVisibility(View.VISIBLE);
					holder.itemBottomDividerView.setVisibility(View.GONE);
				}
				
				if(!TextUtils.isEmpty(sectionItem.getIconurl())){
					holder.seed_icon.setImageURI(Uri.parse(sectionItem.getIconurl()));
				}else{
					// The icon is cleared explicitly, so a recycled holder does not show the
					// previous story's icon.
					holder.seed_icon.setImageURI((Uri) null);
				}
				
				
				holder.storyNameTv.setText(sectionItem.getStoryname());
				// The tip label starts hidden and is shown again further down only when a tip text
				// is chosen.
				holder.tvshoulu.setVisibility(View.GONE);
				if (isWeikeType) {
					holder.storyNameTv.setSingleLine(false);
					holder.storyNameTv.setMaxLines(2);
					holder.storynamesub.setVisibility(View.GONE);
				} else {
					holder.storyNameTv.setSingleLine(true);
					holder.storyNameTv.setEllipsize(TextUtils.TruncateAt.END);
					if (TextUtils.isEmpty(sectionItem.getSubhead())) {
						holder.storynamesub.setVisibility(View.GONE);
					} else {
						holder.storynamesub.setVisibility(View.VISIBLE);
						holder.storynamesub.setText(sectionItem.getSubhead());
					}
				}

				if (sectionItem.getPlaycount() > 0) {
					holder.relativeLayout_show_count.setVisibility(View.VISIBLE);
					holder.tv_show_count.setText(CommonUtils.playcountExchange(sectionItem.getPlaycount()));
				} else {
					holder.relativeLayout_show_count.setVisibility(View.GONE);
				}
				
				holder.tv_show_time.setText(CommonUtils.getDuration(sectionItem.getDuration()));
				int listenLength = sectionItem.getAuditiduration();

				// Preview stories (ispreparation 1) are greyed out and show the expected update
				// date. They hide the duration, download and trial controls.
				if (sectionItem.getIspreparation() == 1) {
					// 0默认；1预告；
					holder.storyNameTv.setTextColor(Color.parseColor("#BDBDBD"));
					holder.yugaoTv.setVisibility(View.VISIBLE);
					holder.yugaoUpdateTimeTv.setVisibility(View.VISIBLE);
					holder.yugaoUpdateTimeTv.setText("预计" + CommonUtils.getOnlyMonthDayFormatTime(sectionItem.getSaletime()) + "更新");
					holder.bottomTimeView.setVisibility(View.GONE);
					holder.addDownloadLayout.setVisibility(View.GONE);
					holder.buy_bt.setVisibility(View.GONE);
				} else {
					holder.storyNameTv.setTextColor(Color.parseColor("#404040"));
					holder.yugaoTv.setVisibility(View.GONE);
					holder.yugaoUpdateTimeTv.setVisibility(View.GONE);
					holder.bottomTimeView.setVisibility(View.VISIBLE);
					
					// 只根据列表信息中保存的购买字段展示播放数据
					if (mProductData == null) {
						// Without product data, only the story's own purchase flag or the app's
						// VIP info decides. With a trial length, the trial button appears;
						// otherwise both controls are hidden.
						if (sectionItem.isAlreadybuyed() || KaishuApplication.isHaveVipInfo()) {
							holder.addDownloadLayout.setVisibility(View.VISIBLE);
							holder.buy_bt.setVisibility(View.GONE);
						} else {
							if (listenLength > 0) {
								
								holder.addDownloadLayout.setVisibility(View.GONE);
								holder.buy_bt.setVisibility(View.VISIBLE);
								holder.buy_bt.setText("试听");
							} else {
								holder.addDownloadLayout.setVisibility(View.GONE);
								holder.buy_bt.setVisibility(View.GONE);
							}
						}
					} else if (mProductData != null && mProductData.isAlreadybuyed() && sectionItem.isAlreadybuyed() || KaishuApplication.isHaveVipInfo()) {
						holder.addDownloadLayout.setVisibility(View.VISIBLE);
						holder.buy_bt.setVisibility(View.GONE);
					} else if (mProductData != null && mProductData.isNotbuyed() && listenLength > 0) {
						holder.addDownloadLayout.setVisibility(View.GONE);
						holder.buy_bt.setVisibility(View.VISIBLE);
						holder.buy_bt.setText("试听");
					} else {
						holder.addDownloadLayout.setVisibility(View.GONE);
						holder.buy_bt.setVisibility(View.GONE);
					}
				}

				final int clickStoryId = sectionItem.getStoryid();
				String tipStr = "";
				// Only one tip is shown, in this order: latest update, then search hit, then last
				// listened. A story matching both searchToStoryId and scrollToStoryId gets
				// "你搜的在这里".
				if (VipProductDetailActivity.lasterstoryid > 0 && VipProductDetailActivity.lasterstoryid == clickStoryId) {
					//最新更新
					tipStr = "最新更新";
				} else if (searchToStoryId > 0 && searchToStoryId == clickStoryId) {
					//搜索
					tipStr = "你搜的在这里";
				} else if (scrollToStoryId > 0 && scrollToStoryId == clickStoryId) {
					tipStr = "上次听到这里";
				} else {
					// With no tip, the label colour falls back to the duration text's colours.
					// This undoes the orange set on a recycled row.
					holder.tvshoulu.setVisibility(View.GONE);
					holder.tvshoulu.setTextColor(holder.tv_show_time.getTextColors());
				}
				if (!TextUtils.isEmpty(tipStr)) {
					holder.tvshoulu.setVisibility(View.VISIBLE);
					holder.tvshoulu.setTextColor(Color.parseColor("#ffac2d"));
				}
				// Runs in every case, so rows without a tip get empty text.
				holder.tvshoulu.setText(tipStr);
				
				holder.progressBar.setMax(100);
				// The same StoryBean is tagged on the row, the state icon, the progress bar and
				// the button. Each click listener reads its story back from its own view's tag.
				holder.itemView.setTag(sectionItem);
				holder.iv_state.setTag(sectionItem);
				holder.progressBar.setTag(sectionItem);
				holder.buy_bt.setTag(sectionItem);

				//显示状态按钮
				holder.iv_state.setVisibility(View.VISIBLE);
				holder.iv_state.setClickable(true);
				holder.ylcDownloadState(myFileDownloadListener, sectionItem.getVoiceurl());
			}
			break;
		}

	}

	@Override
	public long getHeaderId(int position) {
		// Every position returns the same header id, so the sticky-header library shows one header
		// for the whole list.
		return 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_header_layout, parent, false);
		return new HeaderViewHolder(view);
	}

	public void setTempAllDatas(List<StoryBean> tempAllStoryList) {
		// mObjects is created at field initialisation and is only replaced in content, never
		// reassigned. A null argument would throw in addAll.
		if (mObjects != null && !mObjects.isEmpty()) {
			mObjects.clear();
		}
		mObjects.addAll(tempAllStoryList);
	}

	public void setFirstGroupSectionInfo(Section firstSection) {
		mTopFirstSection = firstSection;
		// The full refresh rebinds the header, so its floating group bar picks up the new section.
		notifyDataSetChanged();
	}

	public Section getTopFirstSection() {
		return mTopFirstSection;
	}

	public void setAlbumPointInfo(String albumName, int albumId) {
		mAlbumName = albumName;
		mAlbumId = albumId;
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
		final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
			// sortType 1 shows the sort bar, and the download-all button only if a download
			// listener is set. Without sorting, a listener still shows the bar, hides the sort
			// control and pins download-all to the right.
			if (sortType == 1) {
				headerViewHolder.mOrderLayout.setVisibility(View.VISIBLE);
				if (mIDownlaodClickLisener != null) {
					headerViewHolder.downloadLayout.setVisibility(View.VISIBLE);
				}
			} else if (mIDownlaodClickLisener != null) {
				headerViewHolder.mOrderLayout.setVisibility(View.VISIBLE);
				headerViewHolder.downloadLayout.setVisibility(View.VISIBLE);
				headerViewHolder.sortLayout.setVisibility(View.GONE);

				// The cast requires downloadLayout to sit inside a RelativeLayout, and the rule
				// moves it to the right edge in place of the hidden sort control.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerViewHolder.downloadLayout.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				headerViewHolder.downloadLayout.setLayoutParams(params);
			} else {
				headerViewHolder.mOrderLayout.setVisibility(View.GONE);
			}

			if (mProductData != null) {
				// available count
				if (isWeikeType) {
					headerViewHolder.mShowNumTv.setText("已更新" + mProductData.getContentstorycount() + "个微课");
				} else {
					headerViewHolder.mShowNumTv.setText("已更新" + mProductData.getContentstorycount() + "个故事");
				}
			}
			
			if (isNormalSort) {
				// sort
				headerViewHolder.mOrderIv.setImageResource(R.drawable.ic_sort_zheng);
			} else {
				headerViewHolder.mOrderIv.setImageResource(R.drawable.ic_sort_dao);
			}

			
			// The story name for "上次听到" is searched in mObjects by id. If no story matches, the
			// name stays empty and the id sent to analytics stays 0.
			if (scrollToStoryId > 0 && sortType == 1) {
				headerViewHolder.lastTimeLayout.setVisibility(View.VISIBLE);

				String storyName = "";
				int storyId = 0;
				if (mObjects != null && !mObjects.isEmpty()) {
					for (int k = 0; k < mObjects.size(); k++) {
						if (mObjects.get(k).getStoryid() == scrollToStoryId) {
							storyName = mObjects.get(k).getStoryname();
							storyId = mObjects.get(k).getStoryid();
							break;
						}
					}
				}

				// This has to run before the analytics calls below, because the non-album branches
				// send mStoryPointJson. It also prepares the JSON the last-listened click reuses.
				setStoryInfoPointJson(storyName,storyId);

				// For the "album" source, album id, album name and purchase state ("Y" when
				// bought, "N" otherwise or without product data) are sent instead of the story
				// JSON. These show events fire on each header bind.
				if ("album".equals(mSourceCode)) {
					JSONObject albumJsonObject = new JSONObject();
					albumJsonObject.put("ablum_id", mAlbumId);
					albumJsonObject.put("ablum_name", mAlbumName);
					String buyType = "N";
					if (mProductData != null) {
						if (mProductData.isAlreadybuyed()) {
							buyType = "Y";
						} else {
							buyType = "N";
						}
					}
					albumJsonObject.put("is_free", buyType);
					AnalysisBehaviorPointRecoder.album_my_history_heard_show(albumJsonObject.toString());
				} else if(isWeikeType){
					AnalysisBehaviorPointRecoder.mama_detail_my_history_heard_show(mStoryPointJson, mSourceCode);
				} else {
					AnalysisBehaviorPointRecoder.vip_story_my_history_heard_show(mStoryPointJson, mSourceCode);
				}
				headerViewHolder.lastTimeNameTv.setText("上次听到: " + storyName);
			} else {
				headerViewHolder.lastTimeLayout.setVisibility(View.GONE);
			}


			if (mTopFirstSection == null) {
				headerViewHolder.suspensionGroupLayout.setVisibility(View.GONE);
			} else {
				headerViewHolder.suspensionGroupLayout.setVisibility(View.VISIBLE);
				String bgUrl = mTopFirstSection.bgurl;
				String iconUrl = mTopFirstSection.iconurl;
				int yuqiNum = mTopFirstSection.prestorycount;
				int haveNum = mTopFirstSection.loadstorycount;

				if (!TextUtils.isEmpty(bgUrl)) {
					headerViewHolder.suspensionBgIv.setVisibility(View.VISIBLE);
					headerViewHolder.suspensionBgIv.setImageURI(Uri.parse(bgUrl));
				} else {
					headerViewHolder.suspensionBgIv.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(iconUrl)) {
					headerViewHolder.suspensionIconIv.setVisibility(View.VISIBLE);
					headerViewHolder.suspensionIconIv.setImageURI(Uri.parse(iconUrl));
				} else {
					headerViewHolder.suspensionIconIv.setVisibility(View.GONE);
				}
				headerViewHolder.suspensionGroupTv.setText(mTopFirstSection.getName());

				// Uses the same "n期" / "n/m期" rule as group rows. The bar does not check isQidai.
				if (haveNum >= yuqiNum) {
					headerViewHolder.suspensionGroupNumTv.setText(haveNum + "期");
				} else {
					headerViewHolder.suspensionGroupNumTv.setText(haveNum + "/" + yuqiNum + "期");
				}

				headerViewHolder.suspensionGroupLayout.setTag(mTopFirstSection);
			}

	}

	/**
	 * Holds the story name and id, plus product id and "Y"/"N" purchase state when product data
	 * exists. The result is kept as a string for later calls.
	 */
	private void setStoryInfoPointJson(String storyName, int storyId) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("story-name", storyName);
		jsonObject.put("story-id", storyId);
		if (mProductData != null) {
			jsonObject.put("product_id", mProductData.getProductid());
			jsonObject.put("is_buyed", mProductData.isAlreadybuyed() ? "Y" : "N");
		}
		mStoryPointJson = jsonObject.toString();
	}

	@Override
	public int getItemCount() {
		return mDataArrayList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Anything in the data list that is not a Section is bound as a story row.
		return (isSection(position)) ? VIEW_TYPE_SECTION : VIEW_TYPE_ITEM;
	}

	private void clickItem(StoryBean clickedItem) {

		// Item clicks need product data. Preview stories (ispreparation 1) are ignored before any
		// analytics are sent.
		if (mProductData == null || clickedItem == null) {
			return;
		}
		if (clickedItem != null && clickedItem.getIspreparation() == 1) {
			return;
		}
		org.json.JSONObject pointJson = new org.json.JSONObject();
		try {
			pointJson.put("story_id", "" + clickedItem.getStoryid());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		int contentType = mProductData.getContenttype();
		if (contentType == 4 || contentType == 7) {
			AnalysisBehaviorPointRecoder.mama_detail_click_class(pointJson.toString(), mSourceCode);
		} else {
			AnalysisBehaviorPointRecoder.vip_story_click_story(pointJson.toString(), mSourceCode);
		}

		// A bought product, or VIP info without a time exception, plays the whole non-preview
		// list. A time exception shows the renewal dialog. Otherwise only bought or trial-length
		// stories play, through toPlayAudio.
		boolean timeException = KaishuApplication.isVipInfoTimeException();
		if ((mProductData != null && mProductData.isAlreadybuyed()) || (KaishuApplication.isHaveVipInfo() && !timeException)) {

			if (mObjects != null && !mObjects.isEmpty()) {

				List<StoryBean> realplaylist = getRealPlayList();

				if (realplaylist != null && !realplaylist.isEmpty()) {

					// Content types 1 and 3 mark playback as a system album named after the
					// product. Other types clear the album, and the title becomes the story name.
					if (contentType == 1 || contentType == 3) {
						AblumBean ablumBean = new AblumBean();
						ablumBean.setAblumname(mProductData.getProductname());
						ablumBean.setAblumid(mProductData.getContentid());
						ablumBean.setFeetype("01");
						ablumBean.setAlreadybuy(mProductData.getAlreadybuy());
						PlayingControlHelper.setTitle(ablumBean.getAblumname());
						PlayingControlHelper.setSystemAblumFlag(true);
						PlayingControlHelper.setUserAblumFlag(false);
						PlayingControlHelper.setAblumBean(ablumBean);
					} else {
						PlayingControlHelper.setAblumBean(null);
						PlayingControlHelper.setTitle(clickedItem.getStoryname());
					}

					// indexOf relies on StoryBean equality against the filtered copy. When the
					// clicked object is not found there, -1 is passed on to setPlayFrom unchanged.
					int currentPlayIndex = realplaylist.indexOf(clickedItem);

					// b.将整个列表都作为播放列表
					PlayingControlHelper.setPlayingList(realplaylist);
					// d.从哪里开始播放
					PlayingControlHelper.setPlayFrom(currentPlayIndex);

					if (mProductData != null) {
						PlayingControlHelper.setBelongProductId(mProductData.getProductid());
					}
					PlayingControlHelper.play(mContext);
					CommonUtils.startActivity(StoryPlayingActivity.class, mContext);
				}

			}

		} else if (timeException) {
			// vip期限出现异常，重新购买，才可以继续使用会员权益
			CommonUtils.vipTimeExceptionDialog(mContext);
		} else {

			// Without purchase or valid VIP, a bought story or one with a trial length plays from
			// the trial list. Anything else gets a centred "请购买后收听" toast.
			int audioListenLength = clickedItem.getAuditiduration();
			if (clickedItem.isAlreadybuyed() || audioListenLength > 0) {
				toPlayAudio(clickedItem);
			} else {
				Toast tip = Toast.makeText(mContext, "请购买后收听", Toast.LENGTH_LONG);
				tip.setGravity(Gravity.CENTER, 0, 0);
				tip.show();
			}

		}
	}

	/**
	 * Returns null when mObjects is empty. Otherwise it returns a new list of the non-preview
	 * stories in their original order.
	 */
	private List<StoryBean> getRealPlayList() {
		List<StoryBean> list = null;
		if (mObjects != null && !mObjects.isEmpty()) {
			list = new ArrayList<StoryBean>();
			for (Object bean : mObjects) {
				StoryBean storyBean = (StoryBean) bean;
				if (storyBean.getIspreparation() != 1) {
					list.add(storyBean);
				}
			}
		}
		return list;
	}

	/**
	 * Builds a trial play list from mObjects. Previews are dropped, and so are unbought stories
	 * with no trial length. From [A bought, B preview, C unbought trial 0, D unbought trial 30] it
	 * keeps [A, D]. Nothing plays if the list ends up empty.
	 */
	private void toPlayAudio(StoryBean sb) {
		if (sb == null || mObjects == null || mObjects.isEmpty()) {
			// 没有正常的试听列表
			return;
		}
		List<StoryBean> audioListenList = new ArrayList<>();
		for (Object object : mObjects) {
			StoryBean bean = (StoryBean) object;
			int leng = bean.getAuditiduration();
			if (bean.getIspreparation() == 1 || (!bean.isAlreadybuyed() && leng <= 0)) {
				// 预告不要
			} else {
				audioListenList.add(bean);
			}
		}

		if (audioListenList.size() == 0) {
			// 没有正常的试听列表
			return;
		}

		int playindex = -1;
		// The start index is matched by story id first, so a different object for the same story
		// still matches. indexOf is only the fallback.
		for (int k = 0; k < audioListenList.size(); k++) {
			StoryBean tmp = audioListenList.get(k);
			if (tmp != null && tmp.getStoryid() == sb.getStoryid()) {
				playindex = k;
				break;
			}
		}

		PlayingControlHelper.setAblumBean(null);
		PlayingControlHelper.setTitle(sb.getStoryname());
		PlayingControlHelper.setPlayingList(audioListenList);
		if (playindex < 0) {
			playindex = audioListenList.indexOf(sb);
		}
		PlayingControlHelper.setPlayFrom(playindex);
		// The owning product id is passed only when it is positive.
		if (mProductData != null && mProductData.getProductid() > 0) {
			PlayingControlHelper.setBelongProductId(mProductData.getProductid());
		}
		PlayingControlHelper.play(mContext);
		CommonUtils.startActivity(StoryPlayingActivity.class, mContext);
	}

	/**
	 * One holder class serves both row types. Only the views for its own viewType are looked up,
	 * so the other type's fields stay null and must not be touched in the other branch.
	 */
	protected class ViewHolder extends BaseGroupViewHolderDownload {

		
		View groupLayout;
		SimpleDraweeView bgIv;
		SimpleDraweeView iconIv;
		TextView groupTv;
		TextView groupNumTv;
		View groupFirstTopView;
		View groupClosedBottomView;

		// Story
		private View itemShadowTopView;
		private View itemBottomDividerView;
		private View itemDividerLine;
		protected TextView tvshoulu;
		protected TextView storynamesub;
		protected SimpleDraweeView seed_icon;
		protected TextView storyNameTv;

		private View bottomTimeView;
		protected TextView tv_show_time;

		protected View addDownloadLayout;

		protected Button buy_bt;
		protected View relativeLayout_show_count;
		protected TextView tv_show_count;

		private TextView yugaoUpdateTimeTv;
		private TextView yugaoTv;
		int viewType;

		public ViewHolder(View itemView, int tViewType) {
			super(itemView);
			viewType = tViewType;
			if (viewType == VIEW_TYPE_ITEM) {
				
				itemShadowTopView = itemView.findViewById(R.id.item_group_first_topshadow_view);
				itemBottomDividerView = itemView.findViewById(R.id.item_group_last_bottom_view);
				itemDividerLine = itemView.findViewById(R.id.item_group_divider_lineview);
				tvshoulu = (TextView) itemView.findViewById(R.id.tv_shoulu);
				storynamesub = (TextView) itemView.findViewById(R.id.seed_name_sub);
				seed_icon = (SimpleDraweeView) itemView.findViewById(R.id.seed_icon);
				storyNameTv = (TextView) itemView.findViewById(R.id.seed_name);
				bottomTimeView = itemView.findViewById(R.id.relativeLayout_middle_bottom);
				tv_show_time = (TextView) itemView.findViewById(R.id.tv_show_time);
				addDownloadLayout = itemView.findViewById(R.id.linearLayout_right);
				buy_bt = (Button) itemView.findViewById(R.id.bt_buy);
				yugaoUpdateTimeTv = (TextView) itemView.findViewById(R.id.yugao_update_time_tv);
				yugaoTv = (TextView) itemView.findViewById(R.id.detail_item_yugao_tv);
				relativeLayout_show_count = itemView.findViewById(R.id.relativeLayout_show_count);
				tv_show_count = (TextView) itemView.findViewById(R.id.tv_show_count);


				// Reads the StoryBean set as a tag during binding. Rows clicked before product
				// data exists do nothing.
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Object ob = v.getTag();
						if (mProductData == null || ob == null) {
							return;
						}
						if (ob instanceof StoryBean) {
							StoryBean clickedItem = (StoryBean) ob;
							clickItem(clickedItem);
						}
					}
				});

				// Download tap: users who are not logged in are sent to login first. A story
				// without a product gets the current product attached before the download task is
				// added.
				iv_state.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						StoryBean itemStory = (StoryBean) v.getTag();
						if (itemStory != null) {
							if (!KaishuApplication.isLogined()) {
								LoginChooseActivity.startActivity(mContext);
							} else {
								int contentType = 0;;
								if (mProductData != null) {
									contentType = mProductData.getContenttype();
									if(itemStory.getProduct() == null){
										itemStory.setProduct(mProductData);
									}
								} 

								org.json.JSONObject jsonObject = new org.json.JSONObject();
								try {
									jsonObject.put("story_id", itemStory.getStoryid());
								} catch (JSONException e) {
									e.printStackTrace();
								}
								boolean timeException = KaishuApplication.isVipInfoTimeException();
								// Download is allowed for bought stories, or for VIP info without
								// a time exception, and for trial-length stories otherwise. A time
								// exception shows the renewal dialog instead. Otherwise the tap
								// does nothing.
								if (itemStory.isAlreadybuyed() || (KaishuApplication.isHaveVipInfo() && !timeException)) {
									if (contentType == 4 || contentType == 7) {
										AnalysisBehaviorPointRecoder.mama_detail_download(jsonObject.toString(), mSourceCode);
									} else {
										AnalysisBehaviorPointRecoder.vip_story_download(jsonObject.toString(), mSourceCode);
									}
									addDownloadTask(mContext, itemStory, myFileDownloadListener);
									if (mDownloadOneListner != null) {
										mDownloadOneListner.clickOneToDownload();
									}
                                } else if (timeException) {
                                    // vip期限出现异常，重新购买，才可以继续使用会员权益
                                    CommonUtils.vipTimeExceptionDialog(mContext);
								} else {
									int audioListenLength = itemStory.getAuditiduration();
									if (audioListenLength > 0) {
										if (contentType == 4 || contentType == 7) {
											AnalysisBehaviorPointRecoder.mama_detail_download(jsonObject.toString(),mSourceCode);
										} else {
											AnalysisBehaviorPointRecoder.vip_story_download(jsonObject.toString(),mSourceCode);
										}
										addDownloadTask(mContext, itemStory, myFileDownloadListener);
										if (mDownloadOneListner != null) {
											mDownloadOneListner.clickOneToDownload();
										}
									}
								}

							}
						}

					}
				});

				// The audition event is logged before eligibility is checked. Playback then starts
				// only for bought stories or ones with a trial length.
				buy_bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						StoryBean storyBean = (StoryBean) v.getTag();
						if (storyBean != null) {
							
							org.json.JSONObject jsonObject = new org.json.JSONObject();
							try {
								jsonObject.put("story_id", storyBean.getStoryid());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (isWeikeType) {
								AnalysisBehaviorPointRecoder.mama_detail_audition(jsonObject.toString(), mSourceCode);
							} else {
								AnalysisBehaviorPointRecoder.vip_story_audition(jsonObject.toString(), mSourceCode);
							}

							int listenLength = storyBean.getAuditiduration();
							if (storyBean.isAlreadybuyed() || listenLength > 0) {
								toPlayAudio(storyBean);
							}
						}
					}
				});

			} else {

				groupFirstTopView = itemView.findViewById(R.id.product_group_titlefirst_view);
				groupClosedBottomView = itemView.findViewById(R.id.product_group_title_close_view);
				groupLayout = itemView.findViewById(R.id.product_group_layout);
				bgIv = (SimpleDraweeView) itemView.findViewById(R.id.product_group_bg_iv);
				iconIv = (SimpleDraweeView) itemView.findViewById(R.id.product_group_icon_iv);
				groupTv = (TextView) itemView.findViewById(R.id.product_group_tv);
				groupNumTv = (TextView) itemView.findViewById(R.id.product_group_qi_tv);
				
				// Group toggle: "敬请期待" groups are ignored. mTopFirstSection is cleared before the
				// state flips, and the listener from the constructor is then told the new state;
				// it must not be null.
				groupLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Section section = (Section) v.getTag();
						if (section != null) {
							if(section.isQidai) {
								return;
							}
							
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("model_id", section.moduleid);
							jsonObject.put("model_name", section.getName());
							if (mProductData != null) {
								jsonObject.put("product_id", mProductData.getProductid());
								jsonObject.put("is_buyed", mProductData.isAlreadybuyed() ? "Y" : "N");
							}
							// The album source logs only album id, name and purchase state. Other
							// sources send the model JSON built above.
							if ("album".equals(mSourceCode)) {
								JSONObject albumJsonObject = new JSONObject();
								albumJsonObject.put("ablum_id", mAlbumId);
								albumJsonObject.put("ablum_name", mAlbumName);
								albumJsonObject.put("is_free", mProductData != null && mProductData.isAlreadybuyed() ? "Y" : "N");

								AnalysisBehaviorPointRecoder.album_model_click(albumJsonObject.toString());
							} else if (isWeikeType) {
								AnalysisBehaviorPointRecoder.mama_detail_model_click(jsonObject.toString(), mSourceCode);
							} else {
								AnalysisBehaviorPointRecoder.vip_story_model_click(jsonObject.toString(), mSourceCode);
							}

							mTopFirstSection = null;
							section.isExpanded = !section.isExpanded;
							mSectionStateChangeListener.onSectionStateChanged(section, section.isExpanded);
						}
					}
				});
			}
		}
	}

	/**
	 * Binds the single sticky header: sort toggle, download-all, "last listened" jump, and a
	 * floating copy of the top group.
	 */
	public class HeaderViewHolder extends RecyclerView.ViewHolder {
		protected View mOrderLayout;
		private LinearLayout sortLayout;
		private View lastTimeLayout;
		private TextView lastTimeNameTv;
		protected ImageView mOrderIv;
		protected TextView mShowNumTv;
		private View downloadLayout;


		private View suspensionGroupLayout;
		SimpleDraweeView suspensionBgIv;
		SimpleDraweeView suspensionIconIv;
		TextView suspensionGroupTv;
		TextView suspensionGroupNumTv;

		public HeaderViewHolder(View itemView) {
			super(itemView);
			mOrderLayout = itemView.findViewById(R.id.vip_detail_mid_top_layout);
			sortLayout = (LinearLayout) itemView.findViewById(R.id.vipdetail_sort_layout);

			mOrderIv = (ImageView) itemView.findViewById(R.id.vipdetail_sort_iv);
			mShowNumTv = (TextView) itemView.findViewById(R.id.vipdetail_top_storycount_tv);
			downloadLayout = itemView.findViewById(R.id.group_header_download_all);
			lastTimeLayout = itemView.findViewById(R.id.vip_detail_mid_top_listen_layout);
			lastTimeNameTv = (TextView) itemView.findViewById(R.id.listento_pre_tv);

			suspensionGroupLayout = itemView.findViewById(R.id.vip_detail_mid_top_group_layout);
			suspensionBgIv = (SimpleDraweeView) itemView.findViewById(R.id.suspension_group_bg_iv);
			suspensionIconIv = (SimpleDraweeView) itemView.findViewById(R.id.suspension_group_icon_iv);
			suspensionGroupTv = (TextView) itemView.findViewById(R.id.suspension_group_tv);
			suspensionGroupNumTv = (TextView) itemView.findViewById(R.id.suspension_group_qi_tv);
			
			// Clicks do nothing without a sort listener. The flag is flipped before logging, so
			// "ranking" reports the new order. groupSort is called even without product data.
			sortLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mSortListener != null) {
						isNormalSort = !isNormalSort;
						if (mProductData != null) {
							org.json.JSONObject jsonObject = new org.json.JSONObject();
							try {
								jsonObject.put("product_id", mProductData.getProductid());
								jsonObject.put("ranking", (isNormalSort? "DESC": "ASC"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (isWeikeType) {
								AnalysisBehaviorPointRecoder.mama_detail_ranking_click(jsonObject.toString(), mSourceCode);
							} else {
								AnalysisBehaviorPointRecoder.vip_story_ranking_click(jsonObject.toString(), mSourceCode);
							}
						} 
						mSortListener.groupSort();	
					}
				}
			});
			
			downloadLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mIDownlaodClickLisener != null) {
						mIDownlaodClickLisener.clickToDownLoad();
					}
				}
			});

			// After analytics and the scroll request, the last-listened story is looked up by id
			// in the non-preview list and played through clickItem. clickItem still needs product
			// data.
			lastTimeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					
					if(mILastClickLisener != null) {
						
						if ("album".equals(mSourceCode)) {
							JSONObject albumJsonObject = new JSONObject();
							albumJsonObject.put("ablum_id", mAlbumId);
							albumJsonObject.put("ablum_name", mAlbumName);
							String buyType = "N";
							if (mProductData != null) {
								if (mProductData.isAlreadybuyed()) {
									buyType = "Y";
								} else {
									buyType = "N";
								}
							}
							albumJsonObject.put("is_free", buyType);
							
							AnalysisBehaviorPointRecoder.album_my_history_heard_click(albumJsonObject.toString());
						} else if(isWeikeType){
							AnalysisBehaviorPointRecoder.mama_detail_my_history_heard_click(mStoryPointJson, mSourceCode);
						} else {
							AnalysisBehaviorPointRecoder.vip_story_my_history_heard_click(mStoryPointJson, mSourceCode);
						}
						
						mILastClickLisener.clickToScroll(scrollToStoryId);
						
						List<StoryBean> realplay = getRealPlayList();
						if (realplay == null || realplay.isEmpty()) {
							return;
						}
						for (int k = 0; k < realplay.size(); k++) {
							if (realplay.get(k).getStoryid() == scrollToStoryId) {
								clickItem(realplay.get(k));
								break;
							}
						}
					}
				}
			});
			
			// Works like a group row click without the analytics. It reads the section from the
			// tag set in onBindHeaderViewHolder and clears mTopFirstSection before toggling.
			suspensionGroupLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Object secObj = view.getTag();
					if(secObj != null && secObj instanceof Section) {
						Section topSection = (Section) secObj;
						mTopFirstSection = null;
						topSection.isExpanded = !topSection.isExpanded;
						mSectionStateChangeListener.onSectionStateChanged(topSection, topSection.isExpanded);
					}
				}
			});
		}
	}
}
