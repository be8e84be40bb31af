package com.valrelix.sy

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import com.jonjon.base.ui.pub.SingleFragmentActivity
import com.valrelix.sy.ui.MainActivity
import com.valrelix.sy.ui.mine.LoginActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The start (see README): the launcher as Android starts it, against the stand-in server. Prints what it
 * shows; with -Dopen=N it signs in as -Duser (default Ann), opens entry N and prints what that shows.
 */
class Start : AppTest() {
    @Test
    fun start() {
        val launcher = Robolectric.buildActivity(MainActivity::class.java,
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        println(texts(launcher.window.decorView))
        val entry = System.getProperty("open")?.toInt() ?: return
        val list = launcher.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        list.performItemClick(null, 0, 0)
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        login.findViewById<EditText>(R.id.field).setText(System.getProperty("user", "Ann"))
        login.findViewById<View>(R.id.submit).performClick()
        waitFor { login.isFinishing }
        list.performItemClick(null, entry, 0)
        val screen = Robolectric.buildActivity(SingleFragmentActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        waitFor { texts(screen.window.decorView).size > 1 }
        Thread.sleep(300)
        waitFor { true }
        println(texts(screen.window.decorView))
    }
}
