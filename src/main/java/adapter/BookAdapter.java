/*
 * Binds each BookInfo of the list to a row_book row and gives the row's two buttons their actions.
 * Download builds the file's URL from three string resources and the file name. It sends a GET on
 * a Volley queue made for that single request, and writes the raw body into Documents/NEETCTOPA on
 * the main thread. Open hands only the file name and title to SecondActivity, which reads the
 * saved copy, so it is of use only after a download has succeeded.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import model.BookInfo;
import neet.chemistrytopicwise.papers.creaticx.R;
import neet.chemistrytopicwise.papers.creaticx.SecondActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * One row a book: its title, Download, which saves the PDF into Documents/NEETCTOPA, and Open,
 * which shows it in SecondActivity.
 */
public class BookAdapter extends RecyclerView.Adapter<BookAdapter.BookHolder> {
    /**
     * Used to inflate rows, read the URL resources, show toasts and start the reader;
     * startActivity is called on it with no FLAG_ACTIVITY_NEW_TASK, so an Activity context is
     * expected.
     */
    public Context context;
    public ArrayList<BookInfo> bookList;

    public BookAdapter(Context context, ArrayList<BookInfo> bookList) {
        this.context = context;
        this.bookList = bookList;
    }

    @NonNull
    @Override
    public BookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookHolder(LayoutInflater.from(context).inflate(R.layout.row_book, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BookHolder holder, int position) {
        // Final so both click listeners can capture it; they are set again on every bind, so a
        // recycled row always acts on the book now at its position.
        final BookInfo bookInfo = bookList.get(position);
        holder.title.setText(bookInfo.title);
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(bookInfo);
            }
        });
        holder.open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SecondActivity.class);
                // The key "pdfname" carries the file name and "filename" the display title;
                // SecondActivity reads them under these exact keys.
                intent.putExtra("pdfname", bookInfo.fileName);
                intent.putExtra("filename", bookInfo.title);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bookList.size();
    }

    /**
     * Fetches the book from the same server folder as the list, as MainActivity builds its URL,
     * and writes it where SecondActivity looks for it.
     */
    public void download(final BookInfo bookInfo) {
        Resources res = context.getResources();
        // No separator is added between MAIN_URL and u1, so one of them must supply it;
        // File.separator is "/" on Android, which also serves as the URL separator. For fileName
        // "atomic-structure.pdf" the URL is MAIN_URL + u1 + "/" + u2 + "/atomic-structure.pdf".
        String url = res.getString(R.string.MAIN_URL) + res.getString(R.string.u1) + File.separator + res.getString(R.string.u2) + File.separator + bookInfo.fileName;
        // A new queue per tap, stopped in both the error and the success path once its single
        // request has answered.
        final RequestQueue queue = Volley.newRequestQueue(context);
        Request<byte[]> request = new Request<byte[]>(Request.Method.GET, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                // Passes the body through with no content check, so whatever a success status
                // carries is written as the PDF.
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(byte[] data) {
                queue.stop();
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "NEETCTOPA");
                // The result of mkdirs is ignored: an existing folder is fine, and one that cannot
                // be made makes the stream below throw into the catch.
                folder.mkdirs();
                // Overwrites any earlier copy of the same name; the success toast comes only after
                // write returns.
                try (FileOutputStream out = new FileOutputStream(new File(folder, bookInfo.fileName))) {
                    out.write(data);
                    Toast.makeText(context, "Downloaded " + bookInfo.title, Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    // Sends a write failure to the error listener above, so the user sees the same
                    // "Download failed" toast.
                    deliverError(new VolleyError(e));
                }
            }
        };
        queue.add(request);
    }

    public static class BookHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public Button download;
        public Button open;

        public BookHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.booktitle);
            download = itemView.findViewById(R.id.download);
            open = itemView.findViewById(R.id.open);
        }
    }
}
