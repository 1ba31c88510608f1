/*
 * Every setter stores its value unchecked and returns the builder, so a row is configured in one
 * chain. buildData makes a TrainingCampDescCommentHolder lazily and reuses it, so each
 * refreshViewData rebinds that same object to the holder and item data set last; these must be set
 * before each refresh.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentItemData;

import java.util.List;

/**
 * Carries what one comment row binds with; refreshViewData binds the current row through the one
 * holder this builder keeps.
 */
public class ViewHolderBuilder {
    private final Context context;
    private String productId;
    private String campId;
    private String stageId;
    private List<CampCommentItemData> listData;
    private CampCommentItemData itemData;
    private int userType;
    private int listType;
    private int position;
    private int showType;
    private BaseViewHolder holder;
    private ReplayCommentListener replayCommentListener;
    private NotificatyChangedListener notifyChangedListener;
    /**
     * Created once by buildData and never replaced; it reads the row state back from this builder
     * while binding.
     */
    private CommentViewHolder viewHolder;

    public ViewHolderBuilder(Context context) {
        this.context = context;
    }

    /**
     * The layout whose view ids CommentViewHolder.bindView looks up.
     */
    public int getLayoutId() {
        return R.layout.item_xlydetail_kecheng_comment_with_replay;
    }

    /**
     * Repeated calls keep the existing holder and create nothing new.
     */
    public ViewHolderBuilder buildData() {
        if (viewHolder == null) {
            viewHolder = new TrainingCampDescCommentHolder(this);
        }
        return this;
    }

    /**
     * Without a holder this returns at once and binds nothing, so call setViewHolder first.
     * Example: builder.setViewHolder(h).setItemData(d).setItemPosition(3).refreshViewData()
     * rebinds every view of row 3.
     */
    public ViewHolderBuilder refreshViewData() {
        if (holder == null) {
            return this;
        }
        buildData();
        viewHolder.bindView();
        return this;
    }

    /**
     * Replaces the row being bound; the next refreshViewData reads views from this one.
     */
    public ViewHolderBuilder setViewHolder(BaseViewHolder holder) {
        this.holder = holder;
        return this;
    }

    public ViewHolderBuilder setItemData(CampCommentItemData itemData) {
        this.itemData = itemData;
        return this;
    }

    /**
     * Stored as given, with no range check.
     */
    public ViewHolderBuilder setItemPosition(int position) {
        this.position = position;
        return this;
    }

    public ViewHolderBuilder setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public ViewHolderBuilder setCampId(String campId) {
        this.campId = campId;
        return this;
    }

    public ViewHolderBuilder setStageId(String stageId) {
        this.stageId = stageId;
        return this;
    }

    public ViewHolderBuilder setUserType(int userType) {
        this.userType = userType;
        return this;
    }

    public ViewHolderBuilder setShowType(int showType) {
        this.showType = showType;
        return this;
    }

    /**
     * Optional: CommentReplyHolder checks it for null before asking for a redraw.
     */
    public ViewHolderBuilder setNotifyChangedListener(NotificatyChangedListener notifyChangedListener) {
        this.notifyChangedListener = notifyChangedListener;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getProductId() {
        return productId;
    }

    public String getCampId() {
        return campId;
    }

    public String getStageId() {
        return stageId;
    }

    public List<CampCommentItemData> getListData() {
        return listData;
    }

    public CampCommentItemData getItemData() {
        return itemData;
    }

    public int getUserType() {
        return userType;
    }

    public int getListType() {
        return listType;
    }

    /**
     * Returns whatever setItemPosition stored, 0 before any call.
     */
    public int getPosition() {
        return position;
    }

    public int getShowType() {
        return showType;
    }

    public BaseViewHolder getHolder() {
        return holder;
    }

    public ReplayCommentListener getReplayCommentListener() {
        return replayCommentListener;
    }

    public NotificatyChangedListener getNotifyChangedListener() {
        return notifyChangedListener;
    }
}
