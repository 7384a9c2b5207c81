package com.lorvetor.tappsdk.playable.octopus.ui.playable.loading

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.lorvetor.tappsdk.R
import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.images.fill.OctopusFillImage
import com.lorvetor.tappsdk.core.octopus.components.indicators.progress.OctopusProgressIndicator
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus

/**
 * Composable que representa el estado de loading del widget PlayableWidget.
 *
 * Esta función crea un box de fondo transparente que contiene una imagen de relleno
 * y un indicador de progreso centrado, el cual se mostrará mientras el widget esté cargando.
 *
 * @param context Contexto de Android.
 * @param metadata Metadatos para el layout octopus de PlayableWidget.
 * @return [ViewableOctopus] que representa el estado de loading.
 */
internal fun PlayableLoading(context: Context, metadata: OctopusMetadata): ViewableOctopus {
    // Both axes are filled so the image and the centered indicator span the whole widget area.
    val playableLoading = OctopusCenterBox(context)
        .fillMaxWidth()
        .fillMaxHeight()
        .background(Color.Transparent)
        .apply {
            val image = OctopusFillImage(context)
                .fillMaxSize()
                .drawable(R.drawable.empty_no_data)
            // Each child is attached to both the node tree and the views under this box's id, so
            // the two stay in step.
            node.child(image.node)
            views.child(octViewId, image.views)

            // Added after the full-size image, so it is the later child and stacks over it.
            val indicator = OctopusProgressIndicator(context)
                .width(OctopusDP(40f))
                .height(OctopusDP(40f))
            node.child(indicator.node)
            views.child(octViewId, indicator.views)
        }

    return playableLoading
}
