/*
 * Shows the report screen after a VPN connection was either canceled or failed, chosen by the int
 * extra "tag". While the views are found, the screen logs a result event and requests an
 * interstitial ad for the matching placement. Its buttons log which case they came from and then
 * open the Wi-Fi, speed or server list screen, or post State.FAIL_RECONNECT through App. Every
 * button finishes this activity.
 */
package com.quick.vpnhub

import android.widget.ImageView
import android.widget.TextView
import com.ad.admob.manager.manager.AdManager
import com.quick.quick_base.QuickBSActivity
import com.quick.quick_base.QuickEventMessage
import com.quick.quick_base.State

class FailurePageActivity : QuickBSActivity() {
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvWifi: TextView
    private lateinit var tvSpeed: TextView
    private lateinit var switchNode: TextView
    private lateinit var reconnect: TextView
    private lateinit var tv_note: TextView
    /**
     * Copied from the "tag" extra. The setup treats 0 as canceled and any other value as failed,
     * while the button handlers log the failed events only for tag 1.
     */
    private var tag=0
    override fun quickLayout(): Int {
        return R.layout.activity_failure_page
    }

    override fun quickFindViewById() {
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        tvTitle.text = "Fail Report"
        tvWifi = findViewById(R.id.tv_wifi)
        tvSpeed = findViewById(R.id.tv_speed)
        switchNode = findViewById(R.id.switch_node)
        reconnect = findViewById(R.id.reconnect)
        tv_note = findViewById(R.id.tv_note)
        AdManager.checkNativeAdAndNotify()
        // The intent must carry extras; without them the !! throws during setup.
        tag =intent.extras!!.getInt("tag")
        if (tag==0){
            tv_note.text = "Connect Canceled"
            ////被取消弹插屏
            QuickEventUtils.pushShouldShow(QuickEventUtils.adi_should_show,"inter_cancel_connect")
            QuickEventUtils.push(QuickEventUtils.view_result_cancel, QuickEventUtils.getBaseBundle())
            AdManager.showInterAd("inter_cancel_connect",this,"interConnection")

        }else{
            tv_note.text = "Connect Failed"
            ////失败弹插屏
            QuickEventUtils.pushShouldShow(QuickEventUtils.adi_should_show,"inter_fail_connect")
            QuickEventUtils.push(QuickEventUtils.view_result_fail, QuickEventUtils.getBaseBundle())
            AdManager.showInterAd("inter_fail_connect",this,"interConnection")
        }
    }

    override fun quickViewListener() {
        // Back only closes the screen and logs no event.
        ivBack.setOnClickListener { finish() }
        tvWifi.setOnClickListener {
            QuickEventUtils.push(QuickEventUtils.click_wifi_report, QuickEventUtils.getBaseBundle())
            // Finishing right after starting the next screen keeps this report off the back stack.
            jumpToNext(WifiPageActivity::class.java)
            finish()
        }

        tvSpeed.setOnClickListener {
            QuickEventUtils.push(QuickEventUtils.click_speed_test, QuickEventUtils.getBaseBundle())
            jumpToNext(SpeedPageActivity::class.java)
            finish()
        }

        // The logged event depends on tag, but both cases open the server list.
        switchNode.setOnClickListener {
            if (tag==1){
                QuickEventUtils.push(QuickEventUtils.click_fail_result_server, QuickEventUtils.getBaseBundle())
            }else{
                QuickEventUtils.push(QuickEventUtils.click_cancel_result_server, QuickEventUtils.getBaseBundle())
            }
            jumpToNext(ListPageActivity::class.java)
            finish()
        }
        reconnect.setOnClickListener {
            if (tag==1){
                QuickEventUtils.push(QuickEventUtils.click_fail_result_connect, QuickEventUtils.getBaseBundle())
            }else{
                QuickEventUtils.push(QuickEventUtils.click_cancel_result_connect, QuickEventUtils.getBaseBundle())
            }
            // Reconnect opens no screen: it posts FAIL_RECONNECT through App.post for a QuickEvent
            // subscriber to act on, then closes.
            App.post(QuickEventMessage(State.FAIL_RECONNECT))
            finish()
        }


    }

    /**
     * This screen makes no HTTP request.
     */
    override fun quickRequestHttp() {
    }

}
