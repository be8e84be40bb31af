/*
 * Sets up Fresco and the UserManager preferences at process start, before any screen loads images
 * or Api reads the token.
 */
package com.valrelix.sy

import android.app.Application
import com.facebook.drawee.backends.pipeline.Fresco
import unnamed.UserManager

open class App : Application() {
    override fun onCreate() {
        super.onCreate()
        Fresco.initialize(this)
        UserManager.init(this)
    }
}
