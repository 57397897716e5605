/*
 * Checks that NonScrollableListView, given 20 rows inside an exact 100-pixel height, measures
 * itself as tall as all its rows and dividers. It must also write that height into its layout
 * params. The expected value comes from one row measured at the list's width with no height limit.
 */
package com.qualetec.dehati.videos1;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NonScrollableListViewTest {
    @Test
    public void measuresAsTallAsAllItsRows() {
        Context context = RuntimeEnvironment.getApplication();
        NonScrollableListView list = new NonScrollableListView(context);
        // The list needs layout params from a parent, because the check below reads its height
        // back from getLayoutParams.
        new LinearLayout(context).addView(list, new LinearLayout.LayoutParams(300, 100));
        ArrayAdapter<String> rows = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, Collections.nCopies(20, "row"));
        list.setAdapter(rows);

        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        View row = rows.getView(0, null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // Twenty rows have nineteen dividers between them. For example, rows 48 pixels high with
        // 1-pixel dividers would give 20*48+19 = 979.
        int height = 20 * row.getMeasuredHeight() + 19 * list.getDividerHeight();
        assertEquals(height, list.getMeasuredHeight());
        assertEquals(height, list.getLayoutParams().height);
    }
}
