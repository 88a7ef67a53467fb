/*
 * Builds the rows of the New Session agent picker popup and derives the composer state a new
 * session opens with. Each picker row becomes a popup row with a description, a selection mark and
 * a click that resolves a launch profile and passes it to the request's callback. An optional
 * add-agents row and then the request's extra rows follow. The composer state is copied with only
 * its profile replaced, and that profile must carry a complete launch route.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.frontend.launch.chooseAgentSessionPickForDirectLaunch
import com.intellij.air.frontend.launch.newSessionActionDescription
import com.intellij.air.frontend.launch.projectLabelForPath
import com.intellij.air.frontend.launch.showsJunieFreeBadge
import com.intellij.air.frontend.launch.preset.AgentSessionPickRow
import com.intellij.air.frontend.prompt.composer.AgentPopupRow
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.ui.AgentNewSessionAgentPickerRequest
import com.intellij.air.ui.AgentNewSessionPickerRow

/**
 * Returns null for a null state; otherwise it throws when the profile has no launch route.
 */
fun effectiveInitialComposerState(
  initialComposerState: AgentNewSessionComposerState?,
  profile: AgentPromptLaunchProfile,
): AgentNewSessionComposerState? =
  initialComposerState?.withEffectiveProfile(profile)

private fun AgentNewSessionComposerState.withEffectiveProfile(
  profile: AgentPromptLaunchProfile,
): AgentNewSessionComposerState {
  require(profile.agentLaunchRouteOrNull() != null) {
    "A New Session composer starts on a complete route"
  }
  return copy(profile = profile)
}

fun buildAgentNewSessionPickerRows(
  request: AgentNewSessionAgentPickerRequest,
  junieFreePlan: Boolean,
): List<AgentPopupRow> {
  // The capacity counts the picker rows, the extra rows and one slot for the optional add-agents
  // row, so the list does not grow.
  val entries = ArrayList<AgentPopupRow>(request.pickerState.rows.size + request.extraRows.size + 1)
  request.pickerState.rows.mapTo(entries) { row ->
    AgentPopupRow(
      label = row.text,
      itemId = row.id,
      labelIcon = row.icon,
      description = rowDescription(row, request),
      isSelected = row == request.pickerState.currentRow,
      showJunieFreeBadge = row.showsJunieFreeBadge(junieFreePlan),
      enabled = row.enabled,
      selectable = row.enabled,
      onClick = {
        startNewSessionPick(row, request)
      },
    )
  }
  // Keeps the add-agents row between the picker rows and the extra rows.
  if (request.includeManageAction) {
    appendAddAgentsRow(entries, request.event)
  }
  request.extraRows.mapTo(entries) { row -> row.toPopupRow() }
  return entries
}

private fun rowDescription(
  row: AgentSessionPickRow,
  request: AgentNewSessionAgentPickerRequest,
): String? {
  // Rows without a route item get no description. Without a confirmed context the row gets a
  // generic project-choice text; otherwise the text names the project label of the confirmed
  // directory.
  val routeItem = row.routeItem ?: return null
  val context = request.confirmedContext ?: return AgentThreadsBundle.message(
    "action.AgentThreads.NewSession.project.choice.description",
  )
  return newSessionActionDescription(routeItem, row.text, projectLabelForPath(context.projectDirectory))
}

private fun startNewSessionPick(
  row: AgentSessionPickRow,
  request: AgentNewSessionAgentPickerRequest,
) {
  // When no profile results from the pick, the click does nothing and the callback is not invoked.
  val profile = chooseAgentSessionPickForDirectLaunch(row, request.pickerState) ?: return
  request.onChosen(profile)
}

private fun AgentNewSessionPickerRow.toPopupRow(): AgentPopupRow =
  AgentPopupRow(
    label = text,
    itemId = id,
    separatorText = "".takeIf { separatorAbove },
    labelIcon = icon,
    secondaryText = secondaryText,
    description = description,
    isSelected = selected,
    enabled = enabled,
    selectable = enabled,
    onClick = { onChosen() },
  )
