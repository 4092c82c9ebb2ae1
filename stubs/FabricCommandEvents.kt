// Stand-in for Fabric API's command registration callback, which no registry here serves. The registry access and
// the environment that the real one passes are not stood in for: the host passes null.
package net.fabricmc.fabric.api.command.v2

import com.mojang.brigadier.CommandDispatcher
import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_2168

fun interface CommandRegistrationCallback {
    fun register(dispatcher: CommandDispatcher<class_2168>, registryAccess: Any?, environment: Any?)

    companion object {
        val EVENT = Event<CommandRegistrationCallback>()
    }
}
