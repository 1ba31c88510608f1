/*
 * Adapts one shared list of mixed entries to a RecyclerView, where each entry is a stage banner
 * (CampStageInfoBean), a collapsible section strip (Section) or a course row (CampCourseItemData).
 * getItemViewType picks a layout id from the entry's runtime class, onCreateViewHolder inflates
 * that id and wraps it in one of three holders, and onBindViewHolder casts the entry and fills the
 * holder. Click handling lives in the holder constructors and reads its data back from view tags
 * written during binding. It also uses the product id, camp id and user type stored by
 * setPointData, so that call should come before rows are bound or clicked.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.adapter.groupadapter.IGroupSortListener;
import com.ks.kaishustory.adapter.groupadapter.ILastTimeClick;
import com.ks.kaishustory.adapter.groupadapter.Section;
import com.ks.kaishustory.adapter.groupadapter.SectionStateChangeListener;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCourseItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampStageInfoBean;
import com.ks.kaishustory.coursepage.ui.activity.CampPracticeVideoActivity;
import com.ks.kaishustory.coursepage.ui.activity.ReviewEnglishHomeWorkActivity;
import com.ks.kaishustory.event.SelectGroupItemIndexEvent;
import com.ks.kaishustory.event.SelectedCourseTabEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.GameDataHelper;
import com.ks.kaishustory.utils.ScreenUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the sticky header adapter interface, but every position reports header id 0, so all
 * rows share one header group.
 */
public class CourseListGroupAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter {
    
    /**
     * Status constants compared with bean fields; each is 1, so a field counts as set only when it
     * holds exactly 1.
     */
    private final int CLASS_IS_START = 1;
    private final int IN_CLASS = 1;
    
    private final int HOMEWORK_COMPLETE = 1;
    private final int HAS_TASK = 1;
    private final int ALREADY_CLOCK = 1;
    
    
    /**
     * Layout resource ids also serve as view type ids, so onCreateViewHolder can inflate the
     * viewType value directly; the three must stay distinct.
     */
    private static final int VIEW_TYPE_SECTION = R.layout.course_list_group_strip_item;
    private static final int VIEW_TYPE_BANNER = R.layout.item_engish_course_advertisement;
    private static final int VIEW_TYPE_ITEM = R.layout.course_list_group_list_item;
    
    private final Context mContext;
    /**
     * Held by reference from the constructor, so edits the caller makes show up after the caller
     * notifies the adapter; positions index straight into this list.
     */
    private final ArrayList<Object> mDataArrayList;
    private final SectionStateChangeListener mSectionStateChangeListener;
    private final IGroupSortListener mSortListener;
    private final ILastTimeClick mLastItemClickListener;
    
    /**
     * Replaced wholesale by setTempAllDatas; binding and clicks read mDataArrayList, not this
     * list.
     */
    private List<CampCourseItemData> mObjects = new ArrayList<>();
    
    /**
     * Loaded once in the constructor; the section switch icon is set from the same two resource
     * ids at bind time.
     */
    private final Drawable mDownDrawable;
    private final Drawable mUpDrawable;
    
    /**
     * Set by setPointData and passed to analytics calls and the homework review intent; null and 0
     * until that call.
     */
    private String mProductId;
    private int mCampId;
    
    /**
     * mUserType starts at 0, so until setPointData gives another value every row is drawn and
     * handled as a student's.
     */
    private final int TYPE_STUDENT = 0;
    // Any value other than TYPE_STUDENT shows the homework review entry instead of the practice
    private int mUserType;
    
    public CourseListGroupAdapter(Context context, ArrayList<Object> dataArrayList,
                                  SectionStateChangeListener sectionStateChangeListener,
                                  IGroupSortListener sortListener,
                                  ILastTimeClick lastItemClickListener) {
        mContext = context;
        mDataArrayList = dataArrayList;
        mSectionStateChangeListener = sectionStateChangeListener;
        mSortListener = sortListener;
        mLastItemClickListener = lastItemClickListener;
        // Both arrow drawables are resolved here, so the context must have its resources ready
        // when the adapter is built.
        mDownDrawable = mContext.getResources().getDrawable(R.drawable.list_icon_dropdown);
        mUpDrawable = mContext.getResources().getDrawable(R.drawable.list_icon_packup);
    }
    
    @Override
    public long getHeaderId(int position) {
        return 0;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }
    
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is one of the layout ids above, so it is inflated as is; any id other than the
        // section or banner layout gets a course row holder.
        View view = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        if (viewType == VIEW_TYPE_SECTION) {
            return new StripViewHolder(view);
        } else if (viewType == VIEW_TYPE_BANNER) {
            return new BannerViewHolder(view);
        } else {
            return new GroupViewHolder(view);
        }
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Log.e("onBindViewHolder", "onBindViewHolder: ");
        if (mDataArrayList == null || mDataArrayList.size() < position) return;
        
        Object object = mDataArrayList.get(position);
        if (object == null) return;
        
        if (object instanceof CampStageInfoBean) {
            CampStageInfoBean bannerData = (CampStageInfoBean) object;
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            
            // An empty image URL leaves the banner image as it was.
            if (!TextUtils.isEmpty(bannerData.getJumpGameImg())) {
                bannerViewHolder.iv_ad_banner.setImageURI(Uri.parse(bannerData.getJumpGameImg()));
            }
            bannerViewHolder.tv_recommend_message.setText(bannerData.getTips());
            
        } else if (object instanceof Section) {
            final StripViewHolder stripViewHolder = (StripViewHolder) holder;
            final Section section = (Section) object;
    
            if (!TextUtils.isEmpty(section.bgurl)) {
                stripViewHolder.iv_group_bg.setImageURI(Uri.parse(section.bgurl));
            } else {
                stripViewHolder.iv_group_bg.setImageResource(R.color.color_fdfdfd);
            }
            
            // A null name or description is shown as a single space instead.
            stripViewHolder.tv_group_title.setText(section.getName() == null ? " " : section.getName());
            stripViewHolder.tv_group_desc.setText(section.description == null ? " " : section.description);
            // Shows loaded over planned counts, e.g. loadstorycount 3 and prestorycount 10 give
            // "3/10" followed by the fixed suffix.
            stripViewHolder.tv_group_statistics.setText(section.loadstorycount + "/" + section.prestorycount + "\u8bfe");
    
            // An isQidai section hides its switch, turns its count gray and pins it to the right
            // edge with a 14dp margin, then swaps the count for a fixed text; its click handler
            // also ignores it.
            if (section.isQidai) {
                stripViewHolder.iv_product_group_switch.setVisibility(View.GONE);
    
                stripViewHolder.tv_group_statistics.setTextColor(mContext.getResources().getColor(R.color.gray_4a));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stripViewHolder.tv_group_statistics.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.rightMargin = ScreenUtil.dp2px(14.0F);
                }
    
                stripViewHolder.tv_group_statistics.setText("\u7b49\u5f85\u66f4\u65b0");
            } else {
                // Holders are recycled across section kinds, so the rule and margin captured from
                // the inflated layout are restored here; otherwise a holder last used for an
                // isQidai section would keep the 14dp layout.
                stripViewHolder.iv_product_group_switch.setVisibility(View.VISIBLE);
                stripViewHolder.tv_group_statistics.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stripViewHolder.tv_group_statistics.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, stripViewHolder.statisticsRightRule);
                    layoutParams.rightMargin = stripViewHolder.statisticsRightMargin;
                }
            }
            
            // The icon follows isExpanded, which the strip click handler flips before notifying
            // the listener.
            stripViewHolder.iv_product_group_switch.setImageResource(section.isExpanded ? R.drawable.list_icon_packup : R.drawable.list_icon_dropdown);
            
            // The click listener reads the section back from this tag
            stripViewHolder.layout_group.setTag(section);
            
        } else if (object instanceof CampCourseItemData) {
            GroupViewHolder itemViewHolder = (GroupViewHolder) holder;
            CampCourseItemData courseItemData = (CampCourseItemData) object;
            
            // Both tags are read back by the row click handler: the bean under the default tag and
            // the bind-time position under R.id.ksdata.
            itemViewHolder.layout_root.setTag(courseItemData);
            itemViewHolder.layout_root.setTag(R.id.ksdata, position);
            
            // process stays -1 when the string is empty or not a number, e.g. "abc" gives -1 and
            // "0" gives 0. So the red point below shows only for exactly 0.
            int process = -1;
            try {
                if (!TextUtils.isEmpty(courseItemData.getProcess())) {
                    process = Integer.parseInt(courseItemData.getProcess());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Red point marks a started course that has not been studied yet
            if ((courseItemData.getStartStatus() == CLASS_IS_START && process == 0)) {
                itemViewHolder.view_red_point.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.view_red_point.setVisibility(View.GONE);
            }
            
            if (!TextUtils.isEmpty(courseItemData.getIconUrl())) {
                itemViewHolder.iv_left_icon.setImageURI(Uri.parse(courseItemData.getIconUrl()));
            } else {
                // Falls back to a packaged drawable, addressed by an android.resource URI built
                // from the package name and the resource id.
                itemViewHolder.iv_left_icon.setImageURI(Uri.parse("android.resource://com.ks.kaishustory/" + R.drawable.default_can_scale_bg));
            }
    
            itemViewHolder.tv_course_title.setText(courseItemData.getStoryName());
    
            itemViewHolder.tv_course_practice.setTag(courseItemData);
            
            
            Drawable drawable;
            // Started courses get press feedback, the practice icon, a progress or not-studied
            // label, and a clock-in status image.
            if (courseItemData.getStartStatus() == CLASS_IS_START) {
                
                // Resolves the theme's selectableItemBackground into a drawable for the row; if
                // that fails, the exception is printed and the row keeps its previous background.
                try {
                    TypedValue typValue = new TypedValue();
                    mContext.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typValue, true);
                    final int[] attr = new int[]{android.R.attr.selectableItemBackground};
                    final TypedArray typedArray = mContext.getTheme().obtainStyledAttributes(typValue.resourceId, attr);
                    Drawable drawable1 = typedArray.getDrawable(0);
                    typedArray.recycle();
                    itemViewHolder.layout_root.setBackground(drawable1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                // Later assignments win: uncomplete by default, complete when homework is done,
                // and the review icon for any non-student. For example, a teacher row with
                // finished homework still shows the review icon.
                drawable = mContext.getResources().getDrawable(R.drawable.course_practice_uncomplete);
                
                if (courseItemData.getHomeworkCompletionStatus() == HOMEWORK_COMPLETE) {
                    drawable = mContext.getResources().getDrawable(R.drawable.course_practice_complete);
                }
    
                if (mUserType != TYPE_STUDENT) {
                    drawable = mContext.getResources().getDrawable(R.drawable.course_practice_review);
                }
                
                // setCompoundDrawables draws with the drawable's current bounds, so they are set
                // to its minimum size first; with empty bounds the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                itemViewHolder.tv_course_practice.setCompoundDrawables(null, drawable, null, null);
                itemViewHolder.tv_course_practice.setTextColor(mContext.getResources().getColor(R.color.icon_tag_color));
                if (courseItemData.getIsInClass() == IN_CLASS) {
                    // Inserts the raw process string followed by a percent sign, e.g. "45" shows
                    // as 45%.
                    itemViewHolder.tv_class_progress.setText(String.format("\u5df2\u5b66: %s%%", courseItemData.getProcess()));
                } else {
                    itemViewHolder.tv_class_progress.setText("\u5c1a\u672a\u5b66\u4e60");
                }
                
                if (courseItemData.getPunchStatus() == ALREADY_CLOCK) {
                    itemViewHolder.iv_course_status.setImageResource(R.drawable.trainingcamp_clockin);
                } else {
                    itemViewHolder.iv_course_status.setImageResource(R.drawable.ic_course_al_look);
                }
                
                itemViewHolder.tv_course_title.setTextColor(mContext.getResources().getColor(R.color.gray_4a));
                
            } else {
                
                // Rows not yet started get a flat gray background that replaces any recycled
                // ripple, gray text, and the not-updated icon unless the user is not a student.
                itemViewHolder.layout_root.setBackgroundColor(mContext.getResources().getColor(R.color.color_f9f9f9));
                int color = mContext.getResources().getColor(R.color.color_9b9b9b);
                drawable = mContext.getResources().getDrawable(R.drawable.course_practice_unupdate);
                
                if (mUserType != TYPE_STUDENT) {
                    drawable = mContext.getResources().getDrawable(R.drawable.course_practice_review);
                }
                
                itemViewHolder.tv_course_practice.setTextColor(color);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                itemViewHolder.tv_course_practice.setCompoundDrawables(null, drawable, null, null);
                itemViewHolder.tv_course_title.setTextColor(color);
                
                // The start timestamp is formatted as month-day hour:minute and followed by a
                // fixed suffix.
                String date = DateTimeUtil.formatTimeStameToYMDHS(courseItemData.getStartTime(), "MM-dd HH:mm");
                itemViewHolder.tv_class_progress.setText(String.format("%s\u66f4\u65b0", date));
            }
            
            // The practice label depends only on user type, whether or not the course has started.
            if (mUserType == TYPE_STUDENT) {
                itemViewHolder.tv_course_practice.setText("\u8bfe\u540e\u7ec3\u4e60");
            } else {
                itemViewHolder.tv_course_practice.setText("\u4f5c\u4e1a\u70b9\u8bc4");
            }
            
            // The practice entry shows only when hasTask is exactly 1, so the click handler below
            // is reachable only for such rows.
            if (courseItemData.getHasTask() != HAS_TASK) {
                itemViewHolder.tv_course_practice.setVisibility(View.GONE);
            } else {
                itemViewHolder.tv_course_practice.setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    public int getItemViewType(int position) {
        // Section is checked first, then banner; every other entry, including unknown types, gets
        // the course row layout.
        if (isSection(position)) return VIEW_TYPE_SECTION;
        else if (isBanner(position)) return VIEW_TYPE_BANNER;
        else return VIEW_TYPE_ITEM;
    }
    
    private boolean isBanner(int position) {
        return mDataArrayList.get(position) instanceof CampStageInfoBean;
    }
    
    private boolean isSection(int position) {
        return mDataArrayList.get(position) instanceof Section;
    }
    
    @Override
    public int getItemCount() {
        // A null list reports zero rows, so nothing is bound.
        return mDataArrayList == null ? 0 : mDataArrayList.size();
    }
    
    /**
     * Returns the adapter's own list, not a copy, so changes made through it affect what is shown.
     */
    public List<Object> getDatas() {
        return mDataArrayList;
    }
    
    /**
     * Clears the old entries and then adds the new ones; a null argument makes addAll throw
     * NullPointerException after the clear.
     */
    public void setTempAllDatas(List<CampCourseItemData> objects) {
        if (mObjects != null && !mObjects.isEmpty()) {
            mObjects.clear();
        }
        mObjects.addAll(objects);
    }
    
    /**
     * Only stores the values and does not notify the adapter, so rows already on screen keep their
     * labels until they are bound again.
     */
    public void setPointData(String productId, int campId, int userType) {
        mProductId = productId;
        mCampId = campId;
        mUserType = userType;
    }
    
    /**
     * Holds one section strip; its click toggles expansion of the Section stored in the
     * layout_group tag.
     */
    private class StripViewHolder extends RecyclerView.ViewHolder {
        
        View layout_group;
        SimpleDraweeView iv_group_bg;
        TextView tv_group_title;
        TextView tv_group_desc;
        TextView tv_group_statistics;
        ImageView iv_product_group_switch;
        View layout_group_title_close_view;
        int statisticsRightRule;
        int statisticsRightMargin;
        
        public StripViewHolder(View itemView) {
            super(itemView);
            layout_group = itemView.findViewById(R.id.layout_group);
            iv_group_bg = (SimpleDraweeView) itemView.findViewById(R.id.iv_group_bg);
            tv_group_title = (TextView) itemView.findViewById(R.id.tv_group_title);
            tv_group_desc = (TextView) itemView.findViewById(R.id.tv_group_desc);
            tv_group_statistics = (TextView) itemView.findViewById(R.id.tv_group_statistics);
            // Captures the layout's original right-alignment rule and margin before any binding
            // changes them; onBindViewHolder restores them for sections that are not isQidai.
            RelativeLayout.LayoutParams statisticsParams = (RelativeLayout.LayoutParams) tv_group_statistics.getLayoutParams();
            if (statisticsParams != null) {
                statisticsRightRule = statisticsParams.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT];
                statisticsRightMargin = statisticsParams.rightMargin;
            }
            iv_product_group_switch = (ImageView) itemView.findViewById(R.id.iv_product_group_switch);
            layout_group_title_close_view = itemView.findViewById(R.id.layout_group_title_close_view);
            
            // The click flips isExpanded on the shared Section object, then tells the listener.
            // This handler does not add or remove rows itself, so any change to the list comes
            // through the listener.
            layout_group.setOnClickListener(v -> {
                        Section section = (Section) v.getTag();
                        if (section == null) return;
                        if (section.isQidai) return;
                        section.isExpanded = !section.isExpanded;
                        mSectionStateChangeListener.onSectionStateChanged(section, section.isExpanded);
                        
                        // The analytics event is sent after the listener call, with the module id
                        // of the toggled section.
                        AnalysisBehaviorPointRecoder.fmxly_detail_course_set(mProductId, mCampId, section.moduleid);
                    }
            );
        }
    }
    
    private class BannerViewHolder extends RecyclerView.ViewHolder {
        
        SimpleDraweeView iv_ad_banner;
        TextView tv_recommend_message;
        View layout_root;
        
        public BannerViewHolder(View itemView) {
            super(itemView);
            tv_recommend_message = (TextView) itemView.findViewById(R.id.tv_recommend_message);
            iv_ad_banner = (SimpleDraweeView) itemView.findViewById(R.id.iv_ad_banner);
            layout_root = itemView.findViewById(R.id.layout_root);
            
            // Banner clicks log an analytics event and post SelectedCourseTabEvent(2) on the bus
            // instead of opening a screen directly.
            layout_root.setOnClickListener(v -> {
                AnalysisBehaviorPointRecoder.fmxly_detail_moerduo_hint(mProductId, mCampId);
                BusProvider.getInstance().post(new SelectedCourseTabEvent(2));
            });
        }
    }
    
    /**
     * Holds one course row; the row and its practice label each carry the bound CampCourseItemData
     * as a tag.
     */
    private class GroupViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_left_icon;
        TextView tv_course_practice;
        TextView tv_course_title;
        ImageView iv_course_status;
        TextView tv_class_progress;
        View layout_root;
        View view_red_point;
        
        public GroupViewHolder(View itemView) {
            super(itemView);
            iv_left_icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_left_icon);
            tv_course_practice = (TextView) itemView.findViewById(R.id.tv_course_practice);
            tv_course_title = (TextView) itemView.findViewById(R.id.tv_course_title);
            iv_course_status = (ImageView) itemView.findViewById(R.id.iv_course_status);
            tv_class_progress = (TextView) itemView.findViewById(R.id.tv_class_progress);
            layout_root = itemView.findViewById(R.id.layout_root);
            view_red_point = itemView.findViewById(R.id.view_red_point);
            
            // Every row click posts its bind-time index, but only a started course opens the
            // practice video screen.
            layout_root.setOnClickListener(v -> {
                CampCourseItemData tag = (CampCourseItemData) v.getTag();
                int index = (int) v.getTag(R.id.ksdata);
                BusProvider.getInstance().post(new SelectGroupItemIndexEvent(index));
                if (tag != null && tag.getStartStatus() == CLASS_IS_START) {
                    CampPracticeVideoActivity.startActivity(mContext, tag);
                }
            });
            
            // Practice clicks do nothing for courses that have not started, even though the label
            // may be visible.
            tv_course_practice.setOnClickListener(v -> {
                CampCourseItemData tag = (CampCourseItemData) v.getTag();
                if (tag != null && tag.getStartStatus() == CLASS_IS_START) {
    
                    // Students open the practice game; other users open the homework review
                    if (mUserType == TYPE_STUDENT) {
                        // The entry point is stored before the game starts, and the game type is
                        // parsed from the same homework entrance value.
                        GameDataHelper.getInstance().setEntrypoint(tag.getHomeworkEntrance());
                        GameDataHelper.getInstance().startPoetryGame(mContext, GameDataHelper.getInstance().parseGameType(tag.getHomeworkEntrance()));
                    } else {
                        // Non-students open homework review, with the course id, course name and
                        // the product id from setPointData passed as extras.
                        Intent intent = new Intent(mContext, ReviewEnglishHomeWorkActivity.class);
                        intent.putExtra("CAMP_COURSE_ID", tag.getCourseId());
                        intent.putExtra("PARAM_COURSE_NAME", tag.getStoryName());
                        intent.putExtra("product_id", mProductId);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }
    
    
}
