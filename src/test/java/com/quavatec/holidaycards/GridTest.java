/*
 * Robolectric tests of the two choice grids. A tap on the holiday grid stores its section in
 * Resource and opens SelectActivity, whose cells are labelled from that section's list. A tap
 * there stores the recipient and opens PreviewActivity. The back and home buttons are checked by
 * the screen each one starts.
 */
package com.quavatec.holidaycards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.quavatec.holidaycards.bean.resource.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pick a holiday, then a recipient. */
@RunWith(RobolectricTestRunner.class)
public class GridTest {

    private static String tapAndNext(Activity activity, int grid, int position) {
        GridView view = (GridView) activity.findViewById(grid);
        // populateItems makes the adapter build the grid's children, which a view that was never
        // laid out would lack, so getChildAt finds a cell.
        shadowOf(view).populateItems();
        view.performItemClick(view.getChildAt(position), position, position);
        return Cards.next(activity);
    }

    @Test
    public void holidayTapOpensItsRecipients() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        assertEquals(SelectActivity.class.getName(), tapAndNext(start, R.id.grid, 1));
        // The test pins cell 1 of the holiday grid to the valentinesday section.
        assertEquals("valentinesday", Resource.section);
    }

    @Test
    public void recipientCellsShowTheHolidaysLabels() {
        Resource.section = "everyday";
        SelectActivity select = Robolectric.setupActivity(SelectActivity.class);
        GridView grid = (GridView) select.findViewById(R.id.grid_select);
        shadowOf(grid).populateItems();
        // There must be one cell per entry of EVERY_SECTION, with each label in the same order as
        // that array.
        assertEquals(Resource.EVERY_SECTION.length, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = (TextView) grid.getChildAt(i).findViewById(R.id.text_item_grid);
            assertEquals(Resource.EVERY_SECTION[i], label.getText().toString());
        }
    }

    @Test
    public void recipientTapOpensPreview() {
        Resource.section = "birthday";
        SelectActivity select = Robolectric.setupActivity(SelectActivity.class);
        assertEquals(PreviewActivity.class.getName(), tapAndNext(select, R.id.grid_select, 2));
        // Within birthday, cell 2 must map to the dad recipient.
        assertEquals("dad", Resource.holiday_section);
    }

    @Test
    public void backAndHomeLeadUp() {
        // On the holiday grid, back leads to the main menu. On the recipient grid, back leads to
        // the holiday grid and home leads to the main menu.
        assertEquals(MainActivity.class.getName(), Cards.clickAndNext(Robolectric.setupActivity(StartActivity.class), R.id.backStart));
        assertEquals(StartActivity.class.getName(), Cards.clickAndNext(Robolectric.setupActivity(SelectActivity.class), R.id.backSelect));
        assertEquals(MainActivity.class.getName(), Cards.clickAndNext(Robolectric.setupActivity(SelectActivity.class), R.id.homeSelect));
    }
}
