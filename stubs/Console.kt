// Stand-in for the host: a Minecraft server with its console, and Fabric Loader's part. It loads each mod that a
// fabric.mod.json on the classpath names, as Fabric does, with its English lang file, then runs the typed lines.
package net.minecraft.server

import com.google.gson.JsonParser
import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.CommandSyntaxException
import java.nio.file.Path
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents
import net.minecraft.class_2168
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_3244
import net.minecraft.class_3324
import net.minecraft.class_3468
import net.minecraft.class_5218

/** The server: its players and its world folder. */
class MinecraftServer(private val world: Path) {
    private val playerManager = class_3324()

    fun method_3760() = playerManager

    /**
     * The save path is ignored and the world folder itself is returned, unlike Minecraft, which
     * resolves the given save path inside the world's folder.
     */
    fun method_27050(path: class_5218) = world
}

object Console {
    val dispatcher = CommandDispatcher<class_2168>()
    lateinit var server: MinecraftServer

    /**
     * Calls every mod's main entrypoints, then those of each given side ("client", "fabric-datagen").
     */
    fun load(sides: List<String>) {
        val mods = javaClass.classLoader.getResources("fabric.mod.json").toList()
            .map { JsonParser.parseString(it.readText()).asJsonObject }
        for (mod in mods) {
            val lang = javaClass.getResource("/assets/${mod["id"].asString}/lang/en_us.json") ?: continue
            for ((key, text) in JsonParser.parseString(lang.readText()).asJsonObject.entrySet()) {
                class_2561.translations[key] = text.asString
            }
        }
        for (side in listOf("main") + sides) for (mod in mods) {
            for (entry in mod["entrypoints"].asJsonObject[side]?.asJsonArray ?: continue) {
                val instance = Class.forName(entry.asJsonObject["value"].asString).getField("INSTANCE").get(null)
                when (side) {
                    "main" -> (instance as ModInitializer).onInitialize()
                    "client" -> (instance as ClientModInitializer).onInitializeClient()
                    else -> (instance as DataGeneratorEntrypoint).onInitializeDataGenerator(FabricDataGenerator())
                }
            }
        }
        CommandRegistrationCallback.EVENT.listeners.forEach { it.register(dispatcher, null, null) }
    }

    fun start(world: Path) {
        server = MinecraftServer(world.also { it.toFile().mkdirs() })
        ServerLifecycleEvents.SERVER_STARTING.listeners.forEach { it.onServerStarting(server) }
    }

    /**
     * Runs one typed line and returns false once the server has stopped.
     */
    fun handle(line: String): Boolean {
        val words = line.trim().split(Regex(" +"), 3)
        val players = server.method_3760().method_14571()
        // Lazy, so only the commands that name a player look one up and fail on an unknown name.
        val player by lazy { players.find { it.name == words[1] } ?: error("No player named ${words[1]}") }
        when (words[0]) {
            "join" -> players += class_3222(words[1])
            "leave" -> {
                players -= player
                ServerPlayConnectionEvents.DISCONNECT.listeners.forEach { it.onPlayDisconnect(class_3244(player), server) }
            }
            "op" -> player.op = true
            "move" -> player.x++
            "turn" -> player.yaw += 15
            "tick" -> repeat(words[1].toInt()) {
                ServerTickEvents.END_SERVER_TICK.listeners.forEach { it.onEndTick(server) }
            }
            "as" -> command(words[2], class_2168(server, player))
            "stats" -> for ((id, value) in player.stats) {
                val name = class_2561.method_43471("stat.${id.toString().replace(':', '.')}")
                println("$name: ${class_3468.field_15419.formatters.getValue(id).format(value)}")
            }
            "stop" -> {
                ServerLifecycleEvents.SERVER_STOPPING.listeners.forEach { it.onServerStopping(server) }
                return false
            }
            else -> command(line, class_2168(server, null))
        }
        return true
    }

    private fun command(input: String, source: class_2168) {
        try {
            dispatcher.execute(input.trim().removePrefix("/"), source)
        } catch (e: CommandSyntaxException) {
            source.method_9213(class_2561.method_43470(e.message!!))
        }
    }
}

/**
 * Arguments: "client" and "fabric-datagen" start those sides too; any other names the world folder ("world").
 */
fun main(args: Array<String>) {
    val (sides, rest) = args.partition { it == "client" || it == "fabric-datagen" }
    Console.load(sides)
    Console.start(Path.of(rest.firstOrNull() ?: "world"))
    // End of input counts as stop. A runtime error, such as an unknown player, is printed, and the
    // loop goes on.
    while (try { Console.handle(readLine() ?: "stop") } catch (e: RuntimeException) { println(e.message); true }) {
    }
}
