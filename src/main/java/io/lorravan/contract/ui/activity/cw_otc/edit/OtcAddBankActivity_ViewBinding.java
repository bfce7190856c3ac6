/*
 * Extends the base bindings with the two bank fields and a text watcher on each of the three
 * inputs, each calling checkNextEnable on every change. The base constructor runs first, so
 * inherited fields such as etAccount and btnNext are already set when a watcher fires. unbind
 * removes the three watchers and then hands over to the base unbind.
 */
package io.lorravan.contract.ui.activity.cw_otc.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import io.lorravan.contract.R;

public class OtcAddBankActivity_ViewBinding extends AbsAddPayActivity_ViewBinding {
  /**
   * Kept apart from the base class's private target, so each level checks and clears only its own
   * fields.
   */
  private OtcAddBankActivity target;

  private View etBanklistView;
  private TextWatcher etBanklistTextWatcher;
  private View etZhihangView;
  private TextWatcher etZhihangTextWatcher;
  private View etAccountView;
  private TextWatcher etAccountTextWatcher;

  @UiThread
  public OtcAddBankActivity_ViewBinding(OtcAddBankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtcAddBankActivity_ViewBinding(final OtcAddBankActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_banklist, "field 'etBanklist' and method 'checkNextEnable'");
    target.etBanklist = Utils.castView(view, R.id.et_banklist, "field 'etBanklist'", EditText.class);
    etBanklistView = view;
    // Only onTextChanged acts; the other two callbacks are empty.
    etBanklistTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.checkNextEnable();
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etBanklistTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_zhihang, "field 'etZhihang' and method 'checkNextEnable'");
    target.etZhihang = Utils.castView(view, R.id.et_zhihang, "field 'etZhihang'", EditText.class);
    etZhihangView = view;
    etZhihangTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.checkNextEnable();
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etZhihangTextWatcher);
    // The base already stores et_account in a field, so here it only gets a watcher, and
    // etAccountView keeps it for removal.
    view = Utils.findRequiredView(source, io.bilian.contract.bitafx.R.id.et_account, "method 'checkNextEnable'");
    etAccountView = view;
    etAccountTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.checkNextEnable();
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etAccountTextWatcher);
  }

  @Override
  public void unbind() {
    OtcAddBankActivity target = this.target;
    // A second call throws here, before super.unbind is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etBanklist = null;
    target.etZhihang = null;

    ((TextView) etBanklistView).removeTextChangedListener(etBanklistTextWatcher);
    // The watcher was removed using the same instance that was added, and is then dropped.
    etBanklistTextWatcher = null;
    etBanklistView = null;
    ((TextView) etZhihangView).removeTextChangedListener(etZhihangTextWatcher);
    etZhihangTextWatcher = null;
    etZhihangView = null;
    ((TextView) etAccountView).removeTextChangedListener(etAccountTextWatcher);
    etAccountTextWatcher = null;
    etAccountView = null;

    // The base unbind runs last, after this class's fields and watchers are cleared.
    super.unbind();
  }
}
