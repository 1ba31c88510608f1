/*
 * Lets the user name a new album or rename an existing one, depending on the "type" extra
 * ("create" or "edit") that startActivty puts in the intent together with the current name.
 * initView reads those extras and wires the back icon, the confirm text and the clear icon to one
 * shared click listener. For "create" it also asks the server for a suggested next name to
 * prefill. Confirm trims the text, checks that it is not empty and asks the server whether the
 * name already exists. An edit then returns the new name to the caller through setResult, while a
 * create goes on to a create request that returns the new album id. Leaving with unsaved text goes
 * through a confirmation dialog that sets giveupflag and replays the back click.
 */
package com.ks.kaishustory.activity.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanDataStoryList;
import com.ks.kaishustory.bean.PublicStatusBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.Call;

public class EditAblumNameActivity extends KSAbstractActivity {

    /**
     * Set only by the dialog's confirm button; once true, the back icon finishes without comparing
     * the text again.
     */
    private boolean giveupflag = false;

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_and_edit_album;
    }

    /**
     * Any type other than "edit", including "create", gets the new-album title.
     */
    @Override
    protected String getTitleName() {
        return "edit".equals(type) ? "编辑专辑" : "新建专辑";
    }


    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getUmPageName() {
        return "edit".equals(type) ? "编辑专辑" : "新建专辑";
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalysisBehaviorPointRecoder.update_album_name_show();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // type and name come from the extras written by startActivty; a null or empty type closes
        // the screen before any view is bound, so the listeners below can rely on type being
        // non-null.
        type = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");
        if (type == null || type.equals("")) {
            finish();
            return;
        }
        imageViewBack = (ImageView) findViewById(R.id.iv_back);
        imageViewBack.setOnClickListener(clickListener);

        tvNext = (TextView) findViewById(R.id.bar_right);
        tvNext.setText("确定");
        tvNext.setVisibility(View.VISIBLE);
        tvNext.setOnClickListener(clickListener);

        etAblumName = (EditText) findViewById(R.id.et_album_name);
        imgSearchClear = (ImageView) findViewById(R.id.img_content_clear);
        imgSearchClear.setOnClickListener(clickListener);
        // Shows the clear icon only while the field has text, so it hides again after the clear
        // icon empties the field or when no prefill arrives.
        etAblumName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    imgSearchClear.setVisibility(View.VISIBLE);
                } else {
                    imgSearchClear.setVisibility(View.GONE);
                }
            }
        });

        // For "edit" the field starts with the current name and the cursor at its end, which
        // expects name to be non-null; types other than "edit" and "create" get no prefill.
        if (type.equals("edit")) {
            etAblumName.setText(name);
            etAblumName.setSelection(name.length());
        } else if (type.equals("create")) {
            String userid = KaishuApplication.getMasterUser().getUserid();
            // Asks the server for a suggested name; an unparsable response or non-zero errcode
            // leaves the field empty without a message, while a network error only toasts.
            HttpRequestHelper.getNextAblumName(userid, new StringCallbackRequestCall() {
                @Override
                public void onError(Call call, Exception e, int id) {

                    ToastUtil.toast("获取失败，请稍后重试");
                    return;
                }

                @Override
                public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {

                    PublicStatusBeanData publicStatusBeanData = PublicStatusBeanData.parse(response);
                    if (publicStatusBeanData == null || publicStatusBeanData.errcode != 0) {

                    } else {
                        String nextablumname = publicStatusBeanData.result.ablumname;
                        if (!TextUtils.isEmpty(nextablumname)) {
                            etAblumName.setText(nextablumname);
                            etAblumName.setSelection(nextablumname.length());
                        }
                    }
                    return publicStatusBeanData;
                }

            });
        }
    }

    private ImageView imageViewBack;
    private TextView tvNext;
    private EditText etAblumName;
    private ImageView imgSearchClear;

    private String type;
    private String name;


    @Override
    protected void onPause() {
        AnalysisBehaviorPointRecoder.update_album_name_back();
        super.onPause();
    }

    /**
     * Validates the trimmed text, so input of only spaces counts as empty; on failure it toasts
     * and the caller sends no request.
     */
    private boolean checkData() {
        String strContent = etAblumName.getText().toString().trim();
        if (StringUtils.isEmpty(strContent)) {
            ToastUtil.toast("专辑名称不允许为空");
            return false;
        }
        return true;
    }


    /**
     * One listener serves the back icon, the confirm text and the clear icon, dispatched by view
     * id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    if (!giveupflag) {

                        // For create, any non-empty text counts as unsaved and prompts, including
                        // text of only spaces because nothing is trimmed here; an empty field
                        // finishes at once. The paired checks are complementary, so exactly one of
                        // them runs.
                        if (type.equals("create") && !etAblumName.getText().toString().equals("")) {
                            showDialog(getContext());
                        }
                        if (type.equals("create") && etAblumName.getText().toString().equals("")) {
                            finish();
                        }

                        // For edit, text that differs from the original name prompts and the
                        // unchanged name finishes; the comparison is untrimmed, so an original
                        // "Bedtime" against a field holding "Bedtime " shows the dialog.
                        if (type.equals("edit") && !etAblumName.getText().toString().equals(name)) {
                            showDialog(getContext());
                        }
                        if (type.equals("edit") && etAblumName.getText().toString().equals(name)) {
                            finish();
                        }
                    } else {
                        finish();
                        return;
                    }
                    break;
                case R.id.bar_right:
                    AnalysisBehaviorPointRecoder.update_album_name_finish();

                    if (checkData()) {
                        // Disabled while the duplicate check is pending so a second tap cannot
                        // start another request; both callbacks enable it again.
                        tvNext.setEnabled(false);
                        String userid = KaishuApplication.getMasterUser().getUserid();
                        // The duplicate check, the result and the create call below all use the
                        // trimmed text.
                        final String ablumname = etAblumName.getText().toString().trim();
                        HttpRequestHelper.validateAblumNameSame(userid, ablumname, new StringCallbackRequestCall() {

                            @Override
                            public void onError(Call call, Exception e, int id) {

                                tvNext.setEnabled(true);
                                ToastUtil.toast("获取失败，请稍后重试");
                            }

                            @Override
                            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {

                                tvNext.setEnabled(true);
                                PublicStatusBeanData publicStatusBeanData = PublicStatusBeanData.parse(response);
                                // An unparsable response or non-zero errcode falls through with no
                                // message: the button is already enabled again and the screen
                                // stays open.
                                if (publicStatusBeanData != null && publicStatusBeanData.errcode == 0) {
                                    boolean nameexists = publicStatusBeanData.result.nameexists;
                                    // An existing name is rejected unless this is an edit that
                                    // keeps the original name, since the match is then the album
                                    // itself; editing "Bedtime" and confirming "Bedtime" passes
                                    // even though nameexists is true.
                                    if (nameexists && !(type.equals("edit") && ablumname.equals(name))) {
                                        ToastUtil.toast("专辑名称已存在");
                                    } else {
                                        // An edit makes no server call here; it hands the trimmed
                                        // name back to the caller under "name" in the result
                                        // intent.
                                        if (type.equals("edit")) {
                                            //修改专辑
                                            Intent intent = new Intent();
                                            intent.putExtra("name", ablumname);
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        } else if (type.equals("create")) {
                                            //新建专辑
                                            createAblumByName(ablumname);
                                        }
                                    }
                                }
                                return publicStatusBeanData;
                            }

                        });


                    }
                    break;
                case R.id.img_content_clear:
                    // Clearing the field also fires the text watcher, which hides the clear icon.
                    etAblumName.setText("");
                    break;
            }


        }
    };


    /**
     * Hardware back finishes directly, so it does not show the unsaved-changes dialog that the
     * toolbar back icon shows.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == event.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Sends the create request for a name that already passed the duplicate check. Only success
     * finishes the screen, returning RESULT_OK with the new album id under "id" when the response
     * carries an album. A non-zero errcode leaves the screen open with no message, and a network
     * error toasts.
     */
    private void createAblumByName(String ablumname) {
        StringCallbackRequestCall stringCallbackRequestCall = new StringCallbackRequestCall() {

            @Override
            public void onError(Call call, Exception e, int id) {

                ToastUtil.toast("获取失败，请稍后重试");
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {

                AblumBeanDataStoryList ablumBeanDataStoryList = AblumBeanDataStoryList.parse(response);
                if (ablumBeanDataStoryList == null || ablumBeanDataStoryList.errcode != 0) {

                } else {
                    //成功

                    AblumBean ablumBean = ablumBeanDataStoryList.result;


                    if (type.equals("create")) {
                        Intent intent = new Intent();
                        if (ablumBean != null) {
                            intent.putExtra("id", ablumBean.getAblumid());
                        }

                        setResult(RESULT_OK, intent);
                    } else if (type.equals("edit")) {
                        //编辑
                    }
                    finish();
                }

                return ablumBeanDataStoryList;
            }

        };
        HttpRequestHelper.ablumAction("", ablumname, "create", null, stringCallbackRequestCall);
    }

    /**
     * 编辑专辑
     * 新建专辑
     */
    public static void startActivty(Activity context, String strType, String name, int requestCode) {
        Intent intent = new Intent(context, EditAblumNameActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("type", strType);

        // A requestCode of -1 launches without expecting a result; any other value uses
        // startActivityForResult, so for example requestCode 5 delivers RESULT_OK with the "id" or
        // "name" extra to the caller's onActivityResult.
        if (requestCode == -1) {
            context.startActivity(intent);
        } else {
            context.startActivityForResult(intent, requestCode);
        }


    }

    //退出提示框
    private void showDialog(Activity activity) {

        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("还未保存，确定要离开?");
        // Confirming sets giveupflag and then replays the back icon's click, so the shared
        // listener takes its else branch and finishes; cancelling only closes the dialog.
        mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                giveupflag = true;
                imageViewBack.callOnClick();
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
}
