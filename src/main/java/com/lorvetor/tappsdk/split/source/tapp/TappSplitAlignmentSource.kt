/*
 * Serves one side of the split alignment by forwarding each call to a `GlobalSplitAlignment`.
 * `TappSplitSource` builds one instance per side, from `split.left` and `split.right`. Day and
 * state reads go to the side's `days` and to `TappSplitAlignmentState.current`. Token reads
 * decrypt through `global.token`. The suspend progress calls always pass the fixed `cls` as
 * `clazz`.
 */
package com.lorvetor.tappsdk.split.source.tapp

import android.content.Context
import android.content.Intent

import com.lorvetor.tappsdk.Tapp
import com.lorvetor.tappsdk.TappSplitAlignmentSDK
import com.lorvetor.tappsdk.TappSplitAlignmentState
import com.lorvetor.tappsdk.TimerComponents
import com.lorvetor.tappsdk.core.extensions.query
import com.lorvetor.tappsdk.current
import com.lorvetor.tappsdk.split.octopus.SplitAppWidget
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

/**
 * `cls` is the widget class that every progress call is recorded against, and `global` holds this
 * side's days, token and progress.
 */
internal class TappSplitAlignmentSource(
    val cls: Class<out SplitAppWidget>,
    val global: GlobalSplitAlignment
) : TappSplitAlignmentSDK {

    /**
     * Returns the current day counter for this side.
     */
    override fun day(context: Context): Int {
        return global
            .days
            .current(
                context = context
            )
    }

    /**
     * If decryption returns null, the result is `""`, so callers never get null.
     */
    override fun token(
        token: String,
        context: Context
    ): String {
        return global
            .token
            .decrypt(
                token,
                context
            ) ?: ""
    }

    /**
     * The whole side object goes to `TappSplitAlignmentState.current`, which builds the state from
     * it.
     */
    override fun state(
        context: Context
    ): TappSplitAlignmentState {
        return TappSplitAlignmentState
            .current(
                context,
                global
            )
    }

    /**
     * Reads the `token` query parameter from the intent and passes it to decrypt as it is, even
     * when it is missing; a null result becomes `""`.
     */
    override fun token(
        intent: Intent,
        context: Context
    ): String {
        return global
            .token
            .decrypt(
                intent
                    .query(
                        "token"
                    ),
                context
            ) ?: ""
    }

    /**
     * Suspends until `global.progress` has claimed the given state for `cls`.
     */
    override suspend fun claim(
        state: Tapp.State,
        context: Context
    ) {
        global
            .progress
            .claim(
                state = state,
                context = context,
                clazz = cls
            )
    }

    /**
     * Changes the progress state of `cls` on this side.
     */
    override suspend fun change(
        state: Tapp.State,
        context: Context
    ) {
        global
            .progress
            .change(
                state = state,
                context = context,
                clazz = cls
            )
    }

    /**
     * Overload that also passes timer components on to the progress claim.
     */
    override suspend fun claim(
        state: Tapp.State,
        components: TimerComponents,
        context: Context
    ) {
        global
            .progress
            .claim(
                state = state,
                components = components,
                context = context,
                clazz = cls
            )
    }
}
