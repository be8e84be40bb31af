package com.valrelix.sy.ui.pub

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.valrelix.sy.R
import unnamed.Api
import unnamed.FormUtils
import unnamed.onClick

/** Adds the coupon of an exchange code on the server, then closes with RESULT_OK. */
class CouponExchangeActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.form)
        val field = findViewById<EditText>(R.id.field)
        findViewById<View>(R.id.submit).onClick {
            if (FormUtils.checkNotEmpty(field)) {
                Api.post("coupon/exchange", mapOf("code" to FormUtils.textOf(field)), Map::class.java,
                        { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }) {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }
}
