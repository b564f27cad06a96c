/*
 * Shows one vertical list of mixed rows: title strings, a category grid, a grid of followed live
 * rooms and a trailing footer. Each row's type comes from the class of its entry in `items`, and
 * `onCreateViewHolder` turns that type into a layout and holder. `onBindViewHolder` fills each
 * category or live-room row with its own nested grid adapter, whose clicks open the category,
 * player or owner screens. `setData` replaces the whole list, while `addFooter` appends one entry
 * and inserts it without redrawing the rest.
 */
package com.evmeto.vehicle.homepage.myfollow

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder as ItemHolder
import com.chad.library.adapter.base.BaseQuickAdapter as SimpleAdapter
import com.evmeto.httpservice.model.LiveBean
import com.evmeto.httpservice.model.LiveCate2Bean
import com.evmeto.httpservice.model.LiveModel
import com.evmeto.httpservice.model.RegularCateListModel
import com.evmeto.vehicle.application.widget.SpacingItemDecoration
import com.evmeto.vehicle.application.grid.GridItemConverter
import com.evmeto.vehicle.application.grid.item.CommonGridAdapter
import com.evmeto.vehicle.application.grid.item.CommonGridItem
import com.evmeto.vehicle.application.k.ImageLoader
import com.evmeto.vehicle.application.util.dpToPx
import com.evmeto.vehicle.application.util.showCustomErrorView
import com.evmeto.vehicle.category.CateResultActivity
import com.evmeto.vehicle.roomrtmp.RtmpPlayerActivity2
import com.evmeto.vehicle.upowner.UpOwnerActivity
import com.evmeto.xl.hd.R

class MyFollowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds entries of several unrelated types, so every read is dispatched on the element's
     * runtime class.
     */
    private val items = ArrayList<Any>()

    /**
     * Replaces all rows, so any footer that `addFooter` added earlier is dropped until it is added
     * again.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<Any>) {
        items.clear()
        items.addAll(data)

        notifyDataSetChanged()
    }

    /**
     * Type codes are 0 title, 1 category, 2 live rooms and 3 footer; any other class falls back to
     * 0 and is inflated as a title but left unfilled by `onBindViewHolder`.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is String -> 0
            is RegularCateListModel -> 1
            is LiveModel -> 2
            is MyFollowFooter -> 3
            else -> 0
        }
    }

    /**
     * Each call appends one more footer entry and announces only that last index, so the rows
     * already shown are not rebound.
     */
    fun addFooter() {
        items.add(MyFollowFooter())
        notifyItemInserted(items.size - 1)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> TitleViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.vh_myfollow_title,
                    parent,
                    false
                )
            )
            1 -> CateViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.vh_myfollow_category,
                    parent,
                    false
                )
            )
            2 -> FollowViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.vh_myfollow_rooms,
                    parent,
                    false
                )
            )
            3 -> EmptyViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.main_recommend_list_footer,
                    parent,
                    false
                )
            )
            else -> TitleViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.vh_myfollow_title,
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context

        when (val item = items[position]) {
            is String -> {
                (holder as? TitleViewHolder)?.textView?.text = item.toString()
            }
            is RegularCateListModel -> {
                (holder as? CateViewHolder)?.let {
                    // A holder may be recycled across binds, so the 6-column manager is set on
                    // every bind.
                    it.recyclerView.layoutManager = GridLayoutManager(context, 6)
                    // The guard keeps rebinds from stacking a second spacing decoration, which
                    // would double the gaps.
                    if (it.recyclerView.itemDecorationCount == 0) {
                        it.recyclerView.addItemDecoration(
                            SpacingItemDecoration(15.dpToPx(),
                                20.dpToPx(),
                                0,
                                0,
                                0,
                                15.dpToPx())
                        )
                    }

                    // A fresh grid adapter is built on each bind, so no click listener or data
                    // carries over from an earlier entry.
                    val colorsAdapter = CategoryCardAdapter(R.layout.cate_card_item)
                    colorsAdapter.setOnItemClickListener(CategoryClickListener(context, item))

                    it.recyclerView.adapter = colorsAdapter

                    // Null category data becomes an empty list and the grid shows no cells.
                    colorsAdapter.setNewData(item.data ?: listOf())
                }
            }
            is LiveModel -> {
                (holder as? FollowViewHolder)?.let {
                    val adapter: CommonGridAdapter<LiveBean> =
                        CommonGridAdapter()
                    // A room whose `show_status` is "1" opens the player with `room_id` and `hn`;
                    // any other value, null included, opens the owner page by `up_id`.
                    adapter.setItemClickListener { item ->

                        when (item.show_status) {
                            "1" -> RtmpPlayerActivity2.start(
                                context,
                                item.room_id,
                                item.hn
                            )
                            else -> UpOwnerActivity.start(context, item.up_id)
                        }

                    }

                    it.recyclerView.layoutManager = GridLayoutManager(context, 4)
                    if (it.recyclerView.itemDecorationCount == 0) {
                        it.recyclerView.addItemDecoration(
                            SpacingItemDecoration(15.dpToPx(),
                                0,
                                0,
                                0,
                                15.dpToPx(),
                                15.dpToPx())
                        )
                    }
                    it.recyclerView.adapter = adapter

                    // Entries the converter maps to null are dropped, so 3 rooms with one
                    // unconvertible entry give 2 cells; a null `data` or `list` yields an empty
                    // list.
                    val gridItems = item.data?.list?.mapNotNull { live ->
                        GridItemConverter.convertLiveItem(live)
                    } ?: listOf()

                    // With no cells left, the grid shows the custom empty view instead of an empty
                    // grid.
                    if (gridItems.isEmpty()) {
                        adapter.showCustomErrorView(context, "您还没有关注的直播")
                    } else {
                        adapter.setNewData(gridItems)
                    }
                }
            }
            is MyFollowFooter -> {

            }
            else -> {

            }
        }
    }


    class CategoryClickListener(private val context: Context, private val item: Any) :
        SimpleAdapter.OnItemClickListener {
        override fun onItemClick(
            adapter: SimpleAdapter<Any, ItemHolder>,
            view: View,
            position: Int
        ) {

            // Reads the tapped cell by position; if the cast fails, `item` is null and each field
            // below becomes the text "null".
            val item = adapter.data[position] as? RegularCateListModel.DataEntity
            val bean = LiveCate2Bean()
            bean.cate2Id = item?.cate2_id.toString()
            bean.cate2Name = item?.cate2_name.toString()
            bean.squareIconUrl =item?.square_icon_url.toString()
            CateResultActivity.start(context, bean)

        }
    }



    class CategoryCardAdapter(@LayoutRes layoutResId: Int) :
        SimpleAdapter<RegularCateListModel.DataEntity, ItemHolder>(layoutResId) {
        /**
         * Skips the bind when either the holder or the entry is null, so nothing is written to the
         * card.
         */
        override fun convert(helper: ItemHolder?, entity: RegularCateListModel.DataEntity?) {
            helper ?: return
            entity ?: return

            ImageLoader.loadCover(helper.getView<ImageView>(R.id.iv_cate_icon), entity.square_icon_url)
            helper.setText(R.id.tv_cate_title, entity.cate2_name)
        }
    }
}
