/*
 * Redeclares the logger and widget from the core receiver as abstract, so each concrete widget
 * receiver must supply both.
 */
package com.lorvetor.tappsdk.core.octopus.app.receivers

import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.interfaces.OctopusWidgetLogger

abstract class OctopusAppWidgetReceiver : OctopusAppWidgetReceiverCore() {
    internal abstract override val octopusLogger: OctopusWidgetLogger
    internal abstract override val octopusWidget: OctopusAppWidget
}
