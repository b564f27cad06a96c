/*
 * Shows a text asset named by the intent extra key_asset_file_name. The file is read line by line
 * and split into a title and a body for two TextViews. A back view calls onBackPressed.
 */
package com.evmeto.vehicle.view

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.res.ViewIds
import com.evmeto.vehicle.application.BaseActivity
import com.evmeto.xl.hd.R
import java.util.Scanner

class PlainTextActivity : BaseActivity() {

    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plain_text)
        val assetFileName = intent.getStringExtra("key_asset_file_name")
        // A null or empty extra skips reading entirely, so both TextViews keep whatever text the
        // layout gives them.
        if (!assetFileName?.toString().isNullOrEmpty()) {
            val open = assets.open(assetFileName!!.toString())
            val scanner = Scanner(open)
            var text: CharSequence? = null
            var content = ""

            // the first non-empty line is the title, the rest is the content
            while (scanner.hasNextLine()) {
                val line = scanner.nextLine()
                // Lines that come after the title keep their blanks and each gets a trailing
                // newline. For example, the lines "", "Terms", "a" and "" give the title "Terms"
                // and the content "a\n\n".
                if (text == null || text.isEmpty()) text = line else content += "$line\n"
            }
            // Closing the Scanner also closes the asset stream it wraps.
            scanner.close()
            findViewById<TextView>(R.id.title).text = text
            findViewById<TextView>(R.id.content).text = content
        }
        // The back handler is wired whether or not an asset was loaded.
        findViewById<ImageView>(ViewIds.back).apply {
            setOnClickListener { onBackPressed() }
        }

    }
}
