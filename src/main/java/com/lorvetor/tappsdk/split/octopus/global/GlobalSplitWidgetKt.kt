@file:JvmName("GlobalSplitWidgetKt")

package com.lorvetor.tappsdk.split.octopus.global

/**
 * Retorna o singleton padronizado da camada global de split.
 */
val split: GlobalSplitWidget get() = GlobalSplitWidget
