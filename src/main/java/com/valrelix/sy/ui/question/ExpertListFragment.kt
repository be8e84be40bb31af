/*
 * Shows a paged list of experts, backed by an ExpertListPresenter fragment. That presenter is
 * found by tag in the host fragment manager or created there once on first use. It reaches the
 * base list class through getBasePresenter. Rows are split by a vertical ListDivider, and
 * ExpertAdapter binds each ExpertListResponse.Expert into layout b4.
 */
package com.valrelix.sy.ui.question

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.valrelix.sy.R
import com.jonjon.base.ui.base.BasePresenter
import com.jonjon.base.ui.base.SingleTypePageListFragment
import unnamed.ExpertListResponse
import unnamed.LayoutItemBinder
import unnamed.ListDivider
import unnamed.loadImage

class ExpertListFragment : SingleTypePageListFragment<ExpertListResponse.Expert>() {
    /**
     * Reuses a tagged presenter unless it is missing or detached. A new one copies this fragment's
     * arguments and is added with container id 0, so it has no view.
     */
    private val presenterLazy = lazy {
        val tag = ExpertListPresenter::class.java.canonicalName
        val exist = hostFragmentManager().findFragmentByTag(tag)
        if (exist == null || exist.isDetached) {
            val fragment = Fragment.instantiate(context, tag, null) as ExpertListPresenter
            fragment.arguments = arguments
            hostFragmentManager().beginTransaction()
                    .add(0, fragment, tag)
                    .commitAllowingStateLoss()
            return@lazy fragment
        } else {
            return@lazy exist as ExpertListPresenter
        }
    }

    override fun createAdapter(): LayoutItemBinder<ExpertListResponse.Expert> {
        return ExpertAdapter()
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        return ListDivider(activity, ListDivider.VERTICAL)
    }

    override fun getBasePresenter(): BasePresenter {
        return presenter
    }

    private val presenter: ExpertListPresenter
        get() = presenterLazy.value

    class ExpertAdapter : LayoutItemBinder<ExpertListResponse.Expert>(R.layout.b4) {
        override fun isItemType(item: Any): Boolean {
            return item is ExpertListResponse.Expert
        }

        override fun bindItem(item: ExpertListResponse.Expert) {
            loadImage(findView(R.id.e0) as SimpleDraweeView, item.headphoto)
            setText(R.id.e2, item.nickname)
            setText(R.id.dc, item.desp)
            setText(R.id.e4, item.content)
            // The reply count is turned into text with toString before it is set.
            setText(R.id.dz, item.count_reply.toString())

        }
    }
}
