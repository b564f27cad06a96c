package com.evmeto.vehicle

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/**
 * The program's start (README): launches the manifest's launcher activity, turns the main looper for
 * a few seconds (-Dstart.seconds, default 4), then writes target/screenshots/start.png of the screen
 * reached, with any dialog on it, and prints the texts shown. Not a test: surefire runs it only when
 * named, e.g. mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class StartApp {

    @Test
    fun start() {
        val start = AppStart()
        start.launch()
        start.run(System.getProperty("start.seconds", "4").toLong() * 1000)
        val screen = start.top()
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

        val root = screen.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        if (dialog != null) drawDialog(dialog, canvas, root.width, root.height)
        val out = File("target/screenshots/start.png")
        out.parentFile.mkdirs()
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        println("Screen reached: ${screen.javaClass.name}")
        texts(root).forEach { println("  $it") }
        if (dialog != null) {
            println("Dialog: ${dialog.javaClass.name}")
            texts(dialog.window!!.decorView).forEach { println("  $it") }
        }
        println("Screenshot: ${out.absolutePath}")
    }

    /**
     * Lays the dialog's window out at its own size and draws it centred over the screen, dimmed
     * behind as a device shows it.
     */
    private fun drawDialog(dialog: Dialog, canvas: Canvas, width: Int, height: Int) {
        val decor = dialog.window!!.decorView
        val attrs = dialog.window!!.attributes
        val w = if (attrs.width > 0) attrs.width else width * 3 / 4
        val h = if (attrs.height > 0) attrs.height else height * 3 / 4
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, w, h)
        canvas.drawColor((attrs.dimAmount * 255).toInt() shl 24)
        canvas.save()
        canvas.translate(((width - w) / 2).toFloat(), ((height - h) / 2).toFloat())
        decor.draw(canvas)
        canvas.restore()
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
