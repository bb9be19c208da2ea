/*
 * Runs the splash screen. Returning users watch a progress bar fill and are then sent onward,
 * while first-time users must first tap an agree button beside a privacy-policy link. A slow
 * four-second fill runs until an open ad reports loaded through adStateListener; progressQuick
 * then finishes the bar in half a second and shows that ad. If the slow fill ends with no open ad
 * loaded, organic users go straight home and others see an interstitial whose end also leads home.
 * The flags isNew, adVisible, adLoad and adIsOpen are shared by the click handler, the animators
 * and the ad callbacks to pick the path.
 */
package com.quick.vpnhub

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.ad.admob.bean.AdConstants
import com.ad.admob.manager.AdStateListener
import com.ad.admob.manager.manager.AdManager
import com.ad.admob.model.MyAdModel
import com.quick.quick_base.QuickBSActivity
import com.quick.vpnhub.QuickEventUtils.getBaseBundle
import com.quick.vpnhub.QuickEventUtils.pushShouldShow
import com.quick.vpnhub.QuickEventUtils.pushUser

class StartPageActivity : QuickBSActivity() {
    private lateinit var tvProgress: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvPolicy: TextView
    private lateinit var tvAgree: TextView
    private lateinit var oldLay: LinearLayout
    private lateinit var newLay: LinearLayout
    /**
     * Holds the current bar value from whichever animator is running, so the fast fill continues
     * from where the slow one stopped.
     */
    private var curPosition = 0
    private val sumDuration: Int = 4000 //广告没有展示时，自动进行倒计时的时长
    private var progressSlow: ValueAnimator? = null //进度条加载速度
    private var progressQuick: ValueAnimator? = null
    /**
     * True while the first-time agree layout is showing, so an open ad loading then does not start
     * the fast fill.
     */
    private var isNew = false
    private var adLoad = false //广告是否加载完成
    /**
     * When false, an open ad loading does not trigger the fast fill; the old-user paths and the
     * end of the fast fill set it to true.
     */
    private var adVisible = false
    /**
     * Set once the ad callback starts the fast fill, so a second load does not restart it and
     * oldUser skips the slow fill.
     */
    private var adIsOpen = false
    override fun quickLayout(): Int {
        return R.layout.activity_start_page
    }

    override fun quickFindViewById() {
        tvProgress = findViewById(R.id.tv_progress)
        progressBar = findViewById(R.id.progress_bar)
        tvPolicy = findViewById(R.id.tv_policy)
        tvAgree = findViewById(R.id.tv_agree)
        oldLay = findViewById(R.id.old_lay)
        newLay = findViewById(R.id.new_lay)
        // The bar runs from 0 to 10000, so dividing by 100 gives the percent label; for example,
        // 6543 shows 65%.
        progressBar.max = 10000
    }

    override fun quickViewListener() {
        data.getUUID()
        pushShouldShow(QuickEventUtils.ado_should_show, "open_splash")
        pushUser(
            QuickEventUtils.view_splash,
            getBaseBundle(),
            data.getNewUserUsedOneDay(),
            data.getUserUserSource()
        )
        // Old users start the slow fill at once, and an ad load may switch them to the fast fill.
        if (data.isOldUser()) { // 老用户
            adVisible = true
            isNew = false
            oldUser()
            pushUser(
                QuickEventUtils.view_start_old_users,
                getBaseBundle(),
                data.getNewUserUsedOneDay(),
                data.getUserUserSource()
            )
        } else {
            // New users see only the agree layout, and no progress runs until tvAgree is tapped.
            isNew = true
            newUser()
            pushUser(
                QuickEventUtils.view_first_open,
                getBaseBundle(),
                data.getNewUserUsedOneDay(),
                data.getUserUserSource()
            )
        }
        tvAgree.setOnClickListener {
            pushUser(
                QuickEventUtils.click_new_start,
                getBaseBundle(),
                data.getNewUserUsedOneDay(),
                data.getUserUserSource()
            )
            pushUser(
                QuickEventUtils.view_start_new_user,
                getBaseBundle(),
                data.getNewUserUsedOneDay(),
                data.getUserUserSource()
            )
            // Marks the user as old so the next launch takes the old-user branch.
            data.setOldUser()
            data.setUserUsedTime()
            // If an open ad already loaded while the agree layout was shown, the bar goes straight
            // to the fast fill from its current position. Otherwise the slow fill starts, and a
            // later load can still switch it.
            if (adLoad) {
                adVisible = false
                newLay.visibility = View.GONE
                oldLay.visibility = View.VISIBLE
                progressQuick()
            } else {
                isNew = false
                adVisible = true
                oldUser()
            }
        }
        val content = getString(R.string.privacy_policy_content2)
        val spannableString = SpannableString(content)
        val styleSpan = StyleSpan(Typeface.BOLD)
        val relativeSpan = RelativeSizeSpan(1f)
        val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#FF000000"))
        val underlineSpan = UnderlineSpan()
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                jumpToNext(PolicyPageActivity::class.java)
            }
        }
        // Each span covers the last privacy_policy.length characters of content, so privacy_policy
        // must be the closing text of privacy_policy_content2; for example, a 60-character content
        // with a 14-character policy text styles indices 46 to 60.
        spannableString.setSpan(
            styleSpan,
            content.length - getString(R.string.privacy_policy).length,
            content.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            clickableSpan,
            content.length - getString(R.string.privacy_policy).length,
            content.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            foregroundColorSpan,
            content.length - getString(R.string.privacy_policy).length,
            content.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            underlineSpan,
            content.length - getString(R.string.privacy_policy).length,
            content.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            relativeSpan,
            content.length - getString(R.string.privacy_policy).length,
            content.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvPolicy.setText(spannableString)
        // LinkMovementMethod is required for the ClickableSpan to receive taps.
        tvPolicy.setMovementMethod(LinkMovementMethod.getInstance())
        QuickAdListener.initListener()
        // Registers adStateListener before the loads start so that it can receive their load
        // events.
        AdManager.initAdManager(this, adStateListener)
        AdManager.startLoadAd("interConnection")
        AdManager.startLoadAd("nativeMain")
        pushUser(
            QuickEventUtils.view_splash,
            getBaseBundle(),
            data.getNewUserUsedOneDay(),
            data.getUserUserSource()
        )
    }

    override fun quickRequestHttp() {

    }

    private fun newUser() {
        adVisible = false
        oldLay.visibility = View.GONE
        newLay.visibility = View.VISIBLE
    }

    private fun oldUser() {
        oldLay.visibility = View.VISIBLE
        newLay.visibility = View.GONE
        if (!adIsOpen) progressSlow()
    }

    private fun progressSlow() {
        progressSlow = ValueAnimator()
        // Fills from 0 to 10000 over sumDuration, which is about 2.5 units per millisecond.
        progressSlow?.setIntValues(0, 10000)
        progressSlow?.duration = sumDuration.toLong()
        progressSlow?.addUpdateListener {
            curPosition = it.animatedValue as Int
            runOnUiThread {
                tvProgress.text = "${curPosition / 100}%"
            }
            progressBar.progress = curPosition
            // This branch runs only when no open ad loaded during the four seconds; once adLoad is
            // true, the fast fill takes over instead.
            if (curPosition >= 10000 && !adLoad) {
                pushUser(
                    QuickEventUtils.view_splash_progress_slow,
                    getBaseBundle(),
                    data.getNewUserUsedOneDay(),
                    data.getUserUserSource()
                )
                pushShouldShow(QuickEventUtils.adi_should_show, "inter_splash")
                // Organic users skip the interstitial; other users return home through
                // onInterAdDisplayFinished.
                if (data.isOrganic()) {
                    toHome()
                } else {
                    AdManager.showInterAd("inter_splash", this, "interConnection")
                }

            }
        }
        progressSlow?.start()
    }

    /**
     * Detaches the adStateListener that quickViewListener registered, then opens the home screen
     * and finishes the splash.
     */
    private fun toHome() {
        AdManager.removeStateListener(adStateListener)
        startActivity(Intent(this, HomePageActivity::class.java))
        finish()
    }

    private fun progressQuick() {
        // Stops the slow fill so the two animators do not both write curPosition.
        progressSlow?.cancel()
        progressQuick = ValueAnimator()
        progressQuick?.duration = 500
        // Starts from the current position; for example, from 3000 it covers the remaining 7000 in
        // 500 ms.
        progressQuick?.setIntValues(this.curPosition, 10000)
        progressQuick?.addUpdateListener {
            curPosition = it.animatedValue as Int
            runOnUiThread {
                tvProgress.text = "${curPosition / 100}%"
            }
            progressBar.progress = curPosition
            if (curPosition >= 10000) {
                pushUser(
                    QuickEventUtils.view_splash_progress_quick,
                    getBaseBundle(),
                    data.getNewUserUsedOneDay(),
                    data.getUserUserSource()
                )
                adVisible = true
                // Stops the animator at its final value before requesting the open ad.
                progressQuick?.cancel()
                AdManager.showOpenAd("open_splash", this, "interSplash")
            }
        }
        progressQuick?.start()
    }

    private val adStateListener = object : AdStateListener() {
        override fun adHasLoaded(adModel: MyAdModel) {
            super.adHasLoaded(adModel)
            // Only open ads mark adLoad or trigger the fast fill.
            if (adModel.adInfo.leixing == AdConstants.AD_TYPE_OPEN) {
                adLoad = true
                // The fast fill starts only in the old-user flow, with the bar visible and not yet
                // triggered; otherwise only adLoad is set, for tvAgree to act on.
                if (!adIsOpen && adVisible && !isNew) {
                    adIsOpen = true
                    progressQuick()
                }
            }
        }

        // The interstitial shown at the end of the slow fill leads home when it finishes.
        override fun onInterAdDisplayFinished() {
            super.onInterAdDisplayFinished()
            toHome()
        }
    }

    /**
     * Cancelling the animators keeps their update listeners from navigating or showing ads after
     * the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        progressSlow?.cancel()
        progressQuick?.cancel()
        AdManager.removeStateListener(adStateListener)
    }
}
