/*
 * Resolves the launcher activity from the package manager rather than naming it, builds it with
 * the launch intent and draws its window. It then advances the looper by the splash delay and
 * builds the activity the splash started. It waits for that activity's list adapter, then prints
 * the titles and draws the screen. APIAccess.apiUrl is set before anything starts, so the first
 * list request reaches the local server.
 */
package com.qualetec.dehati.videos1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import contentserver.ContentServer;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does, from its launcher activity, against the content server stand-in
 * with the data in stubs/; prints the titles of the first page and writes a PNG of each screen to
 * target/. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // These paths are relative to the working directory, so the run must start where stubs/
        // lies.
        ContentServer server = new ContentServer(0, new JSONArray(Files.readString(Paths.get("stubs/videos.json"))),
                new JSONArray(Files.readString(Paths.get("stubs/apps.json"))));
        APIAccess.apiUrl = server.videosUrl;
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name;
        // Loading the class by its resolved name keeps the run following whatever the manifest
        // marks as launcher.
        Activity splash = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch).setup().get();
        png(splash, "splash");

        // Advancing by exactly the splash delay runs its posted Runnable, which records the start
        // of the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreen.SPLASH_MILLIS));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Robolectric records started intents but does not launch them, so the recorded intent is
        // used to build the list screen.
        AllVideoListActivity list = Robolectric.buildActivity(AllVideoListActivity.class, next).setup().get();
        Looping.until(() -> list.videoList.getAdapter() != null);
        ListAdapter rows = list.videoList.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println(((Video) rows.getItem(i)).getTitle());
        }
        png(list, "video_list");
        server.stop();
    }

    private static void png(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view has a size only after setup laid it out, and NATIVE graphics mode makes
        // draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so target/ must already exist; the quality
        // value 100 has no effect on PNG.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
