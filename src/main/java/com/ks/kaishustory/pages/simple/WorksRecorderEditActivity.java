/*
 * Lets the user edit the performer nickname and head portrait for a read-along recording, with a
 * second partner performer editable only when the stored voice type is 3. setContentViewBefore
 * closes the screen when its preconditions fail, and initView fills the fields either from the
 * recording's static master or from the logged-in user, adding stored partner values. A portrait
 * tap opens the base class's picture sheet, and the cropped image arrives in handleCropResult,
 * which uploads it and swaps in the remote URL. Saving validates the fields and returns them as an
 * OK result, while changeFlag tracks unsaved edits so that leaving asks for confirmation.
 */
package com.ks.kaishustory.pages.simple;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.impl.KSAbstractPhotoCaptureActivity;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.homepage.ui.activity.RecordBeginActivity;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;

import java.io.File;

import me.drakeet.materialdialog.MaterialDialog;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 描述：带读编辑修改 作品信息界面
 */

public class WorksRecorderEditActivity extends KSAbstractPhotoCaptureActivity {

    @BindView(R.id.rl_head_container)
    RelativeLayout rl_head_container;

    @BindView(R.id.sdv_head_portrait)
    SimpleDraweeView sdv_head_portrait;

    @BindView(R.id.mpb_progressbar)
    MaterialProgressBar mpb_progressbar;

    @BindView(R.id.sdv_nick_clear)
    SimpleDraweeView sdv_nick_clear;

    @BindView(R.id.et_nick)
    EditText et_nick;

    @BindView(R.id.rl_head_container_second)
    RelativeLayout rl_head_container_second;

    @BindView(R.id.rl_nick_container_second)
    RelativeLayout rl_nick_container_second;

    @BindView(R.id.sdv_head_portrait_second)
    SimpleDraweeView sdv_head_portrait_second;

    @BindView(R.id.mpb_progressbar_second)
    MaterialProgressBar mpb_progressbar_second;

    @BindView(R.id.sdv_nick_clear_second)
    SimpleDraweeView sdv_nick_clear_second;

    @BindView(R.id.et_nicke_second)
    EditText et_nicke_second;

    @BindView(R.id.tv_des)
    TextView tv_des;

    /**
     * Title read from the intent extras in setContentViewBefore; getTitleName returns it for the
     * bar title.
     */
    private String mTitleName;
    /**
     * Read from prefs only to check that it is not negative before the screen is built.
     */
    private int mBanduId;
    /**
     * Value 3 means two performers and unlocks the partner fields and checks; a negative value
     * closes the screen.
     */
    private int voiceType;

    private ImageView iv_back;

    /**
     * True once a nickname changes or an upload succeeds; cleared at the end of initView and when
     * the user confirms leaving, and read by onBackPressed.
     */
    private boolean changeFlag;

    /**
     * Which portrait the next crop result belongs to: 1 for the first performer, 2 for the
     * partner; set by the head container clicks before the picker opens.
     */
    private int performerNum = 1;
    /**
     * Remote portrait URLs; saveEditState requires them, and they are replaced only after an
     * upload succeeds, so a crop still uploading does not count.
     */
    private String mFirstHeadPortraitUrl;
    private String mSecondHeadPortraitUrl;

    @Override
    protected void initTitle() {
        // This back arrow saves instead of just closing; initView also sets a listener on the same
        // view, and a view keeps only the last one set.
        View back = findViewById(R.id.iv_back);
        if(back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.hideKeyboard(WorksRecorderEditActivity.this);
                    saveEditState();
                }
            });
        }
        TextView bar_title = findViewById(R.id.bar_title);
        if(bar_title != null) {
            bar_title.setText(getTitleName());
        }
    }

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
        // Without the static recording data the screen closes before content is set; the return
        // skips super so no layout is inflated.
        if(RecordBeginActivity.getStaticBandu() == null) {
            finish();
            return;
        }

        // Falls back to the default title text when the extra is absent.
        mTitleName = getIntent().getExtras().getString("title_name", "修改作品信息");
        voiceType = PrefStore.getInstance().getCurrentRecordVoiceType();
        LogUtil.w("WorksRecorderEditActivity ---- get voiceType=" + voiceType);
        mBanduId = PrefStore.getInstance().getCurrentRecordBanduId();

        // Both stored values must be zero or more; for example, a voiceType of -1 ends the screen
        // here.
        if (voiceType < 0 || mBanduId < 0) {
            finish();
            return;
        }

        super.setContentViewBefore();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_works_recorder_edit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        iv_back = findViewById(R.id.iv_back);
        if(iv_back != null) {
            iv_back.setOnClickListener(this);
        }
        View bar_right = findViewById(R.id.bar_right);
        if(bar_right != null) {
            bar_right.setVisibility(View.VISIBLE);
            bar_right.setOnClickListener(this);
        }

        String tempNickName = "";
        String tempNickName2 = "";

        // The static master is used only when its head URL is non-empty; otherwise the logged-in
        // user is used, and if neither applies, every URL and nickname stays empty so saving will
        // demand a portrait.
        if (RecordBeginActivity.getStaticMaster() != null && !TextUtils.isEmpty(RecordBeginActivity.getStaticMaster().getHeadimgurl())) {
            mFirstHeadPortraitUrl = RecordBeginActivity.getStaticMaster().getHeadimgurl();
            tempNickName = RecordBeginActivity.getStaticMaster().getNickname();

            mSecondHeadPortraitUrl = PrefStore.getInstance().getSecondHeadPortrait();
            tempNickName2 = PrefStore.getInstance().getSecondNickName();
        } else if (KaishuApplication.isLogined()) {
            mFirstHeadPortraitUrl = KaishuApplication.getMasterUser().getHeadimgurl();
            tempNickName = KaishuApplication.getMasterUser().getNickname();

            mSecondHeadPortraitUrl = PrefStore.getInstance().getSecondHeadPortrait();
            tempNickName2 = PrefStore.getInstance().getSecondNickName();
        }

        rl_head_container.setOnClickListener(this);
        rl_head_container_second.setOnClickListener(this);
        //不允许输入空格
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only an insertion whose whole source equals a single space is dropped: typing a
                // space inserts nothing, while a source that also holds other characters passes
                // unchanged.
                return " ".equals(source) ? "" : source;
            }
        };
        // Each nickname field gets the space filter plus a 10-character cap, which cuts off any
        // inserted text beyond that length.
        et_nick.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10)});
        et_nicke_second.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10)});

        sdv_nick_clear.setOnClickListener(this);
        sdv_nick_clear_second.setOnClickListener(this);
        View works_edit_bottom_view = findViewById(R.id.works_edit_bottom_view);
        works_edit_bottom_view.setOnClickListener(this);

        et_nick.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watchers are registered before the initial setText calls below, so prefilled
                // text also sets changeFlag until initView clears it at the end.
                changeFlag = true;
                // The clear button is shown and clickable only while the field has text; INVISIBLE
                // keeps its layout space when hidden.
                if (editable.toString().length() > 0) {
                    sdv_nick_clear.setVisibility(View.VISIBLE);
                    sdv_nick_clear.setClickable(true);
                } else {
                    sdv_nick_clear.setVisibility(View.INVISIBLE);
                    sdv_nick_clear.setClickable(false);
                }
            }
        });

        et_nicke_second.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                changeFlag = true;
                if (editable.toString().length() > 0) {
                    sdv_nick_clear_second.setVisibility(View.VISIBLE);
                    sdv_nick_clear_second.setClickable(true);
                } else {
                    sdv_nick_clear_second.setVisibility(View.INVISIBLE);
                    sdv_nick_clear_second.setClickable(false);
                }
            }
        });

        if (!TextUtils.isEmpty(mFirstHeadPortraitUrl)) {
            sdv_head_portrait.setImageURI(mFirstHeadPortraitUrl);
        }
        if (!TextUtils.isEmpty(tempNickName)) {
            et_nick.setText(tempNickName);
            if (et_nick.getText() != null) {
                et_nick.setSelection(et_nick.getText().length());
            }
        }

        // Two-performer mode: the partner controls are enabled explicitly, and a missing stored
        // portrait shows the default drawable while its URL stays empty, so saving still asks for
        // an upload.
        if(voiceType == 3) {
            et_nicke_second.setEnabled(true);
            sdv_nick_clear_second.setEnabled(true);
            rl_head_container_second.setEnabled(true);
            if (!TextUtils.isEmpty(mSecondHeadPortraitUrl)) {
                sdv_head_portrait_second.setImageURI(mSecondHeadPortraitUrl);
            }else{
                sdv_head_portrait_second.setImageResource(R.drawable.img_default_head);
            }
            if (!TextUtils.isEmpty(tempNickName2)) {
                et_nicke_second.setText(tempNickName2);
            }
        } else {
            // For any other voice type the partner gets a preset nickname and a bundled drawable
            // loaded through a res URI, and all partner controls are disabled; that preset
            // nickname is still returned in the result.
            et_nicke_second.setText("凯叔");
            et_nicke_second.setEnabled(false);
            sdv_nick_clear_second.setVisibility(View.INVISIBLE);
            sdv_nick_clear_second.setEnabled(false);
            sdv_head_portrait_second.setImageURI(Uri.parse("res://com.ks.kaishustory/" + R.drawable.icon_upload_default_head_portrait));
            rl_head_container_second.setEnabled(false);
        }
        // Done last so that only edits made after setup count as unsaved changes.
        changeFlag = false;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch then handles this screen's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bar_right:
                CommonUtils.hideKeyboard(this);
                saveEditState();
                break;
            case R.id.rl_head_container:
                // Stored before the picker opens so that the crop result and the upload both know
                // which performer they target.
                performerNum = 1;
                CommonUtils.hideKeyboard(WorksRecorderEditActivity.this);
                picSelectSheet();
                break;
            case R.id.sdv_nick_clear:
                // Clearing through setText fires the watcher, which sets changeFlag and hides this
                // clear button.
                et_nick.setText("");
                break;
            case R.id.rl_head_container_second:
                performerNum = 2;
                CommonUtils.hideKeyboard(WorksRecorderEditActivity.this);
                picSelectSheet();
                break;
            case R.id.sdv_nick_clear_second:
                et_nicke_second.setText("");
                break;
            // A tap on the empty bottom area only dismisses the keyboard.
            case R.id.works_edit_bottom_view:
                CommonUtils.hideKeyboard(this);
                break;
            default:
                break;
        }
    }

    private void saveEditState() {
        String nickName = et_nick.getText().toString();
        String nickName2 = et_nicke_second.getText().toString();
        // Checks run in this order: first portrait, first nickname, then, for voiceType 3, partner
        // nickname and partner portrait; the first failure shows a toast and keeps the screen
        // open.
        if(TextUtils.isEmpty(mFirstHeadPortraitUrl)){
            ToastUtil.showMessage("请上传头像");
        }else if(TextUtils.isEmpty(nickName)){
            ToastUtil.showMessage("昵称不能为空哦");
        }else{
            if(voiceType == 3){
                if(TextUtils.isEmpty(nickName2)){
                    ToastUtil.showMessage("搭档昵称不能为空哦");
                    return;
                }
                if(TextUtils.isEmpty(mSecondHeadPortraitUrl)){
                    ToastUtil.showMessage("请上传搭档头像");
                    return;
                }

            }
            // All four extras are always sent; when voiceType is not 3 the partner URL may be null
            // if none was stored.
            Intent intent = new Intent();
            intent.putExtra("key_nick", nickName);
            intent.putExtra("key_head_url", mFirstHeadPortraitUrl);
            intent.putExtra("key_nick_second", nickName2);
            intent.putExtra("key_head_url_second", mSecondHeadPortraitUrl);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void handleCropResult(@NonNull Uri resultUri) {
        super.handleCropResult(resultUri);
        if (resultUri != null && sdv_head_portrait != null) {
            // The local cropped image is shown at once as a preview with a spinner, while the URL
            // field keeps its old value until the upload succeeds.
            if(performerNum == 1){
                mpb_progressbar.setVisibility(View.VISIBLE);
                sdv_head_portrait.setImageURI(resultUri);
            }else if(performerNum == 2){
                sdv_head_portrait_second.setImageURI(resultUri);
                mpb_progressbar_second.setVisibility(View.VISIBLE);
            }
            updatCustomIcon(resultUri);
        } else {
            ToastUtil.showMessage("头像裁剪失败");
        }
    }

    private void updatCustomIcon(Uri resultUri) {

        // The crop result is read as a local file through the URI's path.
        final File f = new File(resultUri.getPath());
        // Copied so that tapping the other portrait while this upload runs cannot redirect its
        // result.
        final int uploadPerformerNum = performerNum;
        AliOssUploadHelper aliOssUpload = new AliOssUploadHelper(KaishuApplication.getContext());
        // The object key is a fixed folder plus the file name, for example avatar.jpg becomes
        // kstory/bandu/headimages/avatar.jpg; onSuccess builds the public URL as a fixed host
        // prefix plus that same key.
        aliOssUpload.upload(f.getPath(), "kstory/bandu/headimages/" + f.getName(), new OSSCompletedCallback() {
            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {
                // performerNum is captured when the upload starts. Any value
                // other than 1 updates the second performer.
                if (uploadPerformerNum == 1) {
                    mFirstHeadPortraitUrl = "https://cdn.storybox.example/kstory/bandu/headimages/" + f.getName();
                    changeFlag = true;
                    mpb_progressbar.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(mFirstHeadPortraitUrl)) {
                        sdv_head_portrait.setImageURI(Uri.parse(mFirstHeadPortraitUrl));
                    }
                } else {
                    mSecondHeadPortraitUrl = "https://cdn.storybox.example/kstory/bandu/headimages/" + f.getName();
                    changeFlag = true;
                    mpb_progressbar_second.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(mSecondHeadPortraitUrl)) {
                        sdv_head_portrait_second.setImageURI(Uri.parse(mSecondHeadPortraitUrl));
                    }
                }
                // The local crop file is deleted only after a successful upload; on failure it
                // stays.
                if (f != null && f.exists()) {
                    f.delete();
                }
            }

            @Override
            public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                if (uploadPerformerNum == 1) {
                    mpb_progressbar.setVisibility(View.GONE);
                } else {
                    mpb_progressbar_second.setVisibility(View.GONE);
                }
                // On failure the stored URL is unchanged, although the view still shows the local
                // preview set in handleCropResult.
                ToastUtil.showMessage("上传失败");
            }
        });
    }

    @Override
    protected String getUmPageName() {
        return "修改资料";
    }

    /**
     * The positive button clears changeFlag and then calls onBackPressed again, which now takes
     * the cancel path and closes the screen; the negative button only dismisses, keeping the
     * edits.
     */
    private void showDialog(final Activity context) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("操作未保存，确定要离开?");

        //积极按钮
        mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                changeFlag = false;
                onBackPressed();
            }
        });

        //消极按钮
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
        if(changeFlag){
            showDialog(WorksRecorderEditActivity.this);
        }else{
            // Leaving without unsaved changes reports RESULT_CANCELED and returns no extras.
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        }
    }
}
