/*
 * Shows a streamer's profile screen. It reads the streamer id from the fragment arguments and
 * wraps the live API author call in an Observable. On the main thread it then binds the avatar,
 * name and counters, and links a horizontal tab strip to a ViewPager of three child pages. Follow
 * status and the last live session are requested only after the author loads successfully. The
 * follow button either follows at once or cancels after a confirmation, and every result passes
 * through updateFollowButton, which keeps the `following` flag.
 */
package com.evmeto.vehicle.upowner

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import app.core.api.Api
import com.chad.library.adapter.base.BaseQuickAdapter as BaseAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.theme.ThemeUtils
import com.evmeto.httpservice.framework.net.ApiObserver
import com.evmeto.httpservice.framework.net.NetError
import com.evmeto.httpservice.framework.net.NetTransformers
import com.evmeto.httpservice.model.CancelFollowModel
import com.evmeto.httpservice.model.IsFollowModel
import com.evmeto.httpservice.model.LastLiveRecoModel
import com.evmeto.httpservice.model.VideoAuthorBean
import com.evmeto.httpservice.model.VideoAuthorModel
import com.evmeto.httpservice.model.VideoRemindModel
import com.evmeto.lib.utils.TimeUtils
import com.evmeto.vehicle.application.widget.ConfirmDialog
import com.evmeto.vehicle.application.k.setImageURL as loadImageUrlSized
import com.evmeto.vehicle.application.session.AccountManager
import com.evmeto.vehicle.application.toast.ToastUtils
import com.evmeto.vehicle.application.util.formatHotNum
import com.evmeto.vehicle.application.util.httpsToHttp
import com.evmeto.xl.hd.R
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_up_owner.*

class UpOwnerSupportFragment : Fragment() {

    // Set in onCreate from the "up_id" argument. The lazy mTabs list reads it on first access, so
    // touching mTabs before onCreate would build the tabs with a null id.
    private var upId: String? = null
    // Starts false and changes only in updateFollowButton. The click handler reads it to choose
    // between following and cancelling.
    private var following: Boolean = false
    // The list order sets the page positions 0, 1 and 2 for both the tab strip and the pager.
    private val mTabs by kotlin.lazy { listOf(VideoItem(upId, true), ReplayItem(upId), RelateVideoItem(upId)) }
    private val mTabAdapter by kotlin.lazy { TabAdapter(R.layout.up_title_adpater_item_layout) }
    private val mPagerAdapter by kotlin.lazy {
        // Using childFragmentManager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        object : FragmentPagerAdapter(childFragmentManager) {
            private val provider = FragmentProvider()

            override fun getCount(): Int = mTabs.size

            /**
             * Builds pages by position through the provider. FragmentPagerAdapter keeps fragments
             * it has already added, so this runs again for a position only when the manager no
             * longer holds that page.
             */
            override fun getItem(position: Int): Fragment {
                return provider.createFragment(mTabs[position])
            }
        }
    }

    companion object {

        /**
         * The id is stored under "up_id", which onCreate reads back. A null id is accepted here
         * and surfaces later as a load error from AuthorSubscriber.
         */
        fun newInstance(upId: String?): UpOwnerSupportFragment {
            val bundle = Bundle().apply {
                putString("up_id", upId)
            }
            return UpOwnerSupportFragment().apply {
                arguments = bundle
            }
        }

        private class TabAdapter(layoutResId: Int) : BaseAdapter<TabItem, BaseViewHolder>(layoutResId) {

            /**
             * Only an item view that is a TextView gets a title and selection state; any other
             * root view is left unbound.
             */
            override fun convert(helper: BaseViewHolder, item: TabItem) {
                if (helper.itemView is TextView) {
                    val itemView = helper.itemView as TextView
                    itemView.text = item.title

                    itemView.isSelected = item.selected
                }
            }
        }

        /**
         * Adapts ApiObserver callbacks onto the emitter, so one response yields either one author
         * value or one error.
         */
        private class AuthorObserver(private val emitter: ObservableEmitter<VideoAuthorBean>) :
            ApiObserver<VideoAuthorModel>() {

            override fun onFailure(error: NetError) {
                emitter.onError(error)
                emitter.onComplete()
            }

            override fun onNext(videoAuthorModel: VideoAuthorModel) {
                val author = videoAuthorModel.data
                // A response counts as success only when error is 0 and data is non-null. For
                // example, error 0 with null data still emits an error.
                if (videoAuthorModel.error == 0 && author != null) {
                    emitter.onNext(author)
                } else {
                    emitter.onError(Throwable("接口数据异常"))
                }
                emitter.onComplete()
            }
        }

        private class AuthorSubscriber(private val upId: String?) : ObservableOnSubscribe<VideoAuthorBean> {

            /**
             * A null or empty id produces an error with no network call. Otherwise the request
             * starts inside subscribe, so each subscription to fetchAuthor sends a fresh request.
             */
            override fun subscribe(it: ObservableEmitter<VideoAuthorBean>) {
                if (upId.isNullOrEmpty()) {
                    it.onError(Throwable("主播id为空"))
                    it.onComplete()
                    return
                }
                Api.liveApi
                    .fetchAuthorInfo(upId)
                    .compose(NetTransformers.applySchedulers())
                    .compose<VideoAuthorModel>(NetTransformers.handleResult())
                    .subscribe(AuthorObserver(it))
            }
        }

        /**
         * Every failure reaching loadAuthorInfo shows the same toast: an empty id, a network error
         * or a bad payload.
         */
        private object LoadErrorHandler : Consumer<Throwable> {
            override fun accept(e: Throwable) {
                ToastUtils.showOnMainThread("主播信息获取失败，请稍后重试")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before mTabs is first read, because the lazy list captures upId.
        upId = arguments?.getString("up_id")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_up_owner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The current value of `following` is read at click time, not when the listener is
        // attached.
        icon_add_text?.setOnClickListener {
            followBtnClick(upId, following)
        }

        loadAuthorInfo()
    }

    // Binding happens in doOnNext before the subscriber fires the follow-status and last-live
    // requests, so the views are filled first. A failure at any step reaches LoadErrorHandler
    // instead.
    fun loadAuthorInfo() {
        fetchAuthor(upId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { bean ->
                bindAuthor(bean)
            }
            .subscribe(Consumer { bean ->
                checkFollowStatus(upId)
                // roomId comes from the author bean. When it is null or empty, loadLastLive hides
                // the last-live row.
                loadLastLive(bean.roomId)
            }, LoadErrorHandler)

    }

    private fun followBtnClick(upId: String?, following: Boolean) {
        // Without an id there is nothing to follow, so the click is ignored.
        if (upId.isNullOrEmpty()) return

        // Stops here whenever AccountManager.checkLogin(true) returns true.
        if (AccountManager.checkLogin(true)) return

        // When already following, cancellation needs the user to confirm first. When not
        // following, the follow request is sent immediately.
        if (following) {
            ConfirmDialog.Builder(content = "确认取消对此主播的关注？", ensureEvent = {
                cancelFollow(upId)
            }).show2(context!!)
        } else {
            follow(upId)
        }
    }

    // Creates a cold Observable: no request is made until something subscribes.
    private fun fetchAuthor(upId: String?): Observable<VideoAuthorBean> {
        return Observable.create(AuthorSubscriber(upId))
    }

    private fun bindAuthor(bean: VideoAuthorBean) {

        // The avatar URL is changed from https to http before loading, and default_avatar is
        // passed along with it.
        up_avatar?.loadImageUrlSized(bean.avatar_url?.httpsToHttp(), R.drawable.default_avatar)

        up_name?.text = bean.name

        // Both counters are formatted with formatHotNum before display.
        up_play_count?.text = "播放 ${formatHotNum(bean.playCount)}次"

        up_follow_count?.text = "关注 ${formatHotNum(bean.followNum)}"


        // The adapter receives the same TabItem objects as mTabs, so onPageSelected flips the
        // selected flags on shared items.
        mTabAdapter.setNewData(mTabs)
        mTabAdapter.setOnItemClickListener { _, _, position ->
            page_dock?.setCurrentItem(position, false)
        }

        navigationLayout.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        navigationLayout.adapter = mTabAdapter

        page_dock.adapter = mPagerAdapter

        // With three pages, a limit of 2 keeps every page attached once it has been created,
        // whichever page is showing.
        page_dock.offscreenPageLimit = 2

        // Keep the tab strip's selection in sync with the visible page
        page_dock.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onPageSelected(position: Int) {
                // For example, position 1 marks only the second item as selected and the others as
                // unselected. The whole strip is then redrawn.
                mTabAdapter.data.forEachIndexed { index, tabItem ->
                    tabItem.selected = index == position
                }
                mTabAdapter.notifyDataSetChanged()
            }
        })

    }

    private fun checkFollowStatus(upId: String?) {
        // When the user is logged out or the id is missing, the button shows the not-following
        // state without making a request.
        if (!AccountManager.isLoggedIn || upId.isNullOrEmpty()) {
            updateFollowButton(false)
            return
        }
        Api.liveApi.checkFollowState(AccountManager.authToken, upId)
            .compose(NetTransformers.applySchedulers())
            .compose<IsFollowModel>(NetTransformers.handleResult())
            .subscribe(object : ApiObserver<IsFollowModel>() {
                override fun onNext(videoAuthorModel: IsFollowModel) {
                    // The user counts as following only when error is 0 and status equals "1". Any
                    // other status, missing data or a non-zero error means not following.
                    val isFollowing = if (videoAuthorModel.error == 0) videoAuthorModel.data?.status == "1" else false
                    updateFollowButton(isFollowing)
                }

                override fun onFailure(error: NetError) {

                }
            })
    }

    private fun follow(upId: String?) {
        // The button and the flag change only when the response has error 0. Any other response
        // leaves them as they were.
        Api.liveApi.addFollowRemind(AccountManager.authToken, upId)
            .compose(NetTransformers.applySchedulers())
            .compose<VideoRemindModel>(NetTransformers.handleResult())
            .subscribe(object : ApiObserver<VideoRemindModel>() {
                override fun onNext(videoRemindModel: VideoRemindModel) {
                    if (videoRemindModel.error == 0) {
                        updateFollowButton(true)
                        ToastUtils.showOnMainThread("关注成功")
                    }
                }

                override fun onFailure(error: NetError) {
                }
            })
    }

    private fun cancelFollow(upId: String?) {
        // Mirrors follow: the state switches to not following only when error is 0.
        Api.liveApi.cancelFollow(AccountManager.authToken, upId)
            .compose(NetTransformers.applySchedulers())
            .compose<CancelFollowModel>(NetTransformers.handleResult())
            .subscribe(object : ApiObserver<CancelFollowModel>() {
                override fun onNext(cancelFollowModel: CancelFollowModel) {
                    if (cancelFollowModel.error == 0) {
                        updateFollowButton(false)
                        ToastUtils.showOnMainThread("取消关注成功")
                    }
                }

                override fun onFailure(error: NetError) {
                }
            })
    }

    private fun loadLastLive(roomId: String?) {
        // Without a room there is no last session to look up, so the row is hidden.
        if (roomId.isNullOrEmpty()) {
            last_live_time?.visibility = View.GONE
            return
        }

        Api.liveApi.fetchLastLiveReco(roomId)
            .compose(NetTransformers.applySchedulers())
            .compose<LastLiveRecoModel>(NetTransformers.handleResult())
            .subscribe(object : ApiObserver<LastLiveRecoModel>() {
                override fun onNext(wrapperModel: LastLiveRecoModel) {
                    val code = wrapperModel.error
                    val lastLiveTime = wrapperModel.data?.showTime
                    // The row is shown only when error is 0 and showTime is non-empty, with the
                    // time reformatted by TimeUtils. In every other case it is hidden.
                    if (code == 0 && !lastLiveTime.isNullOrEmpty()) {
                        last_live_time?.visibility = View.VISIBLE
                        last_live_time?.text = "上次直播时间：${TimeUtils.formatDateTime(lastLiveTime)}"
                    } else {
                        last_live_time?.visibility = View.GONE
                    }
                }

                override fun onFailure(error: NetError) {
                }
            })
    }

    // The only place where `following` and the button's text, colour and background change
    // together. The text colour comes from a theme attribute when following and is white
    // otherwise.
    private fun updateFollowButton(isFollowing: Boolean) {
        following = isFollowing
        icon_add_text.text = if (following) "已关注" else "关注"
        icon_add_text.setTextColor(if (following) ThemeUtils.getThemeAttrData(context, R.attr.ft_midtitle_01) else Color.WHITE)
        icon_add_text.setBackgroundResource(if (following) R.drawable.common_btn_bg_black_radius_23_theme else R.drawable.btn_normal_01)
    }
}
