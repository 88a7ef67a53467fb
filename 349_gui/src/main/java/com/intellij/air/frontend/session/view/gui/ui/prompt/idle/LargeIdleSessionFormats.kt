/*
 * Formats the banner's numbers: a USD price, compact token counts and an idle duration.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.idle

import com.intellij.ide.nls.NlsMessages
import java.text.NumberFormat
import java.util.Locale
import kotlin.time.Duration

internal fun formatLargeIdleSessionPrice(usd: Double): String =
  NumberFormat.getCurrencyInstance(Locale.US).format(usd)

internal fun formatLargeSessionTokens(tokens: Long): String {
  // Rounds to the nearest thousand, so 1499 gives 1k and 1500 gives 2k. At 999_500 the rounded
  // value reaches 1000, which switches to the M form and prints "1M".
  val thousands = (tokens + 500) / 1000
  return when {
    tokens < 1000 -> NumberFormat.getIntegerInstance().format(tokens)

    (thousands < 1000) -> "${thousands}k"

    else -> "${
      NumberFormat.getNumberInstance().apply {
        maximumFractionDigits = 1
      }.format(tokens / 1_000_000.0)
    }M"
  }
}

internal fun formatLargeSessionIdle(idle: Duration): String =
  NlsMessages.formatDuration(idle.inWholeMilliseconds, 1, false)
