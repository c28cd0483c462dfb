/*
 * Stores a per-channel open count in the private SharedPreferences file "channel_open_counts",
 * keyed as "channel_" plus the id, so channel 7 is stored at "channel_7".
 */
package com.studio.gpcpro.iptv.utils

import android.content.Context
import androidx.core.content.edit

object ChannelOpenCounter {
    @JvmStatic
    fun increment(context: Context, channelId: Int) {
        val prefs = context.getSharedPreferences("channel_open_counts", Context.MODE_PRIVATE)
        val key = "channel_$channelId"
        val currentCount = prefs.getInt(key, 0)
        // The edit applies asynchronously, yet an immediate getCount still reads the new value.
        prefs.edit { putInt(key, currentCount + 1) }
    }
    
    @JvmStatic
    fun getCount(context: Context, channelId: Int): Int {
        val prefs = context.getSharedPreferences("channel_open_counts", Context.MODE_PRIVATE)
        val key = "channel_$channelId"
        // A channel that was never incremented reads as 0.
        return prefs.getInt(key, 0)
    }
}
