/*
 * A Fresco drawee view that resizes itself to the loaded image's proportions. Every image set
 * through setImageURI gets a controller carrying one listener, and that listener sets the view's
 * aspect ratio from the decoded width and height, so with one dimension fixed by the layout the
 * other follows the image.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class WrapContentDraweeView extends SimpleDraweeView {

    /**
     * Shared by every controller this view builds; it reacts to intermediate as well as final
     * images, so the size is already right while a progressive image is still loading.
     */
    private final ControllerListener listener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onIntermediateImageSet(String id,
                                           @Nullable ImageInfo imageInfo) {
            updateViewSize(imageInfo);
        }

        @Override
        public void onFinalImageSet(
                String id,
                @Nullable ImageInfo imageInfo,
                @Nullable Animatable animatable) {
            updateViewSize(imageInfo);
        }
    };

    public WrapContentDraweeView(Context context) {
        super(context);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public WrapContentDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        // Passing the current controller as the old one lets the builder reuse it rather than
        // building fresh state for each URI.
        DraweeController controller = ((PipelineDraweeControllerBuilder) getControllerBuilder()).setControllerListener(listener).setCallerContext(callerContext).setUri(uri).setOldController(getController()).build();
        this.setController(controller);
    }

    void updateViewSize(@Nullable ImageInfo imageInfo) {
        // Null info leaves the ratio unchanged; a 1200 by 600 image gives ratio 2.0, so a view
        // laid out 300 px wide becomes 150 px tall.
        if(imageInfo != null) {
            setAspectRatio(((float) imageInfo.getWidth()) / ((float) imageInfo.getHeight()));
        }
    }

}
