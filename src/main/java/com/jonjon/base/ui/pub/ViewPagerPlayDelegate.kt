/*
 * Auto-advances a ViewPager from the main looper: start() first drops any pending step, so
 * repeated calls never stack, then schedules run(), which advances and reschedules itself until
 * pause().
 */
package com.jonjon.base.ui.pub

import android.os.Handler
import android.os.Looper
import android.support.v4.view.ViewPager

/** Moves [pager] to its next page, back to the first after the last, every [interval] ms while started. */
class ViewPagerPlayDelegate(private val pager: ViewPager, private val interval: Long = 3000) : Runnable {

    private val handler = Handler(Looper.getMainLooper())

    fun start() {
        pause()
        handler.postDelayed(this, interval)
    }

    fun pause() = handler.removeCallbacks(this)

    override fun run() {
        val count = pager.adapter?.count ?: 0
        // With four pages, page 3 wraps to (3 + 1) % 4 = 0; with no adapter or no pages the pager
        // stays put and the timer keeps ticking.
        if (count > 0) pager.currentItem = (pager.currentItem + 1) % count
        handler.postDelayed(this, interval)
    }
}
