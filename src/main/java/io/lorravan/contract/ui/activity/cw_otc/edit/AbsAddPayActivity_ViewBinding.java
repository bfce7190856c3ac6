/*
 * Connects AbsAddPayActivity's views and clicks. The constructor finds each required view under
 * the source view, stores it in the activity's fields, and attaches debounced click listeners that
 * call deleteCard, next and finish. unbind reverses this by clearing the fields and listeners, and
 * it may run only once. Subclass bindings call this constructor first and this unbind last.
 */
package io.lorravan.contract.ui.activity.cw_otc.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class AbsAddPayActivity_ViewBinding implements Unbinder {
  private AbsAddPayActivity target;

  private View deleteBtnView;
  private View nextBtnView;
  private View backBtnView;

  @UiThread
  public AbsAddPayActivity_ViewBinding(AbsAddPayActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AbsAddPayActivity_ViewBinding(final AbsAddPayActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TextView, with the quoted field name in the
    // message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.payMethodName = Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.payMethodName, "field 'payMethodName'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.et_account, "field 'etAccount'", EditText.class);
    // The view is fetched once and then cast, because it serves both as the deleteBtn field and as
    // the deleteCard click target.
    view = Utils.findRequiredView(source, com.example.kyx.R.id.iv_right, "field 'deleteBtn' and method 'deleteCard'");
    target.deleteBtn = Utils.castView(view, com.example.kyx.R.id.iv_right, "field 'deleteBtn'", ImageView.class);
    deleteBtnView = view;
    // The debouncing listener drops quick repeat taps, so a double tap does not call deleteCard
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteCard();
      }
    });
    target.realNameTv = Utils.findRequiredViewAsType(source, io.bilian.contract.bitafx.R.id.realName_tv, "field 'realNameTv'", TextView.class);
    view = Utils.findRequiredView(source, io.bilian.contract.bitafx.R.id.btn_next, "field 'btnNext' and method 'next'");
    target.btnNext = Utils.castView(view, io.bilian.contract.bitafx.R.id.btn_next, "field 'btnNext'", TextView.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    // back_iv is bound only for its click; no activity field holds it, and backBtnView keeps it
    // for unbind.
    view = Utils.findRequiredView(source, com.example.kyx.R.id.back_iv, "method 'finish'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsAddPayActivity target = this.target;
    // A second call throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.payMethodName = null;
    target.etAccount = null;
    target.deleteBtn = null;
    target.realNameTv = null;
    target.btnNext = null;

    // Listeners are removed so the views stop referring to the activity.
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
