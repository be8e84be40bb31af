/*
 * Presenters for the account screens: each sends one Api request and passes the parsed answer to
 * its host on the main thread, either as a ChangeNameView callback or to the host list through
 * setItems.
 */
package com.valrelix.sy.ui.mine

import com.jonjon.base.ui.base.BasePresenter
import com.valrelix.sy.data.dto.CouponListResponse
import unnamed.Api
import unnamed.ChangeNameView
import unnamed.FavoriteData
import unnamed.UserManager

class ChangeNamePresenter : BasePresenter() {
    /**
     * The stored name changes only after the server accepts it; the answer is parsed as a plain
     * Map and not read.
     */
    fun changeName(name: String) = Api.post("user/name", mapOf("name" to name), Map::class.java) {
        UserManager.changeName(name)
        ui<ChangeNameView>().onNameChanged()
    }
}

/** The coupons of the "type" argument. */
open class CouponListPresenter : BasePresenter() {
    override fun refresh() = Api.post("coupons", mapOf("type" to arguments.getInt("type")), CouponListResponse::class.java) {
        setItems(it.list)
    }
}

/**
 * The used and expired variants reuse the base request; the "type" argument alone picks which
 * coupons come back.
 */
class CouponListUsedPresenter : CouponListPresenter()

class CouponListExpirePresenter : CouponListPresenter()

/** The favourites of one type: 1 maternity nannies, 2 nursery teachers. */
open class FavYueSaoPresenter(private val type: Int = 1) : BasePresenter() {
    override fun refresh() = Api.post("favorites", mapOf("type" to type), FavoriteData::class.java) {
        setItems(it.list)
    }
}

class FavYuYingPresenter : FavYueSaoPresenter(2)
