/*
 * Base for one-field forms on R.layout.form: a subclass only implements submit(), which receives
 * the trimmed text. An empty or blank field gets an error mark instead, and submit() is not
 * called.
 */
package com.valrelix.sy.ui.pub

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.valrelix.sy.R
import unnamed.FormUtils
import unnamed.onClick

/** One field and one button, which hands the field's text to [submit] unless it is empty. */
abstract class FormActivity : Activity() {

    abstract fun submit(text: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.form)
        val field = findViewById<EditText>(R.id.field)
        findViewById<View>(R.id.submit).onClick {
            if (FormUtils.checkNotEmpty(field)) submit(FormUtils.textOf(field))
        }
    }
}
