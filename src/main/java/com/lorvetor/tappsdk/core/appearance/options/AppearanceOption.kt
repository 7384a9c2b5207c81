/*
 * Lists the appearance properties that option sets can select from.
 */
package com.lorvetor.tappsdk.core.appearance.options

enum class AppearanceOption {
    Size,
    Scale,
    ZIndex,
    Offset,
    Padding,
    Visibility,
    Background,
    ;

    companion object {
    }
}
