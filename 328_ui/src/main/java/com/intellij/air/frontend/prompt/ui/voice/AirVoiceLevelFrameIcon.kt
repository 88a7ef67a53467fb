/*
 * Draws a centred row of rounded bars, one per recent audio level, and appends the latest sample
 * to a history on every paint. Width comes from the painting component, so the row fills it, while
 * the icon itself reports a width of 1 and a scaled height of 16.
 */
package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.util.ui.JBUI
import com.intellij.util.ui.NamedColorUtil
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import javax.swing.Icon
import kotlinx.coroutines.flow.StateFlow

internal class AirVoiceLevelFrameIcon(
  private val audioLevel: StateFlow<AirVoiceLevelSample>,
) : Icon {
  private val history = AirVoiceLevelHistory()

  override fun getIconWidth(): Int {
    return 1
  }

  override fun getIconHeight(): Int {
    return JBUI.scale(16)
  }

  override fun paintIcon(component: Component?, graphics: Graphics, x: Int, y: Int) {
    history.append(audioLevel.value)
    val graphics2D = graphics.create() as Graphics2D
    try {
      graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      val barWidth = JBUI.scale(2)
      val barGap = JBUI.scale(2)
      val availableWidth = ((component?.width ?: iconWidth) - x).coerceAtLeast(barWidth)
      // With 2-px bars and gaps and 30 px available, (30 + 2) / 4 = 8 bars use 8*2 + 7*2 = 30 px,
      // so firstBarX equals x.
      val barCount = ((availableWidth + barGap) / (barWidth + barGap)).coerceAtLeast(1)
      val barsWidth = barCount * barWidth + (barCount - 1) * barGap
      val firstBarX = x + (availableWidth - barsWidth) / 2
      graphics2D.color = NamedColorUtil.getInactiveTextColor()
      repeat(barCount) { index ->
        val level = history.levelFromEnd(ago = barCount - index - 1)
        val barHeight = JBUI.scale(voiceLevelBarHeight(level))
        val barX = firstBarX + index * (barWidth + barGap)
        val barY = y + (iconHeight - barHeight) / 2
        graphics2D.fillRoundRect(barX, barY, barWidth, barHeight, barWidth, barWidth)
      }
    }
    finally {
      graphics2D.dispose()
    }
  }
}
