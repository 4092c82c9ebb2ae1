/*
 * Turns tick counts into short readable durations for command output.
 */
package com.cyrerio.afktimetracker

object Utils {
    fun formatTicks(ticks: Int): String {
        val total = ticks / 20
        val d = total / 86400
        val h = (total % 86400) / 3600
        val m = (total % 3600) / 60
        val s = total % 60
        val sb = StringBuilder()
        if (d > 0) sb.append("${d}d ")
        if (h > 0) sb.append("${h}h ")
        if (m > 0) sb.append("${m}m ")
        // Zero units are skipped, but seconds still print when nothing else did. For example, 1460
        // ticks is 73 s, giving "1m 13s", and 0 gives "0s".
        if (s > 0 || sb.isEmpty()) sb.append("${s}s")
        return sb.toString().trim()
    }
}
