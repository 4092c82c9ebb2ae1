/*
 * Registers the afktracker command tree each time the command registration event fires. The bare
 * command prints help lines. The threshold and messages subcommands show the current ModConfig
 * value, and when given an argument they change it, guarded by a permission check. A threshold
 * change also hands the old and new tick counts to ModEvents. Neither setter calls
 * ModConfig.saveConfig here. Executors return 1 on success and 0 when the requested value already
 * matches the current one.
 */
package com.cyrerio.afktimetracker.commands

import com.cyrerio.afktimetracker.ModConfig
import com.cyrerio.afktimetracker.Utils
import com.cyrerio.afktimetracker.events.ModEvents
import com.mojang.brigadier.arguments.BoolArgumentType
import com.mojang.brigadier.arguments.IntegerArgumentType
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_12099
import net.minecraft.class_2170
import net.minecraft.class_2561

object ModCommands {
    fun initialize() {
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            dispatcher.register(
                class_2170.method_9247("afktracker")
                    .executes { context ->
                        context.source.method_9226({ class_2561.method_43471("command.afk-time-tracker.help1") }, false)
                        context.source.method_9226({ class_2561.method_43470("") }, false)
                        context.source.method_9226({ class_2561.method_43471("command.afk-time-tracker.help2") }, false)
                        context.source.method_9226({ class_2561.method_43471("command.afk-time-tracker.help3") }, false)
                        1
                    }
                    .then(class_2170.method_9247("threshold")
                        .executes { context ->
                            context.source.method_9226({ class_2561.method_43469("command.afk-time-tracker.threshold", Utils.formatTicks(ModConfig.THRESHOLD_AFK_TIME)) }, false)
                            1
                        }
                        .then(class_2170.method_9244("seconds", IntegerArgumentType.integer(1))
                            .requires { it.method_75037().hasPermission(class_12099.field_63209) }
                            .executes { context ->
                                val newInput = IntegerArgumentType.getInteger(context, "seconds") * 20
                                val original = ModConfig.THRESHOLD_AFK_TIME
                                // The comparison is in ticks, so entering 120 against the default
                                // 2400 takes this branch and nothing changes.
                                if (newInput == original) {
                                    context.source.method_9213(class_2561.method_43471("command.afk-time-tracker.config_same"))
                                    return@executes 0
                                }
                                // The confirmation uses newInput because the field has not been
                                // assigned yet at this point.
                                context.source.method_9226({ class_2561.method_43469("command.afk-time-tracker.threshold_changed", Utils.formatTicks(newInput)) }, false)
                                ModConfig.THRESHOLD_AFK_TIME = newInput
                                // This runs after the assignment, so ModEvents sees ModConfig
                                // already holding newInput while also receiving original.
                                ModEvents.thresholdChanged(context, original, newInput)
                                1
                            }
                        )
                    )
                    .then(class_2170.method_9247("messages")
                        .executes { context ->
                            context.source.method_9226({ class_2561.method_43471(
                                if (ModConfig.SEND_MESSAGES_IN_CHAT) "command.afk-time-tracker.messages_yes" else "command.afk-time-tracker.messages_no"
                            ) }, false)
                            1
                        }
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .requires { it.method_75037().hasPermission(class_12099.field_63209) }
                            .executes { context ->
                                val newInput = BoolArgumentType.getBool(context, "value")
                                // An unchanged value returns 0 and skips both the assignment and
                                // the confirmation.
                                if (newInput == ModConfig.SEND_MESSAGES_IN_CHAT) {
                                    context.source.method_9213(class_2561.method_43471("command.afk-time-tracker.config_same"))
                                    return@executes 0
                                }
                                ModConfig.SEND_MESSAGES_IN_CHAT = newInput
                                // Reads the just-stored value, which equals newInput, to choose
                                // between messages_true and messages_false.
                                if (ModConfig.SEND_MESSAGES_IN_CHAT) {
                                    context.source.method_9226({ class_2561.method_43471("command.afk-time-tracker.messages_true") }, false)
                                } else {
                                    context.source.method_9226({ class_2561.method_43471("command.afk-time-tracker.messages_false") }, false)
                                }
                                1
                            }
                        )
                    )
            )
        }
    }
}
