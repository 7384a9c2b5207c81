/*
 * Marker type whose implementers get encrypted, per-class widget metadata storage.
 */
package com.lorvetor.tappsdk.core.octopus.app.widget.interfaces

interface OctopusAppWidgetMetadata
