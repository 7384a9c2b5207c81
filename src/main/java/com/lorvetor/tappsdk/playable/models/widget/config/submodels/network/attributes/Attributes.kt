package com.lorvetor.tappsdk.playable.models.widget.config.submodels.network.attributes

import kotlinx.serialization.Serializable

/**
 * Nothing reads the attributes yet; their fields are skipped when decoding.
 */
@Serializable
class Attributes
