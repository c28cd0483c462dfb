/*
 * Wraps an inflated banner layout whose root view is itself the banner ImageView, so one view is
 * exposed under both properties.
 */
package com.studio.gpcpro.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.studio.gpcpro.R

/** View binding do layout item_banner. */
class ItemBannerBinding private constructor(val root: ImageView, val ivBanner: ImageView) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemBannerBinding {
            // Inflates without attaching so the cast result can be added to the parent by hand,
            // and only when asked.
            val root = inflater.inflate(R.layout.item_banner, parent, false) as ImageView
            if (attachToParent) parent?.addView(root)
            return ItemBannerBinding(root, root)
        }
    }
}
