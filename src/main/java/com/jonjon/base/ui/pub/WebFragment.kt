/*
 * Shows the "url" argument in the WebView that is the root of R.layout.web; a plain WebViewClient
 * keeps followed links inside this view.
 */
package com.jonjon.base.ui.pub

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jonjon.base.ui.base.BaseFragment
import com.valrelix.sy.R

/** Shows the page of the "url" argument. */
class WebFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.web

    override fun onViewCreated(view: View) {
        val webView = view as WebView
        webView.webViewClient = WebViewClient()
        webView.loadUrl(arguments.getString("url"))
    }
}
