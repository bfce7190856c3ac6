/*
 * Shows a single fragment whose class name arrives as the "fragment" intent extra, built through
 * FragmentFactory and cast to BaseFragment. The activity passes all of its intent extras to that
 * fragment as arguments and registers itself as the fragment's TitleController. Through that
 * interface the fragment sets the header title and the right-hand icon and its click handler.
 * start() builds a FragmentLauncher for the fragment name and, when a map is given, copies each
 * entry into an Intent handed to the launcher.
 */
package io.lorravan.contract.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import io.lorravan.contract.R
import io.lorravan.contract.base.BaseFragment
import io.lorravan.contract.base.TitleController
import io.lorravan.contract.common.base.activity.BaseActivity
import io.lorravan.contract.ui.utils.FragmentLauncher
import io.lorravan.contract.util.FragmentFactory

class FragmentContainerActivity : BaseActivity(), TitleController {
    override fun initViewsAndEvents() {
        // With no intent there is no fragment name to read, so the activity closes before touching
        // any views.
        if (intent == null) {
            finish()
            return
        }
        // If the "fragment" extra is missing, no fragment is added, but the back button below is
        // still wired.
        intent.getStringExtra(fragmentExtra)?.let { clz ->
            val fragment = FragmentFactory.factory(clz) as BaseFragment
            // The whole extras bundle becomes the fragment's arguments, including the "fragment"
            // key itself.
            fragment.arguments = intent.extras
            fragment.setTitleController(this)
            // commitAllowingStateLoss lets the add go through even after the activity's state has
            // been saved.
            supportFragmentManager.beginTransaction().add(R.id.fg_container, fragment).commitAllowingStateLoss()
        }
        findViewById<View>(R.id.back_iv).setOnClickListener {
            finish()
        }
    }

    companion object {

        const val titleExtra = "title"
        const val fragmentExtra = "fragment"
        /**
         * A null map starts the launcher without an extras intent; otherwise each entry becomes a
         * Parcelable extra under its own key.
         */
        fun start(context: Context, fragment: String, map: HashMap<String, Parcelable>?) {
            FragmentLauncher(context, fragment).apply {
                map?.let {
                    val extrasIntent = Intent()
                    map.forEach {
                        extrasIntent.putExtra(it.key, it.value)
                    }
                    setIntent(extrasIntent)
                }
            }.start()
        }


    }

    override fun setOnRightImageClick(listener: View.OnClickListener?) {
        val ivRight = findViewById<ImageView>(R.id.iv_right)
        // The wrapper passes the ImageView as the clicked view; a null listener turns taps into
        // no-ops.
        ivRight.setOnClickListener {
            listener?.onClick(ivRight)
        }
    }

    override fun setTitle(title: String?) {
        // A null title leaves whatever text is already shown.
        title?.let {
            findViewById<TextView>(R.id.tv_title).text = title
        }
    }

    override fun setTitle(titleId: Int) {
        setTitle(getString(titleId))
    }

    override fun getContentViewId(): Int = R.layout.activity_fragment_container


    override fun setRightImageResource(resId: Int) {
        findViewById<ImageView>(R.id.iv_right).setImageResource(resId)
    }
}
