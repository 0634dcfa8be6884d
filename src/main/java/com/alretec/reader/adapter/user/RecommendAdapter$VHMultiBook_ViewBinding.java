package com.alretec.reader.adapter.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.e_2;

import com.alretec.reader.views.Base2345ImageView;
import com.winter.reader.R;

public class RecommendAdapter$VHMultiBook_ViewBinding implements Unbinder {
  private RecommendAdapter.VHMultiBook target;

  @UiThread
  public RecommendAdapter$VHMultiBook_ViewBinding(RecommendAdapter.VHMultiBook target,
      View source) {
    this.target = target;

    target.title = e_2.b(source, R.id.title, "field 'title'", TextView.class);
    target.desc = e_2.b(source, R.id.aiw, "field 'desc'", TextView.class);
    target.more = e_2.b(source, R.id.vf, "field 'more'", TextView.class);
    target.image = e_2.a(new Base2345ImageView[]{});
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAdapter.VHMultiBook target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.desc = null;
    target.more = null;
    target.image = null;
  }
}
