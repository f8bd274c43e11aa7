/*
 * Extends the list adapter with two single-row placeholder states: a first-loading row shown until
 * it is first bound, and an empty row shown while the list is empty. getItemCount, getItemType and
 * onBindViewHolder check these states in the same order: first loading, then empty, then the list.
 * An observer registered while the adapter is attached sets the empty flag after any data
 * notification that leaves the list empty, and each add clears the flag beforehand. Real items get
 * their layout and binding from ItemDelegateManager by class, and the empty row uses the delegate
 * paired with its data in setEmptyLayout.
 */
package com.example.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;

import java.util.HashMap;
import java.util.List;

public class EmptyStateAdapter extends BaseRecyclerAdapter {
    /**
     * True until the first-loading row has been bound once.
     */
    protected boolean mIsFirstLoading = true;
    /**
     * While true, the adapter reports a single row regardless of list contents.
     */
    protected boolean isShowEmpty;
    /**
     * first is the data handed to the empty row, second binds that data and supplies the row's
     * layout id.
     */
    private Pair<?,? extends ItemDataDelegate> mEmptyPair;
    /**
     * Each callback rechecks emptiness after the change; this observer only ever sets the flag,
     * never clears it.
     */
    private RecyclerView.AdapterDataObserver  observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            showEmpty();

        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            showEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            showEmpty();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            showEmpty();
        }
    };

    public EmptyStateAdapter() {
    }

    private int FIRST_LOAD_LAYOUT = 0;
    /**
     * Created in the initializer, so it exists before any delegates are set.
     */
    private ItemDelegateManager mItemDataDelegates ;
    {
        mItemDataDelegates = new ItemDelegateManager();
    }

    /**
     * In this class isShowEmpty is cleared only here, before each add. The placeholder row goes with
     * it, so the whole list is announced changed first (the observer keeps the flag while the list
     * is empty).
     */
    private void hideEmptyType(){
        if(isShowEmpty){
            notifyDataSetChanged();
            isShowEmpty = false;
        }
    }

    private void showEmpty(){
        if(isEmptyData()){
            isShowEmpty = true;
        }
    }

    @Override
    public void add(Object entity) {
        hideEmptyType();
        super.add(entity);
    }

    @Override
    public void add(Object entity, int index) {
        hideEmptyType();
        super.add(entity, index);
    }

    @Override
    public void addAll(List entities) {
        hideEmptyType();
        super.addAll(entities);
    }

    /**
     *   根据 class 对应添加到 HashMap 容器
     *   item 数据对应的绑定和布局号
     */
    public void addItemDelegate(HashMap<Class, ItemDataDelegate > list){
        mItemDataDelegates.setDelegates(list);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Binding the loading layout ends first loading, so it appears only once.
        if(shouldShowFirstLoading()){
            // In the loading state the position is ignored and no item is read.
            bindFirstView(holder);
        }else if(isShowEmpty){
            // setEmptyLayout must have been called before an empty list is shown.
            if(mEmptyPair == null){
                throw new IllegalArgumentException("no  empty params");
            }
            Object emptyData = mEmptyPair.first;
            // The empty row is always bound as position 0, the only position while empty.
            mEmptyPair.second.handlerWayForItem(emptyData,holder,0);
        }else{
            super.onBindViewHolder(holder, position);
        }
    }
    protected void  bindFirstView(EmptyStateAdapter.ViewHolder holder) {
        mIsFirstLoading = false;
    }

    @Override
    protected void bindDataToView(ViewHolder holder, Object item, int position) {

        if(mItemDataDelegates == null){
            throw new IllegalArgumentException("no handler way");
        }
        // Dispatches on the item's exact class and throws if no delegate is registered for it.
        mItemDataDelegates.handleItem(item,holder,position);
    }

    /**
     *   焦点的  首先显示的 暂无数据
     */
    public void setFirstLayout(int layoutId){
        this.FIRST_LOAD_LAYOUT = layoutId;
    }
    public void setEmptyLayout(Pair<?,? extends ItemDataDelegate>   emptyPair){
        this.mEmptyPair =   emptyPair;
    }

    /**
     *  封装了  判断第几个item 对应的布局号 ：
     *     焦点：  对应布局经常变化 ：首先显示的，暂无数据 （位于 list 以上）  、其次显示 ：list，然后  暂无数据（复用）
     *      所以在此进行布局 加载 分组区分响应的布局，参考ItemDataDelegate
     *
     */
    @Override
    protected int getItemType(int pos) {
        // For example, with FIRST_LOAD_LAYOUT at 0 the first branch is skipped, and while
        // isShowEmpty is set the empty delegate is asked with the empty mTList, so it must not
        // index into the list.
        int mLayoutSort = 0;
        if(shouldShowFirstLoading()){
            mLayoutSort = FIRST_LOAD_LAYOUT;
        }else if(isShowEmpty && mEmptyPair != null  ){
            ItemDataDelegate second = mEmptyPair.second;
            mLayoutSort = second.getItemType(mTList,pos);
        } else{
            if(mItemDataDelegates == null){
                throw  new IllegalArgumentException("No layout item ");
            }
            mLayoutSort = mItemDataDelegates.getItemType(mTList, pos);
        }
        return   mLayoutSort;
    }

    /**
     *   第一次布局 未加载好数据
     */
    private   boolean shouldShowFirstLoading() {
        // A layout id of 0 switches the loading row off entirely.
        return mIsFirstLoading && FIRST_LOAD_LAYOUT !=0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Empty tracking lives only while attached; notifications sent before attaching never set
        // the flag.
        registerAdapterDataObserver(observer);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterAdapterDataObserver(observer);
    }


    @Override
    public int getItemCount() {
        int size = 0 ;
        // Either placeholder state reports one row; for example, 10 items with first loading
        // active still give a count of 1.
        if (shouldShowFirstLoading() || isShowEmpty) {
            size = 1;
        } else {
            size = super.getItemCount();
        }
        return  size ;
    }

    public int getSpanSize(int position, RecyclerView.LayoutManager layoutManager) {

        // Every position takes one span; neither argument is read.
        return 1;
    }

    public boolean isEmptyData(){
        // Treats a null list the same as one with no items.
        return mTList ==null || mTList.isEmpty();
    }

}
