/*
 * Shows a privacy policy page in a WebView under a title bar whose back arrow finishes the
 * activity. quickFindViewById assigns the lateinit views and quickViewListener then loads the page
 * into webView, so the views must be found before the listener hook runs.
 */
package com.quick.vpnhub

import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.quick.quick_base.QuickBSActivity

class PolicyPageActivity : QuickBSActivity() {
    override fun quickLayout(): Int {
        return R.layout.activity_policy_page
    }

    override fun quickFindViewById() {
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        webView = findViewById(R.id.webView)
        tvTitle.text = getString(R.string.privacy_policy)

        ivBack.setOnClickListener{
            finish()
        }
    }

    lateinit var ivBack: ImageView
    lateinit var tvTitle: TextView
    lateinit var webView: WebView
    override fun quickRequestHttp() {
    }
    override fun quickViewListener() {
        webView.loadUrl("http://www.policy-site.example/ios_privacy.html")
        webView.setWebViewClient( object :WebViewClient() {
            // Loading the url into the same view and returning true keeps followed links inside
            // this WebView.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                view?.loadUrl(url)
                return true
            }
        })
    }
}
