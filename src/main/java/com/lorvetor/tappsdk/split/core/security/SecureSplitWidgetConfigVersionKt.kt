/*
 * Fixed key and folder names for the single stored config version, shared by every
 * SecureSplitWidgetConfigVersion instance.
 */
package com.lorvetor.tappsdk.split.core.security

internal val String.Companion.splitWidgetConfigVersionKey: String
    get() = "tapp.go.secure.widget.split.config.version"

internal val String.Companion.splitWidgetConfigVersionDir: String
    get() = "tapp.go.secure.widget.split.config.version.dir"
