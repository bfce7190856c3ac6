/*
 * Turns a layout id into a bound, initialised fragment view. onCreateView reuses the root kept in
 * view, detaching it from any old parent, or else inflates getContentViewId(); onViewCreated then
 * stores the root in view, binds ButterKnife fields to it and hands it to initViewsAndEvents.
 * EventBus registration spans the fragment's life from onCreate to onDestroy, while ButterKnife
 * bindings span only the view's life, from onViewCreated to onDestroyView.
 */
package io.lorravan.contract.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.lorravan.contract.common.base.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment base: inflates getContentViewId() (or takes a root view inflated ahead of time and set
 * in {@link #view}), binds ButterKnife fields, registers on EventBus when asked, then calls
 * initViewsAndEvents(root).
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set only in onAttach, so it is null before the fragment is first attached; the startActivity
     * helpers build their intents from it.
     */
    protected Context mContext;

    /**
     * A root view inflated ahead of time (see MainFragmentAsyncInflate); when set, onCreateView uses
     * it instead of inflating the layout again.
     */
    public View view;

    private Unbinder unbinder;

    private TitleController titleController;

    protected abstract int getContentViewId();

    protected abstract void initViewsAndEvents(View rootView);

    public boolean isRegisterEventBus() {
        return false;
    }

    public void setTitleController(TitleController titleController) {
        this.titleController = titleController;
    }

    public TitleController getTitleController() {
        return titleController;
    }

    /**
     * The host activity when it is one of the app's BaseActivity screens, otherwise null.
     */
    public BaseActivity getBaseActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    /**
     * A view of this fragment's root by id; the root must exist (after onCreateView).
     */
    public <T extends View> T findView(int id) {
        return view.findViewById(id);
    }

    /**
     * The activity this fragment is attached to, or null while detached.
     */
    public FragmentActivity hostActivity() {
        return getActivity();
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * Starts cls with the extras of bundle (when given).
     */
    public void startActivity(Class<?> cls, @Nullable Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // view is not cleared in onDestroyView, so this branch also returns the same root when the
        // view is created again, such as on return from the back stack, and initViewsAndEvents
        // then runs on it again.
        if (view != null) {
            // A view can have only one parent, and adding one that still has a parent throws, so
            // it is taken out of its old container first.
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            return view;
        }
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(getContentViewId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        view = rootView;
        // Bound before initViewsAndEvents so the bound fields are already set when it runs.
        unbinder = ButterKnife.bind(this, rootView);
        initViewsAndEvents(rootView);
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
