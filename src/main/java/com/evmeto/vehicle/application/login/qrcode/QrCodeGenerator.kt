/*
 * Encodes text into a black-and-white QR bitmap with ZXing, and can draw a logo over its centre
 * scaled to a fifth of the code's width. createQrBitmap fills a pixel array from the BitMatrix,
 * then passes the bitmap to overlayLogo only when a logo is given. Any exception inside
 * createQrBitmap is printed and turned into a null result. getErrorIconRes picks the drawable
 * shown in place of the code after a failure.
 */
package com.evmeto.vehicle.application.login.qrcode

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.annotation.DrawableRes
import com.evmeto.xl.hd.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.Hashtable

object QrCodeGenerator {

    fun createQrBitmap(
        text: String?,
        qrWidth: Int,
        qrHeight: Int,
        logoBm: Bitmap?
    ): Bitmap? {
        // Null or empty text, or a negative width or height, returns null before any encoding; a
        // size of zero is not caught here.
        if (text?.isEmpty() != false || qrWidth < 0 || qrHeight < 0) {
            return null
        }
        try {

            val hst = Hashtable<EncodeHintType, Any>()
            hst[EncodeHintType.CHARACTER_SET] = "UTF-8"
            // Highest error correction level, so the code still scans with part of it covered, for
            // example by the logo drawn on top.
            hst[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
            // Quiet-zone border of one module, narrower than ZXing's default.
            hst[EncodeHintType.MARGIN] = 1
            val matrix =
                QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, qrWidth, qrHeight, hst)
            // Pixels are row-major at index y * qrWidth + x, so with width 200 the point (3, 2)
            // lands at 403.
            val pixels = IntArray(qrWidth * qrHeight)
            for (y in 0 until qrHeight) {

                for (x in 0 until qrWidth) {

                    if (matrix[x, y]) {
                        pixels[y * qrWidth + x] = Color.BLACK
                    } else {
                        pixels[y * qrWidth + x] = Color.WHITE
                    }
                }
            }
            val bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888)
            bitmap?.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight)

            return if (logoBm != null) {
                overlayLogo(
                    bitmap,
                    logoBm
                )
            } else bitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * Returns null for a null or zero-sized source or logo; otherwise draws both onto a new bitmap
     * and leaves src unchanged.
     */
    private fun overlayLogo(src: Bitmap?, logo: Bitmap?): Bitmap? {
        if (src == null) {
            return null
        }
        if (logo == null) {
            return null
        }

        //获取图片的宽高
        val srcWidth = src.width
        val srcHeight = src.height
        val logoWidth = logo.width
        val logoHeight = logo.height
        if (srcWidth == 0 || srcHeight == 0) {
            return null
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return null
        }
        // One fifth of the QR width divided by the logo width: a 500 px code with a 200 px logo
        // gives 500 / 5 / 200 = 0.5, so the logo is drawn 100 px wide.
        val scaleFactor = srcWidth * 1.0f / 5 * 1 / logoWidth
        val bitmap: Bitmap? = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888)
        try {
            val canvas = Canvas(bitmap!!)
            canvas.drawBitmap(src, 0f, 0f, null)
            // Scaling about the canvas centre, then drawing the logo at its unscaled centred
            // position, keeps the shrunken logo centred.
            canvas.scale(scaleFactor, scaleFactor, (srcWidth / 2).toFloat(), (srcHeight / 2).toFloat())
            canvas.drawBitmap(
                logo, ((srcWidth - logoWidth) / 2).toFloat(), ((srcHeight - logoHeight) / 2).toFloat(), null
            )
            canvas.save()
            canvas.restore()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return bitmap
    }

    @DrawableRes
    fun getErrorIconRes(step: Int): Int {
        // Every step value maps to the same refresh icon.
        return when (step) {
            else -> R.drawable.qrcode_error_refresh
        }
    }
}
