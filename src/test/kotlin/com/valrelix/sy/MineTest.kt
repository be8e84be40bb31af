/*
 * Checks three account flows, each screen opened through open with a FragmentParam: renaming, the
 * coupon tabs and redeeming a code. Outcomes are checked on screen and in server state, which the
 * tests read and edit directly. coupons() is the shared setup of the two coupon tests, and both
 * depend on the page list it returns.
 */
package com.valrelix.sy

import android.app.Activity
import android.support.v4.view.ViewPager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.jonjon.base.ui.pub.SingleFragmentActivity.FragmentParam
import com.valrelix.sy.ui.WebActivity
import com.valrelix.sy.ui.mine.BaseCouponListFragment
import com.valrelix.sy.ui.mine.ChangeNameFragment
import com.valrelix.sy.ui.mine.CouponListFragment
import com.valrelix.sy.ui.mine.CouponListUnUsedFragment
import com.valrelix.sy.ui.pub.CouponExchangeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.UserManager

class MineTest : AppTest() {
    @Test
    fun emptyNameIsRefusedAndNewNameReachesServerAndUser() {
        val fragment = open<ChangeNameFragment>(FragmentParam("修改昵称", ChangeNameFragment::class.java))
        val field = fragment.view!!.findViewById<EditText>(R.id.etName)
        assertEquals("Ann", field.text.toString())
        field.setText(" ")
        // A blank name sent by the keyboard's done action must be refused; the valid one below
        // goes through the save menu item, so both ways of submitting are covered.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        settle()
        assertNotNull(field.error)
        assertFalse(fragment.activity.isFinishing)
        field.setText("Bob")
        shadowOf(fragment.activity).clickMenuItem(R.id.save)
        waitFor { fragment.activity.isFinishing }
        // The new name must reach both the first user record on the server and the name
        // UserManager holds.
        assertEquals(listOf("Bob", "Bob"), listOf(server.state["users"].asJsonArray[0].asJsonObject["name"].asString, UserManager.userName()))
    }

    private fun coupons(): Pair<CouponListFragment, List<BaseCouponListFragment>> {
        val fragment = open<CouponListFragment>(FragmentParam("优惠券", CouponListFragment::class.java))
        // The page list is read once, after the switch to item 2 and settle(); both coupon tests
        // expect it to hold the three tab pages in tab order.
        fragment.view!!.findViewById<ViewPager>(R.id.vp).currentItem = 2
        settle()
        return fragment to fragment.childFragmentManager.fragments.filterIsInstance<BaseCouponListFragment>()
    }

    @Test
    fun eachTabListsItsTypeAndRuleOpensWebPage() {
        val (fragment, pages) = coupons()
        waitFor { pages.map { texts(it.view!!).firstOrNull() } == listOf("满减券 ￥10", "旧券 ￥5", "过期券 ￥8") }
        fragment.view!!.findViewById<View>(R.id.tvCouponRule).performClick()
        assertEquals(WebActivity::class.java.name, shadowOf(fragment.activity).nextStartedActivity.component.className)
    }

    @Test
    fun unknownCodeChangesNothingAndGoodCodeAddsCouponToUnusedList() {
        val (fragment, pages) = coupons()
        fragment.view!!.findViewById<View>(R.id.llCoupon).performClick()
        // The exchange screen is started for a result, so its intent comes from
        // nextStartedActivityForResult and the same request is handed back through receiveResult.
        val request = shadowOf(fragment.activity).nextStartedActivityForResult.intent
        val exchange = Robolectric.buildActivity(CouponExchangeActivity::class.java, request).setup().get()
        val code = exchange.findViewById<EditText>(R.id.field)
        code.setText("NOPE")
        exchange.findViewById<View>(R.id.submit).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "兑换码无效" }
        assertFalse(exchange.isFinishing)
        code.setText("GOOD")
        exchange.findViewById<View>(R.id.submit).performClick()
        waitFor { exchange.isFinishing }
        // Four coupon records in all after both attempts: the good code added one and the refused
        // one added none.
        assertEquals(4, server.records("coupons").size)
        shadowOf(fragment.activity).receiveResult(request, shadowOf(exchange).resultCode, null)
        val unused = pages.filterIsInstance<CouponListUnUsedFragment>().single()
        // Two texts per coupon, name with value, then expiry date; the redeemed coupon shows after
        // the one already there.
        waitFor { texts(unused.view!!) == listOf("满减券 ￥10", "2027-06-30", "新人券 ￥20", "2027-12-31") }
    }
}
