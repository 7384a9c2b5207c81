/*
 * Fixed element names that label the class-name and payload slots.
 */
package com.lorvetor.tappsdk.core.serializers.interfaces

internal val type: String
    get() = "__type_tapp__go__"

internal val payload: String
    get() = "__payload_tapp__go__"
