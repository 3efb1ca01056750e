/*
 * Tests the track list screen against a local MusicApiServer, started by startMusicApi before each
 * test and stopped after. openList and search wait until the latest dialog stops showing, which
 * marks the end of a request. rows reads the name and album text of every adapter row. It returns
 * an empty list when the list view is hidden or has no adapter. Tests cover genre taps on the
 * category screen, tag search, empty search, a failed request while the server is down, and a tag
 * with no results.
 */
package com.spark.mp3music.Spark_player_activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.spark.mp3music.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import musicapi.MusicApiServer;

import static com.spark.mp3music.Spark_player_TestHost.startMusicApi;
import static com.spark.mp3music.Spark_player_TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Spark_player_MMainActivityTest {

    /**
     * Not final: the third test replaces it, so tearDown always stops whichever server is current.
     */
    private MusicApiServer server;

    @Before
    public void setUp() throws Exception {
        server = startMusicApi();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Spark_player_MMainActivity openList(Intent intent) {
        Spark_player_MMainActivity activity = Robolectric.buildActivity(Spark_player_MMainActivity.class, intent).setup().get();
        waitForRequest();
        return activity;
    }

    private static void waitForRequest() {
        // Relies on the screen having shown a dialog for the request; the request is over once
        // that dialog is dismissed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Each row's name and album, as the list shows them. */
    private static List<String> rows(Spark_player_MMainActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // An absent adapter or a hidden list both give an empty result, so "no rows" and "list
        // hidden" compare the same.
        for (int i = 0; adapter != null && list.getVisibility() == View.VISIBLE && i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row each time.
            View row = adapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.file_name)).getText() + " / " + ((TextView) row.findViewById(R.id.added_date)).getText());
        }
        return rows;
    }

    private static void search(Spark_player_MMainActivity activity, String word) {
        ((EditText) activity.findViewById(R.id.search_text)).setText(word);
        activity.findViewById(R.id.search_btn).performClick();
        waitForRequest();
    }

    @Test
    public void genreTapOpensThatGenresTracksAndAnimOffIsKept() {
        Spark_player_MActivity categories = Robolectric.buildActivity(Spark_player_MActivity.class).setup().get();
        categories.findViewById(R.id.img_item1).performClick();
        // With animation on, a genre tap starts nothing at once; idling 500 ms lets the delayed
        // start happen.
        assertNull(shadowOf(categories).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent pop = shadowOf(categories).getNextStartedActivity();
        assertEquals("pop", pop.getStringExtra("mType"));
        // The first genre image sends index 0 along with its type.
        assertEquals(0, pop.getIntExtra("indx", -1));

        ((CheckBox) categories.findViewById(R.id.chk_menu_wrong)).performClick();
        // With the checkbox ticked, the tap starts the activity right away, with no idle needed.
        categories.findViewById(R.id.img_item3).performClick();
        Intent metal = shadowOf(categories).getNextStartedActivity();
        assertEquals("metal", metal.getStringExtra("mType"));
        Spark_player_MActivity again = Robolectric.buildActivity(Spark_player_MActivity.class).setup().get();
        // A fresh activity shows the box still checked, so the choice is persisted.
        assertTrue(((CheckBox) again.findViewById(R.id.chk_menu_wrong)).isChecked());

        Spark_player_MMainActivity popList = openList(pop);
        // Rows appear in the order the server returns them, as "name / album".
        assertEquals(List.of("Sunny Side Up / Bright Days", "Only You Tonight / Heartlines", "Bounce Around / Party Mix"), rows(popList));
        ImageView icon = (ImageView) ((ListView) popList.findViewById(R.id.listview)).getAdapter()
                .getView(0, null, null).findViewById(R.id.image_preview);
        // Rows of a genre list use that genre's drawable as their icon.
        assertEquals(R.drawable.pop, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(List.of("Iron Rain / Forge", "Heavy Heart / Forge"), rows(openList(metal)));
    }

    @Test
    public void searchListsTagsTracksAndEmptyBoxSearchesMusic() {
        Spark_player_MMainActivity activity = openList(new Intent().putExtra("mType", "rap"));
        search(activity, "jazz");
        assertEquals(List.of("Blue Note Walk / Late Set", "Rainy Day Blues / Grey Skies"), rows(activity));
        search(activity, "");
        // An empty search box is expected to return a general music list of 12 tracks.
        assertEquals(12, rows(activity).size());

        List<ArrayList<Video_Spark_player_>> outputs = new ArrayList<>();
        // Calling the API task directly with a collecting callback shows it delivers exactly one
        // result per execute.
        new Spark_player_MusicApi(outputs::add, activity).execute("jazz");
        waitFor(() -> !outputs.isEmpty());
        assertEquals(1, outputs.size());
    }

    @Test
    public void noMatchShowsNoDataLinkAndStandInDownKeepsList() throws Exception {
        Spark_player_MMainActivity activity = openList(new Intent().putExtra("mType", "folk"));
        List<String> folk = rows(activity);
        assertEquals(2, folk.size());

        // With the server down, the search fails and the previously shown folk rows must stay
        // unchanged.
        server.stop();
        search(activity, "jazz");
        assertEquals(folk, rows(activity));

        // A new server is assigned to the field so tearDown stops it.
        server = startMusicApi();
        search(activity, "nosuchtag");
        TextView noData = (TextView) activity.findViewById(R.id.no_data);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("No Data Found (Get Ringtones)", noData.getText().toString());
        // The list is hidden in the no-data state, so rows returns nothing.
        assertTrue(rows(activity).isEmpty());
    }
}
