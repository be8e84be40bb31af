/*
 * Shows a paged list of answers whose data comes from an AnswerListPresenter kept as a separate
 * fragment in the host fragment manager. The list fragment finds that presenter by tag, or creates
 * it once, and hands it to the base class through getBasePresenter. A RefreshEvent from EventHub
 * makes the presenter reload, and AnswerAdapter fills each row from one AnswerListResponse.Answer.
 */
package com.valrelix.sy.ui.question

import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.valrelix.sy.R
import com.jonjon.base.ui.base.BasePresenter
import com.jonjon.base.ui.base.SingleTypePageListFragment
import org.joda.time.DateTime
import unnamed.AnswerListResponse
import unnamed.EventHub
import unnamed.LayoutItemBinder
import unnamed.QuestionDateFormat
import unnamed.RefreshEvent
import unnamed.applyBackgroundColor
import unnamed.formatContent
import unnamed.hide
import unnamed.loadImage
import unnamed.show

class AnswerListFragment: SingleTypePageListFragment<AnswerListResponse.Answer>() {
    /**
     * The presenter is built on first access only. A fragment found under the class-name tag that
     * is not detached is reused. Otherwise a new one gets this fragment's arguments and is added
     * with container id 0, so it has no view, using a commit that still goes ahead after state has
     * been saved.
     */
    private val presenterLazy = lazy {
        val tag = AnswerListPresenter::class.java.canonicalName
        val exist = hostFragmentManager().findFragmentByTag(tag)
        if (exist == null || exist.isDetached) {
            val fragment = Fragment.instantiate(context, tag, null) as AnswerListPresenter
            fragment.arguments = arguments
            hostFragmentManager().beginTransaction()
                    .add(0, fragment, tag)
                    .commitAllowingStateLoss()
            return@lazy fragment
        } else {
            return@lazy exist as AnswerListPresenter
        }
    }

    override fun configureRecyclerView(recyclerView: RecyclerView) {
        super.configureRecyclerView(recyclerView)
        recyclerView.applyBackgroundColor(Color.WHITE)
    }

    override fun onViewCreated(view: View) {
        EventHub.subscribe(this) {
            on(RefreshEvent::class.java) {
                presenter.refresh()
            }
        }
    }

    override fun createAdapter(): LayoutItemBinder<AnswerListResponse.Answer> {
        return AnswerAdapter()
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? = null

    override fun getBasePresenter(): BasePresenter {
        return presenter
    }

    val presenter: AnswerListPresenter
        get() = presenterLazy.value

    class AnswerAdapter : LayoutItemBinder<AnswerListResponse.Answer>(R.layout.ai) {
        override fun isItemType(item: Any): Boolean {
            return item is AnswerListResponse.Answer
        }

        override fun bindItem(item: AnswerListResponse.Answer) {
            loadImage(findView(R.id.e0) as SimpleDraweeView, item.headphoto)
            // Both branches set visibility, so a bound row never keeps the state left by an
            // earlier item. Any non-zero is_expert shows e1, and only zero hides it.
            if (item.is_expert != 0) {
                findView(R.id.e1).show()
            } else {
                findView(R.id.e1).hide()
            }
            setText(R.id.e2, item.nickname)
            val updatetime = DateTime(item.update_at).toString(QuestionDateFormat)
            setText(R.id.e3, updatetime)
            setText(R.id.e4, item.content.formatContent())
        }
    }
}
