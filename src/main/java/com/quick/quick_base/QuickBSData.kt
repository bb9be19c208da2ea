/*
 * Wraps one SharedPreferences file under the fixed keys in the companion. The typed getters fall
 * back to "" for strings and -1 for ints and longs. putValues writes each value according to its
 * runtime type. Server beans are stored as JSON strings made by Gson, which skips transient
 * fields, and are read back the same way, with null on failure. The remaining helpers turn stored
 * flags and times into the strings in QuickConstant.
 */
package com.quick.quick_base

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.GsonBuilder
import com.quick.quick_http.ServerBean

import java.lang.reflect.Modifier

class QuickBSData(context: Context, fileName:String) {

    companion object {
        var DEFAULT = 0
        var MMKV_BASE = "MMKV_BASE_VP"
        var IS_USED = 1

        var IS_NEW_USER = "IS_NEW_USER"
        var IS_USED_ONE_DAY = "IS_USED_ONE_DAY"
        var UUID = "UUID"
        var DEFAULT_SERVER = "DEFAULT_SERVER"
        var CONNECTION_SERVER = "CONNECTION_SERVER"
        var SERVER_LIST = "SERVER_LIST"
        var Referrer_Url = "Referrer_Url"
        var isOrganic = "isOrganic"
    }

    var sharedPreferences: SharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)

    /**
     * Each matched value is committed at once, one after another. A value of any other type, such
     * as a Double 1.5, is not written.
     */
    fun putValues(vararg contentValues: ContentValue) {
        val editor = sharedPreferences.edit()
        for (values in contentValues) {
            if (values.value is String) {
                editor.putString(values.key, values.value.toString()).commit()
            }
            if (values.value is Int) {
                editor.putInt(values.key, values.value.toString().toInt()).commit()
            }
            if (values.value is Long) {
                editor.putLong(values.key, values.value.toString().toLong()).commit()
            }
            if (values.value is Boolean) {
                editor.putBoolean(values.key, values.value.toString().toBoolean()).commit()
            }
        }
    }

    fun getString(key: String?): String? {
        return sharedPreferences.getString(key, "")
    }

    /**
     * b is unwrapped with !!, so a null default throws even when the key exists.
     */
    fun getBoolean(key: String?, b:Boolean?): Boolean {
        return sharedPreferences.getBoolean(key, b!!)
    }

    fun getInt(key: String?): Int {
        return sharedPreferences.getInt(key, -1)
    }

    fun getLong(key: String?): Long {
        return sharedPreferences.getLong(key, -1)
    }


    fun clear() {
        sharedPreferences.edit().clear().commit()
    }


    /**
     * A timestamp is written only on the first call, so later calls keep the first recorded time.
     */
    fun setUserUsedTime(){
        // Unset values read back as -1, so anything not positive means "not recorded yet"
        if (getUserUsedTime() <= 0L)
            putValues(ContentValue(IS_USED_ONE_DAY,System.currentTimeMillis()))
    }

    private fun getUserUsedTime(): Long {
        return getLong(IS_USED_ONE_DAY)
    }

    /**
     * Returns old_user when QuickBSUtils.isMoreThanOneDay reports true for now against the
     * recorded time, and new_user otherwise.
     */
    fun getNewUserUsedOneDay():String{
        return if (QuickBSUtils.isMoreThanOneDay(System.currentTimeMillis(),getUserUsedTime()))
            QuickConstant.old_user
        else
            QuickConstant.new_user
    }

    /**
     * Reads the IS_NEW_USER flag, which is false until setOldUser writes true.
     */
    fun isOldUser():Boolean{
        return getBoolean(IS_NEW_USER,false)
    }

    fun setOldUser(){
        putValues(ContentValue(IS_NEW_USER,true))
    }

    /**
     * getString returns "" for a missing key, so the first call stores a random UUID and later
     * calls keep it.
     */
    fun setUUID(){
        if (getUUID()!!.isEmpty())
            putValues(ContentValue(UUID,java.util.UUID.randomUUID().toString()))
    }

    fun getUUID():String?{
       return getString(UUID)
    }

    /**
     * A null model is saved as the JSON text "null", which getDefaultServer reads back as null.
     */
    fun saveDefaultServer(vpnModel: ServerBean.DataBean.FreeServersBean?){
        val gson = GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.TRANSIENT)
            .create()
        putValues(ContentValue(DEFAULT_SERVER, gson.toJson(vpnModel)))
    }

    /**
     * A missing key yields "", for which Gson returns null, and malformed JSON is caught and also
     * gives null.
     */
    fun getDefaultServer():ServerBean.DataBean.FreeServersBean?{
        val  json = getString(DEFAULT_SERVER)
        val vpnModelGson = GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.TRANSIENT)
            .create()
        var result: ServerBean.DataBean.FreeServersBean? = null
        try {
            result = vpnModelGson.fromJson(
                json,
                ServerBean.DataBean.FreeServersBean::class.java
            )
        }catch (e:Exception){}
        return result
    }

    fun saveServerList(list: List<ServerBean.DataBean.FreeServersBean>?){
        val gson = GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.TRANSIENT)
            .create()
        putValues(ContentValue(SERVER_LIST, gson.toJson(list)))
    }

    /**
     * ServerListType carries the full generic type, so the elements come back as FreeServersBean
     * and not as plain maps.
     */
    fun getServerList():List<ServerBean.DataBean.FreeServersBean>?{
        val  json = getString(SERVER_LIST)
        val vpnModelGson = GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.TRANSIENT)
            .create()
        var result: List<ServerBean.DataBean.FreeServersBean>? = null
        try {
            result = vpnModelGson.fromJson(
                json,
                ServerListType().type
            )
        }catch (e:Exception){}
        return result
    }

    /**
     * The server in use is kept under its own key, apart from DEFAULT_SERVER, so saving one does
     * not replace the other.
     */
    fun saveConnectionServer(vpnModel: ServerBean.DataBean.FreeServersBean?){
        val gson = GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.TRANSIENT)
            .create()
        putValues(ContentValue(CONNECTION_SERVER, gson.toJson(vpnModel)))
    }

    fun getConnectionServer():ServerBean.DataBean.FreeServersBean?{
        val  json = getString(CONNECTION_SERVER)
        val vpnModelGson = GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.TRANSIENT)
            .create()
        var result: ServerBean.DataBean.FreeServersBean? = null
        try {
            result = vpnModelGson.fromJson(
                json,
                ServerBean.DataBean.FreeServersBean::class.java
            )
        }catch (e:Exception){}
        return result
    }

    fun getReferrerUrl():String?{
        return getString(Referrer_Url)
    }

    fun setReferrerUrl(url:String){
        putValues(ContentValue(Referrer_Url,url))
    }

    fun isOrganic():Boolean{
        return getBoolean(isOrganic,false)
    }

    fun setOrganic(b: Boolean){
        putValues(ContentValue(isOrganic,b))
    }

    /**
     * Maps the isOrganic flag to organic or no_organic, and gives no_organic when the flag was
     * never set.
     */
    fun getUserUserSource():String{
        return if (isOrganic())
            QuickConstant.organic
        else
            QuickConstant.no_organic
    }

    /**
     * The value is typed Any so that putValues can pick the editor method by type at runtime.
     */
    class ContentValue(var key: String, var value: Any)

}
