/*
 * Stores and reads the current split definition through a SplitDefinitionDataStore, setting it to
 * a Loading or Available state. Each setter returns this same instance, so calls can be chained.
 * Blocks given to async run on a private scope that uses the IO dispatcher and a SupervisorJob, so
 * one failing block does not cancel the scope for later blocks. Blocks given to sync run in the
 * caller's coroutine. execute updates a widget class only for Update values.
 */
package com.lorvetor.tappsdk.split.octopus.global.definition

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.core.octopus.models.OctopusAppWidgetDataValue
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.split.models.config.SplitConfig
import com.lorvetor.tappsdk.split.octopus.definition.data.SplitDefinitionDataStore
import com.lorvetor.tappsdk.split.octopus.definition.models.any.SplitDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import java.lang.Class

internal class GlobalSplitWidgetDefinition {

    private val store = SplitDefinitionDataStore()
    private val context = Dispatchers.IO
    private val coroutine = CoroutineScope(SupervisorJob() + context)


    internal fun current(context: Context): SplitDefinition = store.current(context = context)


    internal suspend fun loading(context: Context) = this@GlobalSplitWidgetDefinition.apply {
        store.set(context = context, newValue = SplitDefinition.Loading())
    }

    internal suspend fun available(context: Context) = this@GlobalSplitWidgetDefinition.apply {
        store.set(context = context, newValue = SplitDefinition.Available())
    }

    internal suspend fun available(context: Context, newValue: SplitDefinition.Available) =
        this@GlobalSplitWidgetDefinition.apply {
            store.set(context = context, newValue = SplitDefinition.Available(newValue))
        }

    internal suspend fun available(left: WidgetConfig, right: WidgetConfig, config: SplitConfig, context: Context) =
        this@GlobalSplitWidgetDefinition.apply {
            store.set(context = context, newValue = SplitDefinition.Available(left = left, right = right, config = config))
        }

    /**
     * Values other than Update are ignored. For Update, the instance from cls.init() is updated
     * with the given context.
     */
    internal fun <W : OctopusAppWidget> execute(context: Context, execution: OctopusAppWidgetDataValue, cls: Class<out W>) {
        when (execution) {
            is OctopusAppWidgetDataValue.Update -> cls.init().update(context)
            else -> Unit
        }
    }


    internal infix fun async(block: suspend GlobalSplitWidgetDefinition.() -> Unit) =
        this@GlobalSplitWidgetDefinition.apply {
            // The returned Deferred is discarded, so async returns before the block finishes, and
            // the caller cannot await the block or see its exception.
            coroutine.async {
                block()
            }
        }

    internal suspend infix fun sync(block: suspend GlobalSplitWidgetDefinition.() -> Unit) =
        this@GlobalSplitWidgetDefinition.apply {
            block()
        }
}
