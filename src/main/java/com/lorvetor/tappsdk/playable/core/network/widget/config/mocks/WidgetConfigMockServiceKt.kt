/*
 * Adds named factories to the service companion, each returning a new mock service bound to one
 * raw resource name. Callers can then write WidgetConfigService.yahtzeeMock() without naming the
 * mock class.
 */
@file:JvmName("WidgetConfigMockServiceKt")

package com.lorvetor.tappsdk.playable.core.network.widget.config.mocks

import com.lorvetor.tappsdk.playable.core.network.widget.config.WidgetConfigService

/**
 * Each call builds a fresh instance, and the string is passed through to rawResourceStream as the
 * resource name.
 */
fun WidgetConfigService.Companion.bingoMock(): WidgetConfigService =
    WidgetConfigMockService("bingo_mock_configuration")

fun WidgetConfigService.Companion.animalsMock(): WidgetConfigService =
    WidgetConfigMockService("animals_mock_configuration")

fun WidgetConfigService.Companion.yahtzeeMock(): WidgetConfigService =
    WidgetConfigMockService("yahtzee_mock_configuration")

fun WidgetConfigService.Companion.solitaireMock(): WidgetConfigService =
    WidgetConfigMockService("solitaire_mock_configuration")

fun WidgetConfigService.Companion.slotomaniaMock(): WidgetConfigService =
    WidgetConfigMockService("slotomania_mock_configuration")

fun WidgetConfigService.Companion.yahtzeeMediumMock(): WidgetConfigService =
    WidgetConfigMockService("yahtzee_medium_mock_configuration")
