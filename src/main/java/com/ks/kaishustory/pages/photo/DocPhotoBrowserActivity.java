/*
 * Shows a swipeable, zoomable pager of document pictures passed in through the intent, opening on
 * a given page, and lets the user switch to the large versions or save the current picture to the
 * gallery. initView reads the two URL lists, builds the pager over the first list and wires the
 * buttons. Each page change calls setSourTextView, which hands that page's large-picture URL to
 * getWebFileCount; it fetches the file's byte size on a worker thread and posts a formatted label
 * back through mHandler. lookSourcePic swaps in an adapter over the large list and sets
 * mShowSource, which saveBitmap reads to choose the list it saves from.
 */
package com.ks.kaishustory.pages.photo;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.PhotoGestureGoodViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

public class DocPhotoBrowserActivity extends KSAbstractActivity {

    private PhotoGestureGoodViewPager mPager;
    private TextView mSourcePicSizeTv;

    /**
     * URLs the pager shows first; an empty or missing list closes the activity at once.
     */
    private ArrayList<String> mTestList;
    /**
     * Large-picture URLs, read at the same index as the pager's current page for both the size
     * label and the switched-to pager.
     */
    private ArrayList<String> mBigList;
    private int mCurrentPostion;
    private DisplayImageOptions options;
    /**
     * Passed unchanged to every analytics call made from the two buttons.
     */
    private String mPointJson;
    /**
     * Created along with the activity on the UI thread, so runnables posted from the size-fetching
     * worker run where the TextView may be touched.
     */
    private Handler mHandler = new Handler();
    /**
     * False until lookSourcePic runs and never reset, so after the switch every save uses the
     * large list.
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

        // getExtras() is dereferenced directly, so the starting intent must carry extras.
        mTestList = getIntent().getExtras().getStringArrayList("key_list");
        mBigList = getIntent().getExtras().getStringArrayList("key_big_list");
        mCurrentPostion = getIntent().getExtras().getInt("key_position");
        mPointJson = getIntent().getExtras().getString("key_pointjson");

        if (mTestList == null || mTestList.isEmpty()) {
            finish();
            return;
        }

        // These options are used only by saveBitmap's ImageLoader call; the pages themselves load
        // through PhotoDraweeView. RGB_565 stores two bytes per pixel without alpha, half of
        // ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defaluticon) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.defaluticon)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.defaluticon) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .build();

        mPager = (PhotoGestureGoodViewPager) findViewById(R.id.doc_photo_viewpager);
        // 15 dp of gap between pages, converted to pixels with the screen density; at density 2.0
        // that is 30 px.
        mPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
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
                        // A single tap on any picture closes the browser.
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
                AnalysisBehaviorPointRecoder.story_manuscript_high_definition_pic_get(mPointJson);
                lookSourcePic();
            }
        });
        ImageView downloadIv = (ImageView) findViewById(R.id.doc_photo_download_iv);
        downloadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("DocPhotoBrowser","click_position="+mPager.getCurrentItem());
                AnalysisBehaviorPointRecoder.story_manuscript_high_definition_pic_down(mPointJson);
                saveBitmap(mPager.getCurrentItem());
            }
        });

        // Index 0 is already the pager's default, so only a later page needs selecting.
        if (mCurrentPostion > 0) {
            mPager.setCurrentItem(mCurrentPostion);
        }
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                Log.e("DocPhotoBrowser","seclect_position="+i);
                // Refreshes the size label for every page the user lands on.
                setSourTextView(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The listener was attached after setCurrentItem, so it never fired for the starting page;
        // this call fetches that page's size by hand.
        setSourTextView(mCurrentPostion);
    }

    /**
     * 查看原图
     */
    private void lookSourcePic() {
        // The label is hidden for good once the large pictures are shown, even though later page
        // changes still fetch sizes into it.
        mSourcePicSizeTv.setVisibility(View.GONE);
        mShowSource = true;
        // setAdapter sends the pager back to page 0, so the current page is saved here and
        // restored after the new adapter is in place.
        int tempIndex = mPager.getCurrentItem();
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
                Log.e("DocPhotoBrowser","position="+position);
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
                container.removeView((View)object);
            }
        });

        mPager.setCurrentItem(tempIndex);
    }

    /**
     * 设置文稿图大小
     */
    private void setSourTextView(int index) {
        // A page with no matching large picture leaves the label with whatever text it last had.
        if (mBigList == null || mBigList.isEmpty() || index >= mBigList.size()) {
            return;
        }
        String tempSourceUrl = mBigList.get(index);
        if(!TextUtils.isEmpty(tempSourceUrl)){
            // The size request goes to the http form of the URL; replace changes every occurrence
            // of the substring, not only the scheme.
            tempSourceUrl = tempSourceUrl.replace("https", "http");
            getWebFileCount(tempSourceUrl);
        }
    }

    /**
     * 获取图片大小
     *
     * @param destUrl
     */
    private  void getWebFileCount(final String destUrl) {
        Log.e("DocPhotoBrowser", "testnet-url=" + destUrl);
        // Each call gets a fresh single-thread executor; shutdown right after execute still lets
        // the queued task run and then lets the thread end.
        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlcon = null;
                try {
                    int length;
                    URL Url = new URL(destUrl);
                    urlcon = (HttpURLConnection) Url.openConnection();
                    length = urlcon.getContentLength();
                    // getContentLength gives -1 when the response does not state a length. The
                    // retry asks for an unencoded body with Accept-Encoding identity, so a server
                    // that would otherwise compress may send a Content-Length.
                    if (length < 0) {
                        urlcon.disconnect();
                        urlcon = (HttpURLConnection) Url.openConnection();
                        urlcon.setRequestProperty("Accept-Encoding", "identity");
                        urlcon.connect();
                        length = urlcon.getContentLength();
                    }
                    // A length still unknown after the retry is formatted as "-1B".
                    final String tempPrintSize = getPrintSize(length);
                    Log.e("DocPhotoBrowser", "tempPrintSize=" + tempPrintSize);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mSourcePicSizeTv.setText("查看原图 ("+tempPrintSize+")");
                        }
                    });

                } catch (Exception e) {
                    // Any network or parsing failure only logs, and the label keeps its previous
                    // text.
                    Log.e("DocPhotoBrowser", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                } finally {
                    // Both the first and the retried connection are released here.
                    if (urlcon != null) {
                        urlcon.disconnect();
                    }
                }
            }
        });
        singleThreadExecutor.shutdown();

    }


    /**
     * 保存位图到本地
     *
     * @param currentItem
     */
    private void saveBitmap(int currentItem) {

        // Guards against an index outside the shown list, the large pictures once switched to.
        ArrayList<String> saveList = mShowSource ? mBigList : mTestList;
        if (saveList == null || saveList.isEmpty() || currentItem >= saveList.size()) {
            ToastUtil.showMessage("保存异常");
            return;
        }

        // The shown picture's URL at this index. Memory and disk caching let an already shown
        // picture be saved without downloading it again.
        ImageLoader.getInstance().loadImage(saveList.get(currentItem), options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Log.e("DocPhotoBrowser","doc_onlaod   loaidn wance  ......"+loadedImage);
                if (loadedImage != null && !loadedImage.isRecycled()) {
                    // Only a live, non-recycled bitmap is passed on to be written to the gallery.
                    CommonUtils.saveImageToGallery(context, loadedImage);
                } else {
                    ToastUtil.showMessage("保存异常");
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Every load failure ends in the same error toast as a missing bitmap.
                super.onLoadingFailed(imageUri, view, failReason);
                Log.e("DocPhotoBrowser","doc_onload imageload failed ......");
                ToastUtil.showMessage("保存异常");
            }
        });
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
     * 获取图片文件的大小
     *
     * @param size
     * @return
     */
    private String getPrintSize(int size) {
        String tempPrintText = "";
        // Uses 1024-based units and integer division, so every step truncates rather than rounds;
        // 1023 gives "1023B" and 1536 gives "1KB".
        if (size < 1024) {
            tempPrintText = String.valueOf(size) + "B";
        } else {
            // From here on size holds whole kilobytes, which keeps two decimal places for the
            // megabyte figure.
            size = size / 1024;
            if (size < 1024) {
                tempPrintText = String.valueOf(size) + "KB";
            } else {
                int sizeMb = size / 1024;
                if (sizeMb < 1024) {
                    // hundredths of a megabyte, computed from kilobytes to keep the fraction
                    int hundredths = size * 100 / 1024;
                    int tiVal1 = hundredths / 100;
                    int tiVal2 = hundredths % 100;
                    tempPrintText = String.valueOf(tiVal1) + "." + (tiVal2 < 10 ? "0" : "") + String.valueOf(tiVal2) + "MB";
                } else {
                    // Reached only from 1 GiB up; the most an int byte count allows is 2047 MB,
                    // giving 199 hundredths and "1.99GB".
                    int hundredths = sizeMb * 100 / 1024;
                    int tiVal1 = hundredths / 100;
                    int tiVal2 = hundredths % 100;
                    tempPrintText = String.valueOf(tiVal1) + "." + (tiVal2 < 10 ? "0" : "") + String.valueOf(tiVal2) + "GB";
                }
            }
        }
        return tempPrintText;
    }

}
