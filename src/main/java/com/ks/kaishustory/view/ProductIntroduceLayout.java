/*
 * Fills a product-detail header with a name, up to four tag labels, and either one listen-like
 * button or a like and gift button pair. Callers chain setters that only store values, then call
 * build(), which pushes them into the views found in initView; nothing changes on screen until
 * build() runs. The button variant is fixed at construction by mButtonType. A value of 0 shows the
 * listen-like layout and hides the like and gift layouts, and any other value does the opposite.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.utils.ListUtils;

import java.util.List;

/**
 * 用来封装 商品详情页 标题、标签、点赞按钮布局
 */
public class ProductIntroduceLayout extends ConstraintLayout {

    /**
     * Written by both setLikeDrawable and setListenLikeDrawable. When it is non-null, build() puts
     * it on both the like image and the listen-like image.
     */
    private Drawable mLikeDrawable;
    private String mListenText;
    private int mMarginBottom;
    private String mProductName;
    private List<String> mProductStringArray;
    private TextView mTvProductName;
    private ImageView mIvLikeImage;
    private ImageView mIvListenLike;
    private TextView mTvWantListen;
    private TextView mTvListenLike;
    private String mShowPrice;
    private String mLinePrice;

    private OnClickListener mLikeClickListener;
    private OnClickListener mGiftClickListener;
    private OnClickListener mLikeListenerClick;
    private View mLayoutLike;
    private View mLayoutGift;
    private View mLayoutTag;
    private int mDetailPriceVisibility;
    private int mLinePriceVisibility;
    /**
     * Only set by the (Context, int) constructor; the attribute-set constructor leaves it 0, which
     * selects the listen-like layout.
     */
    private int mButtonType;
    private boolean mCanGiftAction;
    private TextView mTvTag1;
    private TextView mTvTag2;
    private TextView mTvTag3;
    private TextView mTvTag4;
    private View mLayoutLikeListener;

    public ProductIntroduceLayout(Context context, int buttonType) {
        super(context);
        // Must be assigned before initView, which reads it to decide which button layouts are
        // visible.
        mButtonType = buttonType;
        initView(context);
    }

    public ProductIntroduceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = inflate(context, R.layout.view_video_introduce, this);

        mTvProductName = view.findViewById(R.id.vip_detail_productname_tv);
        mLayoutLike = view.findViewById(R.id.ll_pp_top_likelayout);
        mLayoutGift = view.findViewById(R.id.tv_pp_top_giftlayout);
        mLayoutLikeListener = view.findViewById(R.id.ll_pp_top_likelistener);

        if(mButtonType == 0){
            mLayoutLikeListener.setVisibility(View.VISIBLE);
            mLayoutLike.setVisibility(View.GONE);
            mLayoutGift.setVisibility(View.GONE);
        }else{
            mLayoutLikeListener.setVisibility(View.GONE);
            mLayoutLike.setVisibility(View.VISIBLE);
            mLayoutGift.setVisibility(View.VISIBLE);
        }
        mIvLikeImage = (ImageView) view.findViewById(R.id.likebutton_view_favor);
        mTvWantListen = view.findViewById(R.id.tv_want_listen);
        mIvListenLike = view.findViewById(R.id.iv_like);
        mTvListenLike = view.findViewById(R.id.tv_like);
        mLayoutTag = view.findViewById(R.id.rl_product_tag);
        mTvTag1 = view.findViewById(R.id.tv_tag1);
        mTvTag2 = view.findViewById(R.id.tv_tag2);
        mTvTag3 = view.findViewById(R.id.tv_tag3);
        mTvTag4 = view.findViewById(R.id.tv_tag4);
    }

    public ProductIntroduceLayout setProductName(String name) {
        mProductName = name;
        return this;
    }

    public ProductIntroduceLayout setProductTag(List<String> stringList) {
        // A null or empty list is ignored, so any previously stored tags remain and build() still
        // shows them.
        if (ListUtils.isEmpty(stringList)) {
            return this;
        }

        mProductStringArray = stringList;
        return this;
    }

    //点赞
    public ProductIntroduceLayout setLikeClickListener(OnClickListener onClickListener) {
        mLikeClickListener = onClickListener;
        return this;
    }

    public ProductIntroduceLayout setGiftClickListener(OnClickListener onClickListener) {
        mGiftClickListener = onClickListener;
        return this;
    }

    //想听
    public ProductIntroduceLayout setListenLikeClickListener(OnClickListener onClickListener) {
        mLikeListenerClick = onClickListener;
        return this;
    }

    //划线金额
    public ProductIntroduceLayout setLinePriceVisibility(int linePriceVisibility) {
        mLinePriceVisibility = linePriceVisibility;
        return this;
    }

    public ProductIntroduceLayout setCanGiftAction(boolean canGiftAction) {
        mCanGiftAction = canGiftAction;
        return this;
    }

    public ProductIntroduceLayout setLikeDrawable(Drawable drawable) {
        mLikeDrawable = drawable;
        return this;
    }

    public ProductIntroduceLayout setMarginBottom(int marginBottom) {
        mMarginBottom = marginBottom;
        return this;
    }

    public View getLikeListenerLayout() {
        return mLayoutLikeListener;
    }

    public ProductIntroduceLayout setListenLikeDrawable(Drawable drawable) {
        // Writes the same field as setLikeDrawable, so whichever of the two is called last decides
        // the image for both buttons.
        mLikeDrawable = drawable;
        return this;
    }

    public ProductIntroduceLayout setListenLikeText(String text) {
        // Used only when a drawable has been set; without one, build() writes a fixed label
        // instead of this text.
        mListenText = text;
        return this;
    }

    public void build() {
        // A null or empty name is shown as an empty string rather than being passed to setText.
        mTvProductName.setText(TextUtils.isEmpty(mProductName) ? "" : mProductName);
        // For non-zero button types the gift button is shown only when gift action is enabled.
        if (mButtonType != 0) {
            // For type 0 the gift layout stays GONE from initView; for other types this overrides
            // the VISIBLE set there, so gifting must be enabled before build().
            mLayoutGift.setVisibility(mCanGiftAction ? View.VISIBLE : View.GONE);
        }
        // Without a drawable, both images fall back to their default resources and the listen
        // label gets fixed text, ignoring mListenText.
        if (mLikeDrawable == null) {
            mIvLikeImage.setImageResource(R.drawable.select_unlike);
            mIvListenLike.setImageResource(R.drawable.icon_details_hear_normal);
            mTvListenLike.setText("\u60f3\u542c");
        } else {
            mIvListenLike.setImageDrawable(mLikeDrawable);
            mTvListenLike.setText(mListenText);
            mIvLikeImage.setImageDrawable(mLikeDrawable);
        }
        //标签
        if (mProductStringArray != null && mProductStringArray.size() > 0) {
            mLayoutTag.setVisibility(View.VISIBLE);

            mTvTag1.setVisibility(View.VISIBLE);
            mTvTag1.setText(mProductStringArray.get(0));

            if(mProductStringArray.size() > 1){
                mTvTag2.setVisibility(View.VISIBLE);
                mTvTag2.setText(mProductStringArray.get(1));
            }else{
                // Hiding tag3 here is repeated by the size check below, which also covers this
                // case.
                mTvTag2.setVisibility(View.GONE);
                mTvTag3.setVisibility(View.GONE);
            }

            if(mProductStringArray.size() > 2){
                mTvTag3.setVisibility(View.VISIBLE);
                mTvTag3.setText(mProductStringArray.get(2));
            }else{
                mTvTag3.setVisibility(View.GONE);
            }

            if(mProductStringArray.size() > 3){
                mTvTag4.setVisibility(View.VISIBLE);
                mTvTag4.setText(mProductStringArray.get(3));
            }else{
                mTvTag4.setVisibility(View.GONE);
            }
        } else {
            mLayoutTag.setVisibility(View.GONE);
        }

        // A listener is only attached when one was set, so calling build() again without one
        // leaves an earlier listener in place.
        if (mLikeClickListener != null) {
            mLayoutLike.setOnClickListener(mLikeClickListener);
        }

        if (mGiftClickListener != null) {
            mLayoutGift.setOnClickListener(mGiftClickListener);
        }

        if (mLikeListenerClick != null) {
            mLayoutLikeListener.setOnClickListener(mLikeListenerClick);
        }

        // Applied as bottom padding on the tag layout, replacing its other padding with 0; a value
        // of 0 leaves the padding untouched, so this cannot reset it.
        if (mMarginBottom != 0) {
            mLayoutTag.setPadding(0, 0, 0, mMarginBottom);
        }
    }

    private String getSubString(String params){
        if(TextUtils.isEmpty(params)){
            return "";
        }
        // Keeps at most the first four characters, for example "abcdef" becomes "abcd"; null or
        // empty input gives "".
        return params.length() > 4 ? params.substring(0,4) : params;
    }

    public void invisableGiftIcon() {
        // A later build() with a non-zero button type and gifting enabled makes the gift layout
        // visible again.
        if (mLayoutGift != null) {
            mLayoutGift.setVisibility(View.GONE);
        }
    }
}
