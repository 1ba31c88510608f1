/*
 * Binds a mixed list of story rows and album rows, grouped under section headers, for a tag or
 * search result screen, and routes taps to playback, album pages, purchase or login. convertHead
 * draws the headers and decides where the "look more albums" entry appears. convert fills each row
 * and shows its download state from DownloaderManager. innerItemListner and toPlayStroy handle
 * taps. The screen must call setSearchType, setAlbumMore and setStoryListStatus before headers
 * bind, and bexistAblum carries state from the album header to later headers, so the order in
 * which headers bind matters. notifyItemChangeBuyed marks bought products and redraws only the
 * affected rows.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.haozhang.lib.SlantedTextView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.pages.simple.MoreAblumListActivity;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.TagStoryListActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TagStoryListAdapterSearch extends RecyclerArrayAdaperDownload_V2<MyListTypeSection, BaseViewHolder> {
	/**
	 * These view fields are reassigned on every convert call, so they point at the row bound most
	 * recently and are only meaningful inside convert.
	 */
	public SlantedTextView tv_ablum_flag;
	public SimpleDraweeView seed_icon;
	public TextView storyName;
	public TextView tv_show_time;
	private TextView tv_show_count;
	private View relativeLayout_show_count;
	private TextView updateDescTv;
	private Button buyBtn;

	/**
	 * Used as the play queue title in toPlayStroy; stays null when the constructor gets a null
	 * TagBean.
	 */
	private String tagName;

	/**
	 * isSearchType and keyword are passed to MoreAblumListActivity so the "more albums" page can
	 * repeat the same tag or search query.
	 */
	private boolean isSearchType = false;
	private String keyword;
	private TagBean mTagBean;
	private boolean isHaveMoreAlbum;
	private boolean isStoryListEmpty;

	public TagStoryListAdapterSearch(TagBean tagBean) {
		super(R.layout.rrr_item_common_story_list, R.layout.charge_listtype_head,null);
		// Map from a story's voice URL to the holder that last showed it; filled in convert.
		mViewHolderArray = new HashMap();
		mTagBean=tagBean;
		if (tagBean!=null)
			tagName = tagBean.getTagname();
	}

	@Override
	public Context getContext(){
		return mContext;
	}
	public void setSearchType(boolean isSearch, String keyword){
		this.isSearchType = isSearch;
		this.keyword = keyword;
	}

	public void setAlbumMore(boolean isHaveMoreAlbum){
		this.isHaveMoreAlbum=isHaveMoreAlbum;
	}
	public void setStoryListStatus(boolean isEmpty){
		this.isStoryListEmpty = isEmpty;
	}
	/**
	 * Set to true when the album-summary header binds and never reset here, so a story header
	 * drawn later can offer "look more" only if the album header was bound first.
	 */
	boolean bexistAblum=false;
	@Override
	protected void convertHead(final BaseViewHolder baseViewHolder,final MyListTypeSection myListTypeSection) {
		//继承 header
		final TextView he=((TextView)baseViewHolder.getView(R.id.header));
		// Only the text before the first ";" is shown; for example a header "Stories;12" displays
		// "Stories".
		he.setText(myListTypeSection.header.split(";")[0]);
		RelativeLayout realHeadLayout = (RelativeLayout) baseViewHolder.getView(R.id.fuhe_real_head_layout);
		baseViewHolder.getView(R.id.iv_header).setVisibility(View.GONE);
		// The album-summary header hides the count, divider and look-more row, and clears the
		// button listener so a recycled holder keeps no old click action.
		if (myListTypeSection.header.equals(TagStoryListActivity.TAGSUM)){
			bexistAblum=true;
			realHeadLayout.setVisibility(View.VISIBLE);
			baseViewHolder.getView(R.id.header_end).setVisibility(View.GONE);
			baseViewHolder.getView(R.id.linexxx).setVisibility(View.GONE);
			baseViewHolder.getView(R.id.rl_lookmore).setVisibility(View.GONE);
			baseViewHolder.getView(R.id.bt_lookmore).setOnClickListener(null);
		}else {

			// When there are no stories but there are more albums, this header only shows the
			// look-more row, and the early return skips the count text below.
			if(isStoryListEmpty && bexistAblum && isHaveMoreAlbum){
				realHeadLayout.setVisibility(View.GONE);
				baseViewHolder.getView(R.id.linexxx).setVisibility(View.GONE);
				baseViewHolder.getView(R.id.rl_lookmore).setVisibility(View.VISIBLE);
				baseViewHolder.getView(R.id.bt_lookmore).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MoreAblumListActivity.startActivity(getContext(),
								mTagBean,
								isSearchType, keyword);
					}
				});
				return;
			}else{
				realHeadLayout.setVisibility(View.VISIBLE);
			}

			baseViewHolder.getView(R.id.header_end).setVisibility(View.VISIBLE);
			TextView headerEndTv = ((TextView) baseViewHolder.getView(R.id.header_end));
			// The second piece after splitting on TAGDIVDER is the story count; for example pieces
			// ["x", "8"] give "共8个" followed by TAGONE, and a header with no divider shows empty
			// text.
			String storystr[] = myListTypeSection.header.split(TagStoryListActivity.TAGDIVDER);
			if (storystr.length > 1)
				headerEndTv.setText("共" + storystr[1] + "个" + TagStoryListActivity.TAGONE);
			else
				headerEndTv.setText("");
			// The look-more button appears under the story header only when an album header has
			// already been bound and the screen reported more albums.
			if (bexistAblum&& isHaveMoreAlbum) {
				baseViewHolder.getView(R.id.linexxx).setVisibility(View.VISIBLE);
				//展示查看更多专辑按钮
				baseViewHolder.getView(R.id.rl_lookmore).setVisibility(View.VISIBLE);
				//查看更多专辑页面
				baseViewHolder.getView(R.id.bt_lookmore).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MoreAblumListActivity.startActivity(getContext(),
								mTagBean,
								isSearchType, keyword);
					}
				});

			} else {
				baseViewHolder.getView(R.id.rl_lookmore).setVisibility(View.GONE);
				baseViewHolder.getView(R.id.linexxx).setVisibility(View.GONE);
			}

		}
	}
	/**
	 * A null list is ignored. Each id is handled by the single-id overload, so a single-element
	 * list and a longer list reach the same result.
	 */
	public void notifyItemChangeBuyed(List<Integer> productids){
		if(productids!=null){
			if(productids.size()==1){
				notifyItemChangeBuyed(productids.get(0));
			}else{

				for(int m=0;m<productids.size();m++){
					int mid=productids.get(m);
					notifyItemChangeBuyed(mid);
				}

			}
		}
	}
	/**
	 * Scans every row. A row matches only when its fee type is "01" and its product id equals
	 * productid. The album value is checked first, and the story value only when the row has no
	 * album.
	 */
	public void notifyItemChangeBuyed(int productid){
		for (int i = 0; i < getData().size(); i++) {
			MyListTypeSection itemSection = getData().get(i);
			if(itemSection!=null&& itemSection.t!=null) {
				StoryAblumRecommend recommend = itemSection.t;
				if (recommend.ablumvalue != null) {
					String feetype = recommend.ablumvalue.getFeetype();
					CommonProductsBean productsBean = recommend.ablumvalue.getProduct();
					if ("01".equals(feetype)) {
						if (productsBean != null) {
							if (productsBean.getProductid() == productid) {
								// Both the bean and its product are marked bought, because convert
								// and the click handlers read the flag from the product.
								recommend.ablumvalue.setAlreadybuy(1);
								productsBean.setAlreadybuy(1);
								// Adapter positions include the header views, so the data index is
								// shifted by the header count. For example, with one header, data
								// index 3 is adapter position 4.
								notifyItemChanged(this.getHeaderLayoutCount() + i);
								// Keeps scanning, so every row with the same product id is updated.
							}
						}
					}
				} else if (recommend.storyvalue != null) {
					String feetype = recommend.storyvalue.getFeetype();
					CommonProductsBean productsBean = recommend.storyvalue.getProduct();
					if ("01".equals(feetype)) {
						if (productsBean != null) {
							if (productsBean.getProductid() == productid) {
								recommend.storyvalue.setAlreadybuy(1);
								productsBean.setAlreadybuy(1);
								notifyItemChanged(this.getHeaderLayoutCount() + i);
							}
						}
					}
				}
			}
		}
	}
	@Override
	protected void convert(BaseViewHolder baseViewHolder,MyListTypeSection srecommend) {
		super.convert(baseViewHolder, srecommend);
		//继承 body
		tv_ablum_flag = (SlantedTextView)baseViewHolder.getView(R.id.tv_ablum_flag);
		seed_icon = (SimpleDraweeView) baseViewHolder.getView(R.id.seed_icon);
		storyName = (TextView) baseViewHolder.getView(R.id.seed_name);
		tv_show_time = (TextView) baseViewHolder.getView(R.id.tv_show_time);
		tv_show_count = (TextView) baseViewHolder.getView(R.id.tv_show_count);
		relativeLayout_show_count = baseViewHolder.getView(R.id.relativeLayout_show_count);
		updateDescTv = (TextView) baseViewHolder.getView(R.id.tv_shoulu);
		buyBtn = (Button) baseViewHolder.getView(R.id.bt_buy);
		// Registers these child views with the adapter's child-click dispatch. bt_buy clicks then
		// reach onItemChildClick in innerItemListner through the product tag set below.
		baseViewHolder.addOnClickListener(R.id.iv_state);
		baseViewHolder.addOnClickListener(R.id.bt_buy);
		StoryAblumRecommend recommend = srecommend.t;
		if (recommend != null){
			if (recommend.storyvalue != null) {
			if (TextUtils.isEmpty(recommend.storyvalue.getSubhead())) {
				// INVISIBLE instead of GONE keeps the subtitle's space, so rows with and without a
				// subtitle keep the same layout.
				baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
			} else {
				baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
				TextView seed_name_sub = (TextView) baseViewHolder.getView(R.id.seed_name_sub);
				seed_name_sub.setText(recommend.storyvalue.getSubhead());
			}
			StoryBean storyBean = recommend.storyvalue;
			baseViewHolder.getConvertView().setTag(storyBean);
			// Rows that share a voice URL overwrite each other, so the map keeps only the holder
			// bound last for that URL.
			mViewHolderArray.put(storyBean.getVoiceurl(), baseViewHolder);
			if (!TextUtils.isEmpty(storyBean.getIconurl()))
				seed_icon.setImageURI(Uri.parse(storyBean.getIconurl()));
			storyName.setText(storyBean.getStoryname());
			tv_show_time.setText(CommonUtils.getDuration("" + storyBean.getDuration()));

			// A play count of zero or less hides the count area entirely.
			if (storyBean.getPlaycount() > 0) {
				relativeLayout_show_count.setVisibility(View.VISIBLE);
				tv_show_count.setText(CommonUtils.playcountExchange(storyBean.getPlaycount()));
			} else {
				relativeLayout_show_count.setVisibility(View.GONE);
			}

			String ablumname = storyBean.getAblumname();
			if (TextUtils.isEmpty(ablumname)) {
				updateDescTv.setVisibility(View.GONE);

	        } else {
		        updateDescTv.setVisibility(View.VISIBLE);
		        updateDescTv.setText(ablumname);
		        updateDescTv.setTextColor(Color.parseColor("#9b9b9b"));
	        }
			// The StoryBean is put on the item view, iv_state and progressBar because the click
			// handlers read the bean back from the clicked view's tag.
			baseViewHolder.itemView.setTag(storyBean);
			iv_state.setTag(storyBean);
			progressBar.setTag(storyBean);
			//显示对应的 下载状态
			{
				// Download state is looked up by voice URL. If a record exists, the shared
				// listener is attached to it and the checks run in order: waiting, finished,
				// downloading, waiting again, else not downloaded with its partial progress. If
				// the manager is not ready, nothing is updated and the row keeps whatever state it
				// showed before.
				StoryBean model = DownloaderManager.getInstance().getStoryBeanByUrl(storyBean.getVoiceurl());
				if(model != null) {
					DownloaderManager.getInstance().addFileDownloadListener(model.getDownloadhashid(), myFileDownloadListener);
					if (DownloaderManager.getInstance().isReady()) {
						if (DownloaderManager.getInstance().isWaiting(model.getDownloadhashid())) {
							updateWait(baseViewHolder, DownloaderManager.getInstance().getProgress(model.getDownloadhashid()));
						} else {
							if (DownloaderManager.getInstance().isFinish(model.getDownloadhashid())) {
								updateDownloaded(baseViewHolder);
							} else if (DownloaderManager.getInstance().isDownloading(model.getDownloadhashid(), model.getPath())) {
								int progress = DownloaderManager.getInstance().getProgress(model.getDownloadhashid());
								long speed = DownloaderManager.getInstance().getSpeed(model.getDownloadhashid());
								updateDownloading(baseViewHolder, progress, speed);
							} else if (DownloaderManager.getInstance().isWaiting(model.getDownloadhashid())) {
								updateWait(baseViewHolder, DownloaderManager.getInstance().getProgress(model.getDownloadhashid()));
							} else {
								int progress = DownloaderManager.getInstance().getProgress(model.getDownloadhashid());
								updateNotDownloaded(baseViewHolder, progress);
							}
						}
					}
				}else{
					// A story with no download record is shown as not downloaded with zero
					// progress.
					updateNotDownloaded(baseViewHolder, 0);
				}
			}

			String feetyp = storyBean.getFeetype();
			// Fee type "01" marks a VIP story. A bought one keeps the download button clickable.
			// An unbought one hides it and shows a price button whose tag holds the product for
			// the purchase flow.
			if ("01".equals(feetyp)) {
				tv_ablum_flag.setVisibility(View.VISIBLE);
				tv_ablum_flag.setText("VIP");
				CommonProductsBean productsBean = storyBean.getProduct();
				if (productsBean != null) {
					int buyType=productsBean.getAlreadybuy();

					if(buyType==1){
						iv_state.setClickable(true);//点击 下载
						buyBtn.setVisibility(View.GONE);
					}else {
						iv_state.setVisibility(View.INVISIBLE);
						iv_state.setClickable(false);
						buyBtn.setVisibility(View.VISIBLE);
						double realPrice=productsBean.getRealityprice();
						String realStringPrice=Double.toString(realPrice);
						if(TextUtils.isEmpty(realStringPrice)){
							buyBtn.setText("0元");
						}else{
							// The price is formatted from its double value by CommonUtils and
							// shown with the 元 suffix.
							buyBtn.setText(CommonUtils.getDoubleStringDefault9999(realStringPrice)+"元");
						}
						buyBtn.setTag(productsBean);
					}
				}
			} else {
				tv_ablum_flag.setVisibility(View.GONE);
				iv_state.setClickable(true);
				buyBtn.setVisibility(View.GONE);
			}
			// Tapping the download icon requires login. Otherwise it logs the download for
			// analytics and queues the story from the view's tag with the shared download
			// listener.
			iv_state.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					StoryBean item = (StoryBean) view.getTag();
					if (KaishuApplication.isLogined()) {
						if(item != null) {
							AnalysisBehaviorPointRecoder.tag_download(item.getStoryname());
						}
						addDownloadTask(item, myFileDownloadListener);
					} else {
						LoginChooseActivity.startActivity(getContext());
					}
				}
			});
			((View) baseViewHolder.getView(R.id.view_show_time_icon)).setBackgroundResource(R.drawable.icon_show_time);
		} else if (recommend.ablumvalue != null) {
				if (TextUtils.isEmpty(recommend.ablumvalue.getSubhead())) {
					baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
				} else {
					baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
					TextView seed_name_sub = (TextView) baseViewHolder.getView(R.id.seed_name_sub);
					seed_name_sub.setText(recommend.ablumvalue.getSubhead());
				}
				relativeLayout_show_count.setVisibility(View.GONE);
				AblumBean ablumBean = recommend.ablumvalue;
				baseViewHolder.getConvertView().setTag(ablumBean);
				String lastUpDataDesc = ablumBean.getLastupdatedesc();
				if (TextUtils.isEmpty(lastUpDataDesc)) {
					updateDescTv.setVisibility(View.GONE);
				} else {
					updateDescTv.setVisibility(View.VISIBLE);
					updateDescTv.setText(lastUpDataDesc);
					updateDescTv.setTextColor(Color.parseColor("#ffac2d"));
				}
				String feetype = ablumBean.getFeetype();
				if ("01".equals(feetype)) {//vip/高级/都要购买
					tv_ablum_flag.setVisibility(View.VISIBLE);
					tv_ablum_flag.setText("VIP");
					//判断是否已经购买过
					CommonProductsBean productsBean = ablumBean.getProduct();
					if (productsBean != null) {
						int buyType = productsBean.getAlreadybuy();
						// Bought VIP albums show the arrow. Unbought ones hide it and show the
						// price button tagged with the product, as story rows do.
						if (buyType == 1) {
							iv_state.setVisibility(View.VISIBLE);
							buyBtn.setVisibility(View.GONE);
						} else {
							iv_state.setVisibility(View.INVISIBLE);
							buyBtn.setVisibility(View.VISIBLE);
							double realPrice = productsBean.getRealityprice();
							String realStringPrice = Double.toString(realPrice);
							if (TextUtils.isEmpty(realStringPrice)) {
								buyBtn.setText("0元");
							} else {
								buyBtn.setText(CommonUtils.getDoubleStringDefault9999(realStringPrice) + "元");
							}
							buyBtn.setTag(productsBean);
						}
					}
				} else {
					tv_ablum_flag.setVisibility(View.GONE);
					iv_state.setVisibility(View.VISIBLE);
					buyBtn.setVisibility(View.GONE);
				}
				iv_state.setImageResource(R.drawable.icon_arrow_right);
				iv_state.setClickable(false);
				progressBar.setVisibility(View.GONE);

				if (!TextUtils.isEmpty(ablumBean.getIconurl()))
					seed_icon.setImageURI(Uri.parse(ablumBean.getIconurl()));
				storyName.setText(ablumBean.getAblumname());
				tv_show_time.setText(ablumBean.getStorycount() + "个" + TagStoryListActivity.TAGONE);
				((View) baseViewHolder.getView(R.id.view_show_time_icon)).setBackgroundResource(R.drawable.icon_show_time2);
			}
		}
	}

	/**
	 * 列表条目及子控件点击事件
	 */
	public OnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
		//播放 VIP/故事
		@Override
		public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, int position) {
			// The item view's tag, set in convert, decides the branch: a StoryBean leads to
			// playback or purchase, an AblumBean to an album page or purchase, and any other tag
			// does nothing.
			Object ob = view.getTag();
			if (ob != null && ob instanceof StoryBean) {
				// The two animators scale the tapped row to 1.05 and back over 300 ms as tap
				// feedback.
				ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300).start();
				ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f).setDuration(300).start();

				final StoryBean storyBean = (StoryBean) ob;
				if (storyBean != null) {
					AnalysisBehaviorPointRecoder.tag_click_story(storyBean.getStoryname());

					String feetype = storyBean.getFeetype();
					// Free stories and bought VIP stories play. An unbought VIP story opens the
					// product detail page with source "tag". A VIP story with no product does
					// nothing after the animation and analytics.
					if (!"01".equals(feetype)) {
						toPlayStroy(storyBean);
					} else {
						CommonProductsBean productsBean = storyBean.getProduct();
						if (productsBean != null) {
							//判断 是否已购买
							if (productsBean.getAlreadybuy() == 1) {
								toPlayStroy(storyBean);
							} else {
								//否则 进入 产品详情页面
								VipProductDetailActivity.startActivity(getContext(), productsBean, storyBean, "tag");
							}
						}
					}
				}
			} else if (ob != null && ob instanceof AblumBean) {
				ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300).start();
				ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f).setDuration(300).start();

				AblumBean ablumBean = (AblumBean) ob;
				if (ablumBean != null) {
					AnalysisBehaviorPointRecoder.tag_click_story(ablumBean.getAblumname());
					String feetype = ablumBean.getFeetype();
					if (!"01".equals(feetype)) {
						SystemAblumListActivity.startActivity(getContext(), ablumBean);
					} else {
						CommonProductsBean productsBean = ablumBean.getProduct();
						if (productsBean != null) {
							// A positive searchstoryid means the album was found through one of
							// its stories, so that id is passed with source "search"; otherwise no
							// story is passed and the source is "tag".
							if (ablumBean.getSearchstoryid() > 0) {
								VipProductDetailActivity.startActivity(getContext(), productsBean, ablumBean.getSearchstoryid(), "search");
							} else {
								VipProductDetailActivity.startActivity(getContext(), productsBean, null, "tag");
							}
						}
					}
				}
			}
        }
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
	        // Both child actions send logged-out users to the login screen first. tvadd opens the
	        // user's album list for the tagged story's id.
	        if (view.getId() == R.id.tvadd) {
		        if (!KaishuApplication.isLogined()) {
			        LoginChooseActivity.startActivity(getContext());
		        } else {
			        StoryBean post = (StoryBean)view.getTag();
			        if (post != null) {
				        MyAblumListActivity.startActivity(getContext(), post.getStoryid());
			        }
		        }
	        }
			else if (view.getId() == R.id.bt_buy) {
         if (!KaishuApplication.isLogined()) {
	        LoginChooseActivity.startActivity(getContext());
         } else {
	        CommonProductsBean productsBean = (CommonProductsBean) view.getTag();
	        if (productsBean != null) {
		        // The context is cast to Activity, so this adapter must be attached with an
		        // Activity context for the pay sheet to open.
		        PayUiUtils.paySelectSheet((Activity) getContext(), productsBean, R.id.bt_buy);
	        }
         }
      }

        }
    };

	/**
	 * Builds the play queue from the current rows, points the player at the tapped story and opens
	 * the playing screen. With empty data nothing happens. The calls to PlayingControlHelper run
	 * in this order so that title, list and start index are set before play starts.
	 */
	private void toPlayStroy(StoryBean storyBean) {
		List<MyListTypeSection> storyBeanList = getData();
		if (storyBeanList != null && !storyBeanList.isEmpty()) {
			// The album is cleared so the player treats the queue as a tag list, titled with
			// tagName.
			PlayingControlHelper.setAblumBean(null);
			PlayingControlHelper.setTitle(tagName);
			ArrayList<StoryBean> list = new ArrayList<>();
			MyListTypeSection myListTypeSection;
			StoryAblumRecommend sar;
			// The play queue keeps non-VIP and bought VIP stories, dropping albums and unbought VIP
			// stories. For example, rows [free A, unbought VIP B, album, free C] give [A, C], and
			// tapping C plays index 1.
			for (int k = 0; k < getData().size(); k++) {//要排斥掉 vip
				myListTypeSection = getData().get(k);
				sar = myListTypeSection.t;
				if (sar != null && sar.storyvalue != null) {
					if(!"01".equals(sar.storyvalue.getFeetype())
							|| (sar.storyvalue.getProduct() != null && sar.storyvalue.getProduct().getAlreadybuy() == 1)) {
						list.add(sar.storyvalue);
					}
				}
			}
			// Stays -1 when the tapped story is not in the filtered queue.
			int playIndex = -1;
			// Stories are matched by id, not by object, so a bean taken from the tag still finds
			// its queue entry.
			for(int k = 0;k<list.size();k++) {
				if(list.get(k).getStoryid() == storyBean.getStoryid()) {
					playIndex = k;
					break;
				}
			}
			PlayingControlHelper.setPlayingList(list);
			PlayingControlHelper.setPlayFrom(playIndex);
			PlayingControlHelper.play(getContext());
			//跳转到 播放页面
			CommonUtils.startActivity(StoryPlayingActivity.class, getContext());
		}
	}
}
