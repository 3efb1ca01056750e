/*
 * Robolectric checks of Spark_player_SplashScreen's two launch modes: with no extras it starts
 * Spark_player_MActivity and finishes; with the boolean extra from_main it stays open as a menu
 * and starts nothing. The second test clicks the menu buttons through opened, in an order that
 * puts the finishing check between them.
 */
package com.spark.mp3music.Spark_player_activities;

import android.content.Intent;

import com.spark.mp3music.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Spark_player_SplashScreenTest {

    @Test
    public void launcherSendsUserToMainScreenOrShowsMenuFromMain() {
        Spark_player_SplashScreen splash = Robolectric.buildActivity(Spark_player_SplashScreen.class).setup().get();
        // The shadow hands back and removes the oldest intent started, so each call sees the next.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Spark_player_MActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Intent fromMain = new Intent().putExtra("from_main", true);
        Spark_player_SplashScreen menu = Robolectric.buildActivity(Spark_player_SplashScreen.class, fromMain).setup().get();
        assertFalse(menu.isFinishing());
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertTrue(menu.findViewById(R.id.btn_dwn).isShown());
    }

    /**
     * Names what a click started: the class for an explicit intent, else action and data; a button
     * that starts nothing makes next null and this throws.
     */
    private static String opened(Spark_player_SplashScreen menu, int button) {
        menu.findViewById(button).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        return next.getComponent() == null ? next.getAction() + " " + next.getData() : next.getComponent().getClassName();
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        Spark_player_SplashScreen menu = Robolectric.buildActivity(Spark_player_SplashScreen.class,
                new Intent().putExtra("from_main", true)).setup().get();
        assertEquals(Spark_player_MActivity.class.getName(), opened(menu, R.id.btn_dwn));
        assertEquals(Intent.ACTION_VIEW + " http://app.toneshub.com/?cid=3075", opened(menu, R.id.btn_ringtones));
        assertEquals(Spark_player_Downloadfolder.class.getName(), opened(menu, R.id.downloaded_files));
        // Checked before btn_mplayer's click, which finishes the menu.
        assertFalse(menu.isFinishing());
        assertEquals(Spark_player_MActivity.class.getName(), opened(menu, R.id.btn_mplayer));
        assertTrue(menu.isFinishing());
    }
}
