/*
 * Drives the downloads screen over the real save folder SUtil.PATH_TO_SAVE. It lists files placed
 * there, deletes one through the item dialog, plays another through the dialog's neutral button,
 * and deletes everything through the delete-all dialog. Before each test the folder and its files
 * are removed, so each test starts with no folder unless it creates one.
 * missingFolderShowsNoDataLink covers that missing-folder case.
 */
package com.spark.mp3music.Spark_player_activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.spark.mp3music.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Spark_player_DownloadfolderTest {

    private final File dir = new File(SUtil.PATH_TO_SAVE);

    @Before
    public void emptySaveFolder() {
        // listFiles returns null when the folder is missing; the loop guard covers that. Files go
        // first because File.delete only removes an empty directory.
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        dir.delete();
    }

    /**
     * Clicks a button on the most recent alert dialog, then idles the main looper so the click's
     * posted work runs before the caller asserts.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The empty state must be visible and carry this exact link text.
     */
    private static void assertNoDataShown(Spark_player_Downloadfolder folder) {
        TextView noData = (TextView) folder.findViewById(R.id.no_data);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("No Data Found (Get Ringtones)", noData.getText().toString());
    }

    @Test
    public void listsSavedFilesThenDeletesPlaysAndDeletesAll() throws Exception {
        dir.mkdirs();
        File first = new File(dir, "a.mp3");
        assertTrue(first.createNewFile());
        assertTrue(new File(dir, "b.mp3").createNewFile());
        Spark_player_Downloadfolder folder = Robolectric.buildActivity(Spark_player_Downloadfolder.class).setup().get();
        ListView list = (ListView) folder.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());

        // The test does not fix the listing order, so it looks up which row holds a.mp3. For
        // example, if b.mp3 comes first, firstRow is 1.
        int firstRow = "a.mp3".equals(folder.allMusicDetails.get(0).getName()) ? 0 : 1;
        list.performItemClick(null, firstRow, firstRow);
        // In the item dialog, the negative button deletes the tapped file and the list shrinks
        // from 2 to 1.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(first.exists());
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        // The neutral button starts the player. The extras must mark the track as downloaded, and
        // alldata at index pos must point to b.mp3's path.
        press(DialogInterface.BUTTON_NEUTRAL);
        Intent play = shadowOf(folder).getNextStartedActivity();
        assertEquals(Spark_player_ScreenPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("dwn", false));
        assertEquals(new File(dir, "b.mp3").getPath(),
                ((ArrayList<Video_Spark_player_>) play.getSerializableExtra("alldata")).get(play.getIntExtra("pos", -1)).getLinkMp4());

        folder.findViewById(R.id.delete_all).performClick();
        // Delete-all removes the folder itself, not just its files, and falls back to the empty
        // state.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dir.exists());
        assertNoDataShown(folder);
    }

    @Test
    public void missingFolderShowsNoDataLink() {
        assertNoDataShown(Robolectric.buildActivity(Spark_player_Downloadfolder.class).setup().get());
    }
}
