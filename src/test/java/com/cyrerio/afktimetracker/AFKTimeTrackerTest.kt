/*
 * Runs the mod end to end through the console host. The companion loads every mod once for the
 * whole class. Each test then starts a new server on its own temporary world folder and feeds it
 * typed lines. run captures what those lines print, so assertions compare the exact console text,
 * including the escape codes that grey feedback and red errors carry. Times are in ticks at 20 a
 * second, so the 2m threshold that a fresh start shows is 2400 ticks.
 */
package com.cyrerio.afktimetracker

import com.cyrerio.afktimetracker.statistics.ModStats
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Path
import kotlin.io.path.readText
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.minecraft.class_2168
import net.minecraft.class_7923
import net.minecraft.server.Console
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * Drives the mod through the stand-in server as a user types into it; each test has its own world and players.
 */
class AFKTimeTrackerTest {
    /**
     * JUnit gives each test a new empty folder, so settings saved in one test cannot be loaded by
     * another.
     */
    @TempDir
    lateinit var world: Path

    @BeforeEach
    fun start() = Console.start(world)

    /**
     * Swaps System.out for a buffer and restores it in finally, so a line that throws does not
     * leave the console captured.
     */
    private fun run(vararg lines: String): String {
        val out = ByteArrayOutputStream()
        val console = System.out
        System.setOut(PrintStream(out))
        try {
            // handle's result is ignored, so lines after "stop" still run.
            lines.forEach { Console.handle(it) }
        } finally {
            System.setOut(console)
        }
        return out.toString()
    }

    /**
     * Bypasses the console to return the command's int result as the console source; a syntax
     * error is thrown here rather than printed.
     */
    private fun result(command: String) = Console.dispatcher.execute(command, class_2168(Console.server, null))

    private fun grey(text: String) = "\u001b[90m$text\u001b[0m"

    private fun red(text: String) = "\u001b[31m$text\u001b[0m"

    @Test
    fun `start calls the main entrypoint once, which registers the events and the command`() {
        // One listener, although load also runs the client and datagen sides, shows that the main
        // entrypoint ran only once.
        assertEquals(1, ServerTickEvents.END_SERVER_TICK.listeners.size)
        assertEquals(listOf("afktracker"), Console.dispatcher.root.children.map { it.name })
    }

    @Test
    fun `idle time lands on the registered statistic, shown by its name and time formatter`() {
        assertEquals(AFKTimeTracker.id("time_spent_afk"), class_7923.field_41183.entries[AFKTimeTracker.id("time_spent_afk")])
        assertEquals("Time Spent AFK: 120.05 s", run("join Sam", "tick 2401", "stats Sam").lines()[2])
    }

    @Test
    fun `the threshold is credited at once on reaching it, with a message and a sound, then 1 a tick`() {
        // After 2399 idle ticks nothing is printed, and stats lists no entry at all.
        assertEquals("", run("join Amy", "tick 2399", "stats Amy"))
        assertEquals("[Amy] ${grey("You are now AFK")}\n[Amy] sound class_3417.field_48800\n", run("tick 1"))
        // 2400 + 5 ticks = 2405 / 20 = 120.25 s.
        assertEquals("Time Spent AFK: 120.25 s\n", run("tick 5", "stats Amy"))
    }

    @Test
    fun `turning or moving resets the count, and only a player past the threshold is welcomed back`() {
        // The turn resets the count on the next tick, so the 2400 ticks after it leave Bea one
        // tick short.
        assertEquals("", run("join Bea", "tick 2000", "turn Bea", "tick 2400", "stats Bea"))
        val back = run("tick 21", "move Bea", "tick 1", "stats Bea").lines()
        val welcome = "[Bea] ${grey("Welcome back, you were AFK for 2m 1s")}"
        assertEquals(listOf("[Bea] sound class_3417.field_48796", welcome, "Time Spent AFK: 121.0 s"), back.subList(2, 5))
    }

    @Test
    fun `leaving drops the count, so a rejoining player starts from zero`() {
        // The 2399 ticks after the rejoin do not flag Cal, so the 2000 ticks from before leaving
        // were dropped.
        assertEquals("", run("join Cal", "tick 2000", "leave Cal", "join Cal", "tick 2399"))
        assertEquals("[Cal] ${grey("You are now AFK")}", run("tick 1").lines()[0])
    }

    @Test
    fun `settings reset on each start, load from the world folder and are saved there on stop`(@TempDir other: Path) {
        // stop fires the stopping listeners, which write the file. The 60 s setting is stored as
        // 1200 ticks.
        run("afktracker threshold 60", "afktracker messages false", "stop")
        val saved = """{"THRESHOLD_AFK_TIME":1200,"SEND_MESSAGES_IN_CHAT":false}"""
        assertEquals(saved, world.resolve("afk-time-tracker.json").readText())
        // A folder with no file gives the defaults.
        Console.start(other)
        assertEquals("The AFK threshold is 2m\nAFK messages are sent in chat\n", run("afktracker threshold", "afktracker messages"))
        Console.start(world)
        assertEquals("The AFK threshold is 1m\nAFK messages are not sent in chat\n", run("afktracker threshold", "afktracker messages"))
    }

    @Test
    fun `afktracker alone shows the help`() {
        val help = run("afktracker").lines()
        assertEquals(listOf("AFK Time Tracker counts the time that players stand still.", ""), help.subList(0, 2))
        assertEquals("/afktracker messages [true|false]", help[3].substringBefore(":"))
        assertEquals(1, result("afktracker"))
    }

    @Test
    fun `anyone sees the threshold`() {
        assertEquals("[Dan] The AFK threshold is 2m\n", run("join Dan", "as Dan afktracker threshold"))
    }

    @Test
    fun `setting the threshold needs the permission, at least 1 second and a new value`() {
        // A non-operator does not see the value argument, so parsing fails at the value itself.
        assertEquals("[Eve] ${red("Unknown command at '60'")}\n", run("join Eve", "as Eve afktracker threshold 60"))
        assertEquals(red("Integer must not be less than 1, found 0") + "\n", run("afktracker threshold 0"))
        assertEquals(red("That is already the current value") + "\n", run("afktracker threshold 120"))
        // A rejected same value returns 0, while success returns 1.
        assertEquals(0, result("afktracker threshold 120"))
        assertEquals("[Eve] The AFK threshold is now 1m\n", run("op Eve", "as Eve afktracker threshold 60"))
        assertEquals(1200, ModConfig.THRESHOLD_AFK_TIME)
    }

    @Test
    fun `a new threshold flags idle players past it and tells those flagged before and now below it`() {
        // When the threshold changes, Fay has been idle 1500 ticks (75 s) and Hal only 100. So
        // 1200 ticks flags Fay alone, and 2000 ticks clears her.
        run("join Fay", "tick 1400", "join Hal", "tick 100")
        val flagged = grey("The AFK threshold is now 1m and you have been idle for 1m 15s: you are now AFK")
        assertEquals("The AFK threshold is now 1m\n[Fay] $flagged\n", run("afktracker threshold 60"))
        val cleared = grey("The AFK threshold is now 1m 40s and you have been idle for 1m 15s: you are no longer AFK")
        assertEquals("The AFK threshold is now 1m 40s\n[Fay] $cleared\n", run("afktracker threshold 100"))
        assertEquals("Time Spent AFK: 60.0 s\n", run("stats Fay"))
        // Neither a lower threshold nor reaching a raised one credits an idle run's time twice.
        run("afktracker threshold 5", "join Ian", "tick 150", "afktracker threshold 2", "afktracker threshold 10", "tick 50")
        // Ian's idle run lasts 150 + 50 = 200 ticks, and the stat shows exactly that: 10.0 s.
        assertEquals("Time Spent AFK: 10.0 s\n", run("stats Ian"))
    }

    @Test
    fun `anyone sees whether chat messages are on`() {
        assertEquals("[Gil] AFK messages are sent in chat\n", run("join Gil", "as Gil afktracker messages"))
    }

    @Test
    fun `switching chat messages needs the permission and a new value, and off still plays the sounds`() {
        assertEquals("[Gus] ${red("Unknown command at 'false'")}\n", run("join Gus", "as Gus afktracker messages false"))
        assertEquals(0, result("afktracker messages true"))
        assertEquals("AFK messages will no longer be sent in chat\n", run("afktracker messages false"))
        // Messages are off, so reaching the default 2400 ticks prints only the sound.
        assertEquals("[Gus] sound class_3417.field_48800\n", run("tick 2400"))
        assertEquals("AFK messages will now be sent in chat\n", run("afktracker messages true"))
    }

    @Test
    fun `id and formatTicks, which drops zero units`() {
        assertEquals("afk-time-tracker:x", AFKTimeTracker.id("x").toString())
        // 74500 ticks = 3725 s = 1h 2m 5s.
        assertEquals("1h 2m 5s", Utils.formatTicks(74500))
        // 19 ticks is 0.95 s, which rounds down to 0s.
        assertEquals("0s", Utils.formatTicks(19))
        // 86401 s = 1d 0h 0m 1s, and the zero units are dropped.
        assertEquals("1d 1s", Utils.formatTicks(20 * 86401))
    }

    /**
     * Console's events and dispatcher outlive each test, so loading again would register every
     * listener and command a second time.
     */
    companion object {
        /**
         * Loaded once, as the stand-in server does, with every side.
         */
        @BeforeAll
        @JvmStatic
        fun load() = Console.load(listOf("client", "fabric-datagen"))
    }
}
