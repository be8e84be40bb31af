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

class LauncherTest : AppTest() {
    @Test
    fun eachEntryOpensItsScreen() {
        val launcher = Robolectric.buildActivity(MainActivity::class.java,
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        val list = launcher.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        assertEquals(launcher.screens.size + 1, list.adapter.count)
        for (position in 0 until list.adapter.count) {
            list.performItemClick(null, position, 0)
            val intent = shadowOf(launcher).nextStartedActivity
            if (position == 0) {
                assertEquals(LoginActivity::class.java.name, intent.component.className)
                continue
            }
            val screen = Robolectric.buildActivity(SingleFragmentActivity::class.java, intent).setup().get()
            assertEquals(launcher.screens[position - 1].title, screen.title)
            assertEquals(launcher.screens[position - 1].fragment, screen.supportFragmentManager.findFragmentById(R.id.di).javaClass)
        }
    }
}
