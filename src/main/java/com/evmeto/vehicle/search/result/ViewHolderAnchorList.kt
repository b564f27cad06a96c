/*
 * Wraps a horizontal list of anchors inside one row of an outer RecyclerView. The
 * SearchAnchorAdapter is built once per holder, and each bind replaces its data.
 */
package com.evmeto.vehicle.search.result

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.httpservice.model.SearchAnchorDataModel
import com.evmeto.xl.hd.R

class ViewHolderAnchorList(rootView: View) : RecyclerView.ViewHolder(rootView) {

    private val anchorAdapter: SearchAnchorAdapter = SearchAnchorAdapter(rootView.context)

    init {
        with(rootView.findViewById<RecyclerView>(R.id.recyclerView)) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = anchorAdapter
        }
    }

    fun bind(it: List<*>) {
        // Elements of the untyped list that are not SearchAnchorDataModel, including nulls, are
        // dropped. The remaining elements keep their order.
        val sourceList = it.asSequence().map { it as? SearchAnchorDataModel }.filterNotNull().toList()
        anchorAdapter.setAnchors(sourceList)
    }

}
