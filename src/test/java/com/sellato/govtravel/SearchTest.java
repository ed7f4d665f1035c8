/*
 * Works the vendor search fragment opened from the home screen: typed text, the county bar, its
 * district sub-bar and the trade spinner each narrow the list, and the summary line's count is
 * read after every change. Tapping a result opens its details, and back removes the search screen.
 * Bar buttons are found by their label text and judged chosen by their background colour.
 */
package com.sellato.govtravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class SearchTest extends AppTestBase {
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void searchFiltersAndOpensTheDetails() throws Exception {
        MainActivity activity = startApp();
        click(activity.findViewById(R.id.ll_find));
        SearchVendorFragment search = fragment(activity, "SearchVendorFragment");
        View screen = search.getView();
        TextView summary = screen.findViewById(R.id.tv_summary);
        assertEquals("共 12 筆搜尋結果.", summary.getText().toString());

        ((EditText) screen.findViewById(R.id.et_search)).setText("06-2");
        // idle lets the work set off by the text change run before the count is read.
        idle();
        assertEquals("共 3 筆搜尋結果.", summary.getText().toString());
        View row = resultRow(screen, 0);
        // On a phone-sized screen the rows get room beside the banner.
        assertTrue(row.getHeight() > 0);
        assertEquals("府城民宿", rowName(row));
        assertEquals("旅宿業", ((TextView) row.findViewById(R.id.tvA1)).getText().toString());

        click(row);
        VendorDetailFragment details = fragment(activity, "VendorDetailFragment");
        assertEquals("府城民宿", ((TextView) details.getView().findViewById(R.id.tv_name)).getText().toString());
        click(details.getView().findViewById(R.id.btn_cancel));

        click(screen.findViewById(R.id.btn_back));
        assertNull(fragment(activity, "SearchVendorFragment"));
        // Closing also clears the static bCreated flag.
        assertFalse(SearchVendorFragment.bCreated);
    }

    static Button barButton(View screen, int bar, String label) {
        // Takes the bar's first child as the row of buttons and returns the first whose text
        // equals label exactly, or null; every child of that row must be a Button or the cast
        // throws.
        ViewGroup row = (ViewGroup) ((ViewGroup) screen.findViewById(bar)).getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++)
            if (((Button) row.getChildAt(i)).getText().toString().equals(label))
                return (Button) row.getChildAt(i);
        return null;
    }

    static boolean looksChosen(Button button) {
        // Chosen means a plain ColorDrawable background of exactly the menu_selected colour; any
        // other drawable type makes the cast throw.
        return ((ColorDrawable) button.getBackground()).getColor() == button.getResources().getColor(R.color.menu_selected);
    }

    @Test
    public void tradeCountyAndDistrictNarrowTheResults() throws Exception {
        MainActivity activity = startApp();
        click(activity.findViewById(R.id.ll_find));
        View screen = ((SearchVendorFragment) fragment(activity, "SearchVendorFragment")).getView();
        TextView summary = screen.findViewById(R.id.tv_summary);
        assertTrue(looksChosen(barButton(screen, R.id.listview_menu, "全國")));
        assertFalse(looksChosen(barButton(screen, R.id.listview_menu, "台南市")));
        // With the whole country chosen, the district bar is hidden until a county is picked.
        assertEquals(View.GONE, screen.findViewById(R.id.listview_submenu).getVisibility());
        assertEquals(R.drawable.appicon, drawableRes(((ImageView) resultRow(screen, 0).findViewById(R.id.posterA)).getDrawable()));
        assertEquals(View.VISIBLE, ((ViewGroup) screen.findViewById(R.id.adviewcontainer)).getChildAt(0).getVisibility());

        click(barButton(screen, R.id.listview_menu, "台南市"));
        assertEquals("共 3 筆搜尋結果.", summary.getText().toString());
        assertTrue(looksChosen(barButton(screen, R.id.listview_menu, "台南市")));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.listview_submenu).getVisibility());

        // District labels are matched exactly, including this leading space.
        click(barButton(screen, R.id.listview_submenu, " 南區"));
        assertEquals("共 1 筆搜尋結果.", summary.getText().toString());
        assertEquals("府城民宿", rowName(resultRow(screen, 0)));
        click(barButton(screen, R.id.listview_submenu, "安南區"));
        assertEquals("共 1 筆搜尋結果.", summary.getText().toString());
        assertEquals("安南農特產", rowName(resultRow(screen, 0)));

        click(barButton(screen, R.id.listview_menu, "全國"));
        ((Spinner) screen.findViewById(R.id.sp_type)).setSelection(2);
        idle();
        // Back to the whole country, spinner position 2 alone leaves 2 results.
        assertEquals("共 2 筆搜尋結果.", summary.getText().toString());

        ((EditText) screen.findViewById(R.id.et_search)).setText("大安");
        idle();
        assertEquals("共 1 筆搜尋結果.", summary.getText().toString());
        click(screen.findViewById(R.id.btn_clear));
        assertEquals("", ((EditText) screen.findViewById(R.id.et_search)).getText().toString());
        // Clearing the text drops only the text filter: the count returns to the 2 set by the
        // spinner, not to 12.
        assertEquals("共 2 筆搜尋結果.", summary.getText().toString());
    }
}
