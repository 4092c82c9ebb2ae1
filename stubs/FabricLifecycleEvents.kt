// Stand-in for Fabric API's server lifecycle and tick events, which no registry here serves.
package net.fabricmc.fabric.api.event.lifecycle.v1

import net.fabricmc.fabric.api.event.Event
import net.minecraft.server.MinecraftServer

object ServerTickEvents {
    val END_SERVER_TICK = Event<EndTick>()

    fun interface EndTick {
        fun onEndTick(server: MinecraftServer)
    }
}

object ServerLifecycleEvents {
    val SERVER_STARTING = Event<ServerStarting>()
    val SERVER_STOPPING = Event<ServerStopping>()

    fun interface ServerStarting {
        fun onServerStarting(server: MinecraftServer)
    }

    fun interface ServerStopping {
        fun onServerStopping(server: MinecraftServer)
    }
}
