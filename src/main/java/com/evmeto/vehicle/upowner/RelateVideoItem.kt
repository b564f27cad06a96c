/*
 * Tab item for an owner's related videos; hidden defaults to false.
 */
package com.evmeto.vehicle.upowner

class RelateVideoItem(upId: String?, hidden: Boolean = false) : TabItem("相关视频", upId, hidden)
