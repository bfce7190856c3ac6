/*
 * Common set-up and helpers for the app's activities. onCreate runs a fixed order: register in
 * AppManager, put the layout in place, colour the status bar, bind ButterKnife fields, register on
 * EventBus, run the package-private hooks around initViewsAndEvents, and finally initData.
 * onDestroy undoes these in roughly reverse order before calling super. The loading dialog is made
 * lazily and shared by showDialogLoading and hideDialogLoading, while eventClick and textChanges
 * wrap view listeners in rx Observables.
 */
package io.lorravan.contract.common.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.lorravan.contract.common.base.app.AppManager;
import io.lorravan.contract.common.base.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import rx.Emitter;
import rx.Observable;

import java.util.concurrent.TimeUnit;

/**
 * Activity base: in onCreate it sets the layout from getContentViewId() (through setUiView()),
 * binds ButterKnife fields, registers on EventBus when asked, then calls initViewsAndEvents() and
 * initData(). It also tracks itself in AppManager and offers a loading dialog and start helpers.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Clicks closer together than this are dropped by eventClick(View).
     */
    private static final long DEFAULT_CLICK_INTERVAL = 500;

    /**
     * The web screen gotoWeb opens; it reads the extras "title", "url" and "showTitle".
     */
    private static final String WEB_ACTIVITY = "io.lorravan.contract.ui.activity.MainWebviewActivity";

    protected Context mContext;

    /**
     * When true the base colours the status bar to match the screen; a subclass that colours it
     * itself sets this false before super.onCreate.
     */
    protected boolean baseStatusBar = true;

    private Unbinder unbinder;

    /**
     * Created on the first showDialogLoading and reused after that; null until then.
     */
    private LoadingDialog loadingDialog;

    protected abstract int getContentViewId();

    protected abstract void initViewsAndEvents();

    /**
     * Runs after initViewsAndEvents(), for loading the screen's data.
     */
    protected void initData() {
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * Puts the layout in place; data-binding screens override this.
     */
    protected void setUiView() {
        setContentView(getContentViewId());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.getInstance().addActivity(this);
        // The layout must be in place before ButterKnife.bind, which looks its views up in the
        // content view.
        setUiView();
        if (baseStatusBar) {
            setBaseStatusBar();
        }
        unbinder = ButterKnife.bind(this);
        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception.
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        onViewsReady();
        initViewsAndEvents();
        onViewsInitialized();
        initData();
    }

    /**
     * Hook for MvpBaseActivity: runs once the layout is bound and before initViewsAndEvents().
     */
    void onViewsReady() {
    }

    /**
     * Hook for MvpBaseActivity: runs after initViewsAndEvents() and before initData().
     */
    void onViewsInitialized() {
    }

    /**
     * Resolves the theme's colorBackground, following references, and uses it as the status bar
     * colour only when it ends in a colour int: a value typed TYPE_INT_COLOR_ARGB8, for instance,
     * lies between TYPE_FIRST_COLOR_INT and TYPE_LAST_COLOR_INT and is used, while a value of any
     * other type leaves the bar as it is.
     */
    private void setBaseStatusBar() {
        TypedValue background = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.colorBackground, background, true)
                && background.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && background.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            getWindow().setStatusBarColor(background.data);
        }
        // Outside night mode the light status bar flag is added so the bar's icons are drawn dark;
        // in night mode the flags are left as they were, not cleared.
        boolean night = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        if (!night) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is hidden before the window goes away, since a dialog still showing on a
        // destroyed activity leaks its window.
        hideDialogLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void showDialogLoading() {
        // Showing a dialog on a finishing or destroyed activity can throw because its window is
        // gone, so the call is dropped then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
        }
        loadingDialog.showLoading();
    }

    public void hideDialogLoading() {
        if (loadingDialog != null) {
            loadingDialog.hideLoading();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, @Nullable Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Opens url in the app's web screen; showTitle asks it to show its title bar with title.
     */
    public void gotoWeb(String title, String url, boolean showTitle) {
        Intent intent = new Intent();
        // The screen is named by a class string, so if no such activity exists the failure comes
        // only when the intent is started, as ActivityNotFoundException.
        intent.setClassName(this, WEB_ACTIVITY);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("showTitle", showTitle);
        startActivity(intent);
    }

    /**
     * Reloads the page of a screen that shows web content; other screens have nothing to reload.
     */
    public void reLoadWeb() {
    }

    /**
     * Clicks on view as a stream, with clicks within 500 ms of the last one passed dropped.
     */
    public Observable<View> eventClick(View view) {
        return eventClick(view, DEFAULT_CLICK_INTERVAL);
    }

    /**
     * Clicks on view as a stream, with clicks within milliseconds of the last one passed dropped.
     * The stream replaces the view's click listener.
     */
    public Observable<View> eventClick(View view, long milliseconds) {
        // throttleFirst lets the first click open a window of milliseconds and drops clicks inside
        // it: with 500, clicks at 0, 300 and 600 ms pass the ones at 0 and 600. Each subscription
        // installs its own listener, so the latest subscriber gets the clicks, and cancelling
        // clears the listener rather than restoring an earlier one.
        return Observable.<View>create(emitter -> {
            view.setOnClickListener(emitter::onNext);
            emitter.setCancellation(() -> view.setOnClickListener(null));
        }, Emitter.BackpressureMode.LATEST).throttleFirst(milliseconds, TimeUnit.MILLISECONDS);
    }

    /**
     * The text of editText after each change, starting with its current text.
     */
    public Observable<CharSequence> textChanges(EditText editText) {
        return Observable.<CharSequence>create(emitter -> {
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    emitter.onNext(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            editText.addTextChangedListener(watcher);
            emitter.setCancellation(() -> editText.removeTextChangedListener(watcher));
            // The current text is emitted right after the watcher is added, so a subscriber starts
            // with a value; this and later items are the live Editable, so take toString() of one
            // if it must not change.
            emitter.onNext(editText.getText());
        }, Emitter.BackpressureMode.LATEST);
    }
}
