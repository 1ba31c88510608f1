/*
 * Lets the user name a new album or rename an existing one, with the mode chosen by the "type"
 * extra ("create" or "edit") that startActivty sets along with the current name. For "create",
 * initView fills the field with a name suggested by the server; for "edit", it fills in the passed
 * name. The confirm button runs checkData and then a server duplicate-name check. Only on success
 * does it either return the trimmed name to the caller through setResult or call
 * createAblumByName, which returns the new album id. The back icon leaves at once when the field
 * is unchanged; otherwise showDialog asks first, sets giveupflag and clicks the back icon again so
 * that it actually leaves.
 */
package com.ks.kaishustory.pages.myablum;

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
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanDataStoryList;
import com.ks.kaishustory.bean.PublicStatusBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.Call;

/**
 * 专辑名称修改
 */

public class EditAblumNameActivity extends KSAbstractActivity {
	private ImageView imgSearchClear;
	private TextView tvNext;
	private EditText etAblumName;
	private String type;
	private String name;
	private ImageView imageViewBack;
	/**
	 * Set only after the user confirms leaving in showDialog; while it is true, the back-icon
	 * handler finishes without comparing the text again.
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

	@Override
	protected String getTitleName() {
		// Any type other than "edit", null included, gives the new-album title.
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
		type = getIntent().getStringExtra("type");
		name = getIntent().getStringExtra("name");
		// A missing or empty type closes the screen before any listener is attached, so every
		// later handler can call type.equals without a null check.
		if (type == null || type.equals("")) {
			finish(); //错误的type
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

		etAblumName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The clear icon shows only while the field holds at least one character; the
				// setText("") from the clear click hides it again through this same callback.
				if (editable.length() > 0) {
					imgSearchClear.setVisibility(View.VISIBLE);
				} else {
					imgSearchClear.setVisibility(View.GONE);
				}
			}
		});

		if (type.equals("edit")) { //编辑
			etAblumName.setText(name);
			// The cursor goes after the last character so editing continues at the end of the
			// name.
			etAblumName.setSelection(etAblumName.getText().length());
		} else if (type.equals("create")) { //新建,拉取下一个名称,用EditText展示个输入框
			String userid = KaishuApplication.getMasterUserId();
			HttpRequestHelper.getNextAblumName(userid, new StringCallbackRequestCall() {
				@Override
				public void onError(Call call, Exception e, int id) {
					ToastUtil.toast("获取失败，请稍后重试");
				}

				@Override
				public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
					PublicStatusBeanData statusBeanData = PublicStatusBeanData.parse(response);
					// The suggested name is applied only when the response parses with errcode 0
					// and a non-empty name; otherwise the field stays empty and nothing is shown.
					if (statusBeanData == null || statusBeanData.errcode != 0) {
						//do nothing
					} else {
						String ablumname = statusBeanData.result.ablumname;
						if (!TextUtils.isEmpty(ablumname)) {
							etAblumName.setText(ablumname);
							etAblumName.setSelection(etAblumName.getText().length());
						}
					}
					return statusBeanData;
				}
			});
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.bar_right:
					AnalysisBehaviorPointRecoder.update_album_name_finish();
					// With no network the confirm click does nothing beyond the analytics call.
					if (CommonUtils.isNetworkAvailable()) {
						if (checkData()) {
							//check数据是否有效,比如namesame
							tvNext.setEnabled(false);
							String userid = KaishuApplication.getMasterUserId();
							// The duplicate check, the returned "name" extra and the create
							// request all use the trimmed text.
							final String ablumname = etAblumName.getText().toString().trim();
							HttpRequestHelper.validateAblumNameSame(userid, ablumname, new StringCallbackRequestCall() {
								@Override
								public void onError(Call call, Exception e, int id) {
									tvNext.setEnabled(true);
									ToastUtil.toast("获取失败，请稍后重试");
								}

								@Override
								public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
									tvNext.setEnabled(true);
									PublicStatusBeanData httpResponseBean = PublicStatusBeanData.parse(response);
									// An unparsable response or a non-zero errcode leaves the
									// screen open with no message.
									if (httpResponseBean == null || httpResponseBean.errcode != 0) {
										//do nothing
									} else {
										boolean nameexists = httpResponseBean.result.nameexists;
										// A reported duplicate is ignored when editing and the
										// trimmed text equals the original name, so saving an
										// unchanged name succeeds. Example: editing "Bedtime" and
										// confirming "Bedtime " trims to "Bedtime", matches name,
										// and returns RESULT_OK.
										if (nameexists && !(type.equals("edit") && ablumname.equals(name))) {
											ToastUtil.toast("专辑名称已存在");
										} else {
											// In edit mode no rename request is sent here; the
											// caller receives the new name in the "name" extra.
											if (type.equals("edit")) {
												Intent intent = new Intent();
												intent.putExtra("name", ablumname);
												setResult(RESULT_OK, intent);
												finish();
											} else if (type.equals("create")) {
												createAblumByName(ablumname);
											}
										}
									}
									return httpResponseBean;
								}
							});
						}
					}
					break;
				case R.id.img_content_clear:
					etAblumName.setText("");
					break;
				case R.id.iv_back:
					// Reached again from showDialog's confirm button, so a confirmed exit skips
					// the comparisons below.
					if (giveupflag) {
						finish();
						break;
					}
					// Create mode counts any non-empty text as unsaved, the server-suggested name
					// included, so the dialog appears unless the field was cleared.
					if (type.equals("create")) {
						if (!etAblumName.getText().toString().equals("")) {
							showDialog(getContext());
						}
						if (etAblumName.getText().toString().equals("")) {
							finish();
						}

					}
					// Edit mode asks only when the text differs from the passed name; this
					// comparison is untrimmed, so an added trailing space counts as a change.
					if (type.equals("edit")) {
						if (!etAblumName.getText().toString().equals(name)) {
							showDialog(getContext());
						}

						if (etAblumName.getText().toString().equals(name)) {
							finish();
						}
					}

					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onPause() {
		AnalysisBehaviorPointRecoder.update_album_name_back();
		super.onPause();
	}

	/**
	 * Rejects a name that is empty after trimming and shows a toast; input such as "   " fails
	 * here before any request.
	 */
	private boolean checkData() {
		boolean allright = true;
		String etAblumNameS = etAblumName.getText().toString().trim();
		if (StringUtils.isEmpty(etAblumNameS)) {
			ToastUtil.toast("专辑名称不允许为空");
			allright = false;
		}
		return allright;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key finishes directly, skipping the unsaved-changes dialog that the
		// back icon uses.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends a "create" album action with the given name. On errcode 0 it returns RESULT_OK with
	 * the new album id in "id" (left out when the result is null) and closes; an error or non-zero
	 * errcode keeps the screen open so the user can retry.
	 */
	private void createAblumByName(String ablum_name) {
		StringCallbackRequestCall stringCallback = new StringCallbackRequestCall() {
			@Override
			public void onError(Call call, Exception e, int id) {
				ToastUtil.toast("获取失败，请稍后重试");
			}

			@Override
			public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
				AblumBeanDataStoryList httpResponseBean = AblumBeanDataStoryList.parse(response);
				if (httpResponseBean == null || httpResponseBean.errcode != 0) {
					//do nothing
				} else {
					AblumBean ablumBean = httpResponseBean.result;
					if (type.equals("create")) {

						Intent intent = new Intent();
						if (ablumBean != null) {
							intent.putExtra("id", ablumBean.getAblumid());
						}
						setResult(RESULT_OK, intent);
					} else if (type.equals("edit")) {


					}
					finish();
				}
				return httpResponseBean;
			}
		};
		HttpRequestHelper.ablumAction("", ablum_name, "create", null, stringCallback);
	}

	/**
	 * A REQUEST_CODE of -1 starts the screen without expecting a result, so the caller gets no
	 * onActivityResult; any other value uses startActivityForResult.
	 */
	public static void startActivty(Activity fromContext, String strType, String strName, int REQUEST_CODE) {
		Intent intent = new Intent(fromContext, EditAblumNameActivity.class);
		intent.putExtra("name", strName);
		intent.putExtra("type", strType);
		if (REQUEST_CODE == -1) {
			fromContext.startActivity(intent);
		} else {
			fromContext.startActivityForResult(intent, REQUEST_CODE);
		}

	}


	/**
	 * Confirm sets giveupflag and triggers the back icon's listener again, which then finishes at
	 * once; cancel only dismisses the dialog and keeps the edits.
	 */
	private void showDialog(final Activity activity) {
		final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
		mMaterialDialog.setTitle("提示");
		mMaterialDialog.setMessage("还未保存，确定要离开?");
		mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMaterialDialog.dismiss();
				giveupflag = true;
				imageViewBack.callOnClick();
			}
		});
		mMaterialDialog.setNegativeButton("取消",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mMaterialDialog.dismiss();
					}
				});
		mMaterialDialog.show();
	}
}
