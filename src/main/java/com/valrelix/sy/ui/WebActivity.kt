/*
 * Shows a web page in a WebFragment hosted by this single-fragment activity, paired with a
 * headless WebPresenter fragment. Callers build the launch intent with newIntent. initViews then
 * wires login expiry and the toolbar back button, and creates the presenter. Back presses go back
 * through the page's own history before they close the screen.
 */
package com.valrelix.sy.ui

import android.content.Context
import android.content.Intent
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.webkit.WebView
import com.valrelix.sy.R
import com.valrelix.sy.ui.mine.LoginActivity
import com.valrelix.sy.ui.yuesao.WebPresenter
import com.jonjon.base.ui.pub.SingleFragmentActivity
import com.jonjon.base.ui.pub.WebFragment
import com.jonjon.base.R as BaseR
import unnamed.EventHub
import unnamed.LoginExpiredEvent
import unnamed.UserManager
import unnamed.WebPageView

class WebActivity : SingleFragmentActivity(), WebPageView {

    companion object IntentBuilder {
        fun newIntent(
            ctx: Context,
            title: String,
            vararg args: Pair<String, Any>
        ): Intent {
            // Title, fragment class and the key/value args are packed into one FragmentParam under
            // the key "extra".
            return Intent(ctx, WebActivity::class.java)
                .putExtra(
                    "extra", SingleFragmentActivity.FragmentParam(
                        title,
                        WebFragment::class.java,
                        *args
                    )
                )
        }
    }

    private val presenter: WebPresenter by lazy {
        // The canonical name is both the fragment tag and the class name that Fragment.instantiate
        // loads, so a presenter that is already added and not detached is reused.
        val tag = WebPresenter::class.java.canonicalName
        hostFragmentManager().findFragmentByTag(tag)?.let {
            if (!it.isDetached) {
                return@lazy it as WebPresenter
            }
        }
        Fragment.instantiate(
            baseContext,
            tag,
            null
        ).let {
            // Container id 0 adds the presenter without a view.
            this.hostFragmentManager().beginTransaction().add(0, it, tag).commitAllowingStateLoss()
            return@lazy it as WebPresenter
        }
    }

    override fun initViews() {
        super.initViews()
        // On login expiry the user is logged out, this task's affinity stack is finished, and the
        // login screen starts.
        EventHub.subscribe(this) {
            on(LoginExpiredEvent::class.java) {
                UserManager.logout()
                ActivityCompat.finishAffinity(this@WebActivity)
                startActivity(
                    LoginActivity.newIntent(this@WebActivity)
                )
            }
        }
        toolbar()!!.setNavigationOnClickListener {
            onBackPressed()
        }

        // Reading the lazy property here finds or adds the presenter.
        presenter
    }

    override fun onBackPressed() {
        (hostFragmentManager().findFragmentById(R.id.di) as? WebFragment)!!
            .let {

                // After following two links, one back press returns to the first linked page; only
                // when no history is left does the activity close.
                if (it.view!!.findViewById<WebView>(BaseR.id.webView).canGoBack()) {
                    it.view!!.findViewById<WebView>(BaseR.id.webView).goBack()
                } else {
                    super.onBackPressed()
                }
            }

    }

    override fun layoutId(): Int = R.layout.a5

    override fun navigationIcon(): Int = R.drawable.b8
}
