/*
 * Fills an empty view that is already inflated, in place: first the icon, then the message, then
 * the button. Each is looked up by id, and any the layout lacks is skipped. Callers then hand the
 * view to their adapter. The private constructor leaves fill as the only entry point.
 */
package com.ks.kaishustory.base.activity.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

/**
 * Fills a list screen's empty view (icon, text, "go home" button) for both refresh-list bases.
 */
final class EmptyViewFiller {

    private EmptyViewFiller() {
    }

    static void fill(final Activity activity, View emptyView, int resourseId, String emptyText, String buttontxt, boolean bHomeFlag, View.OnClickListener clickListener) {
        SimpleDraweeView iv_empty = emptyView.findViewById(R.id.simple_icon_drawwview);
        if (iv_empty != null) {
            // -1 hides the icon; any other value is passed to FrescoUtils as a resource id.
            if (resourseId == -1) {
                iv_empty.setVisibility(View.GONE);
            } else {
                iv_empty.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(iv_empty, resourseId);
            }
        }
        TextView tv_empty = emptyView.findViewById(R.id.tv_empty);
        if (tv_empty != null) {
            tv_empty.setVisibility(View.VISIBLE);
            // A null or empty message keeps the layout's own text, and the text view is shown
            // either way.
            if (!TextUtils.isEmpty(emptyText)) {
                tv_empty.setText(emptyText);
            }
        }
        Button tv_go_home = emptyView.findViewById(R.id.tv_go_home);
        if (tv_go_home != null) {
            if (!TextUtils.isEmpty(buttontxt)) {
                tv_go_home.setText(buttontxt);
            }
            if (clickListener != null) {
                tv_go_home.setOnClickListener(clickListener);
            } else {
                // Without a listener, the button finishes this activity and then calls
                // KsRouterHelper.mainTab(0).
                tv_go_home.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                        KsRouterHelper.mainTab(0);
                    }
                });
            }
            // Visibility is set last, so the listener is attached even when bHomeFlag hides the
            // button.
            tv_go_home.setVisibility(bHomeFlag ? View.VISIBLE : View.GONE);
        }
    }
}
