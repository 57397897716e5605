/*
 * Robolectric tests of the splash hand-off and the video list screen against a local ContentServer
 * that serves pages of five. The server holds seven videos unless a test restarts it with another
 * count before open. open builds the list activity and waits on the activity's own log lines, tag
 * MainActivity, until one answer has been handled. Tests then read rows, dialogs, toasts and
 * started intents, idling the main looper before reading a start.
 */
package com.qualetec.dehati.videos1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import contentserver.ContentServer;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    private ContentServer server;
    private AllVideoListActivity activity;

    @Before
    public void startServer() throws Exception {
        // Seven videos make two pages: rows 0 to 4 on page 0, and rows 5 and 6 on page 1 with an
        // empty next.
        serve(7);
    }

    private void serve(int count) throws Exception {
        JSONArray videos = new JSONArray();
        for (int i = 0; i < count; i++) {
            // The tap test relies on vID reaching the watch URL, for example vid1 for the second
            // row, so these key spellings must match what the list parses.
            videos.put(new JSONObject().put("id", "" + i).put("title", "Title " + i).put("description", "About " + i)
                    .put("thumbnil", "http://localhost:1/" + i + ".jpg").put("vID", "vid" + i));
        }
        server = new ContentServer(0, videos, new JSONArray());
        // apiUrl is static and the port differs per server, so every serve call must set it again
        // before an activity is built.
        APIAccess.apiUrl = server.videosUrl;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void open() throws InterruptedException {
        activity = Robolectric.buildActivity(AllVideoListActivity.class).setup().get();
        // Ready once exactly one answer is logged; if a second page were handled between checks
        // the count would pass 1 and the wait would time out.
        Looping.until(() -> logged("onSuccess") == 1);
    }

    /** How many of the activity's log lines start with prefix: "URL" a request, "onSuccess" an answer. */
    private static long logged(String prefix) {
        // Robolectric resets ShadowLog between tests, so these counts only cover the current test.
        return ShadowLog.getLogsForTag("MainActivity").stream().filter(log -> log.msg.startsWith(prefix)).count();
    }

    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherShowsSplashThenOpensVideoList() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The manifest's launcher entry must resolve to SplashScreen.
        assertEquals(SplashScreen.class.getName(), app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(splash.getString(R.string.app_name), ((TextView) content.getChildAt(0)).getText().toString());
        // Advancing by the delay runs the posted Runnable, which starts the list and finishes the
        // splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreen.SPLASH_MILLIS));
        assertEquals(AllVideoListActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstPageIsShownAsRowsBehindALoader() throws Exception {
        open();
        // The first log line is the request. The lookaheads accept tag=bhv, id=20 and p=0 in any
        // order after the ?, and \b keeps, for example, id=200 from matching.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").get(0).msg.matches("URL:" + server.videosUrl
                + "\\?(?=.*\\btag=bhv\\b)(?=.*\\bid=20\\b)(?=.*\\bp=0\\b).*"));
        // The loader shown for the request must be a ProgressDialog, and it must be hidden once
        // the answer is handled.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Only page 0's five videos are listed before any scrolling.
        assertEquals(5, activity.videoList.getCount());
        View row = activity.videoList.getChildAt(0);
        assertEquals("Title 0", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        // isShown is true only if the image and all its parents are visible in an attached window.
        assertTrue(row.findViewById(R.id.img_thumbnail).isShown());
    }

    @Test
    public void offlineStartTellsToCheckTheConnection() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, the list activity must show the offline toast during setup.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(AllVideoListActivity.class).setup();
        assertEquals("Please Check Your Internet Connection...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scrollingNearTheEndAppendsPagesUntilNextIsEmpty() throws Exception {
        open();
        // Selecting row 4, the last of page 0, must trigger the request for page 1.
        activity.videoList.setSelection(4);
        Looping.until(() -> logged("onSuccess") == 2);
        // 5 rows from page 0 plus 2 from page 1 give 7.
        assertEquals(7, activity.videoList.getCount());
        assertEquals("Title 6", ((Video) activity.videoList.getItemAtPosition(6)).getTitle());
        // Page 1's next is empty, so reaching the end again must send no third request. A second
        // of looper time lets any such request be logged.
        activity.videoList.setSelection(6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, logged("URL"));
    }

    @Test
    public void singlePageWithEmptyNextIsShown() throws Exception {
        // Stopped first so the seven-video server from setup is closed; serve(3) then points
        // apiUrl at the new one.
        server.stop();
        serve(3);
        // Three videos fit on one page, so the first answer already has an empty next.
        open();
        assertEquals(3, activity.videoList.getCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tappingARowOpensItsDetailsAndPlaysIt() throws Exception {
        open();
        // Position 1 with id 1 picks the second row, Title 1, whose fields the details screen must
        // then show.
        activity.videoList.performItemClick(activity.videoList.getChildAt(1), 1, 1);
        Intent details = nextStarted();
        assertEquals(SingleVideoDetailsActivity.class.getName(), details.getComponent().getClassName());

        // The details activity reads what the tap stored in UserPrefs, so the values checked below
        // come from that store.
        SingleVideoDetailsActivity shown = Robolectric.buildActivity(SingleVideoDetailsActivity.class, details).setup().get();
        assertEquals("Title 1", ((TextView) shown.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("About 1", ((TextView) shown.findViewById(R.id.txt_description)).getText().toString());
        shown.findViewById(R.id.img_thumbnail).performClick();
        Intent play = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://www.youtube.com/watch?v=vid1", play.getDataString());
    }

    @Test
    public void backOpensSplash() throws Exception {
        open();
        activity.onBackPressed();
        assertEquals(SplashScreen.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        open();
        // clickMenuItem runs the options-item handler as if the item were picked from the menu.
        shadowOf(activity).clickMenuItem(R.id.rate_app);
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.qualetec.dehati.videos1", rate.getDataString());
    }

    @Test
    public void shareSendsTheStoreLink() throws Exception {
        open();
        shadowOf(activity).clickMenuItem(R.id.share_app);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the end of the shared text is checked, so any message before the link may change.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.qualetec.dehati.videos1"));
    }

    @Test
    public void moreAppsOpensTheAppsGrid() throws Exception {
        open();
        shadowOf(activity).clickMenuItem(R.id.more_app);
        assertEquals(MoreApplicationListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void bannersThatFailToLoadAreHidden() throws Exception {
        open();
        ActivityController<MoreApplicationListActivity> grid = Robolectric.buildActivity(MoreApplicationListActivity.class);
        // appsUrl is set before setup, as in the grid tests, so the grid's request reaches this
        // server.
        grid.get().appsUrl = server.appsUrl;
        MoreApplicationListActivity apps = grid.setup().get();
        // AdView.loadAd reports no fill in a task posted to the main looper; idling runs it for
        // both activities.
        shadowOf(Looper.getMainLooper()).idle();
        // Both screens must hide their banner when the ad fails to load.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, apps.findViewById(R.id.adView).getVisibility());
    }
}
