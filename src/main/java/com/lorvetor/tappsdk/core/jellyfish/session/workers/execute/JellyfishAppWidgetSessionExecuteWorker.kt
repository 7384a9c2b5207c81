/*
 * Background worker singleton that runs a class named in its intent against a widget. It reads an
 * optional byte payload and a class name from the intent, then resolves the widget's metadata. It
 * instantiates the class as an ExecutableOctopus and calls onExecute with the widget, bytes,
 * context and metadata id. Any failure is logged and swallowed.
 */
package com.lorvetor.tappsdk.core.jellyfish.session.workers.execute

import android.content.Context
import android.content.Intent
import android.util.Log
import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.extensions.toClassOf
import com.lorvetor.tappsdk.core.jellyfish.workers.JellyfishAppWidgetWorker
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.metadata
import com.lorvetor.tappsdk.core.octopus.interfaces.ExecutableOctopus
import java.util.UUID

public object JellyfishAppWidgetSessionExecuteWorker : JellyfishAppWidgetWorker() {

    /**
     * Returns this singleton itself as the shared worker instance.
     */
    override val shared: JellyfishAppWidgetWorker get() {
        return this
    }

    override suspend fun doWork(id: UUID?, intent: Intent?, context: Context, widget: OctopusAppWidget) {
        runCatching {
            val bytes = intent?.bytes(context)
            // runCatching is inline, so this return leaves doWork outright and runs nothing when
            // the class-name extra is absent.
            val cls = intent?.execute(context) ?: return
            // Without widget metadata there is no id to pass, so nothing executes.
            val metadata = widget.metadata(context) ?: return
            // Instantiate the requested octopus class by name and run it
            val octopus = cls.toClassOf(ExecutableOctopus::class).init()
            octopus.onExecute(widget, bytes, context, metadata.id)
        }.onFailure {
            // Any exception, including failure to load or instantiate the named class, is logged
            // at debug level and not rethrown, so doWork returns normally.
            Log.d("Tapp", "JellyfishAppWidgetSessionExecuteWorker Error: " + it)
        }
    }
}
