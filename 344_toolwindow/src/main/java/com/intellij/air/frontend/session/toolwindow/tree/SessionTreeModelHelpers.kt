/*
 * Helpers over a SessionTreeModel that diff two models into root, structure and content changes,
 * reduce each node to a value whose equality means "renders the same", decide how clicks and
 * activation treat each node kind, build row search text, and resolve the workspace, project
 * directory and changed-files report scope for a tree id. Every function is stateless and reads
 * only the model's entriesById map, the rootIds and the parentId links, or a caller-supplied node
 * resolver. Lookups that depend on position walk parentId links upward from the given id to the
 * nearest Project or Worktree row. Only if that walk finds nothing do they fall back to data
 * carried by the id itself.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.catalog.PathRef
import com.intellij.air.frontend.session.catalog.SessionChangedFile
import com.intellij.air.frontend.session.catalog.SessionSummary
import com.intellij.air.frontend.session.catalog.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.toolwindow.ui.threadDisplayTitle
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope
import com.intellij.air.shared.threads.model.toChangedFilesKey

/**
 * Only ids present in both models are visited. An added or removed row shows up instead as a
 * childIds change on its parent, or as a rootIds change. groupsByProject is compared by reference,
 * so a new map with equal contents still marks the root as changed.
 */
internal fun diffSessionTreeModels(oldModel: SessionTreeModel, newModel: SessionTreeModel): SessionTreeModelDiff {
  // This is a var because a top-level row gaining its first child or losing its last one also sets
  // it inside the loop.
  var rootChanged = oldModel.rootIds != newModel.rootIds ||
                    oldModel.groupsByProject !== newModel.groupsByProject ||
                    oldModel.topLevelRowsReserveChevronSlot != newModel.topLevelRowsReserveChevronSlot
  // LinkedHashSets drop duplicates, which can arise when several children mark the same parent.
  // They also keep the iteration order of the old model's entries.
  val structureChanged = LinkedHashSet<SessionTreeId>()
  val contentChanged = LinkedHashSet<SessionTreeId>()
  for ((id, oldEntry) in oldModel.entriesById) {
    // Ids that exist only in the old model are skipped here.
    val newEntry = newModel.entriesById[id] ?: continue
    if (oldEntry.childIds != newEntry.childIds) {
      structureChanged += id
      // A row gaining its first or losing its last child also changes its parent (or the root).
      if (oldEntry.childIds.isEmpty() != newEntry.childIds.isEmpty()) {
        val parentId = newEntry.parentId
        // Example: top-level project P goes from zero children to one. P enters structureChanged
        // because its childIds differ. Since P has no parentId, rootChanged becomes true instead
        // of a parent id being added.
        if (parentId != null) structureChanged += parentId else rootChanged = true
      }
    }
    // Only fields captured by sessionTreeNodePresentation count, so a change to any other node
    // field is not reported.
    if (sessionTreeNodePresentation(oldEntry.node) != sessionTreeNodePresentation(newEntry.node)) {
      contentChanged += id
    }
  }
  // Structural changes take precedence, so an id ends up in at most one of the two sets.
  contentChanged.removeAll(structureChanged)
  return SessionTreeModelDiff(rootChanged, structureChanged, contentChanged)
}

/**
 * Returns a value that compares equal for two nodes exactly when their rows are rendered the same.
 */
internal fun sessionTreeNodePresentation(node: SessionTreeNode): Any =
  when (node) {
    is SessionTreeNode.Automation -> node.item
    is SessionTreeNode.Project ->
      SessionProjectTreeRowPresentation(
        displayName = node.project.displayName,
        pathQualifier = node.pathQualifier,
        isOpen = node.project.isOpen,
        hasOpenWorktree = node.project.worktrees.any { it.isOpen },
        hasWorktrees = node.project.worktrees.isNotEmpty(),
        branch = visibleProjectBranch(node.project),
        buildSystemBadgeIconId = node.project.buildSystemBadgeIconId,
        isLoading = node.isLoading,
      )
    is SessionTreeNode.WorktreeGroup -> node
    is SessionTreeNode.Worktree ->
      SessionWorktreeTreeRowPresentation(
        displayName = node.worktree.displayName,
        branch = node.worktree.branch,
        pathQualifier = node.pathQualifier,
        isLoading = node.isLoading,
      )
    is SessionTreeNode.Session ->
      SessionTreeSessionRowPresentation(
        session = node.session,
        isWorktree = node.isWorktree,
        worktreeBadgeHidden = node.worktreeBadgeHidden,
        sourceProjectName = node.sourceProjectName,
        changedFilesSummary = node.changedFilesSummary,
        actionError = node.actionError,
        cascadeConnector = node.cascadeConnector,
        cascadeDepth = node.cascadeDepth,
        viewed = node.viewed,
      )
    is SessionTreeNode.PendingSession ->
      SessionTreePendingRowPresentation(node.session)
    is SessionTreeNode.ApplicationLauncher -> node
    is SessionTreeNode.SessionFolder ->
      SessionTreeFolderRowPresentation(
        folder = node.folder,
        assignedSessionCount = node.assignedSessionCount,
      )
    is SessionTreeNode.SessionGroup -> node
    is SessionTreeNode.PinnedSection -> Unit
    is SessionTreeNode.SectionSeparator -> Unit
    is SessionTreeNode.ProviderWarning -> node.messages
    is SessionTreeNode.WorkspaceError -> node.message
    is SessionTreeNode.MoreProjects -> node.hiddenCount
    is SessionTreeNode.MoreSessions -> MoreSessionsTreeRowPresentation(node.hiddenCount)
    is SessionTreeNode.ChangedFile -> SessionTreeChangedFileRowPresentation(node)
    is SessionTreeNode.ChangedFileHunk -> Triple(node.hunk, node.unread, node.noteCount)
    is SessionTreeNode.ChangedFileNote -> node.note
    is SessionTreeNode.ChangedFilesDirectory ->
      SessionTreeChangedFilesDirectoryRowPresentation(node)
    is SessionTreeNode.GenerateSummary -> node
    is SessionTreeNode.SessionChanges -> Triple(node.files.size, node.unreadCount, node.noteCount)
    is SessionTreeNode.OtherChanges -> node.files.size to node.workspaceLabel
    is SessionTreeNode.ContributedList -> node.list.header to node.workspaceLabel
    is SessionTreeNode.ContributedListGroup -> node.group.presentation to node.group.button
    is SessionTreeNode.ContributedListItem -> node.item
    is SessionTreeNode.MoreWorktrees -> node.hiddenCount
    is SessionTreeNode.NoSessions -> Unit
    is SessionTreeNode.ProjectUnavailable -> Unit
  }

/**
 * Returns the root workspace first, then the workspaces of the thread, "more threads" and
 * no-sessions rows that are not hidden under a collapsed project, worktree group or worktree, in
 * entry order. Each candidate id walks its own ancestor chain, so the cost grows with tree depth.
 */
internal fun collectShownSessionWorkspaceIds(
  model: SessionTreeModel,
  isExpanded: (SessionTreeId) -> Boolean,
): Set<SessionWorkspaceId> {
  val shownWorkspaceIds = LinkedHashSet<SessionWorkspaceId>()
  // The root workspace is added regardless of expansion state.
  model.rootWorkspaceId?.let(shownWorkspaceIds::add)
  for (id in model.entriesById.keys) {
    // Row kinds other than the five listed contribute nothing, even when they are visible.
    val workspaceId =
      when (id) {
        is SessionTreeId.Thread -> if (!underCollapsedRow(model, isExpanded, id)) id.rowId.workspaceId else null
        is SessionTreeId.WorktreeThread -> if (!underCollapsedRow(model, isExpanded, id)) id.rowId.workspaceId else null
        is SessionTreeId.MoreThreads -> if (!underCollapsedRow(model, isExpanded, id)) id.workspaceId else null
        is SessionTreeId.WorktreeMoreThreads -> if (!underCollapsedRow(model, isExpanded, id)) id.workspaceId else null
        is SessionTreeId.NoSessions -> if (!underCollapsedRow(model, isExpanded, id)) id.workspaceId else null
        else -> null
      }
    // The set removes duplicates when many rows share one workspace.
    if (workspaceId != null) shownWorkspaceIds += workspaceId
  }
  return shownWorkspaceIds
}

/**
 * Only entries whose node is a Session are considered. Ids for which rowIdOrNull returns null are
 * skipped.
 */
internal fun collectSessionTreeRowIds(model: SessionTreeModel): Set<SessionRowId> =
  buildSet {
    for ((id, entry) in model.entriesById) {
      if (entry.node is SessionTreeNode.Session) {
        rowIdOrNull(id)?.let(::add)
      }
    }
  }

/**
 * An id absent from the model is never selectable. The Pinned section is selectable only while it
 * has children. Separators and the NoSessions and ProjectUnavailable placeholders are never
 * selectable, and every other present id is.
 */
internal fun isSelectableSessionTreeId(model: SessionTreeModel, id: SessionTreeId): Boolean {
  val entry = model.entriesById[id] ?: return false
  return when (id) {
    SessionTreeId.Pinned -> entry.childIds.isNotEmpty()
    SessionTreeId.PinnedSeparator, SessionTreeId.ApplicationSeparator -> false
    is SessionTreeId.NoSessions, is SessionTreeId.ProjectUnavailable -> false
    else -> true
  }
}

/**
 * These three "more" rows react to a single click whether or not the open-on-single-click setting
 * is on.
 */
internal fun shouldHandleSingleClick(node: SessionTreeNode): Boolean =
  node is SessionTreeNode.MoreProjects ||
  node is SessionTreeNode.MoreSessions ||
  node is SessionTreeNode.MoreWorktrees

/**
 * Returns false for everything while the setting is off. Only sessions and application launchers
 * open, which keeps this disjoint from shouldExpandOnSingleClick.
 */
internal fun shouldOpenOnSingleClick(node: SessionTreeNode, openOnSingleClickEnabled: Boolean): Boolean {
  if (!openOnSingleClickEnabled) return false
  return when (node) {
    is SessionTreeNode.Session -> true
    is SessionTreeNode.ApplicationLauncher -> true
    else -> false
  }
}

/**
 * Returns false for everything while the setting is off. Only the container kinds listed here
 * expand on a single click.
 */
internal fun shouldExpandOnSingleClick(node: SessionTreeNode, openOnSingleClickEnabled: Boolean): Boolean {
  if (!openOnSingleClickEnabled) return false
  return when (node) {
    is SessionTreeNode.Project,
    is SessionTreeNode.WorktreeGroup,
    is SessionTreeNode.Worktree,
    is SessionTreeNode.SessionFolder,
    is SessionTreeNode.PinnedSection,
    is SessionTreeNode.SessionGroup,
    is SessionTreeNode.ChangedFilesDirectory,
    is SessionTreeNode.OtherChanges,
    is SessionTreeNode.ContributedList,
    is SessionTreeNode.ContributedListGroup -> true
    else -> false
  }
}

/**
 * There is no else branch, so adding a new node subtype will not compile until this table says
 * whether it opens. Automation rows open unless their item is the Root.
 */
internal fun shouldOpenOnActivation(node: SessionTreeNode): Boolean =
  when (node) {
    is SessionTreeNode.Automation -> node.item !is AutomationTreeItem.Root
    is SessionTreeNode.PinnedSection,
    is SessionTreeNode.SectionSeparator,
    is SessionTreeNode.SessionFolder,
    is SessionTreeNode.SessionGroup -> false
    is SessionTreeNode.Session,
    is SessionTreeNode.PendingSession,
    is SessionTreeNode.ApplicationLauncher,
    is SessionTreeNode.GenerateSummary,
    is SessionTreeNode.ChangedFile,
    is SessionTreeNode.ChangedFileHunk,
    is SessionTreeNode.ChangedFileNote -> true

    /** Contributed list items use their own activation policy. */
    is SessionTreeNode.ContributedListItem -> node.item.opens
    is SessionTreeNode.ChangedFilesDirectory,
    is SessionTreeNode.ContributedList,
    is SessionTreeNode.ContributedListGroup,
    is SessionTreeNode.MoreWorktrees,
    is SessionTreeNode.Project,
    is SessionTreeNode.WorktreeGroup,
    is SessionTreeNode.Worktree,
    is SessionTreeNode.ProviderWarning,
    is SessionTreeNode.WorkspaceError,
    is SessionTreeNode.MoreProjects,
    is SessionTreeNode.MoreSessions,
    is SessionTreeNode.SessionChanges,
    is SessionTreeNode.OtherChanges,
    is SessionTreeNode.NoSessions,
    is SessionTreeNode.ProjectUnavailable -> false
  }

/**
 * Only Project and Worktree rows marked available yield a workspace. A Worktree yields its own id
 * here, whereas sessionTreeWorkspaceId maps it to its parent workspace.
 */
internal fun launchableWorkspaceId(node: SessionTreeNode): SessionWorkspaceId? =
  when (node) {
    is SessionTreeNode.Project -> if (node.isAvailable) node.project.id else null
    is SessionTreeNode.Worktree -> if (node.isAvailable) node.worktree.id else null
    is SessionTreeNode.Automation,
    is SessionTreeNode.PinnedSection,
    is SessionTreeNode.SectionSeparator,
    is SessionTreeNode.WorktreeGroup,
    is SessionTreeNode.SessionFolder,
    is SessionTreeNode.SessionGroup,
    is SessionTreeNode.Session,
    is SessionTreeNode.PendingSession,
    is SessionTreeNode.ApplicationLauncher,
    is SessionTreeNode.ProviderWarning,
    is SessionTreeNode.WorkspaceError,
    is SessionTreeNode.MoreProjects,
    is SessionTreeNode.MoreSessions,
    is SessionTreeNode.GenerateSummary,
    is SessionTreeNode.ChangedFile,
    is SessionTreeNode.ChangedFileHunk,
    is SessionTreeNode.ChangedFileNote,
    is SessionTreeNode.ChangedFilesDirectory,
    is SessionTreeNode.SessionChanges,
    is SessionTreeNode.OtherChanges,
    is SessionTreeNode.ContributedList,
    is SessionTreeNode.ContributedListItem,
    is SessionTreeNode.ContributedListGroup,
    is SessionTreeNode.MoreWorktrees,
    is SessionTreeNode.NoSessions,
    is SessionTreeNode.ProjectUnavailable -> null
  }

/**
 * Double-click expands exactly the nodes that activation would not open. For example, an
 * Automation Root row expands while other Automation rows open.
 */
internal fun shouldExpandOnDoubleClick(node: SessionTreeNode): Boolean = !shouldOpenOnActivation(node)

/**
 * Parts are joined by searchText, which drops blank and repeated parts. A Worktree with no branch
 * is searched by the localized "detached" label instead.
 */
internal fun threadTreeNodeSearchText(node: SessionTreeNode): String =
  when (node) {
    is SessionTreeNode.Automation -> node.item.title
    is SessionTreeNode.PinnedSection -> AgentThreadsBundle.message("toolwindow.section.pinned")
    is SessionTreeNode.SectionSeparator -> ""
    is SessionTreeNode.Project -> searchText(node.project.displayName, visibleProjectBranch(node.project), node.pathQualifier)
    is SessionTreeNode.WorktreeGroup -> AgentThreadsBundle.message("toolwindow.worktree.group.accessible.name", node.worktreeCount)
    is SessionTreeNode.Worktree -> searchText(node.worktree.displayName, node.worktree.branch ?: AgentThreadsBundle.message("toolwindow.worktree.detached"), node.pathQualifier)
    is SessionTreeNode.Session -> {
      // Reading the field once means the generic failure label and the error message are either
      // both present or both absent.
      val actionError = node.actionError
      searchText(
        threadDisplayTitle(node.session.id.providerSessionId, node.session.title),
        actionError?.let { AgentThreadsBundle.message("toolwindow.thread.archive.failed") },
        actionError?.message,
        node.description,
      )
    }
    is SessionTreeNode.PendingSession -> node.session.title
    is SessionTreeNode.ApplicationLauncher -> node.title
    is SessionTreeNode.SessionFolder -> node.folder.name
    is SessionTreeNode.SessionGroup -> searchText(node.title, node.projectLabel)
    is SessionTreeNode.ProviderWarning -> node.messages.joinToString(" ")
    is SessionTreeNode.WorkspaceError -> node.message
    is SessionTreeNode.MoreProjects -> AgentThreadsBundle.message("toolwindow.action.more.count", node.hiddenCount)
    is SessionTreeNode.MoreSessions -> node.hiddenCount?.let { AgentThreadsBundle.message("toolwindow.action.more.count", it) }
      ?: AgentThreadsBundle.message("toolwindow.action.more")
    is SessionTreeNode.ChangedFile -> changedFileSearchText(node.file)
    is SessionTreeNode.ChangedFileHunk -> node.hunk.presentation.text
    is SessionTreeNode.ChangedFileNote -> node.note.text
    is SessionTreeNode.ChangedFilesDirectory -> node.relativePath
    is SessionTreeNode.GenerateSummary -> AgentThreadsBundle.message("toolwindow.thread.changes.summary")
    is SessionTreeNode.SessionChanges -> searchText(
      AgentThreadsBundle.message("toolwindow.thread.changes.group"),
      AgentThreadsBundle.message("toolwindow.thread.changes.files.count", node.files.size),
    )
    is SessionTreeNode.OtherChanges -> searchText(
      AgentThreadsBundle.message("toolwindow.thread.changes.other.group"),
      node.workspaceLabel,
      AgentThreadsBundle.message("toolwindow.thread.changes.files.count", node.files.size),
    )
    is SessionTreeNode.ContributedList -> searchText(node.list.header.text, node.workspaceLabel)
    is SessionTreeNode.ContributedListItem -> node.item.presentation.text
    is SessionTreeNode.ContributedListGroup -> node.group.presentation.text
    is SessionTreeNode.MoreWorktrees -> AgentThreadsBundle.message("toolwindow.worktree.group.more", node.hiddenCount)
    is SessionTreeNode.NoSessions -> AgentThreadsBundle.message("toolwindow.project.empty")
    is SessionTreeNode.ProjectUnavailable -> AgentThreadsBundle.message("toolwindow.project.unavailable.detail")
  }

/**
 * Returns an empty string for ids that are missing or not selectable, so separators and
 * placeholder rows never match a search.
 */
internal fun threadTreeNodeSearchText(model: SessionTreeModel, id: SessionTreeId): String {
  if (!isSelectableSessionTreeId(model, id)) return ""
  return model.entriesById[id]
    ?.node
    ?.let(::threadTreeNodeSearchText)
    .orEmpty()
}

/**
 * Example: the path "src/a/Foo.kt" gives "Foo.kt src/a/Foo.kt". A path with no '/' yields the
 * whole path twice, which distinct collapses to one copy.
 */
private fun changedFileSearchText(file: SessionChangedFile): String {
  val path = file.id.filePath.toLegacyBackendPathString()
  return searchText(path.substringAfterLast('/'), path)
}

/**
 * Null and blank values are dropped and later duplicates are removed keeping the first one. The
 * rest are joined with single spaces, and if every value is dropped the result is empty.
 */
private fun searchText(vararg values: String?): String =
  values
    .asSequence()
    .filterNot { it.isNullOrBlank() }
    .distinct()
    .joinToString(" ")

/**
 * The scope is keyed by the row's workspace plus the changed-files key derived from the row id.
 */
internal fun sessionChangedFilesReportScope(rowId: SessionRowId): AgentChangedFilesReportScope =
  AgentChangedFilesReportScope(rowId.workspaceId, rowId.toChangedFilesKey())

/**
 * An "other changes" scope carries no row key. The directory is optional, and
 * changedFilesReportScopeForNode never passes one.
 */
internal fun otherChangesReportScope(
  workspaceId: SessionWorkspaceId,
  projectDirectory: String? = null,
): AgentChangedFilesReportScope =
  AgentChangedFilesReportScope(workspaceId, projectDirectory = projectDirectory)

/**
 * Thread-change ids yield a scope only when the node resolver returns a Session for their row, and
 * otherwise null. Directory and generate-summary ids recurse on their groupId, so they inherit the
 * scope of the group they belong to.
 */
internal fun changedFilesReportScopeForNode(
  id: SessionTreeId,
  nodeResolver: (SessionTreeId) -> SessionTreeNode?,
): AgentChangedFilesReportScope? =
  when (id) {
    is SessionTreeId.ThreadChanges ->
      sessionOfRow(id.rowId, nodeResolver)
        ?.let { sessionChangedFilesReportScope(it.rowId) }
    is SessionTreeId.ThreadChangedFile ->
      sessionOfRow(id.rowId, nodeResolver)
        ?.let { sessionChangedFilesReportScope(it.rowId) }
    is SessionTreeId.OtherChanges -> otherChangesReportScope(id.workspaceId)
    is SessionTreeId.OtherChangedFile -> otherChangesReportScope(id.fileId.workspaceId)
    is SessionTreeId.ChangedFilesDirectory -> changedFilesReportScopeForNode(id.groupId, nodeResolver)
    is SessionTreeId.GenerateSummary -> changedFilesReportScopeForNode(id.groupId, nodeResolver)
    else -> null
  }

/**
 * Tries the plain thread id first and then the worktree thread id. The result is null when neither
 * resolves, or when the resolved node is not a Session.
 */
internal fun sessionOfRow(rowId: SessionRowId, nodeResolver: (SessionTreeId) -> SessionTreeNode?): SessionSummary? =
  ((nodeResolver(SessionTreeId.Thread(rowId)) ?: nodeResolver(SessionTreeId.WorktreeThread(rowId))) as? SessionTreeNode.Session)
    ?.session

/**
 * Returns the workspace of the nearest enclosing project or worktree row, or else the workspace the id itself names.
 */
internal fun sessionTreeWorkspaceId(model: SessionTreeModel, id: SessionTreeId): SessionWorkspaceId? {
  // The walk ends at the first Project, which gives its own id, or the first Worktree, which gives
  // its parentWorkspaceId. If any id on the chain is missing from the model, the result is null
  // and the id-based fallback is skipped.
  var currentId: SessionTreeId? = id
  while (currentId != null) {
    val entry = model.entriesById[currentId] ?: return null
    val node = entry.node
    when (node) {
      is SessionTreeNode.Project -> return node.project.id
      is SessionTreeNode.Worktree -> return node.worktree.parentWorkspaceId
      else -> currentId = entry.parentId
    }
  }
  // Reached only when the chain ends at a top-level row with no Project or Worktree on the way.
  // The workspace is then read from the id itself.
  return when (id) {
    is SessionTreeId.Project -> id.workspaceId
    is SessionTreeId.Thread -> id.rowId.workspaceId
    is SessionTreeId.ThreadChanges -> id.rowId.workspaceId
    is SessionTreeId.ThreadChangedFile -> id.rowId.workspaceId
    is SessionTreeId.OtherChanges -> id.workspaceId
    is SessionTreeId.OtherChangedFile -> id.fileId.workspaceId
    else -> id.contributedListWorkspaceIdOrNull()
  }
}

/** Falls back to the directory of the row's workspace when no enclosing row carries one. */
internal fun sessionTreeProjectDirectory(model: SessionTreeModel, id: SessionTreeId): PathRef? {
  // The nearest row that carries a directory decides the result. If that row's directory is null,
  // null is returned without trying rows further up.
  var currentId: SessionTreeId? = id
  while (currentId != null) {
    // A missing entry falls back to the workspace lookup rather than returning null, unlike
    // sessionTreeWorkspaceId.
    val entry = model.entriesById[currentId] ?: return workspaceProjectDirectory(model, sessionTreeWorkspaceId(model, id))
    when (val node = entry.node) {
      is SessionTreeNode.ChangedFile -> return node.projectDirectory
      is SessionTreeNode.ChangedFilesDirectory -> return node.projectDirectory
      is SessionTreeNode.SessionChanges -> return node.projectDirectory
      is SessionTreeNode.OtherChanges -> return node.projectDirectory
      is SessionTreeNode.Project -> return node.project.projectDirectory
      is SessionTreeNode.Worktree -> return node.worktree.projectDirectory
      else -> currentId = entry.parentId
    }
  }
  // The chain ended at a top-level row without any directory-carrying row.
  return workspaceProjectDirectory(model, sessionTreeWorkspaceId(model, id))
}

/**
 * A linear scan over all entries. The first Project or Worktree whose own id matches and whose
 * directory is non-null wins. A null workspace, or no match, gives null.
 */
private fun workspaceProjectDirectory(model: SessionTreeModel, workspaceId: SessionWorkspaceId?): PathRef? {
  if (workspaceId == null) return null
  for (entry in model.entriesById.values) {
    when (val node = entry.node) {
      is SessionTreeNode.Project -> if (node.project.id == workspaceId) node.project.projectDirectory?.let { return it }
      is SessionTreeNode.Worktree -> if (node.worktree.id == workspaceId) node.worktree.projectDirectory?.let { return it }
      else -> {}
    }
  }
  return null
}

/**
 * Whether some ancestor of [id] is a collapsed project, worktree group or worktree row.
 */
private fun underCollapsedRow(
  model: SessionTreeModel,
  isExpanded: (SessionTreeId) -> Boolean,
  id: SessionTreeId,
): Boolean {
  // The sequence starts at the parent, so the row itself is not tested. It stops at a top-level
  // row or at an ancestor missing from the model. An id that is itself missing gives an empty
  // sequence, and so false.
  val ancestors = generateSequence(model.entriesById[id]?.parentId) { ancestorId -> model.entriesById[ancestorId]?.parentId }
  // Only Project, WorktreeGroup and Worktree ancestors can hide a row. Example: a thread under a
  // collapsed folder inside an expanded project still counts as shown.
  return ancestors.any { ancestorId ->
    when (ancestorId) {
      is SessionTreeId.Project, is SessionTreeId.WorktreeGroup, is SessionTreeId.Worktree ->
        !isExpanded(ancestorId)
      else -> false
    }
  }
}
