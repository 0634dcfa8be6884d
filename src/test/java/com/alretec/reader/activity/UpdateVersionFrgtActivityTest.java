/*
 * Tests the update prompt UpdateVersionFrgtActivity and the downloads behind it. An optional
 * update closes the prompt and starts ShelfService, whose task downloads the package into the
 * app's apk directory and starts the installer. A forced update hides both close controls and
 * consumes back. The last test runs DownLoadIntentService directly and checks its toast, progress
 * notification, callback to the server and installer intent. setUp marks external storage mounted
 * and empties the apk directory, so no file is left over from an earlier test.
 */
package com.alretec.reader.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alretec.reader.api.ApiParams;
import com.alretec.reader.cache.CacheKeyUtils;
import com.alretec.reader.service.DownLoadIntentService;
import com.alretec.reader.service.ShelfService;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.FileUtils;
import com.winter.reader.Host;
import com.winter.reader.R;
import com.winter.reader.server.ReaderServer;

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

/** The update prompt and the app package downloads: the shelf service's update task, the download service. */
@RunWith(RobolectricTestRunner.class)
public class UpdateVersionFrgtActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ReaderServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        // Downloads here go to external storage, so its state is set to mounted before any screen
        // or service runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clears packages from earlier tests, so a file found there can only come from the current
        // one.
        FileUtils.deleteDir(AppConstants.EXTERNAL_STORAGE_DIR + "/Android/data/com.winter.reader/apk");
    }

    /** The prompt as the update check opens it, for the backend's package of that version. */
    private Intent prompt(String version, int force) throws Exception {
        // Bytes of the package the server serves under /apk/; their length and MD5 fill filesize
        // and md5, so they match what the download will receive.
        byte[] apk = server.pages.apk("reader-" + version + ".apk");
        // Extras as the update check fills them; force_update_flag is 0 for the optional update
        // and 1 for the forced one in these tests.
        return new Intent(app, UpdateVersionFrgtActivity.class).putExtra("user_version", version)
                .putExtra("updatelog", "1. 书架换肤\n2. 修复已知问题")
                .putExtra("downurl", server.address() + "/apk/reader-" + version + ".apk")
                .putExtra("filename", "reader-" + version + ".apk")
                .putExtra("filesize", String.valueOf(apk.length))
                .putExtra("md5", CacheKeyUtils.getFileMd5(write(apk)))
                .putExtra("force_update_flag", force);
    }

    /**
     * Copies the bytes to a temporary file because CacheKeyUtils.getFileMd5 takes a File.
     */
    private File write(byte[] bytes) throws Exception {
        File file = File.createTempFile("apk", ".apk");
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * Depth-first search of the view tree for a Button whose text equals text; returns the first
     * match in child order, or null when none.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theUpdateIsDownloadedByTheShelfServiceAndHandedToTheInstaller() throws Exception {
        UpdateVersionFrgtActivity update = Robolectric.buildActivity(UpdateVersionFrgtActivity.class, prompt("5.2.0", 0))
                .setup().get();
        assertEquals("发现版本：5.2.0", ((TextView) update.findViewById(R.id.amx)).getText().toString());
        assertEquals("1. 书架换肤\n2. 修复已知问题", ((TextView) update.findViewById(R.id.amy)).getText().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.cancel).getVisibility());

        // The button is found by its update_now label anywhere in the window's decor view.
        Host.click(button(update.getWindow().getDecorView(), app.getString(R.string.update_now)));
        assertTrue(update.isFinishing());
        // The prompt finishes at once and leaves the download to ShelfService; task_type is read
        // with 0 as the default, so a missing extra would fail the next check.
        Intent task = shadowOf(app).getNextStartedService();
        assertEquals(ShelfService.class.getName(), task.getComponent().getClassName());
        assertEquals(2014007, task.getIntExtra("task_type", 0));

        // The service is built from the recorded Intent and started by hand with flags 0 and start
        // id 1.
        Robolectric.buildService(ShelfService.class, task).create().startCommand(0, 1);
        // The download finishes asynchronously, so the test polls until an activity start is
        // recorded; peek leaves it in place for getNextStartedActivity.
        Host.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The file keeps the filename extra as its name, under the apk directory setUp cleared.
        assertEquals(AppConstants.EXTERNAL_STORAGE_DIR + "/Android/data/com.winter.reader/apk/reader-5.2.0.apk", apk.getPath());
        assertArrayEquals(server.pages.apk("reader-5.2.0.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aForcedUpdateCannotBeClosed() throws Exception {
        UpdateVersionFrgtActivity update = Robolectric.buildActivity(UpdateVersionFrgtActivity.class, prompt("6.0.0", 1))
                .setup().get();
        assertEquals(View.GONE, update.findViewById(R.id.amw).getVisibility());
        assertEquals(View.GONE, update.findViewById(R.id.cancel).getVisibility());
        // onKeyDown returns true for back, consuming it, and the screen stays open.
        assertTrue(update.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(update.isFinishing());
    }

    @Test
    public void theDownloadServiceShowsItsProgressAndReportsTheFinishedDownload() throws Exception {
        // download_filename gives the name shown in the toast and the notification;
        // download_callback names the package reported back once the download has finished.
        String url = server.address() + "/apk/story-helper-1.0.apk";
        Intent intent = new Intent(app, DownLoadIntentService.class)
                .putExtra("download_url", url)
                .putExtra("download_filename", "故事助手")
                .putExtra("download_callback", ApiParams.buildControllerUrl("task", "download")
                        + "&package=com.example.storyhelper&act=1");
        // handleIntent runs the service's work on the test thread after create and startCommand.
        Robolectric.buildIntentService(DownLoadIntentService.class, intent).create().startCommand(0, 1).handleIntent();
        assertEquals("开始下载 故事助手", ShadowToast.getTextOfLatestToast());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The progress notification is posted under id 1027 and already exists when handleIntent
        // returns.
        Notification progress = shadowOf(notifications).getNotification(1027);
        assertNotNull(progress);
        assertEquals("故事助手开始下载", progress.tickerText.toString());

        // The callback reaches the server with the package from download_callback and is recorded
        // in pages.downloads.
        Host.await(() -> server.pages.downloads.size() == 1);
        assertEquals("com.example.storyhelper", server.pages.downloads.get(0).get("package").getAsString());
        // The stored file is named by CacheKeyUtils.generateKey of the download URL under
        // APKS_DIR, not by download_filename.
        File apk = new File(AppConstants.APKS_DIR + "/" + CacheKeyUtils.generateKey(url) + ".apk");
        assertArrayEquals(server.pages.apk("story-helper-1.0.apk"), Files.readAllBytes(apk.toPath()));
        // The installer is started on that same file path.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(apk.getPath(), install.getData().getPath());
    }
}
