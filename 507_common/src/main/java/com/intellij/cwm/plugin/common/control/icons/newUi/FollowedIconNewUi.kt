/*
 * Gives AbstractLineIcon a dashed stroke: a scaled 2-pixel line with round caps and joins, 4-unit
 * dashes and gaps, starting 3 units into the pattern.
 */
package com.intellij.cwm.plugin.common.control.icons.newUi

import com.intellij.ui.scale.JBUIScale
import java.awt.BasicStroke
import java.awt.Color

class FollowedIconNewUi(color: Color?, unscaledWidth: Int) : AbstractLineIcon(color, unscaledWidth) {
  private val borderWidth = JBUIScale.scale(2f)

  override fun getStroke(): BasicStroke {
    // Dashed round outline
    return BasicStroke(
      borderWidth,
      BasicStroke.CAP_ROUND,
      BasicStroke.JOIN_ROUND,
      2f,
      floatArrayOf(4f),
      3f
    )
  }
}
