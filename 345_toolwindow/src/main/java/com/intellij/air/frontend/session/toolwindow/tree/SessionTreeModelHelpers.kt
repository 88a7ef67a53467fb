/*
 * Reads a SessionTreeModel through its entriesById map, rootIds, and each entry's childIds and
 * parentId, and never changes it. It works out which rows differ between two model snapshots and
 * decides how each node kind reacts to clicks, activation and selection. It also builds the text
 * that tree search matches against. For a given tree id, it finds the workspace, project directory
 * or changed-files report scope by walking parentId links up toward a Project or Worktree node.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.state.PathRef
import com.intellij.air.frontend.session.state.SessionChangedFile
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.toolwindow.ui.threadDisplayTitle
import com.intellij.air.frontend.session.toolwindow.util.isAgentThreadNewThreadId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffTreeContext

/**
 * Visits only ids present in both models. An id that is added or removed shows up instead through
 * its parent's changed childIds or through the rootIds comparison. Content changes are found by
 * comparing sessionTreeNodePresentation values with equals.
 */
internal fun diffSessionTreeModels(
  oldModel: SessionTreeModel,
  newModel: SessionTreeModel,
): SessionTreeModelDiff {
  var rootChanged = oldModel.rootIds != newModel.rootIds
  val structureChangedIds = linkedSetOf<SessionTreeId>()
  val contentChangedIds = linkedSetOf<SessionTreeId>()
  for ((id, oldEntry) in oldModel.entriesById) {
    // Ids that exist only in the new model are skipped here, since their parent's childIds already
    // differ.
    val newEntry = newModel.entriesById[id] ?: continue
    if (oldEntry.childIds != newEntry.childIds) {
      structureChangedIds.add(id)
      // Gaining the first child or losing the last one also changes how the parent renders.
      if (oldEntry.childIds.isEmpty() != newEntry.childIds.isEmpty()) {
        val parentId = newEntry.parentId
        if (parentId != null) {
          structureChangedIds.add(parentId)
        } else {
          rootChanged = true
        }
      }
    }
    // Node kinds whose presentation is Unit, such as separators, compare equal every time and so
    // never land in contentChangedIds.
    if (sessionTreeNodePresentation(oldEntry.node) != sessionTreeNodePresentation(newEntry.node)) {
      contentChangedIds.add(id)
    }
  }
  // An id found in both sets is reported only as structure-changed, so a caller never handles it
  // twice.
  contentChangedIds.removeAll(structureChangedIds)
  return SessionTreeModelDiff(
    rootChanged = rootChanged,
    structureChangedIds = structureChangedIds,
    contentChangedIds = contentChangedIds,
  )
}

// The value compared between two models to decide whether a row has to be repainted.
internal fun sessionTreeNodePresentation(node: SessionTreeNode): Any = when (node) {
  is SessionTreeNode.Automation -> node.item
  is SessionTreeNode.Project -> SessionProjectTreeRowPresentation(
    title = node.project.displayName,
    qualifier = node.pathQualifier,
    isOpen = node.project.isOpen,
    hasOpenWorktree = node.project.worktrees.any { it.isOpen },
    hasWorktrees = node.project.worktrees.isNotEmpty(),
    branch = visibleProjectBranch(node.project),
    badgeIconId = node.project.buildSystemBadgeIconId,
    isLoading = node.isLoading,
  )
  is SessionTreeNode.Worktree -> SessionWorktreeTreeRowPresentation(
    displayName = node.worktree.displayName,
    branch = node.worktree.branch,
    isLoading = node.isLoading,
  )
  is SessionTreeNode.Session -> SessionTreeSessionRowPresentation(
    session = node.session,
    isWorktree = node.isWorktree,
    sourceProjectName = node.sourceProjectName,
    parentWorktreeBranch = node.parentWorktreeBranch,
    changedFilesSummary = node.changedFilesSummary,
    actionError = node.actionError,
    cascadeConnector = node.cascadeConnector,
    cascadeDepth = node.cascadeDepth,
    wasViewed = node.viewed,
  )
  is SessionTreeNode.PendingSession -> SessionTreePendingRowPresentation(node.session)
  is SessionTreeNode.SessionFolder -> SessionTreeFolderRowPresentation(
    folder = node.folder,
    pinnedCount = node.assignedSessionCount,
  )
  is SessionTreeNode.SessionGroup -> node
  is SessionTreeNode.PinnedSection -> Unit
  is SessionTreeNode.SectionSeparator -> Unit
  is SessionTreeNode.SectionGap -> Unit
  is SessionTreeNode.SubAgent -> node.subAgent
  is SessionTreeNode.ProviderWarning -> node.messages
  is SessionTreeNode.WorkspaceError -> node.message
  is SessionTreeNode.MoreProjects -> node.hiddenCount
  is SessionTreeNode.MoreSessions -> MoreSessionsTreeRowPresentation(node.hiddenCount)
  is SessionTreeNode.ChangedFile -> SessionTreeChangedFileRowPresentation(node)
  is SessionTreeNode.ChangedFilesDirectory -> SessionTreeChangedFilesDirectoryRowPresentation(node)
  is SessionTreeNode.GenerateSummary -> node
  is SessionTreeNode.OtherChanges -> node.files.size to node.workspaceLabel
  is SessionTreeNode.NoSessions -> Unit
  is SessionTreeNode.ProjectUnavailable -> Unit
}

/**
 * Keeps only Session nodes stored under Thread or WorktreeThread ids, in entriesById iteration
 * order. The LinkedHashSet collapses a session that appears under both kinds of id into one entry.
 */
internal fun collectSessionTreeSessionIds(model: SessionTreeModel): Set<SessionId> =
  model.entriesById.entries.mapNotNullTo(LinkedHashSet()) { (id, entry) ->
    val session = (entry.node as? SessionTreeNode.Session)?.session ?: return@mapNotNullTo null
    when (id) {
      is SessionTreeId.Thread, is SessionTreeId.WorktreeThread -> session.id
      else -> null
    }
  }

/**
 * Ids with no entry in the model are never selectable. The Pinned section is selectable only while
 * it has at least one child.
 */
internal fun isSelectableSessionTreeId(model: SessionTreeModel, id: SessionTreeId): Boolean {
  val entry = model.entriesById[id] ?: return false
  return when (id) {
    SessionTreeId.Pinned -> entry.childIds.isNotEmpty()
    SessionTreeId.PinnedSeparator -> false
    is SessionTreeId.SectionGap -> false
    is SessionTreeId.NoSessions -> false
    is SessionTreeId.ProjectUnavailable -> false
    else -> true
  }
}

/**
 * These rows react to a single click whatever the open-on-single-click setting is.
 */
internal fun shouldHandleSingleClick(node: SessionTreeNode): Boolean =
  node is SessionTreeNode.MoreProjects || node is SessionTreeNode.MoreSessions

/**
 * Returns false for every node when the setting is off. Sessions whose provider session id passes
 * isAgentThreadNewThreadId are not opened.
 */
internal fun shouldOpenOnSingleClick(node: SessionTreeNode, openOnSingleClickEnabled: Boolean): Boolean {
  if (!openOnSingleClickEnabled) {
    return false
  }
  return when (node) {
    is SessionTreeNode.Session -> !isAgentThreadNewThreadId(node.session.id.providerSessionId)
    is SessionTreeNode.SubAgent -> true
    is SessionTreeNode.ChangedFile -> true
    else -> false
  }
}

/**
 * Only container-like kinds expand, and only when the single-click setting is on.
 */
internal fun shouldExpandOnSingleClick(node: SessionTreeNode, openOnSingleClickEnabled: Boolean): Boolean {
  if (!openOnSingleClickEnabled) {
    return false
  }
  return when (node) {
    is SessionTreeNode.Project -> true
    is SessionTreeNode.Worktree -> true
    is SessionTreeNode.SessionFolder -> true
    is SessionTreeNode.PinnedSection -> true
    is SessionTreeNode.SessionGroup -> true
    is SessionTreeNode.ChangedFilesDirectory -> true
    is SessionTreeNode.OtherChanges -> true
    else -> false
  }
}

/**
 * The when has no else branch, so adding a SessionTreeNode kind fails to compile until it is
 * classified here. Automation nodes open unless their item is the Root.
 */
internal fun shouldOpenOnActivation(node: SessionTreeNode): Boolean = when (node) {
  is SessionTreeNode.Automation -> node.item !is AutomationTreeItem.Root
  is SessionTreeNode.PinnedSection -> false
  is SessionTreeNode.SectionSeparator -> false
  is SessionTreeNode.SectionGap -> false
  is SessionTreeNode.SubAgent -> true
  is SessionTreeNode.SessionFolder -> false
  is SessionTreeNode.SessionGroup -> false
  is SessionTreeNode.Session -> !isAgentThreadNewThreadId(node.session.id.providerSessionId)
  is SessionTreeNode.PendingSession -> true
  is SessionTreeNode.GenerateSummary -> true
  is SessionTreeNode.ChangedFile -> true
  is SessionTreeNode.ChangedFilesDirectory -> false
  is SessionTreeNode.Project -> false
  is SessionTreeNode.Worktree -> false
  is SessionTreeNode.ProviderWarning -> false
  is SessionTreeNode.WorkspaceError -> false
  is SessionTreeNode.MoreProjects -> false
  is SessionTreeNode.MoreSessions -> false
  is SessionTreeNode.OtherChanges -> false
  is SessionTreeNode.NoSessions -> false
  is SessionTreeNode.ProjectUnavailable -> false
}

/**
 * Returns the node's own workspace id only for a Project or Worktree marked available, and null
 * for everything else.
 */
internal fun launchableWorkspaceId(node: SessionTreeNode): SessionWorkspaceId? = when (node) {
  is SessionTreeNode.Project -> if (node.isAvailable) node.project.id else null
  is SessionTreeNode.Worktree -> if (node.isAvailable) node.worktree.id else null
  else -> null
}

/**
 * Every node that does not open on activation expands instead, including rows with no children.
 */
internal fun shouldExpandOnDoubleClick(node: SessionTreeNode): Boolean = !shouldOpenOnActivation(node)

/**
 * Separators and gaps have empty text, so search never matches them.
 */
internal fun threadTreeNodeSearchText(node: SessionTreeNode): String = when (node) {
  is SessionTreeNode.Automation -> node.item.title
  is SessionTreeNode.PinnedSection -> AgentThreadsBundle.message("toolwindow.section.pinned")
  is SessionTreeNode.SectionSeparator -> ""
  is SessionTreeNode.SectionGap -> ""
  is SessionTreeNode.Project -> searchText(
    node.project.displayName,
    visibleProjectBranch(node.project),
    node.pathQualifier,
  )
  is SessionTreeNode.Worktree -> searchText(
    node.worktree.displayName,
    node.worktree.branch ?: AgentThreadsBundle.message("toolwindow.worktree.detached"),
  )
  is SessionTreeNode.Session -> searchText(
    threadDisplayTitle(node.session.id.providerSessionId, node.session.title),
    sessionBranchMismatchMessage(node.session.originBranch, node.parentWorktreeBranch),
    if (node.actionError != null) AgentThreadsBundle.message("toolwindow.thread.archive.failed") else null,
    node.actionError?.message,
  )
  is SessionTreeNode.PendingSession -> node.session.title
  is SessionTreeNode.SessionFolder -> node.folder.name
  is SessionTreeNode.SessionGroup -> node.title
  is SessionTreeNode.SubAgent -> node.subAgent.name.ifBlank { node.subAgent.id.value }
  is SessionTreeNode.ProviderWarning -> node.messages.joinToString(separator = " ")
  is SessionTreeNode.WorkspaceError -> node.message
  is SessionTreeNode.MoreProjects -> AgentThreadsBundle.message("toolwindow.action.more.count", node.hiddenCount)
  is SessionTreeNode.MoreSessions -> node.hiddenCount?.let { AgentThreadsBundle.message("toolwindow.action.more.count", it) }
    ?: AgentThreadsBundle.message("toolwindow.action.more")
  is SessionTreeNode.GenerateSummary -> AgentThreadsBundle.message("toolwindow.thread.changes.summary")
  is SessionTreeNode.ChangedFile -> node.file.changedFileSearchText()
  is SessionTreeNode.ChangedFilesDirectory -> node.relativePath
  is SessionTreeNode.OtherChanges -> searchText(
    AgentThreadsBundle.message("toolwindow.thread.changes.other.group"),
    node.workspaceLabel,
    AgentThreadsBundle.message("toolwindow.thread.changes.files.count", node.files.size),
  )
  is SessionTreeNode.NoSessions -> AgentThreadsBundle.message("toolwindow.project.empty")
  is SessionTreeNode.ProjectUnavailable -> AgentThreadsBundle.message("toolwindow.project.unavailable.detail")
}

/**
 * Ids that are not selectable, and ids with no entry, give an empty string, which keeps search
 * from landing on rows that cannot be selected.
 */
internal fun threadTreeNodeSearchText(model: SessionTreeModel, id: SessionTreeId): String {
  if (!isSelectableSessionTreeId(model, id)) {
    return ""
  }
  return model.entriesById[id]?.node?.let { threadTreeNodeSearchText(it) }.orEmpty()
}

/**
 * Puts the file name before the full path. For example, "src/a/B.kt" gives "B.kt src/a/B.kt". A
 * path with no slash gives the whole path twice, and searchText's distinct collapses that to one
 * copy.
 */
private fun SessionChangedFile.changedFileSearchText(): String {
  val path = id.filePath.toLegacyBackendPathString()
  return searchText(path.substringAfterLast('/'), path)
}

/**
 * Returns a message only when both branches are known and differ. For example, origin "feature"
 * under parent "main" yields the mismatch message naming "feature".
 */
internal fun sessionBranchMismatchMessage(
  originBranch: String?,
  parentWorktreeBranch: String?,
): String? = if (originBranch != null && parentWorktreeBranch != null && originBranch != parentWorktreeBranch) {
  AgentThreadsBundle.message("toolwindow.thread.branch.mismatch", originBranch)
} else {
  null
}

// Joins the non-blank values once each, separated by spaces.
private fun searchText(vararg values: String?): String = values.asSequence()
  .filterNot { it == null || it.isBlank() }
  .distinct()
  .joinToString(" ")

/**
 * The workspace id goes into both the outer scope and the session context. changedFileState is
 * always null here.
 */
internal fun sessionChangedFilesReportScope(
  sessionId: SessionId,
  projectDirectory: String? = null,
): AgentChangedFilesReportScope = AgentChangedFilesReportScope(
  workspaceId = sessionId.workspaceId,
  sessionId = AgentSessionChangedFileDiffTreeContext(
    workspaceId = sessionId.workspaceId,
    agentId = sessionId.agentId,
    launchTargetId = sessionId.launchTargetId,
    providerSessionId = sessionId.providerSessionId,
    projectDirectory = projectDirectory,
    changedFileState = null,
  ),
)

internal fun otherChangesReportScope(
  workspaceId: SessionWorkspaceId,
  projectDirectory: String? = null,
): AgentChangedFilesReportScope = AgentChangedFilesReportScope(
  workspaceId = workspaceId,
  projectDirectory = projectDirectory,
)

/**
 * Directory and summary ids recurse on their groupId, so they share the scope of the group that
 * encloses them. Any id kind not listed gives null.
 */
internal fun changedFilesReportScopeForNode(id: SessionTreeId): AgentChangedFilesReportScope? = when (id) {
  is SessionTreeId.OtherChanges -> otherChangesReportScope(id.workspaceId)
  is SessionTreeId.OtherChangedFile -> otherChangesReportScope(id.fileId.workspaceId)
  is SessionTreeId.ThreadChanges -> sessionChangedFilesReportScope(id.sessionId)
  is SessionTreeId.ThreadChangedFile -> sessionChangedFilesReportScope(id.sessionId)
  is SessionTreeId.ChangedFilesDirectory -> changedFilesReportScopeForNode(id.groupId)
  is SessionTreeId.GenerateSummary -> changedFilesReportScopeForNode(id.groupId)
  else -> null
}

/**
 * Walks parentId links up to the nearest Project or Worktree. For a Worktree it returns the parent
 * workspace id, not the worktree's own id.
 */
internal fun sessionTreeWorkspaceId(model: SessionTreeModel, id: SessionTreeId): SessionWorkspaceId? {
  var currentId: SessionTreeId? = id
  while (currentId != null) {
    // A missing entry anywhere on the chain ends the lookup with null, without using the fallback
    // below.
    val entry = model.entriesById[currentId] ?: return null
    when (val node = entry.node) {
      is SessionTreeNode.Project -> return node.project.id
      is SessionTreeNode.Worktree -> return node.worktree.parentWorkspaceId
      else -> currentId = entry.parentId
    }
  }
  // Reached only when the chain runs out at a root with no Project or Worktree above it, so the
  // workspace is read from the id itself where the id carries one.
  return when (id) {
    is SessionTreeId.Project -> id.workspaceId
    is SessionTreeId.Thread -> id.sessionId.workspaceId
    is SessionTreeId.ThreadChangedFile -> id.sessionId.workspaceId
    is SessionTreeId.OtherChanges -> id.workspaceId
    is SessionTreeId.OtherChangedFile -> id.fileId.workspaceId
    else -> null
  }
}

/**
 * Stops at the nearest node on the parent chain that carries a project directory, so a changed
 * file's own directory wins over its project's.
 */
internal fun sessionTreeProjectDirectory(model: SessionTreeModel, id: SessionTreeId): PathRef? {
  var currentId: SessionTreeId? = id
  while (currentId != null) {
    // Unlike sessionTreeWorkspaceId, a missing entry only ends the walk, and the workspace-based
    // fallback below still runs.
    val entry = model.entriesById[currentId] ?: break
    when (val node = entry.node) {
      is SessionTreeNode.ChangedFile -> return node.projectDirectory
      is SessionTreeNode.ChangedFilesDirectory -> return node.projectDirectory
      is SessionTreeNode.OtherChanges -> return node.projectDirectory
      is SessionTreeNode.Project -> return node.project.projectDirectory
      is SessionTreeNode.Worktree -> return node.worktree.projectDirectory
      else -> currentId = entry.parentId
    }
  }
  // Fallback path: find the workspace for the id, then look up a node whose own id matches that
  // workspace.
  return model.workspaceProjectDirectory(sessionTreeWorkspaceId(model, id))
}

/**
 * A null workspace id gives null straight away.
 */
private fun SessionTreeModel.workspaceProjectDirectory(workspaceId: SessionWorkspaceId?): PathRef? {
  if (workspaceId == null) return null
  // A linear scan over every entry that takes the first Project or Worktree whose own id equals
  // workspaceId, in entriesById iteration order.
  return entriesById.values.asSequence()
    .mapNotNull { entry ->
      when (val node = entry.node) {
        is SessionTreeNode.Project -> node.project.projectDirectory.takeIf { node.project.id == workspaceId }
        is SessionTreeNode.Worktree -> node.worktree.projectDirectory.takeIf { node.worktree.id == workspaceId }
        else -> null
      }
    }
    .firstOrNull()
}
