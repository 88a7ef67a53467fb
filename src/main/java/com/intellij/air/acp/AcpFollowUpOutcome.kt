/*
 * Possible results reported for a follow-up attempt, whether it succeeded or not.
 */
package com.intellij.air.acp

enum class AcpFollowUpOutcome {
  Injected,
  StartedNewTurn,
  Unsupported,
  Unknown,
  Error,
}
