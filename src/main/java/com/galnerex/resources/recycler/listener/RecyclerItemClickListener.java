package com.galnerex.resources.recycler.listener;

/**
 * Listener types for list screens.
 */
public class RecyclerItemClickListener {

    /** Called when the list has scrolled to its end and the next page is wanted. */
    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}
