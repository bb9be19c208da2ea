/*
 * Runs the screens' network requests and measurements and delivers their results through LiveData.
 * The Rx requests subscribe on the io scheduler and are added to disposables, which onCleared
 * clears, dropping any pending results. A failed request posts its API error constant to
 * requestError.
 */
package com.quick.quick_base

import android.app.Activity
import android.content.Context
import android.net.wifi.WifiManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quick.quick_http.API
import com.quick.quick_http.IpBean
import com.quick.quick_http.IpInfoBean
import com.quick.quick_http.IpInfoPostsClient
import com.quick.quick_http.IpPostsClient
import com.quick.quick_http.PostsClient
import com.quick.quick_http.ServerBean.DataBean.FreeServersBean
import com.quick.quick_http.ServerBean
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Locale
import org.json.JSONObject

/**
 * Requests and measurements for the screens. Work runs off the main thread and every result is
 * delivered with postValue.
 */
class QuickBSViewModel : ViewModel() {

    val serverBeanData = MutableLiveData<ServerBean>()
    val bestList = MutableLiveData<ArrayList<FreeServersBean>>()
    val localData = MutableLiveData<List<FreeServersBean>?>()
    val ip = MutableLiveData<IpBean>()
    val ipInfo = MutableLiveData<IpInfoBean>()
    val requestError = MutableLiveData<Int>()
    val wifiData = MutableLiveData<WifiBean>()

    private val disposables = CompositeDisposable()

    fun getServer(context: Context) {
        // The request body is {"pkg": packageName}.
        val body = JSONObject().put("pkg", context.packageName)
        disposables.add(PostsClient.getServerList(body).subscribeOn(Schedulers.io())
            .subscribe({ serverBeanData.postValue(it) }, { requestError.postValue(API.Server_Error) }))
    }

    /**
     * Times a TCP connect to each server (tPort, else uPort) and posts the list fastest first.
     * A server that cannot be reached gets UNREACHABLE and sorts last.
     */
    fun startPingBest(list: ArrayList<FreeServersBean>) {
        // All servers are pinged one after another on a single io thread, so if 10 were
        // unreachable the ping could take up to 10 × PING_TIMEOUT_MS = 10 s. The delays are
        // written into the beans of the passed list.
        disposables.add(Schedulers.io().scheduleDirect {
            list.forEach { it.delay = measureDelay(it) }
            // Posts a sorted copy; sortedBy is stable, so equal delays keep their input order.
            bestList.postValue(ArrayList(list.sortedBy { it.delay }))
        })
    }

    private fun measureDelay(bean: FreeServersBean): Int {
        // Uses tPort when it is non-empty, else uPort. tPort "" with uPort "443" gives 443; a null
        // or non-numeric port gives UNREACHABLE.
        val port = (bean.tPort?.takeIf { it.isNotEmpty() } ?: bean.uPort)?.toIntOrNull() ?: return UNREACHABLE
        val start = System.nanoTime()
        return try {
            // The time covers only the connect; use closes the socket either way.
            Socket().use { it.connect(InetSocketAddress(bean.address, port), PING_TIMEOUT_MS) }
            ((System.nanoTime() - start) / 1_000_000).toInt()
        } catch (e: Exception) {
            UNREACHABLE
        }
    }

    /**
     * After startPingBest, this is the fastest server; it is null for an empty list.
     */
    fun getFirstRate(list: ArrayList<FreeServersBean>): FreeServersBean? = list.firstOrNull()

    fun getLocalData(context: Context) {
        // Reads storage on the calling thread.
        localData.postValue(QuickBSData(context, QuickConstant.DATA_KEY).getServerList())
    }

    fun getIpAddress() {
        disposables.add(IpPostsClient.ipAddress()!!.subscribeOn(Schedulers.io())
            .subscribe({ ip.postValue(it) }, { requestError.postValue(API.Ip_Error) }))
    }

    fun getIpInfo(ip: String) {
        disposables.add(IpInfoPostsClient.getIPInfo(ip, Locale.getDefault().language)!!.subscribeOn(Schedulers.io())
            .subscribe({ ipInfo.postValue(it) }, { requestError.postValue(API.IpInfo_Error) }))
    }

    /**
     * Type of the active network, RSSI of the Wi-Fi connection, and its security from the scan
     * result of the same access point.
     */
    @Suppress("DEPRECATION")
    fun getWifiInfo(activity: Activity) {
        val wifi = activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = wifi.connectionInfo
        // The security comes from the scan result with the same BSSID; with no BSSID or no match,
        // it is "Unknown".
        val scan = info.bssid?.let { bssid -> wifi.scanResults.firstOrNull { it.BSSID == bssid } }
        wifiData.postValue(WifiBean(QuickBSUtils.getAPNType(activity), "${info.rssi} dBm", securityOf(scan?.capabilities)))
    }

    // capabilities reads like "[WPA2-PSK-CCMP][ESS]" or "[RSN-SAE-CCMP][ESS]".
    private fun securityOf(capabilities: String?): String = when {
        // The order matters. "[WPA2-PSK-CCMP]" also contains "WPA", so WPA2 is checked first.
        // "[RSN-SAE-CCMP]" contains "RSN", so SAE is checked before it.
        capabilities == null -> "Unknown"
        "SAE" in capabilities || "WPA3" in capabilities -> "WPA3"
        "WPA2" in capabilities || "RSN" in capabilities -> "WPA2"
        "WPA" in capabilities -> "WPA"
        "WEP" in capabilities -> "WEP"
        else -> "Open"
    }

    override fun onCleared() {
        // clear disposes the pending work but leaves the container usable.
        disposables.clear()
    }

    companion object {
        const val PING_TIMEOUT_MS = 1000
        /**
         * The delay given to a server that cannot be reached, so it sorts after every faster
         * server.
         */
        const val UNREACHABLE = 999
    }
}
