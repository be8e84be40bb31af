/*
 * Sends the typed name to "login". On success it stores the returned token and name through
 * UserManager, so later Api calls carry the new token, and closes. Failures fall to Api's default
 * handler, which only logs.
 */
package com.valrelix.sy.ui.mine

import android.content.Context
import android.content.Intent
import com.valrelix.sy.ui.pub.FormActivity
import unnamed.Api
import unnamed.UserManager

/** Sign-in, a plain stand-in for the sign-in service: the server issues a token for the name given. */
class LoginActivity : FormActivity() {

    companion object {
        fun newIntent(ctx: Context) = Intent(ctx, LoginActivity::class.java)
    }

    private class LoginResponse(val token: String, val name: String)

    override fun submit(text: String) = Api.post("login", mapOf("name" to text), LoginResponse::class.java) {
        UserManager.login(it.token, it.name)
        finish()
    }
}
