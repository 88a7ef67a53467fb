package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.session.SessionPromptPreferenceTarget

/// The prompt's published control values.
/// `lastSeq` is the newest seq folded in.
private data class CatalogPreferencesState(
  val selections: Map<SessionPromptPreferenceTarget, String?>,
  val planReasoningEffort: AgentPromptReasoningEffort?,
  val lastSeq: Long = -1,
)
