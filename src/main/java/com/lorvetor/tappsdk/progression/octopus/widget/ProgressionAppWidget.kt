/*
 * Drives the progression home-screen widget. provideData prepares the shared provider, fetches
 * streaks for the current day and language, and loads their assets. It then picks one streak and
 * stores it in an Available state definition, requesting a widget update when asked to.
 * provideContent renders that state through ProgressionContainer: a loading view until content is
 * ready, then the Streak view, plus a no-data view when no usable streak was picked.
 * provideFallback blocks until the definition is available and then renders the same content.
 */
package com.lorvetor.tappsdk.progression.octopus.widget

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
import com.lorvetor.tappsdk.progression.octopus.ui.progression.container.ProgressionContainer
import com.lorvetor.tappsdk.progression.octopus.ui.progression.loading.ProgressionLoading
import com.lorvetor.tappsdk.progression.octopus.ui.progression.nodata.ProgressionNoData
import com.lorvetor.tappsdk.progression.octopus.ui.streak.Streak
import com.lorvetor.tappsdk.progression.octopus.widget.global.progression
import com.lorvetor.tappsdk.progression.octopus.widget.state.definition.models.state.ProgressionWidgetState
import com.lorvetor.tappsdk.progression.octopus.widget.state.definition.updateStateDefinition
import com.lorvetor.tappsdk.progression.providers.ProgressionProvider
import com.lorvetor.tappsdk.progression.providers.currentDay
import com.lorvetor.tappsdk.progression.providers.currentLanguage
import com.lorvetor.tappsdk.progression.providers.streaks.ProgressionStreaksProvider
import kotlinx.coroutines.delay

public class ProgressionAppWidget : OctopusAppWidget() {

    override val foregroundInfo: JellyfishAppWidgetStandardForegroundInfo =
        JellyfishAppWidgetStandardForegroundInfo()

    /** progression provider */
    internal val provider: ProgressionProvider
        get() = ProgressionProvider.shared

    /** provide definition */
    override suspend fun provideDefinition(context: Context) {
        // Definition setup is left entirely to the shared provider.
        provider.definition(context)
    }

    /** provide data */
    override suspend fun provideData(value: OctopusAppWidgetDataValue, context: Context) {
        /** fetching data */
        provider.prepare(context)

        /** loading state and assets */
        val day = provider.currentDay(context)
        // The fetch status carries the fetched streaks and also signals, through its Reset type,
        // that the streak set was reset.
        val status = provider.streaks.fetch(context)
        val language = provider.currentLanguage(context)
        // On a Reset status the stored assets are cleared before the load below, so loading starts
        // from an empty asset store.
        when (status) {
            is ProgressionStreaksProvider.FetchStatus.Reset -> provider.assets.clear(context)
            else -> Unit
        }
        // streaks may be null. In that case no streak is picked, the Available state holds a null
        // streak, and provideContent adds the no-data view.
        val streaks = status.streaks
        provider.assets.load(day, context, streaks)

        /** fetching streak */
        val streak = streaks?.random(
            day = day,
            language = language,
            deeplinks = streaks.deepLinks,
            isAboutToChurn = progression.data.isAboutToChurn(context),
        )

        /** log as request */
        progression.logger.providerRequest(streak, language, context)

        /** loading state definition */
        progression.definition.apply {

            /** change definition to available */
            updateStateDefinition(
                context, ProgressionWidgetState.Available(
                    currentDay = day,
                    streak = streak,
                    streaks = streaks,
                )
            )

            /** update */
            if (value is OctopusAppWidgetDataValue.Update) {
                (this@ProgressionAppWidget.javaClass.init() as OctopusAppWidgetUpdate).update(context)
                // Only for Update values: provideData returns 500 ms after the update request
                // instead of straight away.
                delay(500L)
            }
        }
    }

    /** fallback waits for the definition, then provides the content */
    override fun provideFallback(
        metadata: OctopusMetadata,
        context: Context,
        id: OctopusId,
    ): ViewableOctopus {
        // provideFallback is not suspending, so it waits on the calling thread until the
        // definition is available before building content.
        blocking {
            progression.definition.available(context)
        }
        return provideContent(metadata, context, id)!!
    }

    /** provide content */
    override fun provideContent(
        metadata: OctopusMetadata,
        context: Context,
        id: OctopusId,
    ): ViewableOctopus? = com.lorvetor.tappsdk.progression.octopus.ui.progression.container.ProgressionContainer(
        context, metadata,
        loading = {
            child(com.lorvetor.tappsdk.progression.octopus.ui.progression.loading.ProgressionLoading(context, metadata))
        },
        content = { state ->
            child(
                Streak(
                    id, day = state.day,
                    context = context,
                    metadata = metadata,
                    streak = state.streak,
                    streaks = state.streaks,
                    clazz = this@ProgressionAppWidget.javaClass,
                )
            )
            when {
                // The Streak child is added in every content state. A null streak, or one whose
                // isEmpty is true, also adds the no-data view after it, and the ?: true counts a
                // null isEmpty as empty.
                state.streak == null ||
                state.streak?.isEmpty ?: true ->
                    child(com.lorvetor.tappsdk.progression.octopus.ui.progression.nodata.ProgressionNoData(id, context, metadata))

                else -> Unit
            }
        },
    )
}
