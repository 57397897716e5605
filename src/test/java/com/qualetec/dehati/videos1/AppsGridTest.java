/*
 * Robolectric tests of the more-apps grid against a local ContentServer holding two apps. Setup
 * points the activity's appsUrl at the server before the controller runs the lifecycle, then pumps
 * the main looper until the grid has an adapter. The tests check the cell names, the link a cell
 * opens, and the intents from the back image, the back key and the rate button.
 */
package com.qualetec.dehati.videos1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import contentserver.ContentServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppsGridTest {
    private ContentServer server;
    private MoreApplicationListActivity activity;

    @Before
    public void openGrid() throws Exception {
        JSONArray apps = new JSONArray();
        for (int i = 0; i < 2; i++) {
            apps.put(new JSONObject().put("id", "" + i).put("name", "App " + i).put("package_name", "com.example.app" + i)
                    .put("link", "https://example.com/app" + i).put("image", "http://localhost:1/" + i + ".png").put("live", "1"));
        }
        // Port 0 lets the system pick a free port; the video list is empty because only /apps is
        // requested here.
        server = new ContentServer(0, new JSONArray(), apps);
        ActivityController<MoreApplicationListActivity> controller = Robolectric.buildActivity(MoreApplicationListActivity.class);
        // appsUrl must be set on the activity before setup runs onCreate; otherwise the request
        // goes to the activity's default URL instead of this server.
        controller.get().appsUrl = server.appsUrl;
        activity = controller.setup().get();
        // The answer arrives on another thread and is handled through the main looper, so the
        // looper is pumped until the adapter is set.
        Looping.until(() -> activity.appGrid.getAdapter() != null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Intent nextStarted() {
        // Runs anything posted to the main thread, so a start caused by a click has been recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void gridShowsEachAppAndOpensItsLink() {
        assertEquals(2, activity.appGrid.getCount());
        // Setup has laid out the grid, so both cells exist as child views and index 1 is the
        // second app.
        View cell = activity.appGrid.getChildAt(1);
        assertEquals("App 1", ((TextView) cell.findViewById(R.id.txt_name)).getText().toString());
        cell.performClick();
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/app1", open.getDataString());
    }

    @Test
    public void backButtonAndBackKeyReturnToSplash() {
        activity.findViewById(R.id.img_back).performClick();
        // The on-screen back image and the system back key must each start SplashScreen
        // explicitly.
        assertEquals(SplashScreen.class.getName(), nextStarted().getComponent().getClassName());
        activity.onBackPressed();
        assertEquals(SplashScreen.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void rateButtonOpensTheStorePage() {
        activity.findViewById(R.id.img_rate_app).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.qualetec.dehati.videos1", nextStarted().getDataString());
    }
}
