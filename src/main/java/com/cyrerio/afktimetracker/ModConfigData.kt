/*
 * Gives Gson the shape of the JSON file that ModConfig reads and writes.
 */
package com.cyrerio.afktimetracker

data class ModConfigData(
    var THRESHOLD_AFK_TIME: Int = 2400,
    var SEND_MESSAGES_IN_CHAT: Boolean = true
)
