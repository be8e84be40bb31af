/*
 * Base for Robolectric tests run against a StubServer. Before each test the seed file is loaded,
 * Api is pointed at the server and the first seeded user is signed in, so screens opened with
 * open() load real answers. settle() and waitFor() then let those background calls reach the main
 * looper before checks.
 */
package com.valrelix.sy

import android.os.Looper
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jonjon.base.ui.pub.SingleFragmentActivity
import com.jonjon.base.ui.pub.SingleFragmentActivity.FragmentParam
import com.valrelix.sy.stub.StubServer
import java.io.File
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppConfig
import unnamed.UserManager

/** Each test runs against a new stand-in server loaded from seed.json (or -Dseed), signed in as its first user. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: StubServer
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = StubServer(File(System.getProperty("seed", "src/test/resources/seed.json")))
        // Must precede any open(), since Api reads baseUrl on every call.
        AppConfig.baseUrl = server.url
        val user = server.state["users"].asJsonArray[0].asJsonObject
        UserManager.login(user["token"].asString, user["name"].asString)
    }

    @After
    fun stopServer() = server.stop()

    /** Opens [param] in SingleFragmentActivity as the launcher does, and returns its fragment. */
    @Suppress("UNCHECKED_CAST")
    fun <F : Fragment> open(param: FragmentParam): F =
            Robolectric.buildActivity(SingleFragmentActivity::class.java, SingleFragmentActivity.createIntent(app, param))
                    .setup().get().supportFragmentManager.findFragmentById(R.id.di) as F

    /** Lets the calls that are under way come back. */
    fun settle() {
        Thread.sleep(200)
        // Gives the pool threads time to answer, then runs the callbacks they posted to the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun waitFor(condition: () -> Boolean) {
        // Polls up to 250 times, 20 ms apart, about five seconds, running posted main-thread work
        // before each check.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }
}

/** The texts that [view] shows, in order. */
fun texts(view: View): List<String> = when {
    // A view that is not VISIBLE is skipped with all its children, so only what a user would see
    // is compared.
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
