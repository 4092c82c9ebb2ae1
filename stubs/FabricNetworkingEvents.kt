// Stand-in for Fabric API's play connection events, which no registry here serves.
package net.fabricmc.fabric.api.networking.v1

import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_3244
import net.minecraft.server.MinecraftServer

object ServerPlayConnectionEvents {
    val DISCONNECT = Event<Disconnect>()

    fun interface Disconnect {
        fun onPlayDisconnect(handler: class_3244, server: MinecraftServer)
    }
}
