/*
 * Creates a spacer as a plain OctopusCenterBox, typed only as an OctopusView.
 */
package com.lorvetor.tappsdk.core.octopus.components.spacer

import android.content.Context

import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.view.OctopusView

fun OctopusSpacer(context: Context): OctopusView<OctopusCenterBox> = OctopusCenterBox(context)
