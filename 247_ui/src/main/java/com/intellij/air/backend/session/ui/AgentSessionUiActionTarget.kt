/*
 * A UI action goes either to a structured session named by its SessionRef or to the terminal.
 */
package com.intellij.air.backend.session.ui

import com.intellij.air.backend.session.api.SessionRef

internal sealed interface AgentSessionUiActionTarget {
  data class Structured(val ref: SessionRef) : AgentSessionUiActionTarget
  data object Terminal : AgentSessionUiActionTarget
}
