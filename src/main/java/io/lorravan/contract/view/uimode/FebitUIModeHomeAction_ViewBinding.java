/*
 * Wires the views of a home layout to FebitUIModeHomeAction and later detaches them. The
 * constructor looks up fourteen view ids under the source view and keeps each one it finds. Each
 * found view gets a debouncing click listener that calls the matching target method, and ids that
 * are not found are skipped. unbind must be called once, at teardown: it drops the target and
 * removes every listener that was set, and a second call throws.
 */
package io.lorravan.contract.view.uimode;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import io.lorravan.contract.R;

public class FebitUIModeHomeAction_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private FebitUIModeHomeAction target;

  /**
   * Each view field is non-null only if its id was found, so unbind knows which listeners to
   * remove.
   */
  private View rltPermanent;

  private View rltLighting;

  private View rltGrid;

  private View rltInfinite;

  private View rltMock;

  private View rltNewGuide;

  private View rltExchange;

  private View rltDeposit;

  private View rltActivities;

  private View rltOtc;

  private View view_chat;

  private View rltInvite;

  private View view_service;

  private View rltBullBear;

  /**
   * Must run on the main thread because it touches views; only the subtree under source is
   * searched.
   */
  @UiThread
  public FebitUIModeHomeAction_ViewBinding(final FebitUIModeHomeAction target, View source) {
    this.target = target;

    // One local is reused for every lookup, and each block overwrites it before testing it.
    View view;
    view = source.findViewById(R.id.rltPermanent);
    // Null means the layout lacks this id; the handler is @Optional, so this is allowed and the
    // field stays null.
    if (view != null) {
      rltPermanent = view;
      // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks before they reach
      // doClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          // The listener captures the final constructor parameter, not the field, so it keeps its
          // target after unbind nulls the field; removing the listener in unbind is what stops
          // these calls.
          target.onPermanentClicked();
        }
      });
    }
    view = source.findViewById(R.id.rltLighting);
    if (view != null) {
      rltLighting = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onLightingClicked();
        }
      });
    }
    view = source.findViewById(R.id.rltGrid);
    if (view != null) {
      rltGrid = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onGridClicked();
        }
      });
    }
    view = source.findViewById(R.id.rltInfinite);
    if (view != null) {
      rltInfinite = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onInfiniteClicked();
        }
      });
    }
    view = source.findViewById(R.id.rltMock);
    if (view != null) {
      rltMock = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onMockClicked();
        }
      });
    }
    // Method names do not follow the ids: rltNewGuide calls onNewUserClicked, rltActivities calls
    // onCommunityClicked and view_service calls onOnlineServerClicked.
    view = source.findViewById(R.id.rltNewGuide);
    if (view != null) {
      rltNewGuide = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onNewUserClicked();
        }
      });
    }
    view = source.findViewById(R.id.rltExchange);
    if (view != null) {
      rltExchange = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onExchangeClicked();
        }
      });
    }
    view = source.findViewById(R.id.rltDeposit);
    if (view != null) {
      rltDeposit = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onDepositClicked();
        }
      });
    }
    view = source.findViewById(R.id.rltActivities);
    if (view != null) {
      rltActivities = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onCommunityClicked();
        }
      });
    }
    view = source.findViewById(R.id.rltOtc);
    if (view != null) {
      rltOtc = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onOtcClicked();
        }
      });
    }
    // view_chat routes to onChatRoomClicked, not onChatViewClicked.
    view = source.findViewById(R.id.view_chat);
    if (view != null) {
      view_chat = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onChatRoomClicked();
        }
      });
    }
    view = source.findViewById(R.id.rltInvite);
    if (view != null) {
      rltInvite = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onInvitationClicked();
        }
      });
    }
    view = source.findViewById(R.id.view_service);
    if (view != null) {
      view_service = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onOnlineServerClicked();
        }
      });
    }
    view = source.findViewById(R.id.rltBullBear);
    if (view != null) {
      rltBullBear = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onBullBear();
        }
      });
    }
  }

  /**
   * A subclass that overrides unbind must call this version, so the listeners are still removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind has already run, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views, so the check above rejects any later call.
    target = null;

    // Only views found during binding are touched; clearing the listener detaches the closure that
    // holds the target, and nulling the field drops this binding's reference to the view.
    if (rltPermanent != null) {
      rltPermanent.setOnClickListener(null);
      rltPermanent = null;
    }
    if (rltLighting != null) {
      rltLighting.setOnClickListener(null);
      rltLighting = null;
    }
    if (rltGrid != null) {
      rltGrid.setOnClickListener(null);
      rltGrid = null;
    }
    if (rltInfinite != null) {
      rltInfinite.setOnClickListener(null);
      rltInfinite = null;
    }
    if (rltMock != null) {
      rltMock.setOnClickListener(null);
      rltMock = null;
    }
    if (rltNewGuide != null) {
      rltNewGuide.setOnClickListener(null);
      rltNewGuide = null;
    }
    if (rltExchange != null) {
      rltExchange.setOnClickListener(null);
      rltExchange = null;
    }
    if (rltDeposit != null) {
      rltDeposit.setOnClickListener(null);
      rltDeposit = null;
    }
    if (rltActivities != null) {
      rltActivities.setOnClickListener(null);
      rltActivities = null;
    }
    if (rltOtc != null) {
      rltOtc.setOnClickListener(null);
      rltOtc = null;
    }
    if (view_chat != null) {
      view_chat.setOnClickListener(null);
      view_chat = null;
    }
    if (rltInvite != null) {
      rltInvite.setOnClickListener(null);
      rltInvite = null;
    }
    if (view_service != null) {
      view_service.setOnClickListener(null);
      view_service = null;
    }
    if (rltBullBear != null) {
      rltBullBear.setOnClickListener(null);
      rltBullBear = null;
    }
  }
}
