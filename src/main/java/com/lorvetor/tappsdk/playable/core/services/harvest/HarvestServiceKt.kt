/*
 * Gives short top-level access to the one shared harvest service instance.
 */
package com.lorvetor.tappsdk.playable.core.services.harvest

internal fun harvestService(): HarvestService =
    HarvestService.shared
