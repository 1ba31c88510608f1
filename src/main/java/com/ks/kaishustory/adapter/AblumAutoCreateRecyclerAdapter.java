/*
 * Recycler adapter for editing an album: each row shows a story's name, its duration as mm:ss and
 * its repeat count, with minus and plus buttons and a drag handle. The count buttons change
 * repeatcount on the StoryBean itself and report it through UpdateNotify. A long press on the
 * handle asks the MadapterListener to start a drag. The owner reorders rows by calling moveItem
 * and reads the resulting order from getDataSource.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listner.UpdateNotify;

import java.util.Collections;
import java.util.List;

/**
 * 编辑专辑：每个故事可以加减播放遍数，按住右侧把手拖动排序
 */
public class AblumAutoCreateRecyclerAdapter extends RecyclerArrayAdapter<StoryBean> {

    /**
     * Receives the whole row view and its story when the handle is long-pressed.
     */
    public interface MadapterListener {
        void onStartDrag(View view, StoryBean item);
    }

    private final MadapterListener mListener;
    private final UpdateNotify<StoryBean> mUpdateNotify;

    public AblumAutoCreateRecyclerAdapter(Context context, MadapterListener listener, UpdateNotify<StoryBean> updateNotify) {
        super(context);
        mListener = listener;
        mUpdateNotify = updateNotify;
    }

    /**
     * 当前顺序的故事列表
     */
    public List<StoryBean> getDataSource() {
        // Returns the adapter's own list, not a copy, so its order follows moveItem and its items
        // carry the edited counts.
        return mObjects;
    }

    public void moveItem(int from, int to) {
        // Adjacent swaps move one item and shift the items between by one: from 1 to 3 turns A B C
        // D into A C D B, and from 3 to 1 turns it into A D B C.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mObjects, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mObjects, i, i - 1);
            }
        }
        // A single move notification matches the single move made by the swaps; when from equals
        // to nothing is swapped.
        notifyItemMoved(from, to);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoryHolder(parent);
    }

    private class StoryHolder extends BaseViewHolder<StoryBean> {

        private final TextView tvName;
        private final TextView tvDuration;
        private final TextView tvCount;

        StoryHolder(ViewGroup parent) {
            super(parent, R.layout.item_ablum_auto_create);
            tvName = itemView.findViewById(R.id.tv_auto_create_story_name);
            tvDuration = itemView.findViewById(R.id.tv_auto_create_story_duration);
            tvCount = itemView.findViewById(R.id.tv_auto_create_count);
        }

        @Override
        public void setData(final StoryBean data) {
            tvName.setText(data.getStoryname());
            int duration = data.getDuration();
            // The duration is split by 60 into two zero-padded fields: 125 gives 02:05, and 6000
            // gives 100:00.
            tvDuration.setText(String.format("%02d:%02d", duration / 60, duration % 60));
            tvCount.setText(String.valueOf(data.getRepeatcount()));
            // Listeners are set again on each bind, so they act on the story now bound to this
            // recycled row.
            itemView.findViewById(R.id.tv_auto_create_reduce).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The minus button stops at 0; at 0 a click changes nothing and reports
                    // nothing.
                    if (data.repeatcount > 0) {
                        data.repeatcount--;
                        tvCount.setText(String.valueOf(data.repeatcount));
                        if (mUpdateNotify != null) {
                            mUpdateNotify.onItemClick(data);
                        }
                    }
                }
            });
            itemView.findViewById(R.id.tv_auto_create_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The plus button has no upper limit.
                    data.repeatcount++;
                    tvCount.setText(String.valueOf(data.repeatcount));
                    if (mUpdateNotify != null) {
                        mUpdateNotify.onItemClick(data);
                    }
                }
            });
            itemView.findViewById(R.id.tv_auto_create_drag).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListener != null) {
                        // The whole row is passed, not the handle, so the listener can drag the
                        // full item.
                        mListener.onStartDrag(itemView, data);
                    }
                    // Returning true consumes the long press, so no other long-click handling
                    // follows.
                    return true;
                }
            });
        }
    }
}
