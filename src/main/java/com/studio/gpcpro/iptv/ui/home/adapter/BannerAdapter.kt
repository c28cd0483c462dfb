/*
 * Shows banner image URLs in a RecyclerView, one inflated ItemBannerBinding per position, and
 * loads each image into its ImageView with Glide using a cross-fade. Each request is wrapped in a
 * GlideUrl carrying a User-Agent built from Build fields and a device-id header taken from the
 * constructor. The item count equals the list size, so each bound position indexes straight into
 * bannerUrls.
 */
package com.studio.gpcpro.iptv.ui.home.adapter

import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.studio.gpcpro.databinding.ItemBannerBinding

/**
 * Adapter para exibir os banners (imagens) carregados via Glide,
 * enviando o deviceId curto como header.
 */
class BannerAdapter(
    private val bannerUrls: List<String>,
    private val deviceIdShort: String
) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {

    inner class BannerViewHolder(val binding: ItemBannerBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        /**
         * Passing the parent with attachToRoot false lets layout params resolve while RecyclerView
         * attaches the view itself.
         */
        val binding = ItemBannerBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return BannerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        val url = bannerUrls[position]
        // GlideUrl com headers lazy: User-Agent e deviceId curto
        val glideUrl = GlideUrl(
            url,
            LazyHeaders.Builder()
                .addHeader("User-Agent", "RP - Play Max (Linux;Android ${Build.VERSION.RELEASE}; ${Build.MODEL} Build/${Build.DISPLAY})")
                .addHeader("device-id", deviceIdShort)
                .build()
        )
        // Scoping Glide to the view's context ties the request to that context's lifecycle, and
        // loading into the same ImageView on rebind replaces the earlier request.
        Glide.with(holder.binding.root.context)
            .load(glideUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.binding.ivBanner)
    }

    override fun getItemCount(): Int = bannerUrls.size
}
