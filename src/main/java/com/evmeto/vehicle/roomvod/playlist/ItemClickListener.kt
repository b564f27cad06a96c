/*
 * Handles a tap on a playlist row: if the entry has a hashId, it asks UnitVodPlayList to play the
 * row's bound position. In either case it then toggles the playlist panel through
 * VodPlayerControl, which closes it and brings the bars back.
 */
package com.evmeto.vehicle.roomvod.playlist

import android.view.View
import com.evmeto.httpservice.model.VodRelatedOmmVideoInfo
import com.evmeto.vehicle.application.biz.findBizFromView
import com.evmeto.vehicle.roomvod.playercontrol.VodPlayerControl

class ItemClickListener(private val info: VodRelatedOmmVideoInfo, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (info.hashId != null) {
            findBizFromView(v, UnitVodPlayList::class.java)?.playAt(position)
        }
        val control = findBizFromView(v, VodPlayerControl::class.java)
        control?.apply {
            togglePanel(control.vodPlayListPanel)
        }
    }

}
