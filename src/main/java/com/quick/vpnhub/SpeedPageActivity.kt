/*
 * Runs a simulated speed test on a loading panel, then reveals a report panel. A download timer
 * and then an upload timer each tick every 10 ms for 3 s and write a random figure into both the
 * headline views and the report views. The range and unit of each figure depend on whether
 * PtnNiceVpHelper reports the VPN as active. When the upload timer ends, the report is shown at
 * once if data.isOrganic() is true. Otherwise an interstitial ad is shown, and the registered
 * AdStateListener reveals the report once the ad finishes. onDestroy cancels both timers and
 * unregisters the listener.
 */
package com.quick.vpnhub

import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.ad.admob.manager.AdStateListener
import com.ad.admob.manager.manager.AdManager
import com.airbnb.lottie.LottieAnimationView
import com.quick.quick_base.QuickBSActivity
import com.test.fc_vp.PtnNiceVpHelper
import java.text.DecimalFormat
import java.util.Random

class SpeedPageActivity : QuickBSActivity() {

    private lateinit var tvWifi: TextView
    private lateinit var tvIp: TextView
    lateinit var lottie_speed:LottieAnimationView
    lateinit var lay_report:NestedScrollView
    lateinit var lin_loading:LinearLayout
    lateinit var  ivBack: ImageView
    lateinit var tvTitle: TextView
    lateinit var tv_down2: TextView
    lateinit var down_unit2: TextView
    lateinit var tv_up2: TextView
    lateinit var up_unit2: TextView
    lateinit var num_download: TextView
    lateinit var unit_download: TextView
    lateinit var num_upload: TextView
    lateinit var unit_upload: TextView


    override fun quickFindViewById() {
        tvWifi = findViewById<TextView>(R.id.tv_wifi)
        tvIp = findViewById<TextView>(R.id.tv_ip)
        lottie_speed = findViewById(R.id.lottie_speed)
        lay_report = findViewById(R.id.lay_report)
        lin_loading = findViewById(R.id.lin_loading)
        ivBack = findViewById<ImageView>(R.id.iv_back)
        tvTitle = findViewById<TextView>(R.id.tv_title);
        tvTitle.text = "Speed Test"
        num_download = findViewById(R.id.num_download)
        unit_download = findViewById(R.id.unit_download)
        num_upload = findViewById(R.id.num_upload)
        unit_upload = findViewById(R.id.unit_upload)
        tv_down2 = findViewById(R.id.tv_down2)
        down_unit2 = findViewById(R.id.down_unit2)
        tv_up2 = findViewById(R.id.tv_up2)
        up_unit2 = findViewById(R.id.up_unit2)
        // The animation starts as soon as the views are found, so it plays behind the loading
        // panel while the timers run.
        lottie_speed.playAnimation()
    }


    override fun quickLayout(): Int {
        return R.layout.activity_speed_page
    }

    override fun quickViewListener() {
        // The listener is registered before any ad can be shown, so the finish callback can reach
        // showReport.
        AdManager.addStateListener(adStateListener)
        AdManager.checkNativeAdAndNotify()
        QuickEventUtils.push(QuickEventUtils.view_speed,QuickEventUtils.getBaseBundle())
        QuickEventUtils.pushShouldShow(QuickEventUtils.adn_should_show,"native_speed")
        QuickEventUtils.pushShouldShow(QuickEventUtils.adi_should_show,"inter_speed")
        // Only the download timer is started here; its onFinish starts mTimerUp, so the two phases
        // run in sequence, about 6 s in total.
        mTimerDown.start()
        ivBack.setOnClickListener {
            finish()
        }
        tvWifi.setOnClickListener {
            jumpToNext(WifiPageActivity::class.java)
            finish()
        }
        tvIp.setOnClickListener {
            jumpToNext(IpPageActivity::class.java)
            finish()
        }

    }

    /**
     * Called either directly from the upload timer or from the ad listener, and the result is the
     * same in both cases.
     */
    private fun showReport(){
        lin_loading.visibility = View.GONE
        lay_report.visibility = View.VISIBLE
    }


    /**
     * Only the interstitial-finished callback is overridden, so on the non-organic path this is
     * the only route to revealing the report.
     */
    private val adStateListener = object : AdStateListener(){

        override fun onInterAdDisplayFinished() {
            super.onInterAdDisplayFinished()
            showReport()
        }

    }

    private fun showAd(){
        // The placement key matches the "inter_speed" should-show event pushed in
        // quickViewListener.
        AdManager.showInterAd("inter_speed",this,"interConnection")
    }

    /**
     * A 3000 ms timer with a 10 ms interval calls onTick repeatedly, and each tick overwrites the
     * figure, so whatever the last tick writes stays on screen.
     */
    private val mTimerDown = object : CountDownTimer(3000, 10) {
        override fun onTick(time: Long) {

            if(PtnNiceVpHelper.getCurrentVPNStatus().isActive){
                // Example: a nextDouble of 0.5 gives 2.5, which the "#.00" pattern formats as
                // "2.50" and shows as MB/s.
                val value = (Random().nextDouble() * 3) + 1 //1-4随机数值
                var df = DecimalFormat("#.00")
                num_download.text = df.format(value)
                unit_download.text = "MB/s"
                tv_down2.text = df.format(value)
                down_unit2.text = "MB/s"

            }else{
                // Example: a nextDouble of 0.25 gives 75 + 100 = 175, which shows as "175.00"
                // KB/s.
                val value = (Random().nextDouble() * 300) + (100) //100-400随机数值
                var df = DecimalFormat("#.00")
                num_download.text = df.format(value)
                unit_download.text = "KB/s"
                tv_down2.text = df.format(value)
                down_unit2.text = "KB/s"
            }

        }

        override fun onFinish() {
            mTimerUp.start()
        }
    }

    private val mTimerUp = object : CountDownTimer(3000, 10) {
        override fun onTick(time: Long) {
           // In both branches the upload figure is shown in KB/s; only the range changes with VPN
           // status.
           if(PtnNiceVpHelper.getCurrentVPNStatus().isActive){
               // Example: a nextDouble of 0.5 gives 200 + 500 = 700, which shows as "700.00".
               val value = (Random().nextDouble() * 400) + (500) //500-900随机数值
               var df = DecimalFormat("#.00")
               num_upload.text = df.format(value)
               unit_upload.text = "KB/s"
               tv_up2.text = df.format(value)
               up_unit2.text = "KB/s"

           }else{
               val value = (Random().nextDouble() * 100) + (100) //100-200随机数值
               var df = DecimalFormat("#.00")
               num_upload.text = df.format(value)
               unit_upload.text = "KB/s"
               tv_up2.text = df.format(value)
               up_unit2.text = "KB/s"

           }
        }

        override fun onFinish() {
            // When this is true the ad is skipped entirely and the report appears as soon as the
            // upload phase ends.
            if (data.isOrganic()){
                showReport()
            }else{
                showAd()
            }
        }
    }

    override fun quickRequestHttp() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any pending ticks that would write to views of a destroyed activity,
        // and it has no effect on a timer that never started or has already finished.
        mTimerDown.cancel()
        mTimerUp.cancel()
        AdManager.removeStateListener(adStateListener)
    }

}
