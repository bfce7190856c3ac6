/*
 * Inflates a contract tab strip with two radio groups, rgTab (Permanent, Grid, Lighting, Infinite)
 * and rgMock (Firm, Mock), and turns checks in them into ContractTabListener callbacks plus
 * restyling. Outside selection goes through setType or selectInfiniteTab into updateTabVisibility,
 * which shows one group, hides and clears the other, then checks a button. That check fires the
 * owning group's change listener, which recolors the tabs and notifies tabListener. The
 * constructor installs setupBasicTabListeners; the other setup methods wire the same two groups
 * with dividers, scrolling or text sizing added. The nightMode flag, read once at construction,
 * picks dark or light colors in each apply method.
 */
package io.lorravan.contract.view.uimode;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import io.lorravan.contract.BuildConfig;
import io.lorravan.contract.R;
import io.lorravan.contract.common.event.BizEvent;
import io.lorravan.contract.util.ExchangeConstant;

import java.util.Arrays;


public class UIModeContractTabView extends LinearLayout {

  /**
   * Stays null until setOnContractTabListener is called, so every callback site checks it for null
   * before calling.
   */
  private ContractTabListener tabListener;
  /**
   * Read once in the constructor, so a later change of the default night mode only takes effect in
   * a newly built view.
   */
  private boolean nightMode;

  public UIModeContractTabView(Context context) {
    this(context, null);
  }

  /**
   * Inflating with this as the root attaches the layout's children to this view, which is what
   * lets every later findViewById call find rgTab, rgMock and the buttons.
   */
  public UIModeContractTabView(Context context, @Nullable @NonNull AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.layout_uimode4_contract_tab, this);

    // Setting a change listener does not fire it, so nightMode being assigned after this line is
    // fine: the color methods only run on later check changes.
    setupBasicTabListeners();

    ((TextView) findViewById(R.id.rbLighting)).setText(ExchangeConstant.Text.INSTANCE.getLightingContractName(getContext()));
    ((TextView) findViewById(R.id.rbInfinite)).setText(ExchangeConstant.Text.INSTANCE.getInfiniteModeName(getContext()));

    // Only MODE_NIGHT_YES counts as night; MODE_NIGHT_FOLLOW_SYSTEM or any other mode gives the
    // light colors even when the system is dark.
    nightMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
  }

  /**
   * Wires both groups with uiMode1 colors and toggles the divider views vLine1 to vLine3 for each
   * selected tab.
   */
  private void setupTabListenersWithVisibility() {
    // When BuildConfig.logFlag is false, rbGrid and vLine2 are hidden here, and the handlers below
    // touch vLine2 only when the flag is true, so it stays GONE.
    if (!BuildConfig.logFlag) findViewById(R.id.rbGrid).setVisibility(GONE);

    if (!BuildConfig.logFlag) findViewById(R.id.vLine2).setVisibility(GONE);

    ((RadioGroup) findViewById(io.bilian.contract.bitafx.R.id.rgTab)).setOnCheckedChangeListener((group, checkedId) -> {
      // clearCheck() fires this listener with nothing checked; the guard returns early so no
      // callback or restyling happens for that event.
      if (!hasCheckedRadio(group)) return;
      switch (checkedId) {
        case R.id.rbPermanent:
          applyUiMode1Colors(false);
          if (null != tabListener) tabListener.onPermanentClicked();

          // For example, selecting Permanent hides vLine1 and shows vLine3, while Lighting does
          // the opposite.
          findViewById(R.id.vLine1).setVisibility(GONE);
          if (BuildConfig.logFlag) findViewById(R.id.vLine2).setVisibility(VISIBLE);
          findViewById(R.id.vLine3).setVisibility(VISIBLE);
          break;
        case R.id.rbGrid:
          applyUiMode1Colors(false);
          if (null != tabListener) tabListener.onGridClicked();

          findViewById(R.id.vLine1).setVisibility(GONE);
          if (BuildConfig.logFlag) findViewById(R.id.vLine2).setVisibility(GONE);
          findViewById(R.id.vLine3).setVisibility(VISIBLE);
          break;
        case R.id.rbLighting:
          applyUiMode1Colors(false);
          if (null != tabListener) tabListener.onLightingClicked();

          findViewById(R.id.vLine1).setVisibility(VISIBLE);
          if (BuildConfig.logFlag) findViewById(R.id.vLine2).setVisibility(GONE);
          findViewById(R.id.vLine3).setVisibility(GONE);
          break;
        case R.id.rbInfinite:
          applyUiMode1Colors(false);
          if (null != tabListener) tabListener.onInfiniteClicked();

          findViewById(R.id.vLine1).setVisibility(VISIBLE);
          if (BuildConfig.logFlag) findViewById(R.id.vLine2).setVisibility(VISIBLE);
          findViewById(R.id.vLine3).setVisibility(GONE);
      }
    });

    ((RadioGroup) findViewById(R.id.rgMock)).setOnCheckedChangeListener((group, checkedId) -> {
      switch (checkedId) {
        case R.id.rbMock:
          applyUiMode1Colors(true);
          if (null != tabListener) tabListener.onMockClicked();
          break;
        // Firm calls no callback itself: checking rbPermanent through updateTabVisibility fires
        // rgTab's listener, which calls onPermanentClicked.
        case R.id.rbFirm:
          applyUiMode1Colors(false);
          updateTabVisibility(false, false, ((RadioButton) findViewById(R.id.rbPermanent)));
          break;
      }
    });
  }

  /**
   * Wires both groups with uiMode2 colors and keeps the horizontal scrollView in step with the
   * selected tab.
   */
  private void setupTabListenersWithScroll() {
    findViewById(R.id.rbGrid).setVisibility(BuildConfig.logFlag ? VISIBLE : GONE);
    if (!BuildConfig.logFlag) findViewById(R.id.rbGrid).setVisibility(GONE);

    ((RadioGroup) findViewById(io.bilian.contract.bitafx.R.id.rgTab)).setOnCheckedChangeListener((group, checkedId) -> {
      if (!hasCheckedRadio(group)) return;
      // Shown on every tab change, undoing the hide done when Mock is selected.
      findViewById(R.id.scrollView).setVisibility(VISIBLE);
      switch (checkedId) {
        case R.id.rbPermanent:
          applyUiMode2Colors(false);
          if (null != tabListener) tabListener.onPermanentClicked();
          ((HorizontalScrollView) findViewById(R.id.scrollView)).smoothScrollTo(0, 0);
          break;
        case R.id.rbGrid:
          applyUiMode2Colors(true);
          if (null != tabListener) tabListener.onGridClicked();
          break;
        case R.id.rbLighting:
          applyUiMode2Colors(true);
          if (null != tabListener) tabListener.onLightingClicked();
          break;
        case R.id.rbInfinite:
          applyUiMode2Colors(true);
          if (null != tabListener) tabListener.onInfiniteClicked();
          HorizontalScrollView scrollView = findViewById(R.id.scrollView);
          // Scrolls to the far end: with 600 px of content in a 400 px viewport it scrolls to x =
          // 200, and content narrower than the viewport is clamped to 0.
          scrollView.smoothScrollTo(Math.max(0, scrollView.getChildAt(0).getWidth() - scrollView.getWidth()), 0);
      }
    });

    ((RadioGroup) findViewById(R.id.rgMock)).setOnCheckedChangeListener((group, checkedId) -> {
      switch (checkedId) {
        case R.id.rbMock:
          applyUiMode2Colors(true);
          // Mock hides the scroll strip; selecting Firm below shows it again.
          findViewById(R.id.scrollView).setVisibility(GONE);
          if (null != tabListener) tabListener.onMockClicked();
          break;
        case R.id.rbFirm:
          applyUiMode2Colors(false);
          findViewById(R.id.scrollView).setVisibility(VISIBLE);

          updateTabVisibility(false, false, ((RadioButton) findViewById(R.id.rbPermanent)));
          break;
      }
    });
  }

  /**
   * Wires both groups with uiMode2 colors and enlarges the label of the selected tab.
   */
  private void setupTabListenersWithTextSize() {
    ((RadioGroup) findViewById(io.bilian.contract.bitafx.R.id.rgTab)).setOnCheckedChangeListener((group, checkedId) -> {
      if (!hasCheckedRadio(group)) return;
      switch (checkedId) {
        case R.id.rbPermanent:
          applyUiMode2Colors(false);
          if (null != tabListener) tabListener.onPermanentClicked();
          break;
        case R.id.rbGrid:
          applyUiMode2Colors(true);
          if (null != tabListener) tabListener.onGridClicked();
          break;
        case R.id.rbLighting:
          applyUiMode2Colors(true);
          if (null != tabListener) tabListener.onLightingClicked();
          break;
        case R.id.rbInfinite:
          applyUiMode2Colors(true);
          if (null != tabListener) tabListener.onInfiniteClicked();
          break;
      }

      // Only these three buttons are resized, so rbGrid keeps its size whatever is checked. The
      // one-argument setTextSize uses sp, so the checked one becomes 17 sp bold and the others 13
      // sp regular.
      for (Integer anInt : Arrays.asList(R.id.rbPermanent, R.id.rbLighting, R.id.rbInfinite)) {
        TextView rb = findViewById(anInt);
        if (checkedId == anInt) {
          rb.setTextSize(17);
          rb.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
          rb.setTextSize(13);
          rb.setTypeface(Typeface.DEFAULT);
        }
      }
    });

    ((RadioGroup) findViewById(R.id.rgMock)).setOnCheckedChangeListener((group, checkedId) -> {
      switch (checkedId) {
        case R.id.rbMock:
          applyUiMode2Colors(true);
          if (null != tabListener) tabListener.onMockClicked();
          break;
        case R.id.rbFirm:
          applyUiMode2Colors(false);
          updateTabVisibility(false, false, ((RadioButton) findViewById(R.id.rbPermanent)));
          break;
      }
    });
  }

  /**
   * Wires both groups with uiMode3 colors and refreshes all six label sizes after every change in
   * either group.
   */
  private void setupTabListenersWithRefresh() {
    ((RadioGroup) findViewById(io.bilian.contract.bitafx.R.id.rgTab)).setOnCheckedChangeListener((group, checkedId) -> {
      if (!hasCheckedRadio(group)) return;
      switch (checkedId) {
        case R.id.rbPermanent:
          applyUiMode3Colors(false);
          if (null != tabListener) tabListener.onPermanentClicked();
          break;
        case R.id.rbGrid:
          applyUiMode3Colors(true);
          if (null != tabListener) tabListener.onGridClicked();
          break;
        case R.id.rbLighting:
          applyUiMode3Colors(true);
          if (null != tabListener) tabListener.onLightingClicked();
          break;
        case R.id.rbInfinite:
          applyUiMode3Colors(true);
          if (null != tabListener) tabListener.onInfiniteClicked();
          break;
      }
      updateTabTextSizes();
    });

    ((RadioGroup) findViewById(R.id.rgMock)).setOnCheckedChangeListener((group, checkedId) -> {
      switch (checkedId) {
        case R.id.rbMock:
          applyUiMode3Colors(true);
          if (null != tabListener) tabListener.onMockClicked();
          break;
        case R.id.rbFirm:
          applyUiMode3Colors(false);
          updateTabVisibility(false, false, ((RadioButton) findViewById(R.id.rbPermanent)));
          break;
      }
      updateTabTextSizes();
    });
    // Runs once at setup so the sizes match whatever is checked before any change event arrives.
    updateTabTextSizes();
  }

  /**
   * Covers the buttons of both groups, so the sizes stay right whichever group is visible: each
   * checked button gets 17 sp, each unchecked one 14 sp.
   */
  private void updateTabTextSizes() {
    if (((RadioButton) findViewById(R.id.rbPermanent)).isChecked())
      ((RadioButton) findViewById(R.id.rbPermanent)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
    else ((RadioButton) findViewById(R.id.rbPermanent)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

    if (((RadioButton) findViewById(R.id.rbGrid)).isChecked())
      ((RadioButton) findViewById(R.id.rbGrid)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
    else ((RadioButton) findViewById(R.id.rbGrid)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

    if (((RadioButton) findViewById(R.id.rbLighting)).isChecked())
      ((RadioButton) findViewById(R.id.rbLighting)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
    else ((RadioButton) findViewById(R.id.rbLighting)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

    if (((RadioButton) findViewById(R.id.rbInfinite)).isChecked())
      ((RadioButton) findViewById(R.id.rbInfinite)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
    else ((RadioButton) findViewById(R.id.rbInfinite)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

    if (((RadioButton) findViewById(R.id.rbFirm)).isChecked())
      ((RadioButton) findViewById(R.id.rbFirm)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
    else ((RadioButton) findViewById(R.id.rbFirm)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

    if (((RadioButton) findViewById(R.id.rbMock)).isChecked())
      ((RadioButton) findViewById(R.id.rbMock)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
    else ((RadioButton) findViewById(R.id.rbMock)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
  }

  /**
   * The listener set the constructor installs; it uses uiMode4 colors and hides rbGrid when
   * BuildConfig.logFlag is false.
   */
  private void setupBasicTabListeners() {
    if (!BuildConfig.logFlag) findViewById(R.id.rbGrid).setVisibility(GONE);

    ((RadioGroup) findViewById(io.bilian.contract.bitafx.R.id.rgTab)).setOnCheckedChangeListener((group, checkedId) -> {
      if (!hasCheckedRadio(group)) return;
      switch (checkedId) {
        case R.id.rbPermanent:
          applyUiMode4Colors(false);
          if (null != tabListener) tabListener.onPermanentClicked();
          break;
        case R.id.rbGrid:
          applyUiMode4Colors(true);
          if (null != tabListener) tabListener.onGridClicked();
          break;
        case R.id.rbLighting:
          applyUiMode4Colors(true);
          if (null != tabListener) tabListener.onLightingClicked();
          break;
        case R.id.rbInfinite:
          applyUiMode4Colors(true);
          if (null != tabListener) tabListener.onInfiniteClicked();
      }
    });

    ((RadioGroup) findViewById(R.id.rgMock)).setOnCheckedChangeListener((group, checkedId) -> {
      switch (checkedId) {
        case R.id.rbMock:
          applyUiMode4Colors(true);
          if (null != tabListener) tabListener.onMockClicked();
          break;
        case R.id.rbFirm:
          applyUiMode4Colors(false);
          updateTabVisibility(false, false, ((RadioButton) findViewById(R.id.rbPermanent)));
          break;
      }
    });
  }

  /**
   * Chooses the dark or light color state list by nightMode and applies it to the four rgTab
   * buttons only; rbFirm and rbMock are not recolored.
   */
  public void applyUiMode4Colors(boolean isFirmOrMock) {
    if (nightMode) {
      ((TextView) findViewById(R.id.rbPermanent)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode4_contract_tab_text_dark));
      ((TextView) findViewById(R.id.rbGrid)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode4_contract_tab_text_dark));
      ((TextView) findViewById(R.id.rbLighting)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode4_contract_tab_text_dark));
      ((TextView) findViewById(R.id.rbInfinite)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode4_contract_tab_text_dark));
    } else {
      ((TextView) findViewById(R.id.rbPermanent)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode4_contract_tab_text_light));
      ((TextView) findViewById(R.id.rbGrid)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode4_contract_tab_text_light));
      ((TextView) findViewById(R.id.rbLighting)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode4_contract_tab_text_light));
      ((TextView) findViewById(R.id.rbInfinite)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode4_contract_tab_text_light));
    }
  }

  /**
   * Same pattern as applyUiMode4Colors, using the uiMode3 color lists.
   */
  public void applyUiMode3Colors(boolean isFirmOrMock) {
    if (nightMode) {
      ((TextView) findViewById(R.id.rbPermanent)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode3_contract_tab_text_dark));
      ((TextView) findViewById(R.id.rbGrid)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode3_contract_tab_text_dark));
      ((TextView) findViewById(R.id.rbLighting)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode3_contract_tab_text_dark));
      ((TextView) findViewById(R.id.rbInfinite)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode3_contract_tab_text_dark));
    } else {
      ((TextView) findViewById(R.id.rbPermanent)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode3_contract_tab_text_light));
      ((TextView) findViewById(R.id.rbGrid)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode3_contract_tab_text_light));
      ((TextView) findViewById(R.id.rbLighting)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode3_contract_tab_text_light));
      ((TextView) findViewById(R.id.rbInfinite)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode3_contract_tab_text_light));
    }
  }

  /**
   * Same pattern as applyUiMode4Colors, using the uiMode2 color lists.
   */
  public void applyUiMode2Colors(boolean isFirmOrMock) {
    if (nightMode) {
      ((TextView) findViewById(R.id.rbPermanent)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode2_contract_tab_text_dark));
      ((TextView) findViewById(R.id.rbGrid)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode2_contract_tab_text_dark));
      ((TextView) findViewById(R.id.rbLighting)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode2_contract_tab_text_dark));
      ((TextView) findViewById(R.id.rbInfinite)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode2_contract_tab_text_dark));
    } else {
      ((TextView) findViewById(R.id.rbPermanent)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode2_contract_tab_text_light));
      ((TextView) findViewById(R.id.rbGrid)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode2_contract_tab_text_light));
      ((TextView) findViewById(R.id.rbLighting)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode2_contract_tab_text_light));
      ((TextView) findViewById(R.id.rbInfinite)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode2_contract_tab_text_light));
    }
  }

  /**
   * Besides the text colors, this mode also swaps rgTab's background drawable between a dark and a
   * light stroke.
   */
  public void applyUiMode1Colors(boolean isFirmOrMock) {
    if (nightMode) {
      findViewById(io.bilian.contract.bitafx.R.id.rgTab).setBackgroundResource(R.drawable.bg_cor3_stroke_353e53);

      ((TextView) findViewById(R.id.rbPermanent)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode1_contract_tab_text_dark));
      ((TextView) findViewById(R.id.rbGrid)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode1_contract_tab_text_dark));
      ((TextView) findViewById(R.id.rbLighting)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode1_contract_tab_text_dark));
      ((TextView) findViewById(R.id.rbInfinite)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode1_contract_tab_text_dark));
    } else {
      findViewById(io.bilian.contract.bitafx.R.id.rgTab).setBackgroundResource(R.drawable.bg_cor3_stroke_d0a858);

      ((TextView) findViewById(R.id.rbPermanent)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode1_contract_tab_text_light));
      ((TextView) findViewById(R.id.rbGrid)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode1_contract_tab_text_light));
      ((TextView) findViewById(R.id.rbLighting)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode1_contract_tab_text_light));
      ((TextView) findViewById(R.id.rbInfinite)).setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sl_uimode1_contract_tab_text_light));
    }
  }

  /**
   * Replaces any earlier listener; passing null stops all callbacks, since each call site checks
   * for null.
   */
  public void setOnContractTabListener(ContractTabListener listener) {
    this.tabListener = listener;
  }

  /**
   * Maps event.type 0, 1, 2 and 4 to the Permanent, Lighting, Infinite and Grid tabs in rgTab, and
   * 3 to Mock in rgMock. Any other value leaves the selection unchanged.
   */
  public void setType(BizEvent.Permanent.ChangeCoin event) {
    switch (event.type) {
      case 0:
        updateTabVisibility(false, false, ((RadioButton) findViewById(R.id.rbPermanent)));
        break;
      case 1:
        updateTabVisibility(false, false, ((RadioButton) findViewById(R.id.rbLighting)));
        break;
      case 2:
        updateTabVisibility(false, false, ((RadioButton) findViewById(R.id.rbInfinite)));
        break;
      case 3:
        updateTabVisibility(true, false, ((RadioButton) findViewById(R.id.rbMock)));
        break;
      case 4:
        updateTabVisibility(false, true, ((RadioButton) findViewById(R.id.rbGrid)));
        break;
    }
  }

  /**
   * Selects Infinite in the visible rgTab; the resulting change event calls onInfiniteClicked.
   */
  public void selectInfiniteTab() {
    updateTabVisibility(false, false, ((RadioButton) findViewById(R.id.rbInfinite)));
  }

  /**
   * The button passed in must belong to the group this call makes visible: rbMock when isMock is
   * true, an rgTab button otherwise.
   */
  private void updateTabVisibility(boolean isMock, boolean isGrid, RadioButton rb) {
    if (isMock) {
      findViewById(io.bilian.contract.bitafx.R.id.rgTab).setVisibility(GONE);
      findViewById(R.id.rgMock).setVisibility(VISIBLE);
      ((RadioGroup) findViewById(io.bilian.contract.bitafx.R.id.rgTab)).clearCheck();
    } else {
      findViewById(io.bilian.contract.bitafx.R.id.rgTab).setVisibility(VISIBLE);
      findViewById(R.id.rgMock).setVisibility(GONE);
      ((RadioGroup) findViewById(R.id.rgMock)).clearCheck();
    }
    // The other group is cleared first, so its clearCheck event is skipped while nothing is
    // checked there. This check then fires the owning group's listener. If rb is already checked,
    // setChecked(true) changes nothing and fires no callback.
    rb.setChecked(true);
  }


  // Lets listeners skip the change events fired by clearCheck().
  public boolean hasCheckedRadio(RadioGroup group) {
    // Looks only at direct children of the group, so radio buttons nested inside other layouts are
    // not seen. An empty group returns false.
    boolean checked = false;
    for (int i = 0; i < group.getChildCount(); i++) {
      final View view = group.getChildAt(i);
      if (view instanceof RadioButton) {
        checked = ((RadioButton) view).isChecked();
        if (checked) {
          break;
        }
      }
    }
    return checked;
  }

  /**
   * One callback per tab; rbFirm has none of its own, since its handlers re-check rbPermanent and
   * so end in onPermanentClicked.
   */
  public interface ContractTabListener {

    void onPermanentClicked();

    void onLightingClicked();

    void onInfiniteClicked();

    void onMockClicked();

    void onGridClicked();
  }

}
