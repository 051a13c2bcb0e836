/*
 * Binds YDJYListPriviewActivity's views. The constructor finds each required view in source,
 * stores it in the activity's field and hooks the two title-bar buttons to viewClick. unbind
 * reverses this and may run only once.
 */
package com.dranerix.ycrs.activity.wsbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranerix.ycrs.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class YDJYListPriviewActivity_ViewBinding<T extends YDJYListPriviewActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View ivMenuLeftView;

  private View ivMenuRightView;

  @UiThread
  public YDJYListPriviewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and castView throws if the view is
    // not an ImageView, so a layout change fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.iv_menu_left, "field 'ivMenuLeft' and method 'viewClick'");
    target.ivMenuLeft = Utils.castView(view, R.id.iv_menu_left, "field 'ivMenuLeft'", ImageView.class);
    ivMenuLeftView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap calls viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.ivMenuTitle = Utils.findRequiredViewAsType(source, R.id.iv_menu_title, "field 'ivMenuTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_menu_right, "field 'ivMenuRight' and method 'viewClick'");
    target.ivMenuRight = Utils.castView(view, R.id.iv_menu_right, "field 'ivMenuRight'", TextView.class);
    ivMenuRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
    target.xrecycleYdjyPriview = Utils.findRequiredViewAsType(source, R.id.xrecycle_ydjy_priview, "field 'xrecycleYdjyPriview'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivMenuLeft = null;
    target.ivMenuTitle = null;
    target.ivMenuRight = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.emptyView = null;
    target.xrecycleYdjyPriview = null;

    // Removing the listeners drops their references to the activity, which the anonymous listener
    // classes hold through target.
    ivMenuLeftView.setOnClickListener(null);
    ivMenuLeftView = null;
    ivMenuRightView.setOnClickListener(null);
    ivMenuRightView = null;

    this.target = null;
  }
}
