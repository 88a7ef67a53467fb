/*
 * Lets a component or border declare the colour it presents.
 */
package com.intellij.air.frontend.prompt

import org.jetbrains.annotations.ApiStatus
import java.awt.Color

@ApiStatus.Internal
interface AirSurfaceBackground {
  val airSurfaceBackground: Color
}
