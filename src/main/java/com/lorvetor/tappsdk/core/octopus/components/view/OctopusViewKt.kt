/*
 * Adds click handling to any OctopusView by registering an action class on its target view through
 * setOnAction, with an id and metadata. Overloads that take uuid and bytes forward them to a
 * second setOnAction variant whose argument order differs. The clickableIf versions evaluate the
 * condition once, at build time; if it is false, nothing is registered. Because T is reified, the
 * final cast to T is checked at runtime.
 */
package com.lorvetor.tappsdk.core.octopus.components.view

import com.lorvetor.tappsdk.core.extensions.setOnAction
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.interfaces.ActionableOctopus

import kotlin.reflect.KClass

inline fun <reified T : OctopusView<T>> OctopusView<T>.clickable(
    id: OctopusId,
    metadata: OctopusMetadata,
    action: KClass<out ActionableOctopus>
): T =
    apply {
        // Only the string value of the OctopusId is passed, not the wrapper.
        views.setOnAction(
            octViewId,
            id.value,
            context,
            metadata,
            action
        )
    } as T

inline fun <reified T : OctopusView<T>> OctopusView<T>.clickableIf(
    condition: () -> Boolean,
    id: OctopusId,
    metadata: OctopusMetadata,
    action: KClass<out ActionableOctopus>
): T =
    apply {
        // The lambda runs here, once, so later changes to what it reads do not affect this view.
        if (condition()) {
            views.setOnAction(
                octViewId,
                id.value,
                context,
                metadata,
                action
            )
        }
    } as T

inline fun <reified T : OctopusView<T>> OctopusView<T>.clickable(
    id: OctopusId,
    uuid: String?,
    bytes: ByteArray?,
    metadata: OctopusMetadata,
    action: KClass<out ActionableOctopus>
): T =
    apply {
        // The argument order differs from the other overload: here the context comes after
        // metadata.
        views.setOnAction(
            octViewId,
            id.value,
            uuid,
            bytes,
            metadata,
            context,
            action
        )
    } as T

inline fun <reified T : OctopusView<T>> OctopusView<T>.clickableIf(
    condition: () -> Boolean,
    id: OctopusId,
    uuid: String?,
    bytes: ByteArray?,
    metadata: OctopusMetadata,
    action: KClass<out ActionableOctopus>
): T =
    apply {
        // When the condition is false, no action is registered, and uuid and bytes are not used.
        if (condition()) {
            views.setOnAction(
                octViewId,
                id.value,
                uuid,
                bytes,
                metadata,
                context,
                action
            )
        }
    } as T
