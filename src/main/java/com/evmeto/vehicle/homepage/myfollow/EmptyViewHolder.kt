/*
 * Row holder with no bound views, so the row shows only its layout.
 */
package com.evmeto.vehicle.homepage.myfollow

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    
}
