/*
 * Detail screen that only composes two child fragments into R.layout.detail, at R.id.videos and
 * R.id.schedule.
 */
package com.valrelix.sy.ui.yuesao

import android.view.View
import com.jonjon.base.ui.base.BaseFragment
import com.valrelix.sy.R

/** A nanny's videos above her calendar, both given this screen's arguments. */
class YueSaoDetailFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.detail

    override fun onViewCreated(view: View) {
        // The child manager restores its children after recreation, so they are added only when it
        // holds none; otherwise each container would get a second copy.
        if (hostFragmentManager().fragments.isEmpty()) {
            hostFragmentManager().beginTransaction()
                    .add(R.id.videos, YueSaoVideoListFragment().apply { arguments = this@YueSaoDetailFragment.arguments })
                    .add(R.id.schedule, YueSaoScheduleFragment().apply { arguments = this@YueSaoDetailFragment.arguments })
                    .commitAllowingStateLoss()
        }
    }
}
