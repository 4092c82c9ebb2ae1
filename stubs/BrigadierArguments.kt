// Stand-in for Brigadier's argument types: each parses one typed word and checks it.
package com.mojang.brigadier.arguments

import com.mojang.brigadier.CommandSyntaxException
import com.mojang.brigadier.context.CommandContext

interface ArgumentType<T : Any> {
    fun parse(word: String): T
}

class IntegerArgumentType(private val minimum: Int) : ArgumentType<Int> {
    override fun parse(word: String): Int {
        val value = word.toIntOrNull() ?: throw CommandSyntaxException("Expected an integer, found '$word'")
        if (value < minimum) throw CommandSyntaxException("Integer must not be less than $minimum, found $value")
        return value
    }

    companion object {
        fun integer(min: Int) = IntegerArgumentType(min)

        /**
         * A missing name fails here by casting null, whereas Brigadier's getArgument throws an
         * IllegalArgumentException saying that no such argument exists.
         */
        fun getInteger(context: CommandContext<*>, name: String) = context.arguments[name] as Int
    }
}

object BoolArgumentType : ArgumentType<Boolean> {
    override fun parse(word: String) =
        word.toBooleanStrictOrNull() ?: throw CommandSyntaxException("Expected true or false, found '$word'")

    fun bool() = this

    fun getBool(context: CommandContext<*>, name: String) = context.arguments[name] as Boolean
}
