/*
 * Routes each item to the ItemDataDelegate registered for its exact runtime class, both to choose
 * the row layout and to bind it. Lookup uses getClass against the map keys, so a subclass does not
 * match its parent's entry, and an unmatched class throws IllegalArgumentException.
 */
package com.example.ui.adapter;

import java.util.HashMap;
import java.util.List;

public class ItemDelegateManager {
    private static final String TAG = ItemDelegateManager.class.getSimpleName () ;
    private HashMap<Class,ItemDataDelegate > delegates = new HashMap<>();

    public void setDelegates(HashMap<Class, ItemDataDelegate> delegates) {
        // Keeps the caller's map itself, so later changes to that map affect lookups.
        this.delegates = delegates;
    }

    public  void handleItem(Object item, BaseRecyclerAdapter.ViewHolder holder, int position){
        Class<?> itemClass = item.getClass();
        ItemDataDelegate delegateItem = delegates.get(itemClass);
        if(delegateItem == null){
            throw new IllegalArgumentException("no handler ItemDataDelegates");
        }
        delegateItem.handlerWayForItem(item,holder,position);
    }

    public int getItemType(List datas, int position){
        Object o = datas.get(position);
        Class<?> aClass = o.getClass();
        ItemDataDelegate itemDataDelegate = delegates.get(aClass);
        if(itemDataDelegate == null){
            throw new IllegalArgumentException("itemDataDelegates.getItemType error");
        }
        return itemDataDelegate.getItemType(datas, position);
    }

}
