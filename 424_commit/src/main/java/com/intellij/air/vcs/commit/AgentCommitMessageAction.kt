/*
 * Provides a commit-message toolbar action that starts, or stops, agent-driven commit message
 * generation. update picks a generation source from the event and asks the generation service
 * whether that source's owner has a run in progress. From that flag, the included changes and the
 * shared candidate state, it sets the action's visibility, enabled state, text, description and
 * icon. actionPerformed repeats the source lookup. It then either opens the settings popup or
 * passes the source to generateOrCancel, tagged with the kind of commit UI.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.session.AgentCommitMessageActionIds
import com.intellij.air.shared.session.requestCommitMessageSettingsPopup
import com.intellij.air.shared.session.AIR_WORKTREE_COMMIT_UI
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceIfCreated
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.vcs.VcsDataKeys
import com.intellij.openapi.vcs.ui.CommitMessage
import com.intellij.vcs.commit.ChangesViewCommitWorkflowUi
import com.intellij.vcs.commit.SingleChangeListCommitWorkflowUi

internal class AgentCommitMessageAction : DumbAwareAction() {

  init {
    // Lets the platform update and perform the action while a modal dialog is showing.
    isEnabledInModalContext = true
  }

  /**
   * update only reads the data context and application or project services, so it runs on a
   * background thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val project = e.project
    val message = e.getData(VcsDataKeys.COMMIT_MESSAGE_CONTROL) as? CommitMessage
    val source = message?.let { generationSource(e, it) }
    if (project == null || source == null) {
      e.presentation.isEnabledAndVisible = false
      return
    }

    // serviceIfCreated avoids creating the service just to repaint a toolbar: if it was never
    // created, nothing is treated as running.
    val isRunning = project.serviceIfCreated<AgentCommitMessageGenerationService>()
                      ?.isGenerationInProgress(source.owner)
                    ?: false
    // Stop must stay visible even if the flag was switched off mid-run, or the user could not stop the work.
    e.presentation.isVisible = true
    // Stores the running flag on the presentation, where code that reads it can tell the stop
    // state from the generate state.
    e.presentation.putClientProperty(AgentCommitMessageActionIds.GENERATION_RUNNING, isRunning)
    // A disabled feature hides the action only when nothing is running.
    if (!isRunning && !AgentCommitMessageFeature.isEnabled) {
      e.presentation.isEnabledAndVisible = false
      return
    }

    // Without a workflow UI there is no inclusion state to check, so changes are assumed.
    val ui = e.getData(VcsDataKeys.COMMIT_WORKFLOW_UI)
    // With a workflow UI that has no included changes and no unversioned files, hasChanges is
    // false, and the text becomes the select-changes hint.
    val hasChanges = ui == null || ui.includedChanges.isNotEmpty() || ui.includedUnversionedFiles.isNotEmpty()
    val availability = service<AgentCommitMessageCandidateState>().availability.value
    // A running generation keeps the action enabled. Otherwise it needs changes and a known
    // availability: UNKNOWN with changes stays disabled, although it shows the generate text.
    e.presentation.isEnabled = isRunning || (hasChanges && availability != AgentCommitMessageGenerateAvailability.UNKNOWN)
    // Show the icon rather than the text in the toolbar.
    e.presentation.putClientProperty(ActionUtil.SHOW_TEXT_IN_TOOLBAR, false)
    e.presentation.text = if (isRunning) {
      AgentVcsCommitBundle.message("action.stop")
    }
    else when (availability) {
      // With changes, NO_AGENT is clickable and leads to setup through actionPerformed. Without
      // changes, the text shows the error, and the action is disabled.
      AgentCommitMessageGenerateAvailability.NO_AGENT ->
        if (hasChanges) AgentVcsCommitBundle.message("action.set.up.agent") else AgentVcsCommitBundle.message("generation.error.no.agent")
      AgentCommitMessageGenerateAvailability.MANUAL_AGENT_UNAVAILABLE ->
        if (hasChanges) AgentVcsCommitBundle.message("action.choose.agent")
        else AgentVcsCommitBundle.message("generation.error.manual.agent.unavailable")
      AgentCommitMessageGenerateAvailability.UNKNOWN,
      AgentCommitMessageGenerateAvailability.AVAILABLE ->
        if (hasChanges) AgentVcsCommitBundle.message("action.Air.Vcs.GenerateCommitMessage.text")
        else AgentVcsCommitBundle.message("action.select.changes")
    }
    val candidate = service<AgentCommitMessageCandidateState>().presentation.value
    // Names the candidate agent and model only when the action would really generate. Otherwise
    // the tooltip repeats the text.
    e.presentation.description =
      if (!isRunning && hasChanges && availability == AgentCommitMessageGenerateAvailability.AVAILABLE && candidate != null) {
        AgentVcsCommitBundle.message("action.generate", candidate.agentName, candidate.modelName)
      }
      else {
        e.presentation.text
      }
    e.presentation.icon = if (isRunning) AirSharedCoreIcons.StopGeneration else AirSharedCoreIcons.GenerateCommitMessage
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val message = e.getData(VcsDataKeys.COMMIT_MESSAGE_CONTROL) as? CommitMessage ?: return
    val source = generationSource(e, message) ?: return
    val isRunning = project.serviceIfCreated<AgentCommitMessageGenerationService>()
                      ?.isGenerationInProgress(source.owner)
                    ?: false
    // Skipped while running, so stop still works when no agent is usable.
    if (!isRunning && needsAgentChoice(service<AgentCommitMessageCandidateState>().availability.value)) {
      // Reopen settings instead of letting generation fail without a usable agent.
      requestCommitMessageSettingsPopup(project)
      return
    }
    // The toolbar found here may be null and is passed on unchanged as the anchor.
    val anchor = ActionToolbar.findToolbarBy(e.inputEvent?.component)
    // Unlike update, this creates the service if needed.
    project.service<AgentCommitMessageGenerationService>()
      .generateOrCancel(source, message, anchor, commitUiKind(e, source))
  }

  /**
   * The worktree flag is checked first, so a worktree UI counts as WORKTREE whatever the type of
   * its owner.
   */
  private fun commitUiKind(e: AnActionEvent, source: AgentCommitMessageSource): AgentCommitMessageUiKind = when {
    e.getData(AIR_WORKTREE_COMMIT_UI) == true -> AgentCommitMessageUiKind.WORKTREE
    source.owner is ChangesViewCommitWorkflowUi -> AgentCommitMessageUiKind.TOOL_WINDOW
    source.owner is SingleChangeListCommitWorkflowUi -> AgentCommitMessageUiKind.DIALOG
    else -> AgentCommitMessageUiKind.OTHER
  }

  companion object {
    /**
     * Matches the bundle key used for the generate text in update.
     */
    const val ID = "Air.Vcs.GenerateCommitMessage"
  }
}
