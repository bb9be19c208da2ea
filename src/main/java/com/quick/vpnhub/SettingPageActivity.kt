/*
 * Shows a settings screen where each row leads to another action. The speed test, Wi-Fi and IP
 * rows first log a click event through QuickEventUtils and then open their page. The policy and
 * about rows open their page without logging. The share row opens a plain-text send intent, and
 * the back icon closes the screen. quickViewListener depends on quickFindViewById having run
 * first, because every listener reads the lateinit views assigned there.
 */
package com.quick.vpnhub

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.quick.quick_base.QuickBSActivity

class SettingPageActivity : QuickBSActivity() {

    /**
     * Assigned in quickFindViewById; reading any of these before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tvSpeed:TextView
    lateinit var tvWifi:TextView
    lateinit var tvIp:TextView
    lateinit var tvShare:TextView
    lateinit var tvPrivacy:TextView
    lateinit var tvAbout:TextView

    lateinit var ivBack:ImageView
    lateinit var tvTitle:TextView

    override fun quickFindViewById() {
        tvSpeed = findViewById<TextView>(R.id.tv_speed)
        tvWifi = findViewById<TextView>(R.id.tv_wifi)
        tvIp = findViewById<TextView>(R.id.tv_ip)
        tvShare = findViewById<TextView>(R.id.tv_share)
        tvPrivacy = findViewById<TextView>(R.id.tv_policy)
        tvAbout = findViewById<TextView>(R.id.tv_about)
        ivBack = findViewById<ImageView>(R.id.iv_back)
        tvTitle = findViewById<TextView>(R.id.tv_title);

    }

    override fun quickLayout(): Int {
        return R.layout.activity_setting_page
    }

    override fun quickViewListener() {
        // The title is set here rather than during lookup, so it must come after tvTitle has been
        // assigned.
        tvTitle.text = "Setting"
        tvSpeed.setOnClickListener {
            QuickEventUtils.push(QuickEventUtils.click_speed_test,QuickEventUtils.getBaseBundle())
            jumpToNext(SpeedPageActivity::class.java)
            // Finishing right after opening the next page removes this screen from the back stack,
            // so pressing back there does not return here.
            finish()

        }
        tvWifi.setOnClickListener {
            QuickEventUtils.push(QuickEventUtils.click_wifi_report,QuickEventUtils.getBaseBundle())
            jumpToNext(WifiPageActivity::class.java)
            finish()

        }
        tvIp.setOnClickListener {
            QuickEventUtils.push(QuickEventUtils.click_ip_location,QuickEventUtils.getBaseBundle())
            jumpToNext(IpPageActivity::class.java)
            finish()

        }
        // Unlike the other rows, sharing leaves this screen open; the text embeds a store link
        // built from this app's packageName.
        tvShare.setOnClickListener {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(
                Intent.EXTRA_TEXT,
                "A software that can quickly help you clean up the garbage on your phone and quickly improve the speed of your phone!  https://play.google.com/store/apps/details?id=$packageName"
            )
            intent.type = "text/plain"
            // The intent is started directly without a chooser, so the system resolves which app
            // handles the send.
            startActivity(intent)
        }
        tvPrivacy.setOnClickListener {
            jumpToNext(PolicyPageActivity::class.java)
            finish()
        }
        tvAbout.setOnClickListener {
            jumpToNext(UsPageActivity::class.java)
            finish()
        }

        ivBack.setOnClickListener {
            finish()
        }

    }

    /**
     * Left empty because this screen loads nothing remotely.
     */
    override fun quickRequestHttp() {
    }

}
