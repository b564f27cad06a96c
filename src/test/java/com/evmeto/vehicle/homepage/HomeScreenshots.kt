/*
 * Walks every home tab in turn and saves a PNG of the whole window for each one, with native
 * graphics so that drawing gives real pixels. For each position it selects the tab and waits up to
 * four seconds for its list to hold more than one item. After half a second more it draws the
 * decor view into a bitmap and writes it under target/screenshots.
 */
package com.evmeto.vehicle.homepage

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.vehicle.AppStart
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * Screenshots of every home tab with the replacement server's data: target/screenshots/home_tab_N.png.
 * Not a test: surefire runs it only when named, e.g.
 * mvn -B test -Dtest=HomeScreenshots -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class HomeScreenshots {

    @Test
    fun shoot() {
        val start = AppStart()
        val home = start.home()
        for (position in 0 until home.pager().adapter!!.count) {
            val tab = start.tab(home, position)
            // A tab with no rv_list or no adapter yields 1, so the wait runs its full four seconds
            // and the shot is taken anyway.
            start.waitFor(4000) { (tab.view?.findViewById<RecyclerView>(com.evmeto.xl.hd.R.id.rv_list)?.adapter?.itemCount ?: 1) > 1 }
            start.waitFor(500) { false }
            val root = home.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val out = File("target/screenshots/home_tab_$position.png")
            out.parentFile.mkdirs()
            // PNG is lossless, so the quality of 100 has no effect.
            FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${out.absolutePath} (${home.pager().adapter!!.getPageTitle(position)})")
        }
        settle()
    }
}
