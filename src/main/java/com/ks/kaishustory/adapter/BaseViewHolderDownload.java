/*
 * Base view holder for list rows that show a download's state with a donut progress ring and a
 * state icon. Each update method makes one of the two visible and hides the other. Progress values
 * read as percentages because setData fixes the ring's maximum at 100.
 */
package com.ks.kaishustory.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.ks.kaishustory.R;

public abstract class BaseViewHolderDownload<M> extends BaseViewHolder<M> {

    protected DonutProgress progressBar;
    protected ImageView iv_state;

    /**
     * Download id set from outside through setDownloadId; it is protected so subclasses can read
     * it.
     */
    protected String id;

    public BaseViewHolderDownload(ViewGroup parent, @LayoutRes int res) {
        super(parent, res);
        progressBar = $(R.id.progress);
        iv_state = $(R.id.iv_state);
    }

    public void setDownloadId(String id) {
        this.id = id;
    }

    protected void updateDownloaded() {
        progressBar.setProgress(100);
        progressBar.setVisibility(View.INVISIBLE);
        iv_state.setVisibility(View.VISIBLE);
        iv_state.setImageResource(R.drawable.down_over);
    }

    /**
     * A progress of 0 or less shows the begin icon in place of the ring, while 40 shows the ring
     * filled to 40 percent.
     */
    protected void updateNotDownloaded(int progress) {
        progressBar.setProgress(progress);
        if (progress > 0) {
            progressBar.setVisibility(View.VISIBLE);
            iv_state.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.drawable.down_begin);
        }
    }

    protected void updateDownloading(int progress, long speed) {
        // The visibility check skips a redundant visibility change when the ring is already shown.
        if (progressBar.getVisibility() != View.VISIBLE)
            progressBar.setVisibility(View.VISIBLE);

        progressBar.setProgress(progress);

        iv_state.setVisibility(View.INVISIBLE);
    }

    protected void updateWait(int progress) {
        if (progressBar.getVisibility() != View.VISIBLE)
            progressBar.setVisibility(View.VISIBLE);

        progressBar.setProgress(progress);

        iv_state.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setData(M data) {
        super.setData(data);
        // Reset on every bind so that the values passed to the update methods stay on a 0 to 100
        // scale.
        progressBar.setMax(100);
    }
}
