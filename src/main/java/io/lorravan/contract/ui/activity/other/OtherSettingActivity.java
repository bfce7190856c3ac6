/*
 * Settings screen for choosing color type 1 or 2. When it opens, it reads the stored type from
 * ColorStyleUtils and highlights the matching option. Tapping either an option's text or its row
 * stores that type, updates the highlight and closes the screen, while the back icon only closes
 * it. All clicks arrive through onViewClicked, which the binding class wires to five views.
 */
package io.lorravan.contract.ui.activity.other;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.lorravan.contract.R;
import io.lorravan.contract.common.base.activity.MvpBaseActivity;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.util.ColorStyleUtils;

public class OtherSettingActivity extends MvpBaseActivity {

    @BindView(R.id.bt_type1)
    TextView btType1;
    @BindView(R.id.ll_type1)
    LinearLayout llType1;
    @BindView(R.id.bt_type2)
    TextView btType2;
    @BindView(R.id.ll_type2)
    LinearLayout llType2;

    @Override
    protected BasePresenter createPresenter() {
        // The screen has no presenter, so nothing here may use mPresenter.
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_other_setting;
    }

    @Override
    protected void initData() {
        // Only defers to the base class.
        super.initData();
    }

    @Override
    protected void initViewsAndEvents() {
        // The highlight reflects the stored type each time the screen is built.
        int type = ColorStyleUtils.getColorType();
        updateTypeSelection(type);
    }


    /**
     * An option's text and its row map to the same type, so a tap on either area selects it.
     */
    @OnClick({com.example.kyx.R.id.back_iv, R.id.bt_type1, R.id.ll_type1, R.id.bt_type2, R.id.ll_type2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.example.kyx.R.id.back_iv:
                finish();
                break;
            case R.id.bt_type1:
            case R.id.ll_type1:
                // The type is saved before the screen finishes, so the stored value is set even
                // though the screen closes right after.
                ColorStyleUtils.setColorType(1);
                updateTypeSelection(1);
                // The highlight is updated and the screen then finishes at once.
                finish();
                break;
            case R.id.bt_type2:
            case R.id.ll_type2:
                ColorStyleUtils.setColorType(2);
                updateTypeSelection(2);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The chosen option gets ff00A9CB text and the selected background, the other gets white text
     * and the normal background. Any type other than 1 or 2 leaves both as the layout set them.
     */
    void updateTypeSelection(int type) {
        switch (type) {
            case 1:
                btType1.setTextColor(getResources().getColor(R.color.ff00A9CB));
                btType2.setTextColor(getResources().getColor(R.color.white));

                llType1.setBackground(getResources().getDrawable(R.drawable.selector_color_type_selected));
                llType2.setBackground(getResources().getDrawable(R.drawable.selector_color_type_normal));
                break;
            case 2:
                btType2.setTextColor(getResources().getColor(R.color.ff00A9CB));
                btType1.setTextColor(getResources().getColor(R.color.white));

                llType2.setBackground(getResources().getDrawable(R.drawable.selector_color_type_selected));
                llType1.setBackground(getResources().getDrawable(R.drawable.selector_color_type_normal));
                break;
        }
    }
}
