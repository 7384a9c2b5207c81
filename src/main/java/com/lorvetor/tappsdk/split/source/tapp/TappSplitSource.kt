/*
 * Provides the single entry point for the split SDK. It exposes the info source and a left and a
 * right alignment source, all keyed by the `SplitAppWidget` base class. These three are created
 * once, when the object is first initialized, and they read `split.left` and `split.right` at that
 * time. The other members read the alignment from an intent, get or set the player id through
 * `split.player`, and request widget pinning through an `AppWidgetManager` extension.
 */
package com.lorvetor.tappsdk.split.source.tapp

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap

import com.lorvetor.tappsdk.TappSplitAlignmentSDK
import com.lorvetor.tappsdk.TappSplitSDK
import com.lorvetor.tappsdk.core.extensions.pinWidget
import com.lorvetor.tappsdk.core.extensions.query
import com.lorvetor.tappsdk.core.octopus.app.receivers.OctopusAppWidgetReceiver
import com.lorvetor.tappsdk.split.octopus.SplitAppWidget
import com.lorvetor.tappsdk.split.octopus.global.split
import com.lorvetor.tappsdk.split.source.tapp.interfaces.TappSplitWidgetsInfo

object TappSplitSource : TappSplitSDK {

    /**
     * Recomputed on each access but always the same base class, so info, left and right all share
     * one key.
     */
    private val clazz: Class<out SplitAppWidget>
        get() = SplitAppWidget::class.java

    override val info: TappSplitWidgetsInfo = TappSplitInfoSource(
        cls = clazz
    )

    /**
     * Tied to `split.left`; `right` below uses `split.right` with the same class.
     */
    override val left: TappSplitAlignmentSDK = TappSplitAlignmentSource(
        cls = clazz,
        global = split.left
    )

    override val right: TappSplitAlignmentSDK = TappSplitAlignmentSource(
        cls = clazz,
        global = split.right
    )

    /**
     * Returns `""` when the intent has no `alignment` query parameter.
     */
    override fun alignment(
        intent: Intent
    ): String {
        return intent
            .query(
                "alignment"
            ) ?: ""
    }

    override fun playerId(
        context: Context
    ): String {
        return split
            .player
            .id(
                context
            )
    }

    /**
     * Stores a new player id through `split.player`, paired with the getter above.
     */
    override fun playerId(
        newValue: String,
        context: Context
    ) {
        split
            .player
            .id(
                newValue,
                context
            )
    }

    /**
     * Gets the manager for this context and lets the `pinWidget` extension handle the request for
     * receiver class `cls`.
     */
    override fun pinWidget(
        context: Context,
        cls: Class<out OctopusAppWidgetReceiver>
    ) {
        AppWidgetManager
            .getInstance(
                context
            ).also {
                it
                    .pinWidget(
                        context,
                        cls
                    )
            }
    }

    /**
     * Same as above, but the bitmap is passed on to the extension together with the receiver
     * class.
     */
    override fun pinWidget(
        bitmap: Bitmap,
        context: Context,
        cls: Class<out OctopusAppWidgetReceiver>
    ) {
        AppWidgetManager
            .getInstance(
                context
            ).also {
                it
                    .pinWidget(
                        bitmap,
                        context,
                        cls
                    )
            }
    }
}
