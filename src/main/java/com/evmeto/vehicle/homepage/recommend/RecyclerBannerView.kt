/*
 * Shows a banner of slide images next to a list of slide titles and advances both every six
 * seconds. setBannerData fills the two adapters: tapping an image opens that slide's room in
 * RtmpPlayerActivity2, and tapping a title jumps to that slide. scheduleAutoScroll owns the single
 * timer in disposable and the shared position counter. Attaching to a window restarts the timer
 * from position, and detaching disposes it.
 */
package com.evmeto.vehicle.homepage.recommend

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.httpservice.model.SlideBean
import com.evmeto.vehicle.application.util.dpToPx
import com.evmeto.vehicle.application.widget.RadiusFrameLayout
import com.evmeto.vehicle.roomrtmp.RtmpPlayerActivity2
import com.evmeto.xl.hd.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.theme.ThemeUtils
import app.ui.binding.RecyclerBannerBinding as RecyclerBannerViewBinding
import java.util.concurrent.TimeUnit

@SuppressLint("NotifyDataSetChanged")
class RecyclerBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RadiusFrameLayout(context, attrs) {

    val binding = RecyclerBannerViewBinding.inflate(LayoutInflater.from(context), this)
    private val bannerAdapter = BannerImageAdapter()
    private val titleAdapter = BannerTitleAdapter()

    /**
     * Index of the last slide shown; it keeps growing past the item count and is reduced modulo
     * the count only when used.
     */
    private var position = 0
    private var disposable: Disposable? = null

    init {
        binding.rvBanner.adapter = bannerAdapter
        binding.rvBannerIndicator.adapter = titleAdapter

        binding.rvBannerIndicator.addItemDecoration(BannerItemDecoration(context))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (isInEditMode) return
        scheduleAutoScroll(position)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        if (isInEditMode) return
        disposable?.dispose()
    }

    fun setBannerData(data: List<SlideBean>?) {
        // Null or empty data stops the timer and shows the empty placeholder instead.
        if (data.isNullOrEmpty()) {
            disposable?.dispose()
            binding.ivEmpty.visibility = View.VISIBLE
            return
        }
        binding.ivEmpty.visibility = View.INVISIBLE
        bannerAdapter.setNewData(data.map {
            it.tvPicUrl
        })
        bannerAdapter.setOnItemClickListener { _, _, position ->
            val roomId = data[position].room?.roomId
            RtmpPlayerActivity2.start(context, roomId)
        }
        val list = data.mapIndexed { index, slide ->
            MainBannerTitleBean(slide.title.toString(), index == 0)
        }
        titleAdapter.setNewData(list)
        // The tapped title becomes the only selected one, the images jump to it, and the timer
        // restarts from there, which gives a full six seconds before the next move.
        titleAdapter.setOnItemClickListener { adapter, _, position ->
            list.forEachIndexed { index, item ->
                item.selected = index == position
            }
            adapter.notifyDataSetChanged()
            binding.rvBanner.scrollToPosition(position)
            scheduleAutoScroll(position)
        }

        // When the view is detached, only position is reset, so onAttachedToWindow starts the
        // timer from the first slide.
        if (isAttachedToWindow) scheduleAutoScroll(0) else position = 0
    }

    // Moves to the next banner every 6 seconds and keeps the selected title in sync
    private fun scheduleAutoScroll(position: Int) {
        this.position = position

        disposable?.dispose()
        // Disposing first keeps a single timer alive; the first tick fires after six seconds, and
        // ticks are observed on the main thread because they touch views.
        disposable = Observable.interval(6000, 6000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val count = binding.rvBanner.adapter?.itemCount ?: 0
                if (count == 0) return@subscribe

                // Example: position 2 with three slides gives pos 3 % 3 = 0, which wraps to the
                // first slide.
                this.position++
                val pos = this.position % count
                binding.rvBanner.scrollToPosition(pos)
                binding.rvBannerIndicator.scrollToPosition(pos)
                titleAdapter.data.forEachIndexed { index, item ->
                    item.selected = index == pos
                }
                titleAdapter.notifyDataSetChanged()
            }
    }

    private class BannerItemDecoration(
        private val context: Context
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            // Every row except the first gets a 1dp top gap.
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.top = 1.dpToPx
            }
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // Fills the list background beneath the rows with the cutline_01 theme colour, so the
            // 1dp gaps show as divider lines.
            c.drawColor(ThemeUtils.getThemeAttrData(context, R.attr.cutline_01))
        }
    }
}
