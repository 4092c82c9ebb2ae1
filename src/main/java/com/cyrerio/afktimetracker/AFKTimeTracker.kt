/*
 * Serves as the mod's main entry point. On initialization it sets up statistics, then events, then
 * commands. id() builds values namespaced under MOD_ID.
 */
package com.cyrerio.afktimetracker

import com.cyrerio.afktimetracker.commands.ModCommands
import com.cyrerio.afktimetracker.events.ModEvents
import com.cyrerio.afktimetracker.statistics.ModStats
import net.fabricmc.api.ModInitializer
import net.minecraft.class_2960
import org.slf4j.LoggerFactory

object AFKTimeTracker : ModInitializer {
    const val MOD_ID = "afk-time-tracker"

    private val LOGGER = LoggerFactory.getLogger(MOD_ID)

    override fun onInitialize() {
        ModStats.initialize()
        ModEvents.initialize()
        ModCommands.initialize()
    }

    /**
     * Pairs the path with MOD_ID as the namespace, so id("x") is scoped to afk-time-tracker.
     */
    fun id(path: String): class_2960 {
        return class_2960.method_60655(MOD_ID, path)
    }
}
