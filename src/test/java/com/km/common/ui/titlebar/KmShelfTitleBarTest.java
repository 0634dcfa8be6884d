/*
 * Clicks each button of a KMShelfTitleBar attached to an activity and records, in order, which
 * listener method got which view id. Edit mode swaps the am9 button in for ame, and its click
 * still goes to the right-click listener. The final list checks both the routing and the order.
 */
package com.km.common.ui.titlebar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.winter.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shelf bar sends each of its buttons to the listener the shelf gave it. */
@RunWith(RobolectricTestRunner.class)
public class KmShelfTitleBarTest {

    /**
     * Each listener appends "kind id" here, so the final comparison checks the routing and the
     * order of the clicks.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void avatarSearchMoreAndEditModeTextReachTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KMShelfTitleBar bar = new KMShelfTitleBar(activity);
        // The bar is set as the activity's content so its views are attached before they are
        // clicked.
        activity.setContentView(bar);
        bar.setOnClickListener(new BaseTitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick(View view) {
                calls.add("left " + view.getId());
            }

            @Override
            public void onRightClick(View view) {
                calls.add("right " + view.getId());
            }
        });
        bar.setOnMoreClickListener(view -> calls.add("more " + view.getId()));

        // am4 goes to onLeftClick, ame to onRightClick and amd to the separate more listener.
        click(bar, R.id.am4);
        click(bar, R.id.ame);
        click(bar, R.id.amd);
        // Edit mode hides ame and shows am9, which is clicked next.
        bar.showEditMode();
        assertEquals(View.GONE, bar.findViewById(R.id.ame).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.am9).getVisibility());
        click(bar, R.id.am9);

        // am9 is reported through onRightClick, just as ame was.
        assertEquals(Arrays.asList("left " + R.id.am4, "right " + R.id.ame, "more " + R.id.amd, "right " + R.id.am9), calls);
    }

    private static void click(View bar, int id) {
        bar.findViewById(id).performClick();
        // ButterKnife's debouncer takes clicks again only after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
