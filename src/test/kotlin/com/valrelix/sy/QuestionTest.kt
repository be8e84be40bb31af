/*
 * Checks the question screens: the expert list, the answer list reloading on a RefreshEvent, and
 * buying an answer. pay() runs the whole payment path: it captures the charge request, checks its
 * channel, builds PaymentActivity from that intent and hands the result back to the buying screen.
 * PaymentActivity.answer is static, so the test that sets it relies on unpaid() for the reset.
 */
package com.valrelix.sy

import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.google.gson.JsonParser
import com.jonjon.base.ui.pub.SingleFragmentActivity.FragmentParam
import com.pingplusplus.android.PaymentActivity
import com.valrelix.sy.ui.question.AnswerListFragment
import com.valrelix.sy.ui.question.BuyQuestionFragment
import com.valrelix.sy.ui.question.ExpertListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.EventHub
import unnamed.RefreshEvent

class QuestionTest : AppTest() {
    @After
    fun unpaid() {
        // Runs after every test so each one starts with the unpaid answer.
        PaymentActivity.answer = "cancel"
    }

    @Test
    fun expertsAreListed() {
        val fragment = open<ExpertListFragment>(FragmentParam("专家", ExpertListFragment::class.java))
        waitFor { texts(fragment.view!!) == listOf("张医生", "儿科", "擅长喂养", "3") }
    }

    @Test
    fun answersShowBadgeForExpertsOnlyAndReloadOnRefreshEvent() {
        val fragment = open<AnswerListFragment>(FragmentParam("回答", AnswerListFragment::class.java))
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.list)
        // The badge text comes only ahead of the first answer; the second answer's texts begin
        // with its author.
        waitFor { texts(list) == listOf("专家", "张医生", "2026-12-01 09:30", "多喝水", "路人", "2026-12-02 10:00", "同问") }
        // Dropping the first answer record and posting RefreshEvent must leave only the second
        // answer, which proves the list was fetched again.
        server.records("answers").removeAt(0)
        EventHub.post(RefreshEvent())
        waitFor { texts(list) == listOf("路人", "2026-12-02 10:00", "同问") }
    }

    /** Chooses the second channel, presses the button and answers with the payment stand-in. */
    private fun pay(): BuyQuestionFragment {
        val fragment = open<BuyQuestionFragment>(FragmentParam("购买答案", BuyQuestionFragment::class.java, "name" to "张医生"))
        assertEquals(listOf("张医生 的答案", "￥1"), texts(fragment.view!!).take(2))
        fragment.view!!.findViewById<View>(R.id.g4).performClick()
        fragment.view!!.findViewById<View>(R.id.btnAction).performClick()
        lateinit var request: Intent
        // The condition both checks for the started intent and stores it in request for the lines
        // below.
        waitFor { shadowOf(fragment.activity).nextStartedActivityForResult?.intent?.also { request = it } != null }
        val charge = JsonParser.parseString(request.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE")).asJsonObject
        assertEquals("SECONDARY", charge["channel"].asString)
        val payment = Robolectric.buildActivity(PaymentActivity::class.java, request).setup().get()
        // The payment activity's result code and intent go back to the buying screen as a result
        // for the same request.
        shadowOf(fragment.activity).receiveResult(request, shadowOf(payment).resultCode, shadowOf(payment).resultIntent)
        return fragment
    }

    @Test
    fun unpaidAnswerShowsToastAndKeepsScreen() {
        val fragment = pay()
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast())
        assertFalse(fragment.activity.isFinishing)
    }

    @Test
    fun paidAnswerPostsRefreshAndCloses() {
        PaymentActivity.answer = "success"
        var refreshed = false
        // Subscribes through a separate blank activity and sets refreshed on any RefreshEvent,
        // which the paid flow must post.
        EventHub.subscribe(Robolectric.setupActivity(FragmentActivity::class.java)) { on(RefreshEvent::class.java) { refreshed = true } }
        val fragment = pay()
        assertTrue(refreshed)
        assertTrue(fragment.activity.isFinishing)
    }
}
