package com.winter.reader;

import static org.junit.Assert.fail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.winter.reader.server.ReaderServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** What the tests need of the host: the stand-in backend, and waiting for work off the main thread. */
public class Host {

    /** Starts the stand-in backend (once) with no stored state and points the app at it. */
    public static ReaderServer server() throws Exception {
        ReaderServer server = ReaderServer.start();
        server.clearState();
        server.pointApp();
        return server;
    }

    /**
     * Clicks the view as a person would: the click runs, then what it posted (ButterKnife's
     * debounced listeners take clicks again only after their posted reset).
     */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The list's row at position, or null once a change of the list's data has left the position out. */
    public static View row(final RecyclerView list, final int position) throws Exception {
        // asked again while waiting, a frame's time a look: a layout for a change of the list's data
        // may take the scroll's place, and the next frame may be due only later
        await(() -> {
            list.scrollToPosition(position);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            return position >= list.getAdapter().getItemCount() || list.findViewHolderForAdapterPosition(position) != null;
        });
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The book names that a book list shows after its first row (the filters). */
    public static List<String> titles(RecyclerView list) throws Exception {
        List<String> titles = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView title = row == null ? null : (TextView) row.findViewById(R.id.title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}
