/*
 * Binds special-topic entries to list rows, showing each one's cover, name, optional subhead and
 * content count. Each row view is tagged with its entry during binding. The public click listener
 * reads that tag back when a row is tapped. It then opens the special's page by id and records an
 * analytics event carrying the same id, after a short scale pulse on the row.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.homepage.data.protocol.ZTspecialData;
import com.ks.kaishustory.homepage.ui.activity.SpecialActivity;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题榜
 */
public class AllSpecialRecyclerAdapter extends BaseQuickAdapter<ZTspecialData.ZTspecialWrap, BaseViewHolder>{
    /**
     * These view fields only point at the views of the row bound most recently. Every convert call
     * overwrites them, so they hold no per-row state.
     */
    private SimpleDraweeView seed_icon;
    private TextView storyName;
    private TextView descTv;
    private TextView ablum_count;
    private Context getContext() {
        return mContext;
    }
    public AllSpecialRecyclerAdapter() {
        // Passing null as the data list starts the adapter empty. Rows appear once data is later
        // set through the base adapter.
        super(R.layout.rrr_item_special_list, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZTspecialData.ZTspecialWrap data, int position) {
        // Rows without a special return before any child view is touched, so a recycled row keeps
        // what it showed before.
        helper.itemView.setTag(data);
        if (data == null || data.special == null) return;
        seed_icon = helper.getView(R.id.seed_icon);
        storyName = helper.getView(R.id.seed_name);
        descTv = helper.getView(R.id.seed_name_sub);
        ablum_count = helper.getView(R.id.ablum_count);

        // A null or empty cover URL leaves the image untouched, so a recycled row can still show
        // an earlier cover.
        if (!TextUtils.isEmpty(data.special.coverurl)) {
            seed_icon.setImageURI(Uri.parse(data.special.coverurl));
        }
        storyName.setText(data.special.name);
        // INVISIBLE keeps the space the subhead takes, so the surrounding views do not shift when
        // a special has no subhead.
        if (TextUtils.isEmpty(data.special.subhead)){
            descTv.setVisibility(View.INVISIBLE);
        }else{
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(data.special.subhead);
        }
        // The count is formatted as a whole number, so a contentcount of 12 shows as "12个".
        ablum_count.setText(String.format("%d个",data.special.contentcount));
        helper.itemView.setTag(data);
    }

    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Both scale animations run together for 300 ms, growing to 1.05 and back to 1.0. They
            // start before the tag checks, so every tap pulses even when nothing opens.
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view,
                    "scaleY", 1.f, 1.05f, 1.f).setDuration(300);
            scaleYAnim.start();
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view,
                    "scaleX", 1.f, 1.05f, 1.f).setDuration(300);
            scaleXAnim.start();
            Object tag = view.getTag();
            // A row bound with a null special still carries its wrapper as a tag, so the null
            // check on the next lines is what stops such taps.
            if (tag == null || !(tag instanceof ZTspecialData.ZTspecialWrap)) return;
            ZTspecialData.ZTspecialWrap clickBean = (ZTspecialData.ZTspecialWrap) tag;
            if (clickBean.special == null) return;
            SpecialActivity.startActivity(getContext(),clickBean.special.id);
            JSONObject jsonObject=new JSONObject();
            try {
                // If put fails, the stack trace is printed and the event is still sent with the
                // object as it stands.
                jsonObject.put("them_id",clickBean.special.id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AnalysisBehaviorPointRecoder.all_them_them_click(jsonObject.toString());
        }
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        }
    };
}
