/*
 * Shows a one-column list of books fetched from a server, with a banner ad, inside a navigation
 * drawer layout. onCreate wires the views, may request storage permission and starts loadBooks. It
 * then builds a banner from whichever ad network the stored type preference names. loadBooks posts
 * a form request on its own Volley queue: success refills bookList and attaches a new BookAdapter,
 * while a parse or network failure shows the retry layout, whose button calls loadBooks again. The
 * ad objects live on the AdManager and are cleared on pause and destroyed with the activity.
 */
package neet.chemistrytopicwise.papers.creaticx;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;

import adapter.BookAdapter;

import ads.AdManager;
import ads.BannerAdListener;
import ads.BannerFbAdListener;

import model.BookInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    public RecyclerView bookRecyclerView;
    public DrawerLayout drawerLayout;
    /**
     * Refilled in place by each successful loadBooks call and handed to a new adapter; emptied
     * again when the response body cannot be parsed.
     */
    public ArrayList<BookInfo> bookList;
    public BookAdapter bookAdapter;
    public SharedPreferences sharedPreferences;
    public ActionBarDrawerToggle drawerToggle;
    public Toolbar toolbar;
    public NavigationView navigationView;
    public ProgressBar progressBar;
    public LinearLayout noInternetLayout;
    public Button retryButton;
    /**
     * Holds the banner of whichever network was chosen, so onPause and onDestroy can release it.
     */
    public AdManager adManager;
    public LinearLayout bannerContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedPreferences = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        toolbar = findViewById(R.id.toolbar);
        drawerLayout = findViewById(R.id.drawer);
        navigationView = findViewById(R.id.navigation);
        // Ties the drawer to the toolbar's navigation icon; syncState puts the icon in step with
        // the drawer's current open or closed state.
        drawerToggle = new ActionBarDrawerToggle(MainActivity.this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerToggle.syncState();
        noInternetLayout = findViewById(R.id.nointernet);
        retryButton = findViewById(R.id.retry);
        bookRecyclerView = findViewById(R.id.recycleview);
        bookRecyclerView.setLayoutManager(new GridLayoutManager(MainActivity.this, 1));
        bookRecyclerView.setHasFixedSize(true);
        progressBar = findViewById(R.id.loader);
        bookList = new ArrayList<>();
        // requestPermissions exists only from API 23, hence the version check. The request is
        // asynchronous, so loadBooks below runs without waiting for the user's answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
        loadBooks();
        adManager = new AdManager(this);
        bannerContainer = findViewById(R.id.banner_container);
        String appId = sharedPreferences.getString("aapp", "");
        String bannerId = sharedPreferences.getString("abanner", "");
        String fbBannerId = sharedPreferences.getString("fbanner", "");
        // The stored type picks the network: a missing value counts as "admob", and any other
        // value selects Audience Network.
        if (adManager.preferences.getString("type", "admob").equals("admob")) {
            // Initialises the Mobile Ads SDK with the stored app ID, then builds a standard-size
            // banner for the stored unit ID; the IDs default to empty strings.
            MobileAds.initialize(adManager.context, appId);
            adManager.admobBanner = new com.google.android.gms.ads.AdView(adManager.context);
            adManager.admobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adManager.admobBanner.setAdUnitId(bannerId);
            // The builder marks one device as a test device, so requests from it get test ads.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("0DD2ED08786179C783A37548FCD58359").build();
            if (adManager.admobBanner.getAdSize() != null || adManager.admobBanner.getAdUnitId() != null) {
                adManager.admobBanner.loadAd(adRequest);
            }
            // The container is passed to the listener; onCreate itself never adds the banner view
            // to it.
            adManager.admobBanner.setAdListener(new BannerAdListener(adManager, bannerContainer));
        } else {
            // Audience Network path: initialise the SDK, register a test device, then build a 50
            // dp high banner for the stored placement ID and load it once its listener is set.
            AudienceNetworkAds.initialize(adManager.context);
            AdSettings.addTestDevice("6524ab06-8786-4678-b723-0b100f0ea832");
            adManager.fbBanner = new AdView(adManager.context, fbBannerId, AdSize.BANNER_HEIGHT_50);
            adManager.fbBanner.setAdListener(new BannerFbAdListener(adManager, bannerContainer));
            adManager.fbBanner.loadAd();
        }
        // Swaps the status bar colour only when the drawer finishes opening or closing; slide and
        // state changes are ignored.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.drawerstatusbar));
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.theme));
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Returning false tells NavigationView not to mark the tapped item as selected, and no
        // item triggers any action.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                return false;
            }
        });

        // Retry reruns the whole request with a fresh queue, resetting the loader and failure view
        // first.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBooks();
            }
        });

    }

    /**
     * Posts form fields to a URL built from string resources, with File.separator ("/" on Android)
     * between the parts. Each call creates its own request queue and stops it when the request
     * ends. The response must be a JSON array of objects that each have type, subject, filename
     * and name.
     */
    public void loadBooks() {
        // Show the loader and hide any earlier failure view before the request starts, so a retry
        // looks like a first load.
        progressBar.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        // A queue made per call; both listeners stop it when the request finishes, so each queue
        // serves exactly one request.
        final RequestQueue requestQueue = Volley.newRequestQueue(MainActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.MAIN_URL) + getResources().getString(R.string.u1) + File.separator + getResources().getString(R.string.u2) + File.separator + "getallbooks.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Cleared before parsing so a retry replaces the list rather than
                            // appending to the previous books.
                            bookList.clear();
                            JSONArray jsonArray = new JSONArray(response);
                            // The list is revealed as soon as the body parses as a JSON array,
                            // before the entries are read; an empty array leaves an empty list
                            // visible.
                            bookRecyclerView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                BookInfo bookInfo = new BookInfo();
                                // The values are discarded, but getString throws when a key is
                                // missing, so one such entry sends the whole parse to the catch.
                                jsonObject.getString("type");
                                jsonObject.getString("subject");
                                // Only filename and name reach the BookInfo; for example
                                // {"filename":"a.pdf","name":"Atoms"} gives fileName a.pdf and
                                // title Atoms.
                                bookInfo.fileName = jsonObject.getString("filename");
                                bookInfo.title = jsonObject.getString("name");
                                bookList.add(bookInfo);
                            }
                            // A new adapter is built on every success rather than notifying the
                            // old one.
                            bookAdapter = new BookAdapter(MainActivity.this, bookList);
                            bookRecyclerView.setAdapter(bookAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that does not parse fails like any other error, and the
                            // half-filled list is dropped from the adapter that shows it.
                            bookList.clear();
                            if (bookAdapter != null) {
                                bookAdapter.notifyDataSetChanged();
                            }
                            noInternetLayout.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                        // Reached after both the parsed and the unparsable case, so the queue is
                        // stopped either way.
                        requestQueue.stop();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers timeouts and HTTP errors as well as a missing connection; all show the
                // same retry layout.
                requestQueue.stop();
                noInternetLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("type", "tw");
                hashMap.put("subject", "che");
                return hashMap;
            }
        };
        // A 5000 ms first timeout with Volley's default single retry and backoff multiplier of 1,
        // so the retry gets 10000 ms and a silent server fails after about 15 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    @Override
    public void onPause() {
        // Runs on every pause, not only before destroy, so the banner container is cleared
        // whenever the activity leaves the foreground.
        adManager.clearAd(bannerContainer);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        adManager.clearAd(bannerContainer);
        // onCreate assigns only one of the two banners, chosen by the type preference, so each is
        // null-checked before it is destroyed.
        AdView fbBanner = adManager.fbBanner;
        if (fbBanner != null) {
            fbBanner.destroy();
        }
        BaseAdView admobBanner = adManager.admobBanner;
        if (admobBanner != null) {
            admobBanner.destroy();
        }
        super.onDestroy();
    }
}
