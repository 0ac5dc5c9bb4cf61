/*
 * Robolectric tests of MainActivity against a local BookServer that serves a two-book list and its
 * PDFs from stubs/server/bookserver. They cover the list load, the error layout and its retry, and
 * a body that is not a list. They also cover downloading and opening a book, the drawer's status
 * bar colour, and banners from each ad network chosen through the "mysession" preferences. Volley
 * answers from its own threads and delivers them on the main looper, so every wait goes through
 * idleUntil. A server started by a test is stopped by stopServer after it.
 */
package neet.chemistrytopicwise.papers.creaticx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.GravityCompat;

import adapter.BookAdapter;
import bookserver.BookServer;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BookServer server;

    private void startServer() throws Exception {
        // Every server in these tests binds BookServer.PORT, so only one may run at a time, and
        // stopServer frees the port before the next test.
        server = new BookServer(BookServer.PORT, Paths.get("stubs", "server", "bookserver"));
        server.start();
    }

    @After
    public void stopServer() {
        // A test that never started a server, or stopped it itself and cleared the field, skips
        // the stop.
        if (server != null) {
            server.stop();
        }
    }

    /** Volley answers on the main looper: idles it until the condition holds, for 20 s at most. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Each pass sleeps 50 ms so Volley's threads can answer, then runs what they posted; 400
        // passes of 50 ms make the 20 s. The condition is checked first, so one that already holds
        // costs no wait.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // A condition still false after the last pass fails here, with a clearer cause than a
        // later assert would give.
        assertTrue(condition.getAsBoolean());
    }

    private static MainActivity start() {
        // setup takes the activity through to resumed and visible, so its rows are laid out and
        // findViewHolderForAdapterPosition can find them.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static boolean listed(MainActivity activity, int count) {
        // Adapter, row count and visible list must all hold, so the wait ends only when the list
        // is fully shown.
        return activity.bookAdapter != null && activity.bookAdapter.getItemCount() == count
                && activity.bookRecyclerView.getVisibility() == View.VISIBLE;
    }

    @Test
    public void listShowsTheBooksOfTheServer() throws Exception {
        startServer();
        MainActivity activity = start();
        // The assertions below fix the order: the first book's title and the second book's file
        // name.
        idleUntil(() -> listed(activity, 2));
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals("Atomic Structure", activity.bookList.get(0).title);
        assertEquals("chemical-bonding.pdf", activity.bookList.get(1).fileName);
    }

    @Test
    public void withoutServerRetryRecoversWithoutDuplicates() throws Exception {
        // With nothing on the port the list request fails, which must swap the progress bar for
        // the no-internet layout.
        MainActivity activity = start();
        idleUntil(() -> activity.noInternetLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        startServer();
        // The click must switch the layouts at once, since the asserts below run without idling.
        activity.retryButton.performClick();
        assertEquals(View.GONE, activity.noInternetLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        idleUntil(() -> listed(activity, 2));
        BookAdapter first = activity.bookAdapter;
        // A second retry must build a new adapter with two rows, not add two more to the old one;
        // waiting on a changed identity catches the replacement.
        activity.retryButton.performClick();
        idleUntil(() -> activity.bookAdapter != first);
        assertEquals(2, activity.bookAdapter.getItemCount());
    }

    @Test
    public void aBodyThatIsNotAJsonArrayShowsTheErrorAndRetry() throws Exception {
        // Binds the same port with a handler that answers every path with status 200 and an HTML
        // body, so only the reading of the body can fail.
        HttpServer broken = HttpServer.create(new InetSocketAddress("localhost", BookServer.PORT), 0);
        broken.createContext("/", exchange -> {
            byte[] body = "<html>Internal error</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        try {
            MainActivity activity = start();
            idleUntil(() -> activity.noInternetLayout.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.progressBar.getVisibility());
        } finally {
            // Stopped in finally so a failed assert still frees the port; a delay of 0 closes it
            // at once.
            broken.stop(0);
        }
    }

    @Test
    public void downloadThenOpenSavesThePdfAndStartsTheReader() throws Exception {
        startServer();
        MainActivity activity = start();
        idleUntil(() -> listed(activity, 2));
        BookAdapter.BookHolder row = (BookAdapter.BookHolder) activity.bookRecyclerView.findViewHolderForAdapterPosition(0);
        // The path the download writes: Documents/NEETCTOPA plus the book's file name.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "NEETCTOPA/atomic-structure.pdf");
        row.download.performClick();
        idleUntil(() -> "Downloaded Atomic Structure".equals(ShadowToast.getTextOfLatestToast()));
        // Compares the saved file byte for byte with the one the server serves.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/bookserver/books/atomic-structure.pdf")), Files.readAllBytes(saved.toPath()));

        row.open.performClick();
        // The started intent is taken from the shadow rather than launched, so only its target and
        // extras are checked.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("atomic-structure.pdf", started.getStringExtra("pdfname"));
        assertEquals("Atomic Structure", started.getStringExtra("filename"));
    }

    @Test
    public void downloadFailureIsToldWhenTheServerStops() throws Exception {
        startServer();
        MainActivity activity = start();
        idleUntil(() -> listed(activity, 2));
        // The list has already loaded, so only the download meets the stopped server; clearing the
        // field keeps stopServer from stopping it again.
        server.stop();
        server = null;
        ((BookAdapter.BookHolder) activity.bookRecyclerView.findViewHolderForAdapterPosition(1)).download.performClick();
        idleUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void drawerSetsTheStatusBarColour() {
        MainActivity activity = start();
        // No animation is asked for, so the drawer reaches each end at once and the colour is
        // checked right after.
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        assertEquals(activity.getColor(R.color.drawerstatusbar), activity.getWindow().getStatusBarColor());
        activity.drawerLayout.closeDrawer(GravityCompat.START, false);
        assertEquals(activity.getColor(R.color.theme), activity.getWindow().getStatusBarColor());
    }

    private static ActivityController<MainActivity> bannerWith(String type, String adId) {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes at once, so the activity built next reads these values in onCreate; the
        // same id goes under both banner keys.
        context.getSharedPreferences("mysession", Context.MODE_PRIVATE).edit()
                .putString("type", type).putString("abanner", adId).putString("fbanner", adId).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Ad load answers are posted to the main looper, so idling it lets the banner listener
        // fill or clear the container before the test looks.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void eachAdNetworkPutsItsBannerIntoTheContainer() {
        ActivityController<MainActivity> admob = bannerWith("admob", "banner-id");
        LinearLayout container = admob.get().bannerContainer;
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        // Pausing takes the banner off, and destroying clears it once more.
        admob.pause().stop().destroy();
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());

        LinearLayout facebook = bannerWith("facebook", "banner-id").get().bannerContainer;
        assertEquals(View.VISIBLE, facebook.getVisibility());
        assertTrue(facebook.getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void unsetAdIdsShowNoBanner() {
        // An empty id makes the load answer with an error, so clearAd leaves no banner in the
        // container.
        assertEquals(0, bannerWith("admob", "").get().bannerContainer.getChildCount());
        assertEquals(0, bannerWith("facebook", "").get().bannerContainer.getChildCount());
    }
}
