/*
 * Shows the permanent contract K-line full screen. The window is made full screen, and one
 * PermanentKlineFullScreenFragment is hosted with the intent's mGranularity extra passed on as its
 * argument under the same key.
 */
package io.lorravan.contract.ui.activity.contract_trade

import android.os.Bundle
import android.view.WindowManager
import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.BaseActivity
import io.lorravan.contract.common.utlis.TypeLabel
import io.lorravan.contract.ui.fragment.kline.PermanentKlineFullScreenFragment

@TypeLabel("永续合约K线全屏")
class PermanentKlineFullScreenActivity : BaseActivity() {
    override fun getContentViewId() = R.layout.activity_permanent_kline

    override fun initViewsAndEvents() {
        val contractKlineFullScreenFragment = PermanentKlineFullScreenFragment()
        val bundle = Bundle()
        // A missing extra gives null, which is stored as is and left to the fragment to handle.
        bundle.putString(
            "mGranularity",
            intent.getStringExtra("mGranularity")
        )
        contractKlineFullScreenFragment.arguments = bundle
        // The fragment is added only when the container is empty, so a fragment restored after
        // recreation is kept.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, contractKlineFullScreenFragment)
                .commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 设置全屏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
    }
}
