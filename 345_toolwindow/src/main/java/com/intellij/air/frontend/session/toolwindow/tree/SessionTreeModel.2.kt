/*
 * Builds the session tree model. Automation sessions are split out of the input first. The
 * remaining sessions are laid out for the current project only, as a flattened global list, or as
 * a global list grouped by project, and the automations are then merged back in. The global
 * layouts page closed standalone roots. The file also holds helpers shared by the tree code: date
 * buckets, paging that keeps cascades whole, row ordering, and project roles.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.state.ProjectWorkspace
import com.intellij.air.frontend.session.state.SessionPredecessorRef
import com.intellij.air.frontend.session.state.SessionProviderProjection
import com.intellij.air.frontend.session.state.SessionProviderStatesSnapshot
import com.intellij.air.frontend.session.state.SessionWorkspace
import com.intellij.air.frontend.session.state.WorktreeWorkspace
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceProjection
import com.intellij.air.settings.flattensProjects
import com.intellij.air.shared.core.AttachedProjectKind
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentThreadsBundle
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

/**
 * True as soon as one projection has no provider states for the workspace; an empty projections
 * collection gives false.
 */
fun SessionProviderStatesSnapshot.hasNoProviderState(
  workspaceId: SessionWorkspaceId,
  projections: Collection<SessionProviderProjection>,
): Boolean = projections.any { projection -> getProviderStates(projection, workspaceId).isEmpty() }

fun buildSessionTreeModel(input: SessionTreeModelInput): SessionTreeModel {
  // The automation input is computed first so that the session input can drop those sessions, and
  // so that its chain links and marked sessions reach the builder; withAutomations still receives
  // the unfiltered input.
  val automationInput = input.automationTreeInput()
  val sessionInput = input.withoutAutomationSessions(automationInput)
  val workspaceProjection = sessionInput.data.workspaceProjection
  val builder = SessionTreeModelBuilder(
    input = sessionInput,
    workspaceProjection = workspaceProjection,
    externalChainLinks = automationInput.chainLinks,
    markedSessions = automationInput.markedSessions,
  )
  val sessionModel = when {
    sessionInput.view.currentProjectScopeActive -> builder.buildCurrentProjectScope()
    else -> {
      val visibleProjects = sessionInput.visibleGlobalWorkspaces(workspaceProjection)
      if (sessionInput.view.groupBy.flattensProjects) builder.buildFlattenedGlobal(visibleProjects)
      else builder.buildGlobal(visibleProjects)
    }
  }
  return builder.withAutomations(sessionModel, input, automationInput)
}

private fun SessionTreeModelInput.visibleGlobalWorkspaces(
  workspaceProjection: AgentSessionTreeWorkspaceProjection,
): VisibleProjects {
  // A negative page count is clamped to zero, which hides every standalone closed root.
  var remainingClosedProjects = view.paging.visibleClosedProjectCount.coerceAtLeast(0)
  var hiddenClosedProjects = 0
  val visible = mutableListOf<SessionWorkspace>()
  workspaceProjection.rootWorkspaces(
    data.sessionsSnapshot,
    view.attachedProjects.keys,
    view.groupBy.flattensProjects,
  ).forEach { rootWorkspace ->
    val openProject = workspaceProjection.workspacesPresentedBy(data.sessionsSnapshot, rootWorkspace).any { it.isOpen }
    val attachedProject = view.attachedProjects.containsKey(rootWorkspace.id) ||
      (rootWorkspace is ProjectWorkspace && view.isAttached(rootWorkspace))
    val hasOpenWorktree = rootWorkspace is ProjectWorkspace && rootWorkspace.worktrees.any { it.isOpen }
    // Only a paged root that is not open, not attached and has no open worktree uses up the page
    // budget. Example: with a count of 2 and four such roots, the first two in rootWorkspaces
    // order stay visible and the hidden count is 2.
    val standaloneClosedProject = workspaceProjection.isPagedRoot(rootWorkspace) &&
      !openProject &&
      !attachedProject &&
      !hasOpenWorktree
    if (!standaloneClosedProject) {
      visible += rootWorkspace
      return@forEach
    }
    if (remainingClosedProjects > 0) {
      visible += rootWorkspace
      remainingClosedProjects--
    }
    else hiddenClosedProjects++
  }
  return VisibleProjects(visible, hiddenClosedProjects)
}

internal fun sessionDateBucket(timestampMs: Long, nowMs: Long): SessionDateBucket {
  val zone = ZoneId.systemDefault()
  val today = Instant.ofEpochMilli(nowMs).atZone(zone).toLocalDate()
  val date = Instant.ofEpochMilli(timestampMs).atZone(zone).toLocalDate()
  // Counts calendar days in the system zone, not 24-hour spans. A session at 23:50 yesterday seen
  // at 00:10 today is one day back and lands in THIS_WEEK. A future timestamp gives a negative
  // count and lands in TODAY.
  val daysBetween = ChronoUnit.DAYS.between(date, today)
  return when {
    daysBetween <= 0L -> SessionDateBucket.TODAY
    daysBetween < 7L -> SessionDateBucket.THIS_WEEK
    else -> SessionDateBucket.OLDER
  }
}

// Grows the requested count so that a cascade of connected rows is not cut in the middle.
internal fun List<PlacedSessionTreeSource>.cascadeAwareVisibleCount(requestedCount: Int): Int {
  val count = requestedCount.coerceIn(0, size)
  // Moves the cut forward one row at a time while the row just above it has a connector that is
  // neither null nor END, and stops at size. Example: size 5, request 2, row 1 connected and row 2
  // END gives 3.
  return generateSequence(count) { candidate ->
    candidate.takeIf {
      it in 1..<size &&
      this[it - 1].cascadeConnector != SessionCascadeConnector.END &&
      this[it - 1].cascadeConnector != null
    }
      ?.let { firstRow -> firstRow + 1 }
  }.last()
}

internal val DAY_GROUP_DATE_FORMATTER: DateTimeFormatter =
  DateTimeFormatter.ofPattern("MMMM d", Locale.getDefault(Locale.Category.FORMAT))

/**
 * Newest displayOrderAtMs first, with ties broken by agent id and then provider session id, so the
 * order is stable across rebuilds.
 */
internal val SESSION_SOURCE_ORDER: Comparator<SessionTreeSource> = Comparator<SessionTreeSource> { left, right ->
  right.displayOrderAtMs.compareTo(left.displayOrderAtMs)
}
  .thenBy { it.id.agentId.value }
  .thenBy { it.id.providerSessionId }

/**
 * A project counts as attached if the project itself or any of its worktrees is a key in
 * attachedProjects.
 */
private fun SessionTreeViewInput.isAttached(project: ProjectWorkspace): Boolean =
  project.id in attachedProjects || project.worktrees.any { it.id in attachedProjects }

private const val THIS_WEEK_DAY_SPLIT_THRESHOLD = 10
private const val DATE_OLDER_ORDER = 7

private fun SessionTreeSource.cascadeIdentity(): SessionCascadeIdentity =
  SessionCascadeIdentity(id.workspaceId, id.agentId, id.launchTargetId, id.providerSessionId)
private fun SessionPredecessorRef.cascadeIdentity(): SessionCascadeIdentity =
  SessionCascadeIdentity(workspaceId, agentId, launchTargetId, providerSessionId)
internal fun agentRowTitle(): String = AgentThreadsBundle.message("automation.agent.node")
/**
 * A worktree becomes a project under its own id, and a project drops its worktrees, so neither
 * nests children.
 */
internal fun SessionWorkspace.asStandaloneProject(): ProjectWorkspace = when (this) {
  is ProjectWorkspace -> copy(worktrees = emptyList())
  is WorktreeWorkspace -> ProjectWorkspace(
    id = id,
    directory = projectDirectory,
    name = displayName,
    isOpen = isOpen,
    sessions = sessions,
    branch = branch,
  )
}

internal fun SessionWorkspace.errorTreeId(): SessionTreeId = when (this) {
  is ProjectWorkspace -> SessionTreeId.Error(id)
  is WorktreeWorkspace -> SessionTreeId.WorktreeError(id)
}

fun SessionTreeViewInput.currentProjectWorkspaceIds(): List<SessionWorkspaceId> =
  workspaceProjectionIds.ifEmpty {
    currentWorkspaceId?.let { current ->
      listOf(current) + attachedProjects.keys.filterNot { it == current }
    }
    .orEmpty()
  }

internal fun SessionTreeViewInput.projectRole(workspaceId: SessionWorkspaceId): SessionTreeProjectRole =
  when {
    // The current workspace is MAIN even when it is also attached; any id that is neither current
    // nor attached is GLOBAL.
    workspaceId == currentWorkspaceId -> SessionTreeProjectRole.MAIN
    else -> when (attachedProjects[workspaceId]?.kind) {
      AttachedProjectKind.SCRATCH -> SessionTreeProjectRole.SCRATCH
      AttachedProjectKind.EXTERNAL -> SessionTreeProjectRole.ATTACHED
      null -> SessionTreeProjectRole.GLOBAL
    }
  }
