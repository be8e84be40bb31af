/*
 * Covers WebActivity's page load and back key, the reaction to a token the server never issued,
 * and signing in through LoginActivity. web() opens the page on about:blank, so nothing is fetched
 * from the network. Login state sits in UserManager, which the tests set and read directly.
 */
package com.valrelix.sy

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import com.valrelix.sy.ui.WebActivity
import com.valrelix.sy.ui.mine.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import unnamed.FavoriteApi
import unnamed.UserManager

class WebAndLoginTest : AppTest() {
    private fun web() = Robolectric.buildActivity(WebActivity::class.java,
            WebActivity.newIntent(app, "规则", "url" to "about:blank")).setup().get()

    @Test
    fun pageLoadsAndBackCloses() {
        val activity = web()
        assertEquals("about:blank", shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unknownTokenLogsOutAndOpensSignIn() {
        val activity = web()
        // A token the server never issued; the favorite cancel that follows must bring the logout
        // and the sign-in screen.
        UserManager.login("stale", "Ann")
        FavoriteApi.cancel(7, 1)
        waitFor { UserManager.token().isEmpty() }
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component.className)
        // Two favorite records remain, so the refused cancel removed nothing.
        assertEquals(2, server.records("favorites").size)
    }

    @Test
    fun emptyNameIsRefusedAndSignInStoresTokenAndName() {
        // Logs out first so sign-in starts with no stored user.
        UserManager.logout()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val field = activity.findViewById<EditText>(R.id.field)
        activity.findViewById<View>(R.id.submit).performClick()
        settle()
        assertNotNull(field.error)
        assertFalse(activity.isFinishing)
        field.setText("Bob")
        activity.findViewById<View>(R.id.submit).performClick()
        waitFor { activity.isFinishing }
        assertEquals("Bob", UserManager.userName())
        // The token is generated, so the check is only that it is not empty.
        assertNotEquals("", UserManager.token())
    }
}
