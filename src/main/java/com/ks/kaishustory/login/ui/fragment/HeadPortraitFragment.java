/*
 * Collects a child's avatar and nickname during onboarding and reports user actions to a delegate
 * that the host sets. A cropped photo from the capture base class is shown at once and uploaded to
 * object storage under a headimgs key. The resulting URL is then sent to the account service. On
 * success the stored user record is updated, change events are posted on the bus, and the URL is
 * kept in this fragment. The next button slides into view the first time both a non-empty
 * confirmed avatar URL and a non-empty trimmed nickname exist. That check runs after each text
 * edit and after each successful avatar update.
 */
package com.ks.kaishustory.login.ui.fragment;

import android.annotation.SuppressLint;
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
import com.happy.lyrics.utils.StringUtils;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.impl.AbstractPhotoCaptureFragment;
import com.ks.kaishustory.event.ModifyIconAndName;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ksutils.KeyboardUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

import java.io.File;

/**
 * 宝贝头像
 */
public class HeadPortraitFragment extends AbstractPhotoCaptureFragment {
    /**
     * Callbacks the host implements. onNick receives the trimmed nickname after every edit;
     * onNextClick and onSkipClick fire from the next button and from the title bar's right-hand
     * text.
     */
    public abstract static class HeadPortraitFragmentDelegate {
        public abstract void onNextClick();
        public abstract void onNick(String nick);
        public abstract void onSkipClick();
    }
    private HeadPortraitFragmentDelegate delegate;
    /**
     * Set the first time the next button is animated in, so later triggers do not replay the
     * animation; nothing resets it.
     */
    private boolean isAlreadyEnter;
    private SimpleDraweeView sdv_head_portrait;
    private SimpleDraweeView iv_next;
    private EditText et_nick;
    /**
     * Avatar URL confirmed by the account service; it stays null until a successful update, and it
     * gates the next button.
     */
    private String headPortraitUrl;


    private View v_blank;
    private SimpleDraweeView iv_back;
    private TextView bar_title;
    private TextView  bar_right;
    private View  v_divider;
    /**
     * Trimmed nickname from the last edit, read both by the text watcher and by the upload
     * callback for the next-button check.
     */
    private String nickName;
    private boolean isVisible;
    /**
     * Created lazily by checkService just before the first service call.
     */
    private KaishuService mKaiShuService;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_portrait;
    }
    @Override
    public void onRefresh() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint just stored by super, so a show event is logged each time the fragment
        // becomes user-visible; becoming hidden only clears the flag.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();

        }
    }

    protected void onVisible(){
        JSONObject objVisit = new JSONObject();
        objVisit.put("page_name","nike");
        AnalysisBehaviorPointRecoder.register_show(objVisit.toString());

    }
    protected void onInvisible(){
    }


    @Override
    protected void initView(View view) {
        v_blank = view.findViewById(R.id.v_blank);
        iv_back = view.findViewById(R.id.iv_back);
        bar_title = view.findViewById(R.id.bar_title);
        bar_right = view.findViewById(R.id.bar_right);
        v_divider =  view.findViewById(R.id.v_divider);
        sdv_head_portrait = view.findViewById(R.id.sdv_head_portrait);
        et_nick = view.findViewById(R.id.et_nick);
        iv_next = view.findViewById(R.id.iv_next);

        // The title bar keeps only the skip text; back, title and divider are hidden.
        v_divider.setVisibility(View.GONE);
        iv_back.setVisibility(View.GONE);
        bar_title.setVisibility(View.GONE);
        bar_right.setVisibility(View.VISIBLE);
        bar_right.setText("跳过");
        // The next button starts 120dp below its resting place, and enterIvNextView slides it back
        // to zero.
        iv_next.setTranslationY(CommonUtils.dp2px(120));

        // Drops input only when the inserted text is exactly one space, so "a b" pasted at once
        // passes unchanged. The length filter then caps the field at 10 characters.
        InputFilter spaceFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return " ".equals(source) ? "" : source;
            }
        };
        InputFilter[] inputFilterArray = new InputFilter[]{spaceFilter, new InputFilter.LengthFilter(10)};
        et_nick.setFilters(inputFilterArray);

        // Places the cursor after any preset text.
        if(et_nick.getText()!=null){
            et_nick.setSelection(et_nick.getText().length());
        }
        et_nick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The trimmed value is what the delegate and the next-button check see, so a
                // nickname of only spaces counts as empty.
                nickName = et_nick.getText().toString().trim();
                if(delegate!=null){
                    delegate.onNick(nickName);
                }
                if (!StringUtils.isEmpty(headPortraitUrl) && !StringUtils.isEmpty(nickName) ) {
                    enterIvNextView();
                }
            }
        });

        // Hides the keyboard before the photo source sheet opens.
        sdv_head_portrait.setOnClickListener(v->{
            KeyboardUtils.hideKeyboard(getActivity());
            picSelectSheet();
        });

        bar_right.setOnClickListener(v->{
            JSONObject object = new JSONObject();
            object.put("page_name","nike");
            AnalysisBehaviorPointRecoder.register_skip_click(object.toString());
            if(delegate!=null){
                delegate.onSkipClick();
            }
        });
        iv_next.setOnClickListener(v->{
            if(delegate!=null){
                delegate.onNextClick();
            }
        });
        // Tapping the blank area only dismisses the keyboard.
        v_blank.setOnClickListener(v->{
            KeyboardUtils.hideKeyboard(getActivity());
        });
    }


    @Override
    protected void handleCropResult(@NonNull Uri resultUri) {
        super.handleCropResult(resultUri);

        // Shows the local crop immediately, then uploads it. The preview is later replaced by the
        // remote URL once the service accepts it.
        if (resultUri != null && sdv_head_portrait != null) {
            sdv_head_portrait.setImageURI(resultUri);
            updatCustomIcon(resultUri);
        } else {
            ToastUtil.showMessage("头像裁剪失败");
        }
    }

    private void updatCustomIcon(Uri resultUri) {
        // The crop URI's path is treated as a local file. Its name is appended to the headimgs
        // prefix to form both the upload key and, below, the public URL.
        File file = new File(resultUri.getPath());
        AliOssUploadHelper mAliOssUploadHelper = new AliOssUploadHelper(KaishuApplication.getContext());
        mAliOssUploadHelper.upload(file.getPath(), "kstory/headimgs/" + file
                .getName(), new OSSCompletedCallback<OSSRequest, OSSResult>() {
            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {
                // The public URL is the fixed base plus the same key that was passed to upload.
                String bucket = "https://cdn.storyapp.example/";
                String filePath = "kstory/headimgs/" + file.getName();
                String url = bucket + filePath;
                // The local crop is deleted after the upload, whether it succeeds or fails.
                if (file != null && file.exists()) {
                    file.delete();
                }
                uploadHeadPortrait(url);
            }
            @Override
            public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                ToastUtil.showMessage("上传失败");
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        });
    }


    /**
     * Registers the uploaded URL with the account service. It returns silently when offline. When
     * not logged in, it posts SuspendLoginActivityEvent instead of calling the service. The
     * request is bound to the fragment lifecycle and runs on the default schedulers.
     */
    @SuppressLint("CheckResult")
    private void uploadHeadPortrait(String url) {

        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        if(!UserInfoCenterBridge.isLogined()){
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }

        checkService();
        mKaiShuService.headimgUpdate(url).compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(emptyModel -> {
                    // A null model is treated as failure. A non-null one updates the master user
                    // and notifies listeners before the queued UI work.
                    if (emptyModel != null) {
                        LoginController.getMasterUser().setHeadimgurl(url);
                        BusProvider.getInstance().post(new ModifyIconAndName());
                        // The preview, local sync and next-button check are posted to a new
                        // Handler's queue, so they run after this callback returns.
                        new Handler().post(()-> {
                            if (!TextUtils.isEmpty(url)) {
                                sdv_head_portrait.setImageURI(Uri.parse(url));
                            }
                            LoginController.getMasterUser().setHeadimgurl(url);
                            BusProvider.getInstance().post(new ModifyIconAndName());
                            LoginController.syncLoginInfoToLocal();

                            //头像上传完成，昵称也已填写时显示下一步按钮
                            headPortraitUrl = url;

                            // Mirrors the text watcher's check, so whichever of avatar or nickname
                            // is finished last reveals the button.
                            if(!StringUtils.isEmpty(headPortraitUrl)&&!StringUtils.isEmpty(nickName)){
                                enterIvNextView();
                            }
                        });
                    } else {
                        new Handler().post(()-> ToastUtil.showMessage("头像上传失败"));
                    }
                }, throwable -> {
                    // Network or service errors show the same failure toast as a null response.
                    new Handler().post(()-> ToastUtil.showMessage("头像上传失败"));
                });

    }

    @Override
    public void onClick(View v) {

    }

    private void checkService() {
        if (mKaiShuService == null) {
            mKaiShuService = new KaishuServiceImpl();
        }
    }

    /**
     * Animates the next button up over 300 ms after a 200 ms delay with an overshoot. The flag
     * limits this to once per fragment instance.
     */
    private void enterIvNextView(){
        if(!isAlreadyEnter){
            isAlreadyEnter = true;
            iv_next.animate().translationY(0).setDuration(300).setInterpolator(   new OvershootInterpolator()).setStartDelay(200).start();
        }
    }

    /**
     * While the delegate is null, every callback is skipped and skip is only logged.
     */
    public void setDelegate(HeadPortraitFragmentDelegate delegate) {
        this.delegate = delegate;
    }


    @Override
    protected String getTitleStr(){
        return "宝贝的形象";
    }

    @Override
    protected String getUmengPageName() {
        return "宝贝的形象";
    }

    @Override
    protected void updataIconSuccess(Uri resultUri) {

    }

    @Override
    protected void updataIconFail() {

    }

}
