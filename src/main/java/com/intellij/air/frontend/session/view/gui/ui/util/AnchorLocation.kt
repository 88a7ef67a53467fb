/*
 * Places an anchor either at a fixed point or at a text offset plus an in-character offset.
 */
package com.intellij.air.frontend.session.view.gui.ui.util

import java.awt.Point

sealed interface AnchorLocation {
  data class Fixed(val point: Point) : AnchorLocation

  data class Text(
    val modelOffset: Int,
    val offsetInCharacter: Point,
  ) : AnchorLocation
}
