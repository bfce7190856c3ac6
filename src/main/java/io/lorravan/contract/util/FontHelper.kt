/*
 * Sets a TextView's typeface from a font file in the app assets; three shortcuts pass fixed bold,
 * medium and regular paths to applyFont.
 */
package io.lorravan.contract.util

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView

object FontHelper {

    fun setBoldFont(context: Context, tv:TextView){
        applyFont(context,tv,"fonnts/DINPRO-BOLD.OTF")
    }

    fun setMediumFont(context: Context, tv:TextView){
        applyFont(context,tv,"fonnts/DINPRO-MEDIUM.OTF")
    }

    fun setRegularFont(context: Context, tv:TextView){
        applyFont(context,tv,"fonnts/dinpro_regular.otf")
    }

    fun applyFont(context:Context, tv:TextView, path:String){
        // A new Typeface is created on each call; nothing is cached.
        val f = Typeface.createFromAsset(context.assets, path)
        tv.setTypeface(f)
    }
}
