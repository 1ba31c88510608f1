// Stand-in for LikeButton (com.like): an icon that toggles between liked and unliked on a tap, with a short pop,
// and tells its OnLikeListener.
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class LikeButton extends ImageView implements View.OnClickListener {

    private boolean liked;
    private Drawable likeDrawable;
    private Drawable unlikeDrawable;
    private OnLikeListener onLikeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These default icons are plain coloured dots in this stub, unlike the library, whose
        // default icons are hearts.
        likeDrawable = dot(Color.rgb(255, 80, 80));
        unlikeDrawable = dot(Color.rgb(200, 200, 200));
        setOnClickListener(this);
        show();
    }

    private static Drawable dot(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setSize(48, 48);
        return drawable;
    }

    private void show() {
        setImageDrawable(liked ? likeDrawable : unlikeDrawable);
    }

    public void setLiked(Boolean status) {
        liked = status != null && status;
        show();
    }

    public boolean isLiked() {
        return liked;
    }

    public void setUnlikeDrawableRes(int resId) {
        unlikeDrawable = ContextCompat.getDrawable(getContext(), resId);
        show();
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.onLikeListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }
        liked = !liked;
        show();
        animate().cancel();
        setScaleX(0.6f);
        setScaleY(0.6f);
        // Only a short scale pop plays here, unlike the library, which also plays a burst of a
        // circle and dots around the icon.
        animate().scaleX(1f).scaleY(1f).setDuration(250).start();
        if (onLikeListener != null) {
            if (liked) {
                onLikeListener.liked(this);
            } else {
                onLikeListener.unLiked(this);
            }
        }
    }
}
