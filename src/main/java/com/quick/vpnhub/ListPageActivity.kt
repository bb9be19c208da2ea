/*
 * Shows the server-list screen: it builds a list adapter, loads a collapsible banner ad and
 * reports ad and click events through QuickEventUtils. Server data comes from vm.localData. Each
 * emission refills the shared list, marks the entry whose address matches data.getDefaultServer()
 * as connected, and calls initAdapter to redraw the rows and rebind the row click handler. Tapping
 * a row logs whether a VPN was active, starts a disconnect when it was, posts a CHANGE_SEVER
 * message carrying the chosen server, and closes the screen.
 */
package com.quick.vpnhub

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.library.vpncore.base.VPN
import com.quick.quick_base.QuickBSActivity
import com.quick.quick_base.QuickEventMessage
import com.quick.quick_base.State
import com.quick.quick_http.ServerBean
import com.test.fc_vp.PtnNiceVpHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ListPageActivity : QuickBSActivity() {
    /**
     * Default server, read again on each data emission; its address decides which row is marked
     * connected.
     */
    var quickBean: ServerBean.DataBean.FreeServersBean? = null
    /**
     * Rows shown by the adapter. The localData observer clears and refills this same object, so
     * the adapter is notified after every change.
     */
    var list: ArrayList<ServerBean.DataBean.FreeServersBean> = ArrayList()
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: ListPageAdapter
    lateinit var lottieRight: LottieAnimationView
    private var isRefresh = false
    override fun quickViewListener() {
    }

    override fun quickLayout(): Int {
        return R.layout.activity_list_page
    }

    lateinit var ivBack: ImageView
    lateinit var adView: AdView
    lateinit var tvTitle: TextView

    override fun quickFindViewById() {
        QuickEventUtils.push(QuickEventUtils.view_server_list, QuickEventUtils.getBaseBundle())

        ivBack = findViewById(R.id.iv_back)
        adView = findViewById(R.id.adView)
        tvTitle = findViewById(R.id.tv_title)
        recyclerView = findViewById(R.id.recyclerView)
        adapter = ListPageAdapter()
        // Binds the shared list; its contents come from the observer in quickRequestHttp.
        adapter.submitList(list)
        // The adapter gives rows a click handler only when they are created, so one is set first.
        initAdapter()
        recyclerView.adapter = adapter
        tvTitle.text = "Server List"
        ivBack.setOnClickListener { finish() }
        initBanner()
    }


    private fun initBanner() {
        // Start time for the load duration reported by both onAdFailedToLoad and onAdLoaded.
        val requestTime = System.currentTimeMillis()
        // Three events precede the request: that the scene should show an ad, an attempt to show
        // one, and the request for this ad unit.
        QuickEventUtils.pushShouldShow(QuickEventUtils.adb_should_show, QuickEventUtils.server_list)
        QuickEventUtils.push(QuickEventUtils.adb_try_show, QuickEventUtils.getAdSceneBundle(QuickEventUtils.server_list))
        QuickEventUtils.push(
            QuickEventUtils.adb_request,
            QuickEventUtils.getAdUnitBundle("ca-app-pub-0000000000000000/0000000000", "admob")
        )

        // Request a collapsible banner anchored at the bottom
        val extras = Bundle()
        extras.putString("collapsible", "bottom")
        val request = AdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            .build()
        adView.loadAd(request)
        adView.adListener = object : AdListener() {
            override fun onAdClicked() {
                super.onAdClicked()
                // Each click logs the same ad unit and network pair as the request event.
                QuickEventUtils.push(
                    QuickEventUtils.adb_click,
                    QuickEventUtils.getAdUnitBundle("ca-app-pub-0000000000000000/0000000000", "admob")
                )
            }

            override fun onAdClosed() {
                super.onAdClosed()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                val now = System.currentTimeMillis()
                val elapsed = now - requestTime
                // Integer division truncates toward zero, so 2999 ms is reported as "2s", and
                // anything under one second as "0s".
                val seconds = (elapsed / 1000).toInt()
                // Error codes get a "30" prefix, so a LoadAdError code of 3 is reported as "303",
                // with the detail string "303_" followed by the SDK message.
                QuickEventUtils.push(
                    QuickEventUtils.adb_request_finish,
                    QuickEventUtils.getAdUnitAndLoadBundle(
                        "ca-app-pub-0000000000000000/0000000000",
                        "admob", "${seconds}s",
                        "30" + loadAdError.code,
                        "30" + loadAdError.code + "_" + loadAdError.message
                    )
                )
            }


            override fun onAdImpression() {
                super.onAdImpression()
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                val now = System.currentTimeMillis()
                val elapsed = now - requestTime
                val seconds = (elapsed / 1000).toInt()
                // Success uses the same event name as failure; the two outcomes differ by code_200
                // in place of the "30"-prefixed code.
                QuickEventUtils.push(
                    QuickEventUtils.adb_request_finish,
                    QuickEventUtils.getAdUnitAndLoadBundle(
                        "ca-app-pub-0000000000000000/0000000000",
                        "admob", "${seconds}s",
                        QuickEventUtils.code_200,
                        QuickEventUtils.code_200 + "_successful"
                    )
                )
            }

            override fun onAdOpened() {
                super.onAdOpened()
                // The show-success event is keyed on show_scene, not server_list, and its detail
                // string is built as "(" + scene + "_" + code + ")successful".
                QuickEventUtils.push(
                    QuickEventUtils.adb_show_suc,
                    QuickEventUtils.getAdSceneAndShowBundle(
                        QuickEventUtils.show_scene,
                        QuickEventUtils.code_200,
                        QuickEventUtils.show_scene + "_" + QuickEventUtils.code_200,
                        "(" + QuickEventUtils.show_scene + "_" + QuickEventUtils.code_200 + ")successful"
                    )
                )
            }
        }
    }


    override fun quickRequestHttp() {
        // Requests the stored server data; results arrive through the localData observer below,
        // which runs again on every later emission.
        vm.getLocalData(this)
        vm.localData.observe(this) {
            // All of it runs in one main-thread task, so the adapter never sees list changed
            // before its refresh.
            CoroutineScope(Dispatchers.Main).launch {
                withContext(Dispatchers.Main) {
                    list.clear()
                    // A null emission leaves the list empty, so no rows are shown.
                    if (it != null) {
                        quickBean = data.getDefaultServer()
                        // With no default server, the connected flags are left as they arrived.
                        if (quickBean != null) {
                            // Mark the server matching the default one as connected
                            it.forEach { itBean ->
                                itBean.isConnected = itBean.address == quickBean?.address
                            }
                        }
                        list.addAll(it)
                    }
                }
                withContext(Dispatchers.Main) {
                    // Redraws the rows and rebinds the click handler once the list has been
                    // rebuilt.
                    initAdapter()
                }
            }
        }

    }

    /**
     * Called from quickFindViewById and after each data emission. Every call replaces the previous
     * click listener, so only one handler is active.
     */
    fun initAdapter() {
        isRefresh = false
        adapter.notifyDataSetChanged()
        // Both branches post the same CHANGE_SEVER message and close the screen; they differ only
        // in the event they log and in whether a disconnect is started.
        adapter.setOnItemClickListener { baseQuickAdapter, _, i ->

            val freeServersBean = baseQuickAdapter.getItem(i)
            if (PtnNiceVpHelper.getCurrentVPNStatus().isActive) {
                QuickEventUtils.pushUser(
                    QuickEventUtils.click_server_connected,
                    QuickEventUtils.getUserAndVpnBundle(freeServersBean?.name),
                    data.getNewUserUsedOneDay(),
                    data.getUserUserSource()
                )
                // Runs the disconnect with state CHANGE_SERVER in a coroutine on lifecycleScope;
                // the message below is posted without waiting for the disconnect to finish.
                lifecycleScope.launch {
                    PtnNiceVpHelper.disconnect(true, VPN.VPNState.CHANGE_SERVER)
                }
                App.post(QuickEventMessage(State.CHANGE_SEVER, freeServersBean))
            } else {
                QuickEventUtils.pushUser(
                    QuickEventUtils.click_server_not_connected,
                    QuickEventUtils.getUserAndVpnBundle(freeServersBean?.name),
                    data.getNewUserUsedOneDay(),
                    data.getUserUserSource()
                )
                App.post(QuickEventMessage(State.CHANGE_SEVER, freeServersBean))
            }
            finish()
        }

    }

}
