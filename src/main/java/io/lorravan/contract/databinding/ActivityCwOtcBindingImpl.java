/*
 * Turns the four bindable variables of the OTC screen into view updates. Each setter stores its
 * value, sets one bit in mDirtyFlags and requests a rebind. The library later calls
 * executeBindings, which takes and clears the bits under the lock and writes only the views whose
 * inputs changed. The buy flag drives visibility, colours and the price caption, symbol drives the
 * pair and price texts, and balanceMode picks the button text and the pay unit.
 */
package io.lorravan.contract.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.all.OTCConfigBean;

public class ActivityCwOtcBindingImpl extends ActivityCwOtcBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Views with ids but no binding expression get fixed slots 12 to 20 in the array built by
    // mapBindings. The lower slots hold the views the layout tags for binding.
    sViewsWithIds.put(R.id.view_buy, 12);
    sViewsWithIds.put(R.id.view_sell, 13);
    sViewsWithIds.put(R.id.framelayout, 14);
    sViewsWithIds.put(R.id.title_head, 15);
    sViewsWithIds.put(R.id.et_buy_money, 16);
    sViewsWithIds.put(R.id.v_line, 17);
    sViewsWithIds.put(R.id.des_price, 18);
    sViewsWithIds.put(R.id.tv_buy_type, 19);
    sViewsWithIds.put(R.id.tv_error, 20);
  }

  // 0x1 symbol, 0x2 buy, 0x4 balanceMode, 0x10 everything
  private long mDirtyFlags = -1L;

  // views
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final TextView mboundView11;

  public ActivityCwOtcBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root and fills a 21-slot array, one entry per view index 0 to 20,
    // before the private constructor copies the entries into fields.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }
  @SuppressWarnings("unchecked")
  private ActivityCwOtcBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order matters here. Each index is cast to the type the base constructor expects at that
    // position, so a wrong index either throws ClassCastException or binds the wrong view.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[18]
        , (android.widget.EditText) bindings[16]
        , (android.widget.LinearLayout) bindings[14]
        , (android.view.View) bindings[2]
        , (android.view.View) bindings[4]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[7]
        , (io.lorravan.contract.widget.ShowTipTextView) bindings[6]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[8]
        , (android.view.View) bindings[17]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.LinearLayout) bindings[13]
        );
    // Clearing the tags removes the binding markers the layout placed on tagged views. setRootTag
    // then links the root back to this binding.
    this.buyButton.setTag(null);
    this.buyLineView.setTag(null);
    this.buyTip.setTag(null);
    this.btn.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView11 = (android.widget.TextView) bindings[9];
    this.mboundView11.setTag(null);
    this.buyPriceHead.setTag(null);
    this.buyPriceValue.setTag(null);
    this.desPrice.setTag(null);
    this.payPriceHead.setTag(null);
    this.payPriceValue.setTag(null);
    this.payUnitValue.setTag(null);
    setRootTag(root);
    // Schedules the first full pass, so every bound view is filled even if no setter is ever
    // called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites rather than ORs. The value 0x10 alone satisfies every mask tested in
        // executeBindings (0x11, 0x12, 0x14, 0x15).
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
        if (11 == variableId) {
            setSymbol((String) variable);
        }
        else if (8 == variableId) {
            setBuy((Boolean) variable);
        }
        else if (2 == variableId) {
            setBalanceMode((Boolean) variable);
        }
        else if (1 == variableId) {
            setConfig((OTCConfigBean) variable);
        }
        else {
            variableSet = false;
        }
    return variableSet;
  }

  @Override
  public void setSymbol(@Nullable String Symbol) {
    // Stores the value before setting the bit, so the pass triggered by requestRebind reads the
    // new symbol. The bit is set under the same lock executeBindings uses to take the flags.
    this.symbol = Symbol;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  @Override
  public void setBuy(@Nullable Boolean Buy) {
    this.buy = Buy;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }
  @Override
  public void setBalanceMode(@Nullable Boolean BalanceMode) {
    this.balanceMode = BalanceMode;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  @Override
  public void setConfig(@Nullable OTCConfigBean Config) {
    // Only stores the value. No bit is set, no rebind is requested, and executeBindings does not
    // read config.
    this.config = Config;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The binding was built with a local field count of 0, so no observed field can trigger a
    // rebind here.
    switch (localFieldId) {
        default:
            return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Copies and clears the flags in one locked step. A setter running during this pass then sets
    // bits that cause another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    String symbol = this.symbol;
    Boolean buy = this.buy;
    Boolean balanceMode = this.balanceMode;
    // Built when symbol or everything is dirty. Symbol BTC gives BTC/USDT, and a null symbol gives
    // null/USDT through string concatenation.
    String symbolPlusString = (dirtyFlags & 0x11L) != 0L ? symbol + "/USDT" : null;
    long buyDirty = dirtyFlags & 0x12L;
    int buyPriceHeadColor;
    String buyOrSellText;
    int payPriceHeadColor;
    int buyLineViewVisibility;
    int buyButtonVisibility;
    int sellOnlyVisibility;
    if (buyDirty != 0L) {
      // safeUnbox maps a null buy to false, so an unset flag renders the sell state.
      boolean isBuy = safeUnbox(buy);
      if (buyDirty != 0L) {
        long flags;
        long extraFlag;
        if (isBuy) {
          flags = dirtyFlags | 0x100L | 0x400L | 0x1000L | 0x4000L | 0x10000L;
          extraFlag = 0x40000L;
        } else {
          flags = dirtyFlags | 0x80L | 0x200L | 0x800L | 0x2000L | 0x8000L;
          extraFlag = 0x20000L;
        }
        dirtyFlags = flags | extraFlag;
      }
      // Buy and sell are mirror states. With buy true, buyButton is visible, buyLineView is
      // invisible, and buyTip, btn and payPriceValue are gone; with buy false each of these flips.
      // The two price heads also swap which of the two colours they get.
      buyLineViewVisibility = isBuy ? View.INVISIBLE : View.VISIBLE;
      buyPriceHeadColor = isBuy ? getColorFromResource(buyPriceHead, R.color.D0A858)
          : getColorFromResource(buyPriceHead, R.color.ff878999);
      sellOnlyVisibility = isBuy ? View.GONE : View.VISIBLE;
      // The caption is read from the resources of the view held in desPrice: buy_now when buying,
      // sell_now otherwise.
      buyOrSellText = desPrice.getResources().getString(isBuy ? R.string.buy_now : R.string.sell_now);
      buyButtonVisibility = isBuy ? View.VISIBLE : View.INVISIBLE;
      payPriceHeadColor = isBuy ? getColorFromResource(payPriceHead, R.color.ff878999)
          : getColorFromResource(payPriceHead, R.color.D0A858);
    } else {
      // Placeholders only. The views that would use them are written only under the same 0x12
      // test.
      payPriceHeadColor = 0;
      buyOrSellText = null;
      buyLineViewVisibility = 0;
      buyButtonVisibility = 0;
      sellOnlyVisibility = 0;
      buyPriceHeadColor = 0;
    }
    long balanceDirty = dirtyFlags & 0x15L;
    boolean isBalanceMode;
    String balanceText;
    if (balanceDirty != 0L) {
      // A null balanceMode counts as false, so the button shows balance_acount and the unit falls
      // back to USDT.
      isBalanceMode = safeUnbox(balanceMode);
      if (balanceDirty != 0L) {
        dirtyFlags |= isBalanceMode ? 0x40L : 0x20L;
      }
      if ((dirtyFlags & 0x14L) != 0L) {
        dirtyFlags |= isBalanceMode ? 0x100000L : 0x80000L;
      }
      if ((dirtyFlags & 0x14L) != 0L) {
        balanceText = btn.getResources().getString(isBalanceMode ? R.string.balance_money : R.string.balance_acount);
      } else {
        balanceText = null;
      }
    } else {
      isBalanceMode = false;
      balanceText = null;
    }
    long unitDirty = dirtyFlags & 0x15L;
    // Re-evaluated when symbol or balanceMode changes, because in balance mode the unit is the
    // symbol itself. Symbol ETH with balanceMode true gives ETH; otherwise the text is always
    // USDT.
    String unitText = unitDirty != 0L ? (isBalanceMode ? symbol : "USDT") : null;
    // Each block writes its views only when one of its inputs changed, using the same mask that
    // computed the values above.
    if ((dirtyFlags & 0x12L) != 0L) {
      this.buyButton.setVisibility(buyButtonVisibility);
      this.buyLineView.setVisibility(buyLineViewVisibility);
      this.buyTip.setVisibility(sellOnlyVisibility);
      this.btn.setVisibility(sellOnlyVisibility);
      this.buyPriceHead.setTextColor(buyPriceHeadColor);
      TextViewBindingAdapter.setText(this.desPrice, buyOrSellText);
      this.payPriceHead.setTextColor(payPriceHeadColor);
      this.payPriceValue.setVisibility(sellOnlyVisibility);
    }
    if ((dirtyFlags & 0x11L) != 0L) {
      TextViewBindingAdapter.setText(this.mboundView11, symbolPlusString);
      TextViewBindingAdapter.setText(this.buyPriceValue, symbol);
    }
    // The button text depends only on balanceMode, so a symbol change alone leaves it untouched.
    if ((dirtyFlags & 0x14L) != 0L) {
      TextViewBindingAdapter.setText(this.btn, balanceText);
    }
    if (unitDirty != 0L) {
      TextViewBindingAdapter.setText(this.payUnitValue, unitText);
    }
  }
}
