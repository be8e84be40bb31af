// Stand-in for the Kotlin Android Extensions synthetic properties of layout bb.
package kotlinx.android.synthetic.main.bb

import android.support.v4.app.Fragment
import android.widget.Button
import android.widget.TextView
import com.jonjon.base.widget.MRadioGroup
import com.valrelix.sy.R

/**
 * Throws without a view; the plugin's lookup gives null.
 */
val Fragment.tvTitle: TextView get() = view!!.findViewById(R.id.tvTitle)
val Fragment.tvPrice: TextView get() = view!!.findViewById(R.id.tvPrice)
val Fragment.mrgPayChannel: MRadioGroup get() = view!!.findViewById(R.id.mrgPayChannel)
val Fragment.btnAction: Button get() = view!!.findViewById(R.id.btnAction)
