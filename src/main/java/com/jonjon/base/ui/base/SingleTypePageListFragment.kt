/*
 * The list page behind every single-type screen: a presenter pushes data in through setItems,
 * which keeps only the items the binder accepts. Each change redraws the RecyclerView at R.id.list
 * and shows the android.R.id.empty view only while nothing is left. All rows share one
 * LayoutItemBinder made lazily from createAdapter. The adapter points its itemView at the row
 * being created or bound just before each call, so the binder sees one row at a time.
 */
package com.jonjon.base.ui.base

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valrelix.sy.R
import unnamed.LayoutItemBinder
import unnamed.hide
import unnamed.onClick
import unnamed.show

/** A list of one item type: [createAdapter]'s binder draws each row, the presenter fills it. */
abstract class SingleTypePageListFragment<T> : BaseFragment() {

    private val items = mutableListOf<T>()
    private val adapter = ItemsAdapter()
    /**
     * Created on first use by setItems or the adapter; a null from createAdapter then throws here.
     */
    private val binder by lazy { createAdapter()!! }

    override fun getLayoutId(): Int = R.layout.page_list

    abstract fun createAdapter(): LayoutItemBinder<T>?

    abstract fun getBasePresenter(): BasePresenter?

    open fun configureRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    open fun createItemDecoration(): RecyclerView.ItemDecoration? = null

    open fun onItemClick(position: Int, item: Any) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.list)
        configureRecyclerView(recyclerView)
        createItemDecoration()?.let { recyclerView.addItemDecoration(it) }
        recyclerView.adapter = adapter
        // The adapter is attached before super runs the subclass hooks, so items set from
        // onViewCreated(view) or initListeners land in a live list; getBasePresenter() runs last
        // and its result is not kept.
        super.onViewCreated(view, savedInstanceState)
        getBasePresenter()
    }

    fun setItems(list: List<T>) {
        items.clear()
        // Replaces rather than merges: given three items of which isItemType rejects one, the list
        // ends with the other two in their order.
        items.addAll(list.filter { binder.isItemType(it as Any) })
        changed()
    }

    fun removeItem(item: T) {
        items.remove(item)
        changed()
    }

    private fun changed() {
        adapter.notifyDataSetChanged()
        view?.findViewById<View>(android.R.id.empty)?.apply { if (items.isEmpty()) show() else hide() }
    }

    private inner class ItemsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = LayoutInflater.from(parent.context).inflate(binder.layoutId, parent, false)
            binder.itemView = row
            binder.onInitView()
            val holder = object : RecyclerView.ViewHolder(row) {}
            // The position is read at click time, so a recycled row reports the item it shows now.
            row.onClick { holder.adapterPosition.let { onItemClick(it, items[it] as Any) } }
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            binder.itemView = holder.itemView
            binder.bindItem(items[position])
        }
    }
}
