/*
 * Lists the kinds of state that a QuickEventMessage reports.
 */
package com.quick.quick_base

enum class State {
    CHANGE_SEVER, FAIL_RECONNECT
}
