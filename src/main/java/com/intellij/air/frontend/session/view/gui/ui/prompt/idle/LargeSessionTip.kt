/*
 * Two kinds of tip. Warm carries only a token count. Cold, built by decide, adds the idle start,
 * the measured idle time and nullable cost estimates.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.idle

import kotlin.time.Duration

internal sealed interface LargeSessionTip {
  data class Warm(val usedContextTokens: Long) : LargeSessionTip

  data class Cold(
    val usedContextTokens: Long,
    val idleSince: Long,
    val idle: Duration,
    val nextPromptCostUsd: Double? = null,
    val newSessionCostUsd: Double? = null,
  ) : LargeSessionTip
}
