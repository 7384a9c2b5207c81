package com.lorvetor.tappsdk

import com.lorvetor.tappsdk.playable.source.tapp.TappPlayableSource
import com.lorvetor.tappsdk.progression.tapp.source.TappProgressionSource
import com.lorvetor.tappsdk.split.source.tapp.TappSplitSource

/**
 * The SDK's entry point for the host app: one source per widget family. Getters, so each source
 * (and the global widget behind it) is built only when first used.
 */
object Tapp {

    /**
     * The state a claim or change writes for the current day.
     */
    sealed class State {
        class Start : State()
        class Collect : State()
    }

    val split: TappSplitSDK get() = TappSplitSource

    val playable: TappPlayableSDK get() = TappPlayableSource

    val progression: TappProgressionSDK get() = TappProgressionSource
}

/**
 * The SDK instance, as in `tappSdk.split.playerId(context)`.
 */
val tappSdk: Tapp get() = Tapp
