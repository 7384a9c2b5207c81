package com.lorvetor.tappsdk.split.octopus.global.alignment.progress

import android.content.Context

import com.lorvetor.tappsdk.Tapp
import com.lorvetor.tappsdk.TimerComponents
import com.lorvetor.tappsdk.split.octopus.SplitAppWidget
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment
import com.lorvetor.tappsdk.split.octopus.global.alignment.progress.redeem.GlobalSplitAlignmentProgressRedeem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class GlobalSplitAlignmentProgress(val global: GlobalSplitAlignment) {

    // Serialises claim and change operations.
    private val mutex = Mutex()
    private val redeem = GlobalSplitAlignmentProgressRedeem(global)
    /**
     * SupervisorJob keeps one failed operation from cancelling this scope, so later calls still
     * run.
     */
    private val coroutine = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    internal suspend fun claim(state: Tapp.State, context: Context, clazz: Class<out SplitAppWidget>) {
        // The work runs in this class's own scope, not the caller's. await() suspends the caller
        // and rethrows any failure.
        coroutine.async {
            // The lock is held until performClaim returns.
            mutex.withLock { performClaim(this@GlobalSplitAlignmentProgress, redeem, state, context, clazz) }
        }.await()
    }

    internal suspend fun claim(state: Tapp.State, components: TimerComponents, context: Context, clazz: Class<out SplitAppWidget>) {
        coroutine.async {
            mutex.withLock { performClaim(this@GlobalSplitAlignmentProgress, redeem, state, components, context, clazz) }
        }.await()
    }

    internal suspend fun change(state: Tapp.State, context: Context, clazz: Class<out SplitAppWidget>) {
        coroutine.async {
            mutex.withLock { performChange(this@GlobalSplitAlignmentProgress, state, context, clazz) }
        }.await()
    }
}
