/*
 * Shows the user's coupons in a three-page pager, with one page each for unused, used and expired
 * coupons. Each page gets an integer type in its arguments that its presenter can read. A rule
 * link opens a WebActivity. When the exchange screen comes back, each coupon list page that the
 * fragment manager currently holds is refreshed.
 */
package com.valrelix.sy.ui.mine

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.valrelix.sy.R
import com.valrelix.sy.ui.WebActivity
import com.valrelix.sy.ui.pub.CouponExchangeActivity
import com.jonjon.base.ui.base.BaseFragment
import unnamed.ActivityResults
import unnamed.AppConfig
import unnamed.onClick
import unnamed.refresh

class CouponListFragment : BaseFragment() {

    /**
     * Set in onViewCreated, so it stays null until the view exists.
     */
    private var tabPagerAdapter: TabPagerAdapter? = null

    /**
     * The state adapter builds pages on demand from getItem and may drop pages that are off
     * screen.
     */
    private inner class TabPagerAdapter : FragmentStatePagerAdapter(hostFragmentManager()) {
        override fun getCount(): Int {
            return 3
        }

        override fun getItem(position: Int): Fragment {
            when (position) {
                0 -> {
                    // Type values are 1 for unused, 0 for used and -1 for expired.
                    return CouponListUnUsedFragment().apply {
                        arguments = Bundle().apply {
                            putInt("type", 1)
                        }
                    }
                }

                1 ->
                    return CouponListUsedFragment().apply {
                        arguments = Bundle().apply {
                            putInt("type", 0)
                        }
                    }

                2 -> {
                    return CouponListExpireFragment().apply {
                        arguments = Bundle().apply {
                            putInt("type", -1)
                        }
                    }
                }
                else -> return Fragment()
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            when (position) {
                0 -> return ""
                1 -> return ""
                2 -> return ""
                else -> return ""
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.bm
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        tabPagerAdapter = TabPagerAdapter()
        this.view!!.findViewById<ViewPager>(R.id.vp).adapter = tabPagerAdapter
    }

    override fun initListeners() {
        view!!.findViewById<TextView>(R.id.tvCouponRule).onClick {
            startActivity(
                WebActivity.IntentBuilder.newIntent(
                    context,
                    "",
                    "url" to String.format("", AppConfig.baseUrl)
                )
            )
        }
        view!!.findViewById<FrameLayout>(R.id.llCoupon).onClick {
            // The cast below skips any fragment in the manager that is not a coupon list page.
            ActivityResults.startForResult(
                this,
                Intent(activity, CouponExchangeActivity::class.java)
            ) {
                // The pages that the pager holds; one not made yet loads when it is.
                for (page in hostFragmentManager().fragments) {
                    (page as? BaseCouponListFragment)?.let { refresh(it) }
                }
            }
        }
    }
}
