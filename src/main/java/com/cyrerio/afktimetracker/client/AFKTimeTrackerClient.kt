/*
 * Declares the client-only entry object, whose initializer runs no code when the client starts.
 */
package com.cyrerio.afktimetracker.client

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
object AFKTimeTrackerClient : ClientModInitializer {
    override fun onInitializeClient() {
    }
}
