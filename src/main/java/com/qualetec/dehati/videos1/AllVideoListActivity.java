/*
 * Shows a paged list of videos fetched as JSON from a remote endpoint, with banner and
 * interstitial ads around navigation. onCreate prepares shared state and calls setupViews, which
 * requests page 0 and wires up the list. requestVideos hands the first page's response to
 * parseVideos and later pages to appendVideos, and both add to the shared videos list.
 * EndlessScrollListener watches the list position and uses the fields pageLoaded, nextPage and
 * loadingMore to decide when to request the next page. Item taps, the back key and the "more apps"
 * menu entry each load an interstitial and move to another screen only when it closes or fails to
 * load.
 */
package com.qualetec.dehati.videos1;

import cz.msebera.android.httpclient.Header;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllVideoListActivity extends AppCompatActivity{
    /**
     * Static so the request callbacks and isNetworkAvailable can reach it; it is assigned in
     * onCreate before setupViews starts the first request.
     */
    static Context appContext;
    VideoAdapter adapter;
    ListView videoList;
    ArrayList<Video> videos;
    String logTag = "MainActivity";
    AdView bannerAd;
    AdRequest adRequest;
    InterstitialAd interstitialAd;
    InterstitialAd backInterstitialAd;
    InterstitialAd moreAppsInterstitialAd;
    UserPrefs videoStore;
    /**
     * Gate for the scroll listener: while it is 0, the next near-end callback only sets it to 1
     * and makes no request. requestVideos resets it to 0 for every request made before loadingMore
     * is set.
     */
    int pageLoaded = 0;
    /**
     * Page number sent as "p" on the next request; it becomes -1 after a response with an empty
     * "next", which stops further requests.
     */
    int nextPage = 0;
    /**
     * Set to true by the scroll listener and never reset here, so after the first scroll-triggered
     * request every response goes to appendVideos instead of parseVideos.
     */
    boolean loadingMore = false;

    private void setupViews(){
        videoList = (ListView) findViewById(R.id.list_videos);
        videoList.setOnScrollListener(new EndlessScrollListener());
        // The first request uses nextPage, which is still 0 at this point.
        requestVideos(nextPage);

        // Besides showing the banner, this builds adRequest, which the tap, back and menu
        // interstitials reuse, so it must run before any of them can fire.
        setupBannerAd();

        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A fresh interstitial is made on every tap, and the details screen opens only
                // from onAdFailedToLoad or onAdClosed, so a loaded ad is always shown first.
                // position is final so these later callbacks can use it.
                if (view != null) {
                    interstitialAd = new InterstitialAd(AllVideoListActivity.this);
                    interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
                    interstitialAd.loadAd(adRequest);
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            interstitialAd.show();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e(logTag, "Interstitial failed to load : " + errorCode);
                            openVideoDetails(position);
                        }

                        @Override
                        public void onAdClosed() {
                            openVideoDetails(position);
                        }

                    });
                }
            }
        });

        // This runs after the first request has already been sent, so it only warns with a toast
        // and blocks nothing.
        if (!isNetworkAvailable()){
            Toast.makeText(this, "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The intent carries no extras; the chosen video's fields reach the next screen only through
     * videoStore, so they are written before startActivity. position must be a valid index into
     * videos.
     */
    private void openVideoDetails(int position){
        videoStore.setId(videos.get(position).getId());
        videoStore.setProfileImage(videos.get(position).getThumbnail());
        videoStore.setTitle(videos.get(position).getTitle());
        videoStore.setDescription(videos.get(position).getDescription());
        videoStore.setVideoId(videos.get(position).getVideoId());

        Intent intent = new Intent(AllVideoListActivity.this, SingleVideoDetailsActivity.class);
        startActivity(intent);
    }

    /**
     * Keeps at most one scroll-triggered request pending: after a request, loading stays true
     * until totalItemCount grows past previousTotal, that is, until appended items reach the
     * adapter.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {
        private int threshold = 10;
        private int previousTotal = 0;
        private boolean loading = true;
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }

            if (!loading) {
                // Near-end test with threshold 10: with 20 items, 8 visible and the first visible
                // at index 2, 20 - 8 = 12 <= 2 + 10 = 12, so a page is due.
                if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + threshold)) {
                    // The first time the test holds, pageLoaded is 0 and is only set to 1, so the
                    // request happens on a later callback; a nextPage of -1 blocks requests for
                    // good.
                    if (pageLoaded != 0 && nextPage != -1){
                        loadingMore = true;
                        requestVideos(nextPage);
                        // Set after the call so this listener waits for the item count to grow
                        // before asking again.
                        loading = true;
                    }
                    pageLoaded = 1;
                }
            }
        }
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

    // Parsing JSON Array response
    private void parseVideos (String response, String next){
        try {
            // An empty "next" sets -1, so the scroll listener asks for no further page. Another
            // non-numeric "next" throws NumberFormatException, not JSONException. It escapes this
            // catch and is caught by the caller's catch of Exception.
            nextPage = next.equals("") ? -1 : Integer.valueOf(next);
            JSONObject jsonObject = new JSONObject(""+response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject videoObject = jsonArray.getJSONObject(i);
                // Each element must have the keys id, title, description, thumbnil and vID; a
                // missing key throws JSONException, which leaves the items added before it in
                // videos with no adapter set.
                videos.add(new Video(videoObject.getString("id"), videoObject.getString("title"),
                        videoObject.getString("description"), videoObject.getString("thumbnil"),
                        videoObject.getString("vID")));
            }

            // videos is not cleared, so items are added to whatever it already holds, and a new
            // adapter is attached on each call.
            adapter = new VideoAdapter(AllVideoListActivity.this, videos);
            videoList.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void setupBannerAd () {
        bannerAd = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
                Log.e(logTag, "banner loaded ");

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                bannerAd.setVisibility(View.GONE);
                Log.e(logTag, "banner failed to load : " + errorCode);

            }

        });
    }

    private void requestVideos (int next) {
        if (!loadingMore){
            pageLoaded = 0;
        }
        // A new client is made per request; "p" carries the page number, while "tag" and "id" are
        // fixed.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("tag", "bhv");
        requestParams.put("id", "20");
        requestParams.put("p", next);

        Log.e(logTag, "URL:" + APIAccess.apiUrl + "?" + requestParams);
        client.get(AllVideoListActivity.this, APIAccess.apiUrl, requestParams, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // The loader uses the static appContext, which onCreate sets before this can run;
                // onFailure and onFinish both dismiss it, but only if it is still showing.
                APIAccess.showLoader(appContext);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                super.onFailure(statusCode, headers, responseString, error);
                Log.e(logTag, "" + error);
                if (APIAccess.loaderDialog != null && APIAccess.loaderDialog.isShowing()){
                    APIAccess.loaderDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    Log.e(logTag, "onSuccess--====>" + response);
                    // A missing "next" key throws here and is caught below, so neither parse
                    // method runs and nothing is added.
                    JSONObject resObj = new JSONObject("" + response);
                    String nxtPage = resObj.getString("next");
                    // An empty "next" means no more pages. The items that come with it are still
                    // shown.
                    if (!loadingMore){
                        // The method chosen depends on loadingMore when the response arrives, not
                        // when the request was sent.
                        parseVideos(response.toString(), nxtPage);
                    } else {
                        appendVideos(response.toString(), nxtPage);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(logTag, "Exception error : " + e.getMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (APIAccess.loaderDialog != null && APIAccess.loaderDialog.isShowing()){
                    APIAccess.loaderDialog.dismiss();
                }
            }

        });

    }

    // Appending next page data to respective arraylist
    private void appendVideos (String response, String next){
        try {
            // Same page-number rule as in parseVideos.
            nextPage = next.equals("") ? -1 : Integer.valueOf(next);
            JSONObject jsonObject = new JSONObject(""+response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject videoObject = jsonArray.getJSONObject(i);
                videos.add(new Video(videoObject.getString("id"), videoObject.getString("title"),
                        videoObject.getString("description"), videoObject.getString("thumbnil"),
                        videoObject.getString("vID")));
            }
            // Needs the adapter created by an earlier parseVideos; the new items sit at the end of
            // the shared videos list, so a refresh is enough.
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // These three assignments must come before setupViews, because it starts a request whose
        // callbacks use videos and appContext, and item taps use videoStore.
        videoStore = new UserPrefs(this);
        videos = new ArrayList<>();
        appContext = this;
        // Initialises the ads SDK before setupViews loads the banner.
        MobileAds.initialize(this, getResources().getString(R.string.ad_app_id));
        setupViews();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when there is an active network that is connected or connecting.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        backInterstitialAd = new InterstitialAd(this);
        backInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        backInterstitialAd.loadAd(adRequest);
        backInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                backInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(logTag, "Interstitial failed to load : " + errorCode);
                Intent intent = new Intent(AllVideoListActivity.this, SplashScreen.class);
                startActivity(intent);
            }

            @Override
            public void onAdClosed() {
                Intent intent = new Intent(AllVideoListActivity.this, SplashScreen.class);
                startActivity(intent);
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.rate_app:
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                // Opens the store page for this app's own package name.
                rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName()));
                startActivity(rateIntent);
                break;
            case R.id.more_app:
                moreAppsInterstitialAd = new InterstitialAd(this);
                // Uses a different ad unit from the tap and back interstitials;
                // MoreApplicationListActivity starts after the ad closes or fails to load.
                moreAppsInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_splash_ad_unit_id_3));
                moreAppsInterstitialAd.loadAd(adRequest);
                moreAppsInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        moreAppsInterstitialAd.show();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e(logTag, "Interstitial failed to load : " + errorCode);
                        Intent intent = new Intent(AllVideoListActivity.this, MoreApplicationListActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(AllVideoListActivity.this, MoreApplicationListActivity.class);
                        startActivity(intent);
                    }

                });
                break;
            case R.id.share_app:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares a plain-text message with the store link through any app that accepts
                // ACTION_SEND.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=" + this.getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            default:
                // Items not handled here get the default handling; the handled ones return true
                // below.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
