/*
 * Binds items of one data class to a row and supplies that row's layout id.
 */
package com.example.ui.adapter;

import java.util.List;

public  interface ItemDataDelegate<T> {

     void handlerWayForItem(T item, BaseRecyclerAdapter.ViewHolder holder, int position);

    /**
     *    返回第几个item对应的固定布局号
     */
     int getItemType(List mTList, int position);
}
