/*
 * Four rows each save one language key and then rebuild the screen stack. changeLanguage writes
 * the key under Constant.KEY_LANG before AppRestarter.restart and before the main screen is
 * started again, so the rebuilt screens read the new value. It also posts InitPositionEvent,
 * finishes every activity through AppManager and then starts LorravanMainActivity.
 */
package io.lorravan.contract.ui.activity.mine

import android.view.View
import android.widget.TextView
import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.BaseActivity
import io.lorravan.contract.common.base.app.AppManager
import io.lorravan.contract.common.event.BizEvent
import io.lorravan.contract.common.utlis.AppRestarter
import io.lorravan.contract.common.utlis.PreferenceHelper
import io.lorravan.contract.ui.activity.main.LorravanMainActivity
import io.lorravan.contract.util.Constant
import org.greenrobot.eventbus.EventBus

/**
 * Language picker opened from the system settings: saves the chosen language key and restarts the
 * main screen so every screen is drawn again in that language.
 */
class ChangeLanguageActivity : BaseActivity() {

    override fun getContentViewId(): Int = R.layout.activity_change_language

    override fun initViewsAndEvents() {
        findViewById<TextView>(R.id.tv_title)?.setText(R.string.language_setting)
        // The safe calls leave a row unwired, instead of crashing, when the layout has no such
        // view.
        findViewById<View>(com.example.kyx.R.id.back_iv)?.setOnClickListener { finish() }
        findViewById<View>(R.id.rl_lang_en)?.setOnClickListener { changeLanguage("en") }
        findViewById<View>(R.id.rl_lang_ko)?.setOnClickListener { changeLanguage("ko") }
        findViewById<View>(R.id.rl_lang_vi)?.setOnClickListener { changeLanguage("vi") }
        findViewById<View>(R.id.rl_lang_zh)?.setOnClickListener { changeLanguage("zh") }
    }

    private fun changeLanguage(language: String) {
        PreferenceHelper.putString(Constant.KEY_LANG, language)
        AppRestarter.restart(this)
        EventBus.getDefault().post(BizEvent.InitPositionEvent())
        AppManager.getInstance().finishAllActivity()
        AppManager.getInstance().finishActivity(LorravanMainActivity::class.java)
        startActivity(LorravanMainActivity::class.java)
    }
}
