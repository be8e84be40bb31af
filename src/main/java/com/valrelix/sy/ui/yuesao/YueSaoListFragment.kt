/*
 * Base for lists of FavoriteItem rows. Its YueSaoHolder binder is meant to be extended: a subclass
 * overrides bindRemoveClick to wire a removal control, which receives the item each time a row is
 * bound.
 */
package com.valrelix.sy.ui.yuesao

import com.facebook.drawee.view.SimpleDraweeView
import com.jonjon.base.ui.base.SingleTypePageListFragment
import com.valrelix.sy.R
import unnamed.FavoriteData.FavoriteItem
import unnamed.LayoutItemBinder
import unnamed.loadImage

abstract class YueSaoListFragment : SingleTypePageListFragment<FavoriteItem>() {

    /** A nanny's row: photo and name; [bindRemoveClick] gets each bound item. */
    open class YueSaoHolder(layoutId: Int) : LayoutItemBinder<FavoriteItem>(layoutId) {
        override fun bindItem(item: FavoriteItem) {
            loadImage(findView(R.id.e0) as SimpleDraweeView, item.headphoto)
            setText(R.id.e2, item.name)
            bindRemoveClick(item)
        }

        open fun bindRemoveClick(data: Any) {}
    }
}
