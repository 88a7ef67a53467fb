/*
 * Holds shared helpers for the New Session actions. They label an entry from a picker snapshot,
 * turn a target into a confirmed context, and start a launch with a log line. A target is either
 * an AgentNewSessionContext, which already carries a workspace id and directory, or
 * ProjectChoiceRequired, which must pass through the project picker service first. Presentation
 * reads the project label from the confirmed context. describeNewSessionPress builds the text that
 * launchNewSession appends to its start log.
 */
package com.intellij.air.ui

import com.intellij.air.frontend.launch.agentItemIconWithMode
import com.intellij.air.frontend.launch.agentSessionRouteIcon
import com.intellij.air.frontend.launch.newSessionActionDescription
import com.intellij.air.frontend.launch.newSessionActionText
import com.intellij.air.frontend.launch.projectLabelForPath
import com.intellij.air.shared.core.describeProjectForLog
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.icons.AllIcons
import com.intellij.ide.impl.ProjectUtil
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts
import org.jetbrains.annotations.ApiStatus

/**
 * Logs under the split-button action's class name, although these helpers are top-level functions.
 */
private val LOG = logger<AgentNewSessionSplitButtonAction>()
private const val PICKER_PLACE: String = "AirNewSessionPicker"

@ApiStatus.Internal
fun newSessionLabel(): String = AgentThreadsBundle.message("action.AgentThreads.NewSession.text")

/**
 * For a surface id of toolbar, this returns air-new-session.toolbar.
 */
internal fun newSessionSplitButtonComponentName(surfaceId: String): String = "air-new-session.$surfaceId"

/**
 * A target that is already a context calls onConfirmed at once. Otherwise the project's picker
 * service receives onConfirmed together with the anchor and title, so the callback does not run
 * here.
 */
internal fun withConfirmedContext(
  anchor: AgentNewSessionPopupAnchor,
  target: AgentNewSessionTarget,
  @NlsContexts.PopupTitle title: String,
  onConfirmed: (AgentNewSessionContext) -> Unit,
) {
  when (target) {
    is AgentNewSessionContext -> onConfirmed(target)
    is AgentNewSessionTarget.ProjectChoiceRequired -> target.project.service<AgentNewSessionProjectPickerService>()
      .show(anchor, title, onConfirmed)
  }
}

internal fun projectPopupHeader(profile: AgentPromptLaunchProfile): String {
  return AgentThreadsBundle.message("popup.AgentThreads.NewSession.project.header", profile.name)
}

internal fun applyNewSessionPresentation(
  presentation: Presentation,
  snapshot: AgentNewSessionSnapshot,
  monochromeIcon: Boolean,
  addIcon: Boolean = false,
) {
  // Falls back to the Add icon and the generic label when there is no current row, or when the row
  // lacks a route or a launch profile name. The description then reports either that a project
  // must still be chosen or gives a separate message.
  val item = snapshot.pickerState.currentRow
  val route = item?.routeItem
  val launchProfile = item?.launchProfile?.name
  val target = snapshot.target
  val confirmed = target as? AgentNewSessionContext
  if (route == null || launchProfile == null) {
    presentation.icon = AllIcons.General.Add
    presentation.text = newSessionLabel()
    presentation.description = if (confirmed == null) {
      newSessionProjectChoiceDescription()
    }
    else {
      AgentThreadsBundle.message("action.AgentThreads.NewSession.default.missing.description")
    }
    return
  }
  // addIcon takes priority over monochromeIcon, which takes priority over the mode-decorated item
  // icon. For example, addIcon and monochromeIcon both true still yield Add.
  presentation.icon = when {
    addIcon -> AllIcons.General.Add
    monochromeIcon -> agentSessionRouteIcon(route, monochrome = true)
    else -> agentItemIconWithMode(route.menuItem)
  }
  presentation.text = newSessionActionText(route, launchProfile)
  presentation.description = if (confirmed == null) {
    newSessionProjectChoiceDescription()
  }
  else {
    // The project label comes from the workspace id's raw value, read as a path.
    newSessionActionDescription(route, launchProfile, projectLabelForPath(confirmed.sessionWorkspaceId.toLegacyNewSessionTargetPath()))
  }
}

private fun newSessionProjectChoiceDescription(): String = AgentThreadsBundle.message("action.AgentThreads.NewSession.project.choice.description")

internal fun launchNewSession(
  surface: AgentNewSessionSurface,
  project: Project,
  sessionWorkspaceId: SessionWorkspaceId,
  projectDirectory: String,
  profile: AgentPromptLaunchProfile,
  entryPoint: AgentEntryPoint,
  press: String,
) {
  // The log line carries the surface, entry point, agent id, workspace and invoking project, plus
  // the press details.
  LOG.info(
    "Air New Session start: surface=${surface.id}, entryPoint=$entryPoint, agentId=${profile.agentId}, " +
    "sessionWorkspaceId=$sessionWorkspaceId, " +
    "invokingProject=${describeProjectForLog(project)}, $press"
  )
  // The surface's beforeLaunch hook always runs before the launcher is called.
  surface.beforeLaunch()
  agentNewSessionLauncher().launch(sessionWorkspaceId, projectDirectory, profile, project, entryPoint)
}

internal fun describeNewSessionPress(e: AnActionEvent): String {
  // pressFrameProject is resolved from the clicked component's frame, separately from the event's
  // project. Logging both shows when they differ.
  val pressFrameProject = ProjectUtil.getProjectForComponent(e.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT))
  return "place=${e.place}, eventProject=${describeProjectForLog(e.project)}, pressFrameProject=${describeProjectForLog(pressFrameProject)}"
}

/**
 * Returns the id's value unchanged, which callers here treat as a directory path.
 */
internal fun SessionWorkspaceId.toLegacyNewSessionTargetPath(): String = value
