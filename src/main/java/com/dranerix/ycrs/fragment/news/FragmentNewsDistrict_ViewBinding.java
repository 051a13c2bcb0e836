/*
 * Fills FragmentNewsDistrict's view fields from its layout and clears them again. The constructor
 * looks up the news list, the empty-state image and text, and their container; unbind nulls them,
 * and it can run only once.
 */
package com.dranerix.ycrs.fragment.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranerix.ycrs.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class FragmentNewsDistrict_ViewBinding<T extends FragmentNewsDistrict> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentNewsDistrict_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type, so the
    // layout must contain all four.
    target.xrecycleNews = Utils.findRequiredViewAsType(source, R.id.xrecycle_news, "field 'xrecycleNews'", XRecyclerView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xrecycleNews = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.emptyView = null;

    this.target = null;
  }
}
