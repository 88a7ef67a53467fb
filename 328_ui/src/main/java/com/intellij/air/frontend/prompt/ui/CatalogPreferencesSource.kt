package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.availableReasoningEffortsFor
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSnapshot

private fun AgentPromptGenerationSettingsSnapshot.supportedEfforts(
  modelId: String?,
  capabilityEfforts: Set<AgentPromptReasoningEffort>,
): Set<AgentPromptReasoningEffort> {
  // The "<default>" id is passed on as null, so it is never looked up as a real model.
  val cleanModelId = modelId?.takeIf { it != "<default>" }
  // Capability plus per-model support: see `availableReasoningEffortsFor` for
  // how capability and the runtime's per-model `supportedEfforts` combine.
  return availableReasoningEffortsFor(models, cleanModelId, reportedReasoningEfforts, capabilityEfforts)
}

/// The snapshot actually offered to the model/effort pickers, or null when no
/// catalog is available. Only `Loaded` entries are authoritative: Loading,
/// Failed, and AuthRequired mean the backend hasn't provided a catalog, and the
/// pickers must not deduce availability from the user's prior selection.
private val AgentPromptGenerationSettingsCatalogState.offeredSnapshot: AgentPromptGenerationSettingsSnapshot?
  get() = when (this) {
    is AgentPromptGenerationSettingsCatalogState.Loaded -> snapshot
    // No else branch, so adding a catalog state fails to compile until it is classified here as
    // offered or not.
    AgentPromptGenerationSettingsCatalogState.Loading,
    is AgentPromptGenerationSettingsCatalogState.Failed,
    is AgentPromptGenerationSettingsCatalogState.AuthRequired,
    -> null
  }
