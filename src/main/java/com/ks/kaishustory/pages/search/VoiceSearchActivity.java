/*
 * Runs a press-and-hold voice search screen in which a ripple button starts and stops an iFlytek
 * speech recognizer configured for cloud Mandarin dictation. Recognizer callbacks join partial
 * results by sequence number into the shared result field and toggle isRecognizing, which the
 * button listener reads to decide whether a press is allowed and whether to show the loading
 * state. A non-empty final result is shown for three seconds through a delayed handler message and
 * then either posted on the event bus or opened in SearchActivity before this screen finishes. Up
 * to four hot search keywords, taken from the local cache or the network, fill a suggestion list
 * that is shown again whenever recognition fails or returns nothing.
 */
package com.ks.kaishustory.pages.search;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.HotSearchListBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.VoiceSearchKeyWordEvent;
import com.ks.kaishustory.iflytek.JsonParser;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.ks.kaishustory.view.MyRippleView;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.kaishustory.homepage.ui.activity.SearchActivity;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音搜索
 */
public class VoiceSearchActivity extends KSAbstractActivity {
	/**
	 * Request code passed to requestPermissions when asking for RECORD_AUDIO.
	 */
	int MY_PERMISSIONS_REQUEST_RECORD = 10011;

	/**
	 * Sent as the engine_type parameter in setParam.
	 */
	private String mEngineType = "cloud";

	// 用HashMap存储听写结果
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

	/**
	 * Press-and-hold button whose RippleListener callbacks drive recording, loading animation and
	 * resets.
	 */
	@BindView(R.id.mrv_ripple)
	MyRippleView mrv_ripple;
	@BindView(R.id.tv_top)
	TextView tv_top;
	@BindView(R.id.tv_error_tip)
	TextView tv_error_tip;
	@BindView(R.id.tv_result)
	TextView tv_result;
	@BindView(R.id.rv_search_hot)
	RecyclerView rv_search_hot;
	@BindView(R.id.tv_state_tip)
	TextView tv_state_tip;
	@BindView(R.id.tv_voice_dsc)
	TextView tv_voice_dsc;

	/**
	 * Checked by setParam, onResult and onError to choose between translation and plain dictation
	 * handling; setParam sets it to false.
	 */
	private boolean mTranslateEnable = false;
	/**
	 * Read from the start_type extra, -1 when absent; 2 makes the handler post the keyword on the
	 * event bus instead of opening SearchActivity.
	 */
	private int startType;

	private VoiceSearchHotAdapter mAdapter;
	/**
	 * At most four keywords, filled by initData or loadDatas and read directly by the adapter.
	 */
	private List<String> mVoiceHotDatas;

	/**
	 * Latest recognized text, rebuilt on every onResult and read by the handler when submitting
	 * the search.
	 */
	private String result;
	@Override
	protected boolean isSwipteBackEnable() {
		return false;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_voice_search;
	}

	@Override
	protected String getTitleName() {
		return "语音搜索";
	}

	@Override
	protected boolean isFragmentContainer() {
		return false;
	}

	@Override
	protected void setContentViewBefore() {
		super.setContentViewBefore();
		// Swipe-back is attached here, before the content view is set, while isSwipteBackEnable
		// returns false.
		SwipeBackHelper.onCreate(this);
		SwipeBackHelper.getCurrentPage(this)
				.setSwipeBackEnable(true)
				.setSwipeSensitivity(0.5f)
				.setSwipeRelateEnable(true)
				.setSwipeRelateOffset(300)
				.setDisallowInterceptTouchEvent(true);
		// Creates the speech utility before initView runs, so it already exists when
		// initRecognizer creates the recognizer.
		SpeechUtility.createUtility(this, "appid=your_app_id");
		AnalysisBehaviorPointRecoder.beginShow();
	}

	private void initPermission() {
		// Only asks when RECORD_AUDIO is not granted yet; a missing grant later shows up as the
		// microphone branch in onError.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
				!= PackageManager.PERMISSION_GRANTED) {

			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.RECORD_AUDIO},
					MY_PERMISSIONS_REQUEST_RECORD);

			ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.RECORD_AUDIO);
		}
	}

	@Override
	protected void initView(@Nullable Bundle savedInstanceState) {
		ButterKnife.bind(this);
		// The recognizer is created before the listener is attached, so onLongTouch can find mIat
		// non-null unless creation returned null.
		initRecognizer();
		startType = getIntent().getIntExtra("start_type", -1);
		TextView bar_title = (TextView)findViewById(R.id.bar_title);
		if (bar_title != null) {
			bar_title.setVisibility(View.INVISIBLE);
		}
		View v_divider = findViewById(R.id.v_divider);
		if (v_divider != null) {
			v_divider.setVisibility(View.INVISIBLE);
		}
		rv_search_hot.setLayoutManager(new WrapContentLinearLayoutManager(this));
		mAdapter = new VoiceSearchHotAdapter();
		rv_search_hot.setAdapter(mAdapter);
		tv_state_tip.setText("你可以这样说");
		tv_top.setTextColor(getResources().getColor(R.color.colorYellow));
		tv_top.setText("长按说话");
		tv_result.setTextColor(getResources().getColor(R.color.color_494949));
		tv_result.setVisibility(View.GONE);
		tv_error_tip.setTextColor(getResources().getColor(R.color.color_494949));
		mrv_ripple.setListener(new MyRippleView.RippleListener() {
			@Override
			public void onDown() {
				AnalysisBehaviorPointRecoder.longClickStart();
				// Cancels a pending submission, so pressing again during the three-second
				// confirmation window keeps the user on this screen.
				mHandler.removeMessages(SEND_VOIDE_RESULT);
				tv_top.setVisibility(View.VISIBLE);
				tv_error_tip.setVisibility(View.GONE);
				tv_result.setVisibility(View.GONE);
			}

			@Override
			public boolean isEnabled() {
				if (!CommonUtils.isNetworkAvailableNoTip()) {
					tv_error_tip.setVisibility(View.VISIBLE);
					tv_error_tip.setText("没有网络，请长按重试");
					AnalysisBehaviorPointRecoder.longClickRetry(result);
					return false;
				}
				return CommonUtils.isNetworkAvailableNoTip() && !isRecognizing;
			}

			@Override
			public void onLongTouch() {
				rv_search_hot.setVisibility(View.GONE);
				if (null != mIat) {
					// Clears segments from the previous session so they are not prepended to the
					// new text.
					mIatResults.clear();
					ret = mIat.startListening(mRecognizerListener);
					if (ret != 0) {
						LogUtil.e("SpeechRecognizer.startListening 错误");
					}
				}
				tv_state_tip.setTextColor(getResources().getColor(R.color.color_494949));
				tv_state_tip.setText("聆听中...");
				tv_top.setTextColor(getResources().getColor(R.color.white));
				tv_top.setText("松开完成");
			}

			@Override
			public void onCancel() {
				tv_top.setTextColor(getResources().getColor(R.color.colorYellow));
				tv_top.setText("长按说话");
				if (null != mIat) {
					mIat.stopListening();
				}
				// isRecognizing is true only after onBeginOfSpeech, so the loading state appears
				// only when speech was actually detected before release.
				if (isRecognizing) {
					mrv_ripple.beginLoading();
					tv_state_tip.setTextColor(getResources().getColor(R.color.color_494949));
					tv_state_tip.setText("识别中...");
				}
			}

			@Override
			public void onUp() {
				tv_top.setTextColor(getResources().getColor(R.color.colorYellow));
				tv_top.setText("长按说话");
				if (null != mIat) {
					mIat.stopListening();
				}
				if (isRecognizing) {
					tv_state_tip.setTextColor(getResources().getColor(R.color.color_494949));
					tv_state_tip.setText("识别中...");
					mrv_ripple.beginLoading();
				}
			}

			@Override
			public void moToCancelRegion() {
			}

			@Override
			public void moToUnCancelRegion() {
			}
		});
		initPermission();
		initData();
	}

	private void initData() {
		mVoiceHotDatas = new ArrayList<>();
		// Passing null reads the cached hot-search response; loadDatas passes a response to store
		// it.
		String response = NetCacheUtils.hotSearchList(null);
		if (!TextUtils.isEmpty(response)) {
			HotSearchListBean storyBeanData = HotSearchListBean.parse(response);
			if (storyBeanData != null && storyBeanData.errcode == 0 && storyBeanData.result != null) {
				List<String> thumDatas = storyBeanData.result.list;
				if (thumDatas != null && thumDatas.size() > 0) {
					// Keeps at most the first four keywords: a list of 7 yields entries 0 to 3, a
					// list of 2 is copied whole.
					if (thumDatas.size() < 4) {
						mVoiceHotDatas.addAll(thumDatas);
					}else {
						for (int i = 0; i < 4; i++) {
							mVoiceHotDatas.add(thumDatas.get(i));
						}
					}
				}
				// Falls back to the network when the cached list produced no keywords; a non-empty
				// cache is shown without any request.
				if (mVoiceHotDatas == null || mVoiceHotDatas.isEmpty()){
					loadDatas();
				}else {
					mAdapter.notifyDataSetChanged();
				}
			}
		}else {
			loadDatas();
		}
	}

	private void loadDatas() {
		HttpRequestHelper.getHotSearchKeyList(new StringCallbackRequestCall() {

			@Override
			public void onError(Call call, Exception e, int id) {
				e.printStackTrace();
			}

			@Override
			public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
				HotSearchListBean storyBeanData = HotSearchListBean.parse(response);
				if (storyBeanData != null && storyBeanData.errcode == 0 && storyBeanData.result != null) {
					List<String> tempList = storyBeanData.result.list;
					if (null != tempList && !tempList.isEmpty()) {
						// The raw response is cached only when it carries a non-empty list, so a
						// later initData can reuse it.
						NetCacheUtils.hotSearchList(response);
						if (tempList != null && tempList.size() > 0) {
							if (tempList.size() < 4) {
								// Appends rather than replaces, relying on loadDatas running only
								// when mVoiceHotDatas is still empty.
								mVoiceHotDatas.addAll(tempList);
							}else {
								for (int i = 0; i < 4; i++) {
									mVoiceHotDatas.add(tempList.get(i));
								}
							}
						}
						if (mVoiceHotDatas != null && !mVoiceHotDatas.isEmpty()) {
							mAdapter.notifyDataSetChanged();
						}
					}

				}
				return storyBeanData;
			}
		});
	}

	private void initRecognizer() {
		// 语音识别对象
		mIat = SpeechRecognizer.createRecognizer(VoiceSearchActivity.this, mInitListener);
		setParam();
	}

	/**
	 * Resets and reapplies every recognizer parameter; it must run on a non-null mIat before
	 * startListening to take effect.
	 */
	public void setParam() {
		if (null != mIat) {
			// 清空参数
			mIat.setParameter("params", null);

			// 设置听写引擎
			mIat.setParameter("engine_type", mEngineType);
			// 设置返回结果格式
			mIat.setParameter("result_type", "json");
			mIat.setParameter("domain", "iat");

			mTranslateEnable = false;
			if (mTranslateEnable) {
				mIat.setParameter("asr_sch", "1");
				mIat.setParameter("addcap", "translate");
				mIat.setParameter("trssrc", "its");
			}

			// lag is fixed to mandarin, so the zh_cn branch below is the one taken.
			String lag = "mandarin";
			if ("en_us".equals(lag)) {
				// 设置语言
				mIat.setParameter("language", "en_us");
				mIat.setParameter("accent", null);

				if (mTranslateEnable) {
					mIat.setParameter("orilang", "en");
					mIat.setParameter("translang", "cn");
				}
			} else {
				// 设置语言
				mIat.setParameter("language", "zh_cn");
				// 设置语言区域
				mIat.setParameter("accent", lag);

				if (mTranslateEnable) {
					mIat.setParameter("orilang", "cn");
					mIat.setParameter("translang", "en");
				}
			}

			// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
			mIat.setParameter("vad_bos", "4000");

			// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
			mIat.setParameter("vad_eos", "4000");

			// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
			mIat.setParameter("asr_ptt", "0");

			// 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
			mIat.setParameter("audio_format", "wav");
			// Saving audio to external storage depends on storage write permission, which this
			// screen does not request.
			mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
		}
	}

	/**
	 * Returns only the dst field of the result JSON.
	 */
	private String printTransResult(RecognizerResult results) {
		String trans  = JsonParser.parseTransResult(results.getResultString(),"dst");
		String oris = JsonParser.parseTransResult(results.getResultString(),"src");
		return trans;
		}

	/**
	 * Appends one recognition segment and returns the text of all segments received in this
	 * session so far.
	 */
	private String printResult(RecognizerResult results) {
		String text = JsonParser.parseIatResult(results.getResultString());

		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			// optString yields an empty string when sn is missing, and sn stays null if the JSON
			// cannot be parsed; both still serve as map keys.
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A repeated sn overwrites its earlier text but keeps its original position in the
		// LinkedHashMap.
		mIatResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		// Concatenation follows insertion order: sn 1 mapped to 讲 and sn 2 mapped to 故事 give 讲故事.
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}

		return resultBuffer.toString();
	}

	@Override
	protected String getUmPageName() {
		return "语音搜索";
	}
  
    /**
     * Launches the screen with the given start_type; 2 selects event-bus delivery of the keyword.
     */
    public static void startActivity(Context context, int state) {
    	Intent intent = new Intent(context,VoiceSearchActivity.class);
		intent.putExtra("start_type", state);
    	context.startActivity(intent);
    }

	/**
	 * Set by onBeginOfSpeech and cleared by onResult and onError; it gates new presses and the
	 * loading state.
	 */
	private boolean isRecognizing;

	private SpeechRecognizer mIat;// 语音识别对象

	int ret = 0;// 函数调用返回值

	/**
	 * Message code for the delayed submission; it is sent by onResult and removed by onDown and
	 * onDestroy.
	 */
	private final int SEND_VOIDE_RESULT = 0;
	/**
	 * Posts to the main thread, so it may touch views and finish the activity directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SEND_VOIDE_RESULT: {
					// With start_type 2 the keyword goes back to an existing screen through the
					// bus; with any other value a new SearchActivity is opened.
					if (startType == 2) {
						BusProvider.getInstance().post(new VoiceSearchKeyWordEvent(result, 2));
					}else {
						SearchActivity.startActivity(getContext(), result, 2);
					}
					AnalysisBehaviorPointRecoder.audioCommit(result);
					finish();
				}
				break;
				default:
					break;
			}
		}
	};

  /**
   * 初始化监听。
   */
	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			// Any non-success code closes the screen, because no recognition can run without an
			// initialized engine.
			if (code != ErrorCode.SUCCESS) {
				LogUtil.e("初始化失败，错误码：" + code);
				onBackPressed();
			}
		}
	};

  /**
   * 听写监听器。
   */
	private RecognizerListener mRecognizerListener = new RecognizerListener() {
		@Override
		public void onBeginOfSpeech() {
			isRecognizing = true;
		}

		@Override
		public void onError(SpeechError error) {
			// Clearing the flag here lets the next press pass isEnabled after a failure.
			isRecognizing = false;
			mrv_ripple.stopLoading();
			if (mTranslateEnable && error.getErrorCode() == 14002) {

			}
			// Each branch resets the prompts and shows the suggestion list again; the 10118 branch
			// shows a not-heard prompt and restores the press hint.
			if (error.getErrorCode() == 10118) {
				tv_state_tip.setTextColor(getResources().getColor(R.color.colorYellow));
				tv_state_tip.setText("没有听清 试试这样说");
				rv_search_hot.setVisibility(View.VISIBLE);
				tv_top.setTextColor(getResources().getColor(R.color.colorYellow));
				tv_top.setText("长按说话");
			} else if (error.getErrorCode() == 20001) { //网络状态码
				tv_error_tip.setVisibility(View.VISIBLE);
				tv_error_tip.setText("没有网络，请长按重试");
				tv_state_tip.setTextColor(getResources().getColor(R.color.colorYellow));
				tv_state_tip.setText("你可以这样说");
				rv_search_hot.setVisibility(View.VISIBLE);
			} else if (error.getErrorCode() == 20006) {//麦克风权限
				tv_error_tip.setVisibility(View.VISIBLE);
				tv_error_tip.setText("语音搜索失败，请开启录音权限后重试");
				tv_top.setTextColor(getResources().getColor(R.color.colorYellow));
				tv_top.setText("长按说话");
				tv_state_tip.setTextColor(getResources().getColor(R.color.colorYellow));
				tv_state_tip.setText("你可以这样说");
				rv_search_hot.setVisibility(View.VISIBLE);
			} else {
				tv_state_tip.setTextColor(getResources().getColor(R.color.colorYellow));
				tv_state_tip.setText("你可以这样说");
				rv_search_hot.setVisibility(View.VISIBLE);
			}
			mrv_ripple.stopAnim();
		}

		@Override
		public void onEndOfSpeech() {
			tv_state_tip.setTextColor(getResources().getColor(R.color.color_494949));
			tv_state_tip.setText("识别中...");
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Every result callback clears the flag, including intermediate ones where isLast is
			// false.
			isRecognizing = false;
			mrv_ripple.stopLoading();
			if (mTranslateEnable) {
				result = printTransResult(results);
			} else {
				result = printResult(results);
			}
			// Intermediate segments are logged to analytics; the UI changes only when isLast is
			// true.
			if (result != null) {
				AnalysisBehaviorPointRecoder.listenShow(result);
			}

			if (isLast) {
				if (result != null && result.length()>0) {
					tv_state_tip.setTextColor(getResources().getColor(R.color.colorYellow));
					tv_state_tip.setText("你要搜的是不是");
					tv_result.setVisibility(View.VISIBLE);
					tv_error_tip.setVisibility(View.VISIBLE);
					tv_error_tip.setText("识别错误？请长按重试");
					// Results longer than 16 characters show their first 15 plus an ellipsis: a
					// 20-character result shows 15 characters and three dots, while 16 characters
					// appear whole.
					if (result.length()> 16) {
						String thumResult = result.substring(0, 15);
						tv_result.setText("\""+thumResult+"...\"");
					}else {
						tv_result.setText("\""+result+"\"");
					}
					mrv_ripple.stopAnim();
					tv_top.setVisibility(View.GONE);
					// Gives the user three seconds to read the text before submission; a new press
					// during this window cancels it in onDown.
					mHandler.sendEmptyMessageDelayed(SEND_VOIDE_RESULT, 3000);
					AnalysisBehaviorPointRecoder.audioSearchResultShow(result);
				}else {
					tv_state_tip.setTextColor(getResources().getColor(R.color.colorYellow));
					tv_state_tip.setText("你可以这样说");
					rv_search_hot.setVisibility(View.VISIBLE);
				}
				mrv_ripple.stopAnim();
			}
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending message keeps a delayed submission from firing after the activity
		// is destroyed.
		mHandler.removeMessages(SEND_VOIDE_RESULT);
		if (null != mIat) {
			// 退出时释放连接
			mIat.destroy();
		}
		// Tears down the speech utility created in setContentViewBefore, after the recognizer has
		// been destroyed.
		if (SpeechUtility.getUtility() != null){
			SpeechUtility.getUtility().destroy();
		}
	}

	/**
	 * Lists the hot keywords straight from mVoiceHotDatas; callers must call notifyDataSetChanged
	 * after filling it.
	 */
	class VoiceSearchHotAdapter extends RecyclerView.Adapter<VoiceSearchHotAdapter.VoiceHotViewHolder>{

		@Override
		public VoiceHotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new VoiceHotViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_voice_search_hot, parent, false));
		}

		@Override
		public void onBindViewHolder(VoiceHotViewHolder holder, int position) {
			if (mVoiceHotDatas != null && !mVoiceHotDatas.isEmpty()) {
				holder.tv_hot.setText(mVoiceHotDatas.get(position));
			}
		}

		@Override
		public int getItemCount() {
			// An empty or null list reports zero rows, so onBindViewHolder never indexes an empty
			// list.
			return mVoiceHotDatas != null && !mVoiceHotDatas.isEmpty() ? mVoiceHotDatas.size() : 0;
		}

		class VoiceHotViewHolder extends RecyclerView.ViewHolder{
			TextView tv_hot;

			public VoiceHotViewHolder(View view) {
				super(view);
				tv_hot = (TextView)view.findViewById(R.id.tv_hot);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mVoiceHotDatas != null && mVoiceHotDatas.isEmpty()) {
						}
					}
				});
			}
		}
	}
}
