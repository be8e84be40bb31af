// Stand-in for the Kotlin Android Extensions synthetic properties of layout cs (vRv, shared with ct, is declared here only).
package kotlinx.android.synthetic.main.cs

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import com.valrelix.sy.R
import com.viewpagerindicator.CirclePageIndicator

val Fragment.vp: ViewPager get() = view!!.findViewById(R.id.vp)
val Fragment.circlePageIndicator: CirclePageIndicator get() = view!!.findViewById(R.id.circlePageIndicator)
val Fragment.vRv: View get() = view!!.findViewById(R.id.vRv)
