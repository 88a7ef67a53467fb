/*
 * Maps related workspaces to the source workspace they belong to, so the session tree can nest
 * them under that source instead of listing them on their own. Lookups and the tree queries (root
 * workspaces, presented workspaces, project scope, labels) all read the same two immutable maps
 * given to create. Related workspaces whose source exists in the snapshot are hidden from the
 * roots and shown through their source. Instances compare by map contents, and EMPTY is the
 * projection with no relations.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.session.state.ProjectWorkspace
import com.intellij.air.frontend.session.state.SessionWorkspace
import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.frontend.session.state.WorktreeWorkspace
import com.intellij.air.frontend.session.ui.AgentSessionTreeProjectScopeProjection
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceKind
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceProjection
import com.intellij.air.shared.core.identity.SessionWorkspaceId

/**
 * Session-tree projection that presents related workspaces under the source workspaces they belong to.
 */
class AirWorktreeSessionTreeProjection private constructor(
  private val sourceWorkspaceIdByRelatedWorkspaceId: Map<SessionWorkspaceId, SessionWorkspaceId>,
  private val kindByRelatedWorkspaceId: Map<SessionWorkspaceId, AgentSessionTreeWorkspaceKind>
) : AgentSessionTreeWorkspaceProjection {
  /** Resolves a workspace identity to its source workspace, or to itself when it is not related to one. */
  override fun sourceWorkspaceId(workspaceId: SessionWorkspaceId): SessionWorkspaceId {
    // Only a direct mapping is followed, not a chain: if A maps to B and B maps to C, A resolves
    // to B.
    return sourceWorkspaceIdByRelatedWorkspaceId[workspaceId] ?: workspaceId
  }

  /** The source workspace followed by every related workspace it presents. */
  override fun workspaceIdsPresentedBy(sourceWorkspaceId: SessionWorkspaceId): List<SessionWorkspaceId> {
    return buildList {
      add(sourceWorkspaceId)
      // The source always comes first; related workspaces follow in the map's insertion order,
      // which create keeps by copying into a LinkedHashMap.
      sourceWorkspaceIdByRelatedWorkspaceId.forEach { (relatedWorkspaceId, projectedSourceWorkspaceId) ->
        if (projectedSourceWorkspaceId == sourceWorkspaceId) add(relatedWorkspaceId)
      }
    }
  }

  /** Every related workspace in this projection. */
  override fun relatedWorkspaceIds(): Set<SessionWorkspaceId> = sourceWorkspaceIdByRelatedWorkspaceId.keys

  /** Presentation kind given explicitly for a related workspace, if any. */
  fun projectedWorkspaceKind(workspaceId: SessionWorkspaceId): AgentSessionTreeWorkspaceKind? {
    return kindByRelatedWorkspaceId[workspaceId]
  }

  private fun workspaceKind(workspace: SessionWorkspace?, sessionWorkspaceId: SessionWorkspaceId): AgentSessionTreeWorkspaceKind {
    // An explicit kind from the map wins; otherwise the workspace type decides, and a null
    // workspace counts as PROJECT.
    return projectedWorkspaceKind(sessionWorkspaceId)
      ?: if (workspace is WorktreeWorkspace) AgentSessionTreeWorkspaceKind.WORKTREE else AgentSessionTreeWorkspaceKind.PROJECT
  }

  override fun isWorktreeSession(workspace: SessionWorkspace?, sessionWorkspaceId: SessionWorkspaceId): Boolean {
    return workspaceKind(workspace, sessionWorkspaceId) == AgentSessionTreeWorkspaceKind.WORKTREE
  }

  /**
   * Label for a related workspace, named by its branch, else by its project directory name, else by its display name.
   */
  override fun otherChangesWorkspaceLabel(workspace: SessionWorkspace): String? {
    // Workspaces that are not related to any source get no label.
    if (workspace.id !in sourceWorkspaceIdByRelatedWorkspaceId) return null
    // A blank branch falls back to the directory's last path segment, so "C:\work\app\" becomes
    // "C:/work/app", then "app"; if that is blank or absent, the display name is used.
    val identity = when (workspace) {
      is ProjectWorkspace -> workspace.branch
      is WorktreeWorkspace -> workspace.branch
    }?.takeIf { it.isNotBlank() }
      ?: workspace.projectDirectory?.value
        ?.replace('\\', '/')
        ?.trimEnd('/')
        ?.substringAfterLast('/')
        ?.takeIf { it.isNotBlank() }
      ?: workspace.displayName
    return AirWorktreeBundle.message("worktree.changes.workspace.label", identity)
  }

  /** Workspaces presented by the source workspace, source first; workspaces missing from the snapshot are skipped. */
  override fun workspacesPresentedBy(sessionsSnapshot: SessionsSnapshot, sourceWorkspace: SessionWorkspace): List<SessionWorkspace> {
    return workspaceIdsPresentedBy(sourceWorkspace.id).mapNotNull { workspaceId ->
      if (workspaceId == sourceWorkspace.id) return@mapNotNull sourceWorkspace
      sessionsSnapshot.getWorkspace(workspaceId)
    }
  }

  private fun visibleProject(sessionsSnapshot: SessionsSnapshot, project: ProjectWorkspace): ProjectWorkspace? {
    // A related workspace is hidden only while its source exists in the snapshot; with no source,
    // it stays visible as an ordinary root.
    if (isRelatedToExistingSource(sessionsSnapshot, project.id)) return null
    return project.copy(
      worktrees = project.worktrees.filterNot { isRelatedToExistingSource(sessionsSnapshot, it.id) }
    )
  }

  // Projects and worktrees whose source workspace exists are hidden, and each worktree is listed only once.
  override fun rootWorkspaces(
    sessionsSnapshot: SessionsSnapshot,
    attachedWorkspaceIds: Set<SessionWorkspaceId>,
    flattenProjects: Boolean
  ): List<SessionWorkspace> {
    // If the snapshot lists the same project twice, distinctBy keeps the first copy.
    val visibleProjects = sessionsSnapshot.projects.mapNotNull { visibleProject(sessionsSnapshot, it) }.distinctBy { it.id }
    // The set starts with the project ids, and add returns false for an id already present, so a
    // worktree shared by two projects stays only under the first one.
    val presentedWorkspaceIds = visibleProjects.mapTo(HashSet()) { it.id }
    val projects = visibleProjects.map { project ->
      project.copy(worktrees = project.worktrees.filter { presentedWorkspaceIds.add(it.id) })
    }
    // When flattened, worktrees remain nested inside their project copies rather than becoming
    // roots.
    if (flattenProjects) return projects
    // Otherwise each project is followed by its worktrees that are not attached; attached
    // worktrees appear through nestedWorktrees instead.
    return projects.flatMap { project ->
      listOf(project) + project.worktrees.filterNot { it.id in attachedWorkspaceIds }
    }
  }

  override fun nestedWorktrees(project: ProjectWorkspace, attachedWorkspaceIds: Set<SessionWorkspaceId>): List<WorktreeWorkspace> {
    // These are exactly the worktrees that rootWorkspaces leaves out of the unflattened root list.
    return project.worktrees.filter { it.id in attachedWorkspaceIds }
  }

  override fun isPagedRoot(workspace: SessionWorkspace): Boolean {
    // Every non-worktree workspace, projects included, counts as a paged root.
    return workspace !is WorktreeWorkspace
  }

  /**
   * Collects the current workspace's family and the attached workspaces, each with the related workspaces it presents.
   * Only the current workspace widens a worktree to its parent project.
   */
  override fun projectScope(
    sessionsSnapshot: SessionsSnapshot,
    currentWorkspaceId: SessionWorkspaceId?,
    attachedWorkspaceIds: List<SessionWorkspaceId>
  ): AgentSessionTreeProjectScopeProjection {
    // Without a current workspace, the scope is empty even when attached workspaces are given.
    if (currentWorkspaceId == null) return AgentSessionTreeProjectScopeProjection(emptyList(), emptyList())

    // Linked sets remove duplicates while keeping first-seen order, so the current workspace's
    // family comes first.
    val workspaceIds = LinkedHashSet<SessionWorkspaceId>()
    val sourceWorkspaceIds = LinkedHashSet<SessionWorkspaceId>()
    fun addSourceAndItsRelatedWorkspaces(workspaceId: SessionWorkspaceId, includePermanentFamily: Boolean) {
      val projectedSourceWorkspaceId = sourceWorkspaceId(workspaceId)
      val sourceWorkspace = sessionsSnapshot.getWorkspace(projectedSourceWorkspaceId)
      // For example, if the current workspace resolves to worktree W with parent P, the root
      // becomes P; for an attached W, it stays W.
      val exactFamilyRootId = when {
        sourceWorkspace !is WorktreeWorkspace -> projectedSourceWorkspaceId
        includePermanentFamily -> sourceWorkspace.parentWorkspaceId
        else -> projectedSourceWorkspaceId
      }
      // This is also reached when the source is missing from the snapshot: the id is still added,
      // but the project step below is skipped.
      sourceWorkspaceIds.add(exactFamilyRootId)
      workspaceIds.addAll(workspaceIdsPresentedBy(exactFamilyRootId))
      // A root that is a worktree, or is missing from the snapshot, contributes only itself and
      // what it presents.
      val sourceProject = sessionsSnapshot.getWorkspace(exactFamilyRootId) as? ProjectWorkspace ?: return
      sourceProject.worktrees.asSequence().filter {
        // Worktrees that are themselves related to another source are skipped here, since their
        // own source presents them.
        sourceWorkspaceId(it.id) == it.id
      }.forEach { worktree ->
        sourceWorkspaceIds.add(worktree.id)
        workspaceIds.addAll(workspaceIdsPresentedBy(worktree.id))
      }
    }
    // The current workspace goes first so that its permanent family leads both lists.
    addSourceAndItsRelatedWorkspaces(currentWorkspaceId, includePermanentFamily = true)
    for (workspaceId in attachedWorkspaceIds) addSourceAndItsRelatedWorkspaces(workspaceId, includePermanentFamily = false)
    return AgentSessionTreeProjectScopeProjection(
      workspaceIds = workspaceIds.toList(),
      sourceWorkspaceIds = sourceWorkspaceIds.toList()
    )
  }

  /**
   * Map equality ignores entry order, so two projections built from the same pairs in a different
   * order are equal.
   */
  override fun equals(other: Any?): Boolean =
    this === other || other is AirWorktreeSessionTreeProjection &&
      sourceWorkspaceIdByRelatedWorkspaceId == other.sourceWorkspaceIdByRelatedWorkspaceId &&
      kindByRelatedWorkspaceId == other.kindByRelatedWorkspaceId

  /**
   * Combines the hashes of the two maps that equals compares.
   */
  override fun hashCode(): Int =
    31 * sourceWorkspaceIdByRelatedWorkspaceId.hashCode() + kindByRelatedWorkspaceId.hashCode()

  private fun isRelatedToExistingSource(
    sessionsSnapshot: SessionsSnapshot,
    workspaceId: SessionWorkspaceId
  ): Boolean {
    // A workspace with no mapping is never treated as related.
    val sourceWorkspaceId = sourceWorkspaceIdByRelatedWorkspaceId[workspaceId] ?: return false
    return sessionsSnapshot.getWorkspace(sourceWorkspaceId) != null
  }

  companion object {
    /**
     * Exposed as a static field so Java callers can read it directly.
     */
    @JvmField
    val EMPTY: AirWorktreeSessionTreeProjection =
      AirWorktreeSessionTreeProjection(emptyMap(), emptyMap())

    /** Copies the given maps; a related workspace must differ from its source. */
    fun create(
      sourceWorkspaceIdByRelatedWorkspaceId: Map<SessionWorkspaceId, SessionWorkspaceId>,
      kindByRelatedWorkspaceId: Map<SessionWorkspaceId, AgentSessionTreeWorkspaceKind> = emptyMap()
    ): AirWorktreeSessionTreeProjection {
      // A self-mapping fails with IllegalArgumentException; otherwise the workspace would be
      // hidden as related to itself while also being listed as its own source.
      require(sourceWorkspaceIdByRelatedWorkspaceId.none { (relatedWorkspaceId, sourceWorkspaceId) ->
        relatedWorkspaceId == sourceWorkspaceId
      }) { "A related session workspace must differ from its source" }
      // The copies keep later changes to the caller's maps from reaching this projection.
      return AirWorktreeSessionTreeProjection(
        LinkedHashMap(sourceWorkspaceIdByRelatedWorkspaceId),
        LinkedHashMap(kindByRelatedWorkspaceId)
      )
    }
  }
}
