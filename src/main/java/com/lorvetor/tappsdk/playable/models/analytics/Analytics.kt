package com.lorvetor.tappsdk.playable.models.analytics

import androidx.annotation.Keep
import com.lorvetor.tappsdk.core.extensions.empty
import kotlinx.serialization.Serializable

/**
 * Representation of analytics information.
 */
@Keep
internal sealed class Analytics {
  /**
   * Representation of analytics data.
   *
   * @property userId The ID of the user.
   * @property language The language of the user.
   * @property widgetId The ID of the widget.
   * @property studioId The ID of the studio.
   * @property playerId The ID of the player.
   * @property eventDate The date of the event.
   * @property appVersion The version of the app.
   * @property sdkVersion The version of the SDK.
   * @property widgetType The type of the widget.
   * @property userState The state of the user.
   * @property deviceInfo The information of the device.
   */
  @Keep
  @Serializable
  data class Data(
    val userId: String = String.empty,
    val language: String = String.empty,
    val widgetId: String = String.empty,
    val studioId: String = String.empty,
    val playerId: String = String.empty,
    val eventDate: String = String.empty,
    val appVersion: String = String.empty,
    val sdkVersion: String = String.empty,
    val widgetType: String = String.empty,
    val userState: UserState,
    val deviceInfo: DeviceInfo
  )

  /**
   * The state of the user.
   *
   * @property state The state of the user.
   * @property action The action of the user.
   * @property dayProgress The progress of the user in the day.
   */
  @Keep
  @Serializable
  data class UserState(
    val state: String,
    val action: String,
    val dayProgress: String
  )

  /**
   * The information of the device.
   *
   * @property os The operating system of the device.
   * @property model The model of the device.
   */
  @Keep
  @Serializable
  data class DeviceInfo(
    val os: String,
    val model: String
  )
}
