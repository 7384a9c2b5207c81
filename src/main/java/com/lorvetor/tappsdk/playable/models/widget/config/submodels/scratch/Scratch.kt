/*
 * Serializable widget config whose type is always SCRATCH, combining active days, prizes, assets,
 * animations, cooldown components, attributes, appearances and optional texts. It extends
 * ScratchBitmaps and implements WidgetSource over Asset<String, String>, exposing the shared
 * members as overrides while attributes and appearances stay internal. A secondary constructor
 * accepts required texts in a different argument order and forwards to the primary one.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch

import com.lorvetor.tappsdk.playable.models.widget.config.collections.assets.AssetsMap
import com.lorvetor.tappsdk.playable.models.widget.config.common.cooldown.CooldownComponents
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.widget.WidgetSource
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.animations.Animations
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.asset.Asset
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.attributes.Attributes
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.bitmaps.ScratchBitmaps
import kotlinx.serialization.Serializable

@Serializable
class Scratch(
  override val days: Set<Int>,
  override val prizes: List<Prize<String>>,
  override val assets: AssetsMap<Asset<String, String>>,
  override val animations: Animations,
  override val cooldownComponents: CooldownComponents,

  internal val attributes: Attributes,
  internal val appearances: Appearances,
  override val texts: List<String>? = null,

  ): ScratchBitmaps(), WidgetSource<Asset<String, String>> {

  /**
   * Computed by a getter with no backing field, so kotlinx.serialization neither writes nor reads
   * it.
   */
  override val type: WidgetType
    get() = WidgetType.SCRATCH

  /**
   * Texts is required here and comes second; the delegation reorders the arguments to fit the
   * primary constructor, where texts is last and defaults to null.
   */
  constructor(
    days: Set<Int>,
    texts: List<String>,
    prizes: List<Prize<String>>,
    assets: AssetsMap<Asset<String, String>>,
    attributes: Attributes,
    animations: Animations,
    appearances: Appearances,
    cooldownComponents: CooldownComponents
  ) : this(
    days,
    prizes,
    assets,
    animations,
    cooldownComponents,
    attributes,
    appearances,
    texts
  )
}
