/*
 * A composite avatar widget that inflates a layout holding a clickable background frame, an inner
 * frame with the avatar image, a hat image and a VIP badge, and resizes them to one of three
 * presets: big, normal or super. Each public setter first applies one preset's layout params, then
 * loads the avatar and hat images. Some setters also decide the badge, either from arguments or
 * from the logged-in user and membership state. Clicks on the background frame are passed on to an
 * optional listener.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;

public class KsAvatarView extends FrameLayout implements View.OnClickListener {
    /**
     * The nine params come in triples (background frame, avatar frame, VIP badge), one triple per
     * size preset; they are built once in initView and reused by every setter rather than rebuilt
     * on each call.
     */
    private RelativeLayout.LayoutParams mIvFlBig;//FL背景
    private FrameLayout.LayoutParams mIvIconBig;//小角色的大小
    private FrameLayout.LayoutParams mIvIconVipBig;//VIP标志大小
    private RelativeLayout.LayoutParams mIvFlNormal;//FL背景
    private FrameLayout.LayoutParams mIvIconNormal;//小角色的大小
    private FrameLayout.LayoutParams mIvIconVipNormal;//VIP标志大小
    private RelativeLayout.LayoutParams mIvFlSuper;//FL背景
    private FrameLayout.LayoutParams mIvIconSuper;//小角色的大小
    private FrameLayout.LayoutParams mIvIconVipSupre;//VIP标志大小

    private View mFl;
    private SimpleDraweeView mIvAvatar; // 头像
    private View mFlMyIcon;
    private SimpleDraweeView mIvHat; // 帽子
    private SimpleDraweeView mIvVipTag;

    /**
     * Stays null until setOnKsAvatarClickLisenter is called; onClick does nothing while it is
     * null.
     */
    private KSAvatarClickLisenter mLisenter;

    public KsAvatarView(Context context) {
        // Passes null attrs so that both constructors reach initView.
        this(context, null);
    }

    public KsAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates with this view as the root, so the layout's views become children of this
        // FrameLayout; the findViewById lookups below depend on that.
        View.inflate(context, R.layout.ks_custom_avatar_view, this);
        mFl = findViewById(R.id.fl);
        mIvAvatar = (SimpleDraweeView) findViewById(R.id.myicon);
        mIvHat = (SimpleDraweeView) findViewById(R.id.iv_hat);
        mIvVipTag = (SimpleDraweeView) findViewById(R.id.iv_vip_tag);
        mFlMyIcon = findViewById(R.id.fl_myicon);

        //大尺寸
        mIvFlBig = new RelativeLayout.LayoutParams(CommonUtils.dp2px(90), CommonUtils.dp2px(90));
        // Big preset: a 90dp background, a centred 60dp avatar frame and a 15dp badge at the
        // bottom-right, so the avatar covers two thirds of the background's width.
        mIvIconBig = new FrameLayout.LayoutParams(CommonUtils.dp2px(60), CommonUtils.dp2px(60));
        mIvIconVipBig = new FrameLayout.LayoutParams(CommonUtils.dp2px(15), CommonUtils.dp2px(15));
        mIvIconBig.gravity =  Gravity.CENTER;
        mIvIconVipBig.gravity = Gravity.RIGHT | Gravity.BOTTOM;

        //普通尺寸
        mIvFlNormal = new RelativeLayout.LayoutParams(CommonUtils.dp2px(45), CommonUtils.dp2px(45));
        // Normal preset, half of big: a 45dp background, a 30dp avatar frame and a 12dp badge (the
        // badge is not halved).
        mIvIconNormal = new FrameLayout.LayoutParams(CommonUtils.dp2px(30), CommonUtils.dp2px(30));
        mIvIconVipNormal = new FrameLayout.LayoutParams(CommonUtils.dp2px(12), CommonUtils.dp2px(12));
        mIvIconNormal.gravity =  Gravity.CENTER;
        mIvIconVipNormal.gravity = Gravity.RIGHT | Gravity.BOTTOM;

        //超级尺寸
        mIvFlSuper = new RelativeLayout.LayoutParams(CommonUtils.dp2px(180), CommonUtils.dp2px(180));
        // Super preset, twice big: a 180dp background, a 120dp avatar frame and a 30dp badge.
        mIvIconSuper = new FrameLayout.LayoutParams(CommonUtils.dp2px(120), CommonUtils.dp2px(120));
        mIvIconVipSupre = new FrameLayout.LayoutParams(CommonUtils.dp2px(30), CommonUtils.dp2px(30));
        mIvIconSuper.gravity =  Gravity.CENTER;
        mIvIconVipSupre.gravity = Gravity.RIGHT | Gravity.BOTTOM;

        // Only the background frame gets this listener, which is why onClick checks for R.id.fl.
        mFl.setOnClickListener(this);
    }

    /**
     * 大图 显示 headerUrl 头像，帽子和VIP标签取当前登录用户
     */
    public void setBigIcon(String headerUrl) {
        // Returns before any change if the avatar or hat view was not found in the inflated
        // layout.
        if (mIvAvatar == null || mIvHat == null) {
            return;
        }
        mIvVipTag.setLayoutParams(mIvIconVipBig);
        mFlMyIcon.setLayoutParams(mIvIconBig);
        mFl.setLayoutParams(mIvFlBig);

        // The avatar comes from headerUrl, but the hat and badge come from the logged-in user;
        // with no user, only the avatar changes and the hat and badge keep whatever state an
        // earlier call left.
        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser != null) {
            // A null or empty gift image URL hides the hat with INVISIBLE, which keeps its space,
            // so the layout does not shift.
            if (TextUtils.isEmpty(masterUser.getGiftImgUrl())) {
                mIvHat.setVisibility(View.INVISIBLE);
            } else {
                mIvHat.setImageURI(Uri.parse(masterUser.getGiftImgUrl()));
                mIvHat.setVisibility(View.VISIBLE);
            }
            setVipTag();
        }
        mIvAvatar.setImageURI(headerUrl);
    }

    /**
     * 大图 显示 headerUrl头像
     */
    public void setBigIcon(String headerUrl, String hatUrl) {

        if (mIvAvatar == null || mIvHat == null) {
            return;
        }

        mIvVipTag.setLayoutParams(mIvIconVipBig);
        mFlMyIcon.setLayoutParams(mIvIconBig);
        mFl.setLayoutParams(mIvFlBig);

        // Unlike the other setters, this one changes neither the hat's visibility nor the badge.
        mIvHat.setImageURI(Uri.parse(hatUrl));
        mIvAvatar.setImageURI(headerUrl);
    }

    /**
     * 大图 显示当前用户头像，默认帽子，需要用户登录了设置或登出才调用 setLoginBigIcon()
     */
    public void setLoginBigIcon() {
        if (mIvAvatar == null || mIvHat == null) {
            return;
        }
        mIvVipTag.setLayoutParams(mIvIconVipBig);
        mFlMyIcon.setLayoutParams(mIvIconBig);
        mFl.setLayoutParams(mIvFlBig);

        MasterUser masterUser = LoginController.getMasterUser();
        // With no logged-in user nothing is loaded after resizing; setLogoutBigIcon covers that
        // state.
        if (masterUser != null) {

            mIvAvatar.setImageURI(masterUser.getHeadimgurl());

            if (TextUtils.isEmpty(masterUser.getGiftImgUrl())) {
                mIvHat.setVisibility(View.INVISIBLE);
            } else {
                mIvHat.setImageURI(Uri.parse(masterUser.getGiftImgUrl()));
                mIvHat.setVisibility(View.VISIBLE);
            }
            setVipTag();
        }
    }

    /**
     * 大图 显示当前用户头像，默认帽子，需要用户登录了设置或登出才调用 setLoginBigIcon()
     */
    public void setLoginBigIcon(boolean isVip) {
        // Passing null as headUrl makes the overload fall back to the user's own avatar URL.
        setLoginBigIcon(isVip, null);
    }

    /**
     * 大图 显示当前用户头像，默认帽子，需要用户登录后或登出才调用 setLoginBigIcon()
     *
     * @param isVip   是否刷新VIP标签
     * @param headUrl 可自定义头像
     */
    public void setLoginBigIcon(boolean isVip, String headUrl) {
        if (mIvAvatar == null || mIvHat == null) {
            return;
        }
        mIvVipTag.setLayoutParams(mIvIconVipBig);
        mFlMyIcon.setLayoutParams(mIvIconBig);
        mFl.setLayoutParams(mIvFlBig);

        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser != null) {

            // A caller-supplied headUrl wins; a null or empty one falls back to the user's
            // headimgurl, so passing "" shows the stored avatar.
            if (TextUtils.isEmpty(headUrl)) {
                headUrl = masterUser.getHeadimgurl();
            }

            mIvAvatar.setImageURI(headUrl);
            if (TextUtils.isEmpty(masterUser.getGiftImgUrl())) {
                mIvHat.setVisibility(View.INVISIBLE);
            } else {
                mIvHat.setImageURI(Uri.parse(masterUser.getGiftImgUrl()));
                mIvHat.setVisibility(View.VISIBLE);
            }
            // When isVip is false the badge is neither shown nor hidden, so it keeps its previous
            // state.
            if(isVip){
                setVipTag();
            }
        }
    }

    /**
     * 设置用户登出头像
     */
    public void setLogoutBigIcon() {
        if (mIvAvatar == null || mIvHat == null) {
            return;
        }

        mIvVipTag.setLayoutParams(mIvIconVipBig);
        mFlMyIcon.setLayoutParams(mIvIconBig);
        mFl.setLayoutParams(mIvFlBig);

        // Logged-out state: the hat is hidden, the avatar is bound to a bundled placeholder
        // drawable and the badge is removed with GONE.
        mIvHat.setVisibility(View.INVISIBLE);
        FrescoUtils.bindFrescoFromResource(mIvAvatar, R.drawable.ic_unlogin);
        mIvVipTag.setVisibility(View.GONE);
    }

    /**
     * 设置用户登出头像
     */
    public void setLogoutBigIconFromHomeMine() {
        if (mIvAvatar == null || mIvHat == null) {
            return;
        }

        mIvVipTag.setLayoutParams(mIvIconVipBig);
        mFlMyIcon.setLayoutParams(mIvIconBig);
        mFl.setLayoutParams(mIvFlBig);

        mIvHat.setVisibility(View.INVISIBLE);
        // Same steps as setLogoutBigIcon, but with a different placeholder drawable.
        FrescoUtils.bindFrescoFromResource(mIvAvatar, R.drawable.ic_home_mine_unlogin);
        mIvVipTag.setVisibility(View.GONE);
    }

    /**
     * loading 图 显示 当前用户头像 已登录才调用 setLoginNormalIcon()
     *
     * @param isVip 是否刷新VIP标签
     */
    public void setLoginNormalIcon(boolean isVip) {
        if (mIvAvatar == null || mIvHat == null) {
            return;
        }

        // Normal-size counterpart of setLoginBigIcon(boolean, String), with no custom URL; with no
        // logged-in user only the sizes change.
        mIvVipTag.setLayoutParams(mIvIconVipNormal);
        mFlMyIcon.setLayoutParams(mIvIconNormal);
        mFl.setLayoutParams(mIvFlNormal);
        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser != null) {
            mIvAvatar.setImageURI(masterUser.getHeadimgurl());

            if (TextUtils.isEmpty(masterUser.getGiftImgUrl())) {
                mIvHat.setVisibility(View.INVISIBLE);
            } else {
                mIvHat.setImageURI(Uri.parse(masterUser.getGiftImgUrl()));
                mIvHat.setVisibility(View.VISIBLE);
            }
            if(isVip){
                setVipTag();
            }
        }
    }

    /**
     * loading 图 显示 url 头像
     *
     * @param url    头像地址
     * @param hatUrl 帽子地址，为空时隐藏帽子
     * @param isVip  是否显示VIP标签
     */
    public void setNormal(String url, String hatUrl, boolean isVip) {
        if (mIvAvatar == null || mIvHat == null) {
            return;
        }


        mIvVipTag.setLayoutParams(mIvIconVipNormal);
        mFlMyIcon.setLayoutParams(mIvIconNormal);
        mFl.setLayoutParams(mIvFlNormal);
        mIvAvatar.setImageURI(url);

        // An empty hatUrl hides the hat; otherwise the hat is loaded and shown.
        if (TextUtils.isEmpty(hatUrl)) {
            mIvHat.setVisibility(View.INVISIBLE);
        } else {
            mIvHat.setImageURI(Uri.parse(hatUrl));
            mIvHat.setVisibility(View.VISIBLE);
        }
        //是否 显示VIP标签
        if (!isVip) {
            mIvVipTag.setVisibility(View.GONE);
        } else {
            mIvVipTag.setVisibility(View.VISIBLE);
            mIvVipTag.setActualImageResource(R.drawable.icon_vip_comment);
        }
    }

    /**
     * loading 图 显示 未登录
     */
    public void setLogoutNormalIcon() {
        if (mIvAvatar == null || mIvHat == null) {
            return;
        }

        mIvVipTag.setLayoutParams(mIvIconVipNormal);
        mFlMyIcon.setLayoutParams(mIvIconNormal);
        mFl.setLayoutParams(mIvFlNormal);
        mIvHat.setVisibility(View.INVISIBLE);
        // Normal-size counterpart of setLogoutBigIcon, using the same placeholder.
        FrescoUtils.bindFrescoFromResource(mIvAvatar, R.drawable.ic_unlogin);
        mIvVipTag.setVisibility(View.GONE);
    }

    /**
     * 超大图 显示 url
     */
    public void setSuperBigIcon(String url, String hatUrl) {
        if (mIvAvatar == null || mIvHat == null) {
            return;
        }


        // Super preset; this setter leaves the badge's visibility and image unchanged.
        mIvVipTag.setLayoutParams(mIvIconVipSupre);
        mFlMyIcon.setLayoutParams(mIvIconSuper);
        mFl.setLayoutParams(mIvFlSuper);

        mIvAvatar.setImageURI(url);

        if (TextUtils.isEmpty(hatUrl)) {
            mIvHat.setVisibility(View.INVISIBLE);
        } else {
            mIvHat.setImageURI(Uri.parse(hatUrl));
            mIvHat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the badge with GONE when MemberUtils.isMemberBuyed() is false; otherwise shows it with
     * icon_vip when isMemberAvailable() is true, or icon_vip_invalid when it is false.
     */
    public void setVipTag() {
        if (MemberUtils.isMemberBuyed()) {
            mIvVipTag.setVisibility(View.VISIBLE);
            if (MemberUtils.isMemberAvailable()) {
                mIvVipTag.setActualImageResource(R.drawable.icon_vip);
            } else {
                mIvVipTag.setActualImageResource(R.drawable.icon_vip_invalid);
            }

        } else {
            mIvVipTag.setVisibility(View.GONE);

        }
    }

    @Override
    public void onClick(View v) {
        // Forwards the click only when it comes from the background frame and a listener is set.
        if (v.getId() == R.id.fl) {
            if (mLisenter != null) {
                mLisenter.onAvatarClick();
            }
        }
    }

    public void setOnKsAvatarClickLisenter(KSAvatarClickLisenter lisenter) {
        this.mLisenter = lisenter;
    }

    public interface KSAvatarClickLisenter {
        public void onAvatarClick();
    }
}
