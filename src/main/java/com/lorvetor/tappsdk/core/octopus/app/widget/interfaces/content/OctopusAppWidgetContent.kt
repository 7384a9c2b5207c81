/*
 * Marker type whose implementations key shared views in OctopusAppWidgetContentStore.
 */
package com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.content

interface OctopusAppWidgetContent {
}
