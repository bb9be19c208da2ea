/*
 * Declares one no-argument confirm() method for implementers to supply.
 */
package com.quick.vpnhub

interface  Callback{
    fun  confirm()
}
