/*
 * Tracks how long each online player stays idle and credits that time to the TIME_SPENT_AFK stat.
 * On every server tick, a five-value snapshot of each player is compared with the one stored on
 * the previous tick. An unchanged snapshot extends the player's idle run. A run reaching the
 * threshold is credited and flagged, and any change ends the run with a summary message.
 * thresholdChanged keeps runs and credits consistent when the threshold is changed at runtime,
 * using playersAfkCredited as the state shared with the tick loop. Server start and stop load and
 * save the config.
 */
package com.cyrerio.afktimetracker.events

import com.mojang.brigadier.context.CommandContext
import com.cyrerio.afktimetracker.ModConfig
import com.cyrerio.afktimetracker.PlayerState
import com.cyrerio.afktimetracker.Utils
import com.cyrerio.afktimetracker.statistics.ModStats
import java.util.UUID
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents
import net.minecraft.class_124
import net.minecraft.class_2168
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_3417
import net.minecraft.class_5218

object ModEvents {
    /**
     * Last snapshot per player, compared with a fresh one on the next tick.
     */
    private val players: MutableMap<UUID, PlayerState> = mutableMapOf()
    /**
     * Length in ticks of each player's current unbroken idle run, reset to 0 when the snapshot
     * changes.
     */
    private val playersAfkTime: MutableMap<UUID, Int> = mutableMapOf()
    // Idle ticks already credited in a run that a raised threshold no longer counts as AFK.
    private val playersAfkCredited: MutableMap<UUID, Int> = mutableMapOf()

    fun initialize() {
        ServerTickEvents.END_SERVER_TICK.register(ServerTickEvents.EndTick { server ->
            for (player in server.method_3760().method_14571()) {
                val uuid = player.method_5667()
                // A player seen for the first time gets its fresh snapshot here, so that tick
                // counts as idle and the run starts at 1.
                val currentState = this.players[uuid] ?: makePlayerState(player)
                val newState = makePlayerState(player)

                if (currentState == newState) {
                    var time = this.playersAfkTime.getOrDefault(player.method_5667(), 0)
                    this.playersAfkTime[player.method_5667()] = ++time

                    // Reaching the threshold credits the whole threshold at once, less what a raised
                    // threshold left credited in this run, then one per tick, so with a threshold of
                    // 100 and 150 idle ticks the stat gains 100 + 50 = 150.
                    if (time == ModConfig.THRESHOLD_AFK_TIME) {
                        // The entry is removed so the deduction applies once. Suppose a 150-tick
                        // run under threshold 100 was credited 150, and the threshold is then
                        // raised to 200. Reaching 200 now adds 200 - 150 = 50, so the stat holds
                        // 200 in total.
                        val credited = this.playersAfkCredited.remove(player.method_5667()) ?: 0
                        player.method_7339(ModStats.TIME_SPENT_AFK, ModConfig.THRESHOLD_AFK_TIME - credited)
                        sendMessage(
                            player,
                            class_2561.method_43471("message.afk-time-tracker.afk_flagged")
                                .method_27692(class_124.field_1080)
                        )
                        if (player.method_51469().method_8608().not()) {
                            player.method_43077(
                                class_3417.field_48800,
                            )
                        }
                    } else if (time >= ModConfig.THRESHOLD_AFK_TIME) {
                        // Every tick that the player is considered AFK
                        player.method_7339(ModStats.TIME_SPENT_AFK, 1)
                    }
                } else {
                    // Length of the run that this change ends; only runs that reached the
                    // threshold get the return sound and message.
                    val finalTime = this.playersAfkTime.getOrDefault(player.method_5667(), 0)
                    if (finalTime >= ModConfig.THRESHOLD_AFK_TIME) {
                        player.method_5783(
                            class_3417.field_48796,
                            1.0f,
                            1.0f
                        )
                        sendMessage(
                            player,
                            class_2561.method_43469(
                                "message.afk-time-tracker.afk_returned",
                                Utils.formatTicks(finalTime)
                            ).method_27692(class_124.field_1080)
                        )
                    }
                    // Ending the run also drops any credit carried over from a raised threshold,
                    // so the next run is credited in full.
                    this.playersAfkTime[player.method_5667()] = 0
                    this.playersAfkCredited.remove(player.method_5667())
                }

                // Stored after the comparison so that the next tick compares against this tick's
                // snapshot.
                this.players[player.method_5667()] = newState
            }
        })

        // The maps are cleared on disconnect so a rejoining player starts counting from zero.
        ServerPlayConnectionEvents.DISCONNECT.register(ServerPlayConnectionEvents.Disconnect { handler, _ ->
            this.players.remove(handler.field_14140.method_5667())
            this.playersAfkTime.remove(handler.field_14140.method_5667())
            this.playersAfkCredited.remove(handler.field_14140.method_5667())
        })

        ServerLifecycleEvents.SERVER_STOPPING.register(ServerLifecycleEvents.ServerStopping { server ->
            val configPath = server.method_27050(class_5218.field_24188)
            // The config is saved on stop and reloaded on start, with reset running first, so each
            // start begins from what reset sets plus what the file holds.
            ModConfig.saveConfig(configPath)
        })

        ServerLifecycleEvents.SERVER_STARTING.register(ServerLifecycleEvents.ServerStarting { server ->
            ModConfig.reset()
            val configPath = server.method_27050(class_5218.field_24188)
            ModConfig.loadConfig(configPath)
        })
    }

    /**
     * Any difference in these five values counts as activity and ends the idle run.
     */
    private fun makePlayerState(player: class_3222): PlayerState {
        return PlayerState(
            player.method_23317(),
            player.method_23318(),
            player.method_23321(),
            player.method_36454(),
            player.method_36455()
        )
    }

    /**
     * Players at or past the new threshold are credited it at once, matching the credit a player
     * gets on reaching it in the tick loop, unless this idle run was already credited.
     */
    fun thresholdChanged(
        context: CommandContext<class_2168>,
        oldTime: Int,
        newTime: Int
    ) {
        for (entry in playersAfkTime) {
            // Tracked players who are not found by this lookup are skipped.
            val player = context.source.method_9211().method_3760().method_14602(entry.key) ?: continue
            if (entry.value >= newTime) {
                sendMessage(
                    player,
                    class_2561.method_43469(
                        "message.afk-time-tracker.afk_flagged_after_config",
                        Utils.formatTicks(newTime),
                        Utils.formatTicks(entry.value)
                    ).method_27692(class_124.field_1080)
                )
                // A lowered threshold that a run has already passed was never credited, so the new
                // threshold is credited now. For example, old 200, new 100, run 150: the stat gets
                // 100, and the tick loop then adds one per tick. A run still holding a
                // carried-over credit is skipped, because it was already credited.
                if (entry.value < oldTime && entry.key !in playersAfkCredited) {
                    player.method_7339(ModStats.TIME_SPENT_AFK, newTime)
                }
            }
            if (oldTime <= entry.value && entry.value < newTime) {
                sendMessage(
                    player,
                    class_2561.method_43469(
                        "message.afk-time-tracker.afk_no_longer_considered",
                        Utils.formatTicks(newTime),
                        Utils.formatTicks(entry.value)
                    ).method_27692(class_124.field_1080)
                )
                // The run was counted as AFK under the old threshold but no longer is. Its length
                // is recorded as credited, so reaching the new threshold adds only the difference.
                playersAfkCredited[entry.key] = entry.value
            }
        }
    }

    private fun sendMessage(player: class_3222, component: class_2561) {
        // When chat messages are disabled in the config, every status message is dropped.
        if (ModConfig.SEND_MESSAGES_IN_CHAT) {
            player.method_64398(component)
        }
    }
}
