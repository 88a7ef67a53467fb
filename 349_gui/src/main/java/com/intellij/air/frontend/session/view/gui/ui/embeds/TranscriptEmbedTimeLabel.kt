package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBFont
import java.awt.Color
import java.awt.Dimension
import kotlin.math.max
import org.jetbrains.annotations.ApiStatus

/**
 * The elapsed / total time of a media player. Its preferred width is measured on the total with every
 * digit replaced by the widest digit of the label font, so the label only relayouts when the shape of
 * the total changes, not while the time ticks.
 */
@ApiStatus.Internal
public class TranscriptEmbedTimeLabel(foreground: Color) : JBLabel() {

  private var template: String = ""

  init {
    font = JBFont.small()
    this.foreground = foreground
  }

  /**
   * Shows the current position and total duration.
   *
   * @param position current playback position, in seconds
   * @param duration media duration, in seconds, or `null` if unknown
   */
  public fun show(position: Double, duration: Double?) {
    // An unknown duration shows as a zero total rather than leaving the label blank.
    val total = mediaDuration(millis(duration ?: 0.0))
    // At or past the end, the elapsed time shows the total so that it never overshoots it.
    val elapsed = if (duration != null && position >= duration) total
                  else mediaPosition(millis(position))
    text = "$elapsed / $total"
    // Every digit becomes 0, so totals with the same layout of digits share one template and skip
    // relayout.
    val shaped = DIGIT.replace(total, "0").let { "$it / $it" }
    if (shaped != template) {
      template = shaped
      revalidate()
    }
  }

  override fun getPreferredSize(): Dimension {
    val size = super.getPreferredSize()
    val metrics = getFontMetrics(font)
    // Each digit is substituted in turn and the widest result is kept, so proportional digits
    // never clip.
    val widest = ('0'..'9').maxOf { digit -> metrics.stringWidth(template.replace('0', digit)) }
    return Dimension(max(size.width, widest + insets.left + insets.right), size.height)
  }

  /**
   * Negative input is clamped to zero first. For example, 1.5 seconds becomes 1500, and -2.0
   * becomes 0.
   */
  private fun millis(seconds: Double): Long = (seconds.coerceAtLeast(0.0) * 1000).toLong()

  private companion object {
    private val DIGIT = Regex("\\d")
  }
}
