/*
 * Small view and fragment helpers shared by the screens, plus ActivityResults. ActivityResults
 * lets a fragment start a screen and get a callback for its result without overriding
 * onActivityResult, by parking the request in a view-less ResultFragment.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.DividerItemDecoration
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.facebook.drawee.view.SimpleDraweeView
import com.jonjon.base.ui.base.SingleTypePageListFragment
import java.io.Serializable

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * GONE, not INVISIBLE, so the view takes no room; the tests' texts() also skips it.
 */
fun View.hide() {
    visibility = View.GONE
}

fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

fun View.applyBackgroundColor(color: Int) = setBackgroundColor(color)

fun loadImage(view: SimpleDraweeView, url: String?) = view.setImageURI(url)

fun <F : Fragment> withArgs(fragment: F, vararg args: Pair<String, Any>): F = fragment.apply {
    // Every value must be Serializable or the cast throws, and a repeated key keeps the last
    // value. Example: "id" to 7 is stored as an Integer, which getInt("id") reads back as 7.
    arguments = Bundle().apply { for ((key, value) in args) putSerializable(key, value as Serializable) }
}

val Fragment.act: FragmentActivity get() = activity

fun Fragment.toast(text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()

/**
 * Asks the list's presenter to load again; nothing happens when getBasePresenter() returns null.
 */
fun refresh(fragment: SingleTypePageListFragment<*>) = fragment.getBasePresenter()?.refresh()

/**
 * Posts RefreshEvent before finishing, so subscribed screens reload while this fragment's activity
 * closes.
 */
fun handlePaySuccess(fragment: Fragment) {
    EventHub.post(RefreshEvent())
    fragment.activity.finish()
}

object UiUtils {
    fun hideKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun finish(fragment: Fragment) = fragment.activity.finish()
}

object FormUtils {
    /** Marks an empty field with an error and answers false. */
    fun checkNotEmpty(field: EditText): Boolean {
        val filled = textOf(field).isNotEmpty()
        if (!filled) field.error = "不能为空"
        return filled
    }

    /**
     * Trimmed, so a field of only spaces fails checkNotEmpty.
     */
    fun textOf(field: EditText) = field.text.toString().trim()
}

object Logger {
    fun log(e: Throwable, message: String) = Log.w("sy", message, e)
}

object ActivityResults {
    interface Callback {
        fun onResultCode(resultCode: Int) {}

        fun onResult(data: Intent) {}
    }

    /** Runs [onOk] when the started screen comes back with RESULT_OK. */
    fun startForResult(fragment: Fragment, intent: Intent, onOk: () -> Unit) =
            startForResult(fragment.activity, intent, object : Callback {
                // Only RESULT_OK runs onOk; other codes and any result data are dropped.
                override fun onResultCode(resultCode: Int) {
                    if (resultCode == Activity.RESULT_OK) onOk()
                }
            })

    /** Hands the started screen's result code, then its data (empty if none), to [callback]. */
    fun startForResult(activity: FragmentActivity, intent: Intent, callback: Callback) {
        // commitNow runs the fragment's onCreate at once, which starts the activity; the result
        // later comes back to this same fragment, which holds the callback and intent in its
        // fields.
        val request = ResultFragment()
        request.callback = callback
        request.intent = intent
        activity.supportFragmentManager.beginTransaction().add(request, null).commitNow()
    }

    class ResultFragment : Fragment() {
        var callback: Callback? = null
        var intent: Intent? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            intent?.let { startActivityForResult(it, 1) }
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            callback?.onResultCode(resultCode)
            callback?.onResult(data ?: Intent())
            // The fragment removes itself after delivering; the state-loss commit allows this when
            // the result arrives while state is saved.
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}

/** Draws one list item into the row view that the list hands it. */
abstract class LayoutItemBinder<T>(val layoutId: Int) {
    /**
     * Set by the list adapter before onInitView and bindItem; reading it earlier throws.
     */
    lateinit var itemView: View

    open fun onInitView() {}

    /**
     * Items for which this answers false are dropped by setItems and never shown.
     */
    open fun isItemType(item: Any): Boolean = true

    abstract fun bindItem(item: T)

    fun findView(id: Int): View = itemView.findViewById(id)

    fun setText(id: Int, text: CharSequence?) {
        (findView(id) as TextView).text = text
    }
}

class ListDivider(context: Context, orientation: Int) : DividerItemDecoration(context, orientation) {
    companion object {
        const val VERTICAL = DividerItemDecoration.VERTICAL
    }
}
