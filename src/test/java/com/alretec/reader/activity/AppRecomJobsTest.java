/*
 * Runs AppRecomActivity against the test host's server and finds list rows by the app name they
 * show. One test signs the reader out and expects a sign-in dialog and an empty app list. The
 * other signs in, installs one package through Robolectric's package manager and deletes another
 * app's apk. It then checks each row's status and follows a download until its status changes.
 */
package com.alretec.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.util.AppConstants;
import com.winter.reader.Host;
import com.winter.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The app tasks (AppRecomActivity): the recommended apps with their state, and an app's download. */
@RunWith(RobolectricTestRunner.class)
public class AppRecomJobsTest {

    /** The row of the app with this name, or null while the list does not show it. */
    private static View row(ListView list, String name) {
        // Only rows the ListView has laid out are its children, so an app that is off screen or
        // not yet loaded yields null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameText = (TextView) list.getChildAt(i).findViewById(R.id.app_recom_name);
            if (nameText != null && name.contentEquals(nameText.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String status(ListView list, String name) {
        View row = row(list, name);
        return row == null ? null : ((TextView) row.findViewById(R.id.app_recom_status)).getText().toString();
    }

    @Test
    public void theTasksAskASignedOutReaderToSignIn() throws Exception {
        Host.server();
        // commit writes the flag synchronously, so it is stored before the activity is built.
        MainApplication.getSharePrefer().edit().putBoolean("islogin", false).commit();
        AppRecomActivity activity = Robolectric.buildActivity(AppRecomActivity.class).setup().get();
        // Running the main looper for the handler delay lets the activity's delayed work run,
        // including what raises the dialog.
        ShadowLooper.idleMainLooper(AppConstants.HANDLER_DELAY_MS, TimeUnit.MILLISECONDS);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请先登录", shadowOf(dialog).getMessage().toString());
        // The adapter's count holds two entries besides the apps, so a difference of 0 means no
        // app rows were loaded.
        assertEquals(0, ((ListView) activity.findViewById(R.id.mt)).getAdapter().getCount() - 2);
    }

    @Test
    public void appsShowWhetherTheyAreInstalledAndOneDownloads() throws Exception {
        Host.server();
        MainApplication.getSharePrefer().edit().putBoolean("islogin", true).putString("AUTHORIZATION", "token-apps").commit();
        PackageInfo weather = new PackageInfo();
        weather.packageName = "com.example.weather";
        // Registering this package makes the weather app count as installed, which its row shows
        // as "打开".
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weather);
        File apk = new File(AppConstants.APKS_DIR, "com.example.ledger.apk");
        // Deleting any apk left from an earlier run makes the ledger app start at "下载", and makes
        // the size check below measure this download.
        apk.delete();

        AppRecomActivity activity = Robolectric.buildActivity(AppRecomActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.mt);
        Host.await(() -> {
            // The looper is idled on every poll because the list is filled by delayed work on the
            // main thread.
            ShadowLooper.idleMainLooper(AppConstants.HANDLER_DELAY_MS, TimeUnit.MILLISECONDS);
            return status(list, "记账本") != null;
        });
        assertEquals("打开", status(list, "天气助手"));
        assertEquals("下载", status(list, "记账本"));

        // The download runs through the download library; a whole apk waits to be installed.
        Host.click(row(list, "记账本").findViewById(R.id.app_recom_status));
        Host.await(() -> "安装".equals(status(list, "记账本")));
        assertTrue(apk.length() > 64 * 1024);
    }
}
