package com.callaren.iueyshhss.hxgasgss.util

/** Compares dotted version names ("1.0.10" > "1.0.9"); a missing or non-numeric part counts as 0. */
object VersionUtil {
    /** True when [remote] is newer than [current]. */
    @JvmStatic
    fun hasNewVersion(current: String, remote: String): Boolean {
        val a = current.split('.').map { it.trim().toIntOrNull() ?: 0 }
        val b = remote.split('.').map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val diff = b.getOrElse(i) { 0 } - a.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        return false
    }

    @JvmStatic
    fun compare(current: String, remote: String): Boolean = hasNewVersion(current, remote)
}
