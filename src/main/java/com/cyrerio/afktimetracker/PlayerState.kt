package com.cyrerio.afktimetracker

/**
 * A player's position and rotation in one tick; two equal states mean an idle tick.
 */
data class PlayerState(val x: Double, val y: Double, val z: Double, val yaw: Float, val pitch: Float)
