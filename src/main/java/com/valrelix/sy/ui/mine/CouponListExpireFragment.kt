/*
 * Lists expired coupons by pairing the shared coupon list base with a headless
 * CouponListExpirePresenter, which is found by its class-name tag or created and added.
 */
package com.valrelix.sy.ui.mine

import android.support.v4.app.Fragment
import android.view.View
import com.jonjon.base.ui.base.BasePresenter

class CouponListExpireFragment : BaseCouponListFragment() {

    val presenter: CouponListExpirePresenter by lazy {
        val tag = CouponListExpirePresenter::class.java.canonicalName
        hostFragmentManager().findFragmentByTag(tag)?.let {
            if (!it.isDetached) {
                return@lazy it as CouponListExpirePresenter
            }
        }
        Fragment.instantiate(
            context,
            tag,
            null
        ).let {
            (it as CouponListExpirePresenter).apply {
                // Passing on the arguments lets the presenter read the type the pager set, which
                // is -1 for this page.
                arguments = this@CouponListExpireFragment.arguments
            }
            hostFragmentManager().beginTransaction().add(0, it, tag).commitAllowingStateLoss()
            return@lazy it as CouponListExpirePresenter
        }
    }

    override fun getBasePresenter(): BasePresenter = presenter

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Touching the lazy property makes sure the presenter exists once the view does.
        presenter
    }
}
