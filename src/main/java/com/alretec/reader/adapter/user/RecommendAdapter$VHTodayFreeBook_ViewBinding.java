package com.alretec.reader.adapter.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.e_2;

import com.alretec.reader.views.Base2345ImageView;
import com.winter.reader.R;

public class RecommendAdapter$VHTodayFreeBook_ViewBinding implements Unbinder {
  private RecommendAdapter.VHTodayFreeBook target;

  @UiThread
  public RecommendAdapter$VHTodayFreeBook_ViewBinding(RecommendAdapter.VHTodayFreeBook target,
      View source) {
    this.target = target;

    target.mTVTitle = e_2.b(source, R.id.ajj, "field 'mTVTitle'", TextView.class);
    target.mTVMore = e_2.b(source, R.id.ajk, "field 'mTVMore'", TextView.class);
    target.linearLayouts = e_2.a(new LinearLayout[]{});
    target.imageViews = e_2.a(new Base2345ImageView[]{});
    target.mTVReadingBookNum = e_2.a(new TextView[]{});
    target.mTVBookName = e_2.a(new TextView[]{});
    target.mTVBookTag = e_2.a(new TextView[]{});
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAdapter.VHTodayFreeBook target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTVTitle = null;
    target.mTVMore = null;
    target.linearLayouts = null;
    target.imageViews = null;
    target.mTVReadingBookNum = null;
    target.mTVBookName = null;
    target.mTVBookTag = null;
  }
}
