/*
 * Launcher list: row 0 opens LoginActivity and each later row opens SingleFragmentActivity with
 * the FragmentParam at the matching place in screens, so a new screen needs only a new entry
 * there.
 */
package com.valrelix.sy.ui

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.jonjon.base.ui.pub.SingleFragmentActivity
import com.jonjon.base.ui.pub.SingleFragmentActivity.FragmentParam
import com.valrelix.sy.ui.mine.ChangeNameFragment
import com.valrelix.sy.ui.mine.CouponListFragment
import com.valrelix.sy.ui.mine.FavYuYingFragment
import com.valrelix.sy.ui.mine.FavYueSaoFragment
import com.valrelix.sy.ui.mine.LoginActivity
import com.valrelix.sy.ui.question.AnswerListFragment
import com.valrelix.sy.ui.question.BuyQuestionFragment
import com.valrelix.sy.ui.question.ExpertListFragment

/** The launcher: sign-in, then one entry for each screen. */
class MainActivity : Activity() {

    /**
     * Order matters: row n, counting from 1, opens screens[n - 1]. The last entry passes a "name"
     * argument that BuyQuestionPresenter sends as the charge subject.
     */
    val screens = listOf(
            FragmentParam("修改昵称", ChangeNameFragment::class.java),
            FragmentParam("优惠券", CouponListFragment::class.java),
            FragmentParam("关注的月嫂", FavYueSaoFragment::class.java),
            FragmentParam("关注的育婴师", FavYuYingFragment::class.java),
            FragmentParam("专家", ExpertListFragment::class.java),
            FragmentParam("回答", AnswerListFragment::class.java),
            FragmentParam("购买答案", BuyQuestionFragment::class.java, "name" to "专家"))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ListView(this).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, listOf("登录") + screens.map { it.title })
            // Example: tapping position 2 skips the sign-in row and opens screens[1], the
            // CouponListFragment entry, under its own title.
            setOnItemClickListener { _, _, position, _ ->
                startActivity(if (position == 0) LoginActivity.newIntent(context)
                        else SingleFragmentActivity.createIntent(context, screens[position - 1]))
            }
        })
    }
}
