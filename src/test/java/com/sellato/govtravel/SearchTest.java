package com.sellato.govtravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

public class SearchTest extends AppTestBase {
    @Test
    public void searchFiltersAndOpensTheDetails() throws Exception {
        MainActivity activity = startApp();
        click(activity.findViewById(R.id.ll_find));
        SearchVendorFragment search = fragment(activity, "SearchVendorFragment");
        View screen = search.getView();
        TextView summary = screen.findViewById(R.id.tv_summary);
        assertEquals("共 12 筆搜尋結果.", summary.getText().toString());

        ((EditText) screen.findViewById(R.id.et_search)).setText("06-2");
        idle();
        assertEquals("共 3 筆搜尋結果.", summary.getText().toString());
        View row = resultRow(screen, 0);
        assertEquals("府城民宿", rowName(row));
        assertEquals("旅宿業", ((TextView) row.findViewById(R.id.tvA1)).getText().toString());

        click(row);
        VendorDetailFragment details = fragment(activity, "VendorDetailFragment");
        assertEquals("府城民宿", ((TextView) details.getView().findViewById(R.id.tv_name)).getText().toString());
        click(details.getView().findViewById(R.id.btn_cancel));

        click(screen.findViewById(R.id.btn_back));
        assertNull(fragment(activity, "SearchVendorFragment"));
        assertFalse(SearchVendorFragment.bCreated);
    }
}
