/*
 * Open base class with no members, extended by the loading split state.
 */
package com.lorvetor.tappsdk.split.octopus.definition.models

internal open class SplitLoadingDefinition()
