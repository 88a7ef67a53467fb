/*
 * Coordinates starting a new agent session for one surface. The chosen action resolves a snapshot
 * of the target and picker state. The picker path shows the agent picker popup, and the
 * quick-start path launches the quick-start profile directly. If there are no agents and the
 * surface offers installation, both paths open the agents page instead. The snapshot is cached per
 * update session under a key tied to the surface id, so the presentation step and later calls in
 * the same update share one result.
 */
package com.intellij.air.ui

import com.intellij.air.frontend.core.AgentLaunchAvailabilityClient
import com.intellij.air.frontend.launch.AgentSessionLastUsedStore
import com.intellij.air.frontend.launch.AgentSessionPickerStateService
import com.intellij.air.frontend.launch.AgentSessionRoutesState
import com.intellij.air.frontend.launch.agentSessionPickerState
import com.intellij.air.frontend.launch.cloudLaunchProfileState
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.UpdateSession
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.util.Key

/**
 * Shared new-session controller. It owns the resolved context, the picker popup and start.
 */
internal class AgentNewSessionPicker(
  private val surface: AgentNewSessionSurface,
) {
  /**
   * The key includes the surface id, so different surfaces in one update session each cache their
   * own snapshot. The wrapper lets a null snapshot be cached too.
   */
  private val snapshotKey = Key.create<ResolvedAgentNewSessionSnapshot>("Air.NewSession.snapshot.${surface.id}")

  /**
   * Opens the new-session picker, or the agents page when an agent install is offered.
   */
  fun showPicker(e: AnActionEvent) {
    // The external entry-point press is reported before resolving the snapshot, so it is recorded
    // even when nothing can start.
    val door = externalDoorEntryPoint(e.place).also { reportExternalDoorPress(it, e.project) }
    // Null when the surface resolves no context, when it yields no startable state, or when the
    // target is Ambiguous.
    val snapshot = resolveStartableSnapshot(e) ?: return
    if (snapshot.offersAgentInstall) {
      openAgentsPageForInstall(e)
      return
    }
    showPicker(e, AgentNewSessionPopupAnchor.of(e), snapshot, door)
  }

  private fun showPicker(
    e: AnActionEvent,
    anchor: AgentNewSessionPopupAnchor,
    snapshot: AgentNewSessionSnapshot,
    door: AgentEntryPoint?,
  ) {
    val target = snapshot.target
    val project = target.project
    // Only triggers a background refresh of CLI availability. The popup is shown at once and does
    // not wait for it.
    project.service<AgentLaunchAvailabilityClient>().refreshCliAvailabilityInBackground()
    // The press is described from the original event; the launch happens later from the popup.
    val press = describeNewSessionPress(e)
    agentNewSessionAgentPicker().show(
      AgentNewSessionAgentPickerRequest(
        anchor = anchor,
        e = e,
        project = project,
        target = target,
        pickerState = snapshot.pickerState,
        sessionRoutesState = project.service<AgentSessionPickerStateService>().state,
        executionRoutesState = cloudLaunchProfileState(
          project.service<AgentSessionRoutesState>(),
          service<AgentSessionLastUsedStore>(),
        ),
        includeManageAction = surface.includeManageAction,
        trailingActions = surface.trailingActionIds.mapNotNull { id ->
          val inner = ActionManager.getInstance().getAction(id) ?: return@mapNotNull null
          // Each trailing action gets its own popup-kind event on the original data context, so
          // its own update logic decides whether it is offered.
          val innerEvent = AnActionEvent.createEvent(inner, e.dataContext, null, "AirNewSessionPicker", ActionUiKind.POPUP, null)
          ActionUtil.updateAction(inner, innerEvent)
          // Disabled or hidden trailing actions are left out of the popup entirely.
          if (!innerEvent.presentation.isEnabledAndVisible) return@mapNotNull null
          val text = innerEvent.presentation.text
          // Choosing this row confirms the context first, then runs the inner action with the
          // confirmed session workspace as its target path.
          AgentNewSessionPickerRow(id, text!!, innerEvent.presentation.description, null, null, true) {
            withConfirmedContext(anchor, target, text!!) { context ->
              TargetPathAwareNewSessionAction(
                inner,
                context.sessionWorkspaceId.toLegacyNewSessionTargetPath(),
              ).actionPerformed(e)
            }
          }
        },
        onLaunch = { profile ->
          withConfirmedContext(anchor, target, projectPopupHeader(profile)) { context ->
            launchNewSession(surface, project, context, profile, door ?: surface.pickerEntryPoint, press)
          }
        },
      ),
    )
  }

  /**
   * Starts with the quick-start profile, falling back to the picker when there is none.
   */
  fun quickStart(e: AnActionEvent) {
    val door = externalDoorEntryPoint(e.place).also { reportExternalDoorPress(it, e.project) }
    val snapshot = resolveStartableSnapshot(e) ?: return
    if (snapshot.offersAgentInstall) {
      openAgentsPageForInstall(e)
      return
    }
    val anchor = AgentNewSessionPopupAnchor.of(e)
    // With no quick-start profile, the full picker opens instead, using the same anchor and
    // snapshot.
    val profile = snapshot.pickerState.quickStartProfile
    if (profile == null) {
      showPicker(e, anchor, snapshot, door)
      return
    }
    val press = describeNewSessionPress(e)
    // An external door takes precedence over the surface's quick-start entry point when the launch
    // is attributed.
    withConfirmedContext(anchor, snapshot.target, projectPopupHeader(profile)) { context ->
      launchNewSession(surface, context.project, context, profile, door ?: surface.quickStartEntryPoint, press)
    }
  }

  /**
   * Applies the shared new-session presentation; returns false when there is nothing to show.
   */
  fun present(
    e: AnActionEvent,
    template: Presentation,
    monochromeIcon: Boolean,
    addIcon: Boolean = false,
  ): Boolean {
    val snapshot = resolveSnapshot(e)
    // The action stays visible for an Ambiguous target but is disabled. It is hidden only when
    // there is no snapshot at all.
    e.presentation.isVisible = snapshot != null
    e.presentation.isEnabled = snapshot?.canStart ?: false
    if (snapshot == null) return false
    applyNewSessionPresentation(e.presentation, template, snapshot, monochromeIcon, addIcon = addIcon)
    return true
  }

  private fun resolveStartableSnapshot(e: AnActionEvent): AgentNewSessionSnapshot? =
    resolveSnapshot(e)?.takeIf(AgentNewSessionSnapshot::canStart)

  fun resolveSnapshot(e: AnActionEvent): AgentNewSessionSnapshot? {
    // Without an update session, such as when the action is performed, the snapshot is computed
    // fresh and not cached.
    if (e.updateSession == UpdateSession.EMPTY) return computeSnapshot(e)
    return e.updateSession.sharedData(snapshotKey) { ResolvedAgentNewSessionSnapshot(computeSnapshot(e)) }.snapshot
  }

  private fun computeSnapshot(e: AnActionEvent): AgentNewSessionSnapshot? {
    val target = surface.resolveContext.invoke(e) ?: return null
    val pickerState = agentSessionPickerState(target.project)
    // Example: with no picker rows and a ProjectChoiceRequired target on a surface without
    // install, a snapshot with empty rows is still returned. Any other target with no rows yields
    // null.
    if (pickerState.rows.isEmpty()) {
      if (surface.offersAgentInstall) return AgentNewSessionSnapshot(target = target, pickerState = pickerState, offersAgentInstall = true)
      if (target !is AgentNewSessionTarget.ProjectChoiceRequired) return null
    }
    return AgentNewSessionSnapshot(target = target, pickerState = pickerState)
  }
}
