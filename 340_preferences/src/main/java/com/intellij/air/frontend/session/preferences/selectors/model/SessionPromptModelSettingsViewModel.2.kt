/*
 * Extension helpers for model choices: look up the model a choice resolves to, and build a
 * choice's summary label from its title and display suffix.
 */
package com.intellij.air.frontend.session.preferences.selectors.model

import com.intellij.air.frontend.prompt.composer.actions.model.agentPopupSummaryText
import com.intellij.air.frontend.session.preferences.AirPromptControl
import com.intellij.air.frontend.session.preferences.AirPromptModelViewState

private const val MODELS_GROUP = "model-settings:models"

// The "recommended" suffix is left out of model labels.
private fun AirPromptControl.Choice.getModelDisplaySuffix(): String? {
  return displaySuffix?.takeUnless { it == "recommended" }
}

fun AirPromptModelViewState.resolvedModel(choice: AirPromptControl.Choice): AirPromptControl.Choice? {
  // Returns null when the choice has no resolvesTo; otherwise returns the first model item with
  // that id, or null if none matches.
  val resolvedId = choice.resolvesTo ?: return null
  return modelItems.firstOrNull { it.id == resolvedId }
}

fun AirPromptControl.Choice.summaryText(): String? {
  // The suffix entry is null when absent or "recommended"; it is passed as the list's second item
  // after the title.
  return agentPopupSummaryText(listOf(title, getModelDisplaySuffix()))
}
