/*
 * Runs a two-sided split widget on top of the shared split provider and the global split state.
 * provideData prepares the provider and fetches config, wiping the stored left, right and asset
 * data when the fetch reports a reset. It then computes availability, pushes the left and right
 * config into the global state, and stores the availability. An update is triggered only after all
 * of that. provideContent assembles the view from per-side, loading and background builders, and
 * provideFallback loads the stored definition synchronously before reusing provideContent.
 */
package com.lorvetor.tappsdk.split.octopus

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.global.blocking
import com.lorvetor.tappsdk.core.jellyfish.info.standard.JellyfishAppWidgetStandardForegroundInfo
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusAppWidgetUpdate
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.core.octopus.models.OctopusAppWidgetDataValue
import com.lorvetor.tappsdk.split.octopus.definition.models.any.SplitDefinition
import com.lorvetor.tappsdk.split.octopus.global.split
import com.lorvetor.tappsdk.split.octopus.ui.alignment.content.SplitAlignmentContent
import com.lorvetor.tappsdk.split.octopus.ui.split.background.SplitBackground
import com.lorvetor.tappsdk.split.octopus.ui.split.content.SplitContent
import com.lorvetor.tappsdk.split.octopus.ui.split.loading.SplitLoading
import com.lorvetor.tappsdk.split.octopus.ui.split.nodata.SplitNoData
import com.lorvetor.tappsdk.split.providers.SplitProvider
import com.lorvetor.tappsdk.split.providers.alignment.states.enums.SplitAlignmentStateRawValue
import com.lorvetor.tappsdk.split.providers.config.SplitConfigProvider

import kotlinx.coroutines.coroutineScope

class SplitAppWidget : OctopusAppWidget() {
    override val foregroundInfo = JellyfishAppWidgetStandardForegroundInfo()

    /**
     * A getter, not a stored field, so every access returns the current SplitProvider.shared and
     * all widget instances share one provider.
     */
    internal val provider: SplitProvider
        get() = SplitProvider.shared

    override suspend fun provideDefinition(context: Context) {
        provider.definition(context)
    }

    override suspend fun provideData(value: OctopusAppWidgetDataValue, context: Context) {
        provider.prepare(context)

        // Captures the runtime class, so the update at the end targets the concrete widget type.
        val type = javaClass

        val status = provider.config.fetch(context)
        // Clearing happens before availability is computed, so availability never sees left, right
        // or asset data left over from the old config.
        if (status is SplitConfigProvider.FetchStatus.Reset) {
            provider.left.clear(context)
            provider.right.clear(context)
            provider.assets.clear(context)
        }

        // coroutineScope suspends until available and any coroutines it launches finish, so
        // availability is complete before the global state is written.
        val available: SplitDefinition.Available =
            coroutineScope { provider.available(status, context) }

        // If the fetch returned no config, null is passed for each side.
        split.left.attributes.set(status.config?.left, context)
        split.right.attributes.set(status.config?.right, context)

        // Stored after the attributes so that state and availability agree when the update below
        // renders.
        split.definition.available(context, available)

        // An update is requested only for Update values; other data values just refresh the stored
        // state.
        if (value is OctopusAppWidgetDataValue.Update) {
            type.init().update(context)
        }
    }

    override fun provideFallback(
        metadata: OctopusMetadata, context: Context, id: OctopusId,
    ): ViewableOctopus {
        // Load the definition synchronously so the fallback can render it
        blocking { split.definition.available(context) }
        // provideContent always returns a SplitContent here, so the non-null assertion holds.
        return provideContent(metadata, context, id)!!
    }

    override fun provideContent(
        metadata: OctopusMetadata, context: Context, id: OctopusId,
    ): ViewableOctopus? {
        // The left side is built with only the Collect alignment state, while the right side
        // allows Start and Collect.
        return SplitContent(
            left = { box, definition, metadata ->
                box.child(
                    SplitAlignmentContent(
                        id = id,
                        context = context,
                        metadata = metadata,
                        widgetConfig = definition.left,
                        globalAlignment = split.left,
                        alignmentStates = listOf(SplitAlignmentStateRawValue.Collect),
                    )
                )
            },
            right = { box, definition, metadata ->
                box.child(
                    SplitAlignmentContent(
                        id = id,
                        context = context,
                        metadata = metadata,
                        widgetConfig = definition.right,
                        globalAlignment = split.right,
                        alignmentStates = listOf(
                            SplitAlignmentStateRawValue.Start,
                            SplitAlignmentStateRawValue.Collect,
                        ),
                    )
                )
            },
            loading = { box, definition, metadata -> box.child(SplitLoading(context, metadata)) },
            context = context,
            metadata = metadata,
            background = { box, definition, boxMetadata ->
                box.child(SplitBackground(context, boxMetadata, definition.config))

                if (definition.isConfigEmpty(split, context) ||
                    definition.isLeftEmpty(split.left, context) ||
                    definition.isRightEmpty(split.right, context)
                ) {
                    // The no-data view is added after the background when the config, the left
                    // side or the right side is empty; any one of them is enough.
                    box.child(SplitNoData(id, context, boxMetadata))
                }
            },
        )
    }
}
