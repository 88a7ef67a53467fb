package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.agentCatalogSnapshot
import com.intellij.air.frontend.core.launchAvailabilityModelFor
import com.intellij.air.frontend.launch.agentSessionPickerState
import com.intellij.air.frontend.session.state.legacy.toBackendSessionWorkspaceIdOrNull
import com.intellij.air.frontend.core.AgentLaunchAvailabilityClient
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.settings.AgentSettingsEntryId
import com.intellij.air.settings.agentCardEntryKind
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.CLAUDE_AGENT_ID
import com.intellij.air.shared.session.CLAUDE_AGENT_IDS
import com.intellij.air.shared.session.isAgentEnabled
import com.intellij.air.shared.session.switchedToRoute
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.ui.agentNewSessionLauncher
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.annotations.RequiresEdt
import org.jetbrains.annotations.ApiStatus

private val LOG = logger<AgentTerminalLaunchPlan>()

/**
 * Notification group through which terminal launch failures reach the user.
 */
internal const val LAUNCH_NOTIFICATION_GROUP = "Air Session Launch"

/**
 * No EDT assertion is generated, so a caller on the wrong thread is not caught at runtime.
 */
@ApiStatus.Internal
@RequiresEdt(generateAssertion = false)
fun launchTerminalSessionForAgent(
  project: Project,
  agentId: String?,
  targetPath: String?,
  projectDirectory: String?,
) {
  if (targetPath == null) {
    LOG.error("Air cannot start a terminal session without a target path: agentId=$agentId")
    notifyTerminalSessionFailure(project, AgentPromptBundle.message("terminal.session.no.workspace"))
    return
  }
  val sessionWorkspaceId = targetPath.toBackendSessionWorkspaceIdOrNull()
  // A target path that maps to no workspace id and a blank project directory share one "no
  // workspace" message; both checks return before any settings card is selected.
  if (sessionWorkspaceId == null || projectDirectory.isNullOrBlank()) {
    LOG.error("Air cannot start a terminal session without a project directory: agentId=$agentId, targetPath=$targetPath")
    notifyTerminalSessionFailure(project, AgentPromptBundle.message("terminal.session.no.workspace"))
    return
  }

  // Rows without a launch profile are dropped before planning.
  val profiles = agentSessionPickerState(project).rows.mapNotNull { it.launchProfile }
  // A null agentId, or one with no matching profile, leaves current null so the list search
  // decides; with duplicate ids the first row wins.
  val current = agentId?.let { id -> profiles.find { it.agentId == id } }
  val plan = planTerminalSessionLaunch(
    currentProfile = current,
    selectionProfiles = profiles,
    isClaudeTerminalRouteOffered = isClaudeTerminalRouteOffered(project),
  )
  val launchProfile = when (plan) {
    is AgentTerminalLaunchPlan.Start -> plan.profile
    is AgentTerminalLaunchPlan.SwitchToTerminalRoute -> plan.profile
    // Reached only when the route is offered and neither the current profile nor the list holds a
    // Claude Code profile.
    AgentTerminalLaunchPlan.CreateClaudeTerminalProfile -> claudeTerminalLaunchProfile()
    AgentTerminalLaunchPlan.NoClaudeTerminal -> {
      LOG.error("Air found no terminal route of Claude Code: agentId=$agentId, targetPath=$targetPath, profiles=${profiles.size}")
      notifyTerminalSessionFailure(project, AgentPromptBundle.message("terminal.session.claude.unavailable"))
      return
    }
  }

  // Select the Claude Code terminal settings card for the launched route.
  plan.selectedTerminalCard?.let { card ->
    service<AgentIdSettingsService>().selectAgentCard(card, AgentThreadInteractionSurfaces.TERMINAL)
  }

  // Reached only for plans that launch, so the card selection above has already run with a
  // non-null card.
  agentNewSessionLauncher().launch(
    workspaceId = sessionWorkspaceId,
    projectDirectory = projectDirectory,
    launchProfile = launchProfile,
    sourceProject = project,
    entryPoint = AgentEntryPoint.TOOLBAR,
  )
}

/**
 * True if the launch availability model offers the terminal route of Claude Code,
 * with agents gated by their enabled state in settings.
 */
private fun isClaudeTerminalRouteOffered(project: Project): Boolean {
  // One snapshot feeds both the availability model and the enabled check, so both judge the same
  // catalog.
  val snapshot = agentCatalogSnapshot()
  val settings = service<AgentIdSettingsService>()
  val client = project.service<AgentLaunchAvailabilityClient>()
  val availability = launchAvailabilityModelFor(
    snapshot = snapshot,
    isAgentEnabled = { agentId -> isAgentEnabled(snapshot, settings, agentId) },
    client = client,
  )
  val route = AgentLaunchRoute.terminal(CLAUDE_AGENT_ID)
  return availability.isRouteOffered(route)
}

fun notifyTerminalSessionFailure(project: Project, message: String) {
  // Without the registered group the user sees no notification, so the failure is logged as an error.
  val group = NotificationGroupManager.getInstance().getNotificationGroup(LAUNCH_NOTIFICATION_GROUP)
  if (group == null) {
    LOG.error("Air registers no notification group '$LAUNCH_NOTIFICATION_GROUP', and the user sees no error: $message")
    return
  }
  group.createNotification(message, NotificationType.ERROR).notify(project)
}

/**
 * Decides which terminal route the toolbar will launch.
 *
 * A current Claude Code profile is started in the terminal, switching its route if needed.
 * Otherwise the first Claude Code terminal profile of the list is used, or one is synthesized
 * when the terminal route is offered.
 */
fun planTerminalSessionLaunch(
  currentProfile: AgentPromptLaunchProfile?,
  selectionProfiles: List<AgentPromptLaunchProfile>,
  isClaudeTerminalRouteOffered: Boolean,
): AgentTerminalLaunchPlan {
  // A current Claude Code profile wins over the list and is used even when the route check says
  // the terminal route is not offered; that check only gates the synthesized profile.
  if (currentProfile != null && currentProfile.agentId in CLAUDE_AGENT_IDS) {
    return if (currentProfile.startsInTerminal) {
      AgentTerminalLaunchPlan.Start(currentProfile)
    }
    else {
      // Any id in CLAUDE_AGENT_IDS is moved onto the terminal route of CLAUDE_AGENT_ID, and the
      // profile's other settings are kept.
      AgentTerminalLaunchPlan.SwitchToTerminalRoute(switchedToClaudeTerminal(currentProfile))
    }
  }

  // List order decides: the first Claude Code terminal profile in picker row order is started.
  selectionProfiles.find { it.agentId in CLAUDE_AGENT_IDS && it.startsInTerminal }?.let { profile ->
    return AgentTerminalLaunchPlan.Start(profile)
  }

  // No Claude terminal profile in the list: synthesize one only when the route is offered.
  return if (isClaudeTerminalRouteOffered) {
    AgentTerminalLaunchPlan.CreateClaudeTerminalProfile
  }
  else {
    AgentTerminalLaunchPlan.NoClaudeTerminal
  }
}

@ApiStatus.Internal
sealed interface AgentTerminalLaunchPlan {
  data class Start(val profile: AgentPromptLaunchProfile) : AgentTerminalLaunchPlan

  /** Profile with the same settings switched to the terminal route of Claude Code. */
  data class SwitchToTerminalRoute(val profile: AgentPromptLaunchProfile) : AgentTerminalLaunchPlan

  /** No Claude Code profile yet; [claudeTerminalLaunchProfile] will launch the route directly. */
  data object CreateClaudeTerminalProfile : AgentTerminalLaunchPlan

  /** The terminal route of Claude Code is not offered; nothing is launched. */
  data object NoClaudeTerminal : AgentTerminalLaunchPlan
}

/**
 * Id of the settings card selected for the launch: the Claude Code terminal card for every
 * plan that launches, null for [AgentTerminalLaunchPlan.NoClaudeTerminal].
 */
val AgentTerminalLaunchPlan.selectedTerminalCard: AgentSettingsEntryId?
  get() = when (this) {
    is AgentTerminalLaunchPlan.Start,
    is AgentTerminalLaunchPlan.SwitchToTerminalRoute,
    AgentTerminalLaunchPlan.CreateClaudeTerminalProfile,
      -> AgentSettingsEntryId(CLAUDE_AGENT_ID, agentCardEntryKind(AgentThreadInteractionSurfaces.TERMINAL))
    // Null skips card selection; the launch returns before reaching it for this plan.
    AgentTerminalLaunchPlan.NoClaudeTerminal -> null
  }

/**
 * Synthesized launch profile of the Claude Code terminal route: fields other than name,
 * agent, launch target and interaction surface keep their defaults.
 */
fun claudeTerminalLaunchProfile(): AgentPromptLaunchProfile {
  val route = AgentLaunchRoute.terminal(CLAUDE_AGENT_ID)
  return AgentPromptLaunchProfile(
    name = AgentPromptBundle.message("terminal.session.claude.launch.name"),
    agentId = route.agentId,
    launchTargetId = route.targetId,
    interactionSurfaceId = route.interactionSurfaceId,
  )
}

private fun switchedToClaudeTerminal(profile: AgentPromptLaunchProfile): AgentPromptLaunchProfile {
  return profile.switchedToRoute(AgentLaunchRoute.terminal(CLAUDE_AGENT_ID))
}

/**
 * Only the interaction surface is compared; callers check the agent separately.
 */
private val AgentPromptLaunchProfile.startsInTerminal: Boolean
  get() = interactionSurfaceId == AgentThreadInteractionSurfaces.TERMINAL
