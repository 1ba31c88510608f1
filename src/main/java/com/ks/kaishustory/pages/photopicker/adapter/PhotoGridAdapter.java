/*
 * Backs a RecyclerView grid of media files from the current directory, with selection state kept
 * by SelectableAdapter. When the camera is enabled and the first directory is current, position 0
 * is a camera tile, and every photo index is shifted by one. Cells are square, sized as the screen
 * width divided by the column count. A tap on a photo first asks OnItemCheckListener, passing the
 * selection count the tap would produce, and toggles the selection only if the listener allows it.
 */
package com.ks.kaishustory.pages.photopicker.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.pages.photopicker.event.OnItemCheckListener;
import com.ks.kaishustory.pages.photopicker.event.OnPhotoClickListener;
import com.ks.kaishustory.pages.photopicker.utils.AndroidLifecycleUtils;
import com.ksjgs.app.libmedia.entity.MediaFile;
import com.ksjgs.app.libmedia.entity.MediaFileDirectory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends SelectableAdapter<PhotoGridAdapter.PhotoViewHolder> {

    /**
     * The two view types returned by getItemViewType: the camera tile and an ordinary media cell.
     */
    public static final int ITEM_TYPE_CAMERA = 100;
    public static final int ITEM_TYPE_PHOTO = 101;
    private static final int COL_NUMBER_DEFAULT = 3;

    private LayoutInflater inflater;
    private OnItemCheckListener onItemCheckListener = null;
    private OnPhotoClickListener onPhotoClickListener = null;
    private View.OnClickListener onCameraClickListener = null;

    private boolean hasCamera = true;
    private boolean previewEnable = true;
    private int columnNumber = COL_NUMBER_DEFAULT;
    /**
     * Pixel size of one cell, used as its height and as the decode size.
     */
    private int imageSize;

    public PhotoGridAdapter(Context context, List<MediaFileDirectory> photoDirectories) {
        this.photoDirectories = photoDirectories;
        this.inflater = LayoutInflater.from(context);
        setColumnNumber(context, columnNumber);
    }

    /**
     * Runs the basic constructor first and then applies the requested column count. It also
     * replaces the selection with a new list that starts with the given paths.
     */
    public PhotoGridAdapter(Context context, List<MediaFileDirectory> photoDirectories, ArrayList<String> originalPhotos, int columnNumber) {
        this(context, photoDirectories);
        setColumnNumber(context, columnNumber);
        selectedPhotos = new ArrayList<>();
        if (originalPhotos != null) {
            selectedPhotos.addAll(originalPhotos);
        }
    }

    /**
     * Uses integer division, e.g. 1080 px / 3 columns = 360 px. Any remaining pixels are dropped,
     * and a column count of 0 throws ArithmeticException.
     */
    private void setColumnNumber(Context context, int columnNumber) {
        this.columnNumber = columnNumber;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        imageSize = metrics.widthPixels / columnNumber;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the camera tile, and only while showCamera() is true.
        return (showCamera() && position == 0) ? ITEM_TYPE_CAMERA : ITEM_TYPE_PHOTO;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.picker_item_photo, parent, false);
        final PhotoViewHolder holder = new PhotoViewHolder(v, imageSize);
        // The camera tile reuses the photo layout. It hides the selection mark, centers its icon,
        // and reads the listener at tap time, so a listener set later still works.
        if (viewType == ITEM_TYPE_CAMERA) {
            holder.vSelected.setVisibility(View.GONE);
            holder.ivPhoto.setScaleType(ImageView.ScaleType.CENTER);
            holder.ivPhoto.setOnClickListener(v1 -> {
                if (onCameraClickListener != null) {
                    onCameraClickListener.onClick(v1);
                }
            });
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_TYPE_PHOTO) {
            List<MediaFile> photos = getCurrentPhotos();
            final MediaFile photo;
            // With the camera tile shown, adapter position 1 maps to photos.get(0).
            if (showCamera()) {
                photo = photos.get(position - 1);
            } else {
                photo = photos.get(position);
            }
            if (AndroidLifecycleUtils.canLoadImage(holder.ivPhoto.getContext())) {
                final int size = imageSize;
                // Photos hide the play icon and videos show it.
                if (photo.type == MediaFile.photo){
                    holder.ivPlay.setVisibility(View.GONE);
                }else if (photo.type == MediaFile.video){
                    holder.ivPlay.setVisibility(View.VISIBLE);
                }

                // Fresco decodes the file downscaled to the cell size, e.g. 360x360, instead of at
                // full resolution.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(photo.getPath())))
                        .setResizeOptions(new ResizeOptions(size, size))
                        .build();

                // Passing the previous controller lets Fresco reuse it when the holder is
                // recycled.
                DraweeController draweeController = holder.ivPhoto.getController();
                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                        .setOldController(draweeController)
                        .setImageRequest(imageRequest);
                holder.ivPhoto.setController(controllerBuilder.build());
            }

            if (isSelected(photo)) {
                holder.vSelected.setImageResource(R.drawable.icon_publish_photo_select);
            } else {
                holder.vSelected.setImageResource(R.drawable.icon_publish_photo_unselect);
            }

            // The position is read when the tap happens, not when the cell is bound, because items
            // may have moved since binding.
            holder.ivPhoto.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                boolean enable = true;
                if (onItemCheckListener != null) {
                    // The third argument is the count after this tap: with 2 selected, tapping an
                    // unselected item passes 3, and tapping a selected one passes 1.
                    enable = onItemCheckListener.onItemCheck(pos, photo, getSelectedPhotos().size() + (isSelected(photo) ? -1 : 1));
                }
                // With no listener, every tap toggles the item. A listener returning false leaves
                // the selection and the mark unchanged.
                if (enable) {
                    toggleSelection(photo);
                    if (isSelected(photo)) {
                        holder.vSelected.setImageResource(R.drawable.icon_publish_photo_select);
                    } else {
                        holder.vSelected.setImageResource(R.drawable.icon_publish_photo_unselect);
                    }
                }
            });
        } else {
            holder.ivPhoto.setImageResource(R.drawable.icon_publish_camera);
        }
    }

    @Override
    public int getItemCount() {
        // With no directories the photo count is 0, so an enabled camera still gives one item: the
        // camera tile.
        int count = photoDirectories.size() == 0 ? 0 : getCurrentPhotos().size();
        if (showCamera()) {
            return ++count;
        } else {
            return count;
        }
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    public void setOnCameraClickListener(View.OnClickListener listener) {
        this.onCameraClickListener = listener;
    }

    /**
     * Returns a new list copied from the selected paths, so the caller can change it without
     * changing the adapter's selection.
     */
    public ArrayList<String> getSelectedPhotoPaths() {
        ArrayList<String> selectedPhotoPaths = new ArrayList<>(getSelectedItemCount());

        for (String photoPath : selectedPhotos) {
            selectedPhotoPaths.add(photoPath);
        }

        return selectedPhotoPaths;
    }

    /**
     * Read through showCamera() each time items are counted, typed and bound.
     */
    public void setShowCamera(boolean hasCamera) {
        this.hasCamera = hasCamera;
    }

    public void setPreviewEnable(boolean previewEnable) {
        this.previewEnable = previewEnable;
    }

    /**
     * The camera tile appears only in the directory at index 0.
     */
    public boolean showCamera() {
        return (hasCamera && currentDirectoryIndex == 0);
    }

    @Override
    public void onViewRecycled(PhotoViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView ivPhoto;
        private ImageView vSelected;
        private RelativeLayout relativeLayout;
        private ImageView ivPlay;

        public PhotoViewHolder(View itemView, int imageSize) {
            super(itemView);
            ivPhoto = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            vSelected = (ImageView) itemView.findViewById(R.id.v_selected);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.rllayout);
            ivPlay = (ImageView) itemView.findViewById(R.id.iv_btn_play);
            // The row container fills its column width and is imageSize tall, which makes cells
            // square when the column is exactly imageSize wide.
            RelativeLayout.LayoutParams iv_photo_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,imageSize);
            relativeLayout.setLayoutParams(iv_photo_param);
        }
    }
}
