package com.galnerex.resources.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter with item clicks and load-more: when the last row is bound while load-more is
 * open, the listener is asked for the next page once; the page that comes back is appended, a
 * refresh replaces the rows, and an empty page ends the load-more.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder> {

    public interface RecyclerItemClickListener {
        void onItemClick(View view, int position);
    }

    protected Context mContext;
    protected List<T> mData;
    private RecyclerItemClickListener mItemClickListener;
    private com.galnerex.resources.recycler.listener.RecyclerItemClickListener.OnLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreOpen;
    private boolean mLoadingMore;
    private boolean mNoMore;

    public BaseRecyclerAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract int getItemLayoutId();

    protected abstract void convert(ViewHolder holder, T item);

    public List<T> getData() {
        return mData;
    }

    public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnLoadMoreListener(com.galnerex.resources.recycler.listener.RecyclerItemClickListener.OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void openLoadMore(boolean open) {
        mLoadMoreOpen = open;
    }

    /** A page arrived: appended while loading more, otherwise it replaces the rows. */
    public void refreshUIAccordingToTheCorrectState(int state, List<T> list, RecyclerView recyclerView) {
        if (mLoadingMore) {
            mLoadingMore = false;
            mNoMore = list.isEmpty();
            int start = mData.size();
            mData.addAll(list);
            notifyItemRangeInserted(start, list.size());
        } else {
            mData.clear();
            mData.addAll(list);
            mNoMore = false;
            notifyDataSetChanged();
        }
        if (recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
    }

    /** A request failed: a load-more may be asked for again; a refresh keeps the rows shown. */
    public void refreshUIAccordingToTheErrorState(int state) {
        mLoadingMore = false;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        convert(holder, mData.get(position));
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        if (position == mData.size() - 1 && mLoadMoreOpen && !mNoMore && !mLoadingMore && mLoadMoreListener != null) {
            mLoadingMore = true;
            holder.itemView.post(mLoadMoreListener::onLoadMoreRequested);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public <V extends View> V getView(int id) {
            return itemView.findViewById(id);
        }
    }
}
