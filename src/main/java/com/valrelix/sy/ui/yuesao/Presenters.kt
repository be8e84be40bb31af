/*
 * Presenters for the parts of a nanny's detail screen: the schedule and video ones send the "id"
 * argument as "nanny" and pass the returned list to their YueSaoScheduleView or
 * YueSaoVideoListView host. WebPresenter keeps the base behaviour.
 */
package com.valrelix.sy.ui.yuesao

import com.jonjon.base.ui.base.BasePresenter
import com.valrelix.sy.data.dto.YuesaoVideoResponse
import unnamed.Api
import unnamed.YueSaoScheduleView
import unnamed.YueSaoVideoListView
import unnamed.YuesaoScheduleResponse

class WebPresenter : BasePresenter()

/** The booked periods of the nanny of the "id" argument. */
class YueSaoSchedulePresenter : BasePresenter() {
    override fun refresh() = Api.post("schedule", mapOf("nanny" to arguments.getInt("id")), YuesaoScheduleResponse::class.java) {
        ui<YueSaoScheduleView>().bindSchedule(it.list)
    }
}

class YueSaoVideoListPresenter : BasePresenter() {
    override fun refresh() = Api.post("videos", mapOf("nanny" to arguments.getInt("id")), YuesaoVideoResponse::class.java) {
        ui<YueSaoVideoListView>().setVideos(it.list)
    }
}
