/*
 * Shows booked days as a read-only, multi-select calendar covering a window of one or three years
 * from today. onViewCreated hides the root view, sets up the calendar over that window and touches
 * the lazy presenter so that it is found or attached. bindSchedule is the YueSaoScheduleView
 * callback: it marks every day of each item that falls inside the window, scrolls to the last
 * selected date and shows vRv.
 */
package com.valrelix.sy.ui.yuesao

import android.support.v4.app.Fragment
import android.view.View
import com.valrelix.sy.R
import com.squareup.timessquare.CalendarPickerView
import com.jonjon.base.ui.base.BaseFragment
import kotlinx.android.synthetic.main.cr.*
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.Interval
import unnamed.Logger
import unnamed.YueSaoScheduleView
import unnamed.YuesaoScheduleResponse
import unnamed.hide
import unnamed.show

class YueSaoScheduleFragment : BaseFragment(), YueSaoScheduleView {

    override fun getLayoutId(): Int = R.layout.cr

    // Reuses the attached presenter fragment, otherwise instantiates and adds a new one
    private val presenter by lazy {
        val canonicalName = YueSaoSchedulePresenter::class.java.canonicalName
        val existing = hostFragmentManager().findFragmentByTag(canonicalName)
        // A new presenter is created when no fragment has this tag or when the tagged one is
        // detached. Container id 0 adds it without a view.
        if (existing?.isDetached ?: true) {
            val created = Fragment.instantiate(context, canonicalName, null) as YueSaoSchedulePresenter
            created.arguments = arguments
            hostFragmentManager().beginTransaction().add(0, created, canonicalName).commitAllowingStateLoss()
            created
        } else {
            existing as YueSaoSchedulePresenter
        }
    }


    private val interval by lazy {
        val start = DateTime.now().withTimeAtStartOfDay()

        // A title starting with that prefix gives three years, otherwise one. Any exception, such
        // as a null activity, falls back to one year.
        val yearCount = try {
            if (activity.title.startsWith("育婴师")) 3 else 1
        } catch (e: Exception) {
            Logger.log(e, "")
            1
        }

        // Starting at midnight today with one year, the end is tomorrow's midnight one year on.
        // Joda intervals exclude their end.
        val end = start.plusDays(1).plusYears(yearCount)

        Interval(start, end)
    }

    override fun onViewCreated(view: View) {
        view.hide()

        calendar.init(interval.start.toDate(), interval.end.toDate())
                .displayOnly()
                .inMode(CalendarPickerView.SelectionMode.MULTIPLE)


        presenter
    }

    override fun bindSchedule(dates: List<YuesaoScheduleResponse.Item>) {
        for (item in dates) {
            val start = item.start_time
            val end = item.end_time
            if (start != null) {
                // Clears the time of day on the item's own Date so the day count starts at
                // midnight.
                start.hours = 0
                start.minutes = 0
                start.seconds = 0
                val startTime = DateTime(start)
                val endTime = DateTime(end)
                // For example, start on the 1st and end on the 3rd at 15:00 gives 2, so the loop
                // marks the 1st, 2nd and 3rd. A negative count, with end before start, marks
                // nothing.
                val dayCount = Days.daysBetween(startTime, endTime).days
                if (dayCount >= 0) {
                    for (i in 0..dayCount) {
                        val time = startTime.plusDays(i)
                        // Skips days outside the calendar's range and days already selected by an
                        // overlapping item.
                        if (interval.contains(time) && !calendar.selectedDates.contains(time.toDate())) {
                            calendar.selectDate(time.toDate())
                        }
                    }
                }
            }
        }
        val lastDate = calendar.selectedDates.lastOrNull()
        if (lastDate != null) {
            calendar.scrollToDate(lastDate)
        }
        vRv.show()
    }
}
