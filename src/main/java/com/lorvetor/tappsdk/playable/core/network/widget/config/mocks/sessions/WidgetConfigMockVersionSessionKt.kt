/*
 * Fixed strings that locate the mock version session record: the key and its directory.
 */
@file:JvmName("WidgetConfigMockVersionSessionKt")

package com.lorvetor.tappsdk.playable.core.network.widget.config.mocks.sessions

/**
 * Returns the same value on every call, so reads and writes hit one file.
 */
internal val String.Companion.secureKey: String
    get() = "widget.config.mock.version.session.record"

internal val String.Companion.secureDir: String
    get() = "widget.config.mock.version.session.record.dir"
