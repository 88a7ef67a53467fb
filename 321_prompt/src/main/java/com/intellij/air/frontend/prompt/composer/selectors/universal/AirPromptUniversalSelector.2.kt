/*
 * Builds the popup manager for a prompt selector with fixed settings: the popup opens below its
 * anchor, shows no search field, and uses empty strings for the empty-state title and text. The
 * given project, which may be null, and the selector id are passed through unchanged.
 */
package com.intellij.air.frontend.prompt.composer.selectors.universal

import com.intellij.air.frontend.prompt.composer.actions.model.AgentPopupPlacement
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.openapi.project.Project

fun selector(
  project: Project?,
  id: AirPromptSelectorId,
): AirPromptSelectorPopupManager {
  return AirPromptSelectorPopupManager(
    project = project,
    popupPlacement = AgentPopupPlacement.BELOW,
    presentation = AirPromptSelectorPresentation(
      emptyTitle = "",
      emptyText = "",
      showSearchField = false,
    ),
    id = id,
  )
}

/**
 * Evaluates to 240; internal visibility keeps it within this module.
 */
internal const val DEFAULT_MAX_LIST_HEIGHT = 12 * 20
