/*
 * Binds the load-more row of a message list. A tap on its text is passed to the callback set
 * through setMessageCallBack, after a fast-click check filters out quick repeat taps.
 */
package com.sobot.chat.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sobot.chat.R;
import com.sobot.chat.adapter.SobotMsgAdapter;
import com.sobot.chat.utils.FastClickChecker;

/**
 * 加载更多
 */
public class ViewMoreHolder extends RecyclerView.ViewHolder {
    TextView tv_load_more;
    private SobotMsgAdapter.SobotMsgCallBack messageCallBack;
    FastClickChecker fastClickChecker = new FastClickChecker();

    public ViewMoreHolder(View itemView) {
        super(itemView);
        tv_load_more = (TextView)itemView.findViewById(R.id.tv_load_more);
        fastClickChecker.setView(new View[]{tv_load_more});
        tv_load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that the checker judges too close to the previous one does nothing.
                if (!fastClickChecker.isFastClick(tv_load_more)) {
                    // Taps that arrive before a callback has been set are dropped, not queued.
                    if (messageCallBack != null) {
                        messageCallBack.clickViewMore();
                    }
                }
            }
        });
    }

    public void setMessageCallBack(SobotMsgAdapter.SobotMsgCallBack messageCallBacks) {
        this.messageCallBack = messageCallBacks;
    }

}
