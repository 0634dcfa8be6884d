package com.alretec.reader.frgt.user;

import android.view.LayoutInflater;
import android.view.View;

import com.alretec.reader.frgt.BaseFragment;
import com.alretec.reader.views.PageStateView;
import com.winter.reader.R;

/**
 * The classify tab (书库) of the main screen; its category menu and filters come with the
 * bookstore screens.
 */
public class ClassifyFragment extends BaseFragment {

    private static ClassifyFragment instance;

    public static synchronized ClassifyFragment getInstance() {
        if (instance == null) {
            instance = new ClassifyFragment();
        }
        return instance;
    }

    @Override
    protected View getContentView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.classify_fragment, null);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.tab_classify);
    }

    @Override
    protected void onLoadData() {
        setLoadState(PageStateView.LoadState.SUCCEED);
    }
}
