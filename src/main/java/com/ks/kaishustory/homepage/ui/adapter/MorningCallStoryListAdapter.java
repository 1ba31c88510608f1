/*
 * Renders the morning-call list as sections. Header rows (convertHead) show either a dated
 * small-knowledge title or the wake-up story title, and open the matching full list when tapped.
 * Story rows (convert) show a StoryBean's icon, name, counts and duration, plus a download button.
 * Each story row tags its views with the StoryBean and caches its holder under the story's id-type
 * key, so innerItemListner can read the story back from the tapped download button. Downloading
 * and commenting both need a logged-in user; otherwise the user is sent to phone login. Taps on a
 * whole row go to whatever ItemClick was set through setOnItemClickLitsener.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V2;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallMoreTypeSection;
import com.ks.kaishustory.homepage.ui.activity.BaseSmallKnowledgeMoreListActivity;
import com.ks.kaishustory.homepage.ui.activity.TagStoryListActivity;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ReviewUtils;
import com.ks.kaishustory.utils.TimeUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

public class MorningCallStoryListAdapter extends RecyclerArrayAdaperDownload_V2<MorningCallMoreTypeSection, BaseViewHolder> {

    /**
     * Receives taps on whole story rows. It stays null until setOnItemClickLitsener is called, and
     * while it is null those taps do nothing.
     */
    private ItemClick mItemClickListener;

    /**
     * Child-click handler for the download button that convert registers through
     * addOnClickListener(R.id.iv_state); taps on any other child id do nothing here.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            if (view.getId() == R.id.iv_state) {
                //下载
                StoryBean storyBean = (StoryBean) view.getTag();
                if (LoginController.isLogined()){
                    AnalysisBehaviorPointRecoder.radio_morning_interaction_click("download", storyBean.getStoryid(),
                            storyBean.getStoryname(), storyBean.iscolumn);
                    // Only logged-in users get the interaction recorded and the download queued,
                    // using the adapter's shared myFileDownloadListener.
                    addDownloadTask(storyBean, myFileDownloadListener);
                }else {
                    KsRouterHelper.loginByPhone(2);
                }
            }
        }
    };

    public MorningCallStoryListAdapter() {
        // The first layout is for story rows and the second for section headers; the adapter
        // starts with no data list.
        super(R.layout.fragment_moringcall_story_item, R.layout.fragment_moringcall_title_item, null);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, final MorningCallMoreTypeSection item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        View line = helper.getView(R.id.view);

        // When mIsStory is false the row is the small-knowledge header: its divider is hidden and
        // its title carries item.currentTime formatted with TimeUtils.dateFormatMDofChinese.
        if (!item.mIsStory) {
            line.setVisibility(View.GONE);
            tv_title.setText(String.format("阿福小知识 (%s)", TimeUtils.getStringByFormat(item.currentTime, TimeUtils.dateFormatMDofChinese)));
        } else {
            line.setVisibility(View.VISIBLE);
            tv_title.setText("叫早故事");
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagBean tagBean = new TagBean();
                // An empty item.id makes the header tap do nothing; for the small-knowledge header
                // the id must also parse as an int, since Integer.valueOf throws on anything else.
                if (!item.mIsStory) {
                    //小知识
                    if (TextUtils.isEmpty(item.id))
                        return;
                    BaseSmallKnowledgeMoreListActivity.startActivity(getContext(), Integer.valueOf(item.id), "阿福小知识", false);
                } else {
                    //故事
                    if (TextUtils.isEmpty(item.id))
                        return;
                    tagBean.setTagname("叫早故事");
                    // The story header reuses the tag-list screen by wrapping its id in a TagBean
                    // with a fixed title.
                    tagBean.setTagid(item.id);
                    TagStoryListActivity.startActivity(getContext(), tagBean);
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, final MorningCallMoreTypeSection item, final int position) {
        // The parent convert runs first; iv_state and progressBar, tagged below, are fields of the
        // parent adapter.
        super.convert(helper, item, position);

        View ll_layout = helper.getView(R.id.ll_story_item);
        View ll_sub_title = helper.getView(R.id.ll_sub_title);
        ll_sub_title.setVisibility(View.VISIBLE);
        View ll_comment = helper.getView(R.id.ll_comment_count);

        final SimpleDraweeView seedIconView = helper.getView(R.id.seed_icon);
        TextView seedNameView = helper.getView(R.id.seed_name);
        TextView timeView = helper.getView(R.id.tv_show_time);
        TextView countView = helper.getView(R.id.tv_show_count);
        TextView commentCountView = helper.getView(R.id.tv_comment_count);
        TextView subHeadView = helper.getView(R.id.seed_name_sub);

        // Null items or stories return before any view is filled, so such rows keep whatever a
        // recycled holder last showed.
        if (item == null) {
            return;
        }
        final StoryBean story = item.t;
        if (story == null) {
            return;
        }
        helper.addOnClickListener(R.id.iv_state);
        // Every view the download code may reach carries the same StoryBean, so a listener or
        // refresh can get from any of them back to the story.
        helper.getConvertView().setTag(story);
        mViewHolderArray.put(story.getIdTypeKey(), helper);//缓存用来刷新
        iv_state.setTag(story);
        helper.itemView.setTag(story);
        progressBar.setTag(story);

        String iconUrl = story.getIconurl();
        String subHead = story.getSubhead();

        // isLast gives the section's final row the drawable background; every other row gets plain
        // white, which also resets a recycled holder.
        if (item.isLast) {
            ll_layout.setBackground(getContext().getResources().getDrawable(R.drawable.morningcall_story_list_item_bg));
        } else {
            ll_layout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }

        // An empty icon URL leaves the previous image in place on a recycled holder.
        if (!TextUtils.isEmpty(iconUrl)) {
            seedIconView.setImageURI(Uri.parse(story.getIconurl()));
        }
        if (!TextUtils.isEmpty(subHead)) {
            subHeadView.setVisibility(View.VISIBLE);
            subHeadView.setText(subHead);
        } else {
            subHeadView.setVisibility(View.GONE);
        }
        seedNameView.setText(story.getStoryname());

        // Both branches set a colour, so a recycled holder never keeps a highlight from another
        // story.
        if (story.isCheck) {
            seedNameView.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.colorYellow));
        } else {
            seedNameView.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.textcolor_4a));
        }

        // Play and comment counts both go through CommonUtils.playcountExchange.
        countView.setText(CommonUtils.playcountExchange(story.getPlaycount()));

        commentCountView.setText(CommonUtils.playcountExchange(story.getCommentcount()));

        timeView.setText(CommonBaseUtils.getDuration(story.getDuration()));
        // The download word stands under the button only while the button may show.
        helper.setGone(R.id.tv_state_word, !MemberStoryPlayUtils.isNeedToBuy(story));
        // Stories that need buying hide the download button with INVISIBLE, which keeps its space
        // in the row. Otherwise ylcDownloadState draws the button, given the story's id-type key.
        if (!MemberStoryPlayUtils.isNeedToBuy(story)) {
            ylcDownloadState(helper, story.getIdTypeKey());
        } else {
            helper.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
        }

        helper.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onClickItem(story);
            }
        });

        // Opening comments needs login; logged-out users are sent to phone login. Logged-in taps
        // are recorded before ReviewUtils.Jump2List is called with the story.
        ll_comment.setOnClickListener(v -> {
            if (!LoginController.isLogined()){
                KsRouterHelper.loginByPhone(1);
            }else if (story != null) {
                AnalysisBehaviorPointRecoder.radio_morning_interaction_click("comment", story.getStoryid(),
                        story.getStoryname(), story.iscolumn);
                ReviewUtils.Jump2List(mContext, story);
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null turns row taps off.
     */
    public void setOnItemClickLitsener(ItemClick mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Callback for a tap on a whole story row, given the StoryBean bound to that row.
     */
    public interface ItemClick {
        void onClickItem(StoryBean story);
    }
}
