/*
 * Lets the user edit a recorder's avatar and nickname and returns both to the caller as an OK
 * result. initView prefills from RecordBeginActivity's static master when it has an avatar, and
 * otherwise from the logged-in user. A new avatar goes through the photo-capture base class's
 * picker and crop. The cropped file is then uploaded, and mTempUpdateUrl switches to the uploaded
 * image's address. changeFlag tracks unsaved edits: nickname changes and successful uploads set
 * it, and a back press asks for confirmation while it is set.
 */
package com.ks.kaishustory.activity.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.impl.KSAbstractPhotoCaptureActivity;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;

import java.io.File;

import me.drakeet.materialdialog.MaterialDialog;

public class WorksRecorderEditActivity extends KSAbstractPhotoCaptureActivity{
    private SimpleDraweeView mHeadIv;
    private EditText mNickEdit;
    private SimpleDraweeView mClearIv;
    private View mHeadUpdateProgress;
    /**
     * Avatar URL returned on save. It holds the prefilled URL until an upload succeeds and is not
     * changed by a failed upload.
     */
    private  String mTempUpdateUrl;
    private String mTitleName ;
    /**
     * Set by nickname edits and successful uploads; cleared after prefill and by the dialog's
     * confirm button.
     */
    private boolean changeFlag;//true修改未保存，false无修改

    @Override
    protected String getTitleName() {
        return mTitleName;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void setContentViewBefore() {
        // The title falls back to "修改作品信息" when the caller gives none. It is read before
        // super.setContentViewBefore so that getTitleName can return it.
        mTitleName = getIntent().getExtras().getString("title_name","修改作品信息");
        super.setContentViewBefore();
    }

    @Override
    protected String getUmPageName() {
        return "修改资料";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_works_recorder_edit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The bar's right-hand view serves as the save button, routed through onClick to
        // saveEditState.
        View saveView = findViewById(R.id.bar_right);
        if(saveView!=null){
            saveView.setVisibility(View.VISIBLE);
            saveView.setOnClickListener(this);
        }

        // Stays empty when neither source applies, and saving is then refused until an avatar is
        // uploaded and a nickname typed.
        String tempNickName = "";
        //已有录制者头像时取录制者信息，否则取当前登录用户的头像和昵称
        if(RecordBeginActivity.getStaticMaster()!=null&&!TextUtils.isEmpty(RecordBeginActivity.getStaticMaster().getHeadimgurl())){
            mTempUpdateUrl = RecordBeginActivity.getStaticMaster().getHeadimgurl();
            tempNickName = RecordBeginActivity.getStaticMaster().getNickname();
        }else if(KaishuApplication.isLogined()){
            mTempUpdateUrl = KaishuApplication.getMasterUser().getHeadimgurl();
            tempNickName = KaishuApplication.getMasterUser().getNickname();
        }

        RelativeLayout headLayout  = (RelativeLayout)findViewById(R.id.works_edit_headlayout);
        headLayout.setOnClickListener(this);
        mHeadIv = (SimpleDraweeView)findViewById(R.id.works_eidit_head_iv);
        mHeadUpdateProgress = findViewById(R.id.works_eidit_icon_progress);

        mNickEdit = (EditText)findViewById(R.id.works_edit_nickedit);
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Drops only an insertion that is exactly one space; pasted text containing spaces
                // still passes. The length filter then limits the nickname to 10 characters.
                if (source.equals(" "))
                    return "";
                return source;
            }
        };
        mNickEdit.setFilters(new InputFilter[] { filter,new InputFilter.LengthFilter(10) });

        mClearIv = (SimpleDraweeView)findViewById(R.id.works_edit_clear_iv);
        mClearIv.setOnClickListener(this);

        View bottomView = findViewById(R.id.works_edit_bottom_view);
        bottomView.setOnClickListener(this);

        // The watcher is added before the nickname prefill below. The prefill therefore also sets
        // changeFlag until initView clears it at the end.
        mNickEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text change counts as unsaved, including clearing the field with the clear
                // icon.
                changeFlag = true;
                if (editable.toString().length() > 0) {
                    mClearIv.setVisibility(View.VISIBLE);
                    mClearIv.setClickable(true);
                } else {
                    mClearIv.setVisibility(View.INVISIBLE);
                    mClearIv.setClickable(false);
                }
            }
        });
        if(!TextUtils.isEmpty(mTempUpdateUrl)){
            mHeadIv.setImageURI(mTempUpdateUrl);
        }
        if(!TextUtils.isEmpty(tempNickName)){
            mNickEdit.setText(tempNickName);
        }
        // Cleared here so that leaving an untouched screen goes straight back with RESULT_CANCELED
        // instead of showing the dialog.
        changeFlag = false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.bar_right:
                CommonUtils.hideKeyboard(this);
                saveEditState();
                break;
            case R.id.works_edit_headlayout:
                CommonUtils.hideKeyboard(this);
                // Opens the base class's picture choice; the cropped image comes back through
                // handleCropResult.
                this.picSelectSheet();
                break;
            case R.id.works_edit_clear_iv:
                mNickEdit.setText("");
                break;
            case R.id.works_edit_bottom_view:
                CommonUtils.hideKeyboard(this);
                break;
            default:break;
        }
    }

    private void saveEditState(){
        // The avatar is checked before the nickname, so when both are missing only the avatar
        // toast appears.
        String nickName = mNickEdit.getText().toString();
        if(TextUtils.isEmpty(mTempUpdateUrl)){
            ToastUtil.showMessage("头像不能为空哦");
        }else if(TextUtils.isEmpty(nickName)){
            ToastUtil.showMessage("昵称不能为空哦");
        }else{
            //更改
            Intent intent = new Intent();
            intent.putExtra("key_nick",nickName);
            intent.putExtra("key_head_url",mTempUpdateUrl);
            // The caller reads "key_nick" and "key_head_url". Calling finish here skips
            // onBackPressed, so no unsaved prompt appears.
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }


    @Override
    protected void handleCropResult(@NonNull Uri resultUri) {
        super.handleCropResult(resultUri);

        // A failed crop keeps the previous avatar URL and image.
        if(resultUri == null || mHeadIv == null){
            ToastUtil.showMessage("头像裁剪失败");
        }else{
            // The local crop is shown immediately, with the progress indicator, while the upload
            // runs.
            mHeadIv.setImageURI(resultUri);
            mHeadUpdateProgress.setVisibility(View.VISIBLE);
            updatCustomIcon(resultUri);
        }

    }

    private void updatCustomIcon(Uri resultUri){
        final File f = new File(resultUri.getPath());
        //上传图片
        AliOssUploadHelper aliOssUpload = new AliOssUploadHelper(KaishuApplication.context);
        // The upload key is the fixed headimages folder plus the cropped file's name, and the same
        // name forms the URL stored on success.
        aliOssUpload.upload(f.getPath(), "kstory/bandu/headimages/"+ f.getName(), new OSSCompletedCallback() {
            @Override
            public void onSuccess(OSSRequest ossRequest, OSSResult ossResult) {

                mTempUpdateUrl = "http://cdn.storybox.example/kstory/bandu/headimages/"+ f.getName();
                if(f != null && f.exists()){
                    // The local cropped file is removed once uploaded, and the view then switches
                    // to the network URL.
                    f.delete();
                }
                // A new avatar counts as an unsaved change, even when the nickname is untouched.
                changeFlag = true;
                //上传成功后再使用网络图片更新头像
                mHeadUpdateProgress.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(mTempUpdateUrl)){
                    mHeadIv.setImageURI(Uri.parse(mTempUpdateUrl));
                }
            }

            @Override
            public void onFailure(OSSRequest ossRequest, ClientException e, ServiceException e1) {
                // On failure the local crop stays on screen, but mTempUpdateUrl keeps its earlier
                // value, so a later save returns the previous avatar URL.
                mHeadUpdateProgress.setVisibility(View.GONE);
                ToastUtil.showMessage("上传失败");
            }
        });
    }

    private void showDialog(Activity activity) {
            final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
            mMaterialDialog.setTitle("提示");
            mMaterialDialog.setMessage("操作未保存，确定要离开?");
            mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                    // Cleared before onBackPressed so that the re-entered call takes the cancel
                    // path instead of reopening this dialog.
                    changeFlag = false;
                    onBackPressed();
                }
            });
            mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                }
            });
            mMaterialDialog.show();
    }
    @Override
    public void onBackPressed() {
        // With unsaved changes the dialog decides. Otherwise RESULT_CANCELED tells the caller that
        // nothing was saved.
        if(changeFlag) showDialog(this);
        else{
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        }
    }
}
