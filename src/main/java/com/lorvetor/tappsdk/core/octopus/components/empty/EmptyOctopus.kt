package com.lorvetor.tappsdk.core.octopus.components.empty

import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus

/**
 *
 * 构造一个空的应用小组件
 *
 */
fun EmptyOctopus(): ViewableOctopus? = null
