/*
 * A RadioGroup whose checkItem(id) forwards to check(id), selecting the button with that id.
 */
package com.jonjon.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioGroup

class MRadioGroup(context: Context, attrs: AttributeSet?) : RadioGroup(context, attrs) {
    fun checkItem(id: Int) = check(id)
}
