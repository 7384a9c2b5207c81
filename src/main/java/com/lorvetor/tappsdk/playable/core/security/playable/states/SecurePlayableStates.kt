/*
 * Keeps PlayableStates in encrypted storage under a fixed key and changes them day by day. Every
 * method is @Synchronized on the instance, so the load, change and save steps in next and update
 * don't interleave with other calls on the same object. The nested calls to clear, load and save
 * re-enter the lock the caller already holds. reload wipes storage and writes fresh states built
 * from a config; next and update change the stored states in place and write them back.
 */
package com.lorvetor.tappsdk.playable.core.security.playable.states

import android.content.Context
import com.lorvetor.tappsdk.core.security.crypto.CryptoFile
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue
import com.lorvetor.tappsdk.playable.providers.states.models.states.PlayableStates
import com.lorvetor.tappsdk.playable.providers.states.models.states.prepare

class SecurePlayableStates {

    @Synchronized
    internal fun clear(context: Context) {
        val secureStorage = CryptoFile<PlayableStates?>(
            dir = String.secureDir,
            context = context
        )

        secureStorage.removeAll<PlayableStates>()
    }

    @Synchronized
    internal fun save(
        states: PlayableStates?,
        context: Context
    ): PlayableStates? {
        val secureStorage = CryptoFile<PlayableStates?>(
            dir = String.secureDir,
            context = context
        )

        secureStorage.write(
            key = String.secureKey,
            objc = states
        )

        return states
    }

    @Synchronized
    internal fun reload(
        config: WidgetConfig?,
        context: Context
    ): PlayableStates? {
        // Clears the directory first so no earlier stored value remains alongside the rebuilt
        // states.
        clear(context)

        val states = PlayableStates()

        // prepare receives the config as given, which may be null.
        states.prepare(config = config)

        return save(
            states = states,
            context = context
        )
    }

    @Synchronized
    internal fun load(context: Context): PlayableStates? {
        val secureStorage = CryptoFile<PlayableStates?>(
            dir = String.secureDir,
            context = context
        )

        // Returns null when nothing has been stored yet or after clear.
        return secureStorage.read<PlayableStates>(
            key = String.secureKey
        )
    }

    @Synchronized
    internal fun next(day: Int, context: Context): PlayableStates? {
        val states = load(context)

        // If nothing is stored, states is null, next is skipped, and save then writes null under
        // the key and returns null.
        states?.next(day)

        return save(states, context)
    }

    @Synchronized
    internal fun update(day: Int, context: Context, rawValue: PlayableStateRawValue): PlayableStates? {

        val states = load(context)

        // Same null path as next: without stored states, the update is skipped and null is written
        // and returned.
        states?.update(day = day, rawValue = rawValue)

        return save(states, context)
    }
}

private val String.Companion.secureKey: String
    get() = "tapp.go.secure.playable.states"

private val String.Companion.secureDir: String
    get() = "tapp.go.secure.playable.states.dir"
