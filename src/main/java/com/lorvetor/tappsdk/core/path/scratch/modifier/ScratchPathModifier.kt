package com.lorvetor.tappsdk.core.path.scratch.modifier

import android.graphics.PointF

/**
 * A modifier class for customizing scratch paths, allowing adjustment of size, angle, center,
 * uniform segments, offset, and padding.
 *
 * This class provides methods to modify the parameters of a `ScratchPath`, offering flexibility
 * for various use cases.
 */
class ScratchPathModifier(var size: Float) {
  /**
   * Offsets and paddings start at zero, so a modifier whose setters are never called adds no shift
   * and no padding.
   */
  internal var offsetX = 0f
  internal var offsetY = 0f
  internal var paddingBottom = 0f
  internal var paddingLeft = 0f
  internal var paddingRight = 0f
  internal var paddingTop = 0f
  internal var numberOfRows = 6
  internal var pointsPerRow = 10
  internal var angle = -70f
  internal var centerY = 60f
  internal var centerX = 60f
  internal var uniformSegments = 3f
  
  /**
   * Retrieves the offset applied to the path as a `PointF`.
   *
   * @return A `PointF` representing the x and y offset of the path.
   */
  internal fun getOffset() = PointF(offsetX, offsetY)
  
  /**
   * Retrieves the center of the path as a `PointF`.
   *
   * @return A `PointF` representing the x and y coordinates of the path center.
   */
  internal fun getCenter() = PointF(centerX, centerY)
  
  /**
   * Sets the angle of the scratch path in degrees.
   *
   * @param value The new angle of the path.
   * @return The modified `ScratchPathModifier` instance.
   */
  internal fun angle(value: Float): ScratchPathModifier {
    // Each setter returns this so calls can be chained, e.g. modifier.angle(-45f).center(x = 30f).
    this.angle = value
    return this
  }
  /**
   * Sets the uniform segments value of the scratch path.
   *
   * @param value The new uniform segments value.
   * @return The modified `ScratchPathModifier` instance.
   */
  internal fun uniformSegments(value: Float): ScratchPathModifier {
    // The value is stored as given with no range check, so zero or negative values pass through.
    this.uniformSegments = value
    return this
  }
  /**
   * Sets the center of the path using new x and y coordinates.
   *
   * @param x An optional new x-coordinate for the center. If null, the x-coordinate remains
   * unchanged.
   * @param y An optional new y-coordinate for the center. If null, the y-coordinate remains
   * unchanged.
   * @return The modified `ScratchPathModifier` instance.
   */
  internal fun center(x: Float? = null, y: Float? = null): ScratchPathModifier {
    // A null argument keeps the current value, so center(x = 10f) moves only x, and center()
    // changes nothing.
    this.centerX = x ?: this.centerX
    this.centerY = y ?: this.centerY
    return this
  }
  
  /**
   * Sets the offset of the path using new x and y offsets.
   *
   * @param x An optional new x-offset for the path. If null, the x-offset remains unchanged.
   * @param y An optional new y-offset for the path. If null, the y-offset remains unchanged.
   * @return The modified `ScratchPathModifier` instance.
   */
  internal fun offset(x: Float? = null, y: Float? = null): ScratchPathModifier {
    // As with center, only the non-null coordinates change, so offset(y = 5f) keeps offsetX.
    this.offsetX = x ?: this.offsetX
    this.offsetY = y ?: this.offsetY
    return this
  }
  /**
   * Sets the padding around the path.
   *
   * @param top An optional new top padding value. If null, the top padding remains unchanged.
   * @param left An optional new left padding value. If null, the left padding remains unchanged.
   * @param right An optional new right padding value. If null, the right padding remains unchanged.
   * @param bottom An optional new bottom padding value. If null, the bottom padding remains unchanged.
   * @return The modified `ScratchPathModifier` instance.
   */
  internal fun padding(top: Float? = null, left: Float? = null,
                       right: Float? = null, bottom: Float? = null): ScratchPathModifier {
    // Each side is set on its own, so padding(top = 4f) leaves left, right and bottom as they
    // were.
    this.paddingTop = top ?: this.paddingTop
    this.paddingLeft = left ?: this.paddingLeft
    this.paddingRight = right ?: this.paddingRight
    this.paddingBottom = bottom ?: this.paddingBottom
    return this
  }
}
