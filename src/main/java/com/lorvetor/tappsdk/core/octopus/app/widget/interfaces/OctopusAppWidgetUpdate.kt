/*
 * Adds two view builders to metadata and content storage. The update extensions call
 * provideContent first, and use provideFallback's non-null view when setting or pushing that
 * content throws.
 */
package com.lorvetor.tappsdk.core.octopus.app.widget.interfaces

import android.content.Context

import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.content.OctopusAppWidgetContent
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus

interface OctopusAppWidgetUpdate : OctopusAppWidgetMetadata, OctopusAppWidgetContent {

    fun provideContent(metadata: OctopusMetadata, context: Context, id: OctopusId): ViewableOctopus?

    fun provideFallback(metadata: OctopusMetadata, context: Context, id: OctopusId): ViewableOctopus

}
