/*
 * Report form for the current live room, in which the user picks one reason from four radio
 * groups, may type a description, enters a captcha and submits a multipart report. Text watchers
 * and the radio listener copy input into reportType, reportDescription and verifyCode as the user
 * edits, and the submit click reads only those fields. The captcha image is fetched by loadCaptcha
 * when the image is tapped, through refreshCaptcha, and again after a failed server reply. A
 * successful report closes the panel with PlayerControlOverlay.togglePanel, the same call that a
 * tap on the panel background makes.
 */
package com.evmeto.vehicle.roomrtmp.playercontrol

import android.content.Context
import android.graphics.Bitmap
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.api.ApiServices
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.vehicle.application.biz.findBizFromView
import com.evmeto.vehicle.application.session.AccountManager
import com.evmeto.vehicle.application.util.postOnMainThread
import com.evmeto.vehicle.roomrtmp.UnitRtmpRoomStreamInfo
import com.evmeto.vehicle.roomvod.playercontrol.AnimatedControl
import com.evmeto.xl.hd.R
import okhttp3.MultipartBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveReportPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AnimatedControl {

    override val view: View get() = this

    /**
     * Latest captcha text, updated on every edit; a null or empty value blocks submission.
     */
    private var verifyCode: String? = null

    val reasonGroup1: RadioGroup?
    val reasonGroup2: RadioGroup?
    val reasonGroup3: RadioGroup?
    val reasonGroup4: RadioGroup?

    private var reportType: String? = null

    /**
     * Optional text; it is sent as an empty string when null.
     */
    private var reportDescription: String? = null

    /**
     * Filled once in init, but the submit click looks it up again rather than trusting this value.
     */
    private var roomId: String? = ""

    private var descriptionInput: EditText? = null

    private var verifyInput: EditText? = null

    val verifyImage: ImageView?

    private var submitButton: TextView? = null

    // Keeps a single reason checked across the four radio groups.
    private val checkedChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
        if (group == null) {
            return@OnCheckedChangeListener
        }
        // clearCheck on the other groups calls back here with -1, which stops at this guard, so
        // clearing never sets off further clears.
        if (checkedId <= 0) {
            return@OnCheckedChangeListener
        }

        // For example, picking a button in rg_report_type3 clears groups 1, 2 and 4, which leaves
        // exactly one checked button across the form.
        when (group.id) {
            R.id.rg_report_type1 -> {
                reasonGroup2?.clearCheck()
                reasonGroup3?.clearCheck()
                reasonGroup4?.clearCheck()
            }
            R.id.rg_report_type2 -> {
                reasonGroup1?.clearCheck()
                reasonGroup3?.clearCheck()
                reasonGroup4?.clearCheck()
            }
            R.id.rg_report_type3 -> {
                reasonGroup1?.clearCheck()
                reasonGroup2?.clearCheck()
                reasonGroup4?.clearCheck()
            }
            R.id.rg_report_type4 -> {
                reasonGroup1?.clearCheck()
                reasonGroup2?.clearCheck()
                reasonGroup3?.clearCheck()
            }
            else -> {

            }
        }

        group.check(checkedId)


        val checkedRadioButton = findViewById<RadioButton>(group.checkedRadioButtonId)
        // The checked button's tag, as a string, becomes the report_type value sent to the server.
        reportType = checkedRadioButton.tag.toString()
    }

    init {
        roomId = this.findBizFromView(UnitRtmpRoomStreamInfo::class.java)?.roomId ?: ""
        View.inflate(context, R.layout.rtmp_view_report_panel, this)
        // Taps that reach the panel itself go to the overlay, which toggles this panel.
        setOnClickListener {
            val overlay = findBizFromView(PlayerControlOverlay::class.java)
            overlay?.togglePanel(this)
        }
        reasonGroup1 = findViewById<RadioGroup>(R.id.rg_report_type1)
        reasonGroup2 = findViewById<RadioGroup>(R.id.rg_report_type2)
        reasonGroup3 = findViewById<RadioGroup>(R.id.rg_report_type3)
        reasonGroup4 = findViewById<RadioGroup>(R.id.rg_report_type4)
        reasonGroup1?.setOnCheckedChangeListener(checkedChangeListener)
        reasonGroup2?.setOnCheckedChangeListener(checkedChangeListener)
        reasonGroup3?.setOnCheckedChangeListener(checkedChangeListener)
        reasonGroup4?.setOnCheckedChangeListener(checkedChangeListener)

        descriptionInput = findViewById<EditText>(R.id.report_des_text)
        descriptionInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                reportDescription = s.toString()
            }

        })

        verifyInput = findViewById<EditText>(R.id.report_verify)
        verifyImage = findViewById<ImageView>(R.id.report_verify_pic)

        // Tapping the captcha image fetches a new one.
        verifyImage?.setOnClickListener {
            loadCaptcha()
        }

        verifyInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                verifyCode = s.toString()
            }

        })

        submitButton = findViewById<TextView>(R.id.btn_submit)
        submitButton?.setOnClickListener {
            // Checks run in this order and stop at the first failure: captcha, then room id, then
            // reason; the description is never required.
            if (TextUtils.isEmpty(this.verifyCode)) {
                ToastUtils.showToast("请输入校验码")
                return@setOnClickListener
            }

            // The room id is looked up again here; a null or empty result aborts with a toast.
            roomId = this.findBizFromView(UnitRtmpRoomStreamInfo::class.java)?.roomId
            if (TextUtils.isEmpty(roomId)) {
                ToastUtils.showToast("上传失败")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(reportType)) {
                ToastUtils.showToast("请选择举报原因")
                return@setOnClickListener
            }

            submitReport(this.roomId, this.reportDescription, this.verifyCode, this.reportType)
        }

        val scrollView = findViewById<ScrollView>(R.id.report_detail_content)

    }

    private fun dismissPanel() {
        val overlay = this.findBizFromView(PlayerControlOverlay::class.java)
        overlay?.togglePanel(this)

    }

    /**
     * Public wrapper around loadCaptcha.
     */
    fun refreshCaptcha() {
        loadCaptcha()
    }

    private fun loadCaptcha() {
        // The auth token goes with the request; a null bitmap or a failed load leaves the current
        // image as it is.
        ApiServices.captchaApi.fetchCaptcha(AccountManager.getAuthToken())
            .enqueue(object : BitmapCallback() {
                override fun onBitmapLoaded(bitmap: Bitmap?) {
                    if (bitmap != null) {
                        // The image is set through postOnMainThread because views must be touched
                        // on the main thread.
                        postOnMainThread {
                            verifyImage?.setImageBitmap(bitmap)
                        }
                    }
                }

                override fun onLoadFailed() {
                }
            })
    }

    private fun submitReport(
        roomId: String?,
        reason: String?,
        captcha: String?,
        reportType: String?
    ) {

        // All five fields are sent as form parts, and null arguments become empty strings, so
        // every part is present.
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("token", AccountManager.getAuthToken())
        builder.addFormDataPart("room_id", roomId ?: "")
        builder.addFormDataPart("reason", reason ?: "")
        builder.addFormDataPart("captcha", captcha ?: "")
        builder.addFormDataPart("report_type", reportType ?: "")
        ApiServices.reportApi.reportRoom(builder.build()).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                ToastUtils.showToast("举报失败")
            }

            // Error 0 shows this toast and closes the panel. Otherwise the server's message is
            // shown and a new captcha loads, as the server has used up the old one.
            override fun onResponse(call: Call<String>, response: Response<String>) {
                // An empty or non-JSON body becomes null and fails the check below like any
                // non-zero error. For example, {"error":5,"msg":""} has an empty msg, so the
                // fallback toast shows, and a body without "error" reads as -1.
                val body = try { JSONObject(response.body() ?: "") } catch (e: JSONException) { null }
                if (body?.optInt("error", -1) != 0) {
                    ToastUtils.showToast(body?.optString("msg")?.takeIf { it.isNotEmpty() } ?: "举报失败")
                    loadCaptcha()
                    return
                }
                ToastUtils.showToast("举报成功")
                // Closing the panel is posted to the main thread because it changes views.
                postOnMainThread {
                    dismissPanel()
                }
            }

        })
    }
}
