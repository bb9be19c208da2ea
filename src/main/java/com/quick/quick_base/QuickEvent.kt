/*
 * Gives short access to the process-wide default EventBus.
 */
package com.quick.quick_base

import org.greenrobot.eventbus.EventBus

object QuickEvent {
    val instance: EventBus
        get() = EventBus.getDefault()
}
