/*
 * Hosts the React Native component "KSStory" for one content group inside a tab, and passes it the
 * group id, the page height and whether the page is shown. newInstance stores the arguments,
 * setContentViewBefore reads them back, and initView tints the root with the optional color and
 * adds the React root view, whose first props come from getJsBundle. After that, changes travel
 * two ways. setGroupId, setHeight and setLeavePageParams rewrite the "params" bundle in the React
 * root view's app properties. Visibility changes, pause, refresh and scroll-to-top are sent as
 * CommonEventEmitter events carrying the map from getEventWriableMap. On first visibility, a
 * layout listener measures the root height in dp and pushes it as pageHeight.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.bridge.WritableNativeMap;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.ReactFragment;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.listener.TabRefreshOrTopListener;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kplstory.CommonEventEmitter;
import com.ks.kplstory.StoryBridge;

import org.jetbrains.annotations.NotNull;

/**
 * RN 分组插件 fragment
 */
public class ReactHybridFragment extends ReactFragment implements TabRefreshOrTopListener {

    /**
     * Argument keys shared by newInstance and setContentViewBefore.
     */
    private static final String GROUP_ID = "groupID";
    private static final String TOP_BG_COLOR = "top_bg_color";
    private static final String GROUP_NAME = "group_name";

    private int mGroupId;
    private String mTopBgColor;
    private String groupName;
    /**
     * Root view height in dp, from px2dip. It stays 0 until measured, and event maps leave
     * pageHeight out while it is 0.
     */
    private int mPageHeight;
    private FrameLayout mRootView;
    /**
     * Becomes true when the 1.5-second timer fires, so later visibility changes do not attach the
     * layout listener again.
     */
    private boolean isMeasureLayoutHeight;
    private final String TAG = "ReactHybridFragment";

    public static Fragment newInstance(int groupId, String bgColor, String groupName) {
        Fragment fragment = new ReactHybridFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(GROUP_ID, groupId);
        bundle.putString(TOP_BG_COLOR, bgColor);
        bundle.putString(GROUP_NAME, groupName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hybrid;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments the group id stays 0, and the color and name stay null.
            mGroupId = bundle.getInt(GROUP_ID);
            mTopBgColor = bundle.getString(TOP_BG_COLOR);
            groupName = bundle.getString(GROUP_NAME);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the page as shown in the JS props; onPause sets the flag back to false.
        setLeavePageParams(true);
    }

    @Override
    protected void initView(View view) {
        mRootView = view.findViewById(R.id.root_view);
        if (!TextUtils.isEmpty(mTopBgColor)) {
            try {
                // Color.parseColor throws IllegalArgumentException for an unknown color string.
                // Catching it leaves the layout's own background in place.
                mRootView.setBackgroundColor(Color.parseColor(mTopBgColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // mReactRootView comes from ReactFragment and is placed inside the possibly tinted root
        // container.
        mRootView.addView(mReactRootView);
    }


    @Override
    public String getMainComponentName() {
        Log.d(TAG, "getMainComponentName: KSStory");
        return "KSStory";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.d(TAG, "setUserVisibleHint= " + isVisibleToUser);
        // Hiding sends leavePageEvent. Showing records the sub-channel view and sends
        // showPageEvent, both with the current group id.
        if (!isVisibleToUser) {
            sendLeavePageEvent();
        } else {
            AnalysisBehaviorPointRecoder.sub_channels_event("sub_channels_show",String.valueOf(mGroupId), groupName);
            CommonEventEmitter.sendEvent("showPageEvent", getEventWriableMap());
        }
        setLeavePageParams(isVisibleToUser);
        if (isVisibleToUser) {
            // mRootView is null until initView runs, so a hint that arrives earlier does not start
            // measuring.
            if (mRootView != null && !isMeasureLayoutHeight) {
                mRootView.addOnLayoutChangeListener(onLayoutChangeListener);
                // Stops measuring after 1500 ms even if the layout never changed. It also sets the
                // flag, so measuring happens at most in this first window.
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isMeasureLayoutHeight = true;
                        mRootView.removeOnLayoutChangeListener(onLayoutChangeListener);
                    }
                }, 1500);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setLeavePageParams(false);
        sendLeavePageEvent();
    }

    private void sendLeavePageEvent() {
        LogUtil.d(TAG, "sendLeavePageEvent " + StoryBridge.getInstance());
        CommonEventEmitter.sendEvent("leavePageEvent", getEventWriableMap());
    }

    @NotNull
    private WritableNativeMap getEventWriableMap() {
        WritableNativeMap writeMap = new WritableNativeMap();
        writeMap.putString("page", "theme");
        WritableNativeMap param = new WritableNativeMap();
        param.putString("groupId", String.valueOf(mGroupId));
        if (mPageHeight > 0) {
            param.putInt("pageHeight", mPageHeight);
        }
        writeMap.putMap("params", param);
        return writeMap;
    }

    @Override
    protected Bundle getJsBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("page", "theme");
        Bundle param = new Bundle();
        param.putString("groupId", String.valueOf(mGroupId));
        param.putInt("pageHeight", 0);
        bundle.putBundle("params", param);
        LogUtil.d("react-native-tag", "getJsBundle= " + bundle.toString());
        return bundle;
    }

    @Override
    public void refresh() {
        LogUtil.d(TAG, "load rn refresh start");
        // The refresh event is sent only when a StoryBridge instance exists. The parent's group
        // list is refreshed either way.
        if (StoryBridge.getInstance() != null) {
            LogUtil.d(TAG, "load rn refresh success");
            CommonEventEmitter.sendEvent("refreshEvent", getEventWriableMap());
        }
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof HomeTabFragment) {
            ((HomeTabFragment) fragment).refreshGroupList();
        }
    }

    @Override
    public void scrollToTop() {
        CommonEventEmitter.sendEvent("backToTopEvent",  getEventWriableMap());
    }

    /**
     * Updates both the id used in event maps and the groupId inside the live props. Setting the
     * app properties again hands the changed params to the React root view.
     */
    public void setGroupId(int groupId) {
        mGroupId = groupId;
        if (mReactRootView != null) {
            Bundle bundle = mReactRootView.getAppProperties();
            Bundle paramsBundle = bundle.getBundle("params");
            if (paramsBundle != null) {
                paramsBundle.putString("groupId", String.valueOf(groupId));
            }
            bundle.putBundle("params", paramsBundle);
            mReactRootView.setAppProperties(bundle);
        }
    }

    /**
     * Same props rewrite as setGroupId, for pageHeight in dp.
     */
    public void setHeight(int height) {
        mPageHeight = height;
        if (mReactRootView != null) {
            Bundle bundle = mReactRootView.getAppProperties();
            Bundle paramsBundle = bundle.getBundle("params");
            if (paramsBundle != null) {
                paramsBundle.putInt("pageHeight", height);
            }
            bundle.putBundle("params", paramsBundle);
            mReactRootView.setAppProperties(bundle);
        }
    }

    /**
     * Writes the inPage flag into the props: true from onResume or when visible, false from
     * onPause or when hidden.
     */
    public void setLeavePageParams(boolean inPage) {
        if (mReactRootView != null) {
            Bundle bundle = mReactRootView.getAppProperties();
            Bundle paramsBundle = bundle.getBundle("params");
            if (paramsBundle != null) {
                paramsBundle.putBoolean("inPage", inPage);
            }
            bundle.putBundle("params", paramsBundle);
            mReactRootView.setAppProperties(bundle);
        }
    }

    @Override
    public String groupId() {
        return String.valueOf(mGroupId);
    }

    @Override
    public String groupName() {
        return groupName;
    }

    /**
     * Last height pushed, in dp. 0 means nothing has been measured yet.
     */
    private int mLastHeight = 0;
    View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int height = ScreenUtil.px2dip(mRootView.getHeight());
            LogUtil.d("height === onLayoutChange " + height + " screenHeight= " + ScreenUtil.getScreenHeightPx(mContext));
            // Only a changed height is pushed. For example, the first layout reports 640 dp while
            // mLastHeight is 0, so setHeight(640) runs, the listener removes itself because this
            // was the first value, and mLastHeight becomes 640.
            if (mLastHeight != height) {
                setHeight(height);
                if (mLastHeight == 0) {
                    mRootView.removeOnLayoutChangeListener(onLayoutChangeListener);
                }
                mLastHeight = height;
            }
        }
    };
}
