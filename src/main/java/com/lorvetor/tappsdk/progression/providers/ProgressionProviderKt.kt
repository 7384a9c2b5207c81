/*
 * Extension helpers give ProgressionProvider the current day number, the language and the churn
 * flag, each read from the global progression object.
 */
package com.lorvetor.tappsdk.progression.providers

import android.content.Context
import com.lorvetor.tappsdk.progression.octopus.widget.global.progression

fun ProgressionProvider.currentDay(context: Context): Int =
    progression.days.current(context = context)

fun ProgressionProvider.currentLanguage(context: Context) =
    progression.data.language(context = context)

fun ProgressionProvider.isAboutToChurn(context: Context) =
    progression.data.isAboutToChurn(context = context)
