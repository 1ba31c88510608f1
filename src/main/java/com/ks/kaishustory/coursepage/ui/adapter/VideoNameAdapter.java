/*
 * Lists video titles, marks the ones whose selected flag is set, and reports taps to a registered
 * VideoItemOnClickListener with the position and item. setListData swaps in the caller's list and
 * redraws. The highlight is read from each item's flag, so the caller changes the highlighted
 * title by editing the flags and refreshing. bindRecycleView only stores a RecyclerView for
 * getRecycleView to hand back; the adapter itself never uses it.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.accompany.VideoName;

import java.util.List;

/**
 * 课程内容：横向的视频名称列表，选中的一项高亮，点击交给监听者
 */
public class VideoNameAdapter extends RecyclerView.Adapter<VideoNameAdapter.ViewHolder> {

    public interface VideoItemOnClickListener {
        void onVideoItemClick(int position, VideoName videoName);
    }

    /**
     * Held by reference; getmListData returns this same list.
     */
    private List<VideoName> mListData;
    private VideoItemOnClickListener mListener;
    private RecyclerView mRecyclerView;

    public void setVideoItemOnClickListener(VideoItemOnClickListener listener) {
        mListener = listener;
    }

    public void bindRecycleView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public RecyclerView getRecycleView() {
        return mRecyclerView;
    }

    public void setListData(List<VideoName> list) {
        mListData = list;
        notifyDataSetChanged();
    }

    public List<VideoName> getmListData() {
        return mListData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_name, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoName videoName = mListData.get(position);
        holder.tvName.setText(videoName.title);
        // setSelected puts the text view in the selected state, which state-based colours or
        // drawables in the layout can show.
        holder.tvName.setSelected(videoName.selected);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, not captured at bind time, so it stays right
            // after inserts or moves. NO_POSITION (-1), which comes while a layout is pending, is
            // skipped.
            int pos = holder.getAdapterPosition();
            if (pos >= 0 && mListener != null) {
                mListener.onVideoItemClick(pos, mListData.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_video_name);
        }
    }
}
