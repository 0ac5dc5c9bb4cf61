/*
 * Lists the bookmarks of the open PDF in SecondActivity's bottom sheet, one row_bookmark cell per
 * PageBookmark. A tap drives the activity's public pdfView and sheetBehavior directly. The list
 * object is shared with the activity, so rows it adds appear only after it notifies this adapter.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import model.PageBookmark;
import neet.chemistrytopicwise.papers.creaticx.R;
import neet.chemistrytopicwise.papers.creaticx.SecondActivity;

import java.util.ArrayList;

/**
 * The cells of the bookmark sheet: each shows its one-based page; a tap moves the PDF there and
 * collapses the sheet.
 */
public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BookmarkHolder> {
    /**
     * Typed as SecondActivity rather than Context because the tap handler reaches into its pdfView
     * and sheetBehavior fields.
     */
    public SecondActivity activity;
    public ArrayList<PageBookmark> bookmarks;

    public BookmarkAdapter(SecondActivity activity, ArrayList<PageBookmark> bookmarks) {
        this.activity = activity;
        this.bookmarks = bookmarks;
    }

    @NonNull
    @Override
    public BookmarkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookmarkHolder(LayoutInflater.from(activity).inflate(R.layout.row_bookmark, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BookmarkHolder holder, int position) {
        final PageBookmark pageBookmark = bookmarks.get(position);
        // valueOf is needed because setText with a bare int would be taken as a string resource
        // id; a stored page 1 shows "1".
        holder.page.setText(String.valueOf(pageBookmark.page));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored pages are one-based, PDFView pages zero-based.
                activity.pdfView.jumpTo(pageBookmark.page - 1);
                // Collapsing the sheet uncovers the page just jumped to.
                activity.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    public static class BookmarkHolder extends RecyclerView.ViewHolder {
        public TextView page;

        public BookmarkHolder(View itemView) {
            super(itemView);
            page = itemView.findViewById(R.id.pageno);
        }
    }
}
