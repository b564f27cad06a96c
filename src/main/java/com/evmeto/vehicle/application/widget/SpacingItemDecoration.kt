/*
 * Sets RecyclerView item offsets for outer margins and gaps between items in linear and grid
 * layouts. The constructor sums aliases into seven effective fields. getItemOffsets skips headers
 * and footers, re-indexes the remaining items from 0 and picks one of four helpers by orientation
 * and span count. Staggered grids get no offsets here.
 */
package com.evmeto.vehicle.application.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 *
 * 值设为0表示不设置间距.
 */
class SpacingItemDecoration(
    topMargin: Int = 0,
    bottomMargin: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    verticalSpacing: Int = 0,
    horizontalSpacing: Int = 0,
    headerCount: Int = 0,
    private val footerCount: Int = 0,
    // Other names some screens pass the values above by; spanCount is read from the layout manager.
    top: Int = 0, bottom: Int = 0, left: Int = 0, right: Int = 0,
    verticalSpace: Int = 0, horizontalSpace: Int = 0, itemSpacing: Int = 0, endSpacing: Int = 0,
    spaceTop: Int = 0, spaceRootLeft: Int = 0, spaceRootRight: Int = 0, gridHeaderCount: Int = 0,
    @Suppress("UNUSED_PARAMETER") spanCount: Int = 0
) : RecyclerView.ItemDecoration() {
    /**
     * Each field sums a name and its aliases, so passing both adds them: topMargin=8 with
     * spaceTop=4 gives 12.
     */
    private val topMargin = topMargin + top + spaceTop
    private val bottomMargin = bottomMargin + bottom
    private val leftMargin = leftMargin + left + spaceRootLeft
    private val rightMargin = rightMargin + right + spaceRootRight
    /**
     * itemSpacing feeds both spacings; endSpacing only the vertical one.
     */
    private val verticalSpacing = verticalSpacing + verticalSpace + itemSpacing + endSpacing
    private val horizontalSpacing = horizontalSpacing + horizontalSpace + itemSpacing
    private val headerCount = headerCount + gridHeaderCount


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val itemCount = parent.adapter?.itemCount ?: 0
        if (itemCount == 0) {
            return
        }
        val position = parent.getChildAdapterPosition(view)
        // Headers keep zero offsets; an unbound view, whose position is -1, also returns here.
        if (position <= headerCount - 1) {
            return
        }
        // The last footerCount positions are skipped, e.g. with 10 items and 2 footers, 8 and 9.
        if (position >= itemCount - footerCount) {
            return
        }

        val totalCount = itemCount - headerCount - footerCount
        val index = position - headerCount

        // GridLayoutManager is a subclass of LinearLayoutManager, so its branch must come first or
        // grids would reach the linear helpers.
        when (val layoutManager = parent.layoutManager) {
            is GridLayoutManager -> {
                val grid = layoutManager as GridLayoutManager
                val orientation = grid.orientation
                val spanCount = grid.spanCount
                when (orientation) {
                    RecyclerView.HORIZONTAL -> {
                        if (spanCount == 1) {
                            setHorizontalLinearOffsets(outRect, index, totalCount)
                        } else {
                            setHorizontalGridOffsets(outRect, index, totalCount, spanCount)
                        }
                    }
                    RecyclerView.VERTICAL -> {
                        if (spanCount == 1) {
                            setVerticalLinearOffsets(outRect, index, totalCount)
                        } else {
                            setVerticalGridOffsets(outRect, index, totalCount, spanCount)
                        }
                    }
                }
            }
            is LinearLayoutManager -> {
                when (layoutManager.orientation) {
                    RecyclerView.HORIZONTAL -> {
                        setHorizontalLinearOffsets(outRect, index, totalCount)
                    }
                    RecyclerView.VERTICAL -> {
                        setVerticalLinearOffsets(outRect, index, totalCount)
                    }
                }
            }
            is StaggeredGridLayoutManager -> {

            }
        }
    }

    /**
     * First item gets topMargin, later items verticalSpacing above, and only the last
     * bottomMargin; a single item counts as first, so it gets no bottomMargin.
     */
    private fun setVerticalLinearOffsets(outRect: Rect, index: Int, totalCountWithoutHeaderAndFooter: Int) {
        if (index == 0) {
            outRect.set(leftMargin, topMargin, rightMargin, 0)
        } else if (index == totalCountWithoutHeaderAndFooter - 1) {
            outRect.set(leftMargin, verticalSpacing, rightMargin, bottomMargin)
        } else {
            outRect.set(leftMargin, verticalSpacing, rightMargin, 0)
        }
    }

    private fun setVerticalGridOffsets(
        outRect: Rect,
        index: Int,
        totalCountWithoutHeaderAndFooter: Int,
        spanCount: Int
    ) {
        if (index < 0 || totalCountWithoutHeaderAndFooter <= 0 || spanCount <= 0) {
            return
        }
        // Row count rounded up: 7 items in 3 spans give 3 rows.
        val maxPage = (totalCountWithoutHeaderAndFooter + spanCount - 1) / spanCount
        // Integer division already truncates, so the 0.5 leaves the row unchanged: index 4 with 3
        // spans is row 1.
        val page = (index / spanCount + 0.5f).toInt()
        val nth = index % spanCount

        // Only the first row gets topMargin and only the last row bottomMargin.
        outRect.top = if (page == 0) topMargin else verticalSpacing
        outRect.bottom = if (page == maxPage - 1) bottomMargin else 0


        val horizontalTotal = leftMargin + rightMargin + horizontalSpacing * (spanCount - 1)
        val spanHorizontalSize = horizontalTotal / spanCount

        val horizontalMiddle = spanHorizontalSize - rightMargin - leftMargin
        // Reached only with spanCount of 2 or more, so the divisor is never zero.
        val leftOffsetBlock = horizontalMiddle/(spanCount-1)

        // E.g. margins 0, spacing 12, 3 spans: share 8, block 4, so columns get left 0, 4, 8 and
        // right 8, 4, 0, making each gap 12.
        outRect.left = leftMargin + leftOffsetBlock * nth
        outRect.right = spanHorizontalSize - outRect.left
    }

    /**
     * Horizontal counterpart: top and bottom margins on every item, leftMargin on the first,
     * horizontalSpacing before the rest, rightMargin only on the last.
     */
    private fun setHorizontalLinearOffsets(outRect: Rect, index: Int, totalCountWithoutHeaderAndFooter: Int) {
        if (index == 0) {
            outRect.set(leftMargin, topMargin, 0, bottomMargin)
        } else if (index == totalCountWithoutHeaderAndFooter - 1) {
            outRect.set(horizontalSpacing, topMargin, rightMargin, bottomMargin)
        } else {
            outRect.set(horizontalSpacing, topMargin, 0, bottomMargin)
        }
    }

    private fun setHorizontalGridOffsets(
        outRect: Rect,
        index: Int,
        totalCountWithoutHeaderAndFooter: Int,
        spanCount: Int
    ) {
        if (index < 0 || totalCountWithoutHeaderAndFooter <= 0 || spanCount <= 0) {
            return
        }
        val maxPage = (totalCountWithoutHeaderAndFooter + spanCount - 1) / spanCount
        val nth = index % spanCount
        val page = (index / spanCount + 0.5f).toInt()

        // Here a page is a column: first column leftMargin, later ones horizontalSpacing, last one
        // rightMargin.
        outRect.left = if (page == 0) leftMargin else horizontalSpacing
        outRect.right = if (page == maxPage - 1) rightMargin else 0

        val verticalTotal = topMargin + bottomMargin + verticalSpacing * (spanCount - 1)
        val spanVerticalSize = verticalTotal / spanCount
        // Same equal-share split as the vertical grid, applied to top and bottom across the rows.
        val nthOffset = (spanVerticalSize - topMargin - bottomMargin)/(spanCount-1)

        outRect.top = topMargin + nthOffset * nth
        outRect.bottom = spanVerticalSize - outRect.top
    }
}
