/*
 * Hosts the community screen as a standalone activity: start() opens it, and initViewsAndEvents
 * puts a CommunityFragment into the content container with a "shouBack" argument set to true,
 * unless a fragment is already there.
 */
package io.lorravan.contract.ui.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import io.lorravan.contract.R;
import io.lorravan.contract.common.base.activity.MvpBaseActivity;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.ui.fragment.community.CommunityFragment;

public class CommunityActivity extends MvpBaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, CommunityActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_community;
    }

    @Override
    protected void initViewsAndEvents() {
        Fragment fragment = new CommunityFragment();
        Bundle bundle = new Bundle();
        // The fragment gets this flag as an argument under the key spelled exactly as here.
        bundle.putBoolean("shouBack", true);
        fragment.setArguments(bundle);
        // After the activity is recreated, for example on rotation, the fragment manager restores
        // the earlier fragment, so this check stops a second copy being stacked on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.fragemnt_content) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragemnt_content, fragment)
                    .commit();
        }
    }
}
