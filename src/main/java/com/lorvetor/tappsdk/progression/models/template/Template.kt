/*
 * Pairs a churn template's style values with an asset holder that is generic over image type.
 */
package com.lorvetor.tappsdk.progression.models.template

import com.lorvetor.tappsdk.progression.models.templates.churn.ChurnTemplate

internal data class Template<T>(
    internal val value: ChurnTemplate,
    internal val asset: T
)
