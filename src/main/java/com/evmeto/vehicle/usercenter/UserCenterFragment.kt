/*
 * Drives a user-center page that offers QR-code login, a verification-code login form and a
 * logged-in panel, plus web links, a customer-service QR overlay, a version check and log upload.
 * UserCenterPresenter runs the QR flow and reports back through the QrCodeView callbacks.
 * showQrCode and showError draw the code, onScanUser shows who scanned it, showLoginResult ends
 * the attempt, and getQrSize tells the presenter how large a bitmap to make. showLoginState
 * switches among three layout groups: waiting, logged in and QR. QR polling starts only while the
 * user is logged out and the page is visible, and it stops on pause or when the page is hidden.
 */
package com.evmeto.vehicle.usercenter

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.evmeto.httpservice.model.QrScanUserBean
import com.evmeto.httpservice.model.SsoTokenBean
import com.evmeto.lib.dylog.upload.LogUploader
import com.evmeto.lib.utils.AppVersionUtils
import com.evmeto.lib.utils.ScreenUtils
import com.evmeto.lib.utils.ToastHelper
import com.evmeto.vehicle.application.k.ImageLoader
import com.evmeto.vehicle.application.login.qrcode.QRBorderImageView
import com.evmeto.vehicle.application.login.qrcode.QRCodeLoginHelper
import com.evmeto.vehicle.application.login.qrcode.QrCodeGenerator
import com.evmeto.vehicle.application.toast.ToastUtils
import com.evmeto.vehicle.application.widget.ConfirmDialog
import com.evmeto.vehicle.application.session.AccountManager
import com.evmeto.vehicle.application.util.DeviceTypeHelper
import com.evmeto.vehicle.application.util.alphaGone
import com.evmeto.vehicle.application.util.alphaShow
import com.evmeto.vehicle.application.util.httpsToHttp
import com.evmeto.vehicle.h5.H5WebActivity
import com.evmeto.vehicle.usercenter.login.LoginBizView
import com.evmeto.vehicle.usercenter.login.VerificationCodeLoginView
import com.evmeto.vehicle.usercenter.login.processor.LoginView
import com.evmeto.vehicle.view.CustomServiceQRCodeView
import com.evmeto.xl.hd.R
import com.makeramen.roundedimageview.RoundedImageView
import app.module.impl.EventBus
import app.common.mvp.base.event.LoginSuccessEvent
import app.res.ViewIds
import app.ui.lazyfragment.BaseLazyFragment

/**
 * These file-private wrappers forward to the View extensions, so the listeners below can pass the
 * target view and a duration in milliseconds.
 */
private fun alphaShow(view: View, duration: Long) = view.alphaShow(duration)
private fun alphaGone(view: View, duration: Long) = view.alphaGone(duration)

class UserCenterFragment : BaseLazyFragment<UserCenterPresenter>(), QRCodeLoginHelper.QrCodeView {

    override fun onPause() {
        super.onPause()
        // The pending QR login stops whenever this fragment leaves the foreground;
        // onResume and setUserVisibleHint restart it when the fragment is shown again.
        presenter?.cancelLogin()
    }

    override fun onResume() {
        super.onResume()
        // A logged-in user needs no QR code. A false hint means another page is showing, and
        // setUserVisibleHint starts the login when this page becomes visible.
        if (!AccountManager.isLoggedIn() && userVisibleHint) {
            presenter?.startQrLogin()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onContentViewReady(view: View?) {
        super.onContentViewReady(view)
        // A tap on the root that no child consumes calls refreshVerificationCode, which only hides
        // the verification view's keyboard.
        view?.setOnClickListener {
            refreshVerificationCode()
        }
        if (DeviceTypeHelper.isTablet()) {
            val group: LoginBizView? = requireView().findViewById(ViewIds.login_biz_view)
            group?.setBackgroundResource(R.drawable.shape_bg01_9dp)
        }
        requireView().findViewById<TextView>(ViewIds.tv_logout)?.setOnClickListener {
            // Logout runs only when the user confirms in the dialog.
            val builder = ConfirmDialog.Builder(content = "确定要退出吗?", ensureEvent = {
                presenter?.logout()
            })
            val dialog = builder.createDialog(it.context)
            dialog.show()
        }

        val tvVersion = requireView().findViewById<TextView>(ViewIds.iv_check_update)
        tvVersion.text = "检查更新-v${AppVersionUtils.getVersionName()}"
        requireView().findViewById<LinearLayout>(ViewIds.ll_check_update).setOnClickListener {
            // Only tablets ask the presenter to check for an update. Other devices show the
            // already-latest toast without checking.
            if (DeviceTypeHelper.isTablet()) {
                presenter.checkUpdate(requireContext())
            } else {
                ToastUtils.show("您的版本已是最新版本")
            }
        }

        requireView().findViewById<TextView>(ViewIds.tv_kefu).setOnClickListener {
            // The overlay fades in over 100 ms, and tapping the overlay itself fades it out the
            // same way.
            alphaShow(
                requireView().findViewById(ViewIds.kefu_layout), 100
            )
        }
        requireView().findViewById<CustomServiceQRCodeView>(ViewIds.kefu_layout).setOnClickListener {
            alphaGone(
                requireView().findViewById(ViewIds.kefu_layout), 100
            )
        }
        requireView().findViewById<TextView>(ViewIds.tv_detail_21468).setOnClickListener {
            H5WebActivity.launch(
                requireContext(), "https://www.vendor.example/cms/detail/21468.shtml"
            )
        }
        requireView().findViewById<TextView>(ViewIds.tv_detail_21480).setOnClickListener {
            H5WebActivity.launch(
                requireContext(), "https://www.vendor.example/cms/detail/21480.shtml"
            )
        }
        requireView().findViewById<TextView>(ViewIds.tv_announcement).setOnClickListener {
            H5WebActivity.launch(
                requireContext(), "https://www.vendor.example/cms/gong/202105/13/18128.shtml"
            )
        }
        requireView().findViewById<TextView>(ViewIds.tv_platform_rules).setOnClickListener {
            H5WebActivity.launch(
                requireContext(), "https://www.vendor.example/cms/ptgz/202007/31/16102.shtml"
            )
        }
        requireView().findViewById<TextView>(ViewIds.tv_welcome).setOnClickListener {
            // The welcome page opens only for a logged-in user. Otherwise a prompt to log in is
            // shown.
            if (AccountManager.isLoggedIn()) {
                H5WebActivity.launchWelcome(requireContext(), "115", true, null)
            } else {
                ToastUtils.show("请先登录")
            }
        }
        requireView().findViewById<TextView>(ViewIds.tv_detail_21469).setOnClickListener {
            H5WebActivity.launch(
                requireContext(),
                "https://www.vendor.example/cms/detail/21469.shtml",
            )
        }
        val txtRecord = requireView().findViewById<TextView>(ViewIds.tv_beian)
        val ssb = SpannableStringBuilder()
        // The label and the number are appended into one builder with no spans.
        ssb.append("ICP备案号：")
        ssb.append("鄂ICP备18014732号-19A")
        txtRecord.text = ssb
        requireView().findViewById<TextView>(ViewIds.tv_beian).setOnClickListener {
            H5WebActivity.launch(
                requireContext(),
                "https://beian.miit.gov.cn/",
            )
        }

        requireView().findViewById<TextView>(ViewIds.tv_upload_log).setOnClickListener {
            // The toast appears before the upload starts, and the upload result is not awaited
            // here.
            ToastHelper.showToast("上传了日志...")
            LogUploader.getInstance().uploadLogNow()
        }

        val imgVQRCode = requireView().findViewById<QRBorderImageView>(ViewIds.iv_qr_code)
        val lp = imgVQRCode?.layoutParams
        // A null params object counts as 0. MATCH_PARENT and WRAP_CONTENT are negative, so they
        // never exceed the limit. Only a fixed height larger than the available height is shrunk,
        // and then both sides are set so the view stays square.
        if ((lp?.height ?: 0) > getAvailableQrHeight()) {
            lp?.width = getAvailableQrHeight()
            lp?.height = getAvailableQrHeight()
            requireView().findViewById<QRBorderImageView>(ViewIds.iv_qr_code)?.layoutParams = lp
        }

        requireView().findViewById<VerificationCodeLoginView>(ViewIds.verification_login_view)?.setListener(object :
            LoginView {
            // The token from a code login is passed to the QR login helper, and both its result
            // and any error are discarded here.
            override fun onLoginSuccess(ssoTokenBean: SsoTokenBean) {
                presenter.qrCodeLogin?.loginWithToken(ssoTokenBean)?.subscribe({}, {})
            }
        })
    }

    // State 1 means the code was scanned and awaits confirmation, 2 means logged in, and 3 means
    // back to the QR code. Any other value changes nothing.
    fun showLoginState(state: Int) {
        when (state) {
            1 -> {//sacn
                requireView().findViewById<LinearLayout>(ViewIds.ll_no_login_qr).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(ViewIds.cl_logining_waiting_confirm).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(ViewIds.cl_logined).visibility = View.GONE
            }
            2 -> {//loginResult
                // The form is cleared and the code-login view hidden, so no earlier input remains
                // behind the logged-in panel.
                requireView().findViewById<LoginBizView>(ViewIds.login_biz_view)?.resetForm()
                requireView().findViewById<VerificationCodeLoginView>(ViewIds.verification_login_view).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.ll_no_login_qr).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(ViewIds.cl_logining_waiting_confirm).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(ViewIds.cl_logined).visibility = View.VISIBLE
            }
            3 -> {//sacn last
                // In state 3 the verification view stays hidden while the QR group returns.
                requireView().findViewById<VerificationCodeLoginView>(ViewIds.verification_login_view).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.ll_no_login_qr).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(ViewIds.cl_logining_waiting_confirm).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(ViewIds.cl_logined).visibility = View.GONE
            }
        }
    }

    // This is the pager counterpart of onResume and onPause: becoming visible while logged out
    // starts QR login, and being hidden cancels it.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!AccountManager.isLoggedIn() && isVisibleToUser) {
            presenter?.startQrLogin()
        }
        if (!isVisibleToUser) {//其他fragment 可见 执行onPause
            presenter?.cancelLogin()
        }
    }

    /**
     * 关闭显示的客服二维码
     * @return Boolean 是否执行了关闭操作
     */
    fun hideKefuIfVisible(): Boolean {
        // It returns true only when it actually started the fade-out, so a caller can treat the
        // event as handled.
        if (requireView().findViewById<FrameLayout>(ViewIds.kefu_layout).visibility == View.VISIBLE) {
            alphaGone(requireView().findViewById(ViewIds.kefu_layout), 100)
            return true
        }
        return false
    }

    fun refreshVerificationCode() {
        view?.findViewById<VerificationCodeLoginView>(ViewIds.verification_login_view)?.hideKeyboard()
    }

    fun hideProgress() {
        // Only VISIBLE becomes GONE. An INVISIBLE bar is left as it is.
        if (requireView().findViewById<ProgressBar>(ViewIds.progress).visibility == View.VISIBLE) {
            requireView().findViewById<ProgressBar>(ViewIds.progress).visibility = View.GONE
        }
    }

    /**
     * Is progress showing 是否显示progress显示
     */
    fun isProgressShowing(): Boolean {
        return requireView().findViewById<ProgressBar>(ViewIds.progress).visibility == View.VISIBLE
    }

    /**
     * Get available qr height
     */
    fun getAvailableQrHeight(): Int {
        // Dimensions come back as float pixels and are truncated. Example: screen 1200, status bar
        // 50, top bar 100, padding 2×20, margin 2×16 gives 1200−50−100−40−32 = 978.
        val header: Int =
            requireContext().resources.getDimension(R.dimen.common_page_top_bar_height).toInt()
        val padding = requireContext().resources.getDimension(R.dimen.common_qr_parent_padding).toInt() * 2
        val margin = requireContext().resources.getDimension(R.dimen.activity_vertical_margin).toInt() * 2
        return ScreenUtils.getScreenHeight() - ScreenUtils.getStatusBarHeight() - header - padding - margin
    }


    /**
     * Show progress
     * 显示progress
     */
    fun showProgress() {
        // Only GONE becomes VISIBLE, so an INVISIBLE bar stays hidden.
        if (requireView().findViewById<ProgressBar>(ViewIds.progress).visibility == View.GONE) {
            requireView().findViewById<ProgressBar>(ViewIds.progress).visibility = View.VISIBLE
        }
    }

    /**
     * Bind user info 绑定用户信息
     */
    fun bindUserInfo() {
        // The nickname uses a safe lookup, but the avatar lookup uses requireView, so this must
        // run while the view exists. The avatar URL is changed from https to http and loaded with
        // the default picture.
        view?.findViewById<TextView>(ViewIds.tv_nickname)?.text = AccountManager.getNickname()
        //默认头像
        ImageLoader.loadImageUrlSized(
            requireView().findViewById<RoundedImageView>(ViewIds.ri_avatar),
            AccountManager.getAvatarUrl().httpsToHttp(),
            R.drawable.uc_defalut_pic
        )
    }

    @SuppressLint("CheckResult")
    override fun onLoadData(savedInstanceState: Bundle?) {
        // The lazy base calls this to load the page, and the presenter fetches the user info.
        presenter.refreshUserInfo()
    }

    /**
     * Create presenter 实例化presenter
     * @return UserCenterPresenter
     */
    override fun createPresenter(): UserCenterPresenter {
        return UserCenterPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_center3
    }

    override fun showQrCode(it: Bitmap) {
        // Clearing the listener removes the tap-to-retry handler that showError may have set, and
        // the description goes back to the scan prompt.
        view?.findViewById<QRBorderImageView>(ViewIds.iv_qr_code)?.setImageBitmap(it)
        view?.findViewById<QRBorderImageView>(ViewIds.iv_qr_code)?.setOnClickListener(null)
        view?.findViewById<TextView>(ViewIds.tv_qr_description)?.text = resources.getString(R.string.sacn_code_description)
    }

    override fun showError(errorCode: Int, throwable: Throwable?) {
        // The error icon is chosen from errorCode. The description becomes the throwable's
        // message, or null when either is missing.
        view?.findViewById<QRBorderImageView>(ViewIds.iv_qr_code)
            ?.setImageResource(QrCodeGenerator.getErrorIconRes(errorCode))
        view?.findViewById<TextView>(ViewIds.tv_qr_description)?.text = throwable?.message
        // A tap shows the loading image and restarts QR login. The listener stays until showQrCode
        // clears it.
        view?.findViewById<QRBorderImageView>(ViewIds.iv_qr_code)?.setOnClickListener {
            view?.findViewById<QRBorderImageView>(ViewIds.iv_qr_code)
                ?.setImageResource(R.drawable.bg_qr_code_loading)
            presenter?.startQrLogin()
        }
    }

    override fun onScanUser(scanBy: QrScanUserBean) {
        // The page moves to the waiting state, then shows the scanning user's avatar and nickname.
        // A null user leaves both empty.
        showLoginState(1)
        val icon: String? = scanBy.user?.icon
        Glide.with(requireContext()).load(icon)
            .into(requireView().findViewById<RoundedImageView>(ViewIds.iv_loading_avatar))
        val nickname: String? = scanBy.user?.nickname
        requireView().findViewById<TextView>(ViewIds.iv_loading_name).text = nickname
    }

    override fun showLoginResult(success: Boolean) {
        // On success the panel is filled and LoginSuccessEvent is posted for other listeners. On
        // failure the QR group returns and a new QR login starts at once.
        if (success) {
            showLoginState(2)
            bindUserInfo()
            EventBus.getDefault().post(LoginSuccessEvent())
        } else {
            showLoginState(3)
            presenter?.startQrLogin()
        }
    }

    /**
     * Get qr size 获取二维码的大小
     * @return Size
     */
    override fun getQrSize(): Size {
        // The size starts from the px600 dimension. Only when the view has been measured (height
        // above 0) and is smaller is the height minus the view padding used. Example: 600 against
        // a height of 500 with padding 40 gives Size(460, 460). An unmeasured view keeps 600, and
        // the result is always square.
        var qrSize: Int = resources.getDimension(R.dimen.px600).toInt()
        view?.findViewById<QRBorderImageView>(ViewIds.iv_qr_code)?.let {
            if (it.height > 0) {
                if (qrSize > it.height) {
                    qrSize = it.height - requireContext().resources.getDimension(R.dimen.common_qr_view_padding).toInt()
                }
            }
        }
        return Size(qrSize, qrSize)
    }
}
