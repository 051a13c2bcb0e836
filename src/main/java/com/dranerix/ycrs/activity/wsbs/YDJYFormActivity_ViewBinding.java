/*
 * Connects a YDJYFormActivity to the views of its layout and sends clicks on five of those views
 * to the activity's viewClick method. The constructor finds each view by resource id inside the
 * source view and casts it to the type of the matching field. It keeps its own reference to every
 * clickable view so that unbind can remove the listeners later. unbind clears the activity's
 * fields, detaches those listeners and then clears target. A second call to unbind throws because
 * target is already null.
 */
package com.dranerix.ycrs.activity.wsbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranerix.ycrs.R;

public class YDJYFormActivity_ViewBinding<T extends YDJYFormActivity> implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  /**
   * These five references exist only so unbind can remove click listeners; the activity's own
   * fields are cleared separately.
   */
  private View ivMenuLeftView;

  private View btnSubmitView;

  private View llSfzView;

  private View llJzzView;

  private View llSbkView;

  @UiThread
  public YDJYFormActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description text names both the field and the click method, so an error raised for a
    // missing id says what needed it.
    view = Utils.findRequiredView(source, R.id.iv_menu_left, "field 'ivMenuLeft' and method 'viewClick'");
    target.ivMenuLeft = Utils.castView(view, R.id.iv_menu_left, "field 'ivMenuLeft'", ImageView.class);
    ivMenuLeftView = view;
    // A debouncing listener ignores a repeat click that arrives before the earlier click has been
    // handled, so one quick double tap calls viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // findRequiredViewAsType finds and casts in one step; views bound this way get no click
    // listener.
    target.ivMenuTitle = Utils.findRequiredViewAsType(source, R.id.iv_menu_title, "field 'ivMenuTitle'", TextView.class);
    target.ivMenuRight = Utils.findRequiredViewAsType(source, R.id.iv_menu_right, "field 'ivMenuRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'viewClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'tvBirth'", TextView.class);
    target.tvUsercard = Utils.findRequiredViewAsType(source, R.id.tv_usercard, "field 'tvUsercard'", TextView.class);
    target.tvUserphone1 = Utils.findRequiredViewAsType(source, R.id.tv_userphone1, "field 'tvUserphone1'", TextView.class);
    // Bound as EditText despite its prefix; the cast fails at bind time if the layout puts a
    // different view type under this id.
    target.tvUserphone2 = Utils.findRequiredViewAsType(source, R.id.tv_userphone2, "field 'tvUserphone2'", EditText.class);
    target.etUseradress = Utils.findRequiredViewAsType(source, R.id.et_useradress, "field 'etUseradress'", EditText.class);
    target.spInsureType = Utils.findRequiredViewAsType(source, R.id.sp_insure_type, "field 'spInsureType'", AppCompatSpinner.class);
    target.spUserType = Utils.findRequiredViewAsType(source, R.id.sp_user_type, "field 'spUserType'", AppCompatSpinner.class);
    target.tvSfz = Utils.findRequiredViewAsType(source, R.id.tv_sfz, "field 'tvSfz'", TextView.class);
    // The Sfz, Jzz and Sbk rows each pair a plain TextView with a clickable LinearLayout, and only
    // the layout's click reaches viewClick.
    view = Utils.findRequiredView(source, R.id.ll_sfz, "field 'llSfz' and method 'viewClick'");
    target.llSfz = Utils.castView(view, R.id.ll_sfz, "field 'llSfz'", LinearLayout.class);
    llSfzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.tvJzz = Utils.findRequiredViewAsType(source, R.id.tv_jzz, "field 'tvJzz'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_jzz, "field 'llJzz' and method 'viewClick'");
    target.llJzz = Utils.castView(view, R.id.ll_jzz, "field 'llJzz'", LinearLayout.class);
    llJzzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.tvSbk = Utils.findRequiredViewAsType(source, R.id.tv_sbk, "field 'tvSbk'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sbk, "field 'llSbk' and method 'viewClick'");
    target.llSbk = Utils.castView(view, R.id.ll_sbk, "field 'llSbk'", LinearLayout.class);
    llSbkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // The three spinners get no listener here, so any selection handling has to be set up by the
    // activity itself.
    target.spProvince = Utils.findRequiredViewAsType(source, R.id.sp_province, "field 'spProvince'", AppCompatSpinner.class);
    target.spCity = Utils.findRequiredViewAsType(source, R.id.sp_city, "field 'spCity'", AppCompatSpinner.class);
    target.spDistrict = Utils.findRequiredViewAsType(source, R.id.sp_district, "field 'spDistrict'", AppCompatSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard turns a second unbind into an explicit error instead of a silent repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields means the activity no longer refers to views from its old layout.
    target.ivMenuLeft = null;
    target.ivMenuTitle = null;
    target.ivMenuRight = null;
    target.btnSubmit = null;
    target.tvUsername = null;
    target.tvSex = null;
    target.tvBirth = null;
    target.tvUsercard = null;
    target.tvUserphone1 = null;
    target.tvUserphone2 = null;
    target.etUseradress = null;
    target.spInsureType = null;
    target.spUserType = null;
    target.tvSfz = null;
    target.llSfz = null;
    target.tvJzz = null;
    target.llJzz = null;
    target.tvSbk = null;
    target.llSbk = null;
    target.spProvince = null;
    target.spCity = null;
    target.spDistrict = null;

    // Each anonymous listener captures target, so leaving it attached would keep the activity
    // reachable from its views.
    ivMenuLeftView.setOnClickListener(null);
    ivMenuLeftView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    llSfzView.setOnClickListener(null);
    llSfzView = null;
    llJzzView.setOnClickListener(null);
    llJzzView = null;
    llSbkView.setOnClickListener(null);
    llSbkView = null;

    // Clearing target arms the guard above for any later call.
    this.target = null;
  }
}
