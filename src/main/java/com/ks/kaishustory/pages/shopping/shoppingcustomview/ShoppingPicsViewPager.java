/*
 * Shows a swipeable gallery of product media in which each entry is either a zoomable image or a
 * PDF view, with an "index/total" counter above it. setBannerData resets the shared path map,
 * starts a cache download for every URL ending in ".pdf", and records where each file will land.
 * It then installs a fresh ContainerAdapter that holds the same map. Pages created before a
 * download finishes register their PDFView by URL, so downloadPDF's completion callback can load
 * the file into them. Attach refills the path map from mData and detach empties it, while the
 * cached files stay on disk.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosong.frescozoomablelib.zoomable.DoubleTapGestureListener;
import com.bosong.frescozoomablelib.zoomable.ZoomableDraweeView;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.github.barteksc.pdfviewer.PDFView;
import com.ks.kaishustory.bean.shopping.ShoppingVideoImage;
import com.ks.kaishustory.download.DownloadHelper;
import com.ks.kaishustory.download.DownloadListener;
import com.ks.kaishustory.utils.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ShoppingPicsViewPager extends RelativeLayout {
    private ViewPager viewPager;
    private TextView textIndicator;
    /**
     * Per instance of this view; it is keyed by PDF URL and holds the expected cache file path.
     * The ContainerAdapter is given a reference to it. It is cleared on each setBannerData and on
     * detach, and refilled from mData on attach.
     */
    private HashMap<String, String> localPath = new HashMap<>();
    private List<ShoppingVideoImage> mData;
    private final String TAG = "ShoppingPicsViewPager";

    public ShoppingPicsViewPager(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and looks up viewPager and textIndicator. The
     * other two leave both null, and the textIndicator check in setBannerData then turns every
     * call into a no-op.
     */
    public ShoppingPicsViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shopping_shopping_banner_view, this, true);

        viewPager = findViewById(R.id.viewPager);
        textIndicator = findViewById(R.id.textIndicator);

        viewPager.setOnPageChangeListener(onPageChangeListener);
    }

    public ShoppingPicsViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null or empty list is ignored and the previous adapter stays in place. selstoryPos is only
     * applied when it is below the list size; otherwise no current item is set here.
     */
    public void setBannerData(List<ShoppingVideoImage> data, int selstoryPos) {
        if (data == null || data.size() == 0) {
            return;
        }
        if (textIndicator == null) {
            return;
        }
        // With a single item the counter is hidden, though its text is still set below.
        if (data.size() == 1) {
            textIndicator.setVisibility(GONE);
        } else {
            textIndicator.setVisibility(VISIBLE);
        }
        // Starts at 1 for the new adapter; if setCurrentItem below moves to another page,
        // onPageSelected rewrites it.
        textIndicator.setText("1/" + (data.size()));

        localPath.clear();
        this.mData = data;
        String cacheFolder = getContext().getCacheDir().getAbsolutePath();
        for (int j = 0; j < data.size(); j++) {
            String url = data.get(j).getResUrl();
            // The cache name comes from String.hashCode of the URL, so the same URL always maps to
            // the same file. For a URL whose hashCode is 12345, the temp name passed is
            // "/temp_12345", and the final file is <cacheDir>/12345, which is also the path stored
            // below. The path is recorded before the download completes; the adapter checks
            // existence and size before using it.
            if (url.endsWith(".pdf")) {
                downloadPDF(url, "/temp_" + url.hashCode(), String.valueOf(url.hashCode()), null);
                localPath.put(url, cacheFolder + "/" + String.valueOf(url.hashCode()));
                LogUtil.e("下载pdf");
            }
        }
        // The adapter gets this same map object, so later clear and refill calls on localPath are
        // seen by the adapter too.
        mAdapter = new ContainerAdapter(getContext(), data);
        mAdapter.localPath = localPath;
        viewPager.setAdapter(mAdapter);
        if (selstoryPos < data.size()) {
            viewPager.setCurrentItem(selstoryPos);
        }
    }

    ContainerAdapter mAdapter;

    /**
     * Only onPageSelected does work. It turns the zero-based page index into a one-based count,
     * e.g. index 2 of 5 items shows "3/5".
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            //计数更新
            if (textIndicator != null && mData != null) {
                textIndicator.setText((i + 1) + "/" + (mData.size()));
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Builds one page per ShoppingVideoImage: URLs ending in ".pdf" get a PDFView fed from the
     * cache, and all others get a Fresco-backed zoomable image. Each page's key object is its
     * inflated root view, which instantiateItem adds to the container.
     */
    public static class ContainerAdapter extends PagerAdapter {
        private final List<ShoppingVideoImage> mDatas;
        private Context mContext;
        /**
         * Maps a PDF URL to the most recently created PDFView for it. downloadPDF's completion
         * callback reads it to load a file that arrives after the page exists.
         */
        private HashMap<String, PDFView> url2PDFView = new HashMap<>();
        /**
         * Path map of the owning view, keyed by PDF URL.
         */
        private HashMap<String, String> localPath = new HashMap<>();

        public ContainerAdapter(Context context, List<ShoppingVideoImage> imageList) {
            this.mDatas = imageList;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ShoppingVideoImage item = mDatas.get(position);
            View view = null;
            if (!item.getResUrl().endsWith(".pdf")) {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.shopping_picture_item, container, false);
                ZoomableDraweeView zoomView = view.findViewById(R.id.iv_photo);
                if (zoomView != null && item != null) {
                    zoomView.setAllowTouchInterceptionWhileZoomed(true);
                    zoomView.setIsLongpressEnabled(false);
                    zoomView.setTapListener(new DoubleTapGestureListener(zoomView));
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(item.getResUrl())
                            .setCallerContext("ZoomableApp-MyPagerAdapter")
                            .build();
                    zoomView.setController(controller);
                    // The listener is set a second time, with an override that finishes the host
                    // on a confirmed single tap. Double taps keep DoubleTapGestureListener's zoom
                    // handling. mContext is cast to Activity, so the adapter must be built with an
                    // Activity context or the tap throws ClassCastException.
                    zoomView.setTapListener(new DoubleTapGestureListener(zoomView) {
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e) {
                            if (mContext != null) {
                                Activity activity = (Activity) mContext;
                                if (activity != null) {
                                    activity.finish();
                                }
                            }
                            return super.onSingleTapConfirmed(e);
                        }
                    });
                }
            } else {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.shopping_pdf_item, container, false);
                PDFView pdfView = view.findViewById(R.id.iv_photo);
                pdfView.setBackgroundColor(Color.GRAY);
                // Registering the view before the file check lets a download still in progress
                // load into this page when it finishes.
                url2PDFView.put(item.getResUrl(), pdfView);
                // Loads at once only when the map has a path and that file exists with nonzero
                // size. A missing or empty file leaves the gray background until downloadPDF's
                // callback loads it.
                if (!TextUtils.isEmpty(localPath.get(item.getResUrl()))) {
                    File exitFile = new File(localPath.get(item.getResUrl()));
                    if (exitFile.exists() && exitFile.length() > 0) {
                        pdfView.fromUri(Uri.fromFile(exitFile))
                                .defaultPage(0)
                                .enableDoubletap(true)
                                .onDraw(null)
                                .onPageChange(null)
                                .enableAnnotationRendering(true)
                                .onLoad(null)
                                .enableDoubletap(true)
                                .swipeHorizontal(false)
                                .load();
                    }
                }
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof ZoomableDraweeView) { //图片
                ZoomableDraweeView photoView = (ZoomableDraweeView) object;
                if (photoView != null) {
                    photoView.setController(null);
                    container.removeView(photoView);
                }
            } else if (object instanceof PDFView) { //pdf
                PDFView pdfView = (PDFView) object;
                if (pdfView != null) {
                    container.removeView(pdfView);
                }
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // The object returned by instantiateItem is the page's root view itself, so an
            // identity comparison is enough.
            return view == o;
        }
    }


    /**
     * 下载pdf
     */
    private void downloadPDF(String url, String tempFileName, String cacheFileName, DownloadListener fileCallBack) {
        // This is the same <cacheDir>/<url hashCode> path that setBannerData stores in localPath.
        // An existing non-empty file skips the network entirely.
        File checkFile = new File(getContext().getCacheDir(), cacheFileName);
        if (checkFile.exists() && checkFile.length() > 0) {
            LogUtil.e("pdf 已存在");
            return;
        }
        DownloadHelper downloadHelper = new DownloadHelper("http://www.baidu.com", new DownloadListener() {
            @Override
            public void onProgress(int progress) {
                if (fileCallBack != null) {
                    fileCallBack.onProgress(progress);
                }
            }

            @Override
            public void onFinishDownload(File file) {
                if (file != null) {
                    file.renameTo(checkFile);
                }
                LogUtil.e("下载pdf 完成");
                if (mAdapter != null && mAdapter.url2PDFView.get(url) != null) {
                    PDFView pdfView = mAdapter.url2PDFView.get(url);
                    pdfView.fromUri(Uri.fromFile(checkFile))
                            .defaultPage(0)
                            .enableDoubletap(true)
                            .onDraw(null)
                            .onPageChange(null)
                            .enableAnnotationRendering(true)
                            .onLoad(null)
                            .enableDoubletap(true)
                            .swipeHorizontal(false)
                            .load();
                }
                // setBannerData passes null for fileCallBack, so for its downloads these forwards
                // do nothing.
                if (fileCallBack != null) {
                    fileCallBack.onFinishDownload(checkFile);
                }
            }

            @Override
            public void onStartDownload() {
            }

            @Override
            public void onFail(Throwable throwable) {
                if (fileCallBack != null) {
                    fileCallBack.onFail(throwable);
                }
            }
        });
        downloadHelper.downloadFile(url, getContext().getCacheDir().getAbsolutePath(), tempFileName);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the same URL-to-path entries that setBannerData writes, without restarting
        // downloads. Pages instantiated after reattaching can then find files that are already
        // cached.
        if (mData != null) {
            String cacheFolder = getContext().getCacheDir().getAbsolutePath();
            for (ShoppingVideoImage item : mData) {
                String url = item.getResUrl();
                if (url.endsWith(".pdf")) {
                    localPath.put(url, cacheFolder + "/" + String.valueOf(url.hashCode()));
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the path map is cleared; files on disk stay and are reused by the existence check
        // in downloadPDF.
        if (localPath != null) {
            localPath.clear();
        }
    }
}
