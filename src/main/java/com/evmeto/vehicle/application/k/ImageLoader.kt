/*
 * Glide helpers that load a URL, first passed through httpsToHttp, into an ImageView as an RGB_565
 * bitmap. The cover helper crops to fill the view and shows a drawable chosen by
 * ValueSelector.selectByFlag while loading and on error. The URL helpers skip empty URLs and views
 * without a context. ImageLoader exposes the same three calls as plain functions.
 */
package com.evmeto.vehicle.application.k

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evmeto.vehicle.application.select.ValueSelector
import com.evmeto.vehicle.application.util.httpsToHttp
import com.evmeto.xl.hd.R

fun ImageView.setImageUrlAsCover(url: String?) {
    val placeHolder = ValueSelector.selectByFlag(R.drawable.image_player_card_def_day, R.drawable.image_player_card_def)
    // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha, so a 1000x500 cover takes
    // about 1 MB instead of 2 MB. RESULT caches the transformed image on disk, not the source.
    com.bumptech.glide.Glide
        .with(context)
        .load(url?.httpsToHttp())
        .asBitmap()
        .centerCrop()
        .format(DecodeFormat.PREFER_RGB_565)
        .placeholder(placeHolder)
        .error(placeHolder)
        .diskCacheStrategy(DiskCacheStrategy.RESULT)
        .into(this)

}

fun ImageView.setImageURL(url: String?) {
    if (TextUtils.isEmpty(url)) {
        return
    }

    context?.applicationContext ?: return

    // Binding to the application context ties the request to the app's lifecycle instead of the
    // activity's, so leaving the screen does not cancel the request.
    com.bumptech.glide.Glide
        .with(this.context.applicationContext)
        .load(url?.httpsToHttp())
        .asBitmap()
        .format(DecodeFormat.PREFER_RGB_565)
        .diskCacheStrategy(DiskCacheStrategy.RESULT)
        .into(this)

}

fun ImageView.setImageURL(url: String?, size: Int) {
    if (TextUtils.isEmpty(url)) {
        return
    }

    context?.applicationContext ?: return

    // Nothing is cached on disk here, and size is used as the drawable resource shown while
    // loading and on error.
    com.bumptech.glide.Glide
        .with(this.context.applicationContext)
        .load(url?.httpsToHttp())
        .asBitmap()
        .format(DecodeFormat.PREFER_RGB_565)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .placeholder(size)
        .error(size)
        .into(this)

}

/**
 * The functions above in the object form some screens call them by.
 */
object ImageLoader {
    fun loadCover(view: ImageView, url: String?) = view.setImageUrlAsCover(url)

    fun loadImageUrl(view: ImageView, url: String?) = view.setImageURL(url)

    fun loadImageUrlSized(view: ImageView, url: String?, placeholder: Int) = view.setImageURL(url, placeholder)
}
