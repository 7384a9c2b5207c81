package com.lorvetor.tappsdk.core.octopus.enums

/**
 * Selector for OctopusView gravity.
 *
 * - [Top] -> `Gravity.TOP`
 * - [Left] -> `Gravity.LEFT`
 * - [Right] -> `Gravity.RIGHT`
 * - [Bottom] -> `Gravity.BOTTOM`
 * - [Center] -> `Gravity.CENTER`
 */
public enum class GravityOctopus {
    /**
     * `Gravity.TOP`
     */
    Top,

    /**
     * `Gravity.LEFT`
     */
    Left,

    /**
     * `Gravity.RIGHT`
     */
    Right,

    /**
     * `Gravity.BOTTOM`
     */
    Bottom,

    /**
     * `Gravity.CENTER`
     */
    Center,
}
