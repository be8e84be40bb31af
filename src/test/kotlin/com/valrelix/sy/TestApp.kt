/*
 * Runs App's own start-up unchanged after one call that must come first.
 */
package com.valrelix.sy

import com.facebook.soloader.SoLoader

/** Robolectric has no native libraries for Fresco: SoLoader goes into test mode first. */
class TestApp : App() {
    override fun onCreate() {
        SoLoader.setInTestMode()
        super.onCreate()
    }
}
