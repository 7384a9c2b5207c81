package com.lorvetor.tappsdk.core.octopus.runtime.execute

import android.content.Context
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.interfaces.ExecutableOctopus
import kotlin.reflect.KClass

/**
 * What an [OctopusExecute] sends: the widget id and the class whose onExecute runs.
 */
class OctopusExecution(
    val id: OctopusId,
    val context: Context,
    val execute: KClass<out ExecutableOctopus>
)

/**
 * What an [OctopusExtraExecute] sends: as [OctopusExecution], plus a uuid and the bytes
 * (CBOR extras) onExecute gets.
 */
class OctopusExtraExecution(
    val id: OctopusId,
    val uuid: String?,
    val node: ByteArray?,
    val context: Context,
    val execute: KClass<out ExecutableOctopus>
)
