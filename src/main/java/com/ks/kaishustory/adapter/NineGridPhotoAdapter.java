/*
 * Grid adapter whose items are the photos of a caller's list followed by one add cell, so the
 * count is the photo count plus one. Cells are built in code as square frames: a photo cell holds
 * a Fresco image and a small delete badge, and the add cell shows a plus sign. Add clicks go to
 * AddClickListener. A delete removes the photo from the shared list, refreshes the whole grid and
 * then calls DataRemoveListener.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksjgs.app.libmedia.entity.MediaFile;

import java.io.File;
import java.util.List;

/**
 * 发布页的九宫格图片：每张图右上角可删除，最后一格是添加按钮。
 * 删除直接作用在传入的列表上。
 */
public class NineGridPhotoAdapter extends RecyclerView.Adapter<NineGridPhotoAdapter.PhotoHolder> {

    public interface DataRemoveListener {
        void onItemRemove();
    }

    public interface AddClickListener {
        void onClickAdd();
    }

    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_ADD = 1;

    private final Context mContext;
    /**
     * Shared with the caller rather than copied, so removals here show in the caller's list.
     */
    private List<MediaFile> mPhotoList;
    private DataRemoveListener mDataRemoveListener;
    private AddClickListener mAddClickListener;

    public NineGridPhotoAdapter(Context context) {
        mContext = context;
    }

    public void setPhotoList(List<MediaFile> photoList) {
        mPhotoList = photoList;
        // The whole grid is redrawn, since the add cell's position depends on the list size.
        notifyDataSetChanged();
    }

    public void setDataRemoveListener(DataRemoveListener listener) {
        mDataRemoveListener = listener;
    }

    public void setAddClickListener(AddClickListener listener) {
        mAddClickListener = listener;
    }

    private int photoCount() {
        return mPhotoList == null ? 0 : mPhotoList.size();
    }

    @Override
    public int getItemCount() {
        // The extra item is the add cell: 3 photos give 4 items, and an empty or null list gives
        // just the add cell.
        return photoCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to count − 1 are photos; the last position is the add cell.
        return position < photoCount() ? TYPE_PHOTO : TYPE_ADD;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = mContext.getResources().getDisplayMetrics().density;
        FrameLayout cell = new FrameLayout(mContext) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Passing the width spec as the height spec makes every cell square, e.g. a cell
                // 300 px wide is 300 px high.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        // Takes the column's full width; the height comes from the square measure above.
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        PhotoHolder holder = new PhotoHolder(cell);
        if (viewType == TYPE_PHOTO) {
            holder.image = new SimpleDraweeView(mContext);
            cell.addView(holder.image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.delete = new TextView(mContext);
            holder.delete.setText("×");
            holder.delete.setTextColor(0xffffffff);
            holder.delete.setBackgroundColor(0x99000000);
            holder.delete.setGravity(Gravity.CENTER);
            // 20 dp in pixels: with density 3 the badge is 60 × 60 px.
            int size = (int) (20 * density);
            cell.addView(holder.delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        } else {
            TextView add = new TextView(mContext);
            add.setText("+");
            add.setTextSize(30);
            add.setTextColor(0xff999999);
            add.setGravity(Gravity.CENTER);
            add.setBackgroundColor(0xfff2f2f2);
            cell.addView(add, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // The whole cell acts as the add button.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAddClickListener != null) {
                        mAddClickListener.onClickAdd();
                    }
                }
            });
            return;
        }
        // Reached only for positions below the photo count, so the list is not null here.
        MediaFile photo = mPhotoList.get(position);
        // Nothing is loaded for a null photo or path.
        if (photo != null && photo.getPath() != null) {
            holder.image.setImageURI(Uri.fromFile(new File(photo.getPath())));
        }
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because earlier removals shift the rows; a
                // row already being removed reports −1 and is ignored.
                int index = holder.getAdapterPosition();
                if (index < 0 || index >= photoCount()) {
                    return;
                }
                mPhotoList.remove(index);
                // A full refresh rather than one removal notification, so the add cell and all
                // later rows are rebound.
                notifyDataSetChanged();
                if (mDataRemoveListener != null) {
                    // Called after the list has shrunk, so the listener sees the new size.
                    mDataRemoveListener.onItemRemove();
                }
            }
        });
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        /**
         * Both stay null in add-cell holders.
         */
        SimpleDraweeView image;
        TextView delete;

        PhotoHolder(View itemView) {
            super(itemView);
        }
    }
}
