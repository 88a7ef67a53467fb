/*
 * Result of LargeIdleCandidate.decide: show a cold tip now, or report the time left until the idle
 * threshold.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.idle

import kotlin.time.Duration

internal sealed interface LargeIdleSessionDecision {
  data class Visible(val tip: LargeSessionTip.Cold) : LargeIdleSessionDecision
  data class Pending(val remaining: Duration) : LargeIdleSessionDecision
}
