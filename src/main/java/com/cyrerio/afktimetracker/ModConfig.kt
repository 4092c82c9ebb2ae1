/*
 * Holds the two global settings in mutable fields and copies them to and from
 * afk-time-tracker.json in a given directory through Gson, with ModConfigData as the stored shape.
 */
package com.cyrerio.afktimetracker

import com.google.gson.Gson
import java.io.File
import java.nio.file.Path

object ModConfig {
    /**
     * Measured in ticks: 2400 ticks at 20 per second is 120 seconds.
     */
    var THRESHOLD_AFK_TIME = 2400
    var SEND_MESSAGES_IN_CHAT = true

    fun saveConfig(path: Path) {
        val config = ModConfigData(THRESHOLD_AFK_TIME, SEND_MESSAGES_IN_CHAT)
        val jsonString = Gson().toJson(config)

        File(path.toFile(), "afk-time-tracker.json").writeText(jsonString)
    }

    fun loadConfig(path: Path) {
        val configFile = File(path.toFile(), "afk-time-tracker.json")
        // A missing file leaves the current values as they are rather than resetting them.
        if (!configFile.exists()) {
            return
        }
        val configFileLoaded = Gson().fromJson(configFile.readText(), ModConfigData::class.java)
        THRESHOLD_AFK_TIME = configFileLoaded.THRESHOLD_AFK_TIME
        SEND_MESSAGES_IN_CHAT = configFileLoaded.SEND_MESSAGES_IN_CHAT
    }

    /**
     * Restores the same defaults used by the field initializers and ModConfigData.
     */
    fun reset() {
        THRESHOLD_AFK_TIME = 2400
        SEND_MESSAGES_IN_CHAT = true
    }
}
