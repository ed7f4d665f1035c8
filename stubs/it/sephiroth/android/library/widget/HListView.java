// Stand-in for HListView (it.sephiroth.android.library.widget, which no registry here serves): a
// small horizontal list that shows every view its adapter gives, in a row that scrolls sideways,
// and, like a list view's next layout pass, shows them again on the main thread's next turn after
// the adapter reports a change. Like a list view, it throws on that pass when the adapter's count
// is not the one it reported at its last change.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends HorizontalScrollView {
    private final LinearLayout row;
    private ListAdapter adapter;
    private int itemCount;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            itemCount = adapter.getCount();
            post(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null && adapter.getCount() != itemCount)
                        throw new IllegalStateException("The content of the adapter has changed but HListView did not receive a notification.");
                    fill();
                }
            });
        }
    };

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            itemCount = adapter.getCount();
        }
        fill();
    }

    private void fill() {
        row.removeAllViews();
        if (adapter == null)
            return;
        for (int i = 0; i < adapter.getCount(); i++)
            row.addView(adapter.getView(i, null, row));
    }
}
