/*
 * Helpers for the agent threads tool window that turn changed-file tree rows into diff requests
 * and open them, map scopes and view modes, refresh the structure tree model from a computed diff,
 * arrange the Swing layout and keep the opened session tab selected. A row id, and optionally its
 * node, passes through createAgentThreadsChangedFileDiffRequest into an
 * AgentChangedFileDiffRequest. openAgentThreadsChangedFileDiff first tries the session diff
 * opener, which needs a session id and a matching node. Otherwise it falls back to the caller's
 * standard diff callback. The other functions are standalone and share no state.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.PathRef
import com.intellij.air.frontend.session.state.SessionChangedFile
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.toolwindow.state.AgentSessionStateFilter
import com.intellij.air.frontend.session.toolwindow.state.includedStates
import com.intellij.air.frontend.session.toolwindow.tree.SelectedSessionViewTab
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModelDiff
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.frontend.session.toolwindow.tree.toLegacyAgentSessionChangedFile
import com.intellij.air.frontend.session.ui.AgentChangedFileDiffOpenRequest
import com.intellij.air.frontend.session.ui.AgentChangedFileDiffOpener
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.air.shared.threads.model.AgentSessionSearchScope
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.tree.StructureTreeModel
import com.intellij.ui.tree.TreeModelUpdateRequest
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.concurrency.annotations.RequiresEdt
import java.awt.BorderLayout
import java.util.concurrent.CompletableFuture
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JScrollPane
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn

private val LOG = Logger.getInstance(AgentThreadsToolWindowPanel::class.java)

private const val THREADS_CONTENT_CARD = "threads"

private const val SEARCH_RESULTS_CONTENT_CARD = "searchResults"

private const val OUTGOING_COMMITS_SPLITTER_KEY = "AgentThreads.OutgoingCommits.Splitter"

/**
 * Picks the diff scope for a changed-file request: all uncommitted changes without a session,
 * worktree changes for a worktree session, otherwise the session's own changes.
 */
internal fun agentThreadsChangedFileDiffScope(
  request: AgentChangedFileDiffRequest,
  nodeResolver: (SessionTreeId) -> SessionTreeNode?,
): AgentSessionDiffScope {
  // Rows without a session (the "other changes" rows, whose requests carry a null session id)
  // always diff against all uncommitted changes.
  val sessionId = request.sessionId ?: return AgentSessionDiffScope.AllUncommitted
  // A node that is missing or is not a Session row also falls through to SessionChanges. For
  // example, an unresolved id with a non-null session gives SessionChanges, not WorktreeChanges.
  val projectedSession = nodeResolver(SessionTreeId.Thread(sessionId)) as? SessionTreeNode.Session
  return if (projectedSession?.isWorktree == true) AgentSessionDiffScope.WorktreeChanges else AgentSessionDiffScope.SessionChanges
}

/**
 * Builds the standard diff request for changed-file rows.
 */
internal fun createAgentThreadsChangedFileDiffRequest(
  id: SessionTreeId,
  filePath: PathRef,
): AgentChangedFileDiffRequest? {
  // Both overrides are null, so the project workspace comes from the row id itself and the request
  // carries no project directory.
  return createAgentThreadsChangedFileDiffRequest(id, filePath, null, null)
}

/**
 * The defaults derive both overrides from the node; a caller that passes null explicitly turns an
 * override off even when a node is given.
 */
internal fun createAgentThreadsChangedFileDiffRequest(
  id: SessionTreeId,
  node: SessionTreeNode?,
  filePath: PathRef,
  projectWorkspaceIdOverride: SessionWorkspaceId? = changedFilesGroupProjectWorkspaceId(node),
  projectDirectoryOverride: PathRef? = changedFilesGroupProjectDirectory(node),
): AgentChangedFileDiffRequest? {
  return createAgentThreadsChangedFileDiffRequest(
    id,
    filePath,
    projectWorkspaceIdOverride = projectWorkspaceIdOverride,
    projectDirectoryOverride = projectDirectoryOverride,
  )
}
/**
 * Builds a diff request for one changed-file row.
 *
 * [projectWorkspaceIdOverride], when given, replaces the workspace id taken from the row itself.
 */
private fun createAgentThreadsChangedFileDiffRequest(
  id: SessionTreeId,
  filePath: PathRef,
  projectWorkspaceIdOverride: SessionWorkspaceId?,
  projectDirectoryOverride: PathRef?,
): AgentChangedFileDiffRequest? {
  // Only session and "other changes" ids produce requests; any other id yields null. The
  // repository workspace is always taken from the id, and the override only replaces the project
  // workspace.
  return when (id) {
    is SessionTreeId.ThreadChangedFile ->
      sessionChangedFileDiffRequest(
        sessionId = id.sessionId,
        filePath = filePath,
        projectWorkspaceIdOverride = projectWorkspaceIdOverride,
        projectDirectoryOverride = projectDirectoryOverride,
      )

    is SessionTreeId.ThreadChanges ->
      sessionChangedFileDiffRequest(
        sessionId = id.sessionId,
        filePath = filePath,
        projectWorkspaceIdOverride = projectWorkspaceIdOverride,
        projectDirectoryOverride = projectDirectoryOverride,
      )

    is SessionTreeId.OtherChangedFile ->
      AgentChangedFileDiffRequest(
        projectWorkspaceId = projectWorkspaceIdOverride ?: id.fileId.workspaceId,
        repositoryWorkspaceId = id.fileId.workspaceId,
        projectDirectory = projectDirectoryOverride,
        sessionId = null,
        filePath = filePath,
      )

    is SessionTreeId.OtherChanges ->
      AgentChangedFileDiffRequest(
        projectWorkspaceId = projectWorkspaceIdOverride ?: id.workspaceId,
        repositoryWorkspaceId = id.workspaceId,
        projectDirectory = projectDirectoryOverride,
        sessionId = null,
        filePath = filePath,
      )

    is SessionTreeId.ChangedFilesDirectory ->
      createAgentThreadsChangedFileDiffRequest(
        id = id.groupId,
        filePath = filePath,
        projectWorkspaceIdOverride = projectWorkspaceIdOverride,
        projectDirectoryOverride = projectDirectoryOverride,
      )

    else -> null
  }
}

/**
 * The session's workspace always stays the repository workspace, even when the project workspace
 * is overridden.
 */
private fun sessionChangedFileDiffRequest(
  sessionId: SessionId,
  filePath: PathRef,
  projectWorkspaceIdOverride: SessionWorkspaceId?,
  projectDirectoryOverride: PathRef?,
): AgentChangedFileDiffRequest {
  return AgentChangedFileDiffRequest(
    projectWorkspaceId = projectWorkspaceIdOverride ?: sessionId.workspaceId,
    repositoryWorkspaceId = sessionId.workspaceId,
    projectDirectory = projectDirectoryOverride,
    sessionId = sessionId,
    filePath = filePath,
  )
}

/**
 * Builds the diff request for a changed-file row and passes it to [showChangedFileDiff].
 *
 * Does nothing when the row has no diff.
 */
internal fun openAgentThreadsChangedFileInStandardDiff(
  id: SessionTreeId,
  filePath: PathRef,
  projectWorkspaceIdOverride: SessionWorkspaceId?,
  projectDirectoryOverride: PathRef? = null,
  showChangedFileDiff: (AgentChangedFileDiffRequest) -> Unit,
) {
  // For an id with no diff, the callback is never invoked.
  val request = createAgentThreadsChangedFileDiffRequest(
    id = id,
    filePath = filePath,
    projectWorkspaceIdOverride = projectWorkspaceIdOverride,
    projectDirectoryOverride = projectDirectoryOverride,
  ) ?: return
  showChangedFileDiff(request)
}

/**
 * The session opener is tried first, and the callback runs only when no open request can be built
 * or the opener returns false.
 */
@RequiresEdt(generateAssertion = false)
internal fun openAgentThreadsChangedFileDiff(
  project: Project,
  request: AgentChangedFileDiffRequest,
  node: SessionTreeNode?,
  showChangedFileDiff: () -> Unit,
) {
  val openRequest = agentChangedFileDiffOpenRequest(request, node)
  if (openRequest != null && AgentChangedFileDiffOpener.open(project, openRequest)) {
    return
  }
  showChangedFileDiff()
}

internal fun agentChangedFileDiffOpenRequest(
  request: AgentChangedFileDiffRequest,
  node: SessionTreeNode?,
): AgentChangedFileDiffOpenRequest? {
  // Requests without a session cannot use the session opener, so null sends the caller to the
  // standard diff.
  val sessionId = request.sessionId ?: return null
  val selectedFilePath = request.filePath.toLegacyBackendPathString()
  // The selected file and its sibling files come from the tree node, so without a suitable node
  // there is nothing to open.
  val (selectedFile, sessionFiles) = changedFileDiffOpenerFiles(node, selectedFilePath) ?: return null
  // The first argument is the project directory when one is set, otherwise the project workspace
  // id in legacy path form.
  return AgentChangedFileDiffOpenRequest.of(
    request.projectDirectory?.toLegacyBackendPathString() ?: request.projectWorkspaceId.toLegacyBackendPathString(),
    sessionId.agentId,
    sessionId.launchTargetId,
    sessionId.providerSessionId,
    selectedFile.toLegacyAgentSessionChangedFile(),
    sessionFiles.map { it.toLegacyAgentSessionChangedFile() },
  )
}

/**
 * Returns the file matching the path plus the files shown alongside it in the diff. A ChangedFile
 * node supplies its own context list, and a directory node supplies all of its files.
 */
private fun changedFileDiffOpenerFiles(
  node: SessionTreeNode?,
  filePath: String,
): Pair<SessionChangedFile, List<SessionChangedFile>>? {
  val (selectedFile, sessionFiles) = when (node) {
    is SessionTreeNode.ChangedFile -> node.file to node.diffContextFiles
    is SessionTreeNode.ChangedFilesDirectory -> {
      // Paths are compared as legacy backend strings, so the request path must match a file's path
      // in that form.
      val selected = node.files.firstOrNull { it.id.filePath.toLegacyBackendPathString() == filePath }
        ?: return null
      selected to node.files
    }

    else -> return null
  }
  // This guards the ChangedFile case: a node whose file differs from the requested path yields
  // null instead of opening the wrong file.
  if (selectedFile.id.filePath.toLegacyBackendPathString() != filePath) return null
  return selectedFile to sessionFiles
}

/**
 * For groups the first file's workspace stands for the whole group; an empty group gives null, so
 * the request uses the row id's workspace.
 */
private fun changedFilesGroupProjectWorkspaceId(node: SessionTreeNode?): SessionWorkspaceId? {
  return when (node) {
    is SessionTreeNode.ChangedFile -> node.file.id.workspaceId
    is SessionTreeNode.ChangedFilesDirectory -> node.files.firstOrNull()?.id?.workspaceId
    is SessionTreeNode.OtherChanges -> node.files.firstOrNull()?.id?.workspaceId
    else -> null
  }
}

private fun changedFilesGroupProjectDirectory(node: SessionTreeNode?): PathRef? {
  return when (node) {
    is SessionTreeNode.ChangedFile -> node.projectDirectory
    is SessionTreeNode.ChangedFilesDirectory -> node.projectDirectory
    is SessionTreeNode.OtherChanges -> node.projectDirectory
    else -> null
  }
}

/**
 * While the current project is still being resolved, search is already limited to the current
 * project.
 */
internal fun AgentThreadsProjectScope.sessionSearchScope(): AgentSessionSearchScope {
  return when (this) {
    AgentThreadsProjectScope.AllProjects -> AgentSessionSearchScope.ALL_PROJECTS
    AgentThreadsProjectScope.ResolvingCurrentProject,
    is AgentThreadsProjectScope.CurrentProject,
      -> AgentSessionSearchScope.CURRENT_PROJECT
  }
}

/**
 * Selects the first row only when nothing is selected, the tree has rows, and no earlier selection
 * is being restored. For example, (0, 5, false) gives true, while (0, 5, true) gives false so the
 * restore wins.
 */
internal fun shouldSelectFirstThreadTreeRowOnFocus(
  selectionCount: Int,
  rowCount: Int,
  selectionRestorePending: Boolean,
): Boolean {
  return selectionCount == 0 && rowCount > 0 && !selectionRestorePending
}

/**
 * Returns the view mode that shows a session in the given state, or null when the current mode
 * already shows it.
 */
internal fun sessionTreeModeToReveal(
  current: AgentThreadViewMode,
  sessionArchived: Boolean,
): AgentThreadViewMode? {
  // The session's state is tested against the states the current mode includes. For example, if
  // the current mode includes only ACTIVE and the session is archived, DONE is missing and
  // ARCHIVED is returned.
  val sessionState = if (sessionArchived) AgentSessionStateFilter.DONE else AgentSessionStateFilter.ACTIVE
  if (current.includedStates().contains(sessionState)) return null
  return if (sessionArchived) AgentThreadViewMode.ARCHIVED else AgentThreadViewMode.ACTIVE
}

internal fun invalidateSessionTreeModel(
  structureTreeModel: StructureTreeModel<*>,
  diff: SessionTreeModelDiff,
): CompletableFuture<*> {
  return invalidateSessionTreeModel(structureTreeModel, diff.rootChanged, diff.structureChangedIds, diff.contentChangedIds)
}

private fun invalidateSessionTreeModel(
  structureTreeModel: StructureTreeModel<*>,
  rootChanged: Boolean,
  structureChangedIds: Set<SessionTreeId>,
  contentChangedIds: Set<SessionTreeId>,
): CompletableFuture<*> {
  // A root change invalidates the whole model and waits for the UI update; in that case the per-id
  // sets are ignored.
  if (rootChanged) {
    return invalidateAndAwaitUiUpdate { request -> structureTreeModel.invalidateAsync(request) }
  }
  // Invalidations run one after another; a failed step does not stop the following ones.
  var future: CompletableFuture<*> = CompletableFuture.completedFuture(null)
  // Structure invalidations (second argument true) are chained before content-only ones (false),
  // so content refreshes run on the updated structure.
  structureChangedIds.forEach { id ->
    future = future.handle<Void?> { _, _ -> null }.thenCompose { structureTreeModel.invalidateAsync(id, true) }
  }
  contentChangedIds.forEach { id ->
    future = future.handle<Void?> { _, _ -> null }.thenCompose { structureTreeModel.invalidateAsync(id, false) }
  }
  // The returned future completes normally with null even when some invalidation failed, so
  // callers never see an exceptional result.
  return future.handle { _, _ -> null }
}

/**
 * Completes once the tree reports that the UI update finished, or as soon as the invalidation fails.
 */
private fun invalidateAndAwaitUiUpdate(
  invalidate: (TreeModelUpdateRequest) -> CompletableFuture<*>,
): CompletableFuture<Unit> {
  // Progress through nodesLoaded is ignored; only finished() completes the future.
  val uiUpdateFinished = CompletableFuture<Unit>()
  val request = object : TreeModelUpdateRequest {
    override fun nodesLoaded(count: Int) {}

    override fun finished() {
      uiUpdateFinished.complete(Unit)
    }
  }
  invalidate(request).whenComplete { _, error ->
    if (error != null) {
      uiUpdateFinished.complete(Unit)
    }
  }
  return uiUpdateFinished
}

internal fun createThreadTreeScrollPane(tree: Tree): JScrollPane {
  // The scroll pane is created without a border, and horizontal scrolling is disabled so wide rows
  // do not add a horizontal scroll bar.
  return ScrollPaneFactory.createScrollPane(tree, true).apply {
    horizontalScrollBarPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
  }
}

internal fun layoutAgentThreadsOutgoingCommitsComponents(
  centerPanel: JPanel,
  contentSplitter: OnePixelSplitter,
  treeComponent: JComponent,
  outgoingCommitsPanel: JComponent,
  visible: Boolean,
  expanded: Boolean,
) {
  // Both components are detached from the splitter and the panel first, so each call rebuilds the
  // layout from a clean state. Hidden commits leave only the tree. Expanded commits share a
  // splitter with the tree, and collapsed commits sit below the tree.
  contentSplitter.firstComponent = null
  contentSplitter.secondComponent = null
  centerPanel.removeAll()
  when {
    !visible -> centerPanel.add(treeComponent, BorderLayout.CENTER)
    expanded -> {
      contentSplitter.firstComponent = treeComponent
      contentSplitter.secondComponent = outgoingCommitsPanel
      centerPanel.add(contentSplitter, BorderLayout.CENTER)
    }

    else -> {
      centerPanel.add(treeComponent, BorderLayout.CENTER)
      centerPanel.add(outgoingCommitsPanel, BorderLayout.SOUTH)
    }
  }
  // After the children change, revalidate and repaint are needed so the new layout is computed and
  // drawn.
  centerPanel.revalidate()
  centerPanel.repaint()
}

internal fun createAgentThreadsSessionsAndArchiveNotificationPanel(
  sessionsComponent: JComponent,
  archiveNotificationComponent: JComponent,
): JPanel {
  // The panel is not opaque, so the background of its parent shows through. The archive
  // notification sits at the bottom below the sessions.
  return JPanel(BorderLayout()).apply {
    isOpaque = false
    add(sessionsComponent, BorderLayout.CENTER)
    add(archiveNotificationComponent, BorderLayout.SOUTH)
  }
}

internal fun publishAgentThreadsToolWindowVisibility(
  visible: Boolean,
  token: String,
  setModelUpdatesVisible: (Boolean) -> Unit,
  setVisible: (String, Boolean) -> Unit,
) {
  // Model updates are switched first, then the visibility is recorded under the caller's token.
  setModelUpdatesVisible(visible)
  setVisible(token, visible)
}

internal suspend fun followOpenedSessionTab(
  alwaysSelectOpenedSession: Flow<Boolean>,
  selectedSessionViewTab: Flow<SelectedSessionViewTab>,
  sessionViewFocused: Flow<Unit>,
  isSingleTabEnabled: () -> Boolean,
  selectOpenedSessionTab: () -> Unit,
) {
  // stateIn suspends until the setting flow emits a first value, and the collect below runs until
  // this coroutine is cancelled.
  coroutineScope {
    val settingOn = alwaysSelectOpenedSession.stateIn(this)
    // A disabled setting maps to null, and distinctUntilChanged skips repeats of the same tab.
    // Turning the setting off and on again therefore emits the current tab anew and reselects it.
    val tabSwitches = settingOn
      .combine(selectedSessionViewTab) { enabled, tabState ->
        if (enabled) tabState else null
      }
      .distinctUntilChanged()
      .filter { it != null && !isSingleTabEnabled() }

    // Focusing the session view selects the opened tab while the setting is on.
    val focusEntries = sessionViewFocused
      .filter { settingOn.value && !isSingleTabEnabled() }

    merge(tabSwitches, focusEntries).collect { selectOpenedSessionTab() }
  }
}
