// Stand-in for the Kotlin Android Extensions synthetic properties of layout cs.
package kotlinx.android.synthetic.main.cs

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.valrelix.sy.R
import com.viewpagerindicator.CirclePageIndicator

/**
 * Throws with no view; plugin gives null.
 */
val Fragment.vp: ViewPager get() = view!!.findViewById(R.id.vp)
val Fragment.circlePageIndicator: CirclePageIndicator get() = view!!.findViewById(R.id.circlePageIndicator)
