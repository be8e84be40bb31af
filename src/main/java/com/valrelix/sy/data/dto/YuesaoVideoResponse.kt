/*
 * Gson shapes for the video and coupon list answers; video items are Serializable so they can go
 * into a Bundle or intent.
 */
package com.valrelix.sy.data.dto

import java.io.Serializable

class YuesaoVideoResponse(val list: List<Item>) {
    class Item(val image: String?, val title: String, val video: String) : Serializable
}

class CouponListResponse(val list: List<Coupon>) {
    class Coupon(val name: String, val amount: Int, val expire: String)
}
