/*
 * Hosts two child order lists, limit and plan, in one container and toggles between them with two
 * tab labels that also show each list's size. The counts come from a PermanentContractViewModel
 * scoped to the host activity under the key "permanent_limit", so whatever fills that model drives
 * these labels. As a ViewPager page listener, it forwards visibility to both children when page 1
 * is selected.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import io.lorravan.contract.R;
import io.lorravan.contract.base.BaseFragment;
import io.lorravan.contract.common.log.AppLogger2;
import io.lorravan.contract.ui.activity.contract_trade.viewmodel.PermanentContractViewModel;

public class PermanentLimitPlusFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.tv_limit)
    TextView tvLimit;
    @BindView(R.id.tv_plan)
    TextView tvPlan;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_permanent_limit_plus;
    }

    /**
     * Created in the constructor, then replaced by the tagged instances the child manager already
     * holds after recreation, so the two never coexist in the container.
     */
    PermanentLimitOrderFragment limitOrderFragment;
    PermanentPlanOrderFragment planOrderFragment;

    /**
     * Example: a count of 3 shows the limit label followed by "(3)".
     */
    private void setLimitCount(int count) {
        tvLimit.setText(getString(R.string.limit_order) + "(" + count + ")");
    }

    private void setPlanCount(int count) {
        tvPlan.setText(getString(R.string.plan_position) + "(" + count + ")");
    }

    public PermanentLimitPlusFragment() {
        limitOrderFragment = new PermanentLimitOrderFragment();
        planOrderFragment = new PermanentPlanOrderFragment();
    }

    @Override
    protected void initViewsAndEvents(View contentView) {
        // Both children are added at once, or reused if already present, and later toggled with
        // hide/show, so each keeps its state while hidden.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Reusing fragments found by tag keeps a recreated view from adding a second copy of each
        // child.
        Fragment existingLimit = fm.findFragmentByTag("limit");
        if (existingLimit instanceof PermanentLimitOrderFragment) {
            limitOrderFragment = (PermanentLimitOrderFragment) existingLimit;
        } else {
            ft.add(R.id.container, limitOrderFragment, "limit");
        }
        Fragment existingPlan = fm.findFragmentByTag("plan");
        if (existingPlan instanceof PermanentPlanOrderFragment) {
            planOrderFragment = (PermanentPlanOrderFragment) existingPlan;
        } else {
            ft.add(R.id.container, planOrderFragment, "plan");
        }
        ft.commitAllowingStateLoss();

        // Keyed and scoped to the activity, so every caller using "permanent_limit" on the same
        // activity shares this model.
        PermanentContractViewModel viewModel = ViewModelProviders.of(hostActivity()).get("permanent_limit", PermanentContractViewModel.class);
        // A null list counts as 0; each count is logged at error level before the label is
        // updated.
        viewModel.limitPositions.observe(getViewLifecycleOwner(), (limitPositions) ->
                    {
                        int count = 0;
                        if (limitPositions != null) {
                            count = limitPositions.size();
                        }
                        AppLogger2.getInstance().logError("jdoe", "limitPositions " + count);
                        setLimitCount(count);
                    }
            );
        viewModel.planPositions.observe(getViewLifecycleOwner(), (balancesList) -> {
                    int count = 0;
                    if (balancesList != null) {
                        count = balancesList.size();
                    }
                    AppLogger2.getInstance().logError("jdoe", "planPositions " + count);
                    setPlanCount(count);
                }
        );
        // The labels show 0 until the observers first deliver a value.
        setLimitCount(0);
        setPlanCount(0);
        // Opens on the limit list.
        switchLimit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Only page index 1 is handled; each child is told it is hidden unless its own tab is
     * selected.
     */
    @Override
    public void onPageSelected(int i) {
        if (i == 1) {
            planOrderFragment.onHiddenChanged(!tvPlan.isSelected());
            limitOrderFragment.onHiddenChanged(!tvLimit.isSelected());
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @OnClick(R.id.tv_limit)
    public void switchLimit() {
        tvLimit.setSelected(true);
        tvPlan.setSelected(false);
        getChildFragmentManager().beginTransaction()
                .hide(planOrderFragment)
                .show(limitOrderFragment)
                .commitAllowingStateLoss();
    }

    @OnClick(R.id.tv_plan)
    public void switchPlan() {
        tvLimit.setSelected(false);
        tvPlan.setSelected(true);
        getChildFragmentManager().beginTransaction()
                .show(planOrderFragment)
                .hide(limitOrderFragment)
                .commitAllowingStateLoss();
    }
}
