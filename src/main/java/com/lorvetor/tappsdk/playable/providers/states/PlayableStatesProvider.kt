/*
 * Loads the widget states and the unavailable (cooldown) state, using values already held by
 * playable.states and filling any gap from the config or the token service. load resolves the
 * states first, then the unavailable state, and wraps both in a FetchStatus.Result. A failed
 * cooldown request falls back to a default unavailable state instead of failing the load, while
 * coroutine cancellation still propagates.
 */
package com.lorvetor.tappsdk.playable.providers.states

import android.content.Context
import com.lorvetor.tappsdk.playable.core.network.token.TokenService
import com.lorvetor.tappsdk.playable.core.network.token.requests.default
import com.lorvetor.tappsdk.playable.models.token.cooldown.toUnavailable
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.providers.states.models.states.PlayableStates
import com.lorvetor.tappsdk.playable.providers.states.models.unavailable.PlayableUnavailableState
import kotlin.coroutines.cancellation.CancellationException

class PlayableStatesProvider(
    private val tokenService: TokenService = TokenService.default()
) {

    internal fun clear(context: Context) = playable.states.clear(context)

    internal suspend fun load(
        context: Context,
        config: WidgetConfig?
    ): FetchStatus = loadStates(context, config).let {
        FetchStatus.Result(
            it,
            loadUnavailable(context, config)
        )
    }

    /**
     * With nothing stored, states are rebuilt from the config by updateStates; a null result there
     * throws NullPointerException.
     */
    private fun loadStates(
        context: Context,
        config: WidgetConfig?
    ): PlayableStates = playable.states.get(context) ?: run {
        playable.states.updateStates(config, context)!!
    }

    private suspend fun loadUnavailable(
        context: Context,
        config: WidgetConfig?
    ): PlayableUnavailableState = playable.states.unavailable(context) ?: run {
        fetchUnavailable(context, config)
    }

    /**
     * Asks for the cooldown of the current user's uuid and stores it converted to an unavailable
     * state; the trailing elvis covers a null store result from either branch.
     */
    private suspend fun fetchUnavailable(
        context: Context,
        config: WidgetConfig?
    ): PlayableUnavailableState = try {
        tokenService.cooldown(playable.user.uuid(context), context).let {
            playable.states.unavailable(
                context,
                it.cooldown.toUnavailable()
            )
        }
    } catch (cancellation: CancellationException) {
        // Rethrown so that coroutine cancellation is not swallowed by the Throwable catch below.
        throw cancellation
    } catch (_: Throwable) {
        playable.states.unavailable(
            context,
            PlayableUnavailableState()
        )
    } ?: PlayableUnavailableState()

    /**
     * Pairs the loaded states with the unavailable state; load here builds only Result.
     */
    sealed class FetchStatus(
        val states: PlayableStates,
        val unavailable: PlayableUnavailableState
    ) {
        class Result(
            states: PlayableStates,
            unavailable: PlayableUnavailableState
        ) : FetchStatus(states, unavailable)
        class Error(
            states: PlayableStates,
            unavailable: PlayableUnavailableState,
        ) : FetchStatus(states, unavailable)
    }
}
