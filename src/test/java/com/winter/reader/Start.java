package com.winter.reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of a start, as Android does it: the manifest's Application is already created
 * by Robolectric; this resolves the launcher activity from the manifest, starts it, and then starts
 * each activity that the running one asks for. Every screen it opens is saved as a PNG under
 * target/screens/ (the test class sets NATIVE graphics).
 */
public class Start {

    private static int screens;

    /** Starts the launcher activity. */
    public static Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return open(intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
    }

    /** Starts the activity that the intent names, and saves its screen. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shot(activity);
        return activity;
    }

    /**
     * Lets the given time pass on the main looper; when the activity then asks for another one,
     * starts that one and returns it, else null.
     */
    public static Activity next(Activity activity, long millis) throws Exception {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : open(next);
    }

    /** Saves the activity's screen as target/screens/NN-Name.png. */
    public static void shot(Activity activity) throws Exception {
        ShadowLooper.idleMainLooper();
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        String name = String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName());
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
