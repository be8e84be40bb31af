/*
 * Drives the favourite nanny and teacher lists against the seeded server: rows render, and a tap
 * starts the detail screen for a result with the expected FragmentParam. Coming back reloads the
 * list, the remove control deletes the server record, and an empty answer shows the empty view.
 */
package com.valrelix.sy

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.jonjon.base.ui.pub.SingleFragmentActivity
import com.jonjon.base.ui.pub.SingleFragmentActivity.FragmentParam
import com.valrelix.sy.ui.mine.FavYuYingFragment
import com.valrelix.sy.ui.mine.FavYueSaoFragment
import com.valrelix.sy.ui.yuesao.YueSaoDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class FavoriteTest : AppTest() {
    private fun list(fragment: View) = fragment.findViewById<RecyclerView>(R.id.list)

    @Test
    fun nanniesListOpensDetailAndRemovalReachesServer() {
        val fragment = open<FavYueSaoFragment>(FragmentParam("关注的月嫂", FavYueSaoFragment::class.java))
        val list = list(fragment.view!!)
        // The single seeded row yields three texts in view order: the name, an empty text and the
        // remove label.
        waitFor { texts(list) == listOf("王阿姨", "", "取消") }
        list.getChildAt(0).performClick()
        val request = shadowOf(fragment.activity).nextStartedActivityForResult.intent
        val param = request.getSerializableExtra("extra") as SingleFragmentActivity.FragmentParam
        assertEquals(listOf("月嫂详情", YueSaoDetailFragment::class.java, listOf("id" to 7)), listOf(param.title, param.fragment, param.args.toList()))
        // A second favourite with id 9 is added on the server while the detail screen is open, so
        // a reload on return shows up as two rows.
        server.records("favorites").add(server.records("favorites")[0].deepCopy().apply { asJsonObject.addProperty("id", 9) })
        // Even a cancelled result must bring that reload.
        shadowOf(fragment.activity).receiveResult(request, Activity.RESULT_CANCELED, null)
        waitFor { list.childCount == 2 }
        list.getChildAt(0).findViewById<View>(R.id.kk).performClick()
        // Waits on the server record because the removal request runs in the background.
        waitFor { server.records("favorites").none { it.asJsonObject["id"].asInt == 7 } }
        assertEquals(1, list.adapter.itemCount)
    }

    @Test
    fun teachersRowShowsIconAndMonthAndOpensDetailAsTeacher() {
        val fragment = open<FavYuYingFragment>(FragmentParam("关注的育婴师", FavYuYingFragment::class.java))
        val list = list(fragment.view!!)
        waitFor { texts(list) == listOf("李老师", "月", "取消") }
        assertNotNull(list.getChildAt(0).findViewById<ImageView>(R.id.iz).drawable)
        list.getChildAt(0).performClick()
        val param = shadowOf(fragment.activity).nextStartedActivityForResult.intent.getSerializableExtra("extra") as FragmentParam
        // The teacher row's detail also gets a "role" argument of 2 next to its id.
        assertEquals(listOf("育婴师详情", listOf("id" to 8, "role" to 2)), listOf(param.title, param.args.toList()))
    }

    @Test
    fun emptyListShowsEmptyView() {
        server.records("favorites").clear()
        val fragment = open<FavYueSaoFragment>(FragmentParam("关注的月嫂", FavYueSaoFragment::class.java))
        waitFor { texts(fragment.view!!.findViewById(android.R.id.empty)) == listOf("您暂无关注哦！") }
    }
}
