/*
 * Supplies alignment states and an unavailable (cooldown) state, preferring values already held in
 * global.states and producing only what is missing. load combines the two into a Result. States
 * come from storage or are built from the widget config. The unavailable state comes from storage,
 * or from the token service's cooldown call for the current user, converted and then stored.
 */
package com.lorvetor.tappsdk.split.providers.alignment.states

import android.content.Context
import com.lorvetor.tappsdk.playable.models.token.cooldown.toSplitUnavailable
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.split.core.network.alignment.token.SplitAlignmentTokenService
import com.lorvetor.tappsdk.split.core.network.alignment.token.requests.default
import com.lorvetor.tappsdk.split.models.config.submodels.Attributes
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment
import com.lorvetor.tappsdk.split.providers.alignment.states.models.states.SplitAlignmentStates
import com.lorvetor.tappsdk.split.providers.alignment.states.models.unavailable.SplitAlignmentUnavailableState
import kotlin.coroutines.cancellation.CancellationException

internal class SplitAlignmentStatesProvider(
    val global: GlobalSplitAlignment,
    val service: SplitAlignmentTokenService = SplitAlignmentTokenService.default()
) {

    /**
     * Bundles both values so callers receive the states and the unavailable state together.
     */
    sealed class FetchStatus(
        val states: SplitAlignmentStates,
        val unavailable: SplitAlignmentUnavailableState
    ) {

        class Result(
            states: SplitAlignmentStates,
            unavailable: SplitAlignmentUnavailableState
        ) : FetchStatus(states, unavailable)

        class Error(
            states: SplitAlignmentStates,
            unavailable: SplitAlignmentUnavailableState
        ) : FetchStatus(states, unavailable)
    }

    /**
     * Delegates entirely to global.states and never calls the token service.
     */
    internal fun clear(context: Context) = global.states
        .clear(context)

    internal suspend fun load(
        context: Context,
        config: WidgetConfig?,
        attributes: Attributes?
    ): FetchStatus = FetchStatus.Result(
        loadStates(context, config, attributes),
        loadUnavailable(context, config, attributes)
    )

    /**
     * When nothing is stored, updateStates builds states from the config. The !! throws if that
     * also returns null, and the exception leaves load uncaught, because only fetchUnavailable
     * catches.
     */
    private fun loadStates(
        context: Context,
        config: WidgetConfig?,
        attributes: Attributes?
    ): SplitAlignmentStates = global.states.get(context)
        ?: global.states.updateStates(config, context)!!

    /**
     * A stored unavailable state skips the network entirely, and fetchUnavailable runs only when
     * none is found.
     */
    private suspend fun loadUnavailable(
        context: Context,
        config: WidgetConfig?,
        attributes: Attributes?
    ): SplitAlignmentUnavailableState = global.states.unavailable(context) ?: fetchUnavailable(
        context, config, attributes
    )

    // On any failure an empty unavailable state is stored and returned
    private suspend fun fetchUnavailable(
        context: Context,
        config: WidgetConfig?,
        attributes: Attributes?
    ): SplitAlignmentUnavailableState = try {

        val uuid = global.user.uuid(context)
        val response = service.cooldown(uuid, attributes, context)
        // The setter's return value is used, and a fresh default state is returned without being
        // stored if the setter yields null.
        global.states.unavailable(context, response.cooldown.toSplitUnavailable())
            ?: SplitAlignmentUnavailableState()

    } catch (cancellation: CancellationException) {
        // Rethrown so cancelling the caller's coroutine is not converted into an empty unavailable
        // state.
        throw cancellation
    } catch (t: Throwable) {
        // A failed cooldown request stores a default state through the same setter as the success
        // path.
        global.states.unavailable(context, SplitAlignmentUnavailableState())
            ?: SplitAlignmentUnavailableState()
    }
}
