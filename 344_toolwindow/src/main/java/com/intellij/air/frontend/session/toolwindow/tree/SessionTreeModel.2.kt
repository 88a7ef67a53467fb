/*
 * Builds the session tree model: automation sessions are split off first, the remaining sessions
 * are laid out either for the current project scope or globally (flattened or grouped by project),
 * and automation and application-session rows are layered on last. The helpers below supply that
 * pass. They bucket sessions by calendar day and collapse duplicate agent-session rows. They
 * stretch page sizes so cascades stay whole, pick which global project roots are shown, and test
 * whether a review note overlaps a diff hunk.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.core.settings.flattensProjects
import com.intellij.air.frontend.session.catalog.ProjectWorkspace
import com.intellij.air.frontend.session.catalog.SessionPredecessorRef
import com.intellij.air.frontend.session.catalog.SessionWorkspace
import com.intellij.air.frontend.session.catalog.WorktreeWorkspace
import com.intellij.air.frontend.session.catalog.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceProjection
import com.intellij.air.shared.core.AttachedProjectKind
import com.intellij.air.shared.core.agentSessionDisplayOrder
import com.intellij.air.shared.core.normalizeAgentThreadProjectPath
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.thread.view.AgentSessionChangedFileNote
import com.intellij.air.thread.view.AgentSessionCodeReviewHunk
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger
import org.jetbrains.annotations.Nls
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

private const val THIS_WEEK_DAY_SPLIT_THRESHOLD = 10

private const val DATE_OLDER_ORDER = 7

/**
 * Renders the full month name and the unpadded day, for example "March 5", in the default format
 * locale.
 */
internal val DAY_GROUP_DATE_FORMATTER: DateTimeFormatter =
  DateTimeFormatter.ofPattern("MMMM d", Locale.getDefault(Locale.Category.FORMAT))

/**
 * Ties left by the display-time, agent and local-identity order are broken by provider session id,
 * so sources with distinct provider ids always have a fixed relative order.
 */
internal val SESSION_SOURCE_ORDER: Comparator<SessionTreeSource> =
  agentSessionDisplayOrder<SessionTreeSource>(
    displayTimeMs = { it.displayOrderAtMs },
    agentId = { it.id.agentId },
    localSessionId = { it.localSessionIdentity }
  ).let { previous ->
    Comparator { left, right -> previous.compare(left, right).takeIf { it != 0 } ?: compareValues(left.id.providerSessionId, right.id.providerSessionId) }
  }

internal val SESSION_TREE_MODEL_LOG: Logger = fileLogger()

fun buildSessionTreeModel(input: SessionTreeModelInput): SessionTreeModel {
  val automation = input.automationTreeInput()
  // Automation sessions are removed before the builder runs, so ordinary layout never sees them;
  // their chain links and marked ids are passed in separately.
  val ordinary = input.withoutAutomationSessions(automation)
  val projection = ordinary.data.workspaceProjection
  val builder = SessionTreeModelBuilder(
    input = ordinary,
    workspaceProjection = projection,
    chainLinks = automation.chainLinks,
    markedSessionIds = automation.markedSessions
  )
  val agents =
    if (ordinary.view.singleProjectView) {
      builder.buildCurrentProjectScope()
    } else {
      val roots = ordinary.visibleGlobalWorkspaces(projection)
      if (ordinary.view.groupBy.flattensProjects) builder.buildFlattenedGlobal(roots) else builder.buildGlobal(roots)
    }
  // Automations are merged before application sessions are added around the result.
  return builder.withApplicationSessions(builder.withAutomations(agents, input, automation))
}

/**
 * Compares calendar dates in the system zone, not elapsed time. For example, 23:50 yesterday
 * against 00:10 now gives days = 1, which is THIS_WEEK. Future timestamps give negative days and
 * land in TODAY; 7 or more days is OLDER.
 */
internal fun sessionDateBucket(timestampMs: Long, nowMs: Long): SessionDateBucket {
  val zone = ZoneId.systemDefault()
  val today = Instant.ofEpochMilli(nowMs).atZone(zone).toLocalDate()
  val date = Instant.ofEpochMilli(timestampMs).atZone(zone).toLocalDate()
  return when (val days = ChronoUnit.DAYS.between(date, today)) {
    in Long.MIN_VALUE..0L -> SessionDateBucket.TODAY
    in 1L..6L -> SessionDateBucket.THIS_WEEK
    else -> SessionDateBucket.OLDER
  }
}

// Keeps a single row per agent session, preferring the row addressed by its local session identity.
internal fun List<SessionTreeSource>.oneRowPerAgentSession(): List<SessionTreeSource> {
  val result = ArrayList<SessionTreeSource>(size)
  val index = HashMap<Pair<Any, String>, Int>()
  for (source in this) {
    val loaded = source as? SessionTreeSource.Loaded
    val agentSessionId = loaded?.session?.agentSessionId
    // putIfAbsent returns the earlier index or null. Sources without an agent session id,
    // including non-loaded ones, are always kept. The key pairs it with the agent id, so equal
    // session ids under different agents stay separate.
    val existing = agentSessionId?.let { index.putIfAbsent(source.id.agentId to it, result.size) }
    if (existing == null) {
      result += source
      continue
    }
    // The kept row stays at the first occurrence's position and is only swapped from a non-local
    // to a local row; other duplicates are dropped.
    if (!result[existing].isLocalSessionRow() && source.isLocalSessionRow()) result[existing] = source
  }
  return result
}

// Extends the requested count so that a visible cascade is not cut before its end.
internal fun List<PlacedSessionTreeSource>.cascadeAwareVisibleCount(requestedCount: Int): Int {
  // Grows while the last included row has a connector other than END. For example, with size 5 and
  // request 2, if rows 1 and 2 are non-END and row 3 is END, the count goes 2→3→4. A request of 0
  // stays 0, and the result never exceeds size.
  var count = requestedCount.coerceIn(0, size)
  while (count in 1 until size &&
    this[count - 1].cascadeConnector != SessionCascadeConnector.END
    && this[count - 1].cascadeConnector != null
  ) {
    count++
  }
  return count
}

private fun SessionTreeSource.cascadeIdentity(): SessionCascadeIdentity =
  SessionCascadeIdentity(id.workspaceId, id.agentId, id.launchTargetId, id.providerSessionId)

private fun SessionPredecessorRef.cascadeIdentity(): SessionCascadeIdentity =
  SessionCascadeIdentity(workspaceId, agentId, launchTargetId, providerSessionId)

@Nls internal fun agentRowTitle(): String = AgentThreadsBundle.message("automation.agent.node")

internal fun SessionWorkspace.errorTreeId(): SessionTreeId =
  when (this) {
    is ProjectWorkspace -> SessionTreeId.Error(id)
    is WorktreeWorkspace -> SessionTreeId.WorktreeError(id)
  }

/**
 * A scoped source workspace takes precedence over the current workspace.
 */
fun SessionTreeViewInput.currentProjectWorkspaceId(): SessionWorkspaceId? = scopedSourceWorkspaceId ?: currentWorkspaceId

private fun SessionTreeModelInput.visibleGlobalWorkspaces(workspaceProjection: AgentSessionTreeWorkspaceProjection): VisibleProjects {
  // A negative budget is treated as 0.
  var remainingClosedProjects = view.paging.visibleClosedProjectCount.coerceAtLeast(0)
  var hiddenClosedProjects = 0
  val current = view.currentProjectWorkspaceId()?.takeIf { view.currentProjectScopeActive }
  // Roots holding application sessions are skipped. While the current-project scope is active,
  // only attached roots or the root holding the current workspace remain. Open or attached roots
  // are always shown, and unavailable closed roots are dropped uncounted. Closed available roots
  // use up the budget; with a budget of 2, three such roots show two and count one hidden.
  val visible = withUniqueWorktrees(workspaceProjection.rootProjects(data.sessionsSnapshot)).mapNotNull { root ->
    if (root.applicationSession != null) return@mapNotNull null
    if (view.currentProjectScopeActive && !view.isAttached(root) && !root.holds(current)) return@mapNotNull null
    if (workspaceProjection.workspacesPresentedBy(data.sessionsSnapshot, root).any(SessionWorkspace::isOpen) || view.isAttached(root) || root.worktrees.any(SessionWorkspace::isOpen)) {
      root
    }
    else if (!root.isAvailable()) null
    else if (remainingClosedProjects > 0) root.also { remainingClosedProjects-- }
    else {
      hiddenClosedProjects++
      null
    }
  }
  return VisibleProjects(visible, hiddenClosedProjects)
}

/**
 * Keeps the first project per id, and drops a worktree whose id matches any project or an earlier
 * kept worktree. A project is copied only when something was removed.
 */
private fun withUniqueWorktrees(projects: List<ProjectWorkspace>): List<ProjectWorkspace> {
  val uniqueProjects = projects.distinctBy { it.id }
  val worktreeIds = uniqueProjects.mapTo(HashSet(), ProjectWorkspace::id)
  return uniqueProjects.map { project ->
    val uniqueWorktrees = project.worktrees.filter { worktreeIds.add(it.id) }
    if (uniqueWorktrees.size == project.worktrees.size) project
    else project.copy(worktrees = uniqueWorktrees)
  }
}

internal fun withWorktrees(projects: List<ProjectWorkspace>): List<SessionWorkspace> =
  projects.flatMap { project -> listOf(project.copy(worktrees = emptyList())) + project.worktrees }

internal fun SessionTreeViewInput.projectRole(workspaceId: com.intellij.air.shared.core.identity.SessionWorkspaceId): SessionTreeProjectRole =
  when (attachedProjects[workspaceId]?.kind) {
    null -> SessionTreeProjectRole.GLOBAL
    AttachedProjectKind.SCRATCH -> SessionTreeProjectRole.SCRATCH
    AttachedProjectKind.EXTERNAL -> SessionTreeProjectRole.ATTACHED
  }

private fun SessionTreeViewInput.isAttached(workspace: ProjectWorkspace): Boolean =
  workspace.id in attachedProjects || workspace.worktrees.any { it.id in attachedProjects }

private fun ProjectWorkspace.holds(workspaceId: SessionWorkspaceId?): Boolean =
  id == workspaceId || worktrees.any { it.id == workspaceId }

fun SessionWorkspace.contributedListWorkingCopy(): String? =
  (projectDirectory?.toLegacyBackendPathString() ?: id.toLegacyBackendPathString()).normalizeAgentThreadProjectPath()

/**
 * Shifts the note's lines down by one and makes the hunk end inclusive. A note without a start
 * line never matches, and one without an end covers a single line. Example: a note on 5..7 becomes
 * 4..6; a hunk starting at 6 with end 6 gives hunkEnd = max(6, 5) = 6, so they overlap.
 */
internal fun com.intellij.air.thread.view.AgentSessionChangedFileNote.isOn(hunk: com.intellij.air.thread.view.AgentSessionCodeReviewHunk): Boolean {
  val noteStart = startLine?.minus(1) ?: return false
  val noteEnd = (endLine ?: (noteStart + 1)) - 1
  val hunkStart = hunk.lines.currentStartLine
  val hunkEnd = maxOf(hunkStart, hunk.lines.currentEndLine - 1)
  return noteStart <= hunkEnd && noteEnd >= hunkStart
}

/**
 * False when there is no local session identity.
 */
private fun SessionTreeSource.isLocalSessionRow(): Boolean =
  localSessionIdentity?.isAddressedBy(id.providerSessionId) == true
