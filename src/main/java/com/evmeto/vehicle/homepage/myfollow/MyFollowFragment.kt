/*
 * A lazily loaded tab that shows the followed categories and live rooms in a pull-to-refresh list,
 * alongside a login area with a QR code and a verification-code form. Pull-to-refresh and the
 * login and refresh bus events all call the presenter's `loadHomeData`, and `showResult` then ends
 * both indicators and replaces the list. `refreshData` appends a footer and switches load-more
 * off, and only the refresh listener or a new content view switches it back on. The QR callbacks
 * swap the QR image and tip between code, error and retry states, and a successful login posts a
 * `LoginEvent` that comes back here as a reload.
 */
package com.evmeto.vehicle.homepage.myfollow

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Size
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.common.base.event.LoginEvent
import app.core.common.base.event.RefreshEvent
import app.core.common.base.event.RxEventBus
import app.ui.lazyfragment.BaseLazyFragment
import com.evmeto.httpservice.model.QrScanUserBean
import com.evmeto.httpservice.model.SsoTokenBean
import com.evmeto.lib.libpullupanddown.DYRefreshLayout
import com.evmeto.lib.utils.DimenUtils
import com.evmeto.lib.utils.ScreenUtils
import com.evmeto.vehicle.application.login.qrcode.QRBorderImageView
import com.evmeto.vehicle.application.login.qrcode.QRCodeLoginHelper
import com.evmeto.vehicle.application.login.qrcode.QrCodeGenerator
import com.evmeto.vehicle.application.session.AccountManager
import com.evmeto.vehicle.application.toast.ToastUtils
import com.evmeto.vehicle.usercenter.login.LoginBizView
import com.evmeto.vehicle.usercenter.login.VerificationCodeLoginView
import com.evmeto.vehicle.usercenter.login.processor.LoginView
import com.evmeto.xl.hd.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * 我的关注
 */
class MyFollowFragment : BaseLazyFragment<MyFollowPresenter>(), QRCodeLoginHelper.QrCodeView {

    private val adapter = MyFollowAdapter()

    /**
     * Holds both bus subscriptions so they can be cleared together on re-subscribe and on destroy.
     */
    private val eventDisposables = CompositeDisposable()

    override fun onContentViewReady(view: View?) {
        super.onContentViewReady(view)

        // Tapping anywhere on the page only hides the verification form's keyboard.
        view?.setOnClickListener {
            refreshLoginCode()
        }

        (requireView().findViewById<DYRefreshLayout>(R.id.dy_refresh_layout)).setNoMoreData(false)
        (requireView().findViewById<DYRefreshLayout>(R.id.dy_refresh_layout)).setEnableLoadMore(true)
        requireView().findViewById<DYRefreshLayout>(R.id.dy_refresh_layout)
            .setOnRefreshListener(object : com.scwang.smart.refresh.layout.listener.OnRefreshListener {
                // Load-more is switched back on before reloading, undoing the no-more-data state
                // that `refreshData` sets.
                override fun onRefresh(refreshlayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                    (requireView().findViewById<DYRefreshLayout>(R.id.dy_refresh_layout)).setNoMoreData(false)
                    (requireView().findViewById<DYRefreshLayout>(R.id.dy_refresh_layout)).setEnableLoadMore(true)

                    (presenter as MyFollowPresenter).loadHomeData()
                }
            })
        //刷新控件上拉监听加载更多
        requireView().findViewById<DYRefreshLayout>(R.id.dy_refresh_layout)
            .setOnLoadMoreListener(object : com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
                override fun onLoadMore(it: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                    (presenter as MyFollowPresenter).loadMore()
                }
            })

        requireView().findViewById<RecyclerView>(R.id.rv_row_list).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_row_list).adapter = adapter


        // The QR view is kept square. Both sides become the smaller of its declared height and
        // getQrCodeSize(), but only when the declared height exceeds that limit.
        val lp = this.view?.findViewById<QRBorderImageView>(R.id.iv_qr_code)?.layoutParams
        // A null `lp` counts as height 0 and is left alone. With height 800 and a limit of 600,
        // both sides become 600.
        if ((lp?.height ?: 0) > getQrCodeSize()) {
            if (lp != null) {
                // Width is taken from the height before the height is changed, so both sides end
                // up equal.
                lp.width = lp.height.coerceAtMost(getQrCodeSize())
            }
            if (lp != null) {
                lp.height = lp.height.coerceAtMost(getQrCodeSize())
            }
            this.view?.findViewById<QRBorderImageView>(R.id.iv_qr_code)?.setLayoutParams(lp)
        }


        // A successful code login hands its token to the presenter's QR presenter; if that
        // presenter is null, nothing happens.
        this.view?.findViewById<VerificationCodeLoginView>(R.id.verification_code_view)?.setListener(object : LoginView {

            override fun onLoginSuccess(ssoTokenBean: SsoTokenBean) {
                (presenter as MyFollowPresenter).qrCodePresenter?.loginWithToken(ssoTokenBean)
                    ?.subscribe()
            }
        })

    }


    /**
     * Shows either the list or the login mask, never both, and clears the login form when the list
     * comes back.
     */
    fun setContentVisible(visible: Boolean) {
        (view?.findViewById<DYRefreshLayout>(R.id.dy_refresh_layout))?.setVisibility(if (visible) View.VISIBLE else View.GONE)
        (view?.findViewById<View>(R.id.login_mask))?.setVisibility(if (visible) View.GONE else View.VISIBLE)
        if (visible) {
            (view?.findViewById<LoginBizView>(R.id.login_biz_view))?.resetForm()
        }
    }

    @SuppressLint("CheckResult")
    override fun onAfterLoad() {
        super.onAfterLoad()
        // Clearing first keeps a repeated `onAfterLoad` from leaving two subscriptions that would
        // each trigger a reload.
        eventDisposables.clear()
        eventDisposables.add(RxEventBus.getDefault().toObservable(LoginEvent::class.java)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<LoginEvent> {
                override fun accept(event: LoginEvent) {
                    onLoadData(null)
                }
            }))

        eventDisposables.add(RxEventBus.getDefault().toObservable(RefreshEvent::class.java)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<RefreshEvent> {
                override fun accept(event: RefreshEvent) {
                    onLoadData(null)
                }
            }))
    }

    fun refreshLoginCode() {
        (view?.findViewById<VerificationCodeLoginView>(R.id.verification_code_view))?.hideKeyboard()
    }

    /**
     * Ends a load-more by adding the footer and locking out further load-more until the next
     * pull-to-refresh.
     */
    fun refreshData() {
        adapter.addFooter()
        view?.findViewById<DYRefreshLayout>(R.id.dy_refresh_layout)?.finishLoadMore()
        view?.findViewById<DYRefreshLayout>(R.id.dy_refresh_layout)?.setNoMoreData(true)
        view?.findViewById<DYRefreshLayout>(R.id.dy_refresh_layout)?.setEnableLoadMore(false)
    }


    /**
     * Height left for the QR code is the screen height minus the status bar, the top bar, twice
     * the QR parent padding and twice the vertical margin; 1080 − 40 − 80 − 40 − 32 gives 888.
     * Each dimension is truncated to whole pixels.
     */
    fun getQrCodeSize(): Int {

        val topHeight =
            requireContext().resources.getDimension(R.dimen.common_page_top_bar_height).toInt()

        val qrPadding =
            requireContext().resources.getDimension(R.dimen.common_qr_parent_padding).toInt() * 2

        val vPadding =
            requireContext().resources.getDimension(R.dimen.activity_vertical_margin).toInt() * 2

        return ScreenUtils.getScreenHeight() - ScreenUtils.getStatusBarHeight() - topHeight - qrPadding - vPadding
    }

    fun showDataError() {
        ToastUtils.showOnMainThread("数据请求出错")
    }


    /**
     * The bundle is ignored; every caller, including the bus events, just reloads from the
     * presenter.
     */
    override fun onLoadData(bundle: Bundle?) {
        (presenter as MyFollowPresenter).loadHomeData()

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // RxJava's `clear` disposes the subscriptions but leaves the container usable, and it is
        // emptied here rather than in `onDestroyView`.
        eventDisposables.clear()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_follow
    }

    override fun createPresenter(): MyFollowPresenter {
        return MyFollowPresenter()
    }

    /**
     * Removing the click listener turns off the retry tap that `showError` installs.
     */
    override fun showQrCode(it: Bitmap) {
        view?.findViewById<QRBorderImageView>(R.id.iv_qr_code)?.setImageBitmap(it)
        view?.findViewById<TextView>(R.id.tv_qr_tip)?.setText(resources.getString(R.string.sacn_code_description))
        view?.findViewById<QRBorderImageView>(R.id.iv_qr_code)?.setOnClickListener(null)
    }

    override fun showError(code: Int, e: Throwable?) {
        view?.findViewById<QRBorderImageView>(R.id.iv_qr_code)
            ?.setImageResource(QrCodeGenerator.getErrorIconRes(code))
        // Tapping the error image shows the loading drawable and restarts QR login.
        view?.findViewById<QRBorderImageView>(R.id.iv_qr_code)?.setOnClickListener {
            (view?.findViewById<QRBorderImageView>(R.id.iv_qr_code))
                ?.setImageResource(R.drawable.bg_qr_code_loading)
            presenter?.startQrCodeLogin()
        }

        // Falls back to the fixed text when the error or its message is null or empty.
        val message = if (e?.message.isNullOrEmpty()) "获取二维码信息失败" else e?.message.toString()

        view?.findViewById<TextView>(R.id.tv_qr_tip)?.setText(message)
    }

    override fun onScanUser(scanBy: QrScanUserBean) {
        ToastUtils.showOnMainThread("扫码成功，请在手机上确认登录")
    }

    override fun showLoginResult(success: Boolean) {
        // On success, the posted `LoginEvent` reaches this fragment's own subscription and reloads
        // the list; on failure, the account is logged out first.
        if (success) {
            ToastUtils.showOnMainThread("登录成功")
            RxEventBus.getDefault().post(LoginEvent())
        } else {
            AccountManager.logout()
            ToastUtils.showOnMainThread("登录失败，请重新登录")
        }
    }

    /**
     * Both indicators are ended because this result answers either a pull-to-refresh or a
     * load-more.
     */
    fun showResult(resultList: List<Any>) {
        view?.findViewById<DYRefreshLayout>(R.id.dy_refresh_layout)?.finishRefresh()
        view?.findViewById<DYRefreshLayout>(R.id.dy_refresh_layout)?.finishLoadMore()

        adapter.setData(resultList) //refresh
    }


    /**
     * Starts from the px460 dimension and shrinks it only when the QR view is laid out (height
     * above 0) and shorter than that size; with size 460, view height 400 and padding 20, the
     * result is 380. The padding is subtracted only in that case.
     */
    override fun getQrSize(): Size {
        var size = DimenUtils.getDimenPixelSize(R.dimen.px460)
        if (view?.findViewById<QRBorderImageView>(R.id.iv_qr_code) != null && requireView().findViewById<QRBorderImageView>(R.id.iv_qr_code).height > 0 && size > requireView().findViewById<QRBorderImageView>(R.id.iv_qr_code).height) {
            size =
                (requireView().findViewById<QRBorderImageView>(R.id.iv_qr_code).height) - requireContext().resources.getDimension(R.dimen.common_qr_view_padding)
                    .toInt()
        }
        return Size(size, size)
    }

}
