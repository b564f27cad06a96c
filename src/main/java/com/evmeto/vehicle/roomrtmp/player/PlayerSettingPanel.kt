/*
 * A player settings panel for choosing the aspect ratio, switching hardware decoding and opening
 * the report panel. Each choice is saved to KvStore and pushed to the UnitRtmpPlayer found through
 * findBiz. On construction the panel reads the same keys back to restore its controls. Showing and
 * hiding go through PlayerControlOverlay.togglePanel.
 */
package com.evmeto.vehicle.roomrtmp.player

import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.evmeto.lib.utils.KvStore
import com.evmeto.vehicle.application.unit.findBiz
import com.evmeto.vehicle.roomrtmp.playercontrol.PlayerControlOverlay
import com.evmeto.vehicle.roomvod.playercontrol.AnimatedControl
import com.evmeto.xl.hd.R

class PlayerSettingPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AnimatedControl {

    private var aspectRatioGroup: RadioGroup? = null

    private var hardDecodeContainer: ConstraintLayout? = null
    private var hardDecodeSwitch: SwitchCompat? = null

    private var reportView: TextView? = null

    /**
     * The AnimatedControl view is the panel itself.
     */
    override val view: View get() {
        return this@PlayerSettingPanel
    }

    init {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        inflate(context, R.layout.rtmp_view_player_settings_pannel, this@PlayerSettingPanel)

        // A tap on the panel's own background toggles this panel through the overlay.
        setOnClickListener {
            val buttonOverlay = this@PlayerSettingPanel.findBiz(PlayerControlOverlay::class.java)
            buttonOverlay?.togglePanel(this@PlayerSettingPanel)
        }

        aspectRatioGroup = findViewById(R.id.rg_aspect_ratio)
        aspectRatioGroup?.setOnCheckedChangeListener { group, checkedId ->
            val rb = group.findViewById<View?>(checkedId)
            // The isPressed check limits saving to user taps. The check() calls below also fire
            // this listener during init, but with no button pressed, so nothing is written.
            if (rb != null && rb.isPressed) {
                // The stored codes match the ones read back below. For example, tapping rb_full
                // stores 3, and rb_auto or any other id stores 0.
                val viewId = when (checkedId) {
                    R.id.rb_full -> 3
                    R.id.rb_to_scale -> 4
                    else -> 0
                }
                KvStore.getDefault().putInt("rtmp_aspect_ratio", viewId)
                findBiz(UnitRtmpPlayer::class.java)?.setAspectRatio(viewId)
            }
        }

        hardDecodeContainer = findViewById(R.id.hard_decode_container)
        hardDecodeSwitch = findViewById(R.id.switcher_hard_decode)
        // This also fires when init sets isChecked. If the stored value is true, the player
        // receives setHardDecode(true) and true is saved again.
        hardDecodeSwitch?.setOnCheckedChangeListener { _, isChecked ->
            this@PlayerSettingPanel.findBiz(UnitRtmpPlayer::class.java)?.let { player ->
                player.setHardDecode(isChecked)
            }
            KvStore.getDefault().putBoolean("rtmp_use_hard_decode", isChecked)
        }

        reportView = findViewById(R.id.tv_report)
        reportView?.setOnClickListener {
            this@PlayerSettingPanel.findBiz(PlayerControlOverlay::class.java)?.apply {
                togglePanel(this@PlayerSettingPanel)
                // The settings panel is toggled first, then the overlay's reportPanel is opened.
                openPanel(reportPanel)
            }
        }

        val currentAspectRatio =
            KvStore.getDefault().getInt("rtmp_aspect_ratio", 0)
        // A stored value other than 0, 3 or 4 leaves no button checked.
        when (currentAspectRatio) {
            0 -> aspectRatioGroup?.check(R.id.rb_auto)
            3 -> aspectRatioGroup?.check(R.id.rb_full)
            4 -> aspectRatioGroup?.check(R.id.rb_to_scale)
            else -> Unit
        }

        // Hardware decode
        val canUseHardDecode =
            KvStore.getDefault().getBoolean("rtmp_can_use_hard_deocode", true)
        val isHardDecode =
            KvStore.getDefault().getBoolean("rtmp_use_hard_decode", false)
        // A false "rtmp_can_use_hard_deocode" hides the whole hardware decode row, but the switch
        // below still gets the stored state.
        hardDecodeContainer?.visibility = if (canUseHardDecode) VISIBLE else GONE
        hardDecodeSwitch?.isChecked = isHardDecode
    }
}
