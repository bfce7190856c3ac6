/*
 * Connects OtcVerifyCodeFragment to its layout. The constructor looks up each required view,
 * stores it in the fragment's fields, and routes the Next and send-code clicks and the code
 * field's text changes to the fragment's methods. unbind undoes all of this once, clearing the
 * fields and detaching the listeners through the views it kept; both are marked for the UI thread.
 */
package io.lorravan.contract.ui.fragment.otc;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.lorravan.contract.R;

public class OtcVerifyCodeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live. unbind clears it and uses that to reject a second call.
   */
  private OtcVerifyCodeFragment target;

  /**
   * The views are kept here because unbind nulls the fragment's fields first and still has to
   * detach the listeners afterwards.
   */
  private View viewBtnNext;

  private View viewEtCode;

  /**
   * Kept so that unbind removes this exact watcher instance.
   */
  private TextWatcher etCodeTextWatcher;

  private View viewSendCode;

  @UiThread
  public OtcVerifyCodeFragment_ViewBinding(final OtcVerifyCodeFragment target, View source) {
    this.target = target;

    View view;
    // Throws, naming the quoted field, if the id is missing from the layout or the view is not a
    // TextView.
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_otc_verifyType, "field 'tvType'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_otc_verfityTip, "field 'tvTip'", TextView.class);
    // Found and cast in two steps because the same view also receives a click listener.
    view = Utils.findRequiredView(source, R.id.btn_otc_verfityNext, "field 'btnNext' and method 'onClickNext'");
    target.btnNext = Utils.castView(view, R.id.btn_otc_verfityNext, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    // DebouncingOnClickListener ignores repeated taps that arrive in quick succession, so
    // onClickNext is not fired twice by one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'sendCode' and method 'sendCode'");
    target.sendCode = Utils.castView(view, R.id.btn_code, "field 'sendCode'", TextView.class);
    viewSendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_code, "field 'etCode' and method 'onCodeInput'");
    target.etCode = Utils.castView(view, R.id.et_code, "field 'etCode'", EditText.class);
    viewEtCode = view;
    // Only onTextChanged forwards anything, and the fragment receives the field's full current
    // text after each edit.
    etCodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onCodeInput(text);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(etCodeTextWatcher);
    target.tvErrorCode = Utils.findRequiredViewAsType(source, R.id.tv_otc_codeError, "field 'tvErrorCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtcVerifyCodeFragment target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.tvTip = null;
    target.btnNext = null;
    target.sendCode = null;
    target.etCode = null;
    target.tvErrorCode = null;

    // Detaching the listeners drops the references from these views back to the fragment.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewSendCode.setOnClickListener(null);
    viewSendCode = null;
    ((TextView) viewEtCode).removeTextChangedListener(etCodeTextWatcher);
    etCodeTextWatcher = null;
    viewEtCode = null;
  }
}
