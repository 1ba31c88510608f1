// Stand-in for EasyRecyclerView's RecyclerArrayAdapter (com.jude.easyrecyclerview): an adapter over a list with
// header views, and a footer that asks the OnLoadMoreListener for more when it is shown, or says there is no more.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int HEADER_TYPE_BASE = -1000;
    private static final int FOOTER_TYPE = -2000;

    private final Context mContext;
    protected List<T> mObjects = new ArrayList<>();
    private final List<ItemView> headers = new ArrayList<>();
    private View moreView;
    private View noMoreView;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean hasMore;
    private boolean loading;

    public RecyclerArrayAdapter(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    /**
     * Both add and addAll redraw every row through notifyDataSetChanged, while the library's
     * adapter notifies only the range that was inserted after the headers.
     */
    public void add(T object) {
        mObjects.add(object);
        loading = false;
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            mObjects.addAll(collection);
        }
        loading = false;
        notifyDataSetChanged();
    }

    public void remove(T object) {
        mObjects.remove(object);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mObjects.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        return mObjects;
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getCount() {
        return mObjects.size();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public void addHeader(ItemView view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void removeHeader(ItemView view) {
        headers.remove(view);
        notifyDataSetChanged();
    }

    public void setMore(int res, OnLoadMoreListener listener) {
        moreView = LayoutInflater.from(mContext).inflate(res, new FrameLayout(mContext), false);
        onLoadMoreListener = listener;
        hasMore = true;
        notifyDataSetChanged();
    }

    public void setNoMore(View view) {
        noMoreView = view;
    }

    public void stopMore() {
        hasMore = false;
        loading = false;
        notifyDataSetChanged();
    }

    private View footer() {
        if (hasMore && onLoadMoreListener != null) {
            return moreView;
        }
        return noMoreView;
    }

    private int footerCount() {
        return footer() != null && !mObjects.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return headers.size() + mObjects.size() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return HEADER_TYPE_BASE - position;
        }
        int dataPosition = position - headers.size();
        if (dataPosition >= mObjects.size()) {
            return FOOTER_TYPE;
        }
        return getViewType(dataPosition);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_TYPE) {
            FrameLayout box = new FrameLayout(parent.getContext());
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FixedHolder(box);
        }
        if (viewType <= HEADER_TYPE_BASE && viewType > FOOTER_TYPE) {
            return new FixedHolder(detached(headers.get(HEADER_TYPE_BASE - viewType).onCreateView(parent)));
        }
        return OnCreateViewHolder(parent, viewType);
    }

    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == FOOTER_TYPE) {
            FrameLayout box = (FrameLayout) holder.itemView;
            box.removeAllViews();
            View footer = footer();
            if (footer != null) {
                box.addView(detached(footer));
            }
            if (hasMore && onLoadMoreListener != null && !loading) {
                loading = true;
                box.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadMoreListener.onLoadMore();
                    }
                });
            }
        } else if (type <= HEADER_TYPE_BASE) {
            headers.get(HEADER_TYPE_BASE - type).onBindView(holder.itemView);
        } else {
            holder.setData(getItem(position - headers.size()));
        }
    }

    private static class FixedHolder extends BaseViewHolder<Object> {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
