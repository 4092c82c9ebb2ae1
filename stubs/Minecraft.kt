// Stand-in for Minecraft, which can't be had here: only the classes and members that the mod names, under their
// intermediary names, plain. Nothing of the game is rebuilt.
package net.minecraft

import com.mojang.brigadier.ArgumentBuilder
import com.mojang.brigadier.arguments.ArgumentType
import java.util.UUID
import net.minecraft.server.MinecraftServer

/** Identifier. */
data class class_2960(val namespace: String, val path: String) {
    override fun toString() = "$namespace:$path"

    companion object {
        fun method_60655(namespace: String, path: String) = class_2960(namespace, path)
    }
}

/** Registry: values by the id they were registered under. */
class class_2378<T> {
    val entries = mutableMapOf<class_2960, T>()

    companion object {
        fun <T> method_10230(registry: class_2378<T>, id: class_2960, value: T) = value.also { registry.entries[id] = it }
    }
}

/** Registries: field_41183 is the custom-stat one. */
object class_7923 {
    val field_41183 = class_2378<class_2960>()
}

/** Stat formatter: field_16979 shows ticks as seconds. */
fun interface class_3446 {
    fun format(value: Int): String

    companion object {
        val field_16979 = class_3446 { "${it / 20.0} s" }
    }
}

/** Stat type: keeps the formatter of each stat. */
class class_3448 {
    val formatters = mutableMapOf<class_2960, class_3446>()

    fun method_14955(id: class_2960, formatter: class_3446) {
        formatters[id] = formatter
    }
}

/** Stat types: field_15419 is the custom one. */
object class_3468 {
    val field_15419 = class_3448()
}

/** Text: its string is the lang text for its key with the arguments filled in, or the bare key. */
class class_2561(private val content: () -> String) {
    private var formatting: class_124? = null

    fun method_27692(formatting: class_124) = apply { this.formatting = formatting }

    override fun toString() = formatting?.let { "${it.code}${content()}\u001b[0m" } ?: content()

    companion object {
        val translations = mutableMapOf<String, String>()

        fun method_43470(text: String) = class_2561 { text }

        fun method_43471(key: String) = method_43469(key)

        fun method_43469(key: String, vararg args: Any) = class_2561 { translations[key]?.format(*args) ?: key }
    }
}

/** Formatting: field_1080 is grey, shown by its terminal colour code. */
enum class class_124(val code: String) { field_1080("\u001b[90m") }

/** Command manager: the literal and argument builders. */
object class_2170 {
    fun method_9247(name: String) = ArgumentBuilder<class_2168>(name, null)

    fun method_9244(name: String, type: ArgumentType<*>) = ArgumentBuilder<class_2168>(name, type)
}

/** Command source: the console when player is null. Errors show in red. */
class class_2168(private val server: MinecraftServer, private val player: class_3222?) {
    fun method_9226(feedback: () -> class_2561, broadcastToOps: Boolean) = tell(feedback().toString())

    fun method_9213(error: class_2561) = tell("\u001b[31m$error\u001b[0m")

    fun method_9211() = server

    fun method_75037() = Permissions(player?.op ?: true)

    private fun tell(text: String) = player?.method_64398(class_2561.method_43470(text)) ?: println(text)
}

/** A source's permissions: an operator holds them all, others none. */
class Permissions(private val operator: Boolean) {
    fun hasPermission(permission: class_12099) = operator
}

/** Permissions: field_63209 is one that operators hold. */
enum class class_12099 { field_63209 }

/** Server player; its UUID comes from its name, as on an offline server. */
class class_3222(val name: String) {
    var x = 0.0
    var y = 64.0
    var z = 0.0
    var yaw = 0f
    var pitch = 0f
    var op = false
    val stats = mutableMapOf<class_2960, Int>()

    fun method_5667(): UUID = UUID.nameUUIDFromBytes(name.toByteArray())
    fun method_23317() = x
    fun method_23318() = y
    fun method_23321() = z
    fun method_36454() = yaw
    fun method_36455() = pitch
    fun method_51469() = class_3218

    fun method_7339(stat: class_2960, amount: Int) {
        stats.merge(stat, amount, Int::plus)
    }

    fun method_64398(message: class_2561) = println("[$name] $message")

    fun method_43077(sound: String) = println("[$name] sound $sound")

    fun method_5783(sound: String, volume: Float, pitch: Float) = method_43077(sound)
}

/** Server world: never a client one. */
object class_3218 {
    fun method_8608() = false
}

/** Sound events, named by their fields. */
object class_3417 {
    const val field_48800 = "class_3417.field_48800"
    const val field_48796 = "class_3417.field_48796"
}

/** A player's network handler. */
class class_3244(val field_14140: class_3222)

/** World save paths: field_24188 is the world's own folder. */
enum class class_5218 { field_24188 }

/** Player manager. */
class class_3324 {
    val players = mutableListOf<class_3222>()

    fun method_14571() = players

    fun method_14602(uuid: UUID) = players.firstOrNull { it.method_5667() == uuid }
}
