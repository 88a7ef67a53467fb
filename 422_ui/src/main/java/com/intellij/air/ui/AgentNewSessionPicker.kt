/*
 * Resolves which new-session target and agent rows apply to an action event, then either shows the
 * agent picker popup or launches the quick-start profile directly. Both entry points go through
 * resolveSnapshot, so both agree on whether anything can be launched. Each launch first confirms
 * the target through the popup anchor and only then calls launchNewSession with the surface's
 * entry point for that path.
 */
package com.intellij.air.ui

import com.intellij.air.frontend.launch.agentSessionPickerState
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.UpdateSession
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.util.Key

internal class AgentNewSessionPicker(private val surface: AgentNewSessionSurface) {
  /**
   * Keyed by surface id, so pickers for different surfaces sharing one update session never reuse
   * each other's snapshot.
   */
  private val snapshotKey = Key.create<ResolvedAgentNewSessionSnapshot>("Air.NewSession.snapshot.${surface.id}")

  fun resolveSnapshot(e: AnActionEvent): AgentNewSessionSnapshot? {
    // With no real update session there is nowhere to share data, so the snapshot is recomputed on
    // every call.
    return if (e.updateSession === UpdateSession.EMPTY) {
      computeSnapshot(e)
    }
    else {
      // Computes once per update session. The wrapper stores a null result too, so a missing
      // snapshot is not recomputed by each action in the same pass.
      e.updateSession.sharedData(snapshotKey) {
        ResolvedAgentNewSessionSnapshot(computeSnapshot(e))
      }.snapshot
    }
  }

  fun showPicker(e: AnActionEvent) {
    val snapshot = resolveSnapshot(e) ?: return
    val popupAnchor = AgentNewSessionPopupAnchor.of(e)
    showPicker(e, popupAnchor, snapshot)
  }

  fun quickStart(e: AnActionEvent) {
    val snapshot = resolveSnapshot(e) ?: return
    val popupAnchor = AgentNewSessionPopupAnchor.of(e)
    val profile = snapshot.pickerState.quickStartProfile
    // With no quick-start profile, quick start falls back to the full picker instead of doing
    // nothing.
    if (profile == null) {
      showPicker(e, popupAnchor, snapshot)
    }
    else {
      // Captured from the original press before the asynchronous confirmation, whose callback no
      // longer has the event's state at hand.
      val analyticsChannel = describeNewSessionPress(e)
      popupAnchor.withConfirmedContext(snapshot.target, projectPopupHeader(profile)) { context ->
        launchNewSession(surface, context.project, context.sessionWorkspaceId, context.projectDirectory, profile, surface.quickStartEntryPoint, analyticsChannel)
      }
    }
  }

  private fun showPicker(e: AnActionEvent, popupAnchor: AgentNewSessionPopupAnchor, snapshot: AgentNewSessionSnapshot) {
    val target = snapshot.target
    val project = target.project
    val analyticsChannel = describeNewSessionPress(e)
    val agentPicker = agentNewSessionAgentPicker()
    val state = snapshot.pickerState
    val includeManageAction = surface.includeManageAction
    // Each configured action id becomes a trailing row only if the action exists and is enabled
    // and visible after an update against the popup's data context.
    val trailingRows = surface.trailingActionIds.mapNotNull { actionId ->
      val action = ActionManager.getInstance().getAction(actionId) ?: return@mapNotNull null
      val actionEvent = AnActionEvent.createEvent(action, e.dataContext, null, "AirNewSessionPicker", ActionUiKind.POPUP, null)
      ActionUtil.updateAction(action, actionEvent)
      val presentation = actionEvent.presentation.takeIf { it.isEnabledAndVisible } ?: return@mapNotNull null
      // Assumes an enabled, visible action always has text. A null text throws here.
      val label = presentation.text!!
      AgentNewSessionPickerRow(
        id = actionId,
        label = label,
        description = presentation.description,
        isTrailingAction = true,
        clickInvoked = {
          popupAnchor.withConfirmedContext(target, label) { context ->
            TargetPathAwareNewSessionAction(action, context.sessionWorkspaceId.toLegacyNewSessionTargetPath()).actionPerformed(e)
          }
        },
      )
    }
    // Shared launch callback for every agent row. It confirms the target with a header built from
    // the chosen profile before launching with the picker entry point.
    val launchProfile: (profile: AgentPromptLaunchProfile) -> Unit = { profile: AgentPromptLaunchProfile ->
      popupAnchor.withConfirmedContext(target, projectPopupHeader(profile)) { context ->
        launchNewSession(surface, project, context.sessionWorkspaceId, context.projectDirectory, profile, surface.pickerEntryPoint, analyticsChannel)
      }
    }
    agentPicker.show(AgentNewSessionAgentPickerRequest(
      popupAnchor = popupAnchor,
      actionEvent = e,
      project = project,
      target = target,
      state = state,
      includeManageAction = includeManageAction,
      trailingRows = trailingRows,
      onLaunch = launchProfile,
    ))
  }

  private fun computeSnapshot(e: AnActionEvent): AgentNewSessionSnapshot? {
    val target = surface.resolveContext(e) ?: return null
    val state = agentSessionPickerState(target.project)
    // An empty row list hides the picker only for AgentNewSessionContext targets. Other target
    // kinds still get a snapshot with zero rows.
    if (state.rows.isEmpty() && target is AgentNewSessionContext) return null
    return AgentNewSessionSnapshot(target = target, pickerState = state)
  }

}
