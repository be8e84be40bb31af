/*
 * Lists unused coupons by pairing the shared coupon list base with a headless CouponListPresenter,
 * which is found by its class-name tag or created and added.
 */
package com.valrelix.sy.ui.mine

import android.support.v4.app.Fragment
import android.view.View
import com.jonjon.base.ui.base.BasePresenter

class CouponListUnUsedFragment : BaseCouponListFragment() {

    val presenter: CouponListPresenter by lazy {
        val tag = CouponListPresenter::class.java.canonicalName
        hostFragmentManager().findFragmentByTag(tag)?.let {
            if (!it.isDetached) {
                return@lazy it as CouponListPresenter
            }
        }
        Fragment.instantiate(
            context,
            tag,
            null
        ).let {
            (it as CouponListPresenter).apply {
                // The presenter gets this page's arguments, with type 1 from the pager, before it
                // is added.
                arguments = this@CouponListUnUsedFragment.arguments
            }
            hostFragmentManager().beginTransaction().add(0, it, tag).commitAllowingStateLoss()
            return@lazy it as CouponListPresenter
        }
    }

    /**
     * The base class reaches the presenter through this override, and the first call also creates
     * the presenter.
     */
    override fun getBasePresenter(): BasePresenter = presenter

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        presenter
    }
}
