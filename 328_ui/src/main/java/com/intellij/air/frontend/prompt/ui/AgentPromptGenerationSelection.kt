/*
 * Reconciles persisted prompt-generation preferences against a freshly loaded model catalog. The
 * model id is resolved first, then reasoning efforts and display name are adjusted from it, and
 * values tied to the old model are reset when the id changed.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptGenerationModel
import com.intellij.air.shared.prompt.AgentPromptGenerationPreferences
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.availableReasoningEffortsFor
import com.intellij.air.shared.prompt.coercedToSupported
import com.intellij.air.shared.prompt.coercedToSupportedOrNull
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSnapshot

internal fun reconcileGenerationPreferences(
  preferences: AgentPromptGenerationPreferences,
  previousModels: List<AgentPromptGenerationModel>,
  catalog: AgentPromptGenerationSettingsSnapshot,
): AgentPromptGenerationPreferences {
  if (!catalog.modelChoicesAuthoritative) {
    // Model choices are not authoritative: keep the persisted values as they are.
    return preferences
  }
  val reconciledModelId = if (catalog.models.isEmpty()) {
    preferences.modelId
  }
  else {
    // An id missing from the catalog is remapped through its non-blank displaySuffix in
    // previousModels, but only when exactly one catalog model shares that suffix. For example,
    // stale "m1" with suffix "fast" becomes "m2" if only "m2" has that suffix; otherwise the id
    // becomes null.
    preferences.modelId?.let { modelId ->
      catalog.models.firstOrNull { it.id == modelId }
        ?: previousModels
          .firstOrNull { it.id == modelId }
          ?.displaySuffix
          ?.takeIf(String::isNotBlank)
          ?.let { displaySuffix -> catalog.models.singleOrNull { it.displaySuffix == displaySuffix } }
    }?.takeIf { preferences.modelId != null }?.id
  }
  // An empty effort list becomes null so that the fallbacks below apply.
  val supportedEfforts = availableReasoningEffortsFor(
    models = catalog.models,
    selectedModelId = reconciledModelId,
    fallbackEfforts = catalog.reportedReasoningEfforts,
    unsupportedEfforts = emptySet(),
  ).takeIf { it.isNotEmpty() }
  val modelChanged = reconciledModelId != preferences.modelId
  // With no supported efforts, a changed model resets reasoningEffort to AUTO and drops
  // planReasoningEffort, while an unchanged model keeps both. The display name is cleared when it
  // equals the id or no model is selected.
  return preferences.copy(
    modelId = reconciledModelId,
    reasoningEffort = supportedEfforts?.let { preferences.reasoningEffort.coercedToSupported(it) }
                      ?: if (modelChanged) AgentPromptReasoningEffort.AUTO else null
                      ?: preferences.reasoningEffort,
    planReasoningEffort = supportedEfforts?.let { preferences.planReasoningEffort.coercedToSupportedOrNull(it) }
                          ?: preferences.planReasoningEffort.takeUnless { modelChanged },
    modelDisplayName = (catalog.models.firstOrNull { it.id == reconciledModelId }?.displayName
                        ?: preferences.modelDisplayName.takeUnless { modelChanged })
      ?.takeIf { it != reconciledModelId }
      .takeIf { reconciledModelId != null },
  )
}
