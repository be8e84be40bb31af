/*
 * Builds its view in code as a centred TextView with the "info" text and the "image" drawable
 * above it. It needs an arguments Bundle; a missing "image" key reads as 0, which
 * setCompoundDrawablesWithIntrinsicBounds takes as no drawable.
 */
package com.valrelix.sy.ui.pub

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The "info" text under the "image" drawable. */
class EmptyListFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            TextView(context).apply {
                gravity = Gravity.CENTER
                text = arguments.getString("info")
                setCompoundDrawablesWithIntrinsicBounds(0, arguments.getInt("image"), 0, 0)
            }
}
