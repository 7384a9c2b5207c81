/*
 * Fixed names, not tied to any uuid, so all callers share one session file and folder.
 */
package com.lorvetor.tappsdk.split.core.security

internal val String.Companion.splitSessionKey: String
    get() = "tapp.go.secure.widget.split.session"

internal val String.Companion.splitSessionDir: String
    get() = "tapp.go.secure.widget.playable.split.dir"
