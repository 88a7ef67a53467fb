/*
 * Lightens dark backgrounds toward white and darkens light ones toward black, by a fraction set
 * per surface level.
 */
package com.intellij.air.frontend.prompt

import com.intellij.ui.ColorUtil
import com.intellij.ui.Gray
import org.jetbrains.annotations.ApiStatus
import java.awt.Color

@ApiStatus.Internal
enum class AirSurfaceLift(private val overDark: Double, private val overLight: Double) {
  CARD(overDark = 0.06, overLight = 0.04),
  CARD_HOVERED(overDark = 0.12, overLight = 0.08),
  USER_BAND(overDark = 0.12, overLight = 0.04),
  ;

  fun over(background: Color): Color = if (ColorUtil.isDark(background)) {
    ColorUtil.mix(background, Gray._255, overDark)
  }
  else {
    ColorUtil.mix(background, Gray._0, overLight)
  }

  /**
   * Returns only the translucent overlay instead of a mixed colour. For example, CARD on a dark
   * background gives white at alpha 0.06.
   */
  fun tintOver(background: Color): Color = if (ColorUtil.isDark(background)) {
    ColorUtil.withAlpha(Gray._255, overDark)
  }
  else {
    ColorUtil.withAlpha(Gray._0, overLight)
  }
}
