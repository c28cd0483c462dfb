/*
 * Shows banner images in a horizontal list, but first closes the screen when the integrity check
 * fails. Image URLs come from the launch intent, and the device ID is shortened before being
 * handed to the adapter.
 */
package com.studio.gpcpro.iptv.ui.home

import android.app.Activity
import android.os.Bundle
import android.provider.Settings
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.studio.gpcpro.iptv.api.StudioLib
import com.studio.gpcpro.iptv.ui.home.adapter.BannerAdapter

class HomeActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here skips setContentView, so a failed check never builds the list.
        if (!StudioLib.checkIntegrity()) {
            finish()
            return
        }
        // A missing extra becomes an empty list, giving an empty banner row.
        val bannerUrls = intent.getStringArrayListExtra("banner_urls").orEmpty()
        // A null ID becomes an empty string, and take(8) then yields an empty string too. An ID of
        // 0123456789abcdef becomes 01234567.
        val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        setContentView(RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = BannerAdapter(bannerUrls, deviceId.take(8))
        })
    }
}
