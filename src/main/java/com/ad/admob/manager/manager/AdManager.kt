/*
 * Keeps a pool of ad models keyed by unit. startLoadAd fills it from the config groups of a
 * placement. A model leaves the pool when takeReady hands it out for display, when it fails too
 * often, or when it goes overdue. initAdManager must run first, because every other call reads
 * mContext and config. newModel connects each model's callbacks to timing and listener events, and
 * native loads also notify the attached MyNativeViews. Every path of showFullScreen ends in
 * finishDisplay, which tells listeners and reloads the placement.
 */
package com.ad.admob.manager.manager

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import com.ad.admob.ad.admob.AdmobInter
import com.ad.admob.ad.admob.AdmobNative
import com.ad.admob.ad.admob.AdmobOpen
import com.ad.admob.bean.AdConstants
import com.ad.admob.bean.DefaultConfig
import com.ad.admob.custom.MyNativeView
import com.ad.admob.manager.AdStateListener
import com.ad.admob.model.AdConfig
import com.ad.admob.model.AdGroup
import com.ad.admob.model.AdUnit
import com.ad.admob.model.MyAdModel
import com.ad.admob.utli.readAdConfig

/**
 * Loads ads by placement, shows them, and reports every step to the state listeners.
 */
object AdManager {

    /**
     * The application context, set in initAdManager; every model loads with it.
     */
    lateinit var mContext: Context

    // The activity that native ad views are built for.
    lateinit var mActivity: Activity

    /**
     * Read from storage, or the default config when nothing has been stored.
     */
    private lateinit var config: AdConfig
    private val listeners = mutableListOf<AdStateListener>()

    // Per unit, the model that is loading or loaded and not yet taken for display.
    private val pool = HashMap<AdUnit, MyAdModel>()

    // When each loaded model finished loading (elapsedRealtime), for the overdue check.
    private val loadedAt = HashMap<MyAdModel, Long>()
    private val nativeViews = mutableListOf<MyNativeView>()
    /**
     * Copied into isLoadInNet when each load ends.
     */
    private var isConnected = false

    fun initAdManager(context: Context, listener: AdStateListener) {
        mContext = context.applicationContext
        addStateListener(listener)
        config = readAdConfig() ?: DefaultConfig.getConfig()
        // The splash placement is preloaded as soon as the manager is set up.
        startLoadAd(AdConstants.PLACEMENT_INTER_SPLASH)
    }

    fun addStateListener(listener: AdStateListener) {
        // A duplicate is ignored, so each listener hears every event once.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeStateListener(listener: AdStateListener) {
        listeners.remove(listener)
    }

    fun setResource(activity: Activity) {
        mActivity = activity
    }

    fun setConnection(connected: Boolean) {
        isConnected = connected
    }

    /**
     * Loads every unit of the placement's groups that has no model loading or loaded yet.
     */
    fun startLoadAd(placement: String) {
        for (group in groupsOf(placement)) {
            for (unit in group.msidds) {
                // A unit already in the pool is loading or loaded, so repeated calls never start a
                // second load for it. A unit dropped after too many failures is loaded again here.
                if (pool.containsKey(unit)) continue
                val model = newModel(unit, group, placement)
                pool[unit] = model
                model.load()
            }
        }
    }

    fun showInterAd(adPlace: String, activity: Activity, placement: String) {
        showFullScreen(adPlace, activity, placement, AdConstants.AD_TYPE_INTER)
    }

    fun showOpenAd(adPlace: String, activity: Activity, placement: String) {
        showFullScreen(adPlace, activity, placement, AdConstants.AD_TYPE_OPEN)
    }

    /**
     * Drops loaded high-level ads older than OVERDUE_TIME and loads their placements again.
     */
    fun checkAllHighOverdue() {
        val now = SystemClock.elapsedRealtime()
        for (group in allGroups().filter { it.ahudhs == AdConstants.LEVEL_HIGH }) {
            for (unit in group.msidds) {
                val model = pool[unit] ?: continue
                // A ready model always has a loadedAt entry, because onAdLoaded sets it. The model
                // is dropped only when its age is strictly greater than OVERDUE_TIME.
                if (!model.isReady() || now - loadedAt[model]!! <= AdConstants.OVERDUE_TIME) continue
                pool.remove(unit)
                loadedAt.remove(model)
                model.destroy()
                notifyAll { it.onAdOverdue(model) }
                // Only this unit is missing from the pool, so only it is loaded again.
                startLoadAd(group.pslsweij)
            }
        }
    }

    /**
     * Native placements with a ready ad go to the native views; the others start loading.
     */
    fun checkNativeAdAndNotify() {
        // Placements are taken from both native lists and made distinct, so a placement listed in
        // both is handled once.
        val placements = (config.wmzul + config.jnr).map { it.pslsweij }.distinct()
        for (placement in placements) {
            if (groupsOf(placement).any { g -> g.msidds.any { pool[it]?.isReady() == true } }) {
                notifyNativeViews(placement)
            } else {
                startLoadAd(placement)
            }
        }
    }

    /**
     * Takes a ready native ad of the placement for display, or null when none is ready.
     */
    fun takeNativeAd(placement: String): MyAdModel? = takeReady(groupsOf(placement))

    fun addNativeView(view: MyNativeView) {
        nativeViews.add(view)
    }

    fun removeNativeView(view: MyNativeView) {
        nativeViews.remove(view)
    }

    private fun showFullScreen(adPlace: String, activity: Activity, placement: String, adType: Int) {
        notifyAll { it.onAdTryShow(adPlace, adType) }
        val groups = groupsOf(placement)
        if (groups.isEmpty()) {
            notifyAll { it.onAdErrorPlace(adPlace, adType) }
            finishDisplay(placement)
            return
        }
        // A single unit of the wrong type in any group rejects the whole show.
        if (groups.any { g -> g.msidds.any { it.leixing != adType } }) {
            notifyAll { it.onAdErrorType(adPlace, adType) }
            finishDisplay(placement)
            return
        }
        // The model has already left the pool at this point, so finishDisplay's startLoadAd loads
        // a fresh model for the same unit.
        val model = takeReady(groups)
        if (model == null) {
            notifyAll { it.onAdUnLoaded(adPlace, adType) }
            finishDisplay(placement)
            return
        }
        // Set on every show, replacing any earlier handler on this model.
        model.onInterAdClosed = {
            model.destroy()
            finishDisplay(placement)
        }
        model.onInterAdShowFailed = {
            notifyAll { it.onInterAdShowFailed(model) }
            model.destroy()
            finishDisplay(placement)
        }
        model.showAd(activity, adPlace)
    }

    // Every listener moves on, and the placement loads again.
    private fun finishDisplay(placement: String) {
        notifyAll { it.onInterAdDisplayFinished() }
        startLoadAd(placement)
    }

    private fun takeReady(groups: List<AdGroup>): MyAdModel? {
        // Groups are checked in allGroups order and units in list order, and the first ready model
        // wins.
        for (unit in groups.flatMap { it.msidds }) {
            val model = pool[unit]
            if (model != null && model.isReady()) {
                pool.remove(unit)
                loadedAt.remove(model)
                return model
            }
        }
        return null
    }

    private fun newModel(unit: AdUnit, group: AdGroup, placement: String): MyAdModel {
        // Every type other than open or inter becomes a native model.
        val model = when (unit.leixing) {
            AdConstants.AD_TYPE_OPEN -> AdmobOpen(unit, group.ahudhs)
            AdConstants.AD_TYPE_INTER -> AdmobInter(unit, group.ahudhs)
            else -> AdmobNative(unit, group.ahudhs)
        }
        // These are captured once per model and shared by all its retries. failCount is never
        // reset, even after a success.
        var startTime = 0L
        var failCount = 0
        model.onAdRequest = {
            startTime = SystemClock.elapsedRealtime()
            notifyAll { it.onAdRequest(model) }
        }
        model.onAdLoaded = {
            val now = SystemClock.elapsedRealtime()
            model.loadedTime = now - startTime
            model.isLoadInNet = isConnected
            loadedAt[model] = now
            notifyAll { it.onAdLoaded(model) }
            notifyAll { it.adHasLoaded(model) }
            if (unit.leixing == AdConstants.AD_TYPE_NATIVE) notifyNativeViews(placement)
        }
        // If FAIL_MAX_COUNT were 2, failures 1 and 2 would reload and failure 3 would drop the
        // unit.
        model.onAdLoadFailed = {
            model.loadedTime = SystemClock.elapsedRealtime() - startTime
            model.isLoadInNet = isConnected
            notifyAll { it.onAdLoadFailed(model) }
            // Tried again up to FAIL_MAX_COUNT times in a row, then left for a later startLoadAd.
            failCount++
            if (failCount <= AdConstants.FAIL_MAX_COUNT) {
                model.load()
            } else {
                // Removing the unit lets a later startLoadAd create a new model with a zero fail
                // count.
                pool.remove(unit)
            }
        }
        // Native models report their displays and clicks as native events.
        if (unit.leixing == AdConstants.AD_TYPE_NATIVE) {
            model.onInterAdDisplayed = { notifyAll { it.onNativeAdDisplayed(model) } }
            model.onInterAdClicked = { notifyAll { it.onNativeAdClicked(model) } }
        } else {
            model.onInterAdDisplayed = { notifyAll { it.onInterAdDisplayed(model) } }
            model.onInterAdClicked = { notifyAll { it.onInterAdClicked(model) } }
        }
        return model
    }

    /**
     * This order sets takeReady's priority.
     */
    private fun allGroups(): List<AdGroup> = config.ebylr + config.lwoge + config.wmzul + config.jnr

    private fun groupsOf(placement: String): List<AdGroup> =
        allGroups().filter { it.pslsweij == placement }

    private fun notifyNativeViews(placement: String) {
        // A copy is walked so that changes to the list during a callback do not break the
        // iteration.
        nativeViews.toList().forEach { it.onNativeAdReady(placement) }
    }

    // A listener may remove itself while being told, so a copy is walked.
    private fun notifyAll(event: (AdStateListener) -> Unit) {
        listeners.toList().forEach(event)
    }
}
