/*
 * Lists the secondary categories of one primary category, taken as a LiveCate1Bean from the "data"
 * extra, and opens CateResultActivity when one is tapped. A scroll listener adds up each dy into
 * scrollOffset. When scrolling stops, the return-to-top button fades in if the total is more than
 * twice the screen height, and fades out otherwise. Tapping that button zeroes the total and jumps
 * back to the first item.
 */
package com.evmeto.vehicle.category

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import com.evmeto.httpservice.model.LiveCate1Bean
import com.evmeto.lib.utils.ScreenUtils
import com.evmeto.vehicle.application.BaseActivity
import com.evmeto.vehicle.application.widget.SpacingItemDecoration
import com.evmeto.vehicle.application.select.ValueSelector
import com.evmeto.vehicle.application.util.alphaGone
import com.evmeto.vehicle.application.util.alphaShow
import com.evmeto.vehicle.application.util.dpToPx
import com.evmeto.vehicle.homepage.allcategory.CategoryAdapter
import com.evmeto.vehicle.homepage.allcategory.MultiLiveCateBean
import com.evmeto.xl.hd.R

class CategoryAllActivity : BaseActivity() {
    private lateinit var adapter: CategoryAdapter
    /**
     * The running vertical scroll distance in pixels, kept by adding dy; it is not read from the
     * RecyclerView itself.
     */
    private var scrollOffset: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cate_all)
        initCateList()
    }

    private fun initCateList() {
        (intent.getSerializableExtra("data") as? LiveCate1Bean)?.also { data ->
            findViewById<TextView>(ViewIds.tv_catename).text = data.cateName
            adapter = CategoryAdapter()
            findViewById<RecyclerView>(ViewIds.rv_cate).apply {
                this.adapter = this@CategoryAllActivity.adapter
                addItemDecoration(
                    SpacingItemDecoration(
                        left = dpToPx(15), right = dpToPx(15), verticalSpace = dpToPx(30),
                        top = dpToPx(15), bottom = dpToPx(15)
                    )
                )
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    // Read once, when the listener is created. For example, with a 2000 px screen
                    // the threshold is 4000: stopping at 4500 shows the button, and scrolling back
                    // up to 3900 hides it at the next stop.
                    private val scrollThreshold = ScreenUtils.getScreenHeight() * 2
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        scrollOffset += dy
                    }

                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        // Visibility changes only when the list comes to rest, not on every scroll
                        // frame.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            val returnTopView = this@CategoryAllActivity.findViewById<ImageView>(ViewIds.iv_turn_top)
                            if (scrollOffset > scrollThreshold) {
                                returnTopView.alphaShow(100)
                            } else {
                                returnTopView.alphaGone(100)
                            }
                        }
                    }
                })
            }
            findViewById<ImageView>(ViewIds.iv_turn_top).run {
                // ValueSelector.selectByFlag chooses one of the two return-to-top drawables.
                this.setImageResource(
                    ValueSelector.selectByFlag(
                        R.drawable.return_to_top_day,
                        R.drawable.return_to_top
                    )
                )
                setOnClickListener {
                    // Set by hand because an instant scrollToPosition jump reports zero dy to
                    // onScrolled, so the running total would otherwise keep its old value.
                    scrollOffset = 0
                    this@CategoryAllActivity.findViewById<RecyclerView>(ViewIds.rv_cate).scrollToPosition(0)
                }
            }
            // A null cate2List gives a null list; it is passed to the adapter as is, and the click
            // handler then does nothing.
            val liveCateList = data.cate2List?.map {
                MultiLiveCateBean(it)
            }
            adapter.setNewData(liveCateList)
            // The position indexes the same list that was given to the adapter. Items whose data
            // is null open nothing.
            adapter.setOnItemClickListener { adapter, _, position ->
                liveCateList?.get(position)?.data?.let { CateResultActivity.start(this, it) }
            }
        }
    }

    companion object {
        fun start(context: Context?, data: LiveCate1Bean) {
            val intent = Intent(context, CategoryAllActivity::class.java)
            intent.putExtra("data", data)
            context?.startActivity(intent)
        }
    }
}
