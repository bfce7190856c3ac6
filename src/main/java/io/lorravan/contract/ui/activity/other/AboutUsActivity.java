/*
 * Shows an about screen. The version name from CommonUtils fills a text view, tapping the web row
 * opens a fixed site address in whatever app handles view intents, and the back icon closes the
 * screen.
 */
package io.lorravan.contract.ui.activity.other;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.kyx.R;

import io.lorravan.contract.common.base.activity.MvpBaseActivity;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.util.CommonUtils;

public class AboutUsActivity extends MvpBaseActivity {

    @BindView(io.lorravan.contract.R.id.textVersion)
    TextView textVersion;

    @BindView(io.lorravan.contract.R.id.web)
    LinearLayout web;

    @BindView(R.id.back_iv)
    ImageView back_iv;


    @Override
    protected BasePresenter createPresenter() {
        // The screen has no presenter, so nothing here may use mPresenter.
        return null;
    }

    @Override
    protected int getContentViewId() {
        return io.lorravan.contract.R.layout.activity_about_us;
    }

    @Override
    protected void initViewsAndEvents() {
        // The view fields are filled by the binding class before this runs.
        textVersion.setText(CommonUtils.getAppVersionName(this));
        web.setOnClickListener(v -> {
            Intent intent = new Intent();
            // The action string is the standard view action, so the system picks a handler, such
            // as a browser, for the parsed address.
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("https://www.company.example");
            intent.setData(content_url);
            startActivity(intent);
        });

        // Every click emitted for the back icon finishes the activity.
        eventClick(back_iv).subscribe(o -> finish());
    }
}
