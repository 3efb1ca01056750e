/*
 * Chains the launch the way the device would. setup drives the splash through create, start and
 * resume, shadowOf reports the intent it started, and that class is then built by name. waitFor
 * drives the main looper until the quick controls view exists; after that the window is printed
 * and drawn.
 */
package com.spark.mp3music;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.spark.mp3music.Spark_player_activities.Spark_player_SplashScreen;
import com.spark.mp3music.Spark_player_dataloader_subfragments.Spark_player_dataloader_QuickControlsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import musicapi.MusicApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here, with the music API stand-in: launches the
 * launcher as Android would, follows where it sends the user, prints what that screen shows and
 * saves it as target/launch.png. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Spark_player_Launch {

    @Test
    public void launch() throws Exception {
        MusicApiServer server = Spark_player_TestHost.startMusicApi();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(Spark_player_SplashScreen.class, launcher).setup().get();
        // The splash must start its next screen during setup; otherwise next is null.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Waits, for up to ten seconds, until a quick controls view has been created.
        Spark_player_TestHost.waitFor(() -> Spark_player_dataloader_QuickControlsFragment.topContainer != null);

        System.out.println("Launcher sent the user to " + screen.getClass().getSimpleName() + ", which shows:");
        View root = screen.getWindow().getDecorView();
        print(root);
        // A fixed 480 by 800 size lays the window out the same way on every run, whatever the
        // host's display.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            // PNG is lossless, so the quality argument has no effect; the target folder must
            // already exist.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/launch.png");
        server.stop();
    }

    private static void print(View view) {
        // Only shown, non-empty text views print; other groups are walked depth first.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
