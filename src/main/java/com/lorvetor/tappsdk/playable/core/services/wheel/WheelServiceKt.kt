/*
 * Top-level accessor returning the single shared WheelService instance.
 */
@file:JvmName("WheelServiceKt")

package com.lorvetor.tappsdk.playable.core.services.wheel

fun wheelService() = WheelService.shared
