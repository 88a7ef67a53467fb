/*
 * Lists the ways a turn can end, as reported in SessionTurnFinished.outcome.
 */
package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class SessionTurnOutcome {
  COMPLETED,
  CANCELLED,
  FAILED,
  TIMED_OUT,
}
