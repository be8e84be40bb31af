/*
 * Coupon list base that draws each coupon into Android's two-line list item: the name and the
 * amount after a yuan sign on the first line, the expiry text on the second; subclasses supply the
 * presenter.
 */
package com.valrelix.sy.ui.mine

import com.jonjon.base.ui.base.SingleTypePageListFragment
import com.valrelix.sy.data.dto.CouponListResponse.Coupon
import unnamed.LayoutItemBinder

abstract class BaseCouponListFragment : SingleTypePageListFragment<Coupon>() {
    override fun createAdapter(): LayoutItemBinder<Coupon> = object : LayoutItemBinder<Coupon>(android.R.layout.simple_list_item_2) {
        override fun bindItem(item: Coupon) {
            setText(android.R.id.text1, "${item.name} ￥${item.amount}")
            setText(android.R.id.text2, item.expire)
        }
    }
}
