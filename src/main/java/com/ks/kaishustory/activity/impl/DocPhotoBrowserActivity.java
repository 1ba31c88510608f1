/*
 * Shows a full-screen, swipeable gallery of document images passed in through Intent extras. It
 * has a label that switches the pager to original-resolution images and a button that saves the
 * current image to the device gallery. initView builds the pager over the preview URLs. Each page
 * change starts a background HTTP request for the matching original's byte length, which
 * getPrintSize formats and mHandler posts back to the label. lookSourcePic swaps in an adapter
 * over the originals and sets mShowSource, which saveBitmap reads to choose the list it loads
 * through ImageLoader before saveImageToGallery writes a JPEG and registers it with MediaStore.
 * Tapping a photo in either adapter finishes the activity.
 */
package com.ks.kaishustory.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

public class DocPhotoBrowserActivity extends KSAbstractActivity {


    /**
     * Preview URLs from "key_list". Their count sets the first adapter's page count, and a null or
     * empty list finishes the activity before any view is set up.
     */
    private ArrayList<String> mTestList;
    /**
     * Original-resolution URLs from "key_big_list", matched to mTestList by index. It may be null
     * or shorter, so setSourTextView and saveBitmap check it before indexing.
     */
    private ArrayList<String> mBigList;
    private ViewPager mPager;
    /**
     * Starting page from "key_position". It is 0 when the extra is absent, because getInt defaults
     * to 0.
     */
    private int mCurrentPostion;
    /**
     * Loader options used only when saving. They cache in memory and on disk and decode as
     * RGB_565, which uses 2 bytes per pixel instead of 4.
     */
    private DisplayImageOptions options;
    private TextView mSourcePicSizeTv;
    /**
     * Built when the activity is constructed, so it is bound to the main thread and runs the size
     * worker's posts there.
     */
    private Handler mHandler = new Handler();
    /**
     * Analytics payload, passed unchanged to each tracking call.
     */
    private String mPointJson;
    /**
     * False until lookSourcePic runs, and nothing resets it. While true, saveBitmap reads from
     * mBigList.
     */
    private boolean mShowSource;

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getExtras() is dereferenced directly, so the launching Intent must carry extras.
        mTestList = getIntent().getExtras().getStringArrayList("key_list");
        mBigList = getIntent().getExtras().getStringArrayList("key_big_list");
        mCurrentPostion = getIntent().getExtras().getInt("key_position");
        mPointJson = getIntent().getExtras().getString("key_pointjson");

        if (mTestList == null || mTestList.isEmpty()) {
            finish();
        } else {

            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaluticon) // resource
                    // or
                    // drawable
                    .showImageForEmptyUri(R.drawable.defaluticon) // resource
                    // or
                    // drawable
                    .showImageOnFail(R.drawable.defaluticon) // resource or
                    // drawable
                    .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).considerExifParams(true)
                    .build();
            mPager = (ViewPager) findViewById(R.id.doc_photo_viewpager);
            // Converts a 15dp gap between pages to pixels; for example, a density of 3.0 gives 45
            // px.
            float pagerMargin = this.getResources().getDisplayMetrics().density * 15;
            mPager.setPageMargin((int) pagerMargin);
            // Each page is a new PhotoDraweeView and the view itself is the page key, so
            // isViewFromObject compares identity and destroyItem removes that same view.
            mPager.setAdapter(new PagerAdapter() {

                @Override
                public int getCount() {
                    return mTestList.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {

                    PhotoDraweeView photoDraweeView = new PhotoDraweeView(DocPhotoBrowserActivity.this);
                    photoDraweeView.setPhotoUri(Uri.parse(mTestList.get(position)));
                    photoDraweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
                        @Override
                        public void onPhotoTap(View view, float x, float y) {
                            finish();
                        }
                    });
                    container.addView(photoDraweeView);
                    return photoDraweeView;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }
            });

            mSourcePicSizeTv = (TextView) findViewById(R.id.doc_photo_source_size_tv);
            mSourcePicSizeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the analytics event before switching; lookSourcePic then hides this
                    // label for good.
                    AnalysisBehaviorPointRecoder.story_manuscript_high_definition_pic_get(mPointJson);
                    lookSourcePic();
                }
            });
            ImageView downloadIv = (ImageView) findViewById(R.id.doc_photo_download_iv);
            downloadIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("ksdoc", "click_position=" + mPager.getCurrentItem());
                    AnalysisBehaviorPointRecoder.story_manuscript_high_definition_pic_down(mPointJson);
                    // Saves the page on screen now, not the page the activity opened on.
                    saveBitmap(mPager.getCurrentItem());
                }
            });

            // The pager already starts at page 0, so it only jumps when the index is non-zero. The
            // jump must come after setAdapter.
            if (mCurrentPostion > 0) {
                mPager.setCurrentItem(mCurrentPostion);
            }


            // This listener is attached after the initial jump, so that jump fires no
            // onPageSelected. That is why the first size lookup is called explicitly below.
            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    Log.e("ksdoc", "seclect_position=" + position);
                    setSourTextView(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            setSourTextView(mCurrentPostion);
        }
    }

    private void lookSourcePic() {
        mSourcePicSizeTv.setVisibility(View.GONE);
        mShowSource = true;
        // Setting a new adapter returns the ViewPager to its first page, so the current index is
        // read beforehand and restored at the end.
        final int tempIndex = mPager.getCurrentItem();
        mPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return mBigList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Log.e("ksdoc", "position=" + position);
                PhotoDraweeView photoDraweeView = new PhotoDraweeView(DocPhotoBrowserActivity.this);
                photoDraweeView.setPhotoUri(Uri.parse(mBigList.get(position)));
                photoDraweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        finish();
                    }
                });
                container.addView(photoDraweeView);
                return photoDraweeView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);

            }
        });
        // Restores the page the user was on, now showing its original-resolution image.
        mPager.setCurrentItem(tempIndex);
    }

    private void setSourTextView(int position) {
        // A null or empty list, or a page with no original, leaves the label with its previous
        // text.
        if (mBigList != null && !mBigList.isEmpty() && position < mBigList.size()) {
            String tempSourceUrl = mBigList.get(position);
            if (!TextUtils.isEmpty(tempSourceUrl)) {
                tempSourceUrl = tempSourceUrl.replace("https", "http");
                getWebFileCount(tempSourceUrl);
            }
        }
    }

    /**
     * Each call creates its own single-thread executor. Calling shutdown right after execute lets
     * the queued task finish, after which the thread ends.
     */
    private void getWebFileCount(final String destUrl) {
        Log.e("ksdoc", "testnet-url=" + destUrl);
        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlcon = null;
                try {
                    URL url = new URL(destUrl);
                    urlcon = (HttpURLConnection) url.openConnection();
                    // getContentLength returns -1 when the response carries no Content-Length
                    // header.
                    int length = urlcon.getContentLength();
                    if (length < 0) {
                        urlcon.disconnect();
                        urlcon = (HttpURLConnection) url.openConnection();
                        // Asks for an unencoded body on a second connection so the server can
                        // report a plain byte length.
                        urlcon.setRequestProperty("Accept-Encoding", "identity");
                        urlcon.connect();
                        length = urlcon.getContentLength();
                    }
                    // A length still at -1 takes the first branch of getPrintSize and prints as
                    // "-1B".
                    final String tempPrintSize = getPrintSize(length);
                    Log.e("ksdoc", "tempPrintSize=" + tempPrintSize);
                    //回到主线程
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mSourcePicSizeTv.setText("查看原图 (" + tempPrintSize + ")");
                        }
                    });

                } catch (Exception e) {
                    Log.e("ksdoc", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                } finally {
                    if (urlcon != null) {
                        urlcon.disconnect();
                    }
                }
            }
        });
        singleThreadExecutor.shutdown();
    }

    /**
     * Saves from mTestList, or from mBigList once lookSourcePic has switched the pager to the
     * originals. An index past the end of the list or an empty list shows the error
     * toast instead of loading.
     */
    private void saveBitmap(int currentItem) {

        ArrayList<String> saveList = mShowSource ? mBigList : mTestList;
        if (saveList == null || saveList.isEmpty() || currentItem >= saveList.size()) {
            ToastUtil.showMessage("保存异常");
        } else {
            ImageLoader.getInstance().loadImage(saveList.get(currentItem), options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Log.e("ksdoc", "doc_onlaod   loaidn wance  ......" + loadedImage);
                    // A recycled bitmap cannot be compressed, so it is treated like a failed load.
                    if (loadedImage == null || loadedImage.isRecycled()) {
                        ToastUtil.showMessage("保存异常");
                    } else {
                        saveImageToGallery(context, loadedImage);
                    }

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    Log.e("ksdoc", "doc_onload imageload failed ......");
                    ToastUtil.showMessage("保存异常");
                }
            });
        }


    }


    private void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "Kaishu_Doc");
        // mkdir creates only this one folder; the external storage root must already exist.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The millisecond timestamp gives each save its own file name instead of overwriting the
        // last one.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // Quality 100 is the highest JPEG setting.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                // Closing in finally frees the stream even if compress or flush throws. Either
                // catch then shows the error toast and returns before the gallery steps.
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showMessage("保存异常");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showMessage("保存异常");
            return;
        }
        //其次把文件插入到系统图库
        try {
            // insertImage adds a copy of the file to the MediaStore image collection, with
            // fileName as its title.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            ToastUtil.showMessage("保存异常");
            e.printStackTrace();
        }
        //最后通知图库更新
        Uri uri = Uri.fromFile(file);
        // The scan broadcast asks the media scanner to index the written file itself.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        ToastUtil.showMessage("已保存到相册");
    }


    @Override
    protected String getUmPageName() {
        return "文稿图片浏览";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_docphoto_browser_viewpager;
    }


    private int getBitmapSize(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    /**
     * Integer division truncates at every step. For example, 1500 bytes becomes 1500/1024 = 1,
     * which prints "1KB".
     */
    private String getPrintSize(int size) {
        //如果小于1024字节.
        String printSize;
        if (size < 1024) {
            printSize = String.valueOf(size) + "B";
        } else {
            size = size / 1024;
            //如果原字节数除以1024之后，少于1024，则可以直接以KB作为单位
            //因为还没有到达要使用另一个单位的时候
            //接下去以此类推
            if (size < 1024) {
                printSize = String.valueOf(size) + "KB";
            } else {
                int sizeKb = size;
                size = size / 1024;
                if (size < 1024) {
                    // Scales the kilobyte count by 100 to keep two decimal places. For example,
                    // 2,621,440 bytes is 2560 KB; 2560*100/1024 = 250, which prints "2.50MB".
                    size = sizeKb * 100 / 1024;
                    printSize = String.valueOf((size / 100)) + "."
                            + String.valueOf((size % 100)) + "MB";
                } else {
                    //否则如果要以GB为单位的，先除于1024再作同样的处理
                    size = size * 100 / 1024;
                    printSize = String.valueOf((size / 100)) + "."
                            + String.valueOf((size % 100)) + "GB";
                }
            }
        }
        return printSize;
    }
}
