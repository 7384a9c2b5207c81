package com.lorvetor.tappsdk.core.octopus.enums

/**
 * Selector for OctopusView visibility.
 *
 * - [Gone]      -> `View.GONE`      (view is detached from layout)
 * - [Visible]   -> `View.VISIBLE`   (view is rendered normally)
 * - [Invisible] -> `View.INVISIBLE` (view takes the layout slot but does not render)
 */
public enum class VisibilityOctopus {
    /**
     * `View.GONE` — view is detached from the layout pass.
     */
    Gone,

    /**
     * `View.VISIBLE` — view is rendered normally.
     */
    Visible,

    /**
     * `View.INVISIBLE` — view keeps its layout slot but does not render.
     */
    Invisible,
}
