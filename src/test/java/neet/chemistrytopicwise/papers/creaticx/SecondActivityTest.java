/*
 * Robolectric tests of SecondActivity, the PDF reader, with two books placed on external storage
 * before each test, where a finished download would leave them. Each book is opened through the
 * same "pdfname" and "filename" extras that BookAdapter sends. The tests check the toolbar title
 * and Up, and bookmarks kept per file in bookmarkDbHelper's database and shown in the bottom
 * sheet. They also check the refusal of a file never downloaded, the sheet's states, and the count
 * that loads an interstitial on every third opening.
 */
package neet.chemistrytopicwise.papers.creaticx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {

    /**
     * Lays out storage as a device has it, with Documents inside the external storage root, and
     * puts two downloaded books into the folder. The root stays the same for every test, since
     * FileProvider keeps the roots it has resolved.
     */
    @Before
    public void downloadBooks() throws Exception {
        Path root = Paths.get("target", "external-storage").toAbsolutePath();
        ShadowEnvironment.setExternalStorageDirectory(root);
        ShadowEnvironment.setExternalStoragePublicDirectory(root);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "NEETCTOPA");
        folder.mkdirs();
        for (String name : new String[]{"atomic-structure.pdf", "chemical-bonding.pdf"}) {
            // REPLACE_EXISTING lets the copy run before every test into the same folder, which
            // earlier tests have already filled.
            Files.copy(Paths.get("stubs/server/bookserver/books", name), new File(folder, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static SecondActivity open(String pdfName, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)
                .putExtra("pdfname", pdfName).putExtra("filename", title);
        // setup takes the activity to resumed with this intent, so its extras are read as on a
        // real launch.
        return Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
    }

    private static int rows(SecondActivity activity) {
        // Counts stored rows for the open file only; try-with-resources closes the cursor even if
        // getCount throws.
        try (Cursor cursor = activity.bookmarkDbHelper.queryBookmarks(activity.pdfName)) {
            return cursor.getCount();
        }
    }

    @Test
    public void opensTheBookUnderItsTitleAndUpGoesBack() {
        SecondActivity activity = open("atomic-structure.pdf", "Atomic Structure");
        assertEquals("Atomic Structure", activity.toolbar.getTitle().toString());
        assertFalse(activity.isFinishing());
        // clickMenuItem passes the item through the options menu handling; android.R.id.home is
        // the Up arrow, which must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bookmarkShowsInTheSheetOnceAndARepeatAddsNoRow() {
        SecondActivity activity = open("atomic-structure.pdf", "Atomic Structure");
        // A file with no bookmarks shows the sheet's empty text.
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
        shadowOf(activity).clickMenuItem(R.id.bookmark);
        assertEquals("Add To Favourites.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.emptyText.getVisibility());
        assertEquals(View.VISIBLE, activity.bookmarkList.getVisibility());
        // A freshly opened book is at index 0, stored one-based as page 1.
        assertEquals(1, activity.bookmarks.get(0).page);

        // The second tap finds the page already stored, so it only toasts; neither the database
        // nor the adapter gains a row.
        shadowOf(activity).clickMenuItem(R.id.bookmark);
        assertEquals("Already Bookmarked.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(activity));
        assertEquals(1, activity.bookmarkAdapter.getItemCount());
        // The flag is reset, so the next tap is checked afresh and refused again.
        shadowOf(activity).clickMenuItem(R.id.bookmark);
        assertEquals(1, rows(activity));
    }

    @Test
    public void bookmarksOfOneFileDoNotShowForAnother() {
        // Both files share one database, yet the second opening must find none for its own file.
        shadowOf(open("atomic-structure.pdf", "Atomic Structure")).clickMenuItem(R.id.bookmark);
        SecondActivity other = open("chemical-bonding.pdf", "Chemical Bonding");
        assertEquals(View.VISIBLE, other.emptyText.getVisibility());
        assertEquals(View.GONE, other.bookmarkList.getVisibility());
        assertEquals(0, rows(other));
    }

    @Test
    public void missingFileAsksForTheDownloadAndFinishes() {
        SecondActivity activity = open("not-downloaded.pdf", "Not Downloaded");
        assertEquals("First Download file", ShadowToast.getTextOfLatestToast());
        // The check runs during setup, so the activity is already finishing when open returns.
        assertTrue(activity.isFinishing());
    }

    /** Runs the sheet's layout and settling animation to their end. */
    private static int settledState(SecondActivity activity) {
        // Two seconds of main looper time covers the layout pass and the settling animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity.sheetBehavior.getState();
    }

    @Test
    public void sheetOpensClosesAndATappedBookmarkCollapsesIt() {
        SecondActivity activity = open("atomic-structure.pdf", "Atomic Structure");
        // A bookmark is added first so the sheet's list has a cell to tap below.
        shadowOf(activity).clickMenuItem(R.id.bookmark);
        shadowOf(activity).clickMenuItem(R.id.showbookmark);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, settledState(activity));
        activity.closeButton.performClick();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, settledState(activity));

        shadowOf(activity).clickMenuItem(R.id.showbookmark);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, settledState(activity));
        View cell = activity.bookmarkList.findViewHolderForAdapterPosition(0).itemView;
        // The cell's root view is the TextView itself, showing the one-based page.
        assertEquals("1", ((TextView) cell).getText().toString());
        // The tap jumps the PDF to index 0 and must collapse the sheet.
        cell.performClick();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, settledState(activity));
    }

    @Test
    public void everyThirdOpeningLoadsAnInterstitial() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes at once, so each opening below reads the id.
        context.getSharedPreferences("mysession", Context.MODE_PRIVATE).edit().putString("ainterstial", "interstitial-id").commit();
        // The first two openings build no interstitial; the count lives in the "finalads"
        // preference, so it carries over from one activity to the next.
        assertNull(open("atomic-structure.pdf", "Atomic Structure").adManager.admobInterstitial);
        assertNull(open("atomic-structure.pdf", "Atomic Structure").adManager.admobInterstitial);
        SecondActivity third = open("atomic-structure.pdf", "Atomic Structure");
        assertNotNull(third.adManager.admobInterstitial);
        // The load answer, posted to the main looper, has already run and hidden the loading
        // layout.
        assertEquals(View.GONE, third.loadingLayout.getVisibility());
        // The third opening sets the count back to 0; -1 would mean the key was never written.
        assertEquals(0, third.adManager.preferences.getInt("finalads", -1));
    }
}
