/*
 * Settings screen that opens the language and network screens and a color-scheme popup, and shows
 * the current language and color choice as text. Picking a color saves a color type, posts an
 * event, finishes the open activities and starts the main activity again.
 */
package io.lorravan.contract.ui.activity.other

import android.widget.ImageButton
import android.widget.TextView
import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.BaseActivity
import io.lorravan.contract.common.base.app.AppManager
import io.lorravan.contract.common.event.BizEvent
import io.lorravan.contract.ui.activity.main.LorravanMainActivity
import io.lorravan.contract.ui.activity.mine.ChangeLanguageActivity
import io.lorravan.contract.util.ColorStyleUtils
import kotlinx.android.synthetic.main.activity_system_setting.*
import org.greenrobot.eventbus.EventBus

class SystemSettingActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_system_setting
    }

    override fun initViewsAndEvents() {
        tv_title.setText(R.string.system_settings)
        eventClick(rl_lang).subscribe { startActivity(ChangeLanguageActivity::class.java) }
        eventClick(rl_net_canary).subscribe { startActivity(NetCanaryActivity::class.java) }
        eventClick(rl_kline_color).subscribe { showColorSet() }

        var language: String? = ColorStyleUtils.getLocaleCode(this)
        // Four known locale codes are swapped for a display name; any other code, or null, goes to
        // setText unchanged.
        when(language){
          "en-US" -> language = "English"
          "ko-KR" -> language = "\ud55c\uad6d\uc5b4"
          "vi-VN" -> language = "Ti\u1ebfng Vi\u1ec7t"
          "zh-CN" -> language = "\u7b80\u4f53\u4e2d\u6587"
        }
        findViewById<TextView>(R.id.tv_lang).setText(language)
        findViewById<ImageButton>(com.example.kyx.R.id.back_iv).setOnClickListener { finish() }

        // Color type 1 shows color_type1; any other stored value shows color_type2.
        if(ColorStyleUtils.getColorType() == 1){
            findViewById<TextView>(R.id.tv_kline_color).setText(R.string.color_type1)
        }else{
            findViewById<TextView>(R.id.tv_kline_color).setText(R.string.color_type2)
        }
    }

    /**
     * 配色设置弹窗
     */
    private fun showColorSet(){
        val popup = ColorSetPopup(this)
        popup.create{

            // Only the view_greenUp view selects type 1; every other clicked view selects type 2.
            if(it.id == R.id.view_greenUp){
                ColorStyleUtils.setColorType(1)
            }else{
                ColorStyleUtils.setColorType(2)
            }
            EventBus.getDefault().post(BizEvent.InitPositionEvent())
            // These run after the new type is saved, so the main activity that is started below
            // opens with it.
            AppManager.getInstance().finishAllActivity()
            AppManager.getInstance().finishActivity(LorravanMainActivity::class.java)
            startActivity(LorravanMainActivity::class.java)
        }

        // The popup is shown only after create has registered the click handler.
        popup.showAtBottom()
    }
}
