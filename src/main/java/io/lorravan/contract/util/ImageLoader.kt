/*
 * Collects a source and options on a new instance from with(). into() then turns them into one
 * Glide request tied to that context. Zero in an option field means unset, so that option is left
 * to Glide's defaults.
 */
package io.lorravan.contract.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * Small Glide wrapper: ImageLoader.with(context).load(source).placeholder(id).error(id).radius(px)
 * .into(imageView). The source is anything Glide loads (URL or file path string, resource id).
 */
class ImageLoader private constructor(private val context: Context) {

    companion object {
        @JvmStatic
        fun with(context: Context): ImageLoader = ImageLoader(context)
    }

    private var source: Any? = null
    private var placeholderId = 0
    private var errorId = 0
    private var radiusPx = 0

    fun load(source: Any?): ImageLoader {
        this.source = source
        return this
    }

    fun placeholder(resId: Int): ImageLoader {
        placeholderId = resId
        return this
    }

    fun error(resId: Int): ImageLoader {
        errorId = resId
        return this
    }

    /** Rounds the corners by the given pixels; 0 leaves them square. */
    fun radius(px: Int): ImageLoader {
        radiusPx = px
        return this
    }

    fun into(imageView: ImageView) {
        var options = RequestOptions()
        if (placeholderId != 0) options = options.placeholder(placeholderId)
        if (errorId != 0) options = options.error(errorId)
        // Only a positive radius rounds the corners; 0 or a negative value leaves them square.
        if (radiusPx > 0) options = options.transform(RoundedCorners(radiusPx))
        // The fields persist after into(), so the same loader can load the same source into
        // another view.
        Glide.with(context).load(source).apply(options).into(imageView)
    }
}
