/*
 * Declares the data-generation entry object, marked client-only. Its callback receives the
 * generator but adds nothing to it.
 */
package com.cyrerio.afktimetracker.client

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator

@Environment(EnvType.CLIENT)
object AFKTimeTrackerDataGenerator : DataGeneratorEntrypoint {
    override fun onInitializeDataGenerator(fabricDataGenerator: FabricDataGenerator) {
    }
}
