/*
 * Click handler for the follow button. It takes one room from the room-info unit and maps it to
 * its id. It then asks the follow unit to unfollow or follow, passing the TopBar as the result
 * callback. isFollow is fixed at construction, so TopBar installs a new listener each time the
 * status is reported.
 */
package com.evmeto.vehicle.roomrtmp.playercontrol

import android.view.View
import android.widget.TextView
import com.evmeto.vehicle.application.biz.findBizFromView
import com.evmeto.vehicle.roomrtmp.UnitRtmpRoomInfo
import com.evmeto.vehicle.roomrtmp.follow.UnitRtmpFollow
import rx.functions.Action1

internal class FollowClickListener(
    private val textView: TextView, val bar: TopBar, private val isFollow: Boolean
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Unfollow when already following, otherwise follow the current room; once per tap
        findBizFromView(textView, UnitRtmpRoomInfo::class.java)?.roomSubject?.take(1)?.map(
            RoomIdMapper
        )?.subscribe(object : Action1<String?> {
            override fun call(t: String?) {
                if(isFollow){
                    // The nullable id is passed straight through, so a null room still reaches
                    // unFollow or doFollow.
                    findBizFromView(textView, UnitRtmpFollow::class.java)?.unFollow(t, bar)
                }else{
                    findBizFromView(textView, UnitRtmpFollow::class.java)?.doFollow(t, callback = bar)
                }
            }
        })
    }

}
