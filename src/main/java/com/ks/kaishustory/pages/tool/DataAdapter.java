/*
 * RecyclerView adapter that draws one row per AnalysisEventItem. Each row shows the uid, page,
 * event, Base64-decoded source, the event time raw and formatted, and the parameters split onto
 * separate lines. The adapter keeps whatever list reference it is given; setNewDatas swaps that
 * reference and redraws everything. Each row view is tagged with its item, so the long-press
 * listener in DataHolder can build a text summary and open the system share chooser.
 */
package com.ks.kaishustory.pages.tool;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.utils.Base64Local;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class DataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = "DataAdapter";

    /**
     * The list is held by reference and never copied; null is allowed and counts as zero rows.
     */
    private List<AnalysisEventItem> mDataItems;


    public DataAdapter(List<AnalysisEventItem> items) {
        mDataItems = items;
    }

    /**
     * Replaces the list reference and refreshes every row; the caller still owns the list.
     */
    public void setNewDatas(List<AnalysisEventItem> items) {
        mDataItems = items;
        notifyDataSetChanged();
    }

    public List<AnalysisEventItem> getData() {
        return mDataItems;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DataHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_point_data, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AnalysisEventItem item = mDataItems.get(position);
        LogUtil.d(TAG, "bindViewHolder " + item);
        // A null entry returns before any setText, so that row is left unbound.
        if (item == null) {
            return;
        }
        DataHolder h = (DataHolder) holder;
        h.tv_userId.setText("uid: " + item.userid);
        h.tv_page_code.setText("pageCode: " + item.page);
        h.tv_event_name.setText("event: " + item.event);


        // The source field is decoded from Base64 as UTF-8 text. When the field is empty or
        // decoding yields zero bytes, the row shows just "source: ".
        String source = "";
        if (!TextUtils.isEmpty(item.source)) {
            byte[] bytesTmp = Base64Local.decode(item.source);
            if (bytesTmp.length > 0) {
                try {
                    source = new String(bytesTmp, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        }
        h.tv_source.setText("source: " + source);
        h.tv_event_time.setText("eventTime: " + item.eventtime + "       " + DateTimeUtil.formatTimeStameToYMDHS(item.eventtime, "yyyy/MM/dd HH:mm:ss:SSS"));


        // params keeps its raw value unless decoding yields at least one byte, in which case the
        // decoded text replaces it.
        String params = item.param;

        if (!TextUtils.isEmpty(params)) {
            byte[] bytes;
            try {
                bytes = Base64Local.decode(params);
                if (bytes.length > 0) {
                    params = new String(bytes, "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(params)) {
            StringBuilder param_builder = new StringBuilder();

            // Each comma-separated piece goes on its own line. For example, "a=1,b=2" is shown as
            // "a=1\nb=2\n".
            String[] params_array = params.split(",");
            if (params_array.length > 0) {
                for (String i : params_array) {
                    param_builder.append(i);
                    param_builder.append("\n");
                }
            }
            h.tv_params.setText(param_builder.toString());
        } else {
            h.tv_params.setText("没有参数");
        }

        // The tag is read back by the long-press listener in DataHolder to get this row's item.
        h.itemView.setTag(item);


    }

    @Override
    public int getItemCount() {
        // Treats a null list as zero rows and logs the count on every call.
        int _count = mDataItems == null ? 0 : mDataItems.size();
        LogUtil.d(TAG, "getItemCount " + _count);

        return _count;
    }

    class DataHolder extends RecyclerView.ViewHolder {
        TextView tv_userId;
        TextView tv_page_code;
        TextView tv_event_name;
        TextView tv_source;
        TextView tv_event_time;
        TextView tv_params;

        public DataHolder(View itemView) {
            super(itemView);
            tv_userId = itemView.findViewById(R.id.tv_userId);
            tv_page_code = itemView.findViewById(R.id.tv_page_code);
            tv_event_name = itemView.findViewById(R.id.tv_event_name);
            tv_source = itemView.findViewById(R.id.tv_source);
            tv_event_time = itemView.findViewById(R.id.tv_event_time);
            tv_params = itemView.findViewById(R.id.tv_params);

            // The share text uses the raw source value rather than the decoded one. The decoded
            // param is appended whole, without splitting on commas.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Object tag = v.getTag();
                    if (tag != null) {
                        AnalysisEventItem item = ((AnalysisEventItem) tag);
                        StringBuilder builder = new StringBuilder();
                        builder.append("uid: " + item.userid);
                        builder.append("\n");
                        builder.append("pageCode: " + item.page);
                        builder.append("\n");
                        builder.append("event: " + item.event);
                        builder.append("\n");
                        builder.append("source: " + item.source);
                        builder.append("\n");
                        builder.append("eventTime: " + item.eventtime + "       " + DateTimeUtil.formatTimeStameToYMDHS(item.eventtime, "yyyy/MM/dd HH:mm:ss:SSS"));
                        builder.append("\n");

                        try {
                            byte[] bytes = Base64Local.decode(item.param);
                            String apm = new String(bytes, "utf-8");
                            builder.append(apm);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        shareText(v.getContext(), builder.toString(), "参数");
                    }
                    return false;
                }
            });
        }

        /**
         * Wraps an ACTION_SEND text/plain intent in a chooser with the given title, so the user
         * picks the app that receives the text.
         */
        public void shareText(Context context, String data, String title) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, data);
            shareIntent = Intent.createChooser(shareIntent, title);
            context.startActivity(shareIntent);
        }
    }
}
