/*
 * Hosts the React Native component "KSStory" for the mall page and tells it the page height. While
 * the page is visible, a layout listener measures the root view's height in dp and writes it into
 * the app properties. Visibility changes send show or leave events carrying the stored height. The
 * page registers with the event bus in initView and unregisters in onDestroyView, and a
 * CloseTabEvent finishes the host activity.
 */
package com.ks.kaishustory.pages.shopping.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.example.physical_ecommerce.R;
import com.facebook.react.bridge.WritableNativeMap;
import com.ks.kaishustory.base.fragment.ReactFragment;
import com.ks.kaishustory.pages.shopping.event.CloseTabEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kplstory.CommonEventEmitter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShoppingFirstragment extends ReactFragment implements View.OnClickListener {
    private final String TAG = "ShoppingFirstragment";

    /**
     * Set by setUserVisibleHint; measuring starts only while it is true.
     */
    private boolean mVisableToUser;


    private FrameLayout mRootView;
    /**
     * Last measured height in dp; it stays 0 until measured, and the event maps leave it out while
     * it is 0.
     */
    private int mPageHeight;

    public static ShoppingFirstragment createInstance() {
        return new ShoppingFirstragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_homepage_fragment_first;
    }


    @Override
    protected void initView(View view) {
        BusProvider.getInstance().register(this);
        mRootView = view.findViewById(R.id.root_view);
        mRootView.addView(mReactRootView);
        // Starts measuring only if the visibility hint already arrived as true.
        measurePageHeight();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mVisableToUser = isVisibleToUser;
        // Measuring is asynchronous, so the event sent next carries the height stored earlier, or
        // none at all.
        measurePageHeight();
        if(isVisibleToUser) {
            CommonEventEmitter.sendEvent("showPageEvent", getEventWriableMap());
        } else {
            CommonEventEmitter.sendEvent("leavePageEvent", getEventWriableMap());
        }
    }

    private WritableNativeMap getEventWriableMap() {
        WritableNativeMap writableNativeMap = new WritableNativeMap();
        writableNativeMap.putString("page", "mall");
        WritableNativeMap data = new WritableNativeMap();
        // On a first show before any layout, params goes out empty.
        if(mPageHeight > 0) {
            data.putInt("pageHeight", mPageHeight);
        }
        writableNativeMap.putMap("params", data);
        return writableNativeMap;

    }

    private void measurePageHeight() {
        // A window starts only when the page is visible, the view exists and no earlier window has
        // ended. After 1500 ms the listener is removed and the flag blocks any later window.
        if(mVisableToUser && mRootView != null && !isMeasureLayoutHeight) {
            mRootView.addOnLayoutChangeListener(onLayoutChangeListener);
            //延迟一段时间后停止监听布局变化
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isMeasureLayoutHeight = true;
                    mRootView.removeOnLayoutChangeListener(onLayoutChangeListener);
                }
            }, 1500);
        }
    }

    private int mLastHeight = 0;
    private boolean isMeasureLayoutHeight;
    View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // The root height in pixels is converted to dp before comparing.
            int newHeight = ScreenUtil.px2dip(mRootView.getHeight());
            LogUtil.d( "height === onLayoutChange " + newHeight + " screenHeight= "
                    + ScreenUtil.getScreenHeightPx(mContext));

            // Only a changed height is passed on. The first change, when mLastHeight is 0, also
            // removes the listener, so a first layout at 640 stores 640 and stops listening.
            if (mLastHeight != newHeight){
                setHeight(newHeight);
                //app布局变化首次触发，，页面高度移除监听并保存高度
                if(mLastHeight == 0) {
                    mRootView.removeOnLayoutChangeListener(onLayoutChangeListener);
                }
                mLastHeight = newHeight;
            }
        }
    };


    /**
     * When the props have no "params" bundle, the height is kept only in mPageHeight.
     */
    public void setHeight(int height) {
        mPageHeight = height ;
        if(mReactRootView != null) {
            Bundle b = mReactRootView.getAppProperties();
            Bundle params = b.getBundle("params");
            if(params != null) {
                params.putInt("pageHeight", height);
            }
            b.putBundle("params", params);
            // The updated props go back to the React root view.
            mReactRootView.setAppProperties(b);
        }
    }

    @Override
    public String getMainComponentName() {
        Log.d(TAG, "getMainComponentName: KSStory");
        return "KSStory";
    }

    @Override
    protected Bundle getJsBundle() {
        // Initial props carry page "mall" and a pageHeight of 0 in params; setHeight updates that
        // same params bundle later.
        Bundle bundle = new Bundle();
        bundle.putString("page", "mall");
        Bundle pageParams = new Bundle();
        pageParams.putInt("pageHeight", 0);
        bundle.putBundle("params", pageParams);
        LogUtil.d("react-native-tag", "getJsBundle= " + bundle.toString());
        return bundle;
    }

    @Override
    public void onClick(View view) {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(CloseTabEvent event) {
        // Finishes the activity only if one is attached and not already finishing.
        if(getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView, so events stop once the view is gone.
        BusProvider.getInstance().unregister(this);
    }
}
