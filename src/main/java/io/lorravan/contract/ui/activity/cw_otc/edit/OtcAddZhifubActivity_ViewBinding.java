/*
 * Adds to the base bindings the QR image view, whose debounced click calls addQrCodeImage, the
 * account-name label, and a text watcher on et_account that calls checkNextEnable. The base
 * constructor runs first. unbind clears these and then calls the base unbind, and it throws on a
 * second call before reaching the base.
 */
package io.lorravan.contract.ui.activity.cw_otc.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.bilian.contract.bitafx.R;

public class OtcAddZhifubActivity_ViewBinding extends AbsAddPayActivity_ViewBinding {
  private OtcAddZhifubActivity target;

  private View ivQrCodeView;
  private View etAccountView;
  private TextWatcher etAccountTextWatcher;

  @UiThread
  public OtcAddZhifubActivity_ViewBinding(OtcAddZhifubActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtcAddZhifubActivity_ViewBinding(final OtcAddZhifubActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // iv_qrCode is both a field and the click target, so it is fetched once and cast.
    view = Utils.findRequiredView(source, R.id.iv_qrCode, "field 'ivQrCode' and method 'addQrCodeImage'");
    target.ivQrCode = Utils.castView(view, R.id.iv_qrCode, "field 'ivQrCode'", ImageView.class);
    ivQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addQrCodeImage();
      }
    });
    target.tvAccountName = Utils.findRequiredViewAsType(source, io.lorravan.contract.R.id.tv_otc_payAccount, "field 'tvAccountName'", TextView.class);
    // et_account is already stored by the base binding; here it only gets a watcher, kept in
    // etAccountView so it can be removed.
    view = Utils.findRequiredView(source, R.id.et_account, "method 'checkNextEnable'");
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
    OtcAddZhifubActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQrCode = null;
    target.tvAccountName = null;

    // Own listeners are removed before super.unbind, so the base state is cleared last.
    ivQrCodeView.setOnClickListener(null);
    ivQrCodeView = null;
    ((TextView) etAccountView).removeTextChangedListener(etAccountTextWatcher);
    etAccountTextWatcher = null;
    etAccountView = null;

    super.unbind();
  }
}
