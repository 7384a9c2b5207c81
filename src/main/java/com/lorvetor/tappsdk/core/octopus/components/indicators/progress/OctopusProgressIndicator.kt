package com.lorvetor.tappsdk.core.octopus.components.indicators.progress

import android.content.Context

import com.lorvetor.tappsdk.R
import com.lorvetor.tappsdk.core.octopus.components.view.OctopusView

/**
 *
 * RemoteViews View [OctopusView]
 *
 */
@Suppress("UNUSED")
class OctopusProgressIndicator(context: Context) : OctopusView<OctopusProgressIndicator>(context, R.layout.octopus_progress_indicator, R.id.progressIndicator)
