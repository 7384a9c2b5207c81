/*
 * Reads the widget class name that the session factory stores under this extra key.
 */
package com.lorvetor.tappsdk.core.jellyfish.session.service

import android.content.Context
import android.content.Intent

internal fun Intent.cls(context: Context) = getStringExtra("__jellyfish_app_widget_session_service_session__")
