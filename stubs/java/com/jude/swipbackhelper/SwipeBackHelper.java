// Stand-in for SwipeBackHelper (com.jude.swipbackhelper): lets the user close an activity by dragging its content
// from the left edge to the right; each activity's SwipeBackPage holds its settings.
package com.jude.swipbackhelper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class SwipeBackHelper {

    private static final Map<Activity, SwipeBackPage> pages = new HashMap<>();

    public static void onCreate(Activity activity) {
        if (!pages.containsKey(activity)) {
            pages.put(activity, new SwipeBackPage(activity));
        }
    }

    public static void onPostCreate(Activity activity) {
        SwipeBackPage page = getCurrentPage(activity);
        if (page != null) {
            page.attach();
        }
    }

    public static void onDestroy(Activity activity) {
        pages.remove(activity);
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        return pages.get(activity);
    }

    public static class SwipeBackPage {

        private final Activity activity;
        private boolean enable = true;
        private float sensitivity = 0.5f;
        private boolean relateEnable;
        private int relateOffset;
        private boolean disallowIntercept;

        SwipeBackPage(Activity activity) {
            this.activity = activity;
        }

        public SwipeBackPage setSwipeBackEnable(boolean enable) {
            this.enable = enable;
            return this;
        }

        public SwipeBackPage setSwipeSensitivity(float sensitivity) {
            this.sensitivity = sensitivity;
            return this;
        }

        /**
         * Stored but never read here; in the library it makes the page below move along with the
         * swipe.
         */
        public SwipeBackPage setSwipeRelateEnable(boolean enable) {
            this.relateEnable = enable;
            return this;
        }

        /**
         * Never read here; in the library it is how far the page below is offset while swiping.
         */
        public SwipeBackPage setSwipeRelateOffset(int offset) {
            this.relateOffset = offset;
            return this;
        }

        public SwipeBackPage setDisallowInterceptTouchEvent(boolean disallowIntercept) {
            this.disallowIntercept = disallowIntercept;
            return this;
        }

        void attach() {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            if (decor.getChildCount() == 0 || decor.getChildAt(0) instanceof SwipeLayout) {
                return;
            }
            View content = decor.getChildAt(0);
            decor.removeView(content);
            SwipeLayout layout = new SwipeLayout();
            layout.addView(content);
            decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        private class SwipeLayout extends FrameLayout {

            private final int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
            private float downX;
            private boolean fromEdge;

            SwipeLayout() {
                super(activity);
            }

            private float edge() {
                return getWidth() * 0.1f * (sensitivity * 2);
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                if (!enable) {
                    return false;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downX = ev.getX();
                    fromEdge = downX < edge();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !disallowIntercept) {
                    return fromEdge && ev.getX() - downX > touchSlop;
                }
                return false;
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                if (!enable || getChildCount() == 0) {
                    return super.onTouchEvent(ev);
                }
                View content = getChildAt(0);
                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        return fromEdge;
                    case MotionEvent.ACTION_MOVE:
                        content.setTranslationX(Math.max(0, ev.getX() - downX));
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (content.getTranslationX() > getWidth() / 3f) {
                            content.animate().translationX(getWidth()).setDuration(150).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    activity.finish();
                                    activity.overridePendingTransition(0, 0);
                                }
                            }).start();
                        } else {
                            content.animate().translationX(0).setDuration(150).start();
                        }
                        return true;
                    default:
                        return super.onTouchEvent(ev);
                }
            }
        }
    }
}
