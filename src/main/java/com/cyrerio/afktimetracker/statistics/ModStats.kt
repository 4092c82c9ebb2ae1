/*
 * Registers custom statistic identifiers under the mod id. Reading TIME_SPENT_AFK runs the
 * registration when the object initializes, and the empty initialize exists to force that.
 */
package com.cyrerio.afktimetracker.statistics

import com.cyrerio.afktimetracker.AFKTimeTracker
import net.minecraft.class_2378
import net.minecraft.class_2960
import net.minecraft.class_3446
import net.minecraft.class_3468
import net.minecraft.class_7923

object ModStats {
    val TIME_SPENT_AFK: class_2960 = register("time_spent_afk", class_3446.field_16979)

    /**
     * Used to initialize static fields
     */
    fun initialize() {
    }

    fun register(name: String, formatter: class_3446): class_2960 {
        val id = class_2960.method_60655(AFKTimeTracker.MOD_ID, name)
        // The id is registered as its own value, and then the formatter is attached.
        class_2378.method_10230(class_7923.field_41183, id, id)
        class_3468.field_15419.method_14955(id, formatter)
        return id
    }
}
