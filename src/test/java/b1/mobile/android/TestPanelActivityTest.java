/*
 * One test drives TestPanelActivity's PanelLayout of three views. A tap on the first list of 20
 * rows fills a second list, and a tap there shows the row's position in the third view and slides
 * the first view off to the left. One back press slides it in again and a second back press
 * finishes the activity.
 */
package b1.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import b1.mobile.view.PanelLayout;

@RunWith(RobolectricTestRunner.class)
public class TestPanelActivityTest {

    /**
     * performItemClick needs a row view, so one is made from the adapter for that position.
     * settle() lets the fragment work and the slide the click starts finish before any check.
     */
    private static void tap(ListFragment list, int position) {
        ListView view = list.getListView();
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        ErpTestCase.settle();
    }

    @Test
    public void theTestPanelOpensASecondListThenShowsTheRowTappedAndBackSlidesTheFirstListIn() {
        TestPanelActivity panel = Robolectric.buildActivity(TestPanelActivity.class).setup().get();
        ErpTestCase.settle();
        ListFragment first = (ListFragment) panel.getSupportFragmentManager().findFragmentById(R.id.first);
        assertEquals(20, first.getListAdapter().getCount());
        tap(first, 2);
        ListFragment second = (ListFragment) panel.getSupportFragmentManager().findFragmentById(R.id.second);
        // The second list's labels match their indices, so the item at index 3 reads "item 3".
        assertEquals("item 3", second.getListAdapter().getItem(3));
        PanelLayout layout = panel.findViewById(R.id.root);
        tap(second, 3);
        assertEquals("position:3", ((TextView) layout.getThirdView()).getText().toString());
        // A translationX of minus the view's width means the first view sits wholly past the left
        // edge; 0.5 allows for float rounding.
        assertEquals(-layout.getFirstView().getWidth(), layout.getFirstView().getTranslationX(), 0.5);
        panel.onBackPressed();
        ErpTestCase.settle();
        assertEquals(0, layout.getFirstView().getTranslationX(), 0.5);
        // The first back press only undoes the slide, so the activity must still be running.
        assertFalse(panel.isFinishing());
        panel.onBackPressed();
        assertTrue(panel.isFinishing());
    }
}
