/*
 * Builds a fit image of the day's glow bitmap, sized to the metadata, and then applies the glow
 * appearance to it one option at a time. Each step runs only when its option is in the set
 * returned by AppearanceOption.all(). Lengths are scaled by metadata.ratio. When there is no glow
 * bitmap, an EmptyOctopus is returned instead of an image.
 */
package com.lorvetor.tappsdk.split.octopus.ui.alignment.effects.glow

import android.content.Context
import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.images.fit.OctopusFitImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.appearances.WidgetAppearancesSource
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.asset.WidgetAssetSource

internal fun SplitAlignmentGlowEffect(
  asset: WidgetAssetSource<Bitmap, Gifable>?,
  context: Context,
  metadata: OctopusMetadata,
  appearances: WidgetAppearancesSource?
): ViewableOctopus? {
  val glowAsset = asset?.glow

  if (glowAsset != null) {
    // Starts at the full metadata size in dp. The Size step below may call width and height again
    // with the appearance's own values.
    val container = OctopusFitImage(context = context)
      .bitmap(glowAsset)
      .width(OctopusDP(metadata.size.width))
      .height(OctopusDP(metadata.size.height))

    // Options are applied even without a glow appearance, passing null values through
    val glowImage = appearances?.glowImage
    val options = AppearanceOption.all()

    if (AppearanceOption.Scale in options) {
      container.scale(glowImage?.scale)
    }

    if (AppearanceOption.ZIndex in options) {
      container.zIndex(glowImage?.zIndex)
    }

    if (AppearanceOption.Visibility in options) {
      container.visibility(glowImage?.visibility)
    }

    if (AppearanceOption.Background in options) {
      container.background(glowImage?.background)
    }

    // Size is scaled by metadata.ratio only, not by the appearance scale: a width of 100 at ratio
    // 1.5 becomes 150 dp.
    if (AppearanceOption.Size in options) {
      container.width(
        glowImage?.size?.width?.let { width ->
          OctopusDP(width * metadata.ratio)
        }
      )
      container.height(
        glowImage?.size?.height?.let { height ->
          OctopusDP(height * metadata.ratio)
        }
      )
    }

    // Offset is multiplied by the appearance scale, or by 1 when the scale is absent, and then by
    // the ratio. For example, an x of 10 with scale 2 at ratio 1.5 gives 30 dp. The y value is
    // passed first, then x.
    if (AppearanceOption.Offset in options) {
      container.offset(
        glowImage?.offset?.y?.let { y ->
          OctopusDP(y * (glowImage?.scale ?: 1f) * metadata.ratio)
        },
        glowImage?.offset?.x?.let { x ->
          OctopusDP(x * (glowImage?.scale ?: 1f) * metadata.ratio)
        }
      )
    }

    // Padding uses the same scaling as offset and is passed in the order top, left, right, bottom.
    if (AppearanceOption.Padding in options) {
      container.padding(
        glowImage?.padding?.top?.let { top ->
          OctopusDP(top * (glowImage?.scale ?: 1f) * metadata.ratio)
        },
        glowImage?.padding?.left?.let { left ->
          OctopusDP(left * (glowImage?.scale ?: 1f) * metadata.ratio)
        },
        glowImage?.padding?.right?.let { right ->
          OctopusDP(right * (glowImage?.scale ?: 1f) * metadata.ratio)
        },
        glowImage?.padding?.bottom?.let { bottom ->
          OctopusDP(bottom * (glowImage?.scale ?: 1f) * metadata.ratio)
        }
      )
    }

    return container
  }

  // Reached only when the asset or its glow bitmap is null, so no image is built without a bitmap.
  return EmptyOctopus()
}
