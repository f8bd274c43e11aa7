/*
 * Robolectric tests of EmptyStateAdapter. A RecyclerView in a real activity is fed through two
 * delegates keyed by item class. Each test changes the adapter, forces a layout pass and reads the
 * bound text from the row views. Together they pin down delegate dispatch, positional add and
 * remove, and the single-row removal notice. They also cover the special rows: a first row shown
 * until the first layout, and an empty row shown while the list is empty.
 */
package com.example.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EmptyStateAdapterTest {

    private RecyclerView recyclerView;
    private EmptyStateAdapter adapter;

    /** Strings bind into one row layout, integers into another, each through its own delegate. */
    private static final ItemDataDelegate<String> TEXT = new ItemDataDelegate<String>() {
        @Override
        public void handlerWayForItem(String item, BaseRecyclerAdapter.ViewHolder holder, int position) {
            holder.setText(android.R.id.text1, item);
        }

        @Override
        public int getItemType(List mTList, int position) {
            // Returned as the item type; strings inflate simple_list_item_1, which has text1 for
            // the text helper to read.
            return android.R.layout.simple_list_item_1;
        }
    };

    private static final ItemDataDelegate<Integer> NUMBER = new ItemDataDelegate<Integer>() {
        @Override
        public void handlerWayForItem(Integer item, BaseRecyclerAdapter.ViewHolder holder, int position) {
            holder.setText(android.R.id.text2, "#" + item);
        }

        @Override
        public int getItemType(List mTList, int position) {
            return android.R.layout.simple_list_item_2;
        }
    };

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // No animator, so removed rows are gone at the next layout instead of lingering while they
        // animate out.
        recyclerView.setItemAnimator(null);
        activity.setContentView(recyclerView);
        adapter = new EmptyStateAdapter();
        HashMap<Class, ItemDataDelegate> delegates = new HashMap<>();
        delegates.put(String.class, TEXT);
        delegates.put(Integer.class, NUMBER);
        adapter.addItemDelegate(delegates);
    }

    private void layout() {
        // Measuring and laying out by hand at 480x800 makes the RecyclerView create and bind child
        // rows without waiting for a frame.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 480, 800);
    }

    /**
     * Reads a row by its position among laid-out children, which matches the adapter position here
     * because every row fits on screen.
     */
    private String text(int row, int id) {
        return ((TextView) recyclerView.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void rowsBindThroughTheDelegateOfTheirItemClass() {
        recyclerView.setAdapter(adapter);
        adapter.addAll(Arrays.asList("first", 7, "third"));
        layout();

        assertEquals(3, recyclerView.getChildCount());
        assertEquals("first", text(0, android.R.id.text1));
        assertEquals("#7", text(1, android.R.id.text2));
        assertEquals("third", text(2, android.R.id.text1));
    }

    @Test
    public void addAndRemoveKeepTheListConsistent() {
        recyclerView.setAdapter(adapter);
        adapter.add("a");
        adapter.add("c");
        // Inserts at index 1, giving a, b, c.
        adapter.add("b", 1);
        layout();
        assertEquals("b", text(1, android.R.id.text1));

        adapter.remove(0);
        layout();
        assertEquals(2, recyclerView.getChildCount());
        assertEquals("b", text(0, android.R.id.text1));
        assertEquals("c", text(1, android.R.id.text1));
    }

    @Test
    public void removeAnnouncesTheOneRowRemoved() {
        recyclerView.setAdapter(adapter);
        adapter.addAll(Arrays.asList("a", "b", "c", "d", "e"));
        final List<String> removed = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed.add(positionStart + "+" + itemCount);
            }
        });
        adapter.remove(0);
        // One removal notice for position 0 and count 1, rather than a full data change.
        assertEquals(Arrays.asList("0+1"), removed);
    }

    @Test
    public void addingWhileTheEmptyRowShowsReplacesIt() {
        // Unlike setUp, this test keeps a default item animator, so the empty row is replaced with
        // animations on.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.setEmptyLayout(new Pair<>("nothing here", TEXT));
        recyclerView.setAdapter(adapter);
        adapter.add("x");
        adapter.clear();
        layout();
        assertEquals("nothing here", text(0, android.R.id.text1));

        adapter.add("z");
        layout();
        assertEquals("z", text(0, android.R.id.text1));
    }

    @Test
    public void firstLoadingRowShowsOnceThenTheEmptyRowWhenTheListEmpties() {
        adapter.setFirstLayout(android.R.layout.simple_list_item_2);
        adapter.setEmptyLayout(new Pair<>("nothing here", TEXT));
        recyclerView.setAdapter(adapter);
        // Before any layout the adapter reports the loading row alone, typed by its layout id.
        assertEquals(1, adapter.getItemCount());
        assertEquals(android.R.layout.simple_list_item_2, adapter.getItemViewType(0));
        layout();
        // After the first layout pass the loading row is gone, and with no items yet no empty row
        // is counted either.
        assertEquals(0, adapter.getItemCount());

        adapter.addAll(Arrays.asList("x", "y"));
        layout();
        assertEquals(2, recyclerView.getChildCount());
        assertEquals("x", text(0, android.R.id.text1));

        adapter.clear();
        layout();
        // Clearing a list that had items brings up the empty row as the single item.
        assertEquals(1, adapter.getItemCount());
        assertEquals("nothing here", text(0, android.R.id.text1));

        adapter.add("z");
        layout();
        assertEquals(1, recyclerView.getChildCount());
        assertEquals("z", text(0, android.R.id.text1));
    }
}
