/*
 * Bottom sheet fragment that inflates a shared frame, wires its title and close button, and then
 * puts the subclass's content view into the frame. The order is fixed: onCreateView builds the
 * frame and asks for the content, and onViewCreated then passes the finished root to
 * initViewAndEvents. setTitle can be called at any time. It stores the title and writes it to the
 * view when one exists, and onCreateView applies the stored title to each new view.
 */
package io.lorravan.contract.common.base.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import io.lorravan.contract.common.R;

/**
 * Bottom sheet with a title row (title text and a close button) above content that the subclass
 * builds in onCreateContentView(); initViewAndEvents() runs once the whole view exists.
 */
public abstract class TitleBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    private TextView titleView;

    /**
     * Kept until the title row exists, for a title set before the view is created.
     */
    private CharSequence pendingTitle;

    @NonNull
    protected abstract View onCreateContentView(@NonNull LayoutInflater inflater);

    protected abstract void initViewAndEvents(@NonNull View view);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        View root = inflater.inflate(R.layout.common_base_title_bottom_sheet, container, false);
        titleView = root.findViewById(R.id.tv_sheet_title);
        if (pendingTitle != null) {
            titleView.setText(pendingTitle);
        }
        root.findViewById(R.id.iv_sheet_close).setOnClickListener(v -> dismiss());
        FrameLayout content = root.findViewById(R.id.fl_sheet_content);
        // The subclass inflates its content without a parent. If that view carries no layout
        // params, the FrameLayout supplies its defaults when the view is added.
        content.addView(onCreateContentView(inflater));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewAndEvents(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the destroyed view. pendingTitle is kept, so a recreated view
        // shows the last title set.
        titleView = null;
    }

    public void setTitle(CharSequence title) {
        pendingTitle = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitle(@StringRes int titleId) {
        // getString resolves through the fragment's context, so this overload throws if the sheet
        // is not attached.
        setTitle(getString(titleId));
    }

    /**
     * The activity hosting this sheet, or null while it is not attached.
     */
    @Nullable
    public FragmentActivity getHostActivity() {
        return getActivity();
    }
}
