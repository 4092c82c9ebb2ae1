// Stand-in for Brigadier (com.mojang:brigadier), which no registry here serves: a small working dispatcher. A node is
// a literal (no type) or an argument; execute walks the typed words down the registered tree.
package com.mojang.brigadier

import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.context.CommandContext

class CommandSyntaxException(message: String) : Exception(message)

class ArgumentBuilder<S>(val name: String, val type: ArgumentType<*>?) {
    val children = mutableListOf<ArgumentBuilder<S>>()
    var command: ((CommandContext<S>) -> Int)? = null
    var requirement: (S) -> Boolean = { true }

    fun then(child: ArgumentBuilder<S>) = apply { children += child }

    fun executes(command: (CommandContext<S>) -> Int) = apply { this.command = command }

    fun requires(requirement: (S) -> Boolean) = apply { this.requirement = requirement }
}

class CommandDispatcher<S> {
    val root = ArgumentBuilder<S>("", null)

    fun register(command: ArgumentBuilder<S>) = root.then(command)

    /**
     * Nodes whose requirement the source fails are hidden from it; a literal matches before an argument.
     */
    fun execute(input: String, source: S): Int {
        val arguments = mutableMapOf<String, Any>()
        var node = root
        for (word in input.trim().split(Regex(" +"))) {
            val visible = node.children.filter { it.requirement(source) }
            node = visible.find { it.type == null && it.name == word }
                ?: visible.find { it.type != null }?.also { arguments[it.name] = it.type!!.parse(word) }
                ?: throw CommandSyntaxException("Unknown command at '$word'")
        }
        val command = node.command ?: throw CommandSyntaxException("Incomplete command")
        return command(CommandContext(source, arguments))
    }
}
