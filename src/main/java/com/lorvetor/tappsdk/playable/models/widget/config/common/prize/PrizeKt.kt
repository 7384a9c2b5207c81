/*
 * Helpers that create empty prize lists and convert prizes from string or byte assets to byte or
 * bitmap assets, keeping each prize's type and weight.
 */
@file:JvmName("PrizeKt")

package com.lorvetor.tappsdk.playable.models.widget.config.common.prize

import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.extensions.toBitmap

fun bytesPrizes(): List<Prize<ByteArray>> = arrayListOf()
fun bitmapPrizes(): List<Prize<Bitmap>> = arrayListOf()

fun Prize<ByteArray>.toBitmap(): Prize<Bitmap> = Prize(
    type = type,
    asset = asset.toBitmap(),
    weight
)

/**
 * Placeholder prize for the given type, with no asset bytes and zero weight.
 */
fun Prize.Companion.empty(type: String) : Prize<ByteArray> = Prize(type, byteArrayOf(), 0f)
fun List<Prize<ByteArray>>.toBitmap(): List<Prize<Bitmap>> = map { it.toBitmap() }
fun Prize<String>.toData(bytes: ByteArray): Prize<ByteArray> = Prize(
    type, bytes, weight
)
