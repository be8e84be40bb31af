/*
 * Checks the detail screen's schedule calendar and video pager. book() puts a schedule record for
 * nanny 7 straight into server state, and detail() opens the detail fragment, whose child
 * fragments are then found by id. The calendar test expects the reach of the calendar to depend on
 * the title alone: one year ahead for 月嫂详情, three for 育婴师详情.
 */
package com.valrelix.sy

import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import com.google.gson.JsonObject
import com.jonjon.base.ui.pub.SingleFragmentActivity
import com.jonjon.base.ui.pub.SingleFragmentActivity.FragmentParam
import com.squareup.timessquare.CalendarPickerView
import com.valrelix.sy.data.dto.YuesaoVideoResponse
import com.valrelix.sy.ui.video.VideoPlayerActivity
import com.valrelix.sy.ui.yuesao.YueSaoDetailFragment
import com.valrelix.sy.ui.yuesao.YueSaoScheduleFragment
import com.valrelix.sy.ui.yuesao.YueSaoVideoListFragment
import java.time.Duration
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class YueSaoTest : AppTest() {
    private fun detail(title: String, id: Int) = open<YueSaoDetailFragment>(FragmentParam(title, YueSaoDetailFragment::class.java, "id" to id))

    private fun book(from: LocalDate, to: LocalDate) = server.records("schedule").add(JsonObject().apply {
        addProperty("nanny", 7)
        addProperty("start_time", from.toString())
        addProperty("end_time", to.toString())
    })

    private fun calendarOf(detail: YueSaoDetailFragment): CalendarPickerView =
            (detail.childFragmentManager.findFragmentById(R.id.schedule) as YueSaoScheduleFragment).view!!.findViewById(R.id.calendar)

    @Test
    fun bookedDaysAreSelectedWithinOneYearOrThreeForTeachers() {
        val today = LocalDate.now()
        // A booking from two to four days out, three days in all, and a single day two years out.
        book(today.plusDays(2), today.plusDays(4))
        book(today.plusYears(2), today.plusYears(2))
        val nanny = calendarOf(detail("月嫂详情", 7))
        // The nanny title selects only the three near days; the day two years out lies beyond its
        // one-year range.
        waitFor { nanny.selectedDates.size == 3 && nanny.isShown }
        assertEquals(today.plusDays(2).toDate(), nanny.selectedDates[0])
        val teacher = calendarOf(detail("育婴师详情", 7))
        // Under the other title the same records select four days, the far one included.
        waitFor { teacher.selectedDates.size == 4 }
    }

    @Test
    fun videosFillPagerAdvanceWhileResumedAndPlayOnTap() {
        val controller = Robolectric.buildActivity(SingleFragmentActivity::class.java, SingleFragmentActivity.createIntent(app,
                FragmentParam("月嫂详情", YueSaoDetailFragment::class.java, "id" to 7))).setup()
        val detail = controller.get().supportFragmentManager.findFragmentById(R.id.di) as YueSaoDetailFragment
        val videos = detail.childFragmentManager.findFragmentById(R.id.videos) as YueSaoVideoListFragment
        val pager = videos.view!!.findViewById<ViewPager>(R.id.vp)
        waitFor { pager.adapter.count == 2 && videos.view!!.isShown }
        // Three seconds of main-looper time must move the pager from item 0 to 1 while resumed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1, pager.currentItem)
        controller.pause()
        // Paused, twice that time must not move it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(1, pager.currentItem)
        controller.resume()
        // Tapping the first video item must start VideoPlayerActivity on that item's address,
        // checked below.
        videos.childFragmentManager.fragments.filterIsInstance<YueSaoVideoListFragment.VideoItemFragment>().first().view!!.performClick()
        val play = shadowOf(controller.get()).nextStartedActivity
        val player = Robolectric.buildActivity(VideoPlayerActivity::class.java, play).setup().get()
        val video = player.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as VideoView
        assertEquals("file:///v1.mp4", shadowOf(video).videoURIString)
        // Replacing the videos must leave only the new title in the pager once the looper has run.
        videos.setVideos(listOf(YuesaoVideoResponse.Item(null, "喂奶", "file:///v3.mp4")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("喂奶"), texts(pager))
    }

    @Test
    fun noVideosKeepTheSectionHidden() {
        book(LocalDate.now(), LocalDate.now())
        val detail = detail("育婴师详情", 8)
        val calendar = calendarOf(detail)
        server.records("schedule").clear()
        waitFor { calendar.isShown }
        settle()
        // Id 8 has no videos, so the videos container must stay GONE even after the calendar
        // shows.
        assertEquals(View.GONE, detail.view!!.findViewById<View>(R.id.videos).visibility)
    }
}
