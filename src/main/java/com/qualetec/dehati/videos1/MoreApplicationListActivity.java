/*
 * Fetches a list of other apps as JSON and shows it in a grid, with a banner ad and an
 * interstitial on leaving. onCreate relaxes the thread policy, starts the ads SDK, builds
 * adRequest for the banner and wires the back and rate buttons. It calls loadApps last, once
 * appGrid has been found. loadApps fills the apps list from the response and attaches a new
 * adapter. Both the back button and the system back key go through showExitAd, which starts
 * SplashScreen after the ad closes or fails to load.
 */
package com.qualetec.dehati.videos1;

import cz.msebera.android.httpclient.Header;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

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
import org.json.JSONObject;

public class MoreApplicationListActivity extends Activity {

    AdView bannerAd;
    AdRequest adRequest;
    ImageView backButton, rateButton;
    GridView appGrid;
    AppListAdapter appsAdapter;
    /**
     * Created with the instance, so loadApps can add to it directly; items from each successful
     * response are added here.
     */
    ArrayList<AppItem> apps = new ArrayList<>();
    InterstitialAd interstitialAd;
    /**
     * The query is built into the URL, so loadApps sends an empty RequestParams.
     */
    String logTag = "AllAppsActivity", appsUrl = "https://appserver.example/android_app/all/app.php?tag=appmaker&pid=com.appmaker.dehati.videos1";

    private void loadApps () {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();

        Log.e(logTag, "URL:" + appsUrl + "?" + requestParams);
        client.get(MoreApplicationListActivity.this, appsUrl, requestParams, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // onFailure and onFinish both dismiss this loader, each first checking that it is
                // still showing.
                APIAccess.showLoader(MoreApplicationListActivity.this);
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
                    JSONObject resObj = new JSONObject("" + response);
                    // Items are added only when "status" is the string "200"; otherwise nothing is
                    // added but an adapter is still set, so the grid shows whatever apps already
                    // holds. A missing key throws and is caught below, which leaves the grid as it
                    // was.
                    if (resObj.getString("status").equals("200")){
                        JSONArray jsonArray = resObj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject appObject = jsonArray.getJSONObject(i);
                            // Each item needs the keys id, name, package_name, link, image and
                            // live.
                            apps.add(new AppItem( appObject.getString("id"), appObject.getString("name"), appObject.getString("package_name"),
                                    appObject.getString("link"), appObject.getString("image"), appObject.getString("live") ));
                        }
                    }

                    appsAdapter = new AppListAdapter(MoreApplicationListActivity.this, apps);
                    appGrid.setAdapter(appsAdapter);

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_apps_activity);
        if (android.os.Build.VERSION.SDK_INT > 9) {
            // permitAll lifts every thread policy check on this thread for API levels above 9.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        MobileAds.initialize(this, getResources().getString(R.string.ad_app_id));

        appGrid = (GridView) findViewById(R.id.list_all_apps);

        bannerAd = (AdView) findViewById(R.id.adView);
        // Built here and reused by showExitAd, so the exit ad depends on onCreate having run.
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

        backButton = (ImageView) findViewById(R.id.img_back);
        rateButton = (ImageView) findViewById(R.id.img_rate_app);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitAd();
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + MoreApplicationListActivity.this.getPackageName()));
                startActivity(intent);
            }
        });

        // Called last, after appGrid is set, because onSuccess attaches the adapter to it.
        loadApps();
    }

    private void showExitAd() {
        // A new interstitial is built on each call, and SplashScreen starts only from
        // onAdFailedToLoad or onAdClosed.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_allapps_ad_unit_id));
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(logTag, "Interstitial failed to load : " + errorCode);
                Intent intent = new Intent(MoreApplicationListActivity.this, SplashScreen.class);
                startActivity(intent);
            }

            @Override
            public void onAdClosed() {
                Intent intent = new Intent(MoreApplicationListActivity.this, SplashScreen.class);
                startActivity(intent);
            }

        });
    }

    @Override
    public void onBackPressed() {
        showExitAd();
    }
}
