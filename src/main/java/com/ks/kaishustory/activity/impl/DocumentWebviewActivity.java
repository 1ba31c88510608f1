/*
 * Shows a story manuscript: HTML text in a WebView, a banner carousel of thumbnail images with a
 * position counter, and an author card, all drawn from Intent extras that startActivity packs.
 * setContentViewBefore reads the extras and splits the bean's image list into matching thumbnail
 * and original URL lists, and initView reads those lists for the counter and banner. Tapping a
 * banner image opens DocPhotoBrowserActivity with both lists, the tapped index and the same
 * analytics JSON that getPonitJson builds for the show event. onDestroy logs a back event.
 */
package com.ks.kaishustory.activity.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.homepage.ui.adapter.DocumentWebHolderAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.bandu.AudioArticledBean;

import java.io.Serializable;
import java.util.ArrayList;

public class DocumentWebviewActivity extends KSAbstractActivity implements OnItemClickListener {


    /**
     * Default title, kept when no extras arrive.
     */
    private String mTitle = "凯叔讲故事";
    public static final String TITLE_NAME = "title_name";
    private ProgressBar mProgressBar;
    private WebView mWebView;
    private String mWebContent;
    public static final String WEB_CONTENT = "web_content";
    public static final String WHOLE_DATA = "whole_data";
    private TextView mTopTitleTv;
    private ConvenientBanner mConvenientBanner;
    /**
     * Thumbnail URLs, matched by index to mBigList. Both lists are cleared and refilled together,
     * so they always have the same size.
     */
    private ArrayList<String> mSmallList = new ArrayList<>();
    private ArrayList<String> mBigList = new ArrayList<>();
    /**
     * Null when the activity starts without extras or without WHOLE_DATA; setAutorData and
     * getPonitJson handle that case.
     */
    private AudioArticledBean maudioArticledBean;
    private View mAuthorLayout;
    private SimpleDraweeView mAuthorIv;
    private TextView mAuthorNameTv;
    private TextView mAuhorDescTv;
    private TextView tv_indicator_count;
    private View view_loop;

    @Override
    protected String getTitleName() {
        return "文稿";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        Bundle extrasBundle = getIntent().getExtras();
        Serializable serializable = null;
        if (extrasBundle != null) {
            // Bundle.getString with a default also returns the default when the stored value is
            // null, so a null title or content from startActivity still gets these fallbacks.
            mTitle = extrasBundle.getString(TITLE_NAME, "凯叔讲故事");
            mWebContent = extrasBundle.getString(WEB_CONTENT, "信息异常");
            serializable = extrasBundle.getSerializable(WHOLE_DATA);
            maudioArticledBean = (AudioArticledBean) serializable;
        }
        mSmallList.clear();
        mBigList.clear();

        if (maudioArticledBean != null && maudioArticledBean.imglist != null) {
            for (int i = 0; i < maudioArticledBean.imglist.size(); i++) {
                AudioArticledBean.ImageItem tempImgItem = maudioArticledBean.imglist.get(i);
                mSmallList.add(tempImgItem.imgurl);
                // A null imgurl or maximgurl is added as is, which keeps the two lists the same
                // length.
                mBigList.add(tempImgItem.maximgurl);
            }
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.story_manuscript_show(getPonitJson());
        mProgressBar = (ProgressBar) findViewById(R.id.document_webview_progressBar);
        tv_indicator_count = (TextView) findViewById(R.id.tv_indicator_count);
        // The counter shows only with two or more images, starting at "1/N"; a single image leaves
        // it blank.
        if (mSmallList.size() > 1) {
            tv_indicator_count.setText("1/" + mSmallList.size());
        }else{
            tv_indicator_count.setText("");
        }
        mTopTitleTv = (TextView) findViewById(R.id.document_web_title_tv);
        mTopTitleTv.setText(mTitle);
        view_loop = findViewById(R.id.view_loop_layout);
        mConvenientBanner = (ConvenientBanner) findViewById(R.id.document_web_convenientBanner);
        mAuthorLayout = findViewById(R.id.document_web_author_layout);
        mAuthorIv = (SimpleDraweeView) findViewById(R.id.document_web_author_iv);
        mAuthorNameTv = (TextView) findViewById(R.id.document_web_authorname_tv);
        mAuhorDescTv = (TextView) findViewById(R.id.document_web_authordesc_tv);
        setAutorData();
        mWebView = (WebView) findViewById(R.id.document_webview);

        WebSettings tempSetting = mWebView.getSettings();
        if (tempSetting != null) {
            // JavaScript and DOM storage are turned on for the manuscript HTML.
            tempSetting.setJavaScriptEnabled(true);
            tempSetting.setDomStorageEnabled(true);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl keeps link navigation inside this WebView instead
                // of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate fails validation.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar hides; any later progress, such as following a link, shows it
                // again.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (View.VISIBLE != mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);//设置进度值
                }
            }

        });

        // With a null base URL the WebView uses about:blank as the base, so the HTML should use
        // absolute URLs for its resources.
        mWebView.loadDataWithBaseURL(null, mWebContent, "text/html", "utf-8", null); 
        setupBannerView();
    }

    private void setAutorData() {
        if (maudioArticledBean == null) {
            mAuthorLayout.setVisibility(View.GONE);
        } else {
            AudioArticledBean.Author tempAuthor = maudioArticledBean.author;
            // The card shows when the author has a nickname or an avatar URL. The avatar is set
            // only when a URL is present, but the description is set even when empty.
            if (tempAuthor != null && (!TextUtils.isEmpty(tempAuthor.nickname) || !TextUtils.isEmpty(tempAuthor.headimgurl))) {
                mAuthorLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(tempAuthor.headimgurl)) {
                    Uri uri = Uri.parse(tempAuthor.headimgurl);
                    mAuthorIv.setImageURI(uri);
                }
                mAuthorNameTv.setText(tempAuthor.nickname);
                mAuhorDescTv.setText(tempAuthor.authordescribe);
            } else {
                mAuthorLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Returns an empty string without a bean or story. Otherwise it returns a JSON object with
     * "story-name" and "story-id" keys, read by the show, picture-click and browser events.
     */
    private String getPonitJson() {
        if (maudioArticledBean == null) {
            return "";
        } else {
            StoryBean tempStory = maudioArticledBean.story;
            if (tempStory == null) {
                return "";
            } else {
                JSONObject storyJson = new JSONObject();
                storyJson.put("story-name", tempStory.getStoryname());
                storyJson.put("story-id", tempStory.getStoryid());
                return storyJson.toString();
            }
        }
    }

    private void setupBannerView() {
        // mSmallList is created with the field, so this check only guards against it being empty;
        // with no images the whole carousel is hidden.
        if (mSmallList != null && !mSmallList.isEmpty()) {
            view_loop.setVisibility(View.VISIBLE);
            mConvenientBanner.setPages(new CBViewHolderCreator<DocumentWebHolderAdapter>() {
                @Override
                public DocumentWebHolderAdapter createHolder() {
                    return new DocumentWebHolderAdapter(getContext());
                }
            }, mSmallList).setOnItemClickListener(this)

                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Converts the zero-based page to a one-based count; for example, the
                            // third of five images shows "3/5".
                            tv_indicator_count.setText((position + 1) + "/" + mSmallList.size());
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
        }else{
            view_loop.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getUmPageName() {
        return mTitle;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.audio_document_webview;
    }

    /**
     * Launcher that packs the three extras read back in setContentViewBefore. The bean is passed
     * as a Serializable, matching getSerializable there.
     */
    public static void startActivity(Context context, String title, String webContent, AudioArticledBean audioArticledBean) {
        Intent intent = new Intent(context, DocumentWebviewActivity.class);
        intent.putExtra(TITLE_NAME, title);
        intent.putExtra(WEB_CONTENT, webContent);
        intent.putExtra(WHOLE_DATA, audioArticledBean);
        context.startActivity(intent);
    }


    @Override
    public void onItemClick(final int position) {

        // Both lists are built together, so a non-empty mBigList means the tapped position also
        // exists in mSmallList.
        if(mBigList.size()>0){
            Log.e("ksdoc", "item_position=" + position);
            AnalysisBehaviorPointRecoder.story_manuscript_pic_click(getPonitJson());
            Intent tempIntent = new Intent(context, DocPhotoBrowserActivity.class);
            tempIntent.putStringArrayListExtra("key_list", mSmallList);
            tempIntent.putStringArrayListExtra("key_big_list", mBigList);
            // The browser treats 0 as the default page and jumps only for larger indices.
            tempIntent.putExtra("key_position", position);
            tempIntent.putExtra("key_pointjson", getPonitJson());
            startActivity(tempIntent);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The back event is logged after the base class has done its own teardown.
        AnalysisBehaviorPointRecoder.story_manuscript_back();
    }
}
