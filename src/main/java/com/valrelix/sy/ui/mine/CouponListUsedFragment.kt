/*
 * Supplies BaseCouponListFragment with a CouponListUsedPresenter that lives as a separate
 * view-less fragment, tagged with its class name in the host fragment manager, so getBasePresenter
 * and onViewCreated share one lazily created instance.
 */
package com.valrelix.sy.ui.mine

import android.support.v4.app.Fragment
import android.view.View
import com.jonjon.base.ui.base.BasePresenter

class CouponListUsedFragment : BaseCouponListFragment() {

    // Reuses the presenter fragment while it is still attached, otherwise creates a headless one
    val presenter: CouponListUsedPresenter by lazy {
        val tag = CouponListUsedPresenter::class.java.canonicalName
        val existing = hostFragmentManager().findFragmentByTag(tag)
        // When no fragment has the tag, the safe call gives null and the elvis turns it into true,
        // so a missing presenter and a detached one both lead to a new one.
        if (existing?.isDetached ?: true) {
            val created = Fragment.instantiate(context, tag, null) as CouponListUsedPresenter
            created.arguments = arguments
            // Container id 0 adds the presenter without a view, and the tag is what lets the
            // lookup above find it again.
            hostFragmentManager().beginTransaction().add(0, created, tag).commitAllowingStateLoss()
            created
        } else {
            existing as CouponListUsedPresenter
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // touching the presenter attaches it
        presenter
    }

    override fun getBasePresenter(): BasePresenter? {
        return presenter
    }

}
