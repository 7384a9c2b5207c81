/*
 * Holds the preferences key under which the widget provider map is stored.
 */
@file:JvmName("OctopusAppWidgetInfoKt")

package com.lorvetor.tappsdk.core.octopus.app.info

internal val key get() = "octopus_app_widget_static"
