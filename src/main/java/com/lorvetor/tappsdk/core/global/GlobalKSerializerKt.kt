/*
 * Resolves a kotlinx.serialization KSerializer by reflection, from a KClass or from a fully
 * qualified class name. Both find the class's companion object and call its serializer member
 * function. Both fail through error() with IllegalStateException when the companion or that
 * function is missing.
 */
package com.lorvetor.tappsdk.core.global

import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.memberFunctions

/**
 * Generic KSerializer resolver using reflection.
 */
@PublishedApi
internal fun <T : Any> reflectSerializer(kClass: KClass<out T>): KSerializer<T> {
    val companion = kClass.companionObjectInstance
        ?: error("Tapp Class reflect ${kClass.qualifiedName} has no Companion")

    // The single parameter is the companion receiver, so only a serializer() taking no arguments
    // matches, not overloads that take type-argument serializers.
    val fn = companion::class.memberFunctions.firstOrNull { it.name == "serializer" && it.parameters.size == 1 }
        ?: error("No Companion.serializer() on ${kClass.qualifiedName}")

    @Suppress("UNCHECKED_CAST")
    return fn.call(companion) as KSerializer<T>
}

/**
 * KSerializer resolver using reflection by qualified name.
 */
@PublishedApi
internal fun <T> reflectSerializerByName(qualifiedName: String): KSerializer<T> {
    // An unknown name makes Class.forName throw ClassNotFoundException, which is not caught here.
    @Suppress("UNCHECKED_CAST")
    val clazz = (Class.forName(qualifiedName).kotlin as KClass<Any>)

    val companion = clazz.companionObjectInstance
        ?: error("Tapp Class by name $qualifiedName has no Companion")

    val fn = companion::class.memberFunctions.firstOrNull { it.name == "serializer" && it.parameters.size == 1 }
        ?: error("No Companion.serializer() on $qualifiedName")

    @Suppress("UNCHECKED_CAST")
    return fn.call(companion) as KSerializer<T>
}
