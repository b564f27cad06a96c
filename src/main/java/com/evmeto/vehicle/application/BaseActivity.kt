package com.evmeto.vehicle.application

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import app.theme.ThemeUtils
import com.evmeto.vehicle.homepage.MainActivity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

/**
 * Base of every screen (an AppCompatActivity whose streams can be bound to its lifecycle): applies the
 * day or night theme before the window is made. It sets no content, since some screens set theirs
 * before calling super.onCreate.
 */
open class BaseActivity : RxAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.isDarkModeActive()
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        if (shouldUseImmersiveStatusBar()) {
            // Content is laid out under a transparent status bar
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    open fun shouldUseImmersiveStatusBar(): Boolean = false

    /**
     * Back from the last screen of the task goes to the home screen instead of leaving the app.
     */
    override fun onBackPressed() {
        if (isTaskRoot && this !is MainActivity) {
            openMainActivity()
        } else {
            super.onBackPressed()
        }
    }

    open fun openMainActivity() {
        startActivity(Intent(this, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        finish()
    }
}
