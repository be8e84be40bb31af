/*
 * Starts MainActivity as the launcher would and clicks each row of its list in turn. Row 0 must
 * start LoginActivity; row i + 1 must start SingleFragmentActivity for launcher.screens[i], whose
 * title and the fragment found under R.id.di must match that entry.
 */
package com.valrelix.sy

import android.content.Intent
import android.view.ViewGroup
import android.widget.ListView
import com.jonjon.base.ui.pub.SingleFragmentActivity
import com.valrelix.sy.ui.MainActivity
import com.valrelix.sy.ui.mine.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Also the start (see README): prints what the launcher and each screen that it opens show. */
class LauncherTest : AppTest() {
    @Test
    fun eachEntryOpensItsScreen() {
        val launcher = Robolectric.buildActivity(MainActivity::class.java,
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        println(texts(launcher.window.decorView))
        val list = launcher.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        // The list has one row ahead of the screens, so three screens give four rows.
        assertEquals(launcher.screens.size + 1, list.adapter.count)
        list.performItemClick(null, 0, 0)
        assertEquals(LoginActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component.className)
        for ((position, param) in launcher.screens.withIndex()) {
            list.performItemClick(null, position + 1, 0)
            // Robolectric's nextStartedActivity takes the intent off the shadow's queue, so each
            // click's intent is read once and built into a real activity.
            val screen = Robolectric.buildActivity(SingleFragmentActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
            assertEquals(param.title, screen.title)
            assertEquals(param.fragment, screen.supportFragmentManager.findFragmentById(R.id.di).javaClass)
            settle()
            println(texts(screen.window.decorView))
        }
    }
}
