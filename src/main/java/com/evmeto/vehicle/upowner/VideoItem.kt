/*
 * Tab item for an owner's uploaded videos; callers must pass hidden.
 */
package com.evmeto.vehicle.upowner

class VideoItem(upId: String?, hidden: Boolean) :
    TabItem("视频", upId, hidden)
