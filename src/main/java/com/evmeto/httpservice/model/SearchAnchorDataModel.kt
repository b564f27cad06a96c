/*
 * Holds one anchor entry from a search result as a mutable bean, with Int fields starting at 0 and
 * String fields at null; SearchAllModel and SearchAnchorModel keep lists of it.
 */
package com.evmeto.httpservice.model

class SearchAnchorDataModel{
    var room_id = 0
    var nickname: String?=null
    var room_name: String?=null
    var popularity = 0
    var follow = 0
    var hn = 0
    var isLive = 0
    var roomSrc: String?=null
    var cateName: String?=null
    var icon: String?=null
    var noRed: String?=null
    var isVertical = 0
    var nrNickname: String?=null
    var tagId = 0
    var ownerUid = 0
    /**
     * Typed Any?, so whatever value arrives is kept without a fixed type.
     */
    var desc: Any?=null
    var noRedDesc: Any?=null
    var vipId = 0
    override fun toString(): String {
        return "SearchAnchorDataModel(room_id=$room_id, nickname=$nickname, room_name=$room_name, popularity=$popularity, follow=$follow, hn=$hn, isLive=$isLive, roomSrc=$roomSrc, cateName=$cateName, icon=$icon, noRed=$noRed, isVertical=$isVertical, nrNickname=$nrNickname, tagId=$tagId, ownerUid=$ownerUid, desc=$desc, noRedDesc=$noRedDesc, vipId=$vipId)"
    }


}
