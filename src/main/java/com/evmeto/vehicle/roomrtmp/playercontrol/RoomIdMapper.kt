/*
 * Maps a possibly null room to its id, yielding null for a null room.
 */
package com.evmeto.vehicle.roomrtmp.playercontrol

import com.evmeto.httpservice.model.RtmpRoom
import rx.functions.Func1

internal object RoomIdMapper : Func1<RtmpRoom?, String?> {
    override fun call(t: RtmpRoom?): String? {
        return t?.roomId
    }
}
