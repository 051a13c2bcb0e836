/*
 * Binds views from an activity's layout to that activity's fields, sends clicks on four of them to
 * its viewClick method, and undoes all of this on unbind. The constructor looks up each required
 * view in the source view by resource id, casts it to the field's type and assigns it to the
 * target. For the four clickable views it also stores the View in a private field so that unbind
 * can detach its listener. unbind works only once: it nulls every target field, clears the
 * listeners and drops the target, so a second call throws.
 */
package com.dranerix.ycrs.activity.wsbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranerix.ycrs.R;

/**
 * The bound type T may be the activity or any subclass of it, and the same lookups fill its
 * inherited fields.
 */
public class YDJYDetailActivity_ViewBinding<T extends YDJYDetailActivity> implements Unbinder {
  /**
   * Holds the activity until unbind runs; null means the bindings have been cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener, because the target's field is cleared
   * first.
   */
  private View ivMenuLeftView;

  private View tvSfzView;

  private View tvJzzView;

  private View tvSbkView;

  @UiThread
  public YDJYDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and its message uses this description to name
    // both the field and the handler.
    view = Utils.findRequiredView(source, R.id.iv_menu_left, "field 'ivMenuLeft' and method 'viewClick'");
    target.ivMenuLeft = Utils.castView(view, R.id.iv_menu_left, "field 'ivMenuLeft'", ImageView.class);
    ivMenuLeftView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been handled, so a fast double tap calls viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // findRequiredViewAsType looks up and casts in one call, and is used for views that take no
    // click.
    target.ivMenuTitle = Utils.findRequiredViewAsType(source, R.id.iv_menu_title, "field 'ivMenuTitle'", TextView.class);
    target.ivMenuRight = Utils.findRequiredViewAsType(source, R.id.iv_menu_right, "field 'ivMenuRight'", TextView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'tvBirth'", TextView.class);
    target.tvUsercard = Utils.findRequiredViewAsType(source, R.id.tv_usercard, "field 'tvUsercard'", TextView.class);
    target.tvUserphone1 = Utils.findRequiredViewAsType(source, R.id.tv_userphone1, "field 'tvUserphone1'", TextView.class);
    target.tvUserphone2 = Utils.findRequiredViewAsType(source, R.id.tv_userphone2, "field 'tvUserphone2'", TextView.class);
    target.tvInsuretype = Utils.findRequiredViewAsType(source, R.id.tv_insuretype, "field 'tvInsuretype'", TextView.class);
    target.tvUsertype = Utils.findRequiredViewAsType(source, R.id.tv_usertype, "field 'tvUsertype'", TextView.class);
    target.tvGotowhere = Utils.findRequiredViewAsType(source, R.id.tv_gotowhere, "field 'tvGotowhere'", TextView.class);
    // All four clickable views share one handler, so viewClick has to tell them apart, for example
    // by p0's id.
    view = Utils.findRequiredView(source, R.id.tv_sfz, "field 'tvSfz' and method 'viewClick'");
    target.tvSfz = Utils.castView(view, R.id.tv_sfz, "field 'tvSfz'", TextView.class);
    tvSfzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jzz, "field 'tvJzz' and method 'viewClick'");
    target.tvJzz = Utils.castView(view, R.id.tv_jzz, "field 'tvJzz'", TextView.class);
    tvJzzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sbk, "field 'tvSbk' and method 'viewClick'");
    target.tvSbk = Utils.castView(view, R.id.tv_sbk, "field 'tvSbk'", TextView.class);
    tvSbkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // Lookups run in order, so a missing id here throws after the earlier fields are already
    // assigned.
    target.tvUseradress = Utils.findRequiredViewAsType(source, R.id.tv_useradress, "field 'tvUseradress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Makes a repeated unbind fail with a clear message instead of a NullPointerException on the
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivMenuLeft = null;
    target.ivMenuTitle = null;
    target.ivMenuRight = null;
    target.tvUsername = null;
    target.tvSex = null;
    target.tvBirth = null;
    target.tvUsercard = null;
    target.tvUserphone1 = null;
    target.tvUserphone2 = null;
    target.tvInsuretype = null;
    target.tvUsertype = null;
    target.tvGotowhere = null;
    target.tvSfz = null;
    target.tvJzz = null;
    target.tvSbk = null;
    target.tvUseradress = null;

    // Removing the listeners releases the anonymous classes, which capture the target.
    ivMenuLeftView.setOnClickListener(null);
    ivMenuLeftView = null;
    tvSfzView.setOnClickListener(null);
    tvSfzView = null;
    tvJzzView.setOnClickListener(null);
    tvJzzView = null;
    tvSbkView.setOnClickListener(null);
    tvSbkView = null;

    // Done last, so the guard above trips on any later call.
    this.target = null;
  }
}
