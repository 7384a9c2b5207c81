/*
 * Fixed names for the single widget config file and its folder, shared by every
 * SecureSplitWidgetConfig.
 */
package com.lorvetor.tappsdk.split.core.security

internal val String.Companion.splitWidgetConfigKey: String
    get() = "tapp.go.secure.split.widget.config"

internal val String.Companion.splitWidgetConfigDir: String
    get() = "tapp.go.secure.split.widget.config.dir"
