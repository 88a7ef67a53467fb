package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.AgentPopupRow
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

/** [AgentPopupRow.id] of the "Add Agents…" row. */
@ApiStatus.Internal
const val ADD_AGENTS_POPUP_ROW_ID: String = "add-agents"

/**
 * The "Add Agents…" popup row, built from the template presentation of the `AirAgents.OpenPage` action;
 * choosing it passes that action to [onChosen]. Returns `null` when the action isn't registered or has no text.
 */
@ApiStatus.Internal
fun addAgentsPopupRow(separatorText: String? = "", onChosen: (AnAction) -> Unit): AgentPopupRow? {
  // The row is omitted when the action isn't registered.
  val action = ActionManager.getInstance().getAction("AirAgents.OpenPage") ?: return null
  // A row without text can't be shown, so it is dropped too.
  val text = action.templatePresentation.text ?: return null
  return AgentPopupRow(
    text = text,
    id = ADD_AGENTS_POPUP_ROW_ID,
    separatorText = separatorText,
    icon = action.templatePresentation.icon,
    description = action.templatePresentation.description,
    onChosen = { onChosen(action) },
  )
}

/** Performs the `AirAgents.OpenPage` action with [project] in the data context and the given [place]. */
@ApiStatus.Internal
fun openAgentsPage(project: Project, place: String) {
  // This does nothing when the action isn't registered.
  val action = ActionManager.getInstance().getAction("AirAgents.OpenPage") ?: return
  val event = AnActionEvent.createEvent(
    action, { dataId -> if (CommonDataKeys.PROJECT.`is`(dataId)) project else null }, null, place, ActionUiKind.NONE, null,
  )
  ActionUtil.performAction(action, event)
}
