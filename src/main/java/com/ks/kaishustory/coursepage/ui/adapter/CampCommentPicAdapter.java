/*
 * Shows comment images as thumbnails from mListData. Tapping one opens a full-screen preview of
 * mBigImages at the tapped position, so both lists are matched by index. For homework lists (list
 * type 3), a tap first logs an analytics event whose page name depends on the show type.
 * setItemClickable can turn taps off entirely.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.coursepage.ui.activity.PhotoAndVideoPreviewActivity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class CampCommentPicAdapter extends RecyclerView.Adapter<CampCommentPicAdapter.MyMsgViewHolder> {
    private ArrayList<String> mListData;
    private ArrayList<String> mBigImages;
    private  Context mContext;
    /**
     * The default -1 matches neither 0 nor 2, so the one-argument constructor never logs analytics
     * events.
     */
    private int mShowType=-1;
    private int mListType;
    private String mProductId, mCourseId, mCampId;
    private boolean mItemClickable=true;

    public CampCommentPicAdapter(Context context){
        this.mContext=context;
    }

    public CampCommentPicAdapter(Context context, int listtype, int showType, String productId, String courseId, String campId) {
            this.mContext = context;
        this.mListType = listtype;
        this.mShowType = showType;
        this.mProductId = productId;
        this.mCourseId = courseId;
        this.mCampId = campId;
    }


    /**
     * Replaces both lists together. The preview opens bimageList at a thumbnail's index, so the
     * two lists need the same order.
     */
    public void setListData(ArrayList<String> listData, ArrayList<String> bimageList) {
            this.mListData = listData;
            this.mBigImages = bimageList;
            notifyDataSetChanged();
    }

    @Override
    public MyMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                MyMsgViewHolder viewHolder= new MyMsgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camp_comment_pic,parent, false));
                return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyMsgViewHolder holder, final int position) {
        if (mListData != null && !mListData.isEmpty()) {
            String imgUrl = mListData.get(position);
            // A row with an empty URL gets a null URI, so a recycled view drops the image it showed
            // before.
            Uri imgUri = TextUtils.isEmpty(imgUrl) ? null : Uri.parse(imgUrl);
            // The view is held only softly. If it has been cleared, the row is left without a new
            // image.
            if (holder.picViewReference != null && holder.picViewReference.get() != null) {
                holder.picViewReference.get().setImageURI(imgUri);
            }
        }
    }

        @Override
        public int getItemCount() {
            // Reports zero rows when the list is null or empty.
            return mListData != null && !mListData.isEmpty() ? mListData.size() : 0;
        }

    /**
     * Checked at tap time, so it also affects rows already on screen.
     */
    public void setItemClickable(boolean clickable) {
        mItemClickable=clickable;
    }

        class MyMsgViewHolder extends RecyclerView.ViewHolder {
            private SoftReference<SimpleDraweeView> picViewReference;

            MyMsgViewHolder(View itemView) {
                super(itemView);
                SimpleDraweeView picView = (SimpleDraweeView) itemView.findViewById(R.id.item_camp_pic_iv);
                picViewReference=new SoftReference<>(picView);
                // Set once per holder. getAdapterPosition is read at tap time, so the preview
                // opens at the row's current position even after recycling.
                itemView.setOnClickListener((view)->{
                    if (!mItemClickable) {
                        return;
                    }
                    if (mListData == null || mListData.isEmpty()) {
                        return;
                    } else {
                        //点击作业图片事件
                        if (mListType == 3) {
                            if (mShowType == 0) {//他人作业详情
                                AnalysisBehaviorPointRecoder.video_common_event("mcorse_detail", "work_fs_check", mProductId, "play", true, mCourseId, mCampId);
                            } else if (mShowType == 2) {//我的作业详情
                                AnalysisBehaviorPointRecoder.video_common_event("my_work", "work_fs_check", mProductId, "play", true, mCourseId, mCampId);
                            }
                        }
                        PhotoAndVideoPreviewActivity.startActivityWithPhoto(mContext, mBigImages, getAdapterPosition());
                    }
                });
        }
    }

}
