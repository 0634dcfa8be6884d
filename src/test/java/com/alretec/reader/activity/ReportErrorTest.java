/*
 * Tests FBReportErrorActivity, opened with book id, book type and chapter id extras, whose choices
 * send an error report, and FBReportCustomErrorActivity, which sends free-text feedback. The
 * ReaderServer from Host.server() exposes what it received in version.errorReports and
 * version.feedback. The tests wait for a toast or a cleared field before reading those lists.
 */
package com.alretec.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.winter.reader.Host;
import com.winter.reader.R;
import com.winter.reader.server.ReaderServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reporting a book error, and the free-text feedback it leads to. */
@RunWith(RobolectricTestRunner.class)
public class ReportErrorTest {

    /**
     * Obtained anew before each test; the tests read the received reports from it.
     */
    private ReaderServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    /**
     * Chapter id is "3" in every report opened here; only book id and type vary.
     */
    private FBReportErrorActivity report(String bookId, String bookType) {
        Intent intent = new Intent().putExtra(FBReportErrorActivity.EXTRA_BOOK_ID, bookId)
                .putExtra(FBReportErrorActivity.EXTRA_BOOK_TYPE, bookType)
                .putExtra(FBReportErrorActivity.EXTRA_CHAPTER_ID, "3");
        return Robolectric.buildActivity(FBReportErrorActivity.class, intent).setup().get();
    }

    @Test
    public void aChosenErrorTypeReachesTheBackendWithTheReportsBookType() throws Exception {
        // The report sent after this click carries error_type "2" together with the id and the
        // type "2" from the extras, all read back below.
        Host.click(report("2001", "2").findViewById(R.id.i1));
        // The toast appears only after the server answered, so waiting for it puts the read of
        // errorReports after the request.
        Host.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = server.version.errorReports.get(0);
        assertEquals("2001", sent.get("book_id").getAsString());
        assertEquals("2", sent.get("book_type").getAsString());
        assertEquals("2", sent.get("error_type").getAsString());
    }

    @Test
    public void anUnknownBookShowsTheServersMessage() throws Exception {
        // Book 999 is unknown, so the server's message is toasted and no report is kept.
        Host.click(report("999", "0").findViewById(R.id.i0));
        Host.await(() -> "书籍不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.version.errorReports.isEmpty());
    }

    @Test
    public void otherOpensTheFeedbackForm() {
        FBReportErrorActivity screen = report("1001", "0");
        Host.click(screen.findViewById(R.id.i3));
        assertEquals(FBReportCustomErrorActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackUnderThreeCharactersIsRefusedElseSentAndCleared() throws Exception {
        FBReportCustomErrorActivity form = Robolectric.setupActivity(FBReportCustomErrorActivity.class);
        EditText content = form.findViewById(R.id.hx);
        EditText contact = form.findViewById(R.id.hy);

        // " ab " has four characters but only two without its spaces, and the form refuses it.
        content.setText(" ab ");
        Host.click(form.findViewById(R.id.hz));
        assertEquals("请输入最少3个字的报错内容！", ShadowToast.getTextOfLatestToast());

        content.setText("第三章有错字");
        contact.setText("reader@example.org");
        Host.click(form.findViewById(R.id.hz));
        // A successful send clears both fields; waiting on the content field puts the later checks
        // after the request.
        Host.await(() -> content.getText().length() == 0);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, contact.getText().length());
        assertEquals("第三章有错字", server.version.feedback.get(0).get("content").getAsString());
    }
}
