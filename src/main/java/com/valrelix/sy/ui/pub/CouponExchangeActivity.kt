/*
 * Sends the entered exchange code to the server; a failure shows the server's error text as a
 * toast and leaves the form open for another try.
 */
package com.valrelix.sy.ui.pub

import android.widget.Toast
import unnamed.Api

/** Adds the coupon of an exchange code on the server, then closes with RESULT_OK. */
class CouponExchangeActivity : FormActivity() {

    override fun submit(text: String) = Api.post("coupon/exchange", mapOf("code" to text), Map::class.java,
            { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }) {
        setResult(RESULT_OK)
        finish()
    }
}
