// Stand-in for the Kotlin Android Extensions synthetic properties of layout cr.
package kotlinx.android.synthetic.main.cr

import android.support.v4.app.Fragment
import android.view.View
import com.squareup.timessquare.CalendarPickerView
import com.valrelix.sy.R

/**
 * Throws with no view; plugin gives null.
 */
val Fragment.calendar: CalendarPickerView get() = view!!.findViewById(R.id.calendar)
val Fragment.vRv: View get() = view!!.findViewById(R.id.vRv)
