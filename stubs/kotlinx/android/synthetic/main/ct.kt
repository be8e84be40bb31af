// Stand-in for the Kotlin Android Extensions synthetic properties of layout ct.
package kotlinx.android.synthetic.main.ct

import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.valrelix.sy.R

/**
 * Throws with no view; the plugin gives null.
 */
val Fragment.sdv: SimpleDraweeView get() = view!!.findViewById(R.id.sdv)
val Fragment.tvTitle: TextView get() = view!!.findViewById(R.id.tvTitle)
val Fragment.vRv: View get() = view!!.findViewById(R.id.vRv)
