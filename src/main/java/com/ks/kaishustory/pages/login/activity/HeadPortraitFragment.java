/*
 * Collects a child's avatar and nickname during onboarding and reports the user's choices to a
 * host delegate. Tapping the avatar opens the picture picker from the superclass, and its crop
 * result arrives in handleCropResult. The cropped file is uploaded to OSS by updatCustomIcon, and
 * the resulting URL is submitted to the server by uploadHeadPortrait. Only after the server
 * accepts the URL is headPortraitUrl set. The text watcher keeps nickName current, and once both
 * values are non-empty, enterIvNextView slides the next button into view a single time.
 */
package com.ks.kaishustory.pages.login.activity;

import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.impl.AbstractPhotoCaptureFragment;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

import okhttp3.Call;

public class HeadPortraitFragment extends AbstractPhotoCaptureFragment {

    private View v_blank;
    private SimpleDraweeView iv_back;
    private TextView bar_title;
    private TextView bar_right;
    private View v_divider;

    private SimpleDraweeView sdv_head_portrait;
    private EditText et_nick;
    private SimpleDraweeView iv_next;

    /**
     * The two values that gate the next button; headPortraitUrl stays null until the server has
     * accepted an uploaded avatar.
     */
    private String nickName;
    private String headPortraitUrl;

    /**
     * Guards enterIvNextView so the slide-in animation runs only once, however many later edits or
     * uploads satisfy the condition again.
     */
    private boolean isAlreadyEnter;

    @Override protected String getTitleStr() { return "宝贝的形象"; }

    @Override protected String getUmengPageName() {
        return "宝贝的形象";
    }

    private boolean isVisible;

    @Override protected int getLayoutId() { return R.layout.fragment_portrait; }

    /**
     * Visibility here comes from the pager's user-visible hint rather than the lifecycle, so the
     * page-show event fires each time the hint becomes true.
     */
    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {  // 可见
            isVisible = true;
            onVisible();
        } else {  // 不可见
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page_name", "nike");
        AnalysisBehaviorPointRecoder.register_show(jsonObject.toString());
    }

    protected void onInvisible() {
    }

    @Override protected void initView(View view) {
        v_blank = view.findViewById(R.id.v_blank);
        iv_back = (SimpleDraweeView) view.findViewById(R.id.iv_back);
        bar_title = (TextView) view.findViewById(R.id.bar_title);
        bar_right = (TextView) view.findViewById(R.id.bar_right);
        v_divider = view.findViewById(R.id.v_divider);

        sdv_head_portrait = (SimpleDraweeView) view.findViewById(R.id.sdv_head_portrait);
        et_nick = (EditText) view.findViewById(R.id.et_nick);
        iv_next = (SimpleDraweeView) view.findViewById(R.id.iv_next);

        v_divider.setVisibility(View.GONE);
        iv_back.setVisibility(View.GONE);
        bar_title.setVisibility(View.GONE);
        bar_right.setVisibility(View.VISIBLE);

        bar_right.setText("跳过");
        // The button starts 120dp below its laid-out position and is moved back to 0 only by
        // enterIvNextView.
        iv_next.setTranslationY(CommonUtils.dp2px(120));

        // The whole inserted chunk is compared with a single space, so typing a space inserts
        // nothing, but pasting "a b" passes unchanged.
        InputFilter filter = new InputFilter(){
            @Override
            public CharSequence filter(CharSequence source, int start,int end, Spanned dest, int dstart, int dend){
                return source.equals(" ") ? "" : source; // 空格不输入
            }
        };
        // The space filter runs first and LengthFilter caps the nickname at 10 characters;
        // setFilters replaces any filters declared in the layout.
        et_nick.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10)}); // 自定义过滤器和允许输入的字符数
        if (et_nick.getText() != null) {
            et_nick.setSelection(et_nick.getText().length());  // 已有文字时，光标跳到最后
        }
        et_nick.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                // The value is trimmed and sent to the delegate on every edit, including when it
                // becomes empty.
                nickName = et_nick.getText().toString().trim();
                if (delegate != null) {
                    delegate.onNick(nickName);
                }

                //判断头像和昵称都已录入
                if (!StringUtils.isEmpty(headPortraitUrl) && !StringUtils.isEmpty(nickName)) {
                    enterIvNextView();
                }
            }
        });

        sdv_head_portrait.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CommonUtils.hideKeyboard(getActivity());
                picSelectSheet();
            }
        });
        bar_right.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("page_name", "nike");
                AnalysisBehaviorPointRecoder.register_skip_click(jsonObject.toString());
                if (delegate != null) delegate.onSkipClick();
            }
        });
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (delegate != null) delegate.onNextClick();
            }
        });
        v_blank.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CommonUtils.hideKeyboard(getActivity());
            }
        });
    }

    /**
     * This is reached through the crop flow that picSelectSheet starts in the superclass.
     */
    @Override protected void handleCropResult(@NonNull Uri resultUri) {
        super.handleCropResult(resultUri);
        //显示头像
        if (resultUri != null && sdv_head_portrait != null) {
            sdv_head_portrait.setImageURI(resultUri);
            updatCustomIcon(resultUri);
        } else {
            ToastUtil.showMessage("头像裁剪失败");
        }
    }

    /**
     * 将裁剪后的头像上传到 OSS，成功后提交新头像地址
     */
    private void updatCustomIcon(Uri resultUri) {
        // The local file name is reused as the OSS object key under kstory/headimgs/, and the
        // public URL built on success uses the same name.
        final File f = new File(resultUri.getPath());
        AliOssUploadHelper aliOssUpload = new AliOssUploadHelper(KaishuApplication.getContext());
        aliOssUpload.upload(f.getPath(), "kstory/headimgs/" + f.getName(), new OSSCompletedCallback() {
            @Override public void onSuccess(OSSRequest ossRequest, OSSResult ossResult) {
                String newIconUrl = "https://cdn.storyapp.example/kstory/headimgs/" + f.getName();
                // The cropped temp file is removed only after a successful upload; on failure it
                // is left on disk.
                if (f != null && f.exists()) {
                    f.delete();
                }
                uploadHeadPortrait(newIconUrl);
            }

            // After a failure headPortraitUrl keeps its old value, so the next button is not
            // revealed by this attempt.
            @Override public void onFailure(OSSRequest ossRequest, ClientException e, ServiceException e1) {
                ToastUtil.showMessage("上传失败");
            }
        });
    }

    private void uploadHeadPortrait(String newIconUrl) {
        HttpRequestHelper.headimgUpdate(newIconUrl, new StringCallbackRequestCall() {

            @Override public void onError(Call call, Exception e, int id) {
                LogUtil.w("---- 上传头像失败");
                // The toast is posted through a Handler instead of being shown directly inside the
                // network callback.
                new Handler().post(new Runnable() {
                    @Override public void run() {
                        ToastUtil.showMessage("头像上传失败");
                    }
                });
            }

            @Override public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                LogUtil.e(response);
                PublicUseBean commonUseBean = PublicUseBean.parse(response);
                // An errcode of 0 marks acceptance; a null parse or any other code takes the
                // failure branch below.
                if (commonUseBean != null && commonUseBean.errcode == 0) {
                    KaishuApplication.getMasterUser().setHeadimgurl(newIconUrl);
                    new Handler().post(new Runnable() {
                        @Override public void run() {
                            if(!TextUtils.isEmpty(newIconUrl)) {
                                sdv_head_portrait.setImageURI(Uri.parse(newIconUrl));
                            }
                            KaishuApplication.getMasterUser().setHeadimgurl(newIconUrl);
                            // The updated master user is saved locally so the new avatar survives
                            // a restart.
                            KaishuApplication.syncLoginInfoToLocal();
                            // This is the only place headPortraitUrl is assigned, so a nickname
                            // alone never reveals the next button.
                            headPortraitUrl = newIconUrl;
                            //判断头像和昵称都已录入
                            if (!StringUtils.isEmpty(headPortraitUrl) && !StringUtils.isEmpty(nickName)) {
                                enterIvNextView();
                            }
                            LogUtil.w("---- 头像上传成功");
                        }
                    });
                } else {
                    new Handler().post(new Runnable() {
                        @Override public void run() {
                            ToastUtil.showMessage("头像上传失败");
                        }
                    });
                }
                return commonUseBean;
            }
        });
    }

    private void enterIvNextView() {
        if (!isAlreadyEnter) {
            isAlreadyEnter = true;
            // Moves the button up to translationY 0 over 300ms after a 200ms delay; the overshoot
            // interpolator lets it pass its target briefly before settling.
            iv_next.animate().translationY(0).setDuration(300).setInterpolator(new OvershootInterpolator()).setStartDelay(200).start();
        }
    }

    private HeadPortraitFragmentDelegate delegate;
    public void setDelegate(HeadPortraitFragmentDelegate delegate) {
        this.delegate = delegate;
    }
    /**
     * Implemented by the host screen; every call into it from this fragment is null-checked, so
     * the fragment works without a delegate.
     */
    public abstract static class HeadPortraitFragmentDelegate {
        public abstract void onNextClick();

        public abstract void onSkipClick();

        public abstract void onNick(String nick);
    }

    @Override public void onRefresh() {

    }

    @Override public void onClick(View v) {

    }
}
