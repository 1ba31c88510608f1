/*
 * Loads images into a SimpleDraweeView through Fresco from several sources: plain URIs, resource
 * ids, auto-playing animated images from URLs or assets, and resized or blurred requests. It can
 * also prefetch images to the disk cache and hand back a decoded Bitmap to a listener. Every
 * view-binding path passes isReady first and silently does nothing without a view or an
 * initialized Fresco. The animated, resized and blurred loads each build a controller that reuses
 * the view's current one. getBitmap fetches a decoded image and posts its asynchronous success or
 * failure to the main thread.
 */
package com.ks.kaishustory.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ks.kaishustory.R;

/**
 * 用Fresco加载图片：网络图片、本地资源、gif(自动播放)、模糊背景、预加载
 */
public class FrescoUtils {

    /**
     * Callback pair for getBitmap. Once the fetch starts, at most one of these is posted to the
     * main thread. An empty url or an uninitialized Fresco instead calls onFail at once on the
     * caller's thread.
     */
    public interface ImageListener<T> {
        void onSuccess(T t);

        void onFail(Throwable throwable);
    }

    /**
     * Fresco components need initialization before use, so this check turns an early call into a
     * silent no-op instead of a failure.
     */
    private static boolean isReady(SimpleDraweeView view) {
        return view != null && Fresco.hasBeenInitialized();
    }

    public static void bindFresco(SimpleDraweeView view, String url) {
        if (!isReady(view)) {
            return;
        }
        // An empty or null url becomes a null Uri, so Uri.parse never sees an empty string and the
        // view gets no image source.
        view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }

    /**
     * 加载失败时显示默认图
     */
    public static void bindFrescoWithFail(SimpleDraweeView view, String url) {
        if (!isReady(view)) {
            return;
        }
        // The failure image is set on the view's hierarchy, so it stays in place for later loads
        // into the same view, not just for this url.
        view.getHierarchy().setFailureImage(R.drawable.core_image_fail, ScalingUtils.ScaleType.CENTER_CROP);
        bindFresco(view, url);
    }

    public static void bindFrescoFromResource(SimpleDraweeView view, int resId) {
        if (!isReady(view)) {
            return;
        }
        // Uses the res scheme with the resource id as its path, so a local drawable loads through
        // the same pipeline as a url.
        view.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(resId)).build());
    }

    private static void bindAnimated(SimpleDraweeView view, Uri uri) {
        if (!isReady(view)) {
            return;
        }
        // setOldController lets Fresco reuse the view's current controller. Auto-play starts
        // animated images as soon as they are ready, while still images load as usual.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /**
     * 网络gif或图片，自动播放
     */
    public static void bindgifFromResourceNew(SimpleDraweeView view, String url) {
        bindAnimated(view, TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }

    /**
     * Alias of bindgifFromResourceNew, as is bindgifFromResource; all three end in bindAnimated.
     */
    public static void bindGifFromResourceNew(SimpleDraweeView view, String url) {
        bindgifFromResourceNew(view, url);
    }

    public static void bindgifFromResource(SimpleDraweeView view, String url) {
        bindgifFromResourceNew(view, url);
    }

    /**
     * 同一个地址已经加载过时不再重新加载，列表复用时gif不会从头播放
     */
    public static void bindGifFromResourceNewAddTag(int tagId, SimpleDraweeView view, String url) {
        // Skips the reload when the view's tag under tagId already equals url. A recycled list row
        // showing the same gif therefore keeps playing instead of restarting. A null url never
        // matches, so it always rebinds.
        if (view == null || (url != null && url.equals(view.getTag(tagId)))) {
            return;
        }
        // The tag is stored before binding, so the next call with the same url returns early.
        view.setTag(tagId, url);
        bindgifFromResourceNew(view, url);
    }

    /**
     * assets目录下的gif，name不带扩展名
     */
    public static void bindGifFromAsset(SimpleDraweeView view, String name) {
        bindAnimated(view, Uri.parse("asset:///" + name + ".gif"));
    }

    public static void bindgifFromAsset(SimpleDraweeView view, String name) {
        bindGifFromAsset(view, name);
    }

    public static void bindGifFromAssetAddTag(int tagId, SimpleDraweeView view, String name) {
        // Same tag check as bindGifFromResourceNewAddTag, keyed on the asset name rather than a
        // url.
        if (view == null || (name != null && name.equals(view.getTag(tagId)))) {
            return;
        }
        view.setTag(tagId, name);
        bindGifFromAsset(view, name);
    }

    /**
     * 指定显示尺寸加载网络图片，按尺寸解码
     */
    public static void setImageWebpUrl(Context context, SimpleDraweeView view, String url, int width, int height) {
        if (!isReady(view) || TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        // Resizing applies only when both sizes are positive. For example, width 300 with height 0
        // decodes at full size.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(builder.build())
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /**
     * 高斯模糊后显示，radius为模糊半径
     */
    public static void dealWithBlur(Context context, SimpleDraweeView view, String url, int radius) {
        if (!isReady(view) || TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(new BlurPostProcessor(Math.max(1, Math.min(radius, 25)), context))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    public static void prefetchImageArray(String[] urls) {
        if (urls == null || !Fresco.hasBeenInitialized()) {
            return;
        }
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                // Downloads into the disk cache only, without decoding into memory. Null or empty
                // entries are skipped and the rest are submitted in array order.
                Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(url), null);
            }
        }
    }

    /**
     * 取得解码后的图片，在主线程回调
     */
    public static void getBitmap(Context context, String url, final ImageListener<Bitmap> listener) {
        // This early failure runs synchronously on the calling thread, not the main thread, and
        // puts the url in its message.
        if (TextUtils.isEmpty(url) || !Fresco.hasBeenInitialized()) {
            if (listener != null) {
                listener.onFail(new IllegalArgumentException("no image: " + url));
            }
            return;
        }
        // CallerThreadExecutor makes the subscriber run on whichever thread delivers the result,
        // so this main-looper handler is what moves results to the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(url), context);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // With no listener, the fetch still runs but its result is dropped.
                if (listener == null) {
                    return;
                }
                if (bitmap == null) {
                    handler.post(() -> listener.onFail(new IllegalStateException("no bitmap")));
                    return;
                }
                // Fresco releases the pipeline bitmap after this callback returns, so an immutable
                // copy is posted instead. A null config falls back to ARGB_8888.
                final Bitmap copy = bitmap.copy(bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig(), false);
                handler.post(() -> listener.onSuccess(copy));
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (listener != null) {
                    // The cause is read before posting, so the lambda holds the throwable rather
                    // than querying the data source later.
                    final Throwable cause = dataSource.getFailureCause();
                    handler.post(() -> listener.onFail(cause));
                }
            }
        }, CallerThreadExecutor.getInstance());
    }
}
