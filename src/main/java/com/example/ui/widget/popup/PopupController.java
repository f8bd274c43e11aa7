/*
 * Shows one of two entity lists in a focusable drop-down popup holding a RecyclerView, and
 * remembers the last clicked row of each list. show records which list (1 or 2) is open. setLists
 * may run before or after show, and both refresh the adapter through refreshSelection.
 * ListStateController reports clicks back through onItemClick, which closes the popup, forwards
 * the choice and stores the clicked row.
 */
package com.example.ui.widget.popup;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.ui.adapter.ListStateController;
import com.example.ui.model.PopupEntity;

import java.util.List;

public class PopupController implements ListStateController.ItemSelectionListener {
    private List<PopupEntity> firstList;
    private List<PopupEntity> secondList;
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;
    private ListStateController listAdapter;
    /**
     * Last clicked row of each list, restored as the adapter's selected position when that list is
     * shown; both start at 0.
     */
    private int firstSelection;
    private int secondSelection;
    /**
     * List number (1 or 2) currently open; reset to 0 after a click, so a later setLists refresh
     * hands the adapter a null list until show runs again.
     */
    private int pendingPosition;
    private ItemClickListener itemClickListener;
    private DismissListener dismissListener;

    public interface ItemClickListener {
        void onItemClick(View view, int listIndex, PopupEntity entity, int position);
    }

    public interface DismissListener {
        void onDismiss();
    }

    public PopupController(Context context) {
        this.recyclerView = new RecyclerView(context);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.listAdapter = new ListStateController(this);
        this.popupWindow = new PopupWindow(this.recyclerView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Shows list 1 or 2 below anchor, with its stored selection marked.
     */
    public void show(View anchor, int position) {
        // Stored before refreshing so lists supplied later through setLists refresh the same list.
        this.pendingPosition = position;
        this.listAdapter.setListIndex(position);
        refreshSelection(position);
        this.popupWindow.showAsDropDown(anchor);
    }

    public void setLists(List<PopupEntity> first, List<PopupEntity> second) {
        this.firstList = first;
        this.secondList = second;
        refreshSelection(this.pendingPosition);
    }

    public void dismiss() {
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * Any position other than 1 or 2 leaves the adapter's selected position unchanged and passes
     * it a null list.
     */
    private void refreshSelection(int position) {
        if (this.listAdapter != null) {
            List<PopupEntity> currentList = null;
            if (position == 1) {
                this.listAdapter.setSelectedPosition(this.firstSelection);
                currentList = this.firstList;
            } else if (position == 2) {
                this.listAdapter.setSelectedPosition(this.secondSelection);
                currentList = this.secondList;
            }
            this.listAdapter.refreshUIAccordingToTheCorrectState(1, currentList, this.recyclerView);
        }
    }

    @Override
    public void onItemClick(View itemView, int selection, PopupEntity popup, int position) {
        // Dismissing first fires dismissListener before the item listener sees the click.
        dismiss();
        if (this.itemClickListener != null) {
            // Reports the list number recorded by show, not the adapter's selection argument.
            this.itemClickListener.onItemClick(itemView, this.pendingPosition, popup, position);
        }
        // With selection 2 and position 3, secondSelection becomes 3, so the next show(anchor, 2)
        // marks row 3.
        switch (selection) {
            case 1:
                this.firstSelection = position;
                break;
            case 2:
                this.secondSelection = position;
                break;
        }
        this.pendingPosition = 0;
    }
}
