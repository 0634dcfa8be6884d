package com.alretec.reader.views.spring;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alretec.reader.frgt.user.BookShelfGridFragment;
import com.winter.reader.R;

/**
 * A question of the shelf's edit mode over a dimmed screen: a title, a list to choose from (for
 * some), cancel and OK. A tap on the dimmed part cancels.
 */
public abstract class ShelfDialogPop extends ShelfPop {

    private final View panel;
    protected final TextView titleView;
    protected final ListView listView;
    protected final TextView okView;

    protected ShelfDialogPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shelf_dialog_pop, this, true);
        panel = findViewById(R.id.shelf_pop_panel);
        titleView = (TextView) findViewById(R.id.shelf_pop_title);
        listView = (ListView) findViewById(R.id.shelf_pop_list);
        okView = (TextView) findViewById(R.id.shelf_pop_ok);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        panel.setClickable(true);
        findViewById(R.id.shelf_pop_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        okView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });
    }

    @Override
    protected View getPanel() {
        return panel;
    }

    protected abstract void onOk();

    /** The shelf's books changed: the edit mode ends, and the shelf and the open group read them again. */
    protected void finishEditing() {
        hide();
        BookShelfGridFragment shelf = BookShelfGridFragment.getInstance();
        if (shelf.handleBottomBackPress()) {
            shelf.getBookController().exitEditMode();
        }
        if (shelf.getHandler() != null) {
            shelf.getHandler().sendEmptyMessage(9991);
            shelf.getHandler().sendEmptyMessage(9992);
        }
    }
}
