/*
 * Connects the click handlers of a UIModeHomeAction to the children of a feature layout, and later
 * disconnects them. The constructor looks up each of fourteen view ids in the source view. It
 * keeps each view it finds in a field and gives it a debounced listener that calls one method on
 * the target. unbind then clears the target, removes every stored listener and drops the views. A
 * binding can be unbound only once: the target field doubles as the bound flag, so a second unbind
 * throws.
 */
package io.lorravan.contract.view.uimode;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import io.lorravan.contract.R;

/**
 * UIModeHomeFeatureView reaches this class through ButterKnife.bind when its layout mode attribute
 * is positive. It passes the new UIModeHomeAction as target and the feature view itself as source.
 */
public class UIModeHomeAction_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which treats null here as a repeated call.
     */
    private UIModeHomeAction target;

    /**
     * Each view field is set only when its id was found in source, so unbind knows which listeners
     * it installed. A missing id leaves the field null, and that entry's clicks never reach the
     * target.
     */
    private View permanentView;
    private View lightingView;
    private View gridView;
    private View infiniteView;
    private View mockView;
    private View newGuideView;
    private View exchangeView;
    private View depositView;
    private View activitiesView;
    private View otcView;
    private View chatRoomView;
    private View inviteView;
    private View serviceView;
    private View bullBearView;

    /**
     * Every lookup is optional: an id absent from source is skipped without error, so one binding
     * serves layouts holding any subset of the fourteen ids. Lookups see only the children present
     * when this runs; views added later are not bound.
     */
    @UiThread
    public UIModeHomeAction_ViewBinding(UIModeHomeAction target, View source) {
        this.target = target;

        View view = source.findViewById(R.id.rltPermanent);
        if (null != view) {
            permanentView = view;
            // DebouncingOnClickListener routes a click to doClick. It then ignores further clicks
            // on any view using such a listener until it re-enables itself on a later main-thread
            // pass, so a quick double tap triggers one call.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onPermanentClicked();
                }
            });
        }

        View view2 = source.findViewById(R.id.rltLighting);
        if (null != view2) {
            lightingView = view2;
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onLightingClicked();
                }
            });
        }

        View view3 = source.findViewById(R.id.rltGrid);
        if (null != view3) {
            gridView = view3;
            view3.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onGridClicked();
                }
            });
        }

        View view4 = source.findViewById(R.id.rltInfinite);
        if (null != view4) {
            infiniteView = view4;
            view4.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onInfiniteClicked();
                }
            });
        }

        View view5 = source.findViewById(R.id.rltMock);
        if (null != view5) {
            mockView = view5;
            view5.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onMockClicked();
                }
            });
        }

        // Ids and handlers are not named alike: rltNewGuide calls onNewUserClicked, rltActivities
        // calls onCommunityClicked, rltInvite calls onInvitationClicked and view_service calls
        // onOnlineServerClicked. Check this mapping before renaming either side.
        View view6 = source.findViewById(R.id.rltNewGuide);
        if (null != view6) {
            newGuideView = view6;
            view6.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onNewUserClicked();
                }
            });
        }

        View view7 = source.findViewById(R.id.rltExchange);
        if (null != view7) {
            exchangeView = view7;
            view7.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onExchangeClicked();
                }
            });
        }

        View view8 = source.findViewById(R.id.rltDeposit);
        if (null != view8) {
            depositView = view8;
            view8.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onDepositClicked();
                }
            });
        }

        View view9 = source.findViewById(R.id.rltActivities);
        if (null != view9) {
            activitiesView = view9;
            view9.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onCommunityClicked();
                }
            });
        }

        View view10= source.findViewById(R.id.rltOtc);
        if (null != view10) {
            otcView = view10;
            view10.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onOtcClicked();
                }
            });

        }

        // For the same view_chat id, the lambda wiring in UIModeHomeFeatureView calls
        // onChatViewClicked, while this binding calls onChatRoomClicked.
        View view11 = source.findViewById(R.id.view_chat);
        if (null != view11) {
            chatRoomView = view11;
            view11.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onChatRoomClicked();
                }
            });
        }

        View view12 = source.findViewById(R.id.rltInvite);
        if (null != view12) {
            inviteView = view12;
            view12.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onInvitationClicked();
                }
            });
        }

        View view13 = source.findViewById(R.id.view_service);
        if (null != view13) {
            serviceView = view13;
            view13.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onOnlineServerClicked();
                }
            });
        }

        View view14= source.findViewById(R.id.rltBullBear);
        if (null != view14) {
            bullBearView = view14;
            view14.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onBullBear();
                }
            });

        }
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second call finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing target first releases the action object and marks the binding as spent before
        // the views are touched.
        target = null;

        // The listeners call the target captured from the constructor parameter, not this field,
        // so clearing the field alone would not stop clicks reaching it. Removing each listener is
        // what does. Views that were never found got no listener and are skipped.
        if (null != permanentView) {
            permanentView.setOnClickListener(null);
            permanentView = null;
        }
        if (null != lightingView) {
            lightingView.setOnClickListener(null);
            lightingView = null;
        }
        if (null != gridView) {
            gridView.setOnClickListener(null);
            gridView = null;
        }
        if (null != infiniteView) {
            infiniteView.setOnClickListener(null);
            infiniteView = null;
        }
        if (null != mockView) {
            mockView.setOnClickListener(null);
            mockView = null;
        }
        if (null != newGuideView) {
            newGuideView.setOnClickListener(null);
            newGuideView = null;
        }

        if (null != exchangeView) {
            exchangeView.setOnClickListener(null);
            exchangeView = null;
        }
        if (null != depositView) {
            depositView.setOnClickListener(null);
            depositView = null;
        }
        if (null != activitiesView) {
            activitiesView.setOnClickListener(null);
            activitiesView = null;
        }
        if (null != otcView) {
            otcView.setOnClickListener(null);
            otcView  = null;
        }
        if (null != chatRoomView) {
            chatRoomView.setOnClickListener(null);
            chatRoomView = null;
        }
        if (null != inviteView) {
            inviteView.setOnClickListener(null);
            inviteView = null;
        }
        if (null != serviceView) {
            serviceView.setOnClickListener(null);
            serviceView = null;
        }
        if (null != bullBearView) {
            bullBearView.setOnClickListener(null);
            bullBearView = null;
        }
    }
}
