/*
 * Builds a Metadata with every field left at its null default.
 */
package com.lorvetor.tappsdk.split.models.config.metadata

internal fun metadata(): Metadata {
    return Metadata()
}
