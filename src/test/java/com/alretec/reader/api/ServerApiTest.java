package com.alretec.reader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.codec.ParamEncoder;
import com.alretec.reader.entities.response.BaseResponse;
import com.google.gson.JsonObject;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.Host;
import com.winter.reader.server.ReaderServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The API layer: ServerApi's calls reach the stand-in backend and come back parsed. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    /** The part of the book-detail answer (BookDetailEntity, not in the build yet) that is read. */
    static class DetailResponse extends BaseResponse {
        Detail data;

        static class Detail {
            Info book_info;
        }

        static class Info {
            String title;
        }
    }

    /** Keeps what a callback got. */
    static class Got<T> extends HttpCallback<T> {
        T result;
        String failure;

        @Override
        public void onSuccess(T result) {
            this.result = result;
        }

        @Override
        public void onFailure(Throwable throwable, String message) {
            failure = String.valueOf(message);
        }

        boolean done() {
            return result != null || failure != null;
        }
    }

    private ReaderServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    @Test
    public void bookDetailComesBackParsedAndAnUnknownIdGetsAnErrorStatus() throws Exception {
        final Got<DetailResponse> known = new Got<DetailResponse>() {
        };
        ServerApi.getBookDetail("0", "1002", known);
        Host.await(known::done);
        assertNull(known.failure);
        assertEquals(0, known.result.getStatus());
        assertEquals("北站以北", known.result.data.book_info.title);

        final Got<DetailResponse> unknown = new Got<DetailResponse>() {
        };
        ServerApi.getBookDetail("0", "999999", unknown);
        Host.await(unknown::done);
        assertNotEquals(0, unknown.result.getStatus());
        assertNull(unknown.result.data);
    }

    @Test
    public void historyUploadCarriesTheAuthorizationAndTheEncodedParam() throws Exception {
        MainApplication.getSharePrefer().edit().putString("AUTHORIZATION", "token-7").commit();
        final Got<BaseResponse> got = new Got<BaseResponse>() {
        };
        ServerApi.uploadHistory("[{\"b\":1001,\"c\":\"5\",\"m\":20,\"bookType\":\"0\"}]", got);
        Host.await(got::done);
        assertEquals(1, got.result.getStatus());
        Map<String, JsonObject> rows = server.histories.get("token-7");
        assertEquals("5", rows.get("1001/0").get("c").getAsString());
    }

    @Test
    public void urlsFollowTheReassignedBaseUrls() {
        ApiParams.appUrl = "http://host/app/index.php?";
        ApiParams.yueduUrl = "http://host/";
        ApiParams.bbsUrl = "http://bbs/";
        assertEquals("http://host/app/index.php?c=detail&a=apiReadOver", ApiParams.buildControllerUrl("detail", "apiReadOver"));
        assertEquals("http://host/app/index.php?app=v2&c=version&a=screen", ApiParams.buildAppUrl("v2", "version", "screen"));
        assertEquals("http://host/api/book/info", ApiParams.buildApiUrl("book", "info"));
        assertEquals("http://bbs/bbsapi/list/", ApiParams.buildBbsUrl("list"));
    }

    @Test
    public void paramEncodingRoundTrips() {
        String text = "{\"title\":\"雨巷的灯\",\"q\":\"a+b/c?\"}";
        String encoded = ParamEncoder.encode(text);
        assertTrue(encoded.matches("[A-Za-z0-9_=-]+"));
        assertEquals(text, ParamEncoder.decode(encoded));
        assertEquals("", ParamEncoder.decode(ParamEncoder.encode(null)));
    }
}
