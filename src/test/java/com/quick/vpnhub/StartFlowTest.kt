/*
 * Covers the start of the app: the consent screen on a first run, the returning user's progress
 * and the events and user properties it records, the day that turns a new user into an old one,
 * the policy pop that a Chinese SIM gets, the policy page, and the Setting pages and share. setUp
 * starts StandInServers and clears the shared FirebaseAnalytics events, and every helper acts on
 * the activity on top of AppHost at the moment. Each test drives time with host.run or runUntil
 * after a tap, so activities the app starts are launched and those that finish are removed.
 */
package com.quick.vpnhub

import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.quick.quick_base.QuickBSData
import com.quick.standin.StandInServers
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    private val host = AppHost()

    @Before
    fun setUp() {
        StandInServers.start()
        FirebaseAnalytics.events.clear()
    }

    @After
    fun tearDown() = host.close()

    private fun visibility(id: Int) = host.top.findViewById<View>(id).visibility

    private fun tap(id: Int) = host.top.findViewById<View>(id).performClick()

    /**
     * The newest bundle logged under this name; it throws NoSuchElementException if none was
     * logged.
     */
    private fun event(name: String) = FirebaseAnalytics.events.last { it.first == name }.second

    @Test
    fun firstRunShowsConsentAndAgreeGoesHome() {
        host.launch()
        // A fresh install shows the consent layout and hides the returning-user layout.
        assertEquals(View.VISIBLE, visibility(R.id.new_lay))
        assertEquals(View.GONE, visibility(R.id.old_lay))
        assertEquals(host.top.getString(R.string.privacy_policy_content2), host.top.findViewById<TextView>(R.id.tv_policy).text.toString())
        assertFalse(App.quickdata.isOldUser())
        tap(R.id.tv_agree)
        // Agreeing marks the user as old and stores a positive first-use time before home starts.
        assertTrue(App.quickdata.isOldUser())
        assertTrue(App.quickdata.getLong(QuickBSData.IS_USED_ONE_DAY) > 0)
        assertTrue(host.runUntil { host.top is HomePageActivity })
    }

    @Test
    fun returningUserSeesProgressThenHomeAndTheRunIsRecorded() {
        App.quickdata.setOldUser()
        host.launch()
        assertEquals(View.VISIBLE, visibility(R.id.old_lay))
        assertEquals(View.GONE, visibility(R.id.new_lay))
        assertTrue(host.runUntil { host.top is HomePageActivity })
        val names = FirebaseAnalytics.events.map { it.first }
        // A returning user logs the splash, old-user start and home events, but never the
        // first-open event.
        assertTrue(names.containsAll(listOf(QuickEventUtils.view_splash, QuickEventUtils.view_start_old_users, QuickEventUtils.view_home)))
        assertFalse(names.contains(QuickEventUtils.view_first_open))
        val bundle = event(QuickEventUtils.view_start_old_users)
        // Country, language and version come from the test environment and the build.
        assertEquals("US", bundle.getString(QuickEventUtils.country_code))
        assertEquals("en-US", bundle.getString(QuickEventUtils.system_language))
        assertEquals("2.4.4", bundle.getString(QuickEventUtils.app_version))
        assertTrue(bundle.containsKey(QuickEventUtils.network) && bundle.containsKey(QuickEventUtils.device))
        // The user properties are expected to be new_user and no_organic, since this test sets
        // neither old_user timing nor organic.
        assertEquals(QuickEventUtils.new_user, FirebaseAnalytics.userProperties[QuickEventUtils.user_property])
        assertEquals(QuickEventUtils.no_organic, FirebaseAnalytics.userProperties[QuickEventUtils.user_source])
    }

    @Test
    fun aNewUserIsAnOldUserOneDayAfterFirstUse() {
        val data = App.quickdata
        // Fresh data counts as new_user.
        assertEquals(QuickEventUtils.new_user, data.getNewUserUsedOneDay())
        data.setUserUsedTime()
        // A first use stored at this moment still counts as new.
        assertEquals(QuickEventUtils.new_user, data.getNewUserUsedOneDay())
        val day = Duration.ofDays(1).toMillis()
        // A first use one day minus a minute ago still counts as new.
        data.putValues(QuickBSData.ContentValue(QuickBSData.IS_USED_ONE_DAY, System.currentTimeMillis() - day + 60_000))
        assertEquals(QuickEventUtils.new_user, data.getNewUserUsedOneDay())
        // One day plus a minute ago counts as old, so the switch falls between these two times.
        data.putValues(QuickBSData.ContentValue(QuickBSData.IS_USED_ONE_DAY, System.currentTimeMillis() - day - 60_000))
        assertEquals(QuickEventUtils.old_user, data.getNewUserUsedOneDay())
    }

    @Test
    fun aChineseSimGetsTheUndismissablePolicyPopAndNoServers() {
        val telephony = RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The shadowed TelephonyManager reports a SIM country of cn.
        shadowOf(telephony).setSimCountryIso("cn")
        val home = host.startToHome()
        host.run(2000)
        assertTrue(home.findViewById<View>(R.id.Cancel).isShown)
        // A back press must leave the pop showing, so it cannot be dismissed that way.
        home.onBackPressedDispatcher.onBackPressed()
        host.run(200)
        assertTrue(home.findViewById<View>(R.id.Cancel).isShown)
        // No server is chosen or saved while the pop blocks the app.
        assertNull(home.quickBean)
        assertNull(App.quickdata.getServerList())
    }

    @Test
    fun thePolicyOpensFromTheSplashLinkAndFromSetting() {
        host.launch()
        val policy = host.top.findViewById<TextView>(R.id.tv_policy)
        (policy.text as Spanned).getSpans(0, policy.text.length, ClickableSpan::class.java).single().onClick(policy)
        host.run(100)
        assertTrue(host.top is PolicyPageActivity)
        assertEquals("Privacy Policy", host.top.findViewById<TextView>(R.id.tv_title).text)
        // The WebView shadow records the last URL the page loaded.
        assertEquals("http://www.policy-site.example/ios_privacy.html", shadowOf(host.top.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        tap(R.id.iv_back)
        host.run(100)
        // Back on the splash, the new user agrees and goes home.
        tap(R.id.tv_agree)
        host.runUntil { host.top is HomePageActivity }
        // From home, iv_back opens Setting, which has a tv_policy row.
        tap(R.id.iv_back)
        host.run(100)
        tap(R.id.tv_policy)
        host.run(100)
        assertTrue(host.top is PolicyPageActivity)
    }

    @Test
    fun settingOpensItsPagesAboutAndShare() {
        host.startToHome()
        // mapOf keeps insertion order, so tv_about is visited last and its page is still on top
        // after the loop.
        val pages = mapOf(R.id.tv_speed to SpeedPageActivity::class.java, R.id.tv_wifi to WifiPageActivity::class.java,
            R.id.tv_ip to IpPageActivity::class.java, R.id.tv_about to UsPageActivity::class.java)
        for ((row, page) in pages) {
            tap(R.id.iv_back)
            host.run(100)
            // Each pass expects the single iv_back tap to show Setting.
            assertEquals("Setting", host.top.findViewById<TextView>(R.id.tv_title).text)
            tap(row)
            host.run(100)
            assertEquals(page, host.top.javaClass)
            // The About page is left open for the asserts below.
            if (row != R.id.tv_about) tap(R.id.iv_back)
            host.run(100)
        }
        assertEquals("Quick VPN Hub : V 2.4.4", host.top.findViewById<TextView>(R.id.app_name).text)
        assertEquals(host.top.getString(R.string.gmail), host.top.findViewById<TextView>(R.id.gmail).text)
        tap(R.id.iv_back)
        host.run(100)
        tap(R.id.iv_back)
        host.run(100)
        tap(R.id.tv_share)
        host.run(100)
        // A share intent names no activity, so the host records it in started but launches
        // nothing.
        val share = host.started.last()
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://play.google.com/store/apps/details?id=com.quick.vpnhub"))
    }
}
