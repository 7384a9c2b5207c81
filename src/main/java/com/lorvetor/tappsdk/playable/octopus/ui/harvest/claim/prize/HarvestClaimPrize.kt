/*
 * Builds the claim-prize view. It fetches the current prize and decodes its asset into a bitmap.
 * That bitmap is shown as a crop image inside a right-aligned box, which sits in a centred box
 * inside a full-size centred container. Layout values come from the optional shared appearance
 * settings, and each setting is applied only when its option is in that block's AppearanceOption
 * set. Sizes are multiplied by metadata.ratio, and offsets and paddings are multiplied by the
 * matching scale as well. Without a prize or a bitmap, the function returns an EmptyOctopus
 * instead of the layout.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.harvest.claim.prize

import android.content.Context
import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.appearance.options.only
import com.lorvetor.tappsdk.core.extensions.toBitmap
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterRightBox
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared.Shared
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable

/**
 * shared may be null. The lookups through it use safe calls, so a null shared simply hands null to
 * whichever setters run.
 */
internal fun HarvestClaimPrize(
    shared: Shared?,
    context: Context,
    metadata: OctopusMetadata
): ViewableOctopus? {

    // Returns an EmptyOctopus early when playable.collect gives no prize for this context, so none
    // of the view objects below are built.
    val prize = playable.collect.prize(context) ?: return EmptyOctopus()
    // The asset is read as a nullable ByteArray. A null asset, or a null result from toBitmap,
    // also ends in an EmptyOctopus.
    val bitmap = (prize.asset as ByteArray?)?.toBitmap() ?: return EmptyOctopus()

    //region 컨테이너 레이어
    val container = OctopusCenterBox(context)
        .fillMaxWidth()
        .fillMaxHeight()

    //region 상자 아이템 레이어
    val collectingBoxLayer = OctopusCenterRightBox(context)
        .wrapContentWidth()
        .wrapContentHeight()

    // Each if in the next block runs only when this set contains its option. The set is built from
    // Size and Scale, so the other branches depend on what only returns for them.
    val appearance = AppearanceOption.only(
        AppearanceOption.Size,
        AppearanceOption.Scale
    )

    // The box layer is configured twice. The first apply block uses claimImage settings, and the
    // second applies claimPrizeImage settings to this same box.
    val boxLayer = OctopusCenterBox(context)
        .apply {
            appearance.apply {
                if (contains(AppearanceOption.Scale))
                    // When Scale is in the set, scale is called even if claimImage has no scale,
                    // in which case it receives null.
                    scale(shared?.appearances?.claimImage?.scale)
                if (contains(AppearanceOption.ZIndex))
                    zIndex(shared?.appearances?.claimImage?.zIndex)
                if (contains(AppearanceOption.Visibility))
                    visibility(shared?.appearances?.claimImage?.visibility)
                if (contains(AppearanceOption.Background))
                    background(shared?.appearances?.claimImage?.background)
                if (contains(AppearanceOption.Size)) {
                    // Sizes are scaled by the metadata ratio alone. For example, a width of 100
                    // with ratio 1.5 becomes OctopusDP(150), and a missing width or height is
                    // passed as null.
                    width(shared?.appearances?.claimImage?.size?.width?.let { OctopusDP(it * metadata.ratio) })
                    height(shared?.appearances?.claimImage?.size?.height?.let { OctopusDP(it * metadata.ratio) })
                }
                // Offsets are multiplied by the claimImage scale, which defaults to 1 when absent,
                // and then by the ratio. For example, y = 10 with scale 2 and ratio 1.5 gives
                // OctopusDP(30), and with no scale it gives OctopusDP(15).
                if (contains(AppearanceOption.Offset)) {
                    offset(
                        y = shared?.appearances?.claimImage?.offset?.y?.let { OctopusDP((it * (shared.appearances.claimImage.scale ?: 1F)) * metadata.ratio) },
                        x = shared?.appearances?.claimImage?.offset?.x?.let { OctopusDP((it * (shared.appearances.claimImage.scale ?: 1F)) * metadata.ratio) }
                    )
                }
                // Each padding side follows the same scale-times-ratio rule as the offset, and
                // each missing side is passed as null.
                if (contains(AppearanceOption.Padding)) {
                    padding(
                        top = shared?.appearances?.claimImage?.padding?.top?.let { OctopusDP((it * (shared.appearances.claimImage.scale ?: 1F)) * metadata.ratio) },
                        left = shared?.appearances?.claimImage?.padding?.left?.let { OctopusDP((it * (shared.appearances.claimImage.scale ?: 1F)) * metadata.ratio) },
                        right = shared?.appearances?.claimImage?.padding?.right?.let { OctopusDP((it * (shared.appearances.claimImage.scale ?: 1F)) * metadata.ratio) },
                        bottom = shared?.appearances?.claimImage?.padding?.bottom?.let { OctopusDP((it * (shared.appearances.claimImage.scale ?: 1F)) * metadata.ratio) }
                    )
                }
            }
        }
        .apply {
            // This local set shadows the outer appearance. Only the branches whose option it
            // contains run in this block, and they apply claimPrizeImage values to the box layer.
            val appearance = AppearanceOption.only(
                AppearanceOption.Offset
            )

            appearance.apply {
                if (contains(AppearanceOption.Scale))
                    scale(shared?.appearances?.claimPrizeImage?.scale)
                if (contains(AppearanceOption.ZIndex))
                    zIndex(shared?.appearances?.claimPrizeImage?.zIndex)
                if (contains(AppearanceOption.Visibility))
                    visibility(shared?.appearances?.claimPrizeImage?.visibility)
                if (contains(AppearanceOption.Background))
                    background(shared?.appearances?.claimPrizeImage?.background)
                if (contains(AppearanceOption.Size)) {
                    width(shared?.appearances?.claimPrizeImage?.size?.width?.let { OctopusDP(it * metadata.ratio) })
                    height(shared?.appearances?.claimPrizeImage?.size?.height?.let { OctopusDP(it * metadata.ratio) })
                }
                // Same rule as the earlier offset, but using claimPrizeImage.scale with a default
                // of 1. For example, x = 4, scale 3 and ratio 2 gives OctopusDP(24).
                if (contains(AppearanceOption.Offset)) {
                    offset(
                        y = shared?.appearances?.claimPrizeImage?.offset?.y?.let { OctopusDP((it * (shared.appearances.claimPrizeImage.scale ?: 1F)) * metadata.ratio) },
                        x = shared?.appearances?.claimPrizeImage?.offset?.x?.let { OctopusDP((it * (shared.appearances.claimPrizeImage.scale ?: 1F)) * metadata.ratio) }
                    )
                }
                if (contains(AppearanceOption.Padding)) {
                    padding(
                        top = shared?.appearances?.claimPrizeImage?.padding?.top?.let { OctopusDP((it * (shared.appearances.claimPrizeImage.scale ?: 1F)) * metadata.ratio) },
                        left = shared?.appearances?.claimPrizeImage?.padding?.left?.let { OctopusDP((it * (shared.appearances.claimPrizeImage.scale ?: 1F)) * metadata.ratio) },
                        right = shared?.appearances?.claimPrizeImage?.padding?.right?.let { OctopusDP((it * (shared.appearances.claimPrizeImage.scale ?: 1F)) * metadata.ratio) },
                        bottom = shared?.appearances?.claimPrizeImage?.padding?.bottom?.let { OctopusDP((it * (shared.appearances.claimPrizeImage.scale ?: 1F)) * metadata.ratio) }
                    )
                }
            }
        }

    //region 상품 아이템 레이어
    val prizeImage = OctopusCropImage(context)
        .bitmap(
            bitmap
        )
        .apply {
            // The crop image's set comes from AppearanceOption.all with Offset. The contains
            // checks below decide which claimPrizeImage settings reach the image itself.
            val appearance = AppearanceOption.all(
                AppearanceOption.Offset
            )

            appearance.apply {
                if (contains(AppearanceOption.Scale))
                    scale(shared?.appearances?.claimPrizeImage?.scale)
                if (contains(AppearanceOption.ZIndex))
                    zIndex(shared?.appearances?.claimPrizeImage?.zIndex)
                if (contains(AppearanceOption.Visibility))
                    visibility(shared?.appearances?.claimPrizeImage?.visibility)
                if (contains(AppearanceOption.Background))
                    background(shared?.appearances?.claimPrizeImage?.background)
                // The image's width and height use only the ratio, not the scale, so with ratio 2
                // a height of 50 becomes OctopusDP(100).
                if (contains(AppearanceOption.Size)) {
                    width(shared?.appearances?.claimPrizeImage?.size?.width?.let { OctopusDP(it * metadata.ratio) })
                    height(shared?.appearances?.claimPrizeImage?.size?.height?.let { OctopusDP(it * metadata.ratio) })
                }
                if (contains(AppearanceOption.Offset)) {
                    offset(
                        y = shared?.appearances?.claimPrizeImage?.offset?.y?.let { OctopusDP((it * (shared.appearances.claimPrizeImage.scale ?: 1F)) * metadata.ratio) },
                        x = shared?.appearances?.claimPrizeImage?.offset?.x?.let { OctopusDP((it * (shared.appearances.claimPrizeImage.scale ?: 1F)) * metadata.ratio) }
                    )
                }
                if (contains(AppearanceOption.Padding)) {
                    padding(
                        top = shared?.appearances?.claimPrizeImage?.padding?.top?.let { OctopusDP((it * (shared.appearances.claimPrizeImage.scale ?: 1F)) * metadata.ratio) },
                        left = shared?.appearances?.claimPrizeImage?.padding?.left?.let { OctopusDP((it * (shared.appearances.claimPrizeImage.scale ?: 1F)) * metadata.ratio) },
                        right = shared?.appearances?.claimPrizeImage?.padding?.right?.let { OctopusDP((it * (shared.appearances.claimPrizeImage.scale ?: 1F)) * metadata.ratio) },
                        bottom = shared?.appearances?.claimPrizeImage?.padding?.bottom?.let { OctopusDP((it * (shared.appearances.claimPrizeImage.scale ?: 1F)) * metadata.ratio) }
                    )
                }
            }
        }

    // The prize image must be attached to the right-aligned box before that box is nested. The
    // resulting nesting is container, then box layer, then collecting box layer, then prize image.
    collectingBoxLayer.child(prizeImage)

    // The container, with the box layer and its children attached beneath it, is what the caller
    // receives.
    return container.child(boxLayer.child(collectingBoxLayer))
}
