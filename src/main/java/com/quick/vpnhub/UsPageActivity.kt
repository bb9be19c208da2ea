/*
 * Shows a static About Us page with the app name, build version and a contact string from
 * resources. The back button closes it, and quickRequestHttp does nothing.
 */
package com.quick.vpnhub

import android.widget.ImageView
import android.widget.TextView
import com.quick.quick_base.QuickBSActivity

class UsPageActivity : QuickBSActivity() {
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var appName: TextView
    private lateinit var gmail: TextView
    override fun quickLayout(): Int {
        return R.layout.activity_us_page
    }

    override fun quickFindViewById() {
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        appName = findViewById(R.id.app_name)
        gmail = findViewById(R.id.gmail)
        // The label is built by joining the app name resource, the literal " : V " and
        // BuildConfig.VERSION_NAME.
        appName.text = getString(R.string.app_name)+" : V "+BuildConfig.VERSION_NAME
        gmail.text = getString(R.string.gmail)
    }

    override fun quickViewListener() {
        ivBack.setOnClickListener {
            finish()
        }
        tvTitle.text = "About Us"
    }

    override fun quickRequestHttp() {
    }
}
