package com.valrelix.sy.ui.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.valrelix.sy.R
import unnamed.Api
import unnamed.FormUtils
import unnamed.UserManager
import unnamed.onClick

/** Sign-in, a plain stand-in for the sign-in service: the server issues a token for the name given. */
class LoginActivity : Activity() {

    companion object {
        fun newIntent(ctx: Context) = Intent(ctx, LoginActivity::class.java)
    }

    private class LoginResponse(val token: String, val name: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.form)
        val field = findViewById<EditText>(R.id.field)
        findViewById<View>(R.id.submit).onClick {
            if (FormUtils.checkNotEmpty(field)) {
                Api.post("login", mapOf("name" to FormUtils.textOf(field)), LoginResponse::class.java) {
                    UserManager.login(it.token, it.name)
                    finish()
                }
            }
        }
    }
}
