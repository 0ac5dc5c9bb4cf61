/*
 * Opens a PDF from the public Documents folder by the name passed in the intent, and lets the user
 * bookmark pages in the SQLite table kept by BookmarkDbHelper. onCreate loads the PDF, or shows a
 * toast and finishes when the file is absent. It also bumps a stored opening counter that decides
 * whether an interstitial ad is loaded, and fills the bookmark sheet. The bookmark menu item
 * checks the current page against stored rows before inserting. loadBookmarks then rereads every
 * row for this PDF into a four-column grid inside a bottom sheet.
 */
package neet.chemistrytopicwise.papers.creaticx;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import adapter.BookmarkAdapter;

import ads.AdManager;
import ads.InterstitialAdListener;
import ads.InterstitialFbAdListener;

import db.BookmarkDbHelper;

import model.PageBookmark;

import java.io.File;
import java.util.ArrayList;

public class SecondActivity extends AppCompatActivity {

    public SharedPreferences sharedPreferences;
    /**
     * The PDF's file name, which is also the key its bookmark rows are stored and queried under.
     */
    public String pdfName;
    /**
     * Used only as the activity title; the file on disk is found through pdfName.
     */
    public String fileName;
    public Toolbar toolbar;
    public PDFView pdfView;
    public AdManager adManager;
    public LinearLayout loadingLayout;
    /**
     * Set to 1 by a bookmark tap that finds the current page already stored, and reset to 0 once
     * that is reported, so it is 0 between taps.
     */
    public int bookmarkState;
    public BookmarkDbHelper bookmarkDbHelper;
    public ArrayList<PageBookmark> bookmarks;
    public BookmarkAdapter bookmarkAdapter;
    public RecyclerView bookmarkList;
    public ImageView closeButton;
    public TextView emptyText;
    /**
     * Drives the bookmark sheet: the close button collapses it and the show-bookmarks menu item
     * expands it.
     */
    public BottomSheetBehavior sheetBehavior;
    public CoordinatorLayout bookmarkLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        sharedPreferences = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        pdfView = findViewById(R.id.pdfView);
        bookmarkDbHelper = new BookmarkDbHelper(this);
        bookmarks = new ArrayList<>();
        bookmarkLayout = findViewById(R.id.bookmarklay);
        sheetBehavior = BottomSheetBehavior.from(bookmarkLayout);
        bookmarkList = findViewById(R.id.bookmarklist);
        bookmarkList.setLayoutManager(new GridLayoutManager(SecondActivity.this, 4));
        bookmarkList.setHasFixedSize(true);
        closeButton = findViewById(R.id.bsclose);
        emptyText = findViewById(R.id.emptytext);
        // The activity must be started with extras, since the bundle is used without a null check;
        // missing keys fall back to sample.pdf and Chemistry.
        Bundle bundle = getIntent().getExtras();
        pdfName = bundle.getString("pdfname", "sample.pdf");
        fileName = bundle.getString("filename", "Chemistry");
        // The activity title, which AppCompat hands to the toolbar when the activity starts.
        setTitle(fileName);
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();
        File file = new File(filePath + "/NEETCTOPA/" + pdfName);
        if (file.exists()) {
            Uri path;
            // API 24 and later get a content URI through the app's FileProvider authority; older
            // versions take a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                path = FileProvider.getUriForFile(this, "neet.chemistrytopicwise.papers.creaticx.fileprovider", file);
            } else {
                path = Uri.fromFile(file);
            }
            // Opens at the first page with annotations drawn, a drag handle, spacing of 10 between
            // pages, and the stored password, empty when none is saved.
            pdfView.fromUri(path)
                    .defaultPage(0)
                    .enableAnnotationRendering(true)
                    .scrollHandle(new DefaultScrollHandle(SecondActivity.this))
                    .password(sharedPreferences.getString("pdfpassword", ""))
                    .spacing(10)
                    .load();
        } else {
            Toast.makeText(SecondActivity.this, "First Download file", Toast.LENGTH_SHORT).show();
            // finish only schedules the close, so the rest of onCreate, including the ad counter
            // and loadBookmarks, still runs for a missing file.
            finish();
        }
        adManager = new AdManager(this);
        loadingLayout = findViewById(R.id.loadingads);
        String appId = sharedPreferences.getString("aapp", "");
        String interstitialId = sharedPreferences.getString("ainterstial", "");
        String fbInterstitialId = sharedPreferences.getString("finterstial", "");
        // an interstitial is shown every "adcounter" openings
        adManager.editor.putInt("finalads", adManager.preferences.getInt("finalads", 0) + 1);
        adManager.editor.apply();
        // With the default adcounter of 3, openings one and two store 1 and 2; the third stores 3,
        // matches, requests an ad and resets the count to 0 below.
        if (adManager.preferences.getInt("finalads", 0) == adManager.preferences.getInt("adcounter", 3)) {
            // The loading layout is shown while the interstitial loads and is handed to the ad
            // listener.
            loadingLayout.setVisibility(View.VISIBLE);
            if (adManager.preferences.getString("type", "admob").equals("admob")) {
                // Mobile Ads path: initialise with the stored app ID, load an interstitial for the
                // stored unit ID, and attach its listener.
                MobileAds.initialize(adManager.context, appId);
                adManager.admobInterstitial = new com.google.android.gms.ads.InterstitialAd(adManager.context);
                adManager.admobInterstitial.setAdUnitId(interstitialId);
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("0DD2ED08786179C783A37548FCD58359").build();
                adManager.admobInterstitial.loadAd(adRequest);
                adManager.admobInterstitial.setAdListener(new InterstitialAdListener(adManager, loadingLayout));
            } else {
                // Audience Network path, built like the banner setup in MainActivity but for an
                // interstitial placement.
                AudienceNetworkAds.initialize(adManager.context);
                AdSettings.addTestDevice("6524ab06-8786-4678-b723-0b100f0ea832");
                adManager.fbInterstitial = new InterstitialAd(adManager.context, fbInterstitialId);
                adManager.fbInterstitial.setAdListener(new InterstitialFbAdListener(adManager, loadingLayout));
                adManager.fbInterstitial.loadAd();
            }
            // Reset whenever an ad was requested, whether or not it later loads or shows.
            adManager.editor.putInt("finalads", 0);
            adManager.editor.apply();
        }
        loadBookmarks();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
    }

    @Override
    public void onPause() {
        adManager.clearAd(loadingLayout);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        adManager.clearAd(loadingLayout);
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        if (item.getItemId() == R.id.bookmark) {
            // getCurrentPage counts from 0 while stored page numbers count from 1, so page index 4
            // is saved and matched as page 5.
            int pNum = pdfView.getCurrentPage();
            // Scans every stored row for this PDF; column 1 is pageno, the table's second column.
            Cursor cursor = bookmarkDbHelper.queryBookmarks(pdfName);
            while (cursor.moveToNext()) {
                int pageno = cursor.getInt(1);
                if (pageno == pNum + 1) {
                    bookmarkState = 1;

                }
            }
            cursor.close();
            // A new page is inserted and the sheet is refreshed; a duplicate only gets a toast and
            // clears the flag for the next tap.
            if (bookmarkState == 0) {
                int pageNo = pNum + 1;
                String query = "INSERT INTO bookmark VALUES('" + pdfName + "','" + pageNo + "')";
                Log.d("qry", query);
                // Values are bound in table column order: file name, then page number.
                bookmarkDbHelper.getWritableDatabase().execSQL("INSERT INTO bookmark VALUES(?,?)", new Object[]{String.valueOf(pdfName), pageNo});
                Log.d("msg", "inserted...");
                Toast.makeText(this, "Add To Favourites.", Toast.LENGTH_SHORT).show();
                loadBookmarks();
            } else if (bookmarkState == 1) {
                Toast.makeText(this, "Already Bookmarked.", Toast.LENGTH_SHORT).show();
                bookmarkState = 0;
            }

        }
        if (item.getItemId() == R.id.showbookmark) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        // The three item checks are independent, and the result of super is returned for every
        // item, handled or not.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the bookmark list from the database for the current pdfName, in whatever order the
     * query returns rows.
     */
    public void loadBookmarks() {
        bookmarks.clear();
        Cursor cursor = bookmarkDbHelper.queryBookmarks(pdfName);
        while (cursor.moveToNext()) {
            PageBookmark pageBookmark = new PageBookmark();
            pageBookmark.page = cursor.getInt(1);
            bookmarks.add(pageBookmark);
        }
        cursor.close();
        // With no rows the grid is hidden behind the empty message; otherwise a new adapter is
        // attached to the refilled list.
        if (bookmarks.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            bookmarkList.setVisibility(View.GONE);
        } else {
            bookmarkList.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            bookmarkAdapter = new BookmarkAdapter(SecondActivity.this, bookmarks);
            bookmarkList.setAdapter(bookmarkAdapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pdftool, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
