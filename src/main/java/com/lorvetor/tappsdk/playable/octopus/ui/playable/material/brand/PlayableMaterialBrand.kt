/*
 * Builds a widget view with a brand text, a fixed-height gap and a small logo stacked in a column
 * inside a padded outer box, with sizes scaled by metadata.ratio. The text is picked at random
 * from the day's texts and persisted through two private helpers, so later builds reuse it. Each
 * helper creates its own CryptoPreferences, asks for a symmetric key by the key's rawValue and
 * converts the value to or from CBOR. A missing config or bold font yields EmptyOctopus before any
 * view is made.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.playable.material.brand

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.extensions.empty
import com.lorvetor.tappsdk.core.extensions.fromBase64
import com.lorvetor.tappsdk.core.extensions.putByteArray
import com.lorvetor.tappsdk.core.extensions.toFontName
import com.lorvetor.tappsdk.core.global.Color
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.global.extra
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.columns.OctopusCenterColumn
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.images.fit.OctopusFitImage
import com.lorvetor.tappsdk.core.octopus.components.texts.bitmap.OctopusBitmapText
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.core.octopus.runtime.fonts.OctopusBitmapFont
import com.lorvetor.tappsdk.core.security.crypto.CryptoPreferences
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.octopus.widget.global.preferences.crypto.GlobalPlayableWidgetCryptoPreferences
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * A getter, so playable.preferences.crypto is read again on each use rather than held.
 */
private val crypto get() = playable.preferences.crypto

// Reads and decrypts a CBOR value stored under the key; null when absent or unreadable
private fun <T> GlobalPlayableWidgetCryptoPreferences.value(
  context: Context,
  key: GlobalPlayableWidgetCryptoPreferences.Key,
  serializer: DeserializationStrategy<T>
): T? {
  val cryptoPreferences = CryptoPreferences(
    context = context
  )
  val rawValue = key.rawValue
  // The symmetric key is requested with the same raw string that names the preference entry, as in
  // setValue.
  val symk = cryptoPreferences.crypto.symk(rawValue)
  val preferences = cryptoPreferences.preferences
  // An absent entry returns null here without any decryption attempt.
  if (!preferences.contains(rawValue)) {
    return null
  }
  // A Base64 decoding, decryption or CBOR failure also gives null, so the caller picks and stores
  // a new text, replacing the unreadable entry.
  return try {
    val bytes = cryptoPreferences.crypto.decrypt(
      symk,
      preferences.getString(rawValue, null)?.fromBase64()
    )
    cbor.decodeFromByteArray(serializer, bytes)
  } catch (e: Exception) {
    null
  }
}

// Encrypts a CBOR encoded value and stores it under the key
private fun <T> GlobalPlayableWidgetCryptoPreferences.setValue(
  context: Context,
  key: GlobalPlayableWidgetCryptoPreferences.Key,
  serializer: SerializationStrategy<T>,
  value: T
) {
  val cryptoPreferences = CryptoPreferences(
    context = context
  )
  val rawValue = key.rawValue
  val symk = cryptoPreferences.crypto.symk(rawValue)
  val preferences = cryptoPreferences.preferences
  val bytes = cryptoPreferences.crypto.encrypt(
    symk,
    cbor.encodeToByteArray(serializer, value)
  )
  preferences.edit().putByteArray(rawValue, bytes)
}

internal fun PlayableMaterialBrand(
  day: Int,
  context: Context,
  metadata: OctopusMetadata,
  widgetConfig: WidgetConfig?
): ViewableOctopus? {
  // A missing config yields an empty view rather than null, though the return type allows null.
  if (widgetConfig == null) {
    return EmptyOctopus()
  }
  val boldFontName = widgetConfig.fonts?.bold?.toFontName() ?: return EmptyOctopus()
  // Text size is 19 sp times ratio; a ratio of 1.5 gives 28.5 sp.
  val boldBitmapFont = OctopusBitmapFont(
    boldFontName,
    (19 * metadata.ratio).sp
  )
  // randomOrNull gives null for an empty list, and texts(day) itself may be null.
  val brandText = widgetConfig.texts(day)?.randomOrNull()
  // The first randomly picked text is stored and reused afterwards
  val octopusText = crypto.value(
    context = context,
    key = GlobalPlayableWidgetCryptoPreferences.Key.SelectedTexts,
    serializer = String.serializer().nullable
  ) ?: brandText?.also { text ->
    crypto.setValue(
      context = context,
      key = GlobalPlayableWidgetCryptoPreferences.Key.SelectedTexts,
      serializer = String.serializer(),
      value = text
    )
  } ?: String.empty
  // The 5 on every side is scaled by ratio, so a ratio of 2 gives 10 dp per side.
  val box = OctopusCenterBox(context)
    .padding(
      OctopusDP(metadata.ratio(5.0f)),
      OctopusDP(metadata.ratio(5.0f)),
      OctopusDP(metadata.ratio(5.0f)),
      OctopusDP(metadata.ratio(5.0f))
    )
    .fillMaxWidth()
    .wrapContentHeight()
  // This box holds no content and only adds a 10-unit gap, scaled by ratio, between the text and
  // the logo.
  val logoBox = OctopusCenterBox(context)
    .fillMaxWidth()
    .height(OctopusDP(metadata.ratio(10.0f)))
  val columnBox = OctopusCenterColumn(context)
    .fillMaxWidth()
    .fillMaxHeight()
  val smallLogo = OctopusFitImage(context)
    .bitmap(widgetConfig.shared.data.smallLogo)
  val smallLogoAppearance = widgetConfig.shared.appearances.smallLogo
  // Each appearance property below is applied only when its option is in the set returned by
  // all().
  val options = AppearanceOption.all()
  if (AppearanceOption.Scale in options) {
    smallLogo.scale(smallLogoAppearance?.scale)
  }
  if (AppearanceOption.ZIndex in options) {
    smallLogo.zIndex(smallLogoAppearance?.zIndex)
  }
  if (AppearanceOption.Visibility in options) {
    smallLogo.visibility(smallLogoAppearance?.visibility)
  }
  if (AppearanceOption.Background in options) {
    smallLogo.background(smallLogoAppearance?.background)
  }
  // Size is scaled only by ratio; the appearance scale is not applied here.
  if (AppearanceOption.Size in options) {
    smallLogo.width(
      smallLogoAppearance?.size?.width?.let { width ->
        OctopusDP(width * metadata.ratio)
      }
    )
    smallLogo.height(
      smallLogoAppearance?.size?.height?.let { height ->
        OctopusDP(height * metadata.ratio)
      }
    )
  }
  // Offset uses the appearance scale, defaulting to 1, as well as ratio: y of 4 with scale 0.5 and
  // ratio 2 gives 4 dp. The y value is passed before x.
  if (AppearanceOption.Offset in options) {
    smallLogo.offset(
      smallLogoAppearance?.offset?.y?.let { y ->
        OctopusDP(y * (smallLogoAppearance?.scale ?: 1.0f) * metadata.ratio)
      },
      smallLogoAppearance?.offset?.x?.let { x ->
        OctopusDP(x * (smallLogoAppearance?.scale ?: 1.0f) * metadata.ratio)
      }
    )
  }
  if (AppearanceOption.Padding in options) {
    // Padding follows the same scaling as offset, in the order top, left, right, bottom.
    smallLogo.padding(
      smallLogoAppearance?.padding?.top?.let { top ->
        OctopusDP(top * (smallLogoAppearance?.scale ?: 1.0f) * metadata.ratio)
      },
      smallLogoAppearance?.padding?.left?.let { left ->
        OctopusDP(left * (smallLogoAppearance?.scale ?: 1.0f) * metadata.ratio)
      },
      smallLogoAppearance?.padding?.right?.let { right ->
        OctopusDP(right * (smallLogoAppearance?.scale ?: 1.0f) * metadata.ratio)
      },
      smallLogoAppearance?.padding?.bottom?.let { bottom ->
        OctopusDP(bottom * (smallLogoAppearance?.scale ?: 1.0f) * metadata.ratio)
      }
    )
  }
  val plainText = OctopusBitmapText(
    octopusText,
    boldBitmapFont,
    extra(),
    Color(Color.White, 1.0f),
    context
  ).adjustBounds(true)
  // Each child is attached to both the node tree and the views tree under the column's octViewId,
  // so the two structures stay in step; attach order sets the column order of text, gap, then
  // logo.
  columnBox.node.child(plainText.node)
  columnBox.views.child(columnBox.octViewId, plainText.views)
  columnBox.node.child(logoBox.node)
  columnBox.views.child(columnBox.octViewId, logoBox.views)
  columnBox.node.child(smallLogo.node)
  columnBox.views.child(columnBox.octViewId, smallLogo.views)
  // The column goes inside the padded outer box, which is the returned root.
  box.node.child(columnBox.node)
  box.views.child(box.octViewId, columnBox.views)
  return box
}
