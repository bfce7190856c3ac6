package io.lorravan.contract.ui.fragment.home.like

import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.BaseActivity

class EditCollectActivity : BaseActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_empty_fragment
    }

    /**
     * Hosts the batch edit fragment in the shared empty-fragment layout. The fragment is added only
     * when none is already present in the container.
     */
    override fun initViewsAndEvents() {
        if (supportFragmentManager.findFragmentById(R.id.flContent) != null) return
        supportFragmentManager
            .beginTransaction()
            .add(R.id.flContent, BatchEditCollectFragment.newInstance())
            .commit()
    }
}
