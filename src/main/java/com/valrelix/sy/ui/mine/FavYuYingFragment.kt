/*
 * Lists favourite items through SingleTypePageListFragment, backed by a FavYuYingPresenter kept as
 * a tagged, view-less fragment in the host fragment manager. Tapping a row opens
 * YueSaoDetailFragment in a SingleFragmentActivity with the item id and role 2. The result
 * callback then calls refresh on this list. Rows are bound by a YueSaoHolder subclass whose remove
 * button cancels the favourite through FavoriteApi and drops the row from the list. An
 * EmptyListFragment is put into android.R.id.empty to show the empty state.
 */
package com.valrelix.sy.ui.mine

import android.content.Intent
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView
import com.valrelix.sy.R
import com.valrelix.sy.ui.pub.EmptyListFragment
import com.valrelix.sy.ui.yuesao.YueSaoDetailFragment
import com.valrelix.sy.ui.yuesao.YueSaoListFragment
import com.jonjon.base.ui.base.BasePresenter
import com.jonjon.base.ui.base.SingleTypePageListFragment
import com.jonjon.base.ui.pub.SingleFragmentActivity
import unnamed.ActivityResults
import unnamed.FavoriteApi
import unnamed.FavoriteData.FavoriteItem
import unnamed.LayoutItemBinder
import unnamed.onClick
import unnamed.refresh
import unnamed.withArgs

class FavYuYingFragment : SingleTypePageListFragment<FavoriteItem>() {

    // Reuses the presenter fragment while it is still attached, otherwise creates a headless one
    val presenter: FavYuYingPresenter by lazy {
        val tag = FavYuYingPresenter::class.java.canonicalName
        val existing = hostFragmentManager().findFragmentByTag(tag)
        // A null lookup counts as detached, so the first access in a fresh host creates and adds
        // the presenter.
        if (existing?.isDetached ?: true) {
            val created = Fragment.instantiate(context, tag, null) as FavYuYingPresenter
            created.arguments = arguments
            hostFragmentManager().beginTransaction().add(0, created, tag).commitAllowingStateLoss()
            created
        } else {
            existing as FavYuYingPresenter
        }
    }

    override fun onItemClick(position: Int, item: Any) {
        val fav = item as FavoriteItem
        ActivityResults.startForResult(activity, SingleFragmentActivity.createIntent(context,
                SingleFragmentActivity.FragmentParam("育婴师详情", YueSaoDetailFragment::class.java,
                        "id" to fav.id, "role" to 2)), object : ActivityResults.Callback {
            override fun onResult(intent: Intent) {
                // The callback holds this fragment, so the list is reloaded after the detail
                // screen returns.
                refresh(this@FavYuYingFragment)
            }
        })
    }

    override fun onViewCreated(view: View) {
        // replace rather than add keeps a single EmptyListFragment in the empty slot when the view
        // is created more than once.
        hostFragmentManager().beginTransaction().replace(android.R.id.empty, withArgs(EmptyListFragment(),
                "image" to R.drawable.fd, "info" to "您暂无关注哦！"
        )).commitAllowingStateLoss()
    }

    override fun createAdapter(): LayoutItemBinder<FavoriteItem>? {
        // Each removal sends the cancel with type 2, the same value given as role to the detail
        // screen. It then removes the row locally. The trailing presenter reference only forces
        // the lazy presenter to exist, and its value is dropped because the lambda returns Unit.
        return FavYuYingItemHolder(remove = {
            FavoriteApi.cancel(it.id, 2)
            removeItem(it)
            presenter
        })
    }

    override fun getBasePresenter(): BasePresenter? {
        return presenter
    }

    class FavYuYingItemHolder(private val remove: (FavoriteItem) -> Unit) :
            YueSaoListFragment.YueSaoHolder(R.layout.e1) {
        override fun onInitView() {
            super.onInitView()
            (findView(R.id.iz) as ImageView).setImageResource(R.drawable.b7)
        }

        override fun bindItem(item: FavoriteItem) {
            super.bindItem(item)
            // Runs after super.bindItem, so this fixed text replaces whatever the parent holder
            // wrote into that view.
            setText(R.id.dg, "月")
        }

        override fun bindRemoveClick(data: Any) {
            val item = data as FavoriteItem
            // The listener is set again on every bind, so a reused holder removes the item it was
            // last bound to.
            findView(R.id.kk).onClick {
                remove.invoke(item)
            }
        }
    }
}
