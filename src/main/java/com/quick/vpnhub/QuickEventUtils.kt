/*
 * Defines the Firebase Analytics event names, parameter keys and parameter values as mutable
 * strings on a singleton, and builds the Bundles sent with those events. Each bundle builder
 * starts from getBaseBundle, which fills in country, language, Android version, device, network
 * type and app version, then adds event-specific keys such as server name, protocol, ad scene or
 * result codes. push logs a name with a bundle; pushUser also sets two user properties before
 * logging. Because most fields are var, reassigning one changes the key or name used by every
 * later event that reads it.
 */
package com.quick.vpnhub

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.quick.quick_base.QuickBSUtils
import com.test.fc_vp.PtnNiceVpHelper
import java.util.Locale

/**
 * Firebase事件名、参数名及事件上报
 */

object QuickEventUtils
{
    //⸺用户属性
    var user_property = "user_property"
    // Values written under the user_property key, both as an event parameter and as a Firebase
    // user property in pushUser.
    var new_user = "new_user"                 //新用户
    var old_user = "old_user"                 //老用户

    // Key for the install source; organic and no_organic below are the values stored under it.
    var user_source = "user_source"
    var organic = "organic"           //自然量
    var no_organic = "no_organic"        //非自然量

    //⸺公共信息
    var system_language = "system_language" //系统语言,例如：zh-CN
    // These common keys are filled automatically by getBaseBundle, so callers never set them
    // directly.
    var android_version = "android_version" //安卓版本号
    var country_code = "country_code"    //国家代码
    var app_version = "app_version"     //app版本号
    var device = "device"    //设备
    var network = "network"    //网络环境

    //广告请求
    var adn_request = "fastvpn_adn_request"
    // Event names follow fastvpn_<unit>_<stage>, and every stage group lists the same five unit
    // prefixes in the same order, so adding a unit means adding one line to each group.
    var adi_request = "fastvpn_adi_request"
    var ado_request = "fastvpn_ado_request"
    var adb_request = "fastvpn_adb_request"
    var adr_request = "fastvpn_adr_request"

    //广告请求完成
    var adn_request_finish = "fastvpn_adn_request_finish"
    var adi_request_finish = "fastvpn_adi_request_finish"
    var ado_request_finish = "fastvpn_ado_request_finish"
    var adb_request_finish = "fastvpn_adb_request_finish"
    var adr_request_finish = "fastvpn_adr_request_finish"

    //广告展示成功
    var adn_show_suc = "fastvpn_adn_show_suc"
    var adi_show_suc = "fastvpn_adi_show_suc"
    var ado_show_suc = "fastvpn_ado_show_suc"
    var adb_show_suc = "fastvpn_adb_show_suc"
    var adr_show_suc = "fastvpn_adr_show_suc"

    //广告展示失败
    var adn_show_fail = "fastvpn_adn_show_fail"
    var adi_show_fail = "fastvpn_adi_show_fail"
    var ado_show_fail = "fastvpn_ado_show_fail"
    var adb_show_fail = "fastvpn_adb_show_fail"
    var adr_show_fail = "fastvpn_adr_show_fail"
    //广告点击
    var adn_click = "fastvpn_adn_click"
    var adi_click = "fastvpn_adi_click"
    var ado_click = "fastvpn_ado_click"
    var adb_click = "fastvpn_adb_click"
    var adr_click = "fastvpn_adr_click"
    //准备尝试展示该单位广告
    var adn_try_show = "fastvpn_adn_try_show"
    var adi_try_show = "fastvpn_adi_try_show"
    var ado_try_show = "fastvpn_ado_try_show"
    var adb_try_show = "fastvpn_adb_try_show"
    var adr_try_show = "fastvpn_adr_try_show"
    //开始尝试展示
    var adn_should_show = "fastvpn_adn_should_show"
    var adi_should_show = "fastvpn_adi_should_show"
    var ado_should_show = "fastvpn_ado_should_show"
    var adb_should_show = "fastvpn_adb_should_show"
    var adr_should_show = "fastvpn_adr_should_show"

    //⸺广告场景
    var show_scene = "ad_show_scene"// 需要展示的广告位

    //⸺广告单位信息
    var ad_id = "ad_id"                 //广告id
    var ad_agent = "ad_agent"             //广告单位名称

    //⸺广告扩展信息
    var ad_load_suc_time = "ad_load_suc_time" //加载成功时间
    // Extra ad keys written by getAdUnitAndLoadBundle (load time, response code and message) and
    // by the two scene-and-show builders (show result codes and message).
    var ad_request_respcode = "ad_request_respcode" //请求结果 code
    var ad_request_respmsg = "ad_request_respmsg" //请求结果 msg
    var ad_show_resultcode = "ad_show_resultcode" //本次展示结果code
    var ad_show_scene_resultcode = "ad_show_scene_resultcode" //本次展示广告位 展示结果code
    var ad_show_scene_resultcode_resultmsg = "ad_show_scene_resultcode_resultmsg" //本次展示广告位 展示结果 msg


    /**
     * 定义code
     */
    var code_200 = "200"
    // Codes are held as strings so they can be passed directly to the String? result-code
    // parameters of the show bundles without conversion.
    var code_300 = "300"
    var code_301 = "301"
    var code_302 = "302"
    var code_303 = "303"
    var code_304 = "304"
    var code_305 = "305"
    var code_306 = "306"
    var code_307 = "307"
    var code_308 = "308"

    /**
     * 页面浏览事件
     */
    // [页面 启动 冷启动]
    var view_splash = "fastvpn_view_splash"

    // [页面 加载 Splash启动到全屏插屏的进度_最慢进度]
    var view_splash_progress_slow = "fastvpn_view_splash_progress_slow"
    // [页面 加载 Splash启动到全屏插屏的进度_最快进度]
    var view_splash_progress_quick = "fastvpn_view_splash_progress_quick"

    // [页面 引导 首次安装]
    var view_first_open = "fastvpn_view_first_open"
    // [新用户 开始]
    var view_start_new_user = "fastvpn_view_start_new_user"
    // [老用户 开始]
    var view_start_old_users = "fastvpn_view_start_old_users"
    // [页面 首页 默认首页]
    var view_home = "fastvpn_view_home"
    // [页面 服务器IP页]
    var view_ip = "fastvpn_view_ip"
    // [页面 服务器列表页]
    var view_server_list = "fastvpn_view_server_list"
    // [页面 防蹭网 防蹭网页]
    var view_wifi = "fastvpn_view_wifi"
    // [页面 测速页]
    var view_speed = "fastvpn_view_speed"
    // [页面 其他 测速结果页]
    var view_speed_result = "fastvpn_view_speed_result"
    // [页面 结果 连接失败页]
    var view_result_fail = "fastvpn_view_result_fail"
    // [页面 取消VPN结果页]
    var view_result_cancel = "fastvpn_view_result_cancel"

    // [页面 结果 连接成功页]
    var view_result_success = "fastvpn_view_result_success"
    // [页面 断开连接 断开成功_安全连网页]
    var view_result_disconnect = "fastvpn_view_result_disconnect"
    // [页面 弹窗 服务器列表页-确认弹窗页]
    var view_confirm_connect_popup = "view_confirm_connect_popup"

    /**
     * 点击事件
     */
    // [新用户 开始 点击开始防护]
    var click_new_start = "fastvpn_click_new_start"
    // [点击 首页 Header滑动到IP页]
    var click_ip = "fastvpn_click_ip"
    // [点击 首页 Header滑动到服务器列表页]
    var click_server_list = "fastvpn_click_server_list"
    // [点击 首页 点击开始连接按钮]
    var click_connection_start = "fastvpn_click_connection_start"
    // [点击 首页 点击开始连接按钮(无推荐服务器)]
    var click_connection_start_no_server = "fastvpn_click_connection_start_no_server"
    // [点击 首页 点击连接中取消]
    var click_connection_cancel = "fastvpn_click_connection_cancel"
    // [点击 首页 点击已连接断开]
    var click_disconnect = "fastvpn_click_disconnect"
    // [点击 首页 点击到首页刷新IP]
    var click_to_refresh = "fastvpn_click_to_refresh"

    /**
     * 点击服务器列表项
     */
    // [点击 服务器列表页 点击未连接服务器]
    var click_server_not_connected = "fastvpn_click_server_not_connected"
    // [点击 服务器列表页 点击已连接服务器]
    var click_server_connected = "fastvpn_click_server_connected"
    // [点击 弹窗 确认连接弹框点击确定按钮]
    var click_popup_confirm_connect = "fastvpn_click_popup_confirm_connect"

    // [点击 其他 点击结果页返回首页]
    var click_return_success = "fastvpn_click_return_success"
    // [点击 其他 点击断开页返回首页]
    var click_return_disconnect = "fastvpn_click_return_disconnect"

    // [点击 结果 点击连接失败页连接按钮]
    var click_fail_result_connect = "fastvpn_click_fail_result_connect"

    // [点击 结果 连接失败页点击服务器列表按钮]
    var click_fail_result_server = "fastvpn_click_fail_result_server"

    // [点击 结果 取消页连接]
    var click_cancel_result_connect = "fastvpn_click_cancel_result_connect"

    // [点击 结果 取消页服务器]
    var click_cancel_result_server = "fastvpn_click_cancel_result_server"

    // [点击 结果 断开页服务器列表按钮]
    var click_dis_result_server = "fastvpn_click_dis_result_server"

    // [点击 结果 断开页连接按钮]
    var click_dis_result_connect = "fastvpn_click_dis_result_connect"

    // [点击 IP页 点击IP位置]
    var click_ip_location = "fastvpn_click_ip_location"

    // [点击 测速页 点击开始测速]
    var click_speed_test = "fastvpn_click_speed_test"
    // [点击 WIFI首屏 WIFI防蹭网]
    var click_wifi_report = "fastvpn_click_wifi_report"

    /**
     * VPN主要状态
     */
    // [页面 未连接 手动点击断开导致未连接]
    var vpn_disconnected_hand = "fastvpn_vpn_disconnected_hand"
    // [页面 VPN连接 VPN连接成功]
    var vpn_connection_success = "fastvpn_vpn_connection_success"
    // [页面 VPN连接 VPN连接失败,用ERROR_MSG拿到错误原因]
    var vpn_connection_fail = "fastvpn_vpn_connection_fail"
    // [服务器 获取服务器失败]
    var vpn_server_fail = "vpn_server_fail"
    // [服务器 获取服务器成功]
    var vpn_server_success = "vpn_server_success"

    // Builds a fresh Bundle on each call with the device and app context shared by every event,
    // and needs App.context to be initialised first. The country prefers the SIM ISO code and
    // falls back to the default locale's country; both are uppercased with Locale.ROOT so the
    // result does not depend on the device language. For example, SIM "us" gives "US", and no SIM
    // with locale en_GB gives "GB".
    fun getBaseBundle(): Bundle
    {
        val base = Bundle()
        //获取国家码
        val telephonyManager = App.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // TextUtils.isEmpty is true for both null and "", so a missing SIM or a SIM without a
        // country both fall through to the locale.
        val countryCode = if (TextUtils.isEmpty(telephonyManager.simCountryIso))
            Locale.getDefault().country.uppercase(Locale.ROOT) else telephonyManager.simCountryIso.uppercase(Locale.ROOT)
        base.putString(country_code, countryCode)
        //系统语言
        val language = Locale.getDefault().language + "-" + Locale.getDefault().country.uppercase(Locale.ROOT)
        base.putString(system_language, language)
        //安卓版本号
        val osVersion: String = Build.VERSION.RELEASE
        base.putString(android_version, osVersion)
        //设备
        var device = Build.BRAND + Build.MODEL;
        base.putString(QuickEventUtils.device, device)
        //网络环境
        var netEnv = QuickBSUtils.getAPNType(App.context)
        base.putString(network, netEnv)
        //版本号
        var versionName = BuildConfig.VERSION_NAME
        base.putString(app_version, versionName)//版本号
        return base
    }

    /**
     * 用户事件所需要附带的属性
     */
    fun getUserBundle(userProperty: String?, userSource: String?): Bundle
    {
        // Both arguments may be null; putString then stores the key with a null value rather than
        // omitting it.
        val base = getBaseBundle()
        base.putString(user_property, userProperty)
        base.putString(user_source, userSource)
        return base;
    }

    /**
     * 附带VPN连接状态的属性
     */
    fun getConnectionBundle(): Bundle
    {
        val base = getBaseBundle()
        // Only two states are ever written here: an active VPN status gives connected, and
        // anything else, including connecting, gives not_connected.
        if (PtnNiceVpHelper.getCurrentVPNStatus().isActive)
        {
            base.putString(server_connection_status, connected)
        } else
        {
            base.putString(server_connection_status, not_connected)
        }
        return base;
    }

    fun getUserAndVpnBundle(nameOfServer: String?): Bundle
    {
        val base = getBaseBundle()
        // Produces the same keys as getVpnBundle: the base fields plus name_of_server.
        base.putString(name_of_server, nameOfServer)
        return base;
    }

    /**
     * type：1为udp，2为ikev2，其余为auto
     */
    fun getUserAndVpnTypeBundle(nameOfServer: String?, type: Int): Bundle
    {
        // Maps the numeric protocol to its label: 1 gives "udp", 2 gives "ikev2", and any other
        // value, including 0 or negatives, gives "auto". agreement_type_tcp is never chosen by
        // this mapping.
        val agreementType = when (type)
        {
            1 -> agreement_type_udp
            2 -> agreement_type_ikev2
            else -> agreement_type_auto
        }
        val base = getBaseBundle()
        base.putString(name_of_server, nameOfServer)
        base.putString(agreement_type, agreementType)
        return base;
    }

    fun getVpnBundle(nameOfServer: String?): Bundle
    {
        val base = getBaseBundle()
        base.putString(name_of_server, nameOfServer)
        return base;
    }

    fun getUserAndConnectionTimeBundle(
        userProperty: String?,
        userSource: String?,
        nameOfServer: String?,
        connectionTime: String?
    ): Bundle
    {
        // Connection time is stored as the caller's string unchanged, so any formatting or units
        // must be applied before calling.
        val base = getBaseBundle()
        base.putString(user_property, userProperty)
        base.putString(user_source, userSource)
        base.putString(name_of_server, nameOfServer)
        base.putString(connection_time, connectionTime)
        return base;
    }

    fun getUserAndUsedTimeBundle(
        userProperty: String?,
        userSource: String?,
        nameOfServer: String?,
        usedTime: String?
    ): Bundle
    {
        val base = getBaseBundle()
        // Same shape as getUserAndConnectionTimeBundle, except the duration goes under used_time.
        base.putString(user_property, userProperty)
        base.putString(user_source, userSource)
        base.putString(name_of_server, nameOfServer)
        base.putString(used_time, usedTime)
        return base;
    }

    /**
     * 广告事件所需要附带的属性
     */
    fun getAdSceneBundle(showScene: String?): Bundle
    {
        // Used by pushShouldShow to attach the ad placement to an event.
        val base = getBaseBundle()
        base.putString(show_scene, showScene)
        return base;
    }

    fun getAdUnitBundle(adId: String?, adAgent: String?): Bundle
    {
        // Identifies the ad unit by its id and agent name on top of the base fields.
        val base = getBaseBundle()
        base.putString(ad_id, adId);
        base.putString(ad_agent, adAgent)
        return base;
    }

    fun getAdUnitAndLoadBundle(
        adId: String?,
        adAgent: String?,
        duration: String?,
        respCode: String?,
        respMsg: String?
    ): Bundle
    {
        // duration, respCode and respMsg are passed through as strings, so a failed load can
        // report its code and message in the same bundle shape as a successful one.
        val base = getBaseBundle()
        base.putString(ad_id, adId);
        base.putString(ad_agent, adAgent)
        base.putString(ad_load_suc_time, duration);
        base.putString(ad_request_respcode, respCode);
        base.putString(ad_request_respmsg, respMsg);
        return base;
    }

    fun getAdSceneAndShowBundle(
        showScene: String?,
        resultCode: String?,
        adShowSceneResultCode: String?,
        adShowSceneResultCodeResultMsg: String?
    ): Bundle
    {
        // resultCode is the result for this single show, while the scene code and message describe
        // the outcome for the whole placement.
        val base = getBaseBundle()
        base.putString(show_scene, showScene)
        base.putString(ad_show_resultcode, resultCode)
        base.putString(ad_show_scene_resultcode, adShowSceneResultCode)
        base.putString(ad_show_scene_resultcode_resultmsg, adShowSceneResultCodeResultMsg)
        return base;
    }

    fun getAdSceneAndShowAndNetBundle(
        showScene: String?,
        resultCode: String?,
        adShowSceneResultCode: String?,
        adShowSceneResultCodeResultMsg: String?, isNet: Boolean
    ): Bundle
    {
        val base = getBaseBundle()
        // Turns the Boolean into one of two string values under is_net: true gives "net" and false
        // gives "no_net".
        if (isNet)
        {
            base.putString(is_net, net)
        } else
        {
            base.putString(is_net, no_net)
        }
        // Apart from is_net, this fills the same four keys as getAdSceneAndShowBundle.
        base.putString(show_scene, showScene)
        base.putString(ad_show_resultcode, resultCode)
        base.putString(ad_show_scene_resultcode, adShowSceneResultCode)
        base.putString(ad_show_scene_resultcode_resultmsg, adShowSceneResultCodeResultMsg)
        return base;
    }

    // Unlike the other fields these are const, fixed at compile time, and cannot be reassigned at
    // runtime.
    const val is_net = "is_net"
    const val net = "net"
    const val no_net = "no_net"

    /**
     * 服务器获取状态
     */
    var server_get_status = "server_get_status"
    // Values recorded under server_get_status.
    var fetch_failed = "fetch_failed" //获取信息失败
    var get_success = "get_success"   //获取信息成功

    // Key and values for the VPN state; getConnectionBundle writes only connected or
    // not_connected.
    var server_connection_status = "server_connection_status" //与VPN连接状态
    var connected = "connected"                         //已连接状态
    var not_connected = "not_connected"                 //未连接状态
    var connecting = "connecting"                       //连接中状态

    /**
     * 页面参数
     */
    var scene_name = "scene_name"
    // Values identifying the page, recorded under scene_name.
    var splash_page = "splash_page"
    var server_list = "server_list"
    var ip_page = "ip_page"
    var result_page = "result_page"
    var home_page = "home_page"

    //动作参数
    var name_of_server = "name_of_server"
    // connection_time and used_time are the keys filled by the two user-and-time builders.
    var connection_time = "connection_time"
    var used_time = "used_time" //使用VPN时长
    // These values name where a connection was started and are meant to be recorded under
    // connection_type below.
    var home_manual_connect = "home_manual_connect" //首页手动连接
    var booster_connect = "booster_connect"  //加速连接
    var push_connect = "push_connect"        //推送连接
    var server_connect = "server_connect"    //服务器列表页连接
    var confirm_connect = "confirm_connect"  //确定提示连接
    var result_canceled_connect = "result_canceled_connect" //取消结果页连接
    var timeout_result_connect = "timeout_result_connect"   //超时结果页连接

    // Key for the connection source; no builder in this object writes it, so callers add it
    // themselves.
    var connection_type = "connection_type"

    //区分协议类型
    var agreement_type = "agreement_type"
    // Protocol labels stored under agreement_type; getUserAndVpnTypeBundle chooses only auto, udp
    // or ikev2.
    var agreement_type_auto = "auto"
    var agreement_type_tcp = "tcp"
    var agreement_type_udp = "udp"
    var agreement_type_ikev2 = "ikev2"

    // Key for the failure reason attached to fastvpn_vpn_connection_fail.
    var error_msg = "error_msg"
    fun push(key: String, bundle: Bundle)
    {
        // Sends the event named by key with the given bundle, fetching the FirebaseAnalytics
        // instance from App.context on every call.
        FirebaseAnalytics.getInstance(App.context).logEvent(key, bundle);
    }


    //推送广告应展示事件，附带广告场景
    fun pushShouldShow(key: String, showScene: String)
    {
        // Combines the scene bundle with push, so the should-show events carry the base fields
        // plus ad_show_scene.
        push(key, getAdSceneBundle(showScene));
    }

    fun pushUser(key: String, bundle: Bundle, userProperty: String?, userSource: String?)
    { //发送指定事件、用户类型、用户属性
        // The user properties are set before logEvent, so this event and later ones are recorded
        // with the updated values. The bundle is logged as passed and is not merged with these
        // properties.
        FirebaseAnalytics.getInstance(App.context).setUserProperty(user_property, userProperty);
        FirebaseAnalytics.getInstance(App.context).setUserProperty(user_source, userSource);
        FirebaseAnalytics.getInstance(App.context).logEvent(key, bundle);
    }

}
