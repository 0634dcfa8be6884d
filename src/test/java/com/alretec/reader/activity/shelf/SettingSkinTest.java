package com.alretec.reader.activity.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alretec.reader.util.ReaderUtils;
import com.km.skin.base.engine.SkinEngine;
import com.winter.reader.Host;
import com.winter.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The shelf skin picker: the backend's skins listed after the built-in one, downloaded, applied, given up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingSkinTest {

    /** Opens the picker and waits for the built-in skin and the backend's two. */
    private static RecyclerView open() throws Exception {
        SettingSkinActivity a = Robolectric.buildActivity(SettingSkinActivity.class).setup().get();
        final RecyclerView list = a.findViewById(R.id.lf);
        Host.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return list;
    }

    /** The entry's button, the list laid out as it is now. */
    private static TextView button(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.akt);
    }

    /** Width of the drawable the tab bar gets for its background: the skin's 32 px, the app's own 8 px. */
    private static int tabBackgroundWidth() {
        return ((BitmapDrawable) SkinEngine.getInstance().getDrawable(R.drawable.skin_ic_tab_inner_bg)).getBitmap().getWidth();
    }

    @Test
    public void downloadsAndAppliesASkinThenGoesBackToTheBuiltInOne() throws Exception {
        Host.server();
        RecyclerView list = open();
        assertEquals("正在使用", button(list, 0).getText().toString());
        assertEquals("下载并使用", button(list, 1).getText().toString());
        assertEquals(8, tabBackgroundWidth());

        button(list, 1).performClick();
        Host.await(() -> !"km_skin_system".equals(ReaderUtils.getCurrentSkinName()));
        assertEquals(32, tabBackgroundWidth());

        // Opened again: the skin is on the device and in use; the other still to download.
        final RecyclerView again = open();
        Host.await(() -> "正在使用".equals(button(again, 1).getText().toString()));
        assertEquals("立即使用", button(again, 0).getText().toString());
        // the word fits the button (measured with the real fonts: NATIVE graphics)
        TextView use = button(again, 0);
        assertTrue(use.getLayout().getHeight() <= use.getHeight() - use.getTotalPaddingTop() - use.getTotalPaddingBottom());
        assertEquals("下载并使用", button(again, 2).getText().toString());

        // The built-in skin brings the app's own drawables back.
        button(again, 0).performClick();
        assertEquals("km_skin_system", ReaderUtils.getCurrentSkinName());
        assertEquals(8, tabBackgroundWidth());
        Host.await(() -> "立即使用".equals(button(again, 1).getText().toString()));
        assertNotEquals("正在使用", button(again, 1).getText().toString());
    }
}
