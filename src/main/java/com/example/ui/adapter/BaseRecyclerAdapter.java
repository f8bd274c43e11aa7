/*
 * Adapts a list of items of type T to a RecyclerView, leaving subclasses to choose each row's
 * layout and fill it. The value a subclass returns from getItemType passes through getItemViewType
 * to onCreateViewHolder, which inflates it as a layout resource id, so item types must be layout
 * ids. Binding fills a row through bindDataToView and then sets click and long-click forwarding to
 * the listener. The add, remove and clear methods change mTList first and then send the matching
 * range notification, which keeps the list and the view in step.
 */
package com.example.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder> {

    public interface ItemClickListener<T> {
        void onItemClick(View view, ViewHolder holder, T data, int pos);

        void onItemLongClick(View view, ViewHolder holder, T data, int pos);
    }

    /**
     * Read when a click happens, not at bind time, so a listener set after rows are bound still
     * receives their clicks.
     */
    protected ItemClickListener<T> itemClickListener;

    /**
     * Backing list for every position; subclasses read it directly.
     */
    protected List<T> mTList = new ArrayList<T>();

    /**
     * Item count sent with single-item insert notifications.
     */
    private int ITEM_ADD = 1;

    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public T getItem(int pos) {
        return mTList.get(pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {

        // viewType is the layout resource id from getItemType; passing false leaves attaching the
        // inflated view to RecyclerView.
        final View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(   final ViewHolder holder,   final int position) {
        // With no items there is nothing to read, so the row is left unbound.
        if (mTList.isEmpty()) return;

        // The listeners below capture this item and position as of this bind and are replaced when
        // the row is bound again.
        final T item = mTList.get(position);

        bindDataToView(holder, item, position);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v,
                            holder,
                            item,
                            position);
                }
            }
        });

        holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(v,
                            holder,
                            item,
                            position);
                }
                // Returning false marks the long press as not consumed.
                return false;
            }
        });
    }

    protected abstract void bindDataToView(BaseRecyclerAdapter.ViewHolder holder, T item, int position);

    protected abstract int getItemType(int pos);
    /**
     * ArrayList.remove throws IndexOutOfBoundsException for a position outside 0..size-1, before
     * any notification is sent.
     */
    public void remove(int position) {
        mTList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Row holder that also gives typed, cached access to child views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public View getItemView (){
            return itemView;
        }


        // child views are cached in a SparseArray stored as the item view's tag
        public <T extends View> T  findView(int id) {
            // The item view's tag is reserved for this cache; a tag of another type set elsewhere
            // would make this cast fail.
            SparseArray<View> childViews = (SparseArray<View>) itemView.getTag();
            if (childViews == null) {
                childViews = new SparseArray<>();
                itemView.setTag(childViews);
            }
            View childView = childViews.get(id);
            if (childView == null) {
                childView = itemView.findViewById(id);
                // An id that is not found stores null, so it is searched again on the next call.
                childViews.put(id, childView);
            }
            // Unchecked cast; the caller's target type must match the real view class.
            return (T) childView;
        }

        public ViewHolder setText(int viewId, CharSequence text) {
            // The id must name a TextView in this row; returning this lets calls be chained.
            TextView mTextView = findView(viewId);
            mTextView.setText(text);
            return this;
        }

        public ViewHolder setTextColor(int viewId, int color) {
            TextView mTextView = findView(viewId);
            mTextView.setTextColor(color);
            return this;
        }
    }




    public void clear() {
        // Size is taken before emptying because the removed range starts at 0 with the old count;
        // for example, 5 items send a removal of 5 from position 0.
        int size = mTList.size();
        mTList.removeAll(mTList);
        notifyItemRangeRemoved(0, size);
    }


    public void add(final T entity, int index) {
        mTList.add(index, entity);
        notifyItemRangeInserted(index, ITEM_ADD);
    }

    public void add(final T entity) {
        mTList.add(entity);
        // After appending, the new item sits at size minus one: 4 items become 5 and position 4 is
        // announced.
        notifyItemRangeInserted(mTList.size() - ITEM_ADD, ITEM_ADD);
    }

    /**
     * start is the size before adding, which makes it the first new position. For example, 3 items
     * plus 2 gives an insert at 3 with a count of 2.
     */
    public void addAll(List<T> entities) {
        int start = mTList.size();
        mTList.addAll(entities);
        notifyItemRangeInserted(start, entities.size());
    }

    @Override
    public int getItemCount() {
        return mTList.size();
    }
    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }
    @Override
    public long getItemId(int position) {
        // Keeps the adapter's default id behaviour.
        return super.getItemId(position);
    }
}
