/*
 * Connects YDJYResultActivity's six views to its fields and sends clicks on the left and right
 * header views to viewClick. unbind clears every field, detaches both listeners and clears target.
 * unbind may run only once.
 */
package com.dranerix.ycrs.activity.wsbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranerix.ycrs.R;

public class YDJYResultActivity_ViewBinding<T extends YDJYResultActivity> implements Unbinder {
  protected T target;

  /**
   * These two references exist only so unbind can remove their click listeners.
   */
  private View ivMenuLeftView;

  private View ivMenuRightView;

  @UiThread
  public YDJYResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_menu_left, "field 'ivMenuLeft' and method 'viewClick'");
    target.ivMenuLeft = Utils.castView(view, R.id.iv_menu_left, "field 'ivMenuLeft'", ImageView.class);
    ivMenuLeftView = view;
    // The debouncing listener stops a quick double tap from calling viewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.ivMenuTitle = Utils.findRequiredViewAsType(source, R.id.iv_menu_title, "field 'ivMenuTitle'", TextView.class);
    // The right header view gets a click listener here because the activity's viewClick uses it to
    // start the withdraw.
    view = Utils.findRequiredView(source, R.id.iv_menu_right, "field 'ivMenuRight' and method 'viewClick'");
    target.ivMenuRight = Utils.castView(view, R.id.iv_menu_right, "field 'ivMenuRight'", TextView.class);
    ivMenuRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.ivResultIco = Utils.findRequiredViewAsType(source, R.id.iv_result_ico, "field 'ivResultIco'", ImageView.class);
    target.tvResultMsg = Utils.findRequiredViewAsType(source, R.id.tv_result_msg, "field 'tvResultMsg'", TextView.class);
    target.llYdjyDetail = Utils.findRequiredViewAsType(source, R.id.ll_ydjy_detail, "field 'llYdjyDetail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivMenuLeft = null;
    target.ivMenuTitle = null;
    target.ivMenuRight = null;
    target.ivResultIco = null;
    target.tvResultMsg = null;
    target.llYdjyDetail = null;

    // Each listener captures target, so detaching them stops the views from keeping the activity
    // reachable.
    ivMenuLeftView.setOnClickListener(null);
    ivMenuLeftView = null;
    ivMenuRightView.setOnClickListener(null);
    ivMenuRightView = null;

    this.target = null;
  }
}
