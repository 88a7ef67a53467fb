package com.intellij.air.frontend.session.toolwindow.solitaire

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.threads.model.AgentSessionActivityOccurrence

// A pause of an agent session: which session, what kind of pause, and the activity occurrence behind it,
// if there is one.
internal data class SolitaireAlert(
  @JvmField val address: AgentSessionAddress,
  @JvmField val kind: SolitairePauseKind,
  @JvmField val occurrence: AgentSessionActivityOccurrence?,
)
