/*
 * Tab item for an owner's live replays; hidden defaults to false.
 */
package com.evmeto.vehicle.upowner

class ReplayItem(upId: String?, hidden: Boolean = false) : TabItem("直播回看", upId, hidden)
