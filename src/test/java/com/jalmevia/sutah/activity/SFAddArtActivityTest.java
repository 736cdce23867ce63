/*
 * Runs SFAddArtActivity under Robolectric with its art passed as a JSON string extra. It checks
 * the rows the adapter builds, that tapping art finishes with that item's id and category, that
 * missing or non-object art cancels, that Back and Up finish, and that the pinned header follows
 * scrolling. Each test starts its own activity through start and then uses scrollTo to lay out the
 * list at a given row before reading its children.
 */
package com.jalmevia.sutah.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmevia.sutah.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SFAddArtActivityTest {

    // Rows: 0 Frames, 1-3 its art, 4 Stickers, 5-9 its art.
    private static final String ART = "{\"Frames\":[" + art("f1") + "," + art("f2") + "," + art("f3") + "],"
            + "\"Stickers\":[" + art("s1") + "," + art("s2") + "," + art("s3") + "," + art("s4") + "," + art("s5") + "]}";

    /**
     * Each item points at a file: URL, so loading an item's image needs no network.
     */
    private static String art(String id) {
        return "{\"id\":\"" + id + "\",\"url\":\"file:/art/" + id + ".png\"}";
    }

    /**
     * setup takes the activity through create, start and resume, so the list is attached before
     * the test reads it; a null art sends no extra at all.
     */
    private static ActivityController<SFAddArtActivity> start(String art) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SFAddArtActivity.class);
        if (art != null)
            intent.putExtra("art", art);
        return Robolectric.buildActivity(SFAddArtActivity.class, intent).setup();
    }

    private static ListView scrollTo(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        list.setSelection(position);
        // setSelection applies on the next layout pass, which runs when the main looper idles;
        // without it the children would still be the old rows.
        shadowOf(getMainLooper()).idle();
        return list;
    }

    @Test
    public void pickingArtReturnsItsIdAndCategory() {
        SFAddArtActivity activity = start(ART).get();
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());

        ListView list = scrollTo(activity, 0);
        assertEquals(10, list.getCount());
        assertEquals("Frames", ((TextView) list.getChildAt(0)).getText().toString());
        // Row 4 may lie below the visible rows, so its header view is built straight from the
        // adapter.
        assertEquals("Stickers", ((TextView) list.getAdapter().getView(4, null, list)).getText().toString());

        list = scrollTo(activity, 6);
        // With row 6 at the top, child 0 is the second Stickers item, s2.
        list.getChildAt(0).performClick();
        // The adapter's broadcast reaches the activity only once queued main-looper work runs.
        shadowOf(getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("s2", result.getStringExtra("selectedArtID"));
        assertEquals("Stickers", result.getStringExtra("selectedArtCategory"));
    }

    @Test
    public void missingOrBadArtCancelsWithToast() {
        // A null extra and a JSON array in place of an object must both end the same way, with a
        // toast and an empty list.
        for (String art : new String[]{null, "[\"Frames\"]"}) {
            SFAddArtActivity activity = start(art).get();
            assertEquals("A problem occurred loading your art. Please try again.", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
            assertEquals(0, ((ListView) activity.findViewById(android.R.id.list)).getCount());
        }
    }

    @Test
    public void backAndUpCancelAndDestroyDropsReceiver() {
        ActivityController<SFAddArtActivity> back = start(ART);
        back.get().onBackPressed();
        assertTrue(back.get().isFinishing());

        ActivityController<SFAddArtActivity> up = start(ART);
        assertTrue(shadowOf(up.get()).clickMenuItem(android.R.id.home));
        assertTrue(up.get().isFinishing());

        back.pause().stop().destroy();
        up.pause().stop().destroy();
        // This broadcast is sent after both activities are destroyed. A live receiver would set
        // RESULT_OK as in the first test, so the codes staying RESULT_CANCELED show that each
        // receiver was dropped.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("art_adapter_selected").putExtra("selectedArtID", "f1"));
        shadowOf(getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back.get()).getResultCode());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(up.get()).getResultCode());
    }

    @Test
    public void pinsTheHeaderOfTheTopSection() {
        SFAddArtActivity activity = start(ART).get();
        // Row 6 is in the Stickers section and no later header is visible, so the pinned header
        // reads Stickers; back at row 0 it reads Frames.
        assertEquals("Stickers", lastTextDrawn(scrollTo(activity, 6)));
        assertEquals("Frames", lastTextDrawn(scrollTo(activity, 0)));
    }

    private static String lastTextDrawn(ListView list) {
        // PinnedHeaderListView draws the pinned header after the rows and art rows draw no text,
        // so the last text event on the canvas is the pinned title.
        Canvas canvas = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
        list.draw(canvas);
        ShadowCanvas shadowCanvas = shadowOf(canvas);
        return shadowCanvas.getDrawnTextEvent(shadowCanvas.getTextHistoryCount() - 1).text.toString();
    }
}
