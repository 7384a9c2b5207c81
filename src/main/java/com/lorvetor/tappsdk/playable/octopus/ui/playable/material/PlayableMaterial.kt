package com.lorvetor.tappsdk.playable.octopus.ui.playable.material

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.extensions.setOnAction
import com.lorvetor.tappsdk.core.extensions.toSrgbColor
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.boxs.rounded.OctopusRoundedBox
import com.lorvetor.tappsdk.core.octopus.components.boxs.rounded.modifiers.OctopusRoundedBoxModifier
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.octopus.actions.playable.openapp.PlayableOpenAppAction
import com.lorvetor.tappsdk.playable.octopus.ui.playable.material.brand.PlayableMaterialBrand
import com.lorvetor.tappsdk.playable.octopus.ui.playable.material.logo.PlayableMaterialLogo
import com.lorvetor.tappsdk.playable.octopus.ui.playable.overlayimage.PlayableOverlayImage
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.octopus.widget.global.preferences.crypto.GlobalPlayableWidgetCryptoPreferences

/**
 * Composable que representa la vista de PlayableMaterial.
 *
 * Esta función crea un box centrado que abre la app al pulsarse, con un box translúcido
 * con la marca (si los textos no están ocultos), el logo (si lo están) y una imagen superpuesta.
 *
 * @param id Identificador para el layout octopus de PlayableWidget.
 * @param context Contexto de Android.
 * @param metadata Metadatos para el layout octopus de PlayableWidget.
 * @param currentDay Día actual.
 * @param widgetConfig Configuración específica del widget para PlayableWidget.
 * @return [ViewableOctopus] que representa la vista de PlayableMaterial.
 */
internal fun PlayableMaterial(
    id: OctopusId,
    context: Context,
    metadata: OctopusMetadata,
    currentDay: Int,
    widgetConfig: WidgetConfig?
): ViewableOctopus {
    // Children go in order: the translucent box or the logo, then the overlay image attached on
    // return, which comes last and so stacks on top.
    val playableMaterial = OctopusCenterBox(context)
        .fillMaxWidth()
        .fillMaxHeight()
        .apply {
            // The open-app action is set on the outermost box, so a tap anywhere on the widget
            // triggers it, not only a tap on a child.
            views.setOnAction(octViewId, id.value, this.context, metadata, PlayableOpenAppAction::class)
        }
        .apply {
            // Box translúcido
            val translucentBox = OctopusRoundedBox(
                context,
                OctopusRoundedBoxModifier(
                    "#07011FB2".toSrgbColor()?.copy(alpha = 0.5f) ?: Color.Transparent
                )
                    .width(OctopusDP(metadata.width))
                    .height(OctopusDP(metadata.cube))
                    .cornerRadius(OctopusDP(metadata.ratio(18f)))
            ) {
                // The brand lives inside the translucent box, so it is left out whenever the box
                // is.
                child(
                    PlayableMaterialBrand(
                        day = currentDay,
                        context = context,
                        metadata = metadata,
                        widgetConfig = widgetConfig
                    )
                )
            }
                .padding(
                    top = OctopusDP(metadata.ratio(15f)),
                    right = OctopusDP(metadata.ratio(15f)),
                    bottom = OctopusDP(metadata.ratio(15f)),
                )

            // Revisamos en las preferencias si están ocultos los textos
            if (playable.preferences.crypto.get<Boolean>(
                    GlobalPlayableWidgetCryptoPreferences.Key.ShouldHideTexts,
                    context
                ) != true
            ) {
                // A missing preference (null) counts as texts shown here, while the logo check
                // below treats null as not hidden, so for the same stored value exactly one of the
                // brand box or the logo is added.
                node.child(translucentBox.node)
                // The box must reach both the node tree and the views, or the two fall out of
                // step.
                views.child(octViewId, translucentBox.views)
            }

            // Logo cuando los textos están ocultos
            val shouldShowLogo = playable.preferences.crypto.get<Boolean>(
                GlobalPlayableWidgetCryptoPreferences.Key.ShouldHideTexts,
                context
            ) == true

            // The logo takes the place of the brand box when the texts are hidden.
            if (shouldShowLogo) {
                child(
                    PlayableMaterialLogo(
                        day = currentDay,
                        context = context,
                        metadata = metadata,
                        widgetConfig = widgetConfig
                    )
                )
            }
        }

    // Imagen superpuesta
    return playableMaterial.child(
        PlayableOverlayImage(
            shared = widgetConfig?.shared,
            context = context,
            metadata = metadata
        )
    )
}
