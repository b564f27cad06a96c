/*
 * Shows up to two recent live-stream entries inside a rounded frame, or an empty-state layout when
 * there are none. The binding is inflated once at construction, and show and bindLiveList fill it
 * from a list of LiveBean. Each filled entry opens RtmpPlayerActivity2 for its room when tapped.
 * Every bind resets the six entry views before filling them, so the view can be rebound
 * repeatedly.
 */
package com.evmeto.vehicle.usercenter.history

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.ui.binding.HistoryEntryBinding as ViewHistoryEntry2Binding
import com.evmeto.httpservice.model.LiveBean
import com.evmeto.vehicle.application.k.setImageURL as loadImageUrlSized
import com.evmeto.vehicle.application.widget.RadiusFrameLayout
import com.evmeto.vehicle.application.util.setGroupOnClickListener
import com.evmeto.vehicle.roomrtmp.RtmpPlayerActivity2
import com.evmeto.xl.hd.R

class HistoryEntryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RadiusFrameLayout(context, attrs) {


    /**
     * Inflated with this view as the parent, so the entry widgets exist as soon as construction
     * finishes.
     */
    val binding = ViewHistoryEntry2Binding.inflate(LayoutInflater.from(context), this)


    /**
     * Returns the same binding instance as the binding property and changes nothing.
     */
    fun updatePath(): ViewHistoryEntry2Binding = binding

    /**
     * 绑定直播历史记录列表
     */
    fun show(list: List<LiveBean>?) = bindLiveList(list)

    /**
     * Null and empty lists show llEmpty and change nothing else. Otherwise all six entry views are
     * hidden first, then only the slots for the first two beans are revealed. For example, a
     * one-element list fills the first slot and leaves the second hidden, so an entry from an
     * earlier bind does not linger. Beans past the second are ignored.
     */
    fun bindLiveList(list: List<LiveBean>?) {
        if (list.isNullOrEmpty()) {
            // 显示空状态
            binding.llEmpty.visibility = View.VISIBLE
        } else {
            // 隐藏空状态布局
            binding.llEmpty.visibility = View.GONE
            listOf(
                binding.tvFirstTitle,
                binding.ivFirstAvatar,
                binding.tvFirstAnchorName,
                binding.tvSecondTitle,
                binding.ivSecondAvatar,
                binding.tvSecondAnchorName
            ).forEach {
                it.visibility = View.GONE
            }
            // 绑定前两条直播记录
            list.take(2).forEachIndexed { index, bean ->
                when (index) {
                    0 -> {
                        binding.tvFirstTitle.visibility = View.VISIBLE
                        binding.tvFirstTitle.text = bean.room_name
                        binding.ivFirstAvatar.visibility = View.VISIBLE
                        // Passes default_avatar as the second argument to the aliased setImageURL
                        // extension.
                        binding.ivFirstAvatar.loadImageUrlSized(bean.avatar, R.drawable.default_avatar)
                        binding.tvFirstAnchorName.visibility = View.VISIBLE
                        binding.tvFirstAnchorName.text = bean.nickname
                        // Title, avatar and anchor name share one handler that opens the player
                        // with this bean's room_id and hn; the handler is set again on each bind,
                        // capturing the current bean.
                        listOf(binding.tvFirstTitle, binding.ivFirstAvatar, binding.tvFirstAnchorName).setGroupOnClickListener { _ ->
                            RtmpPlayerActivity2.start(context, bean.room_id, bean.hn)
                        }
                    }
                    1 -> {
                        binding.tvSecondTitle.visibility = View.VISIBLE
                        binding.tvSecondTitle.text = bean.room_name
                        binding.ivSecondAvatar.visibility = View.VISIBLE
                        binding.ivSecondAvatar.loadImageUrlSized(bean.avatar, R.drawable.default_avatar)
                        binding.tvSecondAnchorName.visibility = View.VISIBLE
                        binding.tvSecondAnchorName.text = bean.nickname
                        listOf(binding.tvSecondTitle, binding.ivSecondAvatar, binding.tvSecondAnchorName).setGroupOnClickListener { _ ->
                            RtmpPlayerActivity2.start(context, bean.room_id, bean.hn)
                        }
                    }
                }
            }
        }
    }



}
